/*
 * A PhoneNumber that also owns SMS messages: a lazily built Smses collection whose elements get
 * this Gsm through Sms.setGsm, and a separate sms list whose iterator is passed to
 * setAllFlagDeleted when this object is flagged for deletion. Ordering is delegated to
 * PhoneNumber.
 */
package STAM.BaseObject;

import STAM.DbRowResult;

import java.util.ArrayList;

public class Gsm extends PhoneNumber implements Cloneable, Comparable<PhoneNumber>
{

    /**
     * Its rollback and commit both throw UnsupportedOperationException.
     */
    public static class Smses extends DbObjects<Sms>
    {
        public Smses(Gsm gsm) throws NoSuchMethodException
        {
            super(gsm,Sms.class.getMethod("setGsm",Gsm.class));
        }

        public void rollback()
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void commit() throws DBObjectFieldException
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
    private Smses        smses;
    private ArrayList<Sms> sms  = new ArrayList<Sms>();
    public Gsm()
    {
        super(true);
    }
    public Gsm(DbRowResult r)
    {
        super(r);
    }

    @Override
    public void setFlagDelete()
    {
        super.setFlagDelete();
        setAllFlagDeleted(sms.iterator());
    }

    public Smses getSmses()
    {
        // Created on the first call and reused afterwards; a missing setGsm(Gsm) method surfaces
        // as InternalError.
        if(smses==null)
            try
            {
                smses = new Smses(this);
            } catch (NoSuchMethodException ex)
            {
               throw new InternalError(ex.getMessage());
            }
        return smses;
    }
    public Gsm clone()
    {
        try
        {
            return (Gsm) super.clone();
        } catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }
    public int compareTo(PhoneNumber o)
    {
        return super.compareTo(o);
    }
}
