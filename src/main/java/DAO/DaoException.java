/*
 * Checked exception for DAO failures, built from a message or a wrapped cause.
 */
package DAO;

/**
 * Błąd w warstwie DAO
 */
public class DaoException extends Exception
{

    public DaoException(String message)
    {
        super(message);
    }

    
    public DaoException(Exception ex)
    {
        super(ex);
    }
}
