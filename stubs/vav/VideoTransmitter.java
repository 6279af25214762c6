// Stand-in for a video (VAV) transmitter that sends its pictures through the receiver to the
// monitoring server. Started with a video device id (VAV_index, the editor's "Weryfikacja wideo" tab)
// and JPEG files, it hands them to the stand-in server (22 VAV), which makes what the receiver and
// the recorder make: an alarm on line 200 for the device's identifier, its connection reaction and
// the frames, pushed to the connected programs.
// -Dport=N: the server's port (3000); -Dcameras=N: cameras 1-4 (1), the files are dealt to them in turn.
package vav;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class VideoTransmitter {

    public static void main(String[] args) throws Exception {
        List<byte[]> argv = new ArrayList<byte[]>();
        for (String a : new String[]{"VAV", args[0], Integer.getInteger("cameras", 1).toString()}) argv.add(a.getBytes(StandardCharsets.UTF_8));
        for (int i = 1; i < args.length; i++) argv.add(Files.readAllBytes(Paths.get(args[i])));
        // request: int length, int taskId, int instruction, int argc, argc x (byte type, int length, bytes)
        ByteOrder order = Java.DataInputStream.BYTE_ORDER;
        int length = 12;
        for (byte[] a : argv) length += 5 + a.length;
        ByteBuffer b = ByteBuffer.allocate(4 + length).order(order).putInt(length).putInt(1).putInt(22).putInt(argv.size());
        for (int i = 0; i < argv.size(); i++) b.put((byte) (i < 3 ? 1 : 2)).putInt(argv.get(i).length).put(argv.get(i));
        try (Socket s = new Socket("127.0.0.1", Integer.getInteger("port", 3000))) {
            new DataOutputStream(s.getOutputStream()).write(b.array());
            // reply: int length, int taskId, int instruction, int status, str message, ...
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] len = new byte[4];
            in.readFully(len);
            byte[] body = new byte[ByteBuffer.wrap(len).order(order).getInt()];
            in.readFully(body);
            ByteBuffer r = ByteBuffer.wrap(body).order(order);
            r.position(8);
            int status = r.getInt();
            byte[] message = new byte[r.getInt()];
            r.get(message);
            System.out.println(status == 0 ? "Sent " + (args.length - 1) + " frame(s) of " + args[0]
                    : "Refused: " + new String(message, StandardCharsets.UTF_8));
        }
    }
}
