/*
 * Keeps an ordered list of components and walks it to decide where keyboard focus moves, entering
 * nested focus-cycle roots and climbing back out to enclosing ones. The private search methods
 * scan the list forward or backward and report results by exception: ContainerException when a
 * visible nested focus-cycle root is met, and ArrayIndexOutOfBoundsException when no usable
 * component remains. The traversal methods catch these and hand off to the policy of the nested or
 * enclosing root, which is cast to this class, so every root on the path is expected to use it.
 * The overriding traversal methods store their result via setFocusOwner.
 */
package STAM;

import SyriNia.myArrayList;

import FenteVex.ContainerException;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;

import javax.swing.FocusManager;
import javax.swing.text.JTextComponent;

/**
 * Класс реализует политику установки фокуса
 *
 */
public class myFocusTraversalPolicy extends FocusTraversalPolicy {

	/**
	 * Traversal order: forward searches run from low to high index and backward searches from high
	 * to low; each entry is cast to Container when scanned, so each must be one.
	 */
	myArrayList arrayComponent = new myArrayList();
	/**
	 * Компонента, которая по умолчанию получает фокус
	 */
	Component defaultComponent;
	/**
	 * Last component returned by the overriding traversal methods; the traversal logic itself
	 * never reads it back.
	 */
	private Component focusOwner;

