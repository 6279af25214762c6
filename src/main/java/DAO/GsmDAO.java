/*
 * Builds SQL for the Tel table of GSM phone numbers. It runs that SQL through tasks or the
 * inherited select, insert, update and delete helpers, gathering rows into PhoneGsmImpl's list.
 * Reads return that list or its first element. delete also calls SmsDAO with the same Gsm.
 */
package DAO;

import STAM.BaseObject.Gsm;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class GsmDAO extends DAO_2 {

	private String isUniqueSQL(Gsm t) {
		// Looks for the same number on a different ident; LIMIT 1 is enough because isUnique only
		// checks whether any row came back.
		return String.format("SELECT * FROM Tel WHERE GSM_tel_nr='%s' AND ident!=%d LIMIT 1;",
				sqlText(t.getPhoneNumber()), t.getIdentifier().getIdentifier());
	}

	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public static String get(ArrayList<Integer> identAl) {
		return String.format("SELECT * FROM Tel WHERE %s ORDER BY ident", getWhere(identAl, "ident"));
	}

	private String getSQL(Integer identifier) {
		return String.format("SELECT * FROM Tel WHERE ident=%d;", identifier);
	}

	private String listSQL(User u) {
		// Phones are reached from the user through User2Area, Subscriber2area, Abonent and Stacje.
		// A phone therefore appears once for each area link that matches.
		return String.format(
				"SELECT g.* FROM Tel g INNER JOIN Stacje i INNER JOIN Abonent s INNER JOIN Subscriber2area s2a INNER JOIN User2Area u2a ON (g.ident = i.ident AND i.abonent_id=s.abonent_id AND s.abonent_id = s2a.subscriber_id  and s2a.area_id=u2a.area_id) WHERE u2a.user_id='%d';",
				u.getId());
	}

	public static String insertSQL(Gsm t) {
		// The third column is always written as an empty string.
		return String.format("INSERT INTO Tel VALUES('%d', '%s', '%s');",
				t.getIdentifier().getIdentifier(), sqlText(t.getPhoneNumber()), "");
	}

	private String updateSQL(Gsm n, Gsm o) {
		// Rows are matched by the old number, not by ident, so every Tel row holding that number
		// gets the new one.
		return String.format("UPDATE Tel SET GSM_tel_nr='%s' WHERE GSM_tel_nr='%s';",
				sqlText(n.getPhoneNumber()), sqlText(o.getPhoneNumber()));
	}

	private String deleteSQL(Gsm o) {
		return String.format("DELETE FROM Tel WHERE ident='%d';", o.getIdentifier().getIdentifier());
	}

	public static String getAll(int subscriberId) {
		return String.format("SELECT t.* FROM Tel t INNER JOIN Stacje s ON (t.ident= s.ident) WHERE abonent_id='%d';",
				subscriberId);
	}

	public List<Gsm> list(int subscriberId) {
		PhoneGsmImpl impl = new PhoneGsmImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl, PhoneGsmImpl.CREATE);
		task.setArgv(getAll(subscriberId));
		addTask(task);
		return impl.result;
	}

	public List<Gsm> list(User u) {
		PhoneGsmImpl impl = new PhoneGsmImpl();
		super.select(impl, listSQL(u), PhoneGsmImpl.CREATE);
		return impl.result;
	}

	public Gsm get(int identifier) {
		PhoneGsmImpl impl = new PhoneGsmImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl, PhoneGsmImpl.CREATE);
		task.setArgv(getSQL(identifier));
		addTask(task);

		// Returns the first row, or null when the ident has none.
		if (impl.result.size() > 0)
			return impl.result.get(0);
		return null;
	}

	public boolean isUnique(Gsm t) {
		PhoneGsmImpl impl = new PhoneGsmImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl, PhoneGsmImpl.CREATE);
		task.setArgv(isUniqueSQL(t));
		addTask(task);
		
		// True when no other ident holds this number, including when t's own row is the only
		// match.
		return impl.result.isEmpty();
	}

	public void insert(Gsm t) {
		super.insert(insertSQL(t));
	}

	public void update(Gsm n, Gsm o) {
		super.update(updateSQL(n, o));
	}

	public void delete(Gsm o) {
		super.delete(deleteSQL(o));
		// The Tel row's DELETE is queued first, then SmsDAO.delete is called with the same Gsm.
		new SmsDAO().delete(o);
	}

	class PhoneGsmImpl extends ListenerStam {
		private static final int CREATE = 1;
		private ArrayList<Gsm> result = new ArrayList<Gsm>();

		public PhoneGsmImpl() {
		}

		@Override
		public boolean message(int method, DbRowResult row) {

			boolean ret = true;
			switch (method) {
			case CREATE:
				result.add(new Gsm(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}

	}
}
