/*
 * Builds SQL for user CID code rows of the usercodecid table and runs it through the inherited
 * select, insert and update. Reads fill a fresh UserCodeCidImpl per call, which turns every row
 * sent with code Create into a UserCidCode. A row is keyed by station ident, Q and XYZ, and
 * updates and deletes find it by those three values of the old object.
 */
package DAO;

import STAM.BaseObject.UserCidCode;
import STAM.DbRowResult;
import STAM.ListenerStam;

import java.util.ArrayList;
import java.util.List;

public class UserCodeCidDAO extends DAO_2 {
	
	public static String getAll(int subscriber_id){
		// The join keeps codes whose station belongs to the subscriber, ordered by ident, then
		// XYZ, then Q.
		return String.format("SELECT u.* FROM usercodecid u INNER JOIN stacje s ON (s.ident=u.ident) WHERE s.abonent_id=%d ORDER BY u.ident, u.XYZ, u.Q;",
				subscriber_id);
	}
	
	public static String insertSQL(UserCidCode u){
		// Only the description passes through escapeText; Q and XYZ are placed as given.
		return String.format("INSERT INTO userCodeCid VALUES('%d', '%s', '%s', '%d', '%d', '%s');", 
				u.getIdentifier().getIdentifier(), u.getCode().getQ(), u.getCode().getXYZ(), u.getCode().getTypeEvent(), 
				u.getCode().getDataType(), escapeText(u.getCode().getDescription()));
	}
	
	private static String updateSQL(UserCidCode n, UserCidCode o){
		// The WHERE uses the old object's ident, Q and XYZ, so Q and XYZ can be changed; the ident
		// itself is not rewritten.
		return String.format("UPDATE userCodeCid SET Q='%s', XYZ='%s', typ='%d', cccTyp='%d', text='%s' WHERE ident='%d' AND Q='%s' AND XYZ='%s';",
				n.getCode().getQ(), n.getCode().getXYZ(), n.getCode().getTypeEvent(), n.getCode().getDataType(), escapeText(n.getCode().getDescription()),
				o.getIdentifier().getIdentifier(), o.getCode().getQ(), o.getCode().getXYZ());
	}
	
	private static String deleteSQL(UserCidCode o){
		return String.format("DELETE FROM userCodeCid WHERE ident='%d' AND Q='%s' AND XYZ='%s';",
				o.getIdentifier().getIdentifier(), o.getCode().getQ(), o.getCode().getXYZ());
	}
	
	private static String deleteByIdentSQL(int ident){
		return String.format("DELETE FROM userCodeCid WHERE ident='%d';",
				ident);
	}
	
	private static String selectByIdentSQL(int ident){
		return String.format("SELECT * FROM usercodecid WHERE ident=%d ORDER BY ident, XYZ, Q;", ident);
	}

	public List<UserCidCode> list(int id){
		UserCodeCidImpl impl = new UserCodeCidImpl();
		super.select(impl, getAll( id), UserCodeCidImpl.Create);
		return impl.result;
	}
	
	public List<UserCidCode> listByIdent(int ident){
		UserCodeCidImpl impl = new UserCodeCidImpl();
		super.select(impl, selectByIdentSQL(ident), UserCodeCidImpl.Create);
		return impl.result;
	}
	
	public void insert(UserCidCode u){
		super.insert(insertSQL(u));
	}
	
	public void update(UserCidCode n, UserCidCode o){
		super.update(updateSQL(n, o));
	}

	/**
	 * The DELETE text for one code row is handed to the inherited update.
	 */
	public void delete(UserCidCode o){
		super.update(deleteSQL(o));
	}
	
	/**
	 * Removes every code belonging to one station ident.
	 */
	public void deleteByIdent(int ident){
		super.update(deleteByIdentSQL(ident));
	}
	
	private class UserCodeCidImpl extends ListenerStam{

		public static final int Create = 1;

		private ArrayList<UserCidCode> result = new ArrayList<UserCidCode>();
		
		@Override
		public boolean message(int method, DbRowResult row) {
			boolean b = true;
			switch( method){
			
			case Create:
				result.add( new UserCidCode( row));
				break;
			default:
				b = false;
			}
			
			return b;
		}
		
	}
	
	
}
