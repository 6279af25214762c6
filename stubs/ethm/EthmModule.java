// Stand-in for the ETHM-1 Ethernet module of an alarm panel (a device, not part of this project).
// It listens on a port of this machine and answers the remote keypad of the client like the
// module: it checks the first frame, replies "M_ETHM-1", then answers every 20-byte command with a
// 65-byte state frame (display text, LEDs, terminal bit). The display's second line echoes the keys
// received (key code in byte 9 of a command). Frames are coded with the module key as the client
// codes them (Util.Encrypt.Rijndael, 192-bit block, extend mode, key space-padded at 0 and 12).
package ethm;

import Util.Encrypt.Rijndael;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class EthmModule implements Runnable {

    private final ServerSocket serverSocket;
    private final byte[] key = new byte[24];
    private final String line1;
    private final StringBuilder keys = new StringBuilder();
    private volatile String login = "";

    public static void main(String[] args) throws Exception {
        EthmModule m = new EthmModule(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : "ETHM stand-in");
        System.out.println("ETHM-1 stand-in on port " + m.getPort());
        m.run();
    }

    /** @param port 0 = any free port; @param moduleKey the module key (at most 12 bytes) */
    public EthmModule(int port, String moduleKey, String line1) throws IOException {
        serverSocket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Arrays.fill(key, (byte) 0x20);
        System.arraycopy(moduleKey.getBytes(), 0, key, 0, moduleKey.length());
        System.arraycopy(moduleKey.getBytes(), 0, key, 12, moduleKey.length());
        this.line1 = line1;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Keys received so far, as the keypad shows them ('0'-'9', '#', '*', arrows as ^ v < >). */
    public synchronized String getKeys() {
        return keys.toString();
    }

    /** Operator login sent in the first frame. */
    public String getLogin() {
        return login;
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket s = serverSocket.accept()) {
                serve(s);
            } catch (IOException ex) {
                // connection ended; wait for the next one
            }
        }
    }

    private void serve(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] first = read(in, 22);
        byte[] reply = new byte[65];
        if (!new String(first, 0, 5).equals("STAM2")) {
            return;
        }
        login = new String(first, 5, 16).trim();
        System.arraycopy("M_ETHM-1".getBytes(), 0, reply, 1, 8);
        write(out, reply);
        byte secure = 0;
        while (true) {
            byte[] command = read(in, 20);
            if (command[0] != secure) {
                return;
            }
            int code = command[9] & 0xFF;
            if (code >= 16 && code <= 31) {
                synchronized (this) {
                    keys.append("0123456789#*^<>v".charAt(code - 16));
                }
            }
            secure = (byte) (secure + 1);
            write(out, state(secure));
        }
    }

    private byte[] state(byte secure) {
        byte[] f = new byte[65];
        f[0] = secure;
        String k = getKeys();
        String text = String.format("%-16.16s%-16.16s", line1, k.substring(Math.max(0, k.length() - 16)));
        System.arraycopy(text.getBytes(), 0, f, 2, 32);
        // The LED and terminal bytes are fixed on every frame and only the second line follows the
        // keys, unlike a module that reports its panel's state.
        f[34] = (byte) 0xFF;  // alarm LED on
        f[35] = (byte) 0x0F;  // failure LED blinking
        f[40] = 0x01;         // terminal mode: the keypad shows the display as sent
        return f;
    }

    private byte[] read(DataInputStream in, int len) throws IOException {
        byte[] b = new byte[len];
        in.readFully(b);
        cipher().decode(b, 0, len);
        return b;
    }

    private void write(OutputStream out, byte[] b) throws IOException {
        cipher().encode(b, 0, b.length);
        out.write(b);
        out.flush();
    }

    private Rijndael cipher() throws IOException {
        Rijndael r = new Rijndael(192);
        r.setExtend(true);
        r.initialize(key);
        return r;
    }
}
