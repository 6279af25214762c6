/*
 * Reads, saves and deletes FilterRegEx rows through tasks and the inherited insert/delete helpers,
 * collecting rows in FilterImpl keyed by id. Deletion is refused while a Notification still refers
 * to the filter.
 */
package DAO;

import STAM.BaseObject.FilterRegEx;
import STAM.BaseObject.Notification;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class FilterRegExDAO extends DAO_2 {

	public HashMap<Integer, FilterRegEx> list(Collection<Integer> ids) {
		// Joins the ids with commas for the IN list; an empty collection yields "IN ()".
		StringBuilder sbi = new StringBuilder();
		for (Iterator<Integer> it = ids.iterator(); it.hasNext();) {
			sbi.append(Integer.toString(it.next()));
			if (it.hasNext())
				sbi.append(",");
		}
		String sql = String.format("SELECT * FROM FilterRegEx WHERE id IN (%s);", sbi.toString());
		FilterImpl impl = new FilterImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl, FilterImpl.Create);
		task.setArgv(sql);
		addTask(task);
		return impl.result;
	}

	public HashMap<Integer, FilterRegEx> list() {
		String sql = String.format("SELECT * FROM FilterRegEx;");
		FilterImpl impl = new FilterImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl, FilterImpl.Create);
		task.setArgv(sql);
		addTask(task);
		return impl.result;
	}

	public FilterRegEx save(FilterRegEx f) {

		// A new filter is inserted with a listener and table name so the stored row comes back.
		// The first map value is returned, so at least one row must arrive or next() throws
		// NoSuchElementException.
		if (f.isNewObject()) {
			FilterImpl impl = new FilterImpl();
			String sql = String.format("INSERT INTO FilterRegEx VALUES(NULL, '%s', '%s');", sqlText(f.getName()),
					sqlText(f.getValue()));
			super.insert(sql, impl, "FilterRegEx", FilterImpl.Create);
			return impl.result.values().iterator().next();
		} else {
			String sql = String.format("UPDATE FilterRegEx SET name='%s', value='%s' WHERE id='%d';",
					sqlText(f.getName()), sqlText(f.getValue()), f.getId());
			super.insert(sql);
			return f;
		}
	}

	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public Notification remove(FilterRegEx f) {
		// A non-null Notification means the filter is still in use: it is returned and nothing is
		// deleted. A null return means the DELETE was queued.
		Notification n = new NotificationDAO().getByFilter(f);
		if (n != null)
			return n;
		String sql = String.format("DELETE FROM FilterRegEx WHERE id='%d'", f.getId());
		super.delete(sql);
		return null;
	}

	private class FilterImpl extends ListenerStam {
		public static final int Create = 1;
		/**
		 * Keyed by id, so a repeated id keeps the last row read.
		 */
		private HashMap<Integer, FilterRegEx> result = new HashMap<Integer, FilterRegEx>();

		@Override
		public boolean message(int method, DbRowResult row) {

			boolean ret = true;
			switch (method) {
			case Create:
				FilterRegEx f = new FilterRegEx(row);
				result.put(f.getId(), f);
				break;
			default:
				ret = false;
			}
			return ret;
		}

		@Override
		public boolean messageCreate(int method, String[] table) {
			boolean ret = true;
			switch (method) {
			case Create:
				// Array rows are wrapped in a DbRowResult and handled by message, so both paths
				// build FilterRegEx the same way.
				ret = message(method, new DbRowResult(table));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}

}
