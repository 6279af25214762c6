/*
 * Builds SQL for tableTest rows and runs it through DAO_2. Reads collect TableTest objects through
 * a fresh TableTimeImpl listener per call. Insert, update and delete first write the table, then
 * send a second task with instruction 80 whose arguments are "TEST", an operation number (1
 * insert, 3 update, 2 delete) and text from getTextRT, queued with addTask(task, false).
 */
package DAO;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.TableTest;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class TestDAO extends DAO_2 {
	
	/**
	 * getWhere turns the id list into a condition on the ident column; only rows with
	 * active='true' are kept, ordered by ident then type.
	 */
	public static String get(ArrayList<Integer> identAl){
		return
				String.format("SELECT * FROM tableTest t WHERE %s AND active='true' ORDER BY ident, type;", getWhere( identAl, "ident"));
	}
	
	private String listBySubscriber(int subscriber_id){
		// The join keeps tests whose station belongs to the subscriber; state!=2 hides rows that
		// delete has marked with state 2.
		return String.format("SELECT t.* FROM tableTest t INNER JOIN stacje s ON (t.ident=s.ident) WHERE s.abonent_id=%d AND t.state!=%d ORDER BY t.ident, t.type;", 
				subscriber_id, 2);
	}

	private String listByIdentifier(int identifier){
		return String.format("SELECT t.* FROM tableTest t WHERE t.ident = '%d' AND t.state!=%d ORDER BY t.ident, t.type;", 
				identifier, 2);
	}	
		
	private static String listSQL(User user){
		// The joins go from test to station by ident, to subscriber, to the subscriber's areas, to
		// the user's areas, so a test can appear once for each area the user shares with its
		// subscriber; unlike the other lists, state 2 rows are not filtered out.
		return String.format("SELECT t.* FROM tableTest t " +
					"INNER JOIN Stacje i " +
					"INNER JOIN Abonent s " +
					"INNER JOIN Subscriber2area s2a " +
					"INNER JOIN User2Area u2a " +
					"ON (t.ident = i.ident AND i.abonent_id=s.abonent_id AND s.abonent_id = s2a.subscriber_id  and s2a.area_id=u2a.area_id) " +
							"WHERE u2a.user_id='%d';",
				user.getId());
	}

	public static String insertSQL(TableTest t){
		// Eight fields fill the first eight columns in this order, and the ninth column gets an
		// empty string.
		return String.format(	"INSERT INTO tableTest VALUES('%d', '%d', '%s', '%d', '%d', '%d', '%d', '%d', '');", 
					t.getIdentifierInt(), t.getType(), t.isActive(), t.getCounterDef(), t.getTolerance(), t.getCounter(), t.getStateTest(), t.getState());
	}
	
	public List<TableTest> list(int id) {
		myTask task = new myTask();
		task.setInstruction(1001); // SELECT
		TableTimeImpl impl = new TableTimeImpl();
		task.setMessageCreate(impl, impl.Create);
		task.setArgv(listBySubscriber( id));
		addTask(task);
		//wykonaj
		 
		return impl.result;
	}
	
	public List<TableTest> list(Identifier identifier) {
		myTask task = new myTask();
		task.setInstruction(1001); // SELECT
		TableTimeImpl impl = new TableTimeImpl();
		task.setMessageCreate(impl, impl.Create);
		task.setArgv(listByIdentifier( identifier.getIdentifier()));
		addTask(task);
		//wykonaj
		 
		return impl.result;
	}
	
	public List<TableTest> list(User u) {
		TableTimeImpl impl = new TableTimeImpl();
		select(impl, listSQL(u), TableTimeImpl.Create); 
		return impl.result;
	}
	
	public void insert(TableTest n) { 
		insert(TestDAO.insertSQL(n));
		/*
		 * 80 RT
		 */
		myTask task = new myTask();		
		task.setInstruction(80);
		Object[] args = { "TEST", Integer.toString(1), n.getTextRT(true) };
		task.setArgv(args);
		//wykonaj
		addTask(task, false);
	}
	
	public void update(TableTest o, TableTest n) {
		// The row is found by the old object's ident, type, counterDef and tolerance, so the new
		// object may change any of those; rt is cleared to an empty string.
		String sql = String.format(
						"UPDATE tableTest SET type='%d', active='%s', counterDef='%d', counter=%d, tolerance='%d', stateTest='%d', state='%d', rt='' WHERE ident='%d' AND type='%d' AND counterDef='%d' AND tolerance='%d';", 
				n.getType(), n.isActive(), n.getCounterDef(), n.getCounter(), n.getTolerance(), n.getStateTest(), n.getState(), o.getIdentifierInt(), o.getType(), o.getCounterDef(), o.getTolerance()
				);
		super.update(sql);
		/*
		 * 80 RT
		 */
		myTask task = new myTask();
		task.setInstruction(80);
		// The text sent holds the old state (getTextRT(false)) followed by the new one
		// (getTextRT(true)).
		String rt_text= o.getTextRT(false) + n.getTextRT(true); 
		Object[] args = {"TEST", Integer.toString(3), rt_text};
		task.setArgv(args);
		//wykonaj
		addTask(task, false);
	}
	
	public void delete(TableTest o) {
		// The row is not removed: the passed object itself is set to state 2, and only state and
		// counter are written back, which the subscriber and identifier lists then skip.
		o.setState( 2);
		String sql = String.format("UPDATE tableTest SET state='%d', counter=%d WHERE ident='%d' AND type='%d' AND counterDef='%s';", 
				o.getState(), o.getCounter(), o.getIdentifierInt(), o.getType(), o.getCounterDef());
		super.update(sql);
		/*
		 * 80 RT
		 */
		myTask task = new myTask();
		task.setInstruction(80);
		Object[] args = {"TEST", Integer.toString(2), o.getTextRT(true)};
		task.setArgv(args);
		//wykonaj
		addTask(task, false);
	}

	private class TableTimeImpl extends ListenerStam {

		public static final int Create = 1;

		private ArrayList<TableTest> result = new ArrayList<TableTest>();

		@Override
		public boolean message(int method, DbRowResult row) {
			boolean ret = true;
			switch( method) {
			case Create:
				result.add( new TableTest(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
