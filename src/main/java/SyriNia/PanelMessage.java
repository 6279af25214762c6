/*
 * A message overlay, built on glassPane, that shows a bold heading, read-only message text and an
 * OK button over a RootPaneContainer. setGlassPane saves the container's focus traversal policy
 * and default button and installs a new policy. removeGlassPane later restores both on the event
 * thread and returns focus to the window. PANEL_BLOCK hides OK, so only code calling
 * removeGlassPane can dismiss the overlay; every other kind behaves the same.
 */
package SyriNia;

import STAM.myFocusTraversalPolicy;

import XML.Lang_2;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class PanelMessage extends glassPane
{
	public static final int PANEL_INFO = 1;
	public static final int PANEL_QUESTION = 2;
	public static final int PANEL_WARNING = 3;
	public static final int PANEL_ERROR = 4;
	public static final int PANEL_BLOCK = 5;
	
	/**
	 * These three fields are written by setGlassPane and read by removeGlassPane, so setGlassPane
	 * must run first.
	 */
	FocusTraversalPolicy focusTraversalPolicy;
	RootPaneContainer containerRoot;
	JButton defaultButton;

	private JButton jButton1;
	private JButton jButtonX;
	private JLabel jLabelHead;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanelButton1;
	private JPanel jPanelButton2;
	private JScrollPane jScrollPane1;
	private JTextPane jTextPaneMessage;

	/**
	 * Sets the kind before the text, and enables mouse handling in the overlay.
	 */
	public PanelMessage(String head, String mess, int kind)
	{
		initComponents();
		setHandleMouseEvents(true);
		setKind(kind);
		setText(head, mess);
	}

	/**
	 * Passing two empty strings makes setText fall back to the Lang_2 "dialog_wait"/"w1" heading.
	 */
	public PanelMessage(int kind)
	{
		initComponents();

		setKind(kind);
		setHandleMouseEvents(true);
		setText("", "");
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		jLabelHead = new JLabel();
		jScrollPane1 = new JScrollPane();
		jTextPaneMessage = new JTextPane();
		jPanel2 = new JPanel();
		jPanelButton1 = new JPanel();
		jPanelButton2 = new JPanel();
		jButton1 = new JButton();
		jButtonX = new JButton();

		// When the overlay is shown, OK becomes the root pane's default button, so Enter triggers
		// it.
		this.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				formComponentHidden(evt);
			}
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		this.setLayout(new java.awt.GridBagLayout());

		jPanel1.setBackground(java.awt.SystemColor.info);
		jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jPanel1.setPreferredSize(new java.awt.Dimension(400, 150));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jLabelHead.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelHead.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelHead.setMinimumSize(new java.awt.Dimension(28, 20));
		jLabelHead.setPreferredSize(new java.awt.Dimension(28, 20));
		jPanel1.add(jLabelHead, java.awt.BorderLayout.NORTH);

		jScrollPane1.setBorder(null);

		jTextPaneMessage.setBackground(java.awt.SystemColor.info);
		jTextPaneMessage.setEditable(false);
		jTextPaneMessage.setFocusable(false);
		jTextPaneMessage.setRequestFocusEnabled(false);
		jScrollPane1.setViewportView(jTextPaneMessage);

		jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel2.setBackground(java.awt.SystemColor.info);
		jPanel2.setPreferredSize(new java.awt.Dimension(100, 30));
		// A one-row, two-column grid leaves the left cell as an empty transparent panel, which
		// places OK in the right half.
		jPanel2.setLayout(new java.awt.GridLayout(1, 2));

		jPanelButton1.setOpaque(false);
		jPanel2.add(jPanelButton1);

		jPanelButton2.setOpaque(false);

		jButton1.setText("OK");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanelButton2.add(jButton1);

		jPanel2.add(jPanelButton2);

		jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

		// REMAINDER on both axes gives the message box its own row and column in the GridBag, with
		// a one-pixel inset left and right.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 1);
		this.add(jPanel1, gridBagConstraints);

		// A zero preferred size keeps this button from taking visible space; setGlassPane grabs
		// focus on it just before OK.
		jButtonX.setText("jButton2");
		jButtonX.setPreferredSize(new java.awt.Dimension(0, 0));
		this.add(jButtonX, new java.awt.GridBagConstraints());
	}

	private void formComponentHidden(java.awt.event.ComponentEvent evt)
	{
	}

	private void formComponentShown(java.awt.event.ComponentEvent evt)
	{
		getRootPane().setDefaultButton(jButton1);
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		removeGlassPane();
	}

	/**
	 * head and mess must be non-null because length() is called on both. Only when both are empty
	 * is the heading replaced by the Lang_2 wait text.
	 */
	public void setText(String head, String mess)
	{
		if(head.length() == 0 && mess.length() == 0)
			head = Lang_2.getText("dialog_wait", "w1");

		setHead(head);
		setMess(mess);
	}
	
	public void setHead(String head)
	{
		jLabelHead.setText(head);
	}
	
	public void setMess(String mess)
	{
		jTextPaneMessage.setText(mess);
	}

	/**
	 * Only PANEL_BLOCK hides OK; any other value, including unknown ones, shows it.
	 */
	public void setKind(int kind)
	{
		switch(kind)
		{
			case PANEL_BLOCK:
				jButton1.setVisible(false);
				break;
			default:
				jButton1.setVisible(true);
		}
	}

	/**
	 * The work runs later through invokeLater, on the event thread and after the current event
	 * (for example the OK click) completes.
	 */
	public void removeGlassPane()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				boolean active;
				Container container;
				Component c, dc;

				// Whether the window was active is read before the overlay is removed, so focus is
				// requested again only if the window already had it.
				active = SwingUtilities.getWindowAncestor(PanelMessage.this).isActive();

				PanelMessage.super.removeGlassPane();

				// An exception here, such as a NullPointerException when setGlassPane never stored
				// state, is printed, and the remaining steps, including restoring the default
				// button, are skipped.
				try
				{
					container = (Container)containerRoot;

					container.setFocusTraversalPolicy(focusTraversalPolicy);

					c = focusTraversalPolicy.getFirstComponent(container);
					dc = focusTraversalPolicy.getDefaultComponent(container);

					// Focus goes to the first available of: the restored policy's first component,
					// its default component, or the root pane.
					if(active)
					{
						if(c != null)
						{
							c.requestFocus();
						}
						else if(dc != null)
						{
							dc.requestFocus();
						}
						else
						{
							containerRoot.getRootPane().requestFocus();
						}
					}

					// The saved default button is put back only if the window had one when the
					// overlay was attached.
					if(defaultButton != null)
					{
						containerRoot.getRootPane().setDefaultButton(defaultButton);
					}
				}
				catch(NullPointerException ex)
				{
					ex.printStackTrace();
				}
				catch(ClassCastException ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * The default button is read first, so the saved value is the window's own and not OK, which
	 * componentShown installs later.
	 */
	public void setGlassPane(RootPaneContainer rootPane)
	{
		defaultButton = rootPane.getRootPane().getDefaultButton();

		super.setGlassPane(rootPane);

		try
		{
			Container container = (Container)rootPane;

			containerRoot = rootPane;

			// The window's original policy is kept in focusTraversalPolicy for removeGlassPane to
			// reinstall, and a new myFocusTraversalPolicy replaces it while the overlay is up.
			focusTraversalPolicy = container.getFocusTraversalPolicy();

			container.setFocusTraversalPolicy(new myFocusTraversalPolicy());

			focusTraversalPolicy.getFirstComponent(container);

			// Focus is grabbed on the hidden button and then on OK, so OK is the last component to
			// request it.
			jButtonX.grabFocus();
			jButton1.grabFocus();
		}
		catch(ClassCastException ex)
		{
			ex.printStackTrace();
		}
	}
}
