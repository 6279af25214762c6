/*
 * Replaces the text area's focus traversal keys so that Tab moves focus to the next component and
 * Shift+Tab to the previous one, instead of Tab being typed into the text.
 */
package SyriNia;

import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Pole tekstowe wielowierszowe, w którym Tab i Shift+Tab przenoszą fokus do następnego/poprzedniego pola,
 * tak jak w myTable.
 */
public class MyTextArea extends JTextArea
{
    public MyTextArea()
    {
        super();
        Set forwardTraversalKeys = new HashSet();
        forwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        // The given set replaces the whole forward set, so only plain Tab moves forward.
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardTraversalKeys);
        Set backwardTraversalKeys = new HashSet();
        backwardTraversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardTraversalKeys);
    }
}
