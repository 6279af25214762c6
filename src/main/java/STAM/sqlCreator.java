/*
 * Builds an SQL ORDER BY clause from column indexes, turning each index into a column name through
 * the given object.
 */
package STAM;

public class sqlCreator {

	public static String getOrderBySQL(myObject object, int... cols) {

		StringBuffer text = new StringBuffer();

		// With no indexes the result is an empty string, not a bare ORDER BY.
		if (cols.length > 0) {

			text.append("ORDER BY ");

			for (int i = 0; i < cols.length; i++) {
				text.append(String.format("%s", object.getColumnName(cols[i])));
				if (i < (cols.length - 1))
					text.append(", ");
			}

		}
		return text.toString();
	}

}
