/*
 * Wraps one TCP connection to a host and port, opened as soon as the object is built. Reads pass
 * through Rijndael.dekodowanie and writes through Rijndael.kodowanie, both with the stored key.
 * read() returns one receive call's bytes, while read(int) loops until an exact count arrives.
 */
package Manipulator.manipulator;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class EthmSocket {
    
    private int port;
    private String host;
    private Socket socket;
    private PrintStream out;
    private DataInputStream in;
    private byte[] key;

    /**
     * Tworzy obiekt EthmSocket
     *
     * @param host Host, adres IP lub Url to ETHM-1
     * @param port Port, który został ustawiony w ETHM-1
     * @param key Key, zawiera klucz
     * @throws UnknownHostException Nie znany host
     * @throws IOException
     */
    public EthmSocket(String host, int port, byte[] key)
            throws UnknownHostException, IOException {
        this.setPort(port);
        this.setHost(host);
        this.setKey(key);
        init();
    }

    /**
     * Tworzy socket i element dla strumienia wejscia/wyjścia.
     *
     * @throws IOException
     */
    private boolean init()
            throws UnknownHostException, IOException {
        // tworzy nowy socket
        this.socket = new Socket(getHost(), getPort());
        // false keeps Nagle's algorithm on, so small writes may be coalesced before sending.
        this.socket.setTcpNoDelay(false);
        // close may block for up to 1000 seconds, the linger time being in seconds, while unsent
        // data drains.
        this.socket.setSoLinger(true, 1000);
        // Each blocking read then fails after 2000 milliseconds with an IOException.
        this.socket.setSoTimeout(2000);
        // ustawia wyjscie
        this.setOut(new PrintStream(this.socket.getOutputStream()));
        // ustawia wejscie
        this.setIn(new DataInputStream(this.socket.getInputStream()));
        boolean res = true;
        return res;
    }

    /**
     * Odbiera do 65 bajtów z socketu
     *
     * @return
     * @throws IOException
     */
    public byte[] read() throws IOException {
        byte[] b = new byte[65];
        // One receive call; fewer than 65 bytes may arrive, and -1 means the peer closed the
        // stream.
        int len = in.read(b);
        if (len > 65) {
            throw new IOException("Za duzo bajtow");
        } else if (len < 0) {
            throw new IOException("nie odebrano bajtow");
        }
        // Only the len received bytes are decoded; the rest of the 65-byte array stays zero, so 40
        // received bytes leave indexes 40 to 64 zero.
        Rijndael.dekodowanie(b, 0, len, this.key);
        return b;
    }

    /**
     * Odbiera dowolna liczbe bajtów od socketu
     *
     * @param len liczba bajtów
     * @return
     * @throws IOException
     */
    public byte[] read(final int len) throws IOException {
        byte[] b = new byte[len];
        int countByte = 0;
        // Counts consecutive timeouts and resets on any successful read; after 61 in a row the
        // next pass throws Time out critical, which is not retried.
        int count = 0;
        do {
            try {
                if (count > 60) {
                    throw new IOException("Time out critical");
                }
                int recByte = this.in.read(b, countByte, len - countByte);
                if (recByte == -1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    throw new IOException("Read timed out");
                } else {
                    count = 0;
                    countByte += recByte;
                }
            } catch (IOException ioe) {
                // Only an exception with exactly this message is retried; others propagate.
                if (ioe.getMessage().equals("Read timed out")) {
                    count++;
                    System.out.println("Read timed out: TCP.java: " + count);
                } else {
                    throw ioe;
                }
            }
        } while (countByte != len);
        Rijndael.dekodowanie(b, 0, len, this.key);
        return b;
    }

    /**
     * Wysyła dowolna liczbe bajtów do socketu.
     *
     * @param b
     * @param offset
     */
    public void write(byte[] b, int offset) {
        // Encodes the array in place, so the caller's bytes are changed, yet the whole array from
        // index 0 is sent.
        Rijndael.kodowanie(b, offset, b.length - offset, this.key);
        // PrintStream does not throw IOException, so send failures here are not reported to the
        // caller.
        this.out.write(b, 0, b.length);
    }

    /**
     * Zamyka socket
     */
    public void close() {
        try {
            this.socket.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Replacing the socket leaves in and out on the old streams.
     */
    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public PrintStream getOut() {
        return out;
    }

    public void setOut(PrintStream out) {
        this.out = out;
    }

    public DataInputStream getIn() {
        return in;
    }

    public void setIn(DataInputStream in) {
        this.in = in;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }
}
