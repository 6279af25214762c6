/*
 * Builds SQL for VAV_def rows, each one input definition of a device, and runs it as myTask
 * instructions through addTask. list attaches a fresh VavDefinitionImpl that turns every row sent
 * with code Create into a ViverDefinition. A row is keyed by device id and input, and update and
 * single delete find it by the old object's pair.
 */
package DAO;

import STAM.BaseObject.ViverDefinition;
import STAM.BaseObject.ViverDevice;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class VavDefinitionDAO extends DAO_2 {
	public static String get(ArrayList<Integer> identAl) {
		// getWhere turns the id list into a condition on i.ident; definitions are reached through
		// vav_index and ordered by ident, then device id.
		return String
				.format("SELECT d.* FROM vav_def d INNER JOIN vav_index i ON (i.vav_id= d.vav_id) WHERE %s ORDER BY i.ident, d.vav_id;",
						getWhere(identAl, "i.ident"));
	}

	private static String getAll(int subscriber_id) {
		// Joins definition to vav_index to station, keeping devices indexed at the subscriber's
		// stations, ordered by device id.
		return String
				.format("SELECT v.* FROM VAV_def v INNER JOIN vav_index vi ON (v.vav_id= vi.vav_id) INNER JOIN stacje s ON (vi.ident= s.ident) WHERE s.abonent_id=%d ORDER BY v.vav_id;",
						subscriber_id);

	}

	static String updateSQL(ViverDevice n, ViverDevice o) {
		// Renames the device id on every definition row it has.
		return String.format("UPDATE VAV_def SET VAV_id='%s' WHERE VAV_id='%s';", n.getVAVId(), o.getVAVId());
	}

	public static String insertSQL(ViverDefinition v) {
		// Seven values in order: device id, input, Q, XYZ, SS, CCC, and active written as "true"
		// or "false".
		return String.format("INSERT INTO VAV_def VALUES ('%s', '%d', '%s', '%s', '%s', '%s', '%s');", v
				.getViverDevice().getVAVId(), v.getInput(), v.getCode().getQ(), v.getCode().getXYZ(), v.getCode()
				.getSS(), v.getCode().getCCC(), Boolean.toString(v.isActive()));
	}

	static String deleteSQL(ViverDevice o) {
		// Removes all definitions of a device; the ViverDefinition overload below removes a single
		// input.
		return String.format("DELETE FROM VAV_def WHERE VAV_id='%s';", o.getVAVId());
	}

	private String deleteSQL(ViverDefinition o) {
		return String.format("DELETE FROM VAV_def WHERE vav_id='%s' AND input='%d'; ", o.getViverDevice().getVAVId(),
				o.getInput());
	}

	private String updateSQL(ViverDefinition n, ViverDefinition o) {
		// The row is found by the old device id and old input; the device id itself is not changed
		// here.
		return String
				.format("UPDATE vav_def SET input='%d', Q='%s', XYZ='%s', SS='%s', CCC='%s', active='%s' WHERE vav_id='%s' AND input='%d';",
						n.getInput(), n.getCode().getQ(), n.getCode().getXYZ(), n.getCode().getSS(),
						n.getCode().getCCC(), Boolean.toString(n.isActive()), o.getViverDevice().getVAVId(),
						o.getInput());
	}

	public List<ViverDefinition> list(int id) {
		myTask task = new myTask();
		task.setInstruction(1001); // SELECT
		VavDefinitionImpl impl = new VavDefinitionImpl();
		task.setMessageCreate(impl, impl.Create);
		task.setArgv(getAll(id));
		addTask(task);
		return impl.result;
	}

	public void insert(ViverDefinition n) {
		myTask task = new myTask();
		task.setInstruction(2); // INSERT
		task.setArgv(insertSQL(n));
		addTask(task);
	}

	public void delete(ViverDefinition n) {
		myTask task = new myTask();
		task.setInstruction(4); // DELETE
		task.setArgv(deleteSQL(n));
		addTask(task);
	}

	public void update(ViverDefinition n, ViverDefinition o) {
		myTask task = new myTask();
		task.setInstruction(3); // UPDATE
		task.setArgv(updateSQL(n, o));
		addTask(task);
	}

	private class VavDefinitionImpl extends ListenerStam {
		public static final int Create = 1;

		private ArrayList<ViverDefinition> result = new ArrayList<ViverDefinition>();

		@Override
		public boolean message(int method, DbRowResult row) {
			boolean ret = true;
			switch (method) {
			case Create:
				result.add(new ViverDefinition(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
