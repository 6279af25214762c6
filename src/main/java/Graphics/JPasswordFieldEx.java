package Graphics;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A password field whose text can be limited to a number of characters.
 */
public class JPasswordFieldEx extends JPasswordField {

	private int maxLen = Integer.MAX_VALUE;

	public JPasswordFieldEx() {
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {

			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException {
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				// Only as much of the new text is taken as still fits; the rest is dropped.
				int room = maxLen - (fb.getDocument().getLength() - length);
				if (text != null && text.length() > Math.max(room, 0)) {
					text = text.substring(0, Math.max(room, 0));
				}
				fb.replace(offset, length, text, attrs);
			}
		});
	}

	/**
	 * Limits the password to max characters; typing beyond it is ignored.
	 */
	public void setMaxLen(int max) {
		this.maxLen = max;
	}
}
