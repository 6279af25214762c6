package Html;

import java.util.ArrayList;

/**
 * A small HTML element for Swing texts: a name, raw attribute text and contents (texts and other
 * tags, added unescaped). toString() gives {@code <name attributes>contents</name>}.
 */
public class Tag {

	private String name;
	private String attributes = "";
	private ArrayList<Object> contents = new ArrayList<Object>();

	public Tag(String name) {
		this.name = name;
	}

	/**
	 * Adds a text or a nested tag; null adds nothing.
	 */
	public void add(Object content) {
		if (content != null) {
			contents.add(content);
		}
	}

	public void addAttribute(Attribute attribute) {
		attributes = attributes.length() == 0 ? attribute.toString() : attributes + " " + attribute;
	}

	/**
	 * Sets the attribute text as it is written in the start tag, e.g. "width='25%' align='left'".
	 * A text without '=' is taken as a style, e.g. "color:#808080;" gives style='color:#808080;'.
	 */
	public void setAttributes(String attributes) {
		if (attributes.indexOf('=') < 0) {
			attributes = "style='" + attributes + "'";
		}
		this.attributes = attributes;
	}

	@Override
	public String toString() {
		// No blank in a start tag without attributes: Swing only takes a text starting exactly
		// with "<html>" as HTML.
		StringBuilder text = new StringBuilder("<").append(name);
		if (attributes.length() > 0) {
			text.append(' ').append(attributes);
		}
		text.append('>');
		for (Object content : contents) {
			text.append(content);
		}
		return text.append("</").append(name).append('>').toString();
	}
}
