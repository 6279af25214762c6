package STAM;

import DAO.StoreSubscriber;

import Java.DataInputStream;
import Java.DataOutputStream;

import SOLVANO.FrameMain;

import SyriNia.JMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Watek klienta: jedyne polaczenie z serwerem monitoringu.
 * Sends the queued tasks one at a time, in order, hands each reply to the task's parser (text rows
 * to parsePacked(StringBuffer), binary rows to parsePacked_0), then refresh(isError), then marks the
 * task done. Instruction 100 (INTERNAL) never leaves the client. What the server pushes unasked
 * (events, notes, Stam messages, card states, subscriber store changes) goes to its receivers.
 *
 * Frames, every int as Java.DataInputStream reads it:
 * request: int length, int taskId, int instruction, int argc, argc x (byte type 0 null / 1 text /
 * 2 bytes, int length, bytes);
 * reply and push: int length, int taskId (0 = push), int instruction, int status (0 = ok),
 * str message, str channel, int method, byte format (0 none, 1 text, 2 binary rows, 3 vector), payload.
 */
public class KlientThread extends Thread {

    /** Read timeout of one wait for a reply, ms. */
    private static final int TIMEOUT = 2000;
    /** Timeouts in a row after which the connection counts as lost (unless unbreakable). */
    private static final int CRITICAL_TIMEOUTS = 60;

    private Socket tcp;
    private DataInputStream in;
    private OutputStream out;
    private Dokument dokument;
    /**
     * Tasks run strictly one at a time in this order; only the run thread takes from it.
     */
    private final LinkedBlockingQueue<myTask> tasks = new LinkedBlockingQueue<myTask>();
    /**
     * Filled only by the reader thread; a frame with taskId -1 reports a lost connection.
     */
    private final LinkedBlockingQueue<Frame> replies = new LinkedBlockingQueue<Frame>();
    /** Pushes run here, so that reading the socket and serving the tasks never wait for a receiver. */
    private final ExecutorService pushes = Executors.newSingleThreadExecutor();
    /** Pushes that came before initTask (except CARD and STAM), replayed by initTask. */
    private final ArrayList<Frame> held = new ArrayList<Frame>();
    /**
     * Read and written only while holding the lock of held.
     */
    private boolean routed = false;
    private volatile boolean finished = false;
    private volatile boolean unbreakable = false;
    /**
     * Used only by the run thread. Ids start at 1, because 0 marks a push and -1 the
     * lost-connection frame.
     */
    private int lastTaskId = 0;

    /** One frame from the server. */
    private static class Frame {
        int taskId, instruction, status, method, format;
        String message, channel;
        byte[] payload;
    }

    /**
     * Laczy sie z serwerem; gdy sie nie uda, getTCP() zwraca null.
     */
    public KlientThread(String ip, int port) {
        super("KlientThread");
        try {
            Socket s = new Socket();
            // Gives up after 5000 ms instead of waiting for the system connect timeout.
            s.connect(new InetSocketAddress(ip, port), 5000);
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = s.getOutputStream();
            tcp = s;
        } catch (IOException e) {
            JMessage.logMessage("Błąd", "Connect " + ip + ":" + port + " " + e.getMessage(), 12, e);
            tcp = null;
        }
    }

    public Socket getTCP() {
        return tcp;
    }

    public void UstawDokument(Dokument dokument) {
        this.dokument = dokument;
    }

    public void addTask(myTask task) {
        if (task.getArgv() == null) {
            // send writes argc from argv.length, so an empty array stands for no arguments.
            task.setArgv(new Object[0]);
        }
        tasks.add(task);
    }

    public void removeAllTask() {
        ArrayList<myTask> dropped = new ArrayList<myTask>();
        // Each dropped task ends with an error and done, rather than staying pending.
        tasks.drainTo(dropped);
        for (myTask task : dropped) {
            fail(task, "Task removed");
        }
    }

