/*
 * Reads and writes taskScheduler rows by building SQL text and wrapping it in a myTask that is
 * handed to the inherited addTask. Reads go through get, which attaches a new TaskSchedulerImpl
 * listener; every row delivered to it under the Create code becomes a TaskScheduler in its list,
 * and get returns that list once addTask comes back. Writes set only an instruction code and the
 * SQL text, with no listener attached.
 */
package DAO;

import STAM.BaseObject.Subscriber;
import STAM.BaseObject.TaskScheduler;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;

public class TaskSchedulerDAO extends DAO_2 {
	public TaskSchedulerDAO() {
	}

	public String list() {
		return "SELECT * FROM taskScheduler";
	}

	
	private String get_(String name) {
		return "SELECT * FROM taskScheduler WHERE name='"+name+"'";
	}

	/*
	 * Zapytanie o zadanie endServiceSubscriber dla abonenta,
	 * value to id abonenta
	 */
	public String getService(Subscriber subscriber) {
		// The subscriber id fills the %d inside quotes, so id 15 gives the condition value='15' on
		// a row named endServiceSubscriber.
		return String.format("SELECT * FROM taskScheduler WHERE name='%s' AND value='%d';", "endServiceSubscriber", subscriber.getId());
	}

	/*
	 * setTask buduje zapytanie INSERT dla tasku
	 */
	public String setTask(TaskScheduler task) {
		// NULL in the first column leaves the id to the database; the other columns take the
		// launch date's toString text, then the name, then the value.
		return String.format("INSERT INTO taskScheduler VALUES(NULL, '%s', '%s', '%s');", task.getLaunchDate().toString(), task.getName(), task.getValue());
	}
 
	public String updateTask(TaskScheduler task) {
		// Only launchDate is rewritten, and the row is found by the task's id alone.
		return String.format("UPDATE taskScheduler SET launchDate='%s' WHERE id=%d;",
				task.getLaunchDate().toString(),
				task.getId()
				);
	}

	public TaskScheduler getService_(Subscriber subscriber) {
		// Only the first matching row is used; null means the subscriber has no
		// endServiceSubscriber entry.
		ArrayList<TaskScheduler> list = get(getService(subscriber));
		if ( list.size() > 0 )
			return list.get(0);
		return null;
	}

	public TaskScheduler getNextBackup() {
		// Of all rows named runBackup, only the first one returned is used; null when there are
		// none.
		ArrayList<TaskScheduler> list = get(get_("runBackup"));
		if ( list.size() > 0 )
			return list.get(0);
		return null;
	}


	private ArrayList<TaskScheduler> get(String sql) {
		// A fresh listener for each call keeps the rows of separate queries from mixing in one
		// list.
		TaskSchedulerImpl impl = new TaskSchedulerImpl();
		myTask task = new myTask();
		task.setInstruction( 1001 ); // SELECT
		// Links the listener to the task under code Create, so each result row reaches message
		// with method 1.
		task.setMessageCreate(impl, impl.Create);
		task.setArgv(sql);
		
		addTask(task);
		//wykonaj
		return impl.array;
	}

	public ArrayList<TaskScheduler> list_() {
    	return get(list());
	}

	public void remove(String name) {
		myTask task = new myTask();
		task.setInstruction(4); // DELETE
		// Removes every row with this name, not a single task.
		String sql = String.format("DELETE FROM TaskScheduler WHERE name='%s';", name);
		task.setArgv(sql);
		//wykonaj
		addTask(task);
	}

	public void insert_(TaskScheduler taskScheduler) {
		myTask task = new myTask();
		task.setInstruction(2); // INSERT
		task.setArgv(setTask(taskScheduler));
		//wykonaj
		addTask(task);
	}

	public void update_(TaskScheduler taskScheduler) {
		myTask task = new myTask();
		task.setInstruction(3); // UPDATE
		task.setArgv(updateTask(taskScheduler));
		//wykonaj
		addTask(task);
	}
	
	class TaskSchedulerImpl extends ListenerStam {
		
		final static int Create = 1;

		private ArrayList<TaskScheduler> array = new ArrayList<TaskScheduler>();
		
		/**
		 * Returns false for any code other than Create, and that row is dropped.
		 */
		@Override
		public boolean message(int method, DbRowResult row) {
			boolean ret = true;
			switch (method) {
			case Create:	
				TaskScheduler taskScheduler = new TaskScheduler(row);
				array.add(taskScheduler);
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
