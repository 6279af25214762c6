/*
 * Adapter for ListenerDefaultStam whose methods all return false, so subclasses override only the
 * messages they handle. It adds a database-row callback with the same false default. IntegerImpl
 * is one such subclass, which reads a single integer from a row.
 */
package STAM;

import java.util.Vector;

public abstract class ListenerStam implements ListenerDefaultStam {

	@Override
	public boolean messageCreate(int id, String[] p0) {
		return false;
	}	
	
	@Override
	public boolean messageCreate(int id, byte[] p0, Object p1) {
		return false;
	}

	@Override
	public boolean messageCreate(int id, Vector p0) {
		return false;
	}

	@Override
	public boolean messageRefresh(int id, boolean p0) {
		return false;		
	}
	
	@Override
	public boolean messageInternal(int id, Object[] p0) {
		return false;
	}
	
	/**
	 * obsługa wiersza wyniku z bazy
	 */
	public boolean message(int id, DbRowResult dbResult)
	{
		return false;
	}
	
	/**
	 * Prosta implementacja odczytująca wartość całkowitą
	 */
	public static class IntegerImpl extends ListenerStam
	{
		/**
		 * odczyt wartości całkowitej
		 */
		public final static int Create = 1;
		
		/**
		 * Stays -1 until a Create message arrives.
		 */
		private int value = -1;
		
		@Override
		public boolean message(int id, DbRowResult dbResult)
		{
			// Only id Create is handled: it parses the row as an integer and returns true. Any
			// other id returns false without touching value.
			boolean ret = true;
			
			switch (id)
			{
			case Create:
				value = dbResult.parseInteger();
				break;
			default:
				ret = false;				
			}
			
			return ret;
		}
		public int getValue()
		{
			return value;
		}
		public void setValue(int value)
		{
			this.value = value;
		}
	}
}
