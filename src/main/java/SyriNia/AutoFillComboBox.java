package SyriNia;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Edytowalna lista rozwijana, która po wpisaniu początku tekstu wybiera pierwszą pozycję
 * zaczynającą się od tego tekstu. Działa też z edytorem ustawionym później przez setEditor.
 */
public class AutoFillComboBox extends JComboBox
{
    /**
     * One shared instance, so hook can remove it before adding and an editor never gets it twice.
     */
    private final KeyAdapter autoFill = new KeyAdapter()
    {
        @Override
        public void keyReleased(KeyEvent evt)
        {
            JTextComponent text = (JTextComponent) evt.getSource();
            // Only text before the caret counts, trimmed; the caret is clamped to the text length.
            int caret = Math.min(text.getCaretPosition(), text.getText().length());
            fill(text, text.getText().substring(0, caret).trim());
        }
    };

    public AutoFillComboBox()
    {
        super();
        setEditable(true);
        hook(getEditor());
    }

    @Override
    public void setEditor(ComboBoxEditor anEditor)
    {
        super.setEditor(anEditor);
        hook(anEditor);
    }

    private void hook(ComboBoxEditor anEditor)
    {
        if (anEditor == null)
        {
            return;
        }
        Component c = anEditor.getEditorComponent();
        if (c instanceof JTextComponent)
        {
            c.removeKeyListener(autoFill);
            c.addKeyListener(autoFill);
        }
    }

    /**
     * Wybiera pierwszą pozycję, której tekst zaczyna się od prefix (bez względu na wielkość liter).
     */
    private void fill(JTextComponent text, String prefix)
    {
        // An empty prefix, including one of spaces only, leaves the selection as is.
        if (prefix.length() == 0)
        {
            return;
        }
        for (int i = 0; i < getItemCount(); i++)
        {
            Object item = getItemAt(i);
            // The first match in list order wins; null items are skipped.
            if (item != null && item.toString().toUpperCase().startsWith(prefix.toUpperCase()))
            {
                // Skipped when already selected, so further keys on the same match do not select
                // it again.
                if (item != getSelectedItem())
                {
                    setSelectedItem(item);
                }
                return;
            }
        }
        // Selecting null empties the editor text; the typed text and caret are put back.
        String typed = text.getText();
        int caret = text.getCaretPosition();
        setSelectedItem(null);
        if (!typed.equals(text.getText()))
        {
            text.setText(typed);
            text.setCaretPosition(caret);
        }
    }
}
