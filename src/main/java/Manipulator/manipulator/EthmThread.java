package Manipulator.manipulator;

import SyriNia.PanelMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Runs the ETHM-1 session: the handshake, then a polling loop every 250 ms that receives a 65-byte
 * frame and sends back one frame.
 */
public class EthmThread extends Thread {

    private EthmSocket ethmSocket;
    private FrameManipulator manipulator;
    private byte secure;
    private byte display[] = new byte[32];
    private ArrayList arrayCommand = new ArrayList();
    private boolean locked = false;

    /**
     * Tworzy nowy obiekt EthmThread
     *
     * @param manipulator
     */
    public EthmThread(FrameManipulator manipulator) {
        this.setManipulator(manipulator);
        this.start();
    }

    private void connect() {
    }

    /**
     * Uruchamia watek.
     * 1) Tworzy EthmSocket
     *
     * 2) Wysyla FirstFrame, czyli namierza Ethm-1
     *
     * 3) Odbiera 65 bajtow od Ethm-1
     *
     * 4) Ustawia status komunikacji na True
     *
     * 5) Wysyla pierwsza ramke do paneli manipulatora
     *
     * 6) Odebiera 65 bajtow od Ethm-1
     *
     * 7) Ustawia sekwencje paneli manipulatora
     *
     */
    @Override
    public void run() {
        try {
            // Pobiera Port
            int port = manipulator.getPort();
            // Pobiera Host
            String host = manipulator.getIp();
            // Pobiera Key
            String sKey = manipulator.getKey();
            // Pobiera Login
            String login = manipulator.getLogin();
            // Ujednolicenie Loginu
            while (login.length() < 16) {
                // The login is padded with spaces to 16 bytes so it fills bytes 5 to 20 of the
                // first frame.
                login += " ";
            }
            // Tworze klucz dla sockeeta
            byte[] key = new byte[24];
            for (int i = 0; i < key.length; i++) {
                key[i] = 0x20;
            }
            // Tworze FirstFrame
            byte[] firstFrame = new byte[22];
            System.arraycopy("STAM2".getBytes(), 0, firstFrame, 0, 5);
            System.arraycopy(login.getBytes(), 0, firstFrame, 5, 16);
            firstFrame[21] = (byte) new Random().nextInt();
            // Zawartosc klucza
            System.arraycopy(sKey.getBytes(), 0, key, 0, sKey.length());
            System.arraycopy(sKey.getBytes(), 0, key, 12, sKey.length());
            // Panel maipulatora przy probie polaczenia
            manipulator.setDisplayText(Strings.start_polaczenie_1, Strings.start_polaczenie_2);
            // Tworzy sockeeta
            this.setEthmSocket(new EthmSocket(host, port, key));
            // Wysyla FirstFrame
            this.ethmSocket.write(firstFrame, 0);
            // Odbiera 65 bajtow
            byte[] b = this.ethmSocket.read();
            // Zamien tablice na string
            String x = new String(b);
            // Jezeli ETHM-1 zajety to kilka operacji
            if (x.startsWith("Busy")) {
                // Zajety IP komputera
                String ip = String.format("%4$03d.%3$03d.%2$03d.%1$03d",
                        b[7] & 0xff, b[8] & 0xff, b[9] & 0xff, b[10] & 0xff);
                // Zajety Login
                login = new String(b, 11, 16);
                // Wysyla sygnal do panelu manipulatora
                manipulator.setDisplayText(Strings.bledy_zajety_1, login);
            } // Jezeli SECURE jest poprawnie
            else if (x.startsWith("M_ETHM-1", 1)) {
                // Status komunikacji na True
                manipulator.setConnected(true);
                // Pierwszy komunikat do panelu manipulatora
                byte[] bWrite = new byte[Strings.RESET.length];
                System.arraycopy(Strings.RESET, 0, bWrite, 0, Strings.RESET.length);
                // Bytes 1 to 8 of the outgoing frame are overwritten with the module identifier,
                // and byte 0 is kept free for the SECURE value.
                System.arraycopy(manipulator.getIdentEthm(), 0, bWrite, 1, 8);
                // wysylam komunikat do panelu.
                this.ethmSocket.write(bWrite, 0);
            } else {
                // Error ze z kluczem
                manipulator.setDisplayText(Strings.bledy_klucz_1, Strings.bledy_klucz_2);
            }
            // Petla obslugi manipulatora
            while (manipulator.isConnected()) {
                // Czekam 250 milisekund
                sleep(250);
                // Odbiera 65 bajtow
                byte[] data = this.ethmSocket.read(65);
                // IP komputera obsługującego
                String ip = String.format("%4$03d.%3$03d.%2$03d.%1$03d",
                        data[45] & 0xff, data[46] & 0xff, data[47] & 0xff, data[48] & 0xff);
                // Login komputera obsługującego
                login = new String(data, 49, 16);
                // Jeżeli inny komputer obsluguje panel
                if (!ip.equals("000.000.000.000")) {
                    PanelMessage pm;
                    if (manipulator.getGlassPane() instanceof PanelMessage) {
                        pm = (PanelMessage) manipulator.getGlassPane();
                    } else {
                        // wyswietla panel z wiadomoscia
                        pm = new PanelMessage("", "", 3);
                        // ustawia panel jako panel szklany
                        pm.setGlassPane(manipulator);
                        // przechwytuje zdarzenia myszy
                        pm.setHandleMouseEvents(true);
                    }
                    // Ustawiam komunikat
                    String mess = String.format("%s\n%s", login, ip);
                    pm.setText(Strings.TRY_CONNECT, mess);
                }
                // Pobiera SECURE
                this.setSecure(data[0]);
                // Sterowanie LEDami dzwieków
                if (data[42] != 0x00 || data[43] != 0x00 || data[44] != 0x00) {
                    // Bytes 42, 43 and 44 form a 24-bit schema with byte 42 as the high byte, for
                    // example 0xFC,0xFC,0x00 gives 0xFCFC00.
                    int sound = 0;
                    sound += ((data[42] & 0xFF) << 16);
                    sound += ((data[43] & 0xFF) << 8);
                    sound += ((data[44] & 0xFF) << 0);
                    System.out.println("sound " + Integer.toBinaryString(sound));
                    // Uruchamia beeper_, schematem sound
                    manipulator.setSound(sound);
                }
                // Pobranie statusu terminala
                if ((data[40] & 0x01) == 0x01) {
                    manipulator.setTerminal(true);
                    manipulator.setCounterKey(0);
                } else {
                    manipulator.setTerminal(false);
                }
                // Pobiera pozycja kursora
                int curPos = data[41] & 0xff;
                // Array do wyswietlacza
                byte display_[] = new byte[32];
                // kopiuje do display
                System.arraycopy(data, 2, display_, 0, 32);
                // Czy to ten sam obraz
                if (!display.equals(display_)) {
                    // jezeli nie to zmien obraz
                    this.setDisplay(display_, curPos);
                }
                // Ustawia stan LED
                manipulator.setLeds(data);
                // poza terminalem wyswietla gwiazdki za wcisniete klawisze
                if (!manipulator.isTerminal() && manipulator.getCounterKey() > 0) {
                    String text = new String();
                    String td[] = manipulator.getTextDisplay();
                    for (int i = 0; i < manipulator.getCounterKey(); i++) {
                        text += "*";
                    }
                    td[1] = text;
                    manipulator.refreshDisplay();
                }
                // Komendy do wyslania
                if (this.arrayCommand.size() > 0) {
                    // Pobiera obiekt Bytes w postaci komendy z ArrayCommand
                    byte bCommand[] = (byte[]) this.arrayCommand.get(0);
                    // Zmienia wartosc SECURE
                    bCommand[0] = this.secure;
                    // Wysyla aktualny command
                    this.ethmSocket.write(bCommand, 0);
                    // Blokuje liste i usuwa wyslana komende
                    locked();
                    this.arrayCommand.remove(0);
                    this.locked = false;
                } else {
                    // Wysyla komunike _CONNECT
                    byte bWrite[] = new byte[Strings.CONNECT.length];
                    System.arraycopy(Strings.CONNECT, 0, bWrite, 0, Strings.CONNECT.length);
                    System.arraycopy(manipulator.getIdentEthm(), 0, bWrite, 1, 8);
                    // Zmaiana secure
                    bWrite[0] = this.secure;
                    // Wysyla 
                    this.ethmSocket.write(bWrite, 0);
                }
            }
        } catch (IOException ex) {
            manipulator.setDisplayText(Strings.bledy_polaczenie_1, Strings.bledy_polaczenie_2);
        } catch (InterruptedException e) {
            manipulator.setDisplayText(Strings.bledy_polaczenie_1, Strings.bledy_polaczenie_2);
        }
        // zamyka socket
        if (this.ethmSocket != null) {
            this.ethmSocket.close();
        }
    }

