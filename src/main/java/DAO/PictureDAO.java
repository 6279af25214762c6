/*
 * Lists map pictures from the Maps table, reading only id, owner subscriber and description. The
 * per-subscriber query yields MapOld objects, while the two fast queries, for all maps or only
 * those a user may see, yield Picture objects. Each query runs through the inherited select with a
 * listener that builds one object per row of method 1.
 */
package DAO;

import STAM.BaseObject.MapOld;
import STAM.BaseObject.Picture;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;

import java.util.ArrayList;
import java.util.List;

public class PictureDAO extends DAO_2
{
	public static String listSQL(int id)
	{
		return String.format(
				"SELECT id, abonent_id, desc FROM Maps WHERE abonent_id='%d' ORDER BY abonent_id, desc;", id);
	}

	public static String listFastSQL()
	{
		return "SELECT id, abonent_id, desc FROM Maps ORDER BY abonent_id, desc;";
	}

	/**
	 * Keeps only maps of subscribers assigned, through Subscriber2area and User2Area, to an area
	 * of the given user.
	 */
	public static String listFastSQL(User user)
	{
		return String.format(
				"SELECT m.id, m.abonent_id, m.desc FROM maps m INNER JOIN Abonent s INNER JOIN Subscriber2area s2a INNER JOIN User2Area u2a ON (m.abonent_id=s.abonent_id AND s.abonent_id = s2a.subscriber_id  and s2a.area_id=u2a.area_id) WHERE u2a.user_id='%d';",
				user.getId());
	}

	public List<MapOld> list(int subscriberId)
	{
		PictureOldImpl impl = new PictureOldImpl();
		super.select(impl, listSQL(subscriberId), 1);
		return impl.result;
	}

	public List<Picture> listFast()
	{
		PictureImpl impl = new PictureImpl();
		super.select(impl, listFastSQL(), 1);
		return impl.result;
	}

	public List<Picture> listFast(User user)
	{
		PictureImpl impl = new PictureImpl();
		super.select(impl, listFastSQL(user), 1);
		return impl.result;
	}

	private class PictureOldImpl extends ListenerStam
	{
		public static final int Create = 1;
		private ArrayList<MapOld> result = new ArrayList<MapOld>();

		public PictureOldImpl()
		{
		}

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case Create:
				result.add(new MapOld(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}

	/**
	 * Appends a Picture for each row under method 1 and returns false for other methods; the list
	 * is empty when no rows come.
	 */
	private class PictureImpl extends ListenerStam
	{
		public static final int Create = 1;
		private ArrayList<Picture> result = new ArrayList<Picture>();

		public PictureImpl()
		{
		}

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case Create:
				result.add(new Picture(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
