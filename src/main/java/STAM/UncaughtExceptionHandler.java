/*
 * Writes uncaught exceptions to a log file through java.util.logging. The constructor attaches an
 * appending file handler with CustomFormatter to the class's named logger. Each uncaught exception
 * is then logged at SEVERE through that logger, and the formatter turns the record into a
 * timestamped header followed by the stack trace.
 */
package STAM;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{

    public UncaughtExceptionHandler() {
        try {
            // Appends to UncaughtException.log in the working directory. Every new instance adds
            // one more handler to the same logger, so each record is written once per handler.
            FileHandler fh = new FileHandler("UncaughtException.log", true);
            fh.setFormatter(new CustomFormatter());
            Logger.getLogger(UncaughtExceptionHandler.class.getName()).addHandler(fh);

        } catch (IOException ex) {

            Logger.getLogger(UncaughtExceptionHandler.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {

            Logger.getLogger(UncaughtExceptionHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
	@Override
	public void uncaughtException(Thread t, Throwable e) {

		// Logged with a null message, so the formatter's message field prints as null.
		Logger.getLogger(UncaughtExceptionHandler.class.getName()).log(Level.SEVERE, null, e);
	}

/**
 * Inner class, so it can only be created from an instance of the enclosing handler.
 */
class CustomFormatter extends Formatter {

    @Override
    public String format(LogRecord rec) {
        StringBuffer output = new StringBuffer();
        StringWriter stringWriter = new StringWriter(256);
        PrintWriter ps = new PrintWriter(stringWriter, true);
        // Requires a record carrying a Throwable. The records this class logs always have one, but
        // a record without one would throw here.
        rec.getThrown().printStackTrace(ps);

        // Only arguments 1, 4 and 5 appear in the pattern. The thread ID is zero-padded to four
        // digits, so ID 7 becomes 0007, and the time ends in milliseconds.
        String head = String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS:%1$tL ID:%4$04d %5$s\r\n",
             					   rec.getMillis(), 			//%1$
        						   rec.getSourceClassName(),	//%2$
        						   rec.getLevel(),				//%3$
        						   rec.getThreadID(),			//%4$04d
        						   rec.getMessage());			//%5$s

        output.append(head);
        output.append(stringWriter.toString());
        // Dashed line with Windows line endings separating one entry from the next.
        output.append("\r\n------------------------------------------\r\n");

        return output.toString();
    }
}

}