    /**
     * Dodanie nowej komendy
     *
     * @param command
     */
    public void addCommand(byte[] command) {
        this.locked();
        // Dodaje komende
        if (command != null) {
            this.arrayCommand.add(command);
        }
        this.locked = false;
    }

    /**
     * Zabezpieczenie wielowatkiowos
     *
     * @return
     */
    public synchronized boolean locked() {
        // Simple mutual exclusion: the caller spins until locked is false and then sets it. The
        // caller must reset locked to false itself; on interrupt it returns false without taking
        // the lock.
        while (locked) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        locked = true;
        notifyAll();
        return locked;
    }

    public EthmSocket getEthmSocket() {
        return ethmSocket;
    }

    public void setEthmSocket(EthmSocket ethmSocket) {
        this.ethmSocket = ethmSocket;
    }

    public FrameManipulator getManipulator() {
        return manipulator;
    }

    public void setManipulator(FrameManipulator manipulator) {
        this.manipulator = manipulator;
    }

    public byte getSecure() {
        return secure;
    }

    public void setSecure(byte secure) {
        this.secure = secure;
    }

    public byte[] getDisplay() {
        return display;
    }

    /**
     * Ustawia nowe dane w panel, nastepuje konwersja na String, a nastepnie
     * konwersja znakow specjalnych.
     *
     * @param display
     * @param curPos pozycja kursora
     */
    public void setDisplay(byte[] display, int curPos) {
        this.display = display;
        // konwersja
        try {
            char cA_src[] = new char[16];
            char cB_src[] = new char[16];
            char cA_dst[] = new char[16];
            char cB_dst[] = new char[16];
            // The display is two lines of 16 bytes each, decoded as Cp1250, and each line is then
            // run through convertSpecialChar.
            String A = new String(display, 0, 16, "Cp1250");
            String B = new String(display, 16, 16, "Cp1250");
            // ujednolcenie dlugosci
            while (A.length() < 16) {
                A += " ";
            }
            while (B.length() < 16) {
                B += " ";
            }
            // konwersja stringa na char array
            A.getChars(0, A.length(), cA_src, 0);
            B.getChars(0, B.length(), cB_src, 0);
            // sprawdzanie wsparcia
            Strings.convertSpecialChar(cA_src, 0, cA_dst);
            Strings.convertSpecialChar(cB_src, 0, cB_dst);
            // sprawdzanie kurosa czy miesci sie w wyswietlaczu
            if (curPos < 0 || curPos > 15) {
                // Positions 16 to 31 are moved onto the second line, so 16 becomes 1. curPos is
                // not passed on after this adjustment.
                if (curPos > 15 && curPos <= 31) {
                    curPos -= 15;
                }
            }
            A = new String(cA_dst);
            B = new String(cB_dst);
            manipulator.setDisplayText(A, B);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }
}
