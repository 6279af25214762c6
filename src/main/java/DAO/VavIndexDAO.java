/*
 * Builds SQL text for the VAV_index table and queues it as myTask objects through addTask, which
 * comes from DAO_2. Reads (list, isUnique) pair instruction 1001 with a VavIndexImpl listener,
 * whose Create callback turns each row into a ViverDevice. Writes use instructions 2, 3 and 4 and
 * have no listener. insert and update call isUnique first. delete and update send this table's
 * statement and the matching VavDefinitionDAO statement joined in one argument.
 */
package DAO;

import STAM.BaseObject.ViverDevice;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class VavIndexDAO extends DAO_2 {
	
	/**
	 * The WHERE clause comes from getWhere, built over the given idents on column ident.
	 */
	public static String get(ArrayList<Integer> identAl){
		return String.format("SELECT * FROM VAV_index WHERE %s;",getWhere(identAl,"ident"));
	}
	
	/**
	 * Keeps only devices whose ident belongs to a station of the given subscriber, ordered by
	 * vav_id.
	 */
	public static String getAll(int subscriberId){
		return String.format("SELECT v.* FROM VAV_index v INNER JOIN stacje s ON (v.ident= s.ident) WHERE s.abonent_id=%d ORDER BY vav_id;",subscriberId);
	}

	public static String insertSQL(ViverDevice v) {
		return String.format("INSERT INTO VAV_index VALUES ('%s', '%d', '%s', '%s');", v.getVAVId(), v.getIdentifier().getIdentifier(), v.getLogin(), v.getPassword());
	}
	
	private static String updateSQL(ViverDevice n, ViverDevice o) {
		return String.format("UPDATE vav_index SET vav_id='%s', password='%s' WHERE vav_id='%s';", n.getVAVId(), n.getPassword(), o.getVAVId());
	}

	private static String deleteSQL(ViverDevice o) {
		return String.format("DELETE FROM VAV_index WHERE VAV_id='%s'; ", o.getVAVId());
	}
	
	private static String isUniqueSQL(ViverDevice n) {
		return String.format("SELECT * FROM VAV_index WHERE VAV_id='%s';", n.getVAVId());
	}

	public List<ViverDevice> list(int subscriberId) {
		myTask task = new myTask();
		task.setInstruction(1001);
		VavIndexImpl impl = new VavIndexImpl();
		task.setMessageCreate(impl,VavIndexImpl.Create);
		task.setArgv(getAll(subscriberId));
		addTask(task);
		// The list is read straight after addTask returns, so it holds whatever rows the
		// listener's Create callback has added by then.
		return impl.result;
	}

	public boolean isUnique(ViverDevice t) {
		VavIndexImpl  impl = new VavIndexImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl,VavIndexImpl.Create);
		task.setArgv(isUniqueSQL(t));
		addTask(task);
		// True when no row with this VAV id was collected.
		return impl.result.isEmpty();
	}
	
	public boolean insert(ViverDevice t) {
		if(!isUnique(t))
			return false;
		myTask task = new myTask();
		task.setInstruction(2);
		task.setArgv(insertSQL(t));
		addTask(task);
		return true;
	}

	public void delete(ViverDevice o) {
		myTask task = new myTask();
		task.setInstruction(4);
		task.setArgv(deleteSQL(o) + VavDefinitionDAO.deleteSQL(o));
		addTask(task);
	}
	
	public boolean update(ViverDevice n, ViverDevice o) {
		// The uniqueness query runs only when the VAV id changes. If the id stays the same, the
		// query would find the device's own row and refuse the update.
		if (!n.getVAVId().equals(o.getVAVId()) && !isUnique(n))
			return false;
		else {
			myTask task = new myTask();
			task.setInstruction(3);
			task.setArgv(updateSQL(n, o) + VavDefinitionDAO.updateSQL(n, o));
			addTask(task);
			return true;
		}
	}
	
	private class VavIndexImpl extends ListenerStam {
		public static final int Create=1;
		private ArrayList<ViverDevice> result = new ArrayList<>();
		
		@Override
		public boolean message(int method, DbRowResult row) {
			boolean ret = true;
			switch (method) {
			case Create: {
				ViverDevice elem = new ViverDevice(row);
				result.add(elem);
				break;
			}
			default:
				ret = false;
			}
			return ret;
		}

	}
}
