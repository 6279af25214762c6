package Html;

import java.util.ArrayList;

/**
 * A list of attributes read from a text like "name='pokaz i ukryj' value= '0'": pairs separated
 * by blanks, blanks allowed around '=', values in single or double quotes (they may hold blanks)
 * or unquoted up to the next blank. A quoted value ends at its quote followed by a blank or the end
 * of the text, so a value may hold the quote itself ("name='O'Neil'"). "" gives no attributes.
 */
public class Attributes {

	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

	public Attributes() {
	}

	public Attributes(String text) {
		int n = text.length();
		int i = skipBlanks(text, 0);
		while (i < n) {
			int eq = text.indexOf('=', i);
			if (eq < 0) {
				break;
			}
			String name = text.substring(i, eq).trim();
			i = skipBlanks(text, eq + 1);
			String value;
			char c = i < n ? text.charAt(i) : ' ';
			if (c == '\'' || c == '"') {
				int end = i + 1;
				while (end < n && !(text.charAt(end) == c
						&& (end + 1 == n || Character.isWhitespace(text.charAt(end + 1))))) {
					end++;
				}
				value = text.substring(i + 1, end);
				i = end + 1;
			} else {
				int end = i;
				while (end < n && !Character.isWhitespace(text.charAt(end))) {
					end++;
				}
				value = text.substring(i, end);
				i = end;
			}
			attributes.add(new Attribute(name, value));
			i = skipBlanks(text, i);
		}
	}

	private static int skipBlanks(String text, int i) {
		while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
			i++;
		}
		return i;
	}

	public int size() {
		return attributes.size();
	}

	public Attribute getAttribute(int index) {
		return attributes.get(index);
	}
}