	/**
	 * findRoot true means aComponent may be a nested root just reached: if it is a visible root
	 * that owns focus, its own policy supplies its first component; otherwise the step restarts
	 * from the current focus owner inside that owner's root.
	 */
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent, boolean findRoot) {
		Component next = focusCycleRoot;
		// The cast requires aComponent to be a Container.
		Container cont = (Container) aComponent;		
		if (cont.isFocusCycleRoot()&&findRoot&&cont.isVisible()) {
			if (cont.isFocusable()&&cont.isFocusOwner()) {
				myFocusTraversalPolicy policy = (myFocusTraversalPolicy) cont.getFocusTraversalPolicy();
				next = policy.getFirstComponent(cont);
			}else {
				aComponent = FocusManager.getCurrentManager().getFocusOwner();
				focusCycleRoot = aComponent.getFocusCycleRootAncestor();
				myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
				next = policy.getComponentAfter(focusCycleRoot, aComponent, true);
			}			
		}else {
			int index = arrayComponent.indexOf(aComponent);
			try {	
				next = findNextComponent(focusCycleRoot, index + 1);
			} catch (ContainerException ce) {
				// A visible nested root follows aComponent, so focus enters it at that root's
				// first component.
				focusCycleRoot = ce.getContainer();			
				myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
				next = policy.getFirstComponent(focusCycleRoot);			
			} catch (ArrayIndexOutOfBoundsException ai) {
				// No usable component follows in this root, so the root itself becomes the
				// reference and the enclosing root's policy is asked what comes after it, with
				// findRoot false so it is not re-entered; at the top level focus wraps to this
				// root's first component.
				aComponent = focusCycleRoot;
				focusCycleRoot = aComponent.getFocusCycleRootAncestor();
				if (focusCycleRoot != null) {
					myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
					next = policy.getComponentAfter(focusCycleRoot, aComponent, false);
				} else {
					focusCycleRoot = (Container) aComponent;
					myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
					next = policy.getFirstComponent(focusCycleRoot);
				}
			}
		}
		return next;
	}
	
	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		Component c;
		// Both arguments are replaced, so the step is always computed from the focus manager's
		// current focus owner and that owner's own focus-cycle root.
		aComponent = FocusManager.getCurrentManager().getFocusOwner();
		focusCycleRoot = aComponent.getFocusCycleRootAncestor();
		if (focusCycleRoot!=null) {
			myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
			c = policy.getComponentAfter(focusCycleRoot, aComponent,true);
		}else{
			c = getDefaultComponent();			
		}
		setFocusOwner(c);
		return c;
	}

	/**
	 * Backward counterpart of the three-argument getComponentAfter; findRoot decides whether the
	 * enclosing root may itself be chosen or passed through when climbing out.
	 */
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent, boolean findRoot) {
		// If the enclosing ancestor is not a visible focus-cycle root or findRoot is false, this
		// original root is what gets returned.
		Component back = focusCycleRoot;
		int index = arrayComponent.indexOf(aComponent);
		try {
			back = findBeckComponent(focusCycleRoot, index - 1);
		} catch (ContainerException ce) {
			// A visible nested root precedes aComponent, so focus enters it at its last component.
			Container c = ce.getContainer();
			focusCycleRoot = c;
			myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
			back = policy.getLastComponent(focusCycleRoot);
		} catch (ArrayIndexOutOfBoundsException ai) {
			// Start of this root reached: climb to the enclosing root, using the current root as
			// the reference component.
			aComponent = focusCycleRoot;
			focusCycleRoot = focusCycleRoot.getFocusCycleRootAncestor();
			if (focusCycleRoot != null) {
				Container cont = focusCycleRoot;
				if (cont.isFocusCycleRoot() && findRoot && cont.isVisible()) {
					if (cont.isFocusable()) {
						// A focusable ancestor that owns focus or is a window is passed through to
						// its policy with findRoot false; a focusable ancestor that does not own
						// focus becomes the target itself.
						if (cont.isFocusOwner()||(cont instanceof Window)) {							
							myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
							back = policy.getComponentBefore(focusCycleRoot, aComponent, false);
						} else {
							back = focusCycleRoot;
						}
					} else {
						// A non-focusable ancestor cannot take focus, so the backward search
						// continues in its policy.
						myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
						back = policy.getComponentBefore(focusCycleRoot, aComponent,true);
					}
				}
			} else {
				// Top level reached: wrap around to this root's last component.
				focusCycleRoot =(Container) aComponent;
				myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
				back = policy.getLastComponent(focusCycleRoot);
			}
		}
		return back;
	}
	
	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		aComponent = FocusManager.getCurrentManager().getFocusOwner();
		focusCycleRoot = aComponent.getFocusCycleRootAncestor();
		Component c;
		if (focusCycleRoot!=null) {
			myFocusTraversalPolicy policy = (myFocusTraversalPolicy) focusCycleRoot.getFocusTraversalPolicy();
			c = policy.getComponentBefore(focusCycleRoot, aComponent,true);
		}else{
			c = getDefaultComponent();
		}
		setFocusOwner(c);
		return c;
	}

	/**
	 * Метод возвращает компоненту, которая по умолчанию получает фокус
	 * 
	 * @return компонента,  которая по умолчанию получает фокус
	 */
	public Component getDefaultComponent() {
		return defaultComponent;
	}

	/**
	 * Метод устанавливает компоненту, которая по умолчанию получает фокус
	 * 
	 * @param defaultComponent
	 *            компонента для установки
	 */
	public void setDefaultComponent(Component defaultComponent) {
		this.defaultComponent = defaultComponent;
	}
	
	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {		
		Component defC = getDefaultComponent();
		// Falls back to the root itself when no default component was set.
		if (defC==null) {
			defC = focusCycleRoot;
		}
		setFocusOwner(defC);
		return defC;
	}

	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		Component comp = focusCycleRoot;
		try {
			// An empty list gives index -1, whose exception is ignored, so the root itself is
			// returned; the same happens when no usable entry exists.
			comp = findBeckComponent(focusCycleRoot, arrayComponent.size() - 1);
		} catch (ContainerException ce) {
			Container cont = ce.getContainer();
			if (cont.isFocusable()) {
				// Same rule as for the first component: a focusable root that owns focus or is a
				// window is descended into, another focusable root is returned itself, and a
				// non-focusable root is always descended into.
				if (cont.isFocusOwner()||(cont instanceof Window)) {
					myFocusTraversalPolicy policy = (myFocusTraversalPolicy) cont.getFocusTraversalPolicy();
					comp = policy.getLastComponent(cont);
				} else {
					comp = cont;
				}
			} else {
				myFocusTraversalPolicy policy = (myFocusTraversalPolicy) cont.getFocusTraversalPolicy();
				comp = policy.getLastComponent(cont);
			}

		} catch (ArrayIndexOutOfBoundsException ae) {
		}
		setFocusOwner(comp);
		return comp;
	}	
	
	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		Component c = getFirstComponent(focusCycleRoot,true);
		setFocusOwner(c);
		return c;
	}
	
	/**
	 * rootFind true makes a focusable root report itself as a nested root before its children are
	 * scanned; descending into it passes false, so the same root then scans its list from index 0
	 * instead of throwing again.
	 */
	private Component  getFirstComponent(Container focusCycleRoot, boolean rootFind) {
		Component comp = focusCycleRoot;
		try {
			if (focusCycleRoot.isFocusable()&&rootFind) {
				throw new ContainerException(focusCycleRoot);
			} else {
				comp = findNextComponent(focusCycleRoot, 0);
			}
		} catch (ContainerException ce) {
			Container cont = ce.getContainer();
			if (cont.isFocusable()) {
				if (cont.isFocusOwner()||(cont instanceof Window)) {
					myFocusTraversalPolicy policy = (myFocusTraversalPolicy) cont.getFocusTraversalPolicy();
					
					comp = policy.getFirstComponent(cont,false);
				} else {
					comp = cont;
				}
			} else {
				// A non-focusable root is entered with rootFind true; because it is not focusable,
				// that call goes straight to scanning its list from 0.
				myFocusTraversalPolicy policy = (myFocusTraversalPolicy) cont.getFocusTraversalPolicy();
				comp = policy.getFirstComponent(cont,true);
			}
		} catch (ArrayIndexOutOfBoundsException ae) {
		}
		return comp;
	}
	
	/**
	 * Метод добавляет компоненту в конец списка
	 * 
	 * @param c
	 */
	public void addComponent(Component c) {
		arrayComponent.add(c);
	}

	/**
	 * Метод вставляет компоненту в указанное место списка 
	 * 
	 * @param c
	 * @param index
	 */
	public void insertComponent(Component c, int index) {
		arrayComponent.add(index, c);
	}

	/**
	 * Метод удаляет указанную компоненту из списка
	 * 
	 * @param c компонента для удаления
	 */
	public void deleteComponent(Component c) {
		arrayComponent.remove(c);
	}

	/**
	 * метод удаляет компоненту из списка по указанному индексу
	 * 
	 * @param index
	 */
	public void deleteComponent(int index) {
		arrayComponent.remove(index);
	}

	/**
	 * Ищет вперёд от index доступную компоненту; видимый вложенный корень
	 * цикла фокуса сообщается через ContainerException, отсутствие
	 * компоненты - через ArrayIndexOutOfBoundsException
	 */
	private Component findNextComponent(Container focusCycleRoot, int index)
			throws ArrayIndexOutOfBoundsException, ContainerException {
		Component c = null;
		// For example, with 3 entries a start index of 3 ends here, the same signal as an
		// exhausted scan.
		if (index > arrayComponent.size() - 1) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		for (int i = index; i < arrayComponent.size(); i++) {
			Component comp = (Component) arrayComponent.get(i);
			Container cont = (Container) comp;
			boolean root = cont.isFocusCycleRoot();
			// Invisible nested roots are skipped, neither entered nor selected; visible ones are
			// never returned directly, only reported.
			if (root) {
				if (cont.isVisible()) {
					throw new ContainerException(cont);
				}
			} else {
				comp.isVisible();
				comp.isEnabled();
				comp.isFocusable();
				// Only a visible, enabled and focusable non-root entry can be returned.
				if ((comp.isVisible() && comp.isEnabled() && comp.isFocusable()) || root) {
					c = comp;
					break;
				}
			}
		}
		// Reached when every remaining entry was an invisible root or unusable.
		if (c == null) {
			throw new ArrayIndexOutOfBoundsException("Null object");
		}
		return c;
	}
	
	/**
	 * Ищет назад от index доступную компоненту; исключения как у findNextComponent
	 */
	private Component findBeckComponent(Container focusCycleRoot, int index)
			throws ArrayIndexOutOfBoundsException, ContainerException {
		Component c = null;
		// For example, moving back from index 0 asks for index -1 and ends here, which callers
		// treat as leaving this root.
		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		for (int i = index; i >= 0; i--) {
			Component comp = (Component) arrayComponent.get(i);
			Container cont = (Container) comp;
			boolean root = cont.isFocusCycleRoot();
			if (root) {
				if (cont.isVisible()) {
					throw new ContainerException(cont);
				}
			} else if (comp.isVisible() && comp.isEnabled() && comp.isFocusable()) {
				c = comp;
				break;
			}
		}
		if (c == null) {
			throw new ArrayIndexOutOfBoundsException("Null object");
		}
		return c;
	}
	
	/**
	 * Метод возвращает компоненту, которая получает фокус
	 * 
	 * @return компонента,  которая получает фокус
	 */
	public Component getFocusOwner() {
		return focusOwner;
	}

	/**
	 * Метод устанавливает компоненту, которая получает фокус
	 * 
	 * @param focusOwner
	 *            компонента для установки
	 */
	public void setFocusOwner(Component focusOwner) {
		this.focusOwner = focusOwner;
	}

	public static void onFocusGained(JTextComponent c) {
		// Caret at 0 and a selection from 0 to the text length, for example 0 to 5 for "hello", so
		// typing replaces the whole content.
		c.setCaretPosition(0);
		c.setSelectionStart(0);
		c.setSelectionEnd(c.getText().length());
	}

	
}
