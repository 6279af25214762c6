/*
 * Holds a current password plus the new and confirmation entries of a password-change form. The
 * constructor copies one value into all three, so an untouched form already passes the match
 * check. toString shows a fixed mask rather than the text, and getInputDataException validates the
 * entries by throwing InputDataException.
 */
package STAM;

import FenteVex.InputDataException;

/**Klasa pomocnicza do obsługi obiektów haseł*/


public class StringPassword_
{
    
    private String password;
    private String newPassword;
    private String confirmNewPassword;
    /**
     * Minimum length required of both the current and the new password.
     */
    private static final int MIN_LEN = 3;
   
    public StringPassword_(String password)
    {
        this.password = password;
        this.newPassword = password;
        this.confirmNewPassword = password;
    }
    
    @Override
    public String toString()
    {
        String ret;
        if(password == null)
            ret = "";
        else if(password.length() == 0)
            ret = "";
        else
        {
           // The mask length is fixed, so it does not reveal the real password length.
           ret = "••••••••";
        }
        return ret; 
    }
    
    
    public String getPassword()
    {
        return password;
    }

    /**
     * A value starting with "*" leaves the stored password unchanged.
     */
    public void setPassword(String password)
    {
        if( !password.startsWith("*") )
        {
            this.password = password;
        }
    }

    public String getNewPassword()
    {
        return newPassword;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    public void setConfirmNewPassword(String confirmNewPassword)
    {
        this.confirmNewPassword = confirmNewPassword;
    }

    
    /**
     * Checks in order and throws on the first failure: current password under three characters,
     * new password under three, then new not equal to the confirmation. For example, a current
     * password "ab" throws with inputMessPass_1. A null current or new password causes a
     * NullPointerException here.
     */
    public void getInputDataException() throws InputDataException
    {
        if(password.length() < MIN_LEN)
        {
             throw new InputDataException("inputHeaderPass_1", "inputMessPass_1");
        }
        if(newPassword.length() < MIN_LEN)
        {
            throw new InputDataException("inputHeaderPass_1", "inputMessPass_1");
        }
        if(!newPassword.equals(confirmNewPassword))
        {
            throw new InputDataException("inputHeaderPass_1", "inputMessPass_2");
        }
       // Called only after the length and match checks above have passed.
       InputDataException.getInputError(this);
   }
}
