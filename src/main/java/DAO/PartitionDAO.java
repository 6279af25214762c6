/*
 * Reads and changes partition rows of tableZone. Queries are built as SQL strings and run through
 * the inherited select with one of two row listeners, which turn each row delivered under method 1
 * into a Partition or, for the unfiltered list, a PartitionNew. Writes run no SQL here: insert,
 * update and delete each queue a myTask with instruction 11 whose argument array starts with the
 * verb, so the handler of that instruction builds the statement.
 */
package DAO;

import STAM.BaseObject.Identifier;
import STAM.BaseObject.Partition;
import STAM.BaseObject.PartitionNew;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;

public class PartitionDAO extends DAO_2
{
	private static String listSQL()
	{
		return String.format("SELECT * FROM tableZone;");
	}

	/**
	 * Keeps only partitions whose station belongs to a subscriber in an area linked to the user,
	 * joining stations, subscribers and the two area link tables.
	 */
	private static String listSQL(final User user)
	{
		return String.format(
				"SELECT p.* FROM tableZone p INNER JOIN Stacje i INNER JOIN Abonent s INNER JOIN Subscriber2area s2a INNER JOIN User2Area u2a ON (p.ident = i.ident AND i.abonent_id=s.abonent_id AND s.abonent_id = s2a.subscriber_id  and s2a.area_id=u2a.area_id) WHERE u2a.user_id='%d';",
				user.getId());
	}

	public static String get(ArrayList<Integer> identAL)
	{
		return String.format("SELECT * from tableZone WHERE %s ORDER BY ident, SS;", getWhere(identAL, "ident"));
	}

	public static String getAll(int subscriberId)
	{
		return String.format(
				"SELECT z.* FROM tableZone z INNER JOIN stacje s ON (z.ident=s.ident) WHERE s.abonent_id=%d ORDER BY z.ident, z.SS;",
				subscriberId);
	}

	public static String listSQL(final Identifier identifier)
	{
		return String.format("SELECT z.* FROM tableZone z WHERE z.ident=%d ORDER BY z.SS;", identifier.getIdentifier());
	}

	/**
	 * Text fields go through sqlText so an embedded quote is doubled, and the numeric fields are
	 * written as quoted literals.
	 */
	public static String insertSQL(final Partition p)
	{
		return String.format(
				"INSERT INTO TableZone (ident, SS, desc, stateZone, stateZoneDef, state) VALUES ('%d', '%s', '%s', '%d', '%d', '%d');",
				p.getIdentifierInt(), sqlText(p.getSS()), sqlText(p.getDesc()), p.getStateZone(), p.getStateZoneDef(),
				p.getStateRT());
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
	 * becomes it''s; a null value becomes the text null.
	 */
	private static String sqlText(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}


	public void delete(Partition o)
	{
		String[] args = new String[] { "DELETE", Integer.toString(o.getIdentifierInt()), o.getSS() };
		myTask task = new myTask();
		task.setInstruction(11);
		task.setArgv(args);
		addTask(task);
	}

	public void insert(Partition n)
	{
		String[] args = new String[] { "INSERT", Integer.toString(n.getIdentifierInt()), n.getSS(), n.getDesc(),
				Integer.toString(n.getStateZoneDef()) };
		myTask task = new myTask();
		task.setInstruction(11);
		task.setArgv(args);
		addTask(task);
	}

	/**
	 * Argument order is verb, new ident, old ident, old SS, new SS, new description, new default
	 * zone state, so old and new ident and SS travel side by side.
	 */
	public void update(Partition o, Partition n)
	{
		String[] args = new String[] { "UPDATE", Integer.toString(n.getIdentifierInt()),
				Integer.toString(o.getIdentifierInt()), o.getSS(), n.getSS(), n.getDesc(),
				Integer.toString(n.getStateZoneDef()) };
		myTask task = new myTask();
		task.setInstruction(11);
		task.setArgv(args);
		addTask(task);
	}

	public List<Partition> list(int subscriberId)
	{
		PartOldImpl impl = new PartOldImpl();
		super.select(impl, getAll(subscriberId), 1);
		return impl.result;
	}

	public List<Partition> list(final Identifier identifier)
	{
		PartOldImpl impl = new PartOldImpl();
		super.select(impl, listSQL(identifier), 1);
		return impl.result;
	}

	public List<Partition> list(final User user)
	{
		PartOldImpl impl = new PartOldImpl();
		super.select(impl, listSQL(user), 1);
		return impl.result;
	}

	public List<PartitionNew> list()
	{
		PartitionImpl impl = new PartitionImpl();
		super.select(impl, listSQL(), 1);
		return impl.result;
	}

	/**
	 * Collects one Partition per row of method 1 and refuses any other method by returning false;
	 * the list stays empty if no rows arrive.
	 */
	private class PartOldImpl extends ListenerStam
	{
		public static final int Create = 1;
		private ArrayList<Partition> result = new ArrayList<Partition>();

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case Create:
				result.add(new Partition(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}

	private class PartitionImpl extends ListenerStam
	{
		public static final int Create = 1;
		private ArrayList<PartitionNew> result = new ArrayList<PartitionNew>();

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case Create:
				result.add(new PartitionNew(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
