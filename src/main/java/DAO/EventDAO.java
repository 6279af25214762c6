/*
 * Builds SQL for current and archived events, runs it through queued tasks and collects rows
 * through EventImpl. Every event EventImpl builds from a row passes through one static EventCache
 * keyed by event index, so repeated reads of an index share one Zdarzenie that is updated in
 * place. listSQL picks the table from the filter's source and, given a user, limits rows to that
 * user's areas. insert_ writes an event, copies the stored index back and then inserts its
 * reactions. The delete methods queue DialogHandle serve requests rather than SQL.
 */
package DAO;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.DbRowResult;
import STAM.FilterEvent;
import STAM.ListenerStam;
import STAM.myTask;

import SOLVANO.DialogHandle;

import java.util.ArrayList;
import java.util.TreeMap;

public class EventDAO extends DAO_2 {

	/**
	 * Static, so every EventDAO instance shares this one cache and it outlives each query.
	 */
	private static final EventCache eventCach = new EventCache();

	public EventCache getCache() {
		return eventCach;
	}

	/**
	 * Returns the INSERT text without running it. The NULL id is followed by nineteen values whose
	 * order must match the Zdarzenie columns, with times written through toString.
	 */
	public String insert(Zdarzenie e) {
		return String.format(
				"INSERT INTO Zdarzenie VALUES (NULL, '%d', '%s', '%d', '%d', '%d', '%s', '%d', '%s', '%s', '%d', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');",
				e.getLine(), sqlText(e.getWhen().toString()), e.getIdent(),

				e.getSubId(), e.getKind(), sqlText(e.getText()), e.getServe(), sqlText(e.getWhenServe().toString()),
				sqlText(e.getWhoServe()), e.getKindIdent(),

				sqlText(e.getQ()), sqlText(e.getXYZ()), sqlText(e.getSS()), sqlText(e.getCCC()), sqlText(e.getGroup()),
				sqlText(e.getTypeCCC()), sqlText(e.getDescSS()), sqlText(e.getDescCCC()),
				sqlText(e.getSystemTime().toString())

		);
	}

	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private static String getLastArchiveEventSQL() {
		return "SELECT * FROM ArchiveEvent ORDER BY id desc LIMIT 1;";
	}

	private String listSQL(FilterEvent fe) {
		String tableName;

		// Source 0 and any unknown value read Zdarzenie; 1 and 2 both read ArchiveEvent, and
		// source 2 differs only in how get_ sends the query.
		switch (fe.getSource()) {
		case 0:
			tableName = "Zdarzenie";
			break;
		case 1:
			tableName = "ArchiveEvent";
			break;
		case 2:
			tableName = "ArchiveEvent";
			break;
		default:
			tableName = "Zdarzenie";
		}
		StringBuffer sql = new StringBuffer(String.format("SELECT z.* FROM %s z ", tableName));
		if (fe.getSubFilter() != 0)
			sql.append("INNER JOIN Abonent a ON (z.abonent_id=a.abonent_id) ");
		sql.append(String.format("%s ", fe.getWhere(tableName, "z")));
		// The inner query takes the newest rows by id and the outer query puts them back in
		// ascending order. With limit 100 and ids 1 to 500, the result is ids 401 to 500, oldest
		// first.
		if (fe.isLimit()) {
			int limit = fe.getLimitEvents();
			// gets latest TOP records
			sql.append(String.format(" ORDER BY z.id DESC LIMIT %d", limit));
			return String.format("SELECT * FROM (%s) ORDER BY id; ", sql);
		}
		sql.append(";");
		System.out.println(sql);
		return sql.toString();
	}

	public String subselectId(FilterEvent fe, User user) {
		String s;
		if (user == null)
			s = listSQL(fe);
		else
			s = listSQL(fe, user);
		// String.replace changes every occurrence, so in a limited query the inner select yields
		// only ids and the outer SELECT * passes them on. Dropping the final semicolon lets the
		// text sit inside another query.
		s = s.replace("SELECT z.*", "SELECT z.id").trim();
		if (s.endsWith(";"))
			s = s.substring(0, s.length() - 1);
		return s;
	}

	private String listSQL(FilterEvent fe, User user) {
		String tableName;

		switch (fe.getSource()) {
		case 0:
			tableName = "Zdarzenie";
			break;
		case 1:
			tableName = "ArchiveEvent";
			break;
		case 2:
			tableName = "ArchiveEvent";
			break;
		default:
			tableName = "Zdarzenie";
		}
		StringBuffer sql = new StringBuffer(String.format("SELECT z.* FROM %s z ", tableName));
		// Area joins are only added without a subscriber filter; LEFT joins keep events whose
		// subscriber has no area, which the where clause below then admits only for subscriber ids
		// 0 and -1. A subscriber filter gets the Abonent join alone, for its number or name.
		if (fe.getSubFilter() == 0) {
			sql.append("INNER JOIN Abonent a ON (z.abonent_id=a.abonent_id) ");
			sql.append("LEFT OUTER JOIN Subscriber2Area s2a ON (a.abonent_id = s2a.subscriber_id) ");
			sql.append("LEFT OUTER JOIN User2Area u2a ON (s2a.area_id=u2a.area_id) ");
		} else {
			sql.append("INNER JOIN Abonent a ON (z.abonent_id=a.abonent_id) ");
		}
		String where = fe.getWhere(tableName, "z");
		// An empty filter clause gets its own WHERE and a non-empty one is extended with AND. So
		// getWhere's text must either be empty or already start a WHERE clause.
		if (fe.getSubFilter() == 0) {
			// restrict to system events and events of areas assigned to the user
			if (where.length() == 0)
				where = " WHERE ";
			else
				where += " AND ";
			where += String.format("(z.abonent_id = 0 OR z.abonent_id=-1 OR u2a.user_id='%d') ", user.getId());
		}
		sql.append(String.format("%s ", where));
		if (fe.isLimit()) {
			int limit = fe.getLimitEvents();
			// get latest TOP records
			sql.append(String.format(" ORDER BY z.id DESC LIMIT %d", limit));
			return String.format("SELECT * FROM (%s) ORDER BY id;", sql);
		}
		sql.append(";");
		System.out.println(sql);
		return sql.toString();
	}

