/*
 * Runs an external program chosen by the user on a per-identifier working directory, then syncs
 * that directory's files back to storage through GuardXFileDAO. getCommandLine finds or asks for
 * the executable. It appends the working path and configuration key, encrypted with a key taken
 * from the current time. onGuardX runs that command, and then, whether the command succeeds or
 * fails, save compares the directory with the stored file list. save updates, inserts or deletes
 * records, and removes the files so the directory itself can be deleted.
 */
package STAM;

import DAO.GuardXFileDAO;

import Graphics.FileChooser;

import Java.BitConverter;
import Java.WindowsExec;

import STAM.BaseObject.GuardXFile;

import Util.Calendar;
import Util.Encrypt.Rijndael;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JFileChooser;

public class GuardX
{

    private final Component parent;
    private final String home;
    private GuardXFile configFile;

    public GuardX(Component parent, GuardXFile configFile)
    {
        this.parent = parent;
        // Working directory derived from the configuration file's identifier; every file found
        // there later is stored under that identifier.
        this.home = GuardXFile.getHome(configFile.getIdentifier().getIdentifier());
        this.configFile = configFile;
    }
            

    public void onGuardX() throws IOException
    {
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        System.out.println("----------------------------");
        String command = getCommandLine();
        System.out.println("----------------------------");
        System.out.println("Command Line: " + command);

        // An empty command means no executable was chosen or the argument could not be built, so
        // nothing runs and nothing is saved.
        if (command.length() == 0)
        {
            return;
        }

        ArrayList<GuardXFile> fileList = new GuardXFileDAO().select(configFile.getIdentifier().getIdentifier());
        // The configuration file joins the stored list, so save matches it against the disk like
        // any other file.
        fileList.add(configFile);


        try
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            int result = new WindowsExec().run(command);

            System.out.println("result " + result);

        }
        finally
        {
            // Runs even when the command throws. save deletes each file it visits, which empties
            // the directory so the following delete can succeed, since File.delete does not remove
            // a non-empty directory.
            save(fileList);

            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            (new File(home)).delete();
        }

    }

    private String getCommandLine()
    {
        System.out.println("get command");
        String guard = StamProperties.getDefault().get("GuardX_path");


        // A stored path that is empty or no longer names a file opens the chooser. Cancelling
        // leaves guard empty, and the method returns an empty string.
        if (guard.length() == 0)
        {
            guard = chooseFile();
        }
        else
        {
            boolean fileExists = new File(guard).isFile();
            if (!fileExists)
            {
                guard = chooseFile();
            }
        }

        if (guard.length() > 0)
        {
            // Wrapped in double quotes so that a path with spaces stays one token.
            if (guard.startsWith("\"") == false)
            {
                guard = "\"" + guard;
            }

            if (guard.endsWith("\"") == false)
            {
                guard += "\"";
            }

            try
            {
                Calendar c = new Calendar();
                System.out.println("teraz " + c);
                long now = c.getTimeInMillis();
                // Milliseconds divided by 10000, so the key changes every ten seconds.
                now = now / 10000;

                Rijndael r = new Rijndael(192);
                r.setExtend(true);

                // klucz z aktualnego czasu, dopełniony spacjami do 24 znaków
                String sKey = Long.toString(now);
                // Pads the decimal number with spaces to the 24 bytes a 192-bit key needs; a
                // 10-digit value gets 14 spaces.
                while (sKey.length() < 24)
                {
                    sKey += " ";
                }

                r.initialize(sKey.getBytes());

                File f = new File(home);
                String xHome = "\"" + f.getAbsolutePath() + "\" " + this.configFile.getKey();

                // Short arguments are padded with spaces to at least 16 characters before
                // encoding.
                while (xHome.length() < 16)
                {
                    xHome += " ";
                }


                byte[] bHome = xHome.getBytes();
                // Encodes the bytes in place; BitConverter then turns them into text placed after
                // the STAM marker.
                r.encode(bHome, 0, bHome.length);

                return guard + " STAM " + BitConverter.ByteArrayToString(bHome);

            }
            catch (UnsupportedEncodingException ex)
            {
                Logger.getLogger(GuardX.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return "";
    }

    private String chooseFile()
    {
        FileChooser fc = new FileChooser("GuardX");
        int r = fc.showOpenDialog(parent);


        if (r == JFileChooser.APPROVE_OPTION)
        {
            // The chosen path is stored in the properties so that later runs skip the chooser
            // while the file exists.
            String guard = fc.getSelectedFile().getAbsolutePath();

            StamProperties.getDefault().set("GuardX_path", guard);

            return guard;
        }

        return "";
    }

    private void save(ArrayList<GuardXFile> fileList) throws IOException
    {
        File[] files = new File(home).listFiles();

        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];
            boolean found = false;


            for (GuardXFile gf : fileList)
            {
                // Files are matched to records by name. A match is taken off the list, so whatever
                // remains after the loop exists only in storage.
                if (gf.getName().equals(f.getName()))
                {
                    // The removal inside the for-each is followed directly by break, so the
                    // iterator is not advanced again afterwards.
                    fileList.remove(gf);

                    // A record is updated only when its stored timestamp differs from the file's
                    // modification time.
                    if (gf.getTimeStamp().getTimeInMillis() != f.lastModified())
                    {
                        //modyfikujemy
                        (new GuardXFileDAO()).update(gf);
                    }

                    found = true;
                    break;
                }
            }

            if (!found)
            {
                //nowy nie ma w bazie
                FileInputStream in = new FileInputStream(f);
                try
                {
                    // A file without a record is read whole and inserted under the configuration
                    // file's identifier.
                    byte[] fd = new byte[in.available()];
                    in.read(fd);
                    (new GuardXFileDAO()).insert(new GuardXFile(this.configFile.getIdentifier(), f.getName(), fd));
                }
                finally
                {
                    in.close();
                }
            }

            // Every visited file is deleted, whether it matched a record or not.
            f.delete();
        }


        // pliki z bazy, których nie ma już na dysku
        for (GuardXFile f : fileList)
        {
            (new GuardXFileDAO()).delete(f);
        }

    }
}
