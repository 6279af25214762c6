/*
 * Sends messages to a java.util.logging logger that appends them to DebugLogger.log in a one-line
 * format, and getDefault returns one instance created when the class loads. Logger.getLogger
 * returns the same logger for the same name, so all instances share it.
 */
package SOLVANO.debug;

import SOLVANO.DialogHandle;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class DebugLogger {
    private Logger logger = Logger.getLogger("DebugLogger");
    private FileHandler fh;
    private static DebugLogger defaultLogger = new DebugLogger();

    public DebugLogger() {
        try {
            // Append mode keeps earlier runs' records. If opening fails, fh stays null and no
            // handler is added below.
            fh = new FileHandler("DebugLogger.log", true);
            fh.setFormatter(new CustomFormatter());
        } catch (IOException ex) {
            Logger.getLogger(DialogHandle.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(DialogHandle.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Level ALL means the logger itself filters out no records.
        logger.setLevel(Level.ALL);
        if (fh != null) {
            logger.addHandler(fh);
        }
    }
    public static DebugLogger getDefault() {
        return defaultLogger;
    }
    public void log(Level level, String msg) {
        logger.log(level, msg);
    }

    class CustomFormatter extends Formatter {

        @Override
        public String format(LogRecord rec) {
            // Prints year-month-day hour:minute:second:millis, then "ID:" with the thread ID
            // zero-padded to four digits (e.g. ID:0001), then the raw message and CR LF; the
            // source class and level are passed in but the pattern does not use them.
            return String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS:%1$tL ID:%4$04d %5$s\r\n",
                rec.getMillis(),
                rec.getSourceClassName(),
                rec.getLevel(),
                rec.getThreadID(),
                rec.getMessage());

        }
    }
}
