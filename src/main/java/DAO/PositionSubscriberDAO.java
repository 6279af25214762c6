/*
 * Stores and reads subscriber positions on the map in the mapsMain table. update writes the
 * subscriber id with the x and y of its Point, and the list methods read every position or only
 * those of subscribers in the user's areas, building a PositionSubscriber per row through the
 * inner listener.
 */
package DAO;

import STAM.BaseObject.PositionSubscriber;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.User;
import STAM.DbRowResult;
import STAM.ListenerStam;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class PositionSubscriberDAO extends DAO_2
{
	/**
	 * INSERT OR REPLACE lets a repeated save overwrite a row that clashes on a unique key instead
	 * of failing; values are id, x, y in column order.
	 */
	private String updateSQL(Subscriber subscriber)
	{
		Point p = subscriber.getPosition();
		return String.format("INSERT OR REPLACE INTO mapsMain VALUES('%d', '%d', '%d');", subscriber.getId(), p.x,
				p.y);
	}

	private String getSQL(Subscriber subscriber)
	{
		return String.format("SELECT * FROM MapsMain WHERE abonent_id=%d;", subscriber.getId());
	}

	private String listSQL()
	{
		return "SELECT * FROM MapsMain";
	}

	private String listSQL(User user)
	{
		return String.format(
				"SELECT m.* FROM mapsMain m INNER JOIN Abonent s INNER JOIN Subscriber2area s2a INNER JOIN User2Area u2a ON (m.abonent_id=s.abonent_id AND s.abonent_id = s2a.subscriber_id  and s2a.area_id=u2a.area_id) WHERE u2a.user_id='%d';",
				user.getId());
	}

	/**
	 * Zapisuje pozycje abonenta na mapie systemu (tablica stanow).
	 */
	public void update(Subscriber subscriber)
	{
		super.update(updateSQL(subscriber));
	}

	public List<PositionSubscriber> list()
	{
		PositionImpl impl = new PositionImpl();
		super.select(impl, listSQL(), 1);
		return impl.result;
	}

	public List<PositionSubscriber> list(User u)
	{
		PositionImpl impl = new PositionImpl();
		super.select(impl, listSQL(u), 1);
		return impl.result;
	}

	/**
	 * Builds one PositionSubscriber per method-1 row and returns false for other methods.
	 */
	private class PositionImpl extends ListenerStam
	{
		public static final int Create = 1;
		private ArrayList<PositionSubscriber> result = new ArrayList<PositionSubscriber>();

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case Create:
				result.add(new PositionSubscriber(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
