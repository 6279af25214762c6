/*
 * Builds SQL for the User table and runs it through DAO_2. list and insert gather User objects
 * through a fresh UserImpl; updatePassword checks the task's error flag after addTask(task, true).
 * startEdit sends a START or STOP task with a refresh listener and reports whether editing is
 * allowed from what that listener received.
 */
package DAO;

import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class UserDAO extends DAO_2 {
	
	public static String getAll(){
		// Rows with deleted other than 0 are left out; the rest are sorted by name.
		return "SELECT * FROM User WHERE deleted=0 ORDER BY name;";
	} 
	
	public static String check(String name, String password){
		// A row matches only when name and password both equal the escaped input and deleted=0.
		return String.format("SELECT * from User WHERE name='%s' AND password='%s' AND deleted=0;", 
				escapeText(name), escapeText(password));
	}
	
	private static String deleteSQL(User u){
		return String.format("DELETE FROM User WHERE id='%d';", u.getId());
	}
	
	private static String updateSQL(User u){
		return String.format(	"UPDATE User SET name='%s', address='%s', tel='%s', password='%s', status='%d', access='%d' WHERE id='%d';", 
								escapeText(u.getName()), escapeText(u.getAddress()), escapeText(u.getPhoneNumber()), escapeText(u.getPassword()), u.getStatus(), u.getAccess(), u.getId());
	}
	
	private String updatePasswordSQL(User u){
		// Writes the new password taken from getStringPass, not the one from getPassword.
		return String.format("UPDATE User SET password= '%s' WHERE id= '%d';", escapeText(u.getStringPass().getNewPassword()), u.getId());
	}
	
	private static String insertSQL(User u){
		// NULL leaves the id to the database; after the six fields, a fixed 0 and an empty string
		// fill the last two columns.
		return String.format("INSERT INTO User VALUES (NULL, '%s', '%s', '%s', '%s', '%d', '%d', 0, '');",
				escapeText(u.getName()), escapeText(u.getAddress()), escapeText(u.getPhoneNumber()), escapeText(u.getPassword()), u.getStatus(), u.getAccess());
	}	
	
	public static String getByName(String userName){
		return String.format("SELECT * FROM User WHERE name='%s';", escapeText(userName));
	}
	
        private static ArrayList<User> usersCache = null;
        
	public boolean updatePassword(User u){
		myTask task = new myTask();
		task.setInstruction(3); // UPDATE
		task.setArgv( updatePasswordSQL( u));
		//execute
		super.addTask( task, true);
		// true unless the task reports an error once addTask returns.
		if( !task.isError())
			return true;
		return false;
	}
	
	public boolean startEdit(boolean b){
		StartEditImpl impl = new StartEditImpl();
		String command = "START";
		if( !b)
			command = "STOP";
		// true sends START and false sends STOP; the second argument is always "-10".
		Object[] args = { command, Integer.toString( -10 )};
		myTask task = new myTask();
		task.setInstruction( 12);
		task.setMessageRefresh( impl, impl.EDIT);
		task.setArgv( args);
		//execute
		addTask( task);
		// Stays false unless the listener received the EDIT code.
		return impl.canEdit;
	}
	
	public List<User> list(){
		UserImpl impl = new UserImpl();
		super.select(impl, getAll(), UserImpl.CREATE); 
		return impl.result;
	}
	
	public User insert(User u){
		UserImpl impl = new UserImpl();
		super.insert(insertSQL(u), impl, "User", UserImpl.CREATE);
		return (User) impl.result.get(0);
	}
	
	public void update(User n){
		super.update(updateSQL(n));
	}
	
	public void delete(User u){
		super.delete(deleteSQL(u));
	}
	
	private class UserImpl extends ListenerStam{
		
		public static final int CREATE = 1;
		
		private ArrayList<User> result = new ArrayList<User>();
		
		@Override
		public boolean message(int method, DbRowResult row) {
			boolean b = true;
			switch( method){
			case CREATE:
				result.add( new User(row));
				break;
			default:
				b = false;
			}
			return b;
		}

		@Override
		public boolean messageCreate(int method, String[] table) {
			// Forwards every code to message, so rows from the insert path become User objects,
			// and unknown codes still return false.
			return message( method, new DbRowResult( table));
		}
	}
	
	private class StartEditImpl extends ListenerStam{

		public static final int EDIT = 1;
		
		private boolean canEdit = false;
		
		@Override
		public boolean messageRefresh(int method, boolean refresh) {
			boolean b = true;
			switch( method){

			case EDIT:
				// Editing is allowed exactly when the refresh flag is false.
				canEdit = ! refresh;
				break;
			default:
				b = false;
			}
			return b;
		}
		
	}	
	
}
