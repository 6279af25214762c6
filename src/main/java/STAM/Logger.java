/*
 * Static-only wrapper around java.util.logging. When the class loads, it configures a logger named
 * STAM-2 that appends every level to exceptions.log in the working directory, and the log methods
 * send records to it. CustomFormatter writes each record as a timestamp line, the message, the
 * stack frames of any attached throwable one per line, and a dashed separator.
 */
package STAM;

import Util.Calendar;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * <br>
 * logger
 */
public class Logger
{

    static java.util.logging.Logger defaultLogger;

    /**
     * Statyczne ustawianie handlera logerów.
     */
    static
    {
        try
        {
            defaultLogger = java.util.logging.Logger.getLogger("STAM-2");
            // The true argument appends to an existing file instead of replacing it.
            FileHandler handler = new FileHandler("exceptions.log", true);
            handler.setFormatter(new CustomFormatter());
            defaultLogger.setLevel(Level.ALL);
            defaultLogger.addHandler(handler);
        }
        catch (IOException ex)
        {
            // If the handler cannot be created, the error goes to a separate named logger.
            // defaultLogger is already assigned by then, so later log calls still reach it, only
            // without the file.
            getLogger("GastroLab").log(Level.SEVERE, null, ex);
        }
        catch (SecurityException ex)
        {
            getLogger("GastroLab").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * logowanie wyjątków
     */
    public static void log(Throwable thrown)
    {
        // Exceptions are logged at SEVERE with no message.
        log(Level.SEVERE, null, thrown);
    }

    /**
     * Logowanie komunikatów na określonym poziomie
     */
    public static void log(Level level, String msg, Throwable thrown)
    {
        defaultLogger.log(level, msg, thrown);
    }

    public static java.util.logging.Logger getLogger(String className)
    {
        return java.util.logging.Logger.getLogger(className);
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private Logger()
    {
    }

    static class CustomFormatter extends Formatter
    {

        @Override
        public String format(LogRecord rec)
        {

            StringBuffer x = new StringBuffer();
            x.append(new Calendar().toString());
            x.append('\n');
            // A null message, as from log(Throwable), is appended as the text null.
            x.append(rec.getMessage());


            if (rec.getThrown() != null)
            {
                // Only the frames are written, not the exception's class or message.
                StackTraceElement[] stack = rec.getThrown().getStackTrace();

                for (int i = 0; i < stack.length; i++)
                {
                    x.append(stack[i].toString());
                    x.append('\n');
                }
            }

            x.append("-----------------------------------\n");
            return x.toString();
        }
    }
}
