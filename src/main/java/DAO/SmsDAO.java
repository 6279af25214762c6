/*
 * Manages SMS rules in the SMS table, identified by GSM phone number and text. Statements are
 * built as SQL strings with text escaped by sqlText and run through the inherited insert, update,
 * delete and select, except list(int), which queues a myTask with instruction 1001 directly. Each
 * row holds phone number, text, exact flag and the four code fields Q, XYZ, SS, CCC; which code
 * fields get filled depends on the identifier type of the message's GSM.
 */
package DAO;

import STAM.BaseObject.Code;
import STAM.BaseObject.Gsm;
import STAM.BaseObject.Sms;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.List;


public class SmsDAO extends DAO_2
{
	/**
	 * Joins Tel on the phone number so SMS rows can be chosen and ordered by the station ident
	 * they belong to.
	 */
	public static String get(ArrayList<Integer> identAl)
	{
		return String
				.format("SELECT s.* FROM SMS s INNER JOIN Tel t ON (s.GSM_tel_nr=t.GSM_tel_nr) WHERE %s ORDER BY t.ident",
						getWhere(identAl, "t.ident"));
	}

	public static String getAll(int subscriberId)
	{
		return String
				.format("SELECT sms.* FROM sms INNER JOIN tel t ON (sms.GSM_tel_nr= t.GSM_tel_nr) INNER JOIN stacje s ON (t.ident= s.ident) WHERE s.abonent_id=%d;",
						subscriberId);
	}

	private String listSQL(Gsm gsm)
	{
		return String.format("SELECT * FROM sms WHERE GSM_tel_nr='%s';", sqlText(gsm.getPhoneNumber()));
	}

	private static String sqlText(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Identifier type 1 expects a Code.ContactId and fills all four code columns; any other type
	 * expects a Code.Normal whose code goes into XYZ with Q, SS and CCC empty, and a code of the
	 * other kind fails the cast with ClassCastException. The exact flag is written as true or
	 * false.
	 */
	public static String insertSQL(Sms n)
	{
		if (n.getGsm().getIdentifier().getType() == 1)
		{
			Code.ContactId ncid = (Code.ContactId) n.getCode();
			return String.format("INSERT INTO SMS VALUES('%s', '%s', '%s', '%s', '%s', '%s', '%s');", sqlText(n.getGsm()
					.getPhoneNumber()), sqlText(n.getText()), n.isExact(), sqlText(ncid.getQ()), sqlText(ncid.getXYZ()),
					sqlText(ncid.getSS()), sqlText(ncid.getCCC()));
		}
		else
		{
			Code.Normal ncode = (Code.Normal) n.getCode();
			return String.format("INSERT INTO SMS VALUES('%s', '%s', '%s', '%s', '%s', '%s', '%s');", sqlText(n.getGsm()
					.getPhoneNumber()), sqlText(n.getText()), n.isExact(), "", sqlText(ncode.getCode()), "", "");
		}
	}

	private String updateSQL(Gsm n, Gsm o)
	{
		return String.format("UPDATE SMS SET GSM_tel_nr='%s' WHERE GSM_tel_nr='%s';", sqlText(n.getPhoneNumber()),
				sqlText(o.getPhoneNumber()));
	}

	/**
	 * The old row is matched on all seven columns, so it changes only when every old value equals
	 * the stored one; both codes are cast according to the new message's identifier type.
	 */
	private String updateSQL(Sms n, Sms o)
	{
		if (n.getGsm().getIdentifier().getType() == 1)
		{
			Code.ContactId ncid = (Code.ContactId) n.getCode();
			Code.ContactId ocid = (Code.ContactId) o.getCode();
			return String
					.format("UPDATE SMS SET GSM_tel_nr='%s', smstext='%s', smsexact='%s', Q='%s', XYZ='%s', SS='%s', CCC='%s' WHERE GSM_tel_nr='%s' AND smstext='%s' AND smsexact='%s' AND Q='%s' AND XYZ='%s' AND SS='%s' AND CCC='%s';",
							sqlText(n.getGsm().getPhoneNumber()), sqlText(n.getText()), n.isExact(),
							sqlText(ncid.getQ()), sqlText(ncid.getXYZ()), sqlText(ncid.getSS()), sqlText(ncid.getCCC()),
							sqlText(o.getGsm().getPhoneNumber()), sqlText(o.getText()), o.isExact(),
							sqlText(ocid.getQ()), sqlText(ocid.getXYZ()), sqlText(ocid.getSS()), sqlText(ocid.getCCC()));
		}
		else
		{

			Code.Normal ncode = (Code.Normal) n.getCode();
			Code.Normal ocode = (Code.Normal) o.getCode();
			return String
					.format("UPDATE SMS SET GSM_tel_nr='%s', smstext='%s', smsexact='%s', Q='%s', XYZ='%s', SS='%s', CCC='%s' WHERE GSM_tel_nr='%s' AND smstext='%s' AND smsexact='%s' AND Q='%s' AND XYZ='%s' AND SS='%s' AND CCC='%s';",
							sqlText(n.getGsm().getPhoneNumber()), sqlText(n.getText()), n.isExact(), "",
							sqlText(ncode.getCode()), "", "", sqlText(o.getGsm().getPhoneNumber()), sqlText(o.getText()),
							o.isExact(), "", sqlText(ocode.getCode()), "", "");
		}
	}

	/**
	 * Removes every SMS rule of that phone number, unlike the Sms overload, which also matches the
	 * text.
	 */
	private String deleteSQL(Gsm o)
	{
		return String.format("DELETE FROM SMS WHERE GSM_tel_nr='%s'", sqlText(o.getPhoneNumber()));
	}

	private String deleteSQL(Sms o)
	{
		return String.format("DELETE FROM SMS WHERE GSM_tel_nr='%s' AND smstext='%s';",
				sqlText(o.getGsm().getPhoneNumber()), sqlText(o.getText()));
	}


	public List<Sms> list(int subscriberId)
	{
		myTask task = new myTask();
		task.setInstruction(1001);
		SmsImpl impl = new SmsImpl();
		task.setMessageCreate(impl, 1);
		task.setArgv(getAll(subscriberId));

		addTask(task);
		return impl.result;
	}

	public List<Sms> list(Gsm gms)
	{
		SmsImpl impl = new SmsImpl();
		super.select(impl, listSQL(gms), 1);
		return impl.result;
	}

	public void insert(Sms s)
	{
		super.insert(insertSQL(s));
	}


	public void update(Gsm n, Gsm o)
	{
		super.update(updateSQL(n, o));
	}

	public void update(Sms n, Sms o)
	{
		super.update(updateSQL(n, o));
	}

	public void delete(Gsm o)
	{
		super.delete(deleteSQL(o));
	}

	public void delete(Sms o)
	{
		super.delete(deleteSQL(o));
	}

	/**
	 * Appends one Sms per row under method 1; other methods return false.
	 */
	private class SmsImpl extends ListenerStam
	{
		public static final int CREATE = 1;
		private ArrayList<Sms> result = new ArrayList<Sms>();

		@Override
		public boolean message(int method, DbRowResult row)
		{
			boolean ret = true;
			switch (method)
			{
			case CREATE:
				result.add(new Sms(row));
				break;
			default:
				ret = false;
			}
			return ret;
		}
	}
}
