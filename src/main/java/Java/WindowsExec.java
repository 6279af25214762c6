package Java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Klasa uruchamia proces w tle
  */
public class WindowsExec {

    /**
     * Stała tekst
     */
    public final String WIN_FLAG = "url.dll,FileProtocolHandler";

    /**
     * Stała tekst
     */
    public final String WIN_PATH = "rundll32";

    /**
     * Metoda otwiera podany plik domyslnym programem systemu Windows
     * @param fileName Sciezka do pliku
     */
    public void runInBackground(String fileName) {

        try {
            // Backslashes become forward slashes before the path goes to rundll32.
            fileName=fileName.replace("\\", "/");
            String cmd = null;

            cmd = String.format("%s %s \"%s\"", WIN_PATH, WIN_FLAG, fileName);

            System.out.println("Windows exec " + cmd);
            // This does not wait for the started process, and its output is never read.
            Runtime.getRuntime().exec(cmd);

        } catch (IOException ex) {
            Logger.getLogger(WindowsExec.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

     /**
     * Metoda uruchamia podane polecenie i czeka na jego zakonczenie
     * @param cmd Polecenie
     * @return Kod wyjscia procesu lub -1 po przerwaniu oczekiwania
     */
    public int run(String cmd) throws IOException {

        try {
            // Every backslash in the whole command line, arguments included, is replaced.
            cmd=cmd.replace("\\", "/");           

            Process p= Runtime.getRuntime().exec(cmd);
            // Both output streams are read to their end, the error stream on a thread of its own, so a
            // process that writes much can't block on a full pipe. Then waits until the process exits.
            new Thread(() -> drain(p.getErrorStream())).start();
            drain(p.getInputStream());
            return  p.waitFor();

        } catch (InterruptedException ex) {
            Logger.getLogger(WindowsExec.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Reached only after an interrupt. A process that really exits with -1 looks the same to
        // the caller.
        return -1;

    }

    /**
     * Metoda czyta strumien do konca i pomija to, co przeczytala
     * @param in Strumien wyjscia procesu
     */
    private static void drain(InputStream in) {
        try {
            in.transferTo(OutputStream.nullOutputStream());
        } catch (IOException ex) {
            Logger.getLogger(WindowsExec.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
