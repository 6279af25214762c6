/*
 * Edits the name and regular expression of one FilterRegEx in two text fields. The fields are
 * filled from the filter when the editor is built, and nothing is written back until update() is
 * called. Every edit in either field sends a ChangeEvent to the registered listeners, so an owner
 * can call valid() and enable or disable its confirm action. The expected order is valid() first,
 * then update().
 */
package SyriNia.Panels;

import STAM.BaseObject.FilterRegEx;

import java.util.ResourceBundle;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * Edytor filtra wyrażenia regularnego: nazwa i wartość (wyrażenie).
 * Nazwa panelu jest tytułem okna, w którym jest pokazywany.
 */
public class FilterRegExEditor extends JPanel
{
    /**
     * The filter being edited. The editor changes it only in update().
     */
    private FilterRegEx filter;
    private EventListenerList changeListeners = new EventListenerList();
    private JLabel jLabelName;
    private JLabel jLabelValue;
    private JTextField jTextFieldName;
    private JTextField jTextFieldValue;

    public FilterRegExEditor(FilterRegEx f)
    {
        this.filter = f;
        // The fields exist only after initComponents. The document listener is attached after both
        // setText calls, so filling in the first values fires no change events.
        initComponents();
        setName(ResourceBundle.getBundle("resources/Bundle").getString("Filtr"));
        jTextFieldName.setText(f.getName());
        jTextFieldValue.setText(f.getValue());
        // A single listener is shared by both fields, so an edit in either one is reported the
        // same way.
        DocumentListener dl = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                fireStateChanged();
            }

            public void removeUpdate(DocumentEvent e)
            {
                fireStateChanged();
            }

            public void changedUpdate(DocumentEvent e)
            {
                fireStateChanged();
            }
        };
        jTextFieldName.getDocument().addDocumentListener(dl);
        jTextFieldValue.getDocument().addDocumentListener(dl);
    }

    public void addChangeListener(ChangeListener l)
    {
        changeListeners.add(ChangeListener.class, l);
    }

    /**
     * Builds a new ChangeEvent with this editor as source and passes it to each listener
     * registered through addChangeListener.
     */
    private void fireStateChanged()
    {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : changeListeners.getListeners(ChangeListener.class))
        {
            l.stateChanged(e);
        }
    }

    /**
     * Dane są poprawne, gdy nazwa nie jest pusta, a wartość jest poprawnym wyrażeniem regularnym.
     */
    public boolean valid()
    {
        // Only the name is trimmed. A name of "  " is invalid, while a value of a single space
        // passes this check and compiles.
        if (jTextFieldName.getText().trim().length() == 0 || jTextFieldValue.getText().length() == 0)
        {
            return false;
        }
        try
        {
            // The compiled Pattern is thrown away, because the call is only a syntax check. For
            // example, "a+" returns true and "[a" throws PatternSyntaxException, so the method
            // returns false.
            Pattern.compile(jTextFieldValue.getText());
            return true;
        }
        catch (PatternSyntaxException ex)
        {
            return false;
        }
    }

    /**
     * Zapisuje pola edytora do filtra.
     */
    public void update()
    {
        // The name is stored trimmed, but the value is stored exactly as typed, because spaces in
        // a regular expression change what it matches.
        filter.setName(jTextFieldName.getText().trim());
        filter.setValue(jTextFieldValue.getText());
    }

    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("resources/Bundle");
        jLabelName = new JLabel(bundle.getString("Nazwa_filtra"));
        jLabelValue = new JLabel(bundle.getString("Wartosc_filtra"));
        jTextFieldName = new JTextField();
        jTextFieldValue = new JTextField();

        // Labels sit in one column and text fields in a second. The fields start at 250 pixels
        // wide and stretch with the panel. Each label is baseline-aligned with its field, and
        // extra height goes below the rows.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelName)
                    .addComponent(jLabelValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldName, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(jTextFieldValue, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelName)
                    .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelValue)
                    .addComponent(jTextFieldValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }
}
