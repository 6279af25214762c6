package Html;

/**
 * An HTML table for Swing labels and lists; toString() wraps it in {@code <html>}.
 */
public class HtmlTable extends Tag {

	public HtmlTable() {
		super("table");
	}

	/**
	 * Creates a cell: spec[0] is its text, the following entries are the tags the text is wrapped
	 * in, outermost first, e.g. createCell("Name", "b") gives {@code <td><b>Name</b></td>}.
	 */
	public Tag createCell(String... spec) {
		Tag cell = new Tag("td");
		Tag parent = cell;
		for (int i = 1; i < spec.length; i++) {
			Tag tag = new Tag(spec[i]);
			parent.add(tag);
			parent = tag;
		}
		parent.add(spec[0]);
		return cell;
	}

	public void addRow(Tag... cells) {
		Tag row = new Tag("tr");
		for (Tag cell : cells) {
			row.add(cell);
		}
		add(row);
	}

	@Override
	public String toString() {
		return "<html>" + super.toString() + "</html>";
	}
}
