/*
 * Reads and writes reactions to events in the Reakcje table. Reactions of one event, or of all
 * events matched by a FilterEvent, are loaded by queuing a myTask with the ReactionImpl listener,
 * which builds a Reaction per row and links it to the event it was asked for. Filter queries take
 * their id list from EventDAO.subselectId and, for source 2, go with instruction 1002 and the
 * archive log id; inserts queue instruction 2. RefreshTask runs the per-event load on its own
 * thread.
 */
package DAO;

import STAM.BaseObject.Reaction;
import STAM.BaseObject.User;
import STAM.BaseObject.Zdarzenie;
import STAM.DbRowResult;
import STAM.FilterEvent;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;

public class ReactionDAO extends DAO_2
{
	/**
	 * For kind 14 the INSERT ... SELECT ... WHERE NOT IN form adds the row only when no reaction
	 * with this index exists yet, so a repeated insert adds nothing; other kinds insert
	 * unconditionally.
	 */
	private String insert(final Reaction r)
	{
		if (r.getKind() == 14)
		{
			return String
					.format("INSERT INTO reakcje (id, kiedy, kto, typ, opis, wiecej, dzialanie) SELECT %1$d, '%2$s', '%3$s', '%4$d', '%5$s', '%6$s', %7$d WHERE %1$d NOT IN (SELECT id FROM reakcje WHERE id=%d);",
							r.getIndex(), sqlText(r.getWhen().toString()), sqlText(r.getWho()), r.getKind(),
							sqlText(r.getDesc()), sqlText(r.getMoreDesc()), r.getAction(), r.getIndex());
		}
		else
			return String.format("INSERT INTO Reakcje VALUES('%d', '%s', '%s', %d, '%s', '%s', '%d');",
					r.getIndex(), sqlText(r.getWhen().toString()), sqlText(r.getWho()), r.getKind(),
					sqlText(r.getDesc()), sqlText(r.getMoreDesc()), r.getAction());
	}

	private static String sqlText(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	private String listSQL(Zdarzenie event)
	{
		return String.format("SELECT * FROM Reakcje WHERE id='%d';", event.getIndex());
	}

	/**
	 * Wraps the event subselect in an IN clause and prints the finished statement to standard
	 * output before returning it.
	 */
	private String listSQL(FilterEvent fe)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT r.* FROM Reakcje r WHERE id IN (");
		sql.append(new EventDAO().subselectId(fe, null));
		sql.append(");");
		System.out.println(sql);
		return sql.toString();
	}

	private String listSQL(FilterEvent fe, User user)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT r.* FROM Reakcje r WHERE id IN (");
		sql.append(new EventDAO().subselectId(fe, user));
		sql.append(");");
		System.out.println(sql);
		return sql.toString();
	}

	public ArrayList<Reaction> get(Zdarzenie event)
	{
		final myTask task = new myTask();
		task.setInstruction(1001);
		ReactionImpl impl = new ReactionImpl(event);
		task.setMessageCreate(impl, 1);
		task.setArgv(listSQL(event));
		addTask(task);
		return impl.reactions;
	}

	/**
	 * Source 2 sends the archive log id as the first argument beside the SQL; any exception while
	 * building or queuing the task is rethrown as DaoException.
	 */
	public ArrayList<Reaction> get_(FilterEvent filterEvent) throws DaoException
	{
		ReactionImpl impl = new ReactionImpl(null);
		try
		{
			myTask task = new myTask();
			if (filterEvent.getSource() == 2)
			{
				task.setInstruction(1002);
				task.setMessageCreate(impl, 1);
				String sId = Integer.toString(filterEvent.getArchiveLog().getId());
				String sql = listSQL(filterEvent);
				task.setArgv(sId, sql);
			}
			else
			{
				task.setInstruction(1001);
				task.setMessageCreate(impl, 1);
				task.setArgv(listSQL(filterEvent));
			}
			addTask(task);
		}
		catch (Exception ex)
		{
			throw new DaoException(ex);
		}
		return impl.reactions;
	}

	/**
	 * Same as the filter-only variant, except that the user is passed to subselectId when building
	 * the id list.
	 */
	public ArrayList<Reaction> get_(FilterEvent filterEvent, User user) throws DaoException
	{
		ReactionImpl impl = new ReactionImpl(null);
		try
		{
			myTask task = new myTask();
			if (filterEvent.getSource() == 2)
			{
				task.setInstruction(1002);
				task.setMessageCreate(impl, 1);
				String sId = Integer.toString(filterEvent.getArchiveLog().getId());
				String sql = listSQL(filterEvent, user);
				task.setArgv(sId, sql);
			}
			else
			{
				task.setInstruction(1001);
				task.setMessageCreate(impl, 1);
				task.setArgv(listSQL(filterEvent, user));
			}
			addTask(task);
		}
		catch (Exception ex)
		{
			throw new DaoException(ex);
		}
		return impl.reactions;
	}

	public void insert_(final Reaction r)
	{
		myTask task = new myTask();
		task.setInstruction(2);
		task.setArgv(insert(r));
		addTask(task, false);
	}

	public static class RefreshTask extends Thread
	{
		private Zdarzenie event;

		public RefreshTask(Zdarzenie event)
		{
			super();
			this.event = event;
		}

		/**
		 * Loads the reactions with a fresh ReactionDAO and stores the resulting list on the event.
		 */
		@Override
		public void run()
		{
			ArrayList<Reaction> list = new ReactionDAO().get(event);
			event.setArrayReaction(list);
		}

		public Zdarzenie getEvent()
		{
			return event;
		}

		public void setEvent(Zdarzenie r)
		{
			this.event = r;
		}
	}

	/**
	 * event is null for filter queries, so reactions loaded that way carry no event link.
	 */
	class ReactionImpl extends ListenerStam
	{
		public static final int Create = 1;
		private ArrayList<Reaction> reactions;
		private Zdarzenie event;

		public ReactionImpl(Zdarzenie event)
		{
			this.reactions = new ArrayList<Reaction>();
			this.event = event;
		}

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case Create:
				Reaction r = new Reaction(row);
				r.setEvent(event);
				reactions.add(r);
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