	public ArrayList<Zdarzenie> get_(FilterEvent filterEvent, User user) throws DaoException {
		EventImpl impl = new EventImpl();
		try {
			myTask task = new myTask();
			// Source 2 sends the archive log id and the SQL as two arguments under its own
			// instruction code; every other source sends the SQL alone. Any exception while
			// building or queuing the task is wrapped in DaoException.
			if (filterEvent.getSource() == 2) {
				task.setInstruction(1002);
				task.setMessageCreate(impl, EventImpl.Create);
				String sId = Integer.toString(filterEvent.getArchiveLog().getId());
				String sql = listSQL(filterEvent, user);
				task.setArgv(sId, sql);
			} else {
				task.setInstruction(1001);
				task.setMessageCreate(impl, EventImpl.Create);
				task.setArgv(listSQL(filterEvent, user));
			}
			addTask(task);
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
		return impl.events;
	}

	public void insert_(Zdarzenie event) {
		myTask task = new myTask();
		task.setInstruction(21);
		task.setArgv(insert(event));
		EventImpl impl = new EventImpl();
		task.setMessageCreate(impl, EventImpl.Create);
		addTask(task, true);
		// Needs at least one row back from the insert, or get(0) throws. The new index is copied
		// onto the caller's event, while reactions are attached to e, which may be the cached
		// instance.
		Zdarzenie e = impl.events.get(0);
		event.setIndex(e.getIndex());
		if (event.getArrayReaction() != null)
			for (Reaction r : event.getArrayReaction()) {
				new ReactionDAO().insert_(r);
				e.addReaction(r);
			}
	}

	public void deleteEvent(Zdarzenie event) {
		// Kind 1 maps to serve code 32. Kind 4 maps to 2 when getServeH is 0 and to 32 otherwise;
		// other kinds queue nothing.
		int kind = -1;
		if (event.getKind() == 1)
			kind = 32;
		else if (event.getKind() == 4)
			if (event.getServeH() == 0)
				kind = 2;
			else
				kind = 32;
		if (kind != -1) {
			addTask(new DialogHandle.ServeFactory().serve(event.getIndex(), kind));
		}
	}

	public void deleteAllEvent(Zdarzenie event) {
		// Kind 1 maps to serve code 16 and kind 4 to 1; other kinds queue nothing.
		int kind = -1;
		if (event.getKind() == 1)
			kind = 16;
		else if (event.getKind() == 4)
			kind = 1;

		if (kind != -1) {
			addTask(new DialogHandle.ServeFactory().serve(event.getIndex(), kind));
		}
	}

	public Zdarzenie getLastArchiveEvent() {
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setArgv(EventDAO.getLastArchiveEventSQL());
		EventImpl impl = new EventImpl();
		task.setMessageCreate(impl, EventImpl.Create);
		addTask(task, true);
		if (impl.events.size() > 0)
			return impl.events.get(0);
		return null;
	}

	class EventImpl extends ListenerStam {
		public static final int Create = 1;

		private ArrayList<Zdarzenie> events = new ArrayList<Zdarzenie>();

		public EventImpl() {
		}

		@Override
		public boolean message(int method, DbRowResult row) {
			boolean ret = true;
			switch (method) {
			case Create:
				Zdarzenie e = new Zdarzenie(row);
				// Events built from a DbRowResult get an empty reaction list before the cache
				// merge. The String[] path below does not set one.
				e.setArrayReaction(new ArrayList<Reaction>());
				Zdarzenie cached = getCache().update(e);
				if (cached != null)
					e = cached;
				events.add(e);
				break;
			default:
				ret = false;
			}
			return ret;
		}

		@Override
		public boolean messageCreate(int method, String[] table) {
			boolean ret = true;
			switch (method) {
			case Create:
				Zdarzenie e = new Zdarzenie(table);
				Zdarzenie cached = getCache().update(e);
				if (cached != null)
					e = cached;
				events.add(e);
				break;
			default:
				ret = false;
			}
			return ret;
		}

	}

	public static class EventCache {
		private TreeMap<Integer, Zdarzenie> cache = new TreeMap<Integer, Zdarzenie>();

		public EventCache() {
		}

		public Zdarzenie update(final Zdarzenie event) {
			Zdarzenie e = cache.get(event.getIndex());
			// Above 30000 entries the lowest keys go first, since TreeMap iterates in ascending
			// order, and the loop stops after 10001 removals; 30001 entries become 20000. The
			// lookup runs before trimming, so a hit whose key was trimmed is still updated and
			// returned but is no longer held.
			if (cache.size() > 30000) {
				int count = 0;
				ArrayList<Integer> keys = new ArrayList<Integer>(cache.keySet());
				for (Integer id : keys) {
					cache.remove(id);
					++count;
					System.out.println(count);
					if (count > 10000)
						break;
				}
			}
			// On a hit, the cached event takes the new data and is returned, keeping one object
			// per index. On a miss, the given event is stored and returned.
			if (e != null) {
				e.update(event);
				return e;
			} else
				cache.put(event.getIndex(), event);
			return event;
		}

		public Zdarzenie get(int id) {
			return cache.get(id);
		}
	}

}