    /**
     * Called once the operator is known and the subscriber store has been asked for: from now on
     * every push goes to its receiver, the ones held until now first.
     */
    public void initTask() {
        synchronized (held) {
            // Set and flushed under the lock the reader takes, so no new push overtakes the held
            // ones; the single push thread keeps that order.
            routed = true;
            for (Frame f : held) {
                dispatch(f);
            }
            held.clear();
        }
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** Stays true once the thread has ended, so that no task is queued to a dead connection. */
    @Override
    public boolean isInterrupted() {
        return super.isInterrupted() || finished;
    }

    @Override
    public void run() {
        Thread reader = new Thread("KlientThread-reader") {
            @Override
            public void run() {
                read();
            }
        };
        // Daemon, so the reader never keeps the JVM alive; it ends when the socket is closed.
        reader.setDaemon(true);
        reader.start();
        myTask task = null;
        try {
            while (!finished) {
                task = tasks.take();
                execute(task);
                task = null;
            }
        } catch (InterruptedException e) {
            // koniec pracy klienta
        } catch (IOException e) {
            JMessage.logMessage("Błąd", "Server connection: " + e.getMessage(), 12, e);
        } finally {
            // Set before closing the socket, so the reader's resulting IOException counts as a
            // normal end and no lost frame is queued.
            finished = true;
            if (task != null) {
                fail(task, "Connection closed");
            }
            removeAllTask();
            try {
                tcp.close();
            } catch (IOException e) {
            }
            pushes.shutdown();
        }
    }

    private void execute(myTask task) throws InterruptedException, IOException {
        if (task.getInstruction() == myTask.INTERNAL) {
            ListenerDefaultStam listener = task.getObjectMessageCreate();
            if (listener != null && task.getMethodMessageCreate() != -1) {
                try {
                    listener.messageInternal(task.getMethodMessageCreate(), task.getArgv());
                } catch (Exception e) {
                    JMessage.logMessage("Błąd", "messageInternal: " + e, 12, e);
                }
            }
            task.refresh(false);
            task.setDone(true);
            return;
        }
        int id = ++lastTaskId;
        send(id, task);
        Frame reply = null;
        int timeouts = 0;
        while (reply == null) {
            reply = replies.poll(TIMEOUT, TimeUnit.MILLISECONDS);
            if (reply == null) {
                timeouts++;
                setConnectStatus(timeouts);
                // With TIMEOUT 2000 and 60 timeouts, about 120 s without a reply end the
                // connection; when unbreakable the wait goes on and only the icon counts up.
                if (timeouts >= CRITICAL_TIMEOUTS && !unbreakable) {
                    throw new IOException("Time out critical");
                }
            } else if (reply.taskId == -1) {
                throw new IOException("Connection lost");
            } else if (reply.taskId != id) {
                // A reply for another id belongs to an earlier task and is dropped.
                reply = null;
            }
        }
        if (timeouts > 0) {
            setConnectStatus(0);
        }
        // pushes read before this reply reach their receivers first (a receiver may take its time)
        try {
            // The push thread runs tasks in order, so this empty task finishes after every earlier
            // push. The wait is bounded by TIMEOUT, and a timeout is ignored.
            pushes.submit(new Runnable() {
                public void run() {
                }
            }).get(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
        // A failed status still lets the payload be parsed.
        if (reply.status != 0) {
            task.setError(true);
            task.setErrorMessage(reply.message);
        }
        try {
            parse(task, reply);
        } catch (Exception e) {
            task.setError(true);
            task.setErrorMessage(e.getMessage());
            JMessage.logMessage("Błąd", String.format("Task %d: %s", task.getInstruction(), e.getMessage()), 12, e);
        }
        // refresh always runs, with the error flag, before the task is marked done.
        task.refresh(task.isError());
        task.setDone(true);
    }

    private static void parse(myTask task, Frame f) throws Exception {
        // No payload: nothing is parsed, but the caller still refreshes the task.
        if (f.payload.length == 0) {
            return;
        }
        switch (f.format) {
            case 1:
                task.parsePacked(new StringBuffer(new String(f.payload, StandardCharsets.UTF_8)));
                break;
            case 2:
                task.parsePacked_0(f.payload);
                break;
            case 3:
                task.parsePacked(f.payload);
                break;
            default:
                break;
        }
    }

    private void send(int id, myTask task) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        Object[] argv = task.getArgv();
        // Body first, so its length can prefix the frame. Example: no arguments give a 12-byte
        // body and a 16-byte frame; one text "ab" adds 1+4+2 bytes.
        d.writeInt(id);
        d.writeInt(task.getInstruction());
        d.writeInt(argv.length);
        for (Object a : argv) {
            byte[] data;
            if (a == null) {
                d.write(0);
                data = new byte[0];
            } else if (a instanceof byte[]) {
                d.write(2);
                data = (byte[]) a;
            } else if (a instanceof File) {
                d.write(2);
                // The whole file is read into memory and sent like a byte array.
                data = Files.readAllBytes(((File) a).toPath());
            } else {
                d.write(1);
                // Any other object is sent as its toString in UTF-8, e.g. Integer 5 as "5".
                data = a.toString().getBytes(StandardCharsets.UTF_8);
            }
            d.writeInt(data.length);
            d.write(data);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(frame);
        f.writeInt(body.size());
        f.write(body.toByteArray());
        out.write(frame.toByteArray());
        out.flush();
    }

    /** Reads frames until the connection ends: replies to the task loop, pushes to their receivers. */
    private void read() {
        try {
            while (true) {
                byte[] body = new byte[in.readInt()];
                readFully(in, body);
                DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
                Frame f = new Frame();
                f.taskId = b.readInt();
                f.instruction = b.readInt();
                f.status = b.readInt();
                f.message = readString(b);
                f.channel = readString(b);
                f.method = b.readInt();
                f.format = b.read();
                // The payload is whatever the body holds after the format byte.
                f.payload = new byte[b.available()];
                readFully(b, f.payload);
                if (f.taskId != 0) {
                    replies.add(f);
                } else {
                    synchronized (held) {
                        if (routed || f.channel.equals("CARD") || f.channel.equals("STAM")) {
                            dispatch(f);
                        } else {
                            held.add(f);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // When the run loop closed the socket itself, the end is expected and nothing is
            // reported.
            if (!finished) {
                Frame lost = new Frame();
                lost.taskId = -1;
                replies.add(lost);
                setConnectStatus(CRITICAL_TIMEOUTS);
                // Interrupts the client thread, not the reader, ending a wait in tasks.take().
                interrupt();
            }
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        readFully(in, b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void readFully(DataInputStream in, byte[] b) throws IOException {
        int off = 0;
        while (off < b.length) {
            // read may return fewer bytes than asked, so it loops until the array is full.
            int n = in.read(b, off, b.length - off);
            if (n < 0) {
                throw new IOException("End of stream");
            }
            off += n;
        }
    }

    /** Hands a push to the receiver the client has for its channel, on the push thread. */
    private void dispatch(final Frame f) {
        pushes.execute(new Runnable() {
            public void run() {
                ListenerDefaultStam receiver;
                int method;
                StoreSubscriber store = StoreSubscriber.getDefault();
                if (f.channel.equals("EVENT")) {
                    receiver = dokument;
                    method = Dokument.CreateEvent;
                } else if (f.channel.equals("NOTE")) {
                    receiver = dokument;
                    method = Dokument.CreateNotatka;
                } else if (f.channel.equals("STAM")) {
                    receiver = dokument;
                    method = Dokument.Stam;
                } else if (f.channel.equals("RING")) {
                    receiver = dokument;
                    method = Dokument.Ring;
                } else if (f.channel.equals("CARD")) {
                    // The main window is asked for only once the document is set.
                    receiver = dokument == null ? null : Factory.getFrameMain();
                    method = FrameMain.UpdateStateCard;
                } else if (f.channel.equals("SUB")) {
                    receiver = store.getSubscriberImpl();
                    method = StoreSubscriber.SubscriberImpl.CREATE;
                } else if (f.channel.equals("IDENT")) {
                    receiver = store.getIdentifierImpl();
                    method = f.method;
                } else if (f.channel.equals("TEST")) {
                    receiver = store.getTestImpl();
                    method = StoreSubscriber.TestImpl.UPDATE;
                } else if (f.channel.equals("ZONE")) {
                    receiver = store.getPartitionImpl();
                    method = StoreSubscriber.PartitionImpl.UPDATE;
                } else if (f.channel.equals("REFRESH")) {
                    receiver = new RefreshSubscriber(0);
                    method = RefreshSubscriber.CREATE;
                } else {
                    JMessage.logMessage("Błąd", "Unknown push: " + f.channel, 12, null);
                    return;
                }
                // the document and its main window receive nothing before the document is set
                if (receiver == null) {
                    return;
                }
                // The push is wrapped in a task so the same parse path delivers it to the
                // receiver; it is never sent, refreshed or marked done.
                myTask task = new myTask();
                task.setInstruction(f.instruction);
                task.setArgv(f.channel);
                task.setMessageCreate(receiver, method);
                try {
                    parse(task, f);
                } catch (Exception e) {
                    JMessage.logMessage("Błąd", "Push " + f.channel + ": " + e.getMessage(), 12, e);
                }
            }
        });
    }

    /** Connection state icon of the main window: 0 connected, n timeouts in a row. */
    private void setConnectStatus(final int countOfTimeouts) {
        if (dokument == null) {
            return;
        }
        // Passed to the Swing event thread, since the reader and run threads call this.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Factory.getFrameMain().setConnectStatus(countOfTimeouts);
            }
        });
    }

    private void fail(myTask task, String message) {
        // Error first, done last, so a task seen as done already carries its error.
        task.setError(true);
        task.setErrorMessage(message);
        task.setDone(true);
    }
}
