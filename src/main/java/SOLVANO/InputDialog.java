/*
 * Shows an optional labelled text field above an optional caller-supplied panel, with OK and
 * Cancel buttons, and reports which of them closed the dialog. notifyOption resets the result to
 * cancel, runs the validator, packs the window and shows it. For a modal dialog, setVisible blocks
 * until onOK or onCancel disposes the window, and then the stored option is returned. Every edit
 * to the text field runs checkValid again, so OK stays disabled while the validator rejects the
 * value. Enter and Escape go through the same handlers as the buttons.
 */
package SOLVANO;

import SyriNia.Dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Okno dialogowe wprowadzania jednej wartości tekstowej (lub danych z dodatkowego panelu).
 * Przycisk OK jest dostępny tylko, gdy walidator akceptuje wartość.
 */
public class InputDialog extends Dialog
{
    /**
     * Equal to JOptionPane.OK_OPTION, so callers may compare the result against either constant.
     */
    public static final int OK_OPTION = JOptionPane.OK_OPTION;

    /**
     * Holds the result of the latest showing. It starts as cancel, so closing through the window's
     * close box, which only disposes, reports cancel.
     */
    private int option = JOptionPane.CANCEL_OPTION;
    /**
     * A null validator accepts any value; see checkValid.
     */
    private Validator validator;

    /**
     * @param label etykieta pola tekstowego; null ukrywa pole (zostaje tylko dodatkowy panel)
     */
    public InputDialog(Component parent, boolean modal, String title, String label)
    {
        super(SwingUtilities.getWindowAncestor(parent));
        setModal(modal);
        setTitle(title);
        initComponents();
        // A null label hides the whole value row, both label and field, so the extra panel is the
        // only content.
        if (label == null)
        {
            jPanelValue.setVisible(false);
        }
        else
        {
            jLabelValue.setText(label);
        }
    }

    public void setExtraPanel(JPanel p)
    {
        // Replaces any earlier extra panel. Call this before notifyOption so that pack includes
        // the panel in the window size.
        jPanelExtra.removeAll();
        jPanelExtra.add(p, BorderLayout.CENTER);
    }

    public void setValidator(Validator v)
    {
        // The new validator takes effect at the next checkValid, which runs on the next text edit
        // or the next notifyOption.
        this.validator = v;
    }

    public String getValue()
    {
        return jTextValue.getText();
    }

    public void setValue(String value)
    {
        jTextValue.setText(value);
    }

    /**
     * Sprawdza bieżącą wartość walidatorem i włącza lub wyłącza przycisk OK.
     */
    public void checkValid()
    {
        // Example: with EmptyValidator and an empty field, check returns false and OK is disabled.
        // Typing one character fires insertUpdate, check returns true, and OK becomes enabled.
        jButtonOK.setEnabled(validator == null || validator.check(getValue()));
    }

    /**
     * Pokazuje okno i czeka na wybór użytkownika.
     * @return OK_OPTION gdy zatwierdzono
     */
    public int notifyOption()
    {
        // The reset is needed because the same dialog can be shown again after an earlier OK.
        option = JOptionPane.CANCEL_OPTION;
        checkValid();
        pack();
        setLocationRelativeTo(getOwner());
        // For a modal dialog this call blocks until dispose. For a non-modal one it returns at
        // once, while option is still CANCEL_OPTION.
        setVisible(true);
        return option;
    }

    private void onOK()
    {
        // This guard ensures that a disabled OK never accepts a rejected value, however onOK is
        // reached.
        if (!jButtonOK.isEnabled())
        {
            return;
        }
        option = OK_OPTION;
        dispose();
    }

    private void onCancel()
    {
        option = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jPanelValue = new JPanel(new BorderLayout(10, 0));
        jLabelValue = new JLabel();
        jTextValue = new JTextField(30);
        jPanelExtra = new JPanel(new BorderLayout());
        jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jButtonOK = new JButton(bundle.getString("OK"));
        jButtonCancel = new JButton(bundle.getString("Anuluj"));

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanelValue.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        jPanelValue.add(jLabelValue, BorderLayout.WEST);
        jPanelValue.add(jTextValue, BorderLayout.CENTER);
        // All three document events run the validation again, so typing, deleting and setValue
        // each update the OK button.
        jTextValue.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                checkValid();
            }

            public void removeUpdate(DocumentEvent e)
            {
                checkValid();
            }

            public void changedUpdate(DocumentEvent e)
            {
                checkValid();
            }
        });

        jButtonOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onOK();
            }
        });
        jButtonCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onCancel();
            }
        });
        jPanelButtons.add(jButtonOK);
        jPanelButtons.add(jButtonCancel);

        getContentPane().add(jPanelValue, BorderLayout.NORTH);
        getContentPane().add(jPanelExtra, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        // Enter pressed inside the dialog triggers OK, which is still subject to the enabled check
        // in onOK.
        getRootPane().setDefaultButton(jButtonOK);
        Action cancelAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                onCancel();
            }
        };
        // Escape is bound on key release (the true flag) for the whole focused window, so it
        // cancels whichever component has focus.
        jButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
        jButtonCancel.getActionMap().put("cancelAction", cancelAction);
    }

    /**
     * Sprawdza, czy wprowadzona wartość jest poprawna.
     */
    public static abstract class Validator
    {
        /**
         * Receives the current text, which may be empty. Returning true enables OK.
         */
        public abstract boolean check(String value);
    }

    /**
     * Akceptuje każdą niepustą wartość.
     */
    public static class EmptyValidator extends Validator
    {
        @Override
        public boolean check(String value)
        {
            // Rejects null and the empty string. Whitespace-only text such as a single space
            // passes.
            return value != null && value.length() > 0;
        }
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabelValue;
    private JPanel jPanelButtons;
    private JPanel jPanelExtra;
    private JPanel jPanelValue;
    private JTextField jTextValue;
}
