/*
 * Keeps one shared UserStore whose list is filled once from UserDAO.list on the first getDefault
 * call; values returns that same internal list.
 */
package DAO;

import STAM.BaseObject.User;

import java.util.ArrayList;
import java.util.List;

public class UserStore {

	private static UserStore instance;
	private ArrayList<User> store = new ArrayList<User>();
	
	public static UserStore getDefault(){
		if( instance == null) {
			instance = new UserStore();
			for( User user : new UserDAO().list()){
				instance.store.add( user);
			}
		}
		return instance;
	}
	
	public List<User> values(){
		return store;
	}
}
