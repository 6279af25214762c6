/*
 * Keeps the links between users and areas in User2Area. list and insert collect rows through a
 * fresh User2AreaImpl; insert passes the table name and listener to the inherited insert and
 * returns the first object collected. Links are deleted either by link id or all at once for one
 * user.
 */
package DAO;

import STAM.BaseObject.User;
import STAM.BaseObject.User2Area;
import STAM.DbRowResult;
import STAM.ListenerStam;

import java.util.ArrayList;
import java.util.List;

public class User2AreaDAO extends DAO_2 {
        
	private String listSQL(){
		return "SELECT * FROM User2Area;";
	}
	
	private String insertSQL(User2Area u2a){
		return String.format("INSERT INTO User2Area VALUES(NULL, '%d', '%d');", u2a.getUserId(), u2a.getAreaId());
	}

	private String deleteSQL(User2Area u2a){
		return String.format("DELETE FROM User2Area WHERE id='%d';", u2a.getId());
	}
	
	private String deleteSQL(User user){
		return String.format("DELETE FROM User2Area WHERE user_id='%d';", user.getId());
	}
	
	public List<User2Area> list(){
		User2AreaImpl impl = new User2AreaImpl();
		super.select(impl, listSQL(), User2AreaImpl.Create);
		return impl.result;
	}
	
	public User2Area insert(User2Area u2a){
		User2AreaImpl impl = new User2AreaImpl();
		insert(insertSQL(u2a), impl, "User2Area", User2AreaImpl.Create);
		// The first collected object is taken as the stored link; if no row reached the listener,
		// get(0) throws IndexOutOfBoundsException.
		return (User2Area) impl.result.get(0);
	}
	
	public void delete(User2Area u2a){
		super.delete(deleteSQL(u2a));
	}
	
	public void delete(User user){
		super.delete(deleteSQL(user));
	}
	
	private class User2AreaImpl extends ListenerStam{

		public static final int Create = 1;
		
		private ArrayList<User2Area> result = new ArrayList<User2Area>();
		
		@Override
		public boolean message(int method, DbRowResult row) {
			boolean b = true;
			switch( method){
			
			case Create:
				result.add( new User2Area( row));
				break;
			default:
				b = false;
			}
			
			return b;
		}

		@Override
		public boolean messageCreate(int method, String[] table) {
			boolean b = true;
			switch( method){
			
			case Create:
				message( method, new DbRowResult( table));
				break;
			default:
				b = false;
			}
			return b;
		}
 
	}
}
