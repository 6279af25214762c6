/*
 * Builds SQL for the Ethm table and runs it through tasks queued with addTask. Read methods give
 * each task an EthmImpl and return its result list, which is the same list the listener appends
 * rows to. Before writing, insert (and update when findRecord is true) asks getFreeRecord for an
 * unused record number on the card address. They refuse with false when that number is -1 or above
 * 255. delete and update find the row by its id.
 */
package DAO;

import STAM.BaseObject.Ethm;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class EthmDAO extends DAO_2 {

	public static String get(ArrayList<Integer> identAl) {
		return String.format("SELECT * FROM Ethm WHERE %s ORDER BY ident;", getWhere(identAl, "ident"));
	}

	private static String getByIdentSQL(int ident) {
		return String.format("SELECT * FROM Ethm WHERE ident='%d'", ident);
	}

	private static String getBySubscriberSQL(int subId) {
		return String.format(
				"SELECT e.* FROM Ethm e INNER JOIN Stacje s ON (e.ident= s.ident) WHERE s.abonent_id= '%d' ORDER BY e.ident;",
				subId);
	}

	/**
	 * Picks a value i from table_int that no Ethm row on this card address uses as record_nr; with
	 * LIMIT 1 and no ORDER BY, the database decides which free value comes back.
	 */
	private static String getFreeRecordSQL(int addressCard) {
		return String.format(
				"SELECT i FROM table_int WHERE i NOT IN (SELECT record_nr FROM Ethm WHERE card_address='%d') LIMIT 1;",
				addressCard);
	}

	/**
	 * The leading NULL leaves the id to the database; the seven values after it follow the table's
	 * column order, from card address to ip.
	 */
	public static String insertSQL(Ethm e) {
		return String.format("INSERT INTO Ethm VALUES(NULL, '%d', '%s', '%d', '%d', '%d', '%d', '%s');",
				e.getAddress(), sqlText(e.getIdentEthm()), e.getIdentifier().getIdentifier(), e.getRecord_nr(), e.getTest(),
				e.getNTest(), sqlText(e.getIp()));
	}

	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private static String updateSQL(Ethm e) {
		return String.format(
				"UPDATE Ethm SET card_address='%d', identEthm='%s', ident='%d', record_nr='%d', test='%d', nTest='%d', ip='%s' WHERE id='%d'; ",
				e.getAddress(), sqlText(e.getIdentEthm()), e.getIdentifier().getIdentifier(), e.getRecord_nr(), e.getTest(),
				e.getNTest(), sqlText(e.getIp()), e.getId());
	}

	private static String deleteSQL(Ethm e) {
		return String.format("DELETE FROM Ethm WHERE id= '%d';", e.getId());
	}

	/**
	 * Each row carries the Config value whose kind equals the Ethm card address and whose name is
	 * SMETH. Rows are limited to Ethm the user has a ManipulatorAccess entry for, on stations of
	 * this subscriber.
	 */
	public static String listAccess(User e, Subscriber sub) {
	  return String.format(			  
"SELECT e.*, c.value FROM ManipulatorAccess m INNER JOIN User u INNER JOIN Ethm e INNER JOIN Stacje s INNER JOIN Config c ON(m.userId= u.id AND m.ethmId= e.id AND s.ident=e.ident AND c.kind=e.card_address) WHERE u.id='%s' AND s.abonent_id='%d' AND c.name='SMETH';",
			  e.getId() , sub.getId());
	}

	public List<Ethm> list(int subscriberId) {
		myTask task = new myTask();
		task.setInstruction(1001);
		EthmImpl impl = new EthmImpl();
		task.setMessageCreate(impl, EthmImpl.Create);
		task.setArgv(getBySubscriberSQL(subscriberId));
		addTask(task);
		return impl.result;
	}

	public List<Ethm> listByIdent(int ident) {
		myTask task = new myTask();
		task.setInstruction(1001);
		EthmImpl impl = new EthmImpl();
		task.setMessageCreate(impl, EthmImpl.Create);
		task.setArgv(getByIdentSQL(ident));
		addTask(task);
		return impl.result;
	}

	public int getFreeRecord(int address) {
		String sql = getFreeRecordSQL(address);
		// This listener holds a single integer, and getValue returns whatever the task delivered
		// to it.
		ListenerStam.IntegerImpl impl = new ListenerStam.IntegerImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl, EthmImpl.Create);
		task.setArgv(sql);
	  addTask(task);
	  return impl.getValue();	
	}

	public boolean insert(Ethm n) {
		// The record number must be set before the INSERT text is built, because insertSQL writes
		// n.getRecord_nr(). A free value of 7 becomes record_nr 7, while -1 or 256 returns false
		// and queues nothing.
		int r = this.getFreeRecord(n.getAddress());
		if (r == -1 || r > 255)
			return false;
		n.setRecord_nr(r);
		myTask task = new myTask();
		task.setInstruction(2);
		task.setArgv(insertSQL(n));
		addTask(task);
		return true;
	}

	public void delete(Ethm n) {
		myTask task = new myTask();
		task.setInstruction(4);
		task.setArgv(deleteSQL(n));
		addTask(task);
	}

	/**
	 * @return returns false when there are no free records in ethm table
	 * 
	 */
	public boolean update(Ethm n, boolean findRecord) {
		// With findRecord false, the record number already on n is written back unchanged. With
		// true, a new free number replaces it under the same -1/255 rule as insert.
		if (findRecord) {
			int r = this.getFreeRecord(n.getAddress());
			if (r == -1 || r > 255)
				return false;
			n.setRecord_nr(r);
		}
		myTask task = new myTask();
		task.setInstruction(3);
		task.setArgv(updateSQL(n));
		addTask(task);
		return true;
	}

	/**
	 * Appends one Ethm per row for method code Create; any other code returns false.
	 */
	private class EthmImpl extends ListenerStam {
		public static final int Create = 1;
		private ArrayList<Ethm> result = new ArrayList<Ethm>();

		@Override
		public boolean message(int method, DbRowResult row) {
			boolean ret = true;
			switch (method) {
			case Create:
				result.add(new Ethm(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}

}
