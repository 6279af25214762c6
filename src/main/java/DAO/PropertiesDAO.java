/*
 * Keeps key and value settings in the Properties table. Reads queue a myTask with instruction 1001
 * and the PropertiesImpl listener, whose rows Builder turns into Properties; writes queue
 * instruction 2 with a REPLACE statement. The nested Cached subclass loads a set of keys once in
 * its constructor and then answers get_ from memory, falling back to a default value the same way
 * the uncached get_ does.
 */
package DAO;

import STAM.BaseObject.Properties;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.Logger;
import STAM.myTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PropertiesDAO extends DAO_2
{
	public static class Cached extends PropertiesDAO
	{
		private HashMap<String, Properties> cache = new HashMap<String, Properties>();

		/**
		 * An empty key array loads every property; when no rows are delivered the list is null and
		 * the cache stays empty.
		 */
		public Cached(String[] keys)
		{
			ArrayList<Properties> list = get(keys);
			if (list != null)
			{
				for (Properties p : list)
					cache.put(p.getKey(), p);
			}

		}

		@Override
		public Properties get_(String key, String defaultValue)
		{
			Properties p = cache.get(key);
			if (p == null && defaultValue != null)
				p = new Properties(key, defaultValue);
			return p;
		}

		private ArrayList<Properties> get(String[] keys)
		{
			final PropertiesImpl impl = new PropertiesImpl();
			myTask task = new myTask();
			task.setInstruction(1001);
			task.setMessageCreate(impl, 1);

			if (keys.length == 0)
			{
				String sql = "SELECT key, value FROM Properties;";
				task.setArgv(sql);
			}
			else
			{
				// Builds an IN list with each key quoted and escaped, e.g. keys a and b give WHERE
				// key IN ('a','b');.
				StringBuilder sql = new StringBuilder("SELECT key, value FROM Properties p WHERE key IN ");
				sql.append("(");
				for (int i = 0; i < keys.length; i++)
				{
					if (i > 0)
						sql.append(",");
					sql.append("'");
					sql.append(sqlText(keys[i]));
					sql.append("'");
				}
				sql.append(");");
				task.setArgv(sql.toString());
			}

			addTask(task);
			return impl.properties;
		}
	}

	public PropertiesDAO()
	{
	}

	private String get(final String key)
	{
		return String.format("SELECT key, value FROM Properties p WHERE key='%s';", sqlText(key));
	}

	private static String sqlText(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * REPLACE overwrites a row that clashes on a unique key instead of failing, so set serves new
	 * and existing keys alike.
	 */
	private String insertOrRepleace(final String key, final String value)
	{
		return String.format("REPLACE INTO Properties (key, value) VALUES ('%s', '%s')", sqlText(key),
				sqlText(value));
	}

	public void setServerLocale(Locale l)
	{
		set("Server_language", l.toString());
	}

	/**
	 * Reads Server_language and splits it at fixed positions, e.g. pl_PL gives language pl and
	 * country PL. A value shorter than five characters throws, the exception is logged and the JVM
	 * default locale is returned, as it is when no row exists.
	 */
	public Locale getServerLocale()
	{
		PropertiesImpl impl = new PropertiesImpl();

		Locale l = Locale.getDefault();
		try
		{
			myTask task = new myTask();
			task.setInstruction(1001);
			task.setMessageCreate(impl, 1);
			task.setArgv(get("Server_language"));

			addTask(task);

			if (impl.properties != null)
			{
				Properties p = impl.getFirst();
				String lang = p.getValue().substring(0, 2);
				String country = p.getValue().substring(3, 5);
				l = new Locale(lang, country);
			}
		}
		catch (Exception ex)
		{
			Logger.log(ex);
		}
		return l;
	}

	public Properties get_(String key, String defaultValue)
	{
		PropertiesImpl impl = new PropertiesImpl();
		myTask task = new myTask();
		task.setInstruction(1001);
		task.setMessageCreate(impl, 1);
		task.setArgv(get(key));

		addTask(task);

		Properties prop = impl.getFirst();
		if (prop == null && defaultValue != null)
			prop = new Properties(key, defaultValue);
		return prop;
	}

	public void set(Properties p)
	{
		this.set(p.getKey(), p.getValue());
	}

	public void set(String key, String value)
	{
		myTask task = new myTask();
		task.setInstruction(2);
		task.setArgv(insertOrRepleace(key, value));
		addTask(task);
	}

	class PropertiesImpl extends ListenerStam
	{
		public static final int Create = 1;
		/**
		 * Stays null until the first row arrives, which callers read as no result.
		 */
		private ArrayList<Properties> properties = null;

		public PropertiesImpl()
		{
		}

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case Create:
				if (this.properties == null)
					this.properties = new ArrayList<Properties>();
				this.properties.add(new Builder().create(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}

		Properties getFirst()
		{
			if (this.properties != null && this.properties.size() >= 1)
				return this.properties.get(0);
			return null;
		}
	}

	class Builder
	{
		/**
		 * Two successive getString calls give key then value, matching the key, value column order
		 * of every SELECT here.
		 */
		Properties create(DbRowResult row)
		{
			Properties p = new Properties();
			p.setKey(row.getString());
			p.setValue(row.getString());
			return p;
		}
	}
}
