/*
 * Builds and shows modal dialogs from a descriptor's title, message, message type and options, and
 * reports which option was chosen. notify and createDialog both go through create. create lays out
 * the message, one button per option and an Esc binding, and records the clicked option in a
 * one-slot array that the caller reads after the dialog is hidden. For a DialogDescriptor, the OK
 * button follows the descriptor's valid flag while the dialog is open. The listeners added to the
 * buttons and to the descriptor are removed when the dialog closes.
 */
package SOLVANO;

import SyriNia.Dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Wyswietlanie okien opisanych przez NotifyDescriptor / DialogDescriptor.
 */
public class DialogDisplayer {

    private static DialogDisplayer defaultDisplayer;

    private DialogDisplayer() {
    }

    /**
     * Created lazily on the first request. The method is synchronized so that concurrent first
     * calls still share one instance.
     */
    public static synchronized DialogDisplayer getDefault() {
        if (defaultDisplayer == null) {
            defaultDisplayer = new DialogDisplayer();
        }
        return defaultDisplayer;
    }

    /**
     * Pokazuje modalne okno i zwraca wybrana opcje (ten sam obiekt co na liscie opcji).
     * Zamkniecie okna krzyzykiem lub klawiszem Esc daje CANCEL_OPTION.
     * Mozna wywolac spoza watku zdarzen.
     */
    public Object notify(final NotifyDescriptor d) {
        // The slot starts as CANCEL_OPTION. Closing from the title bar disposes the dialog without
        // touching the slot, so it returns cancel.
        final Object[] result = new Object[]{NotifyDescriptor.CANCEL_OPTION};
        Runnable r = new Runnable() {

            public void run() {
                Dialog dialog = create(d, result);
                // Because the dialog is modal, this call blocks until a button or Esc hides the
                // dialog or the window is closed. dispose then fires windowClosed, which removes
                // the listeners.
                dialog.setVisible(true);
                dialog.dispose();
            }
        };
        // On the event thread the modal dialog runs its own event loop, so it can be shown
        // directly. From any other thread, invokeAndWait makes the caller wait for the choice.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result[0];
    }

    /**
     * Tworzy (bez pokazywania) modalne okno dla opisu.
     */
    public java.awt.Dialog createDialog(DialogDescriptor d) {
        // The chosen option is written into a throwaway array, so this method reports nothing
        // about the choice.
        return create(d, new Object[1]);
    }

    private Dialog create(final NotifyDescriptor d, final Object[] result) {
        Window owner = null;
        if (d instanceof DialogDescriptor) {
            owner = ((DialogDescriptor) d).getOwner();
        }
        // When the descriptor gives no owner, the window that is active at this moment is used.
        if (owner == null) {
            owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        }
        final Dialog dialog = new Dialog(owner);
        dialog.setModal(true);
        dialog.setTitle(d.getTitle());
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        Object message = d.getMessage();
        // A Component message becomes the whole body, with no icon. Anything else is shown as
        // read-only text in the label font, next to the icon for its message type.
        if (message instanceof Component) {
            content.add((Component) message, BorderLayout.CENTER);
        } else {
            JTextArea text = new JTextArea(String.valueOf(message));
            text.setEditable(false);
            text.setOpaque(false);
            text.setFont(UIManager.getFont("Label.font"));
            content.add(text, BorderLayout.CENTER);
            Icon icon = getIcon(d.getMessageType());
            if (icon != null) {
                content.add(new JLabel(icon), BorderLayout.WEST);
            }
        }

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        Object[] options = d.getOptions();
        // A null option list means the standard OK and Cancel pair.
        if (options == null) {
            options = new Object[]{NotifyDescriptor.OK_OPTION, NotifyDescriptor.CANCEL_OPTION};
        }
        for (final Object option : options) {
            final AbstractButton button;
            // Buttons passed as options are used as they are. OK and Cancel get localized labels,
            // and any other object becomes a button labelled with its String value.
            if (option instanceof AbstractButton) {
                button = (AbstractButton) option;
            } else if (option == NotifyDescriptor.OK_OPTION) {
                button = new JButton(ResourceBundle.getBundle("resources/Bundle").getString("OK"));
            } else if (option == NotifyDescriptor.CANCEL_OPTION) {
                button = new JButton(ResourceBundle.getBundle("resources/Bundle").getString("Anuluj"));
            } else {
                button = new JButton(String.valueOf(option));
            }
            final ActionListener listener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The option object itself is stored, so callers can compare the result by
                    // identity with their own option objects.
                    result[0] = option;
                    dialog.setVisible(false);
                }
            };
            button.addActionListener(listener);
            // przyciski uzytkownika sa dodawane do jednego okna, wiec listener jest usuwany przy zamknieciu
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                @Override
                public void windowClosed(java.awt.event.WindowEvent e) {
                    button.removeActionListener(listener);
                }
            });
            // Only the OK option of a DialogDescriptor is tied to validity. The listener hands the
            // update to the event thread because setValid may be called from any thread. It is
            // removed on close so the descriptor stops updating a closed dialog.
            if (option == NotifyDescriptor.OK_OPTION && d instanceof DialogDescriptor) {
                final DialogDescriptor dd = (DialogDescriptor) d;
                button.setEnabled(dd.isValid());
                final PropertyChangeListener validListener = new PropertyChangeListener() {

                    public void propertyChange(final PropertyChangeEvent evt) {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                button.setEnabled(dd.isValid());
                            }
                        });
                    }
                };
                dd.addPropertyChangeListener(validListener);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosed(java.awt.event.WindowEvent e) {
                        dd.removePropertyChangeListener(validListener);
                    }
                });
            }
            // When the button for the initial value is a JButton, it becomes the default and
            // answers Enter.
            if (option == d.getInitialValue() && button instanceof JButton) {
                dialog.getRootPane().setDefaultButton((JButton) button);
            }
            buttons.add(button);
        }
        content.add(buttons, BorderLayout.SOUTH);

        // Esc is bound on key press anywhere in the window. It sets cancel explicitly and hides
        // the dialog, the same way a button does.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelAction");
        dialog.getRootPane().getActionMap().put("cancelAction", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                result[0] = NotifyDescriptor.CANCEL_OPTION;
                dialog.setVisible(false);
            }
        });

        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    private Icon getIcon(int messageType) {
        // PLAIN_MESSAGE and any other type get no icon.
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                return UIManager.getIcon("OptionPane.errorIcon");
            case JOptionPane.INFORMATION_MESSAGE:
                return UIManager.getIcon("OptionPane.informationIcon");
            case JOptionPane.WARNING_MESSAGE:
                return UIManager.getIcon("OptionPane.warningIcon");
            case JOptionPane.QUESTION_MESSAGE:
                return UIManager.getIcon("OptionPane.questionIcon");
            default:
                return null;
        }
    }
}
