// Stand-in for the monitoring server (the station server that commands receiver cards and other
// devices, which is not part of this project). It keeps the data in a SQLite database made from
// db/schema.sql, runs the SQL the client sends, does what the client waits for on the object
// instructions, pushes the changed rows to every connected client, answers the card commands with
// the state rows of the cards in its configuration, acknowledges device commands without doing
// anything, and refuses the licence request: it never grants a licence.
// It creates no events by itself: they come from the client's event generator (its auto mode makes
// one from a random identifier's definition every interval), from a test, or from the video
// transmitter stand-in (stubs/vav/VideoTransmitter.java), as the receiver and recorder would.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wire frames (every int in the byte order Java.DataInputStream reads):
 * request: int length, int taskId, int instruction, int argc (-1 = none), argc x (byte type
 * 0 null / 1 text / 2 bytes, int length, bytes);
 * reply and push: int length, int taskId (0 = push), int instruction, int status (0 = ok),
 * str message, str channel, int method, byte format (0 none, 1 text rows, 2 binary rows), payload.
 */
public class MonitoringServer {

    static final ByteOrder ORDER = Java.DataInputStream.BYTE_ORDER;
    static final byte NONE = 0, TEXT = 1, BINARY = 2;
    /** Tables whose rows belong to one identifier (column ident). */
    static final String[] IDENT_TABLES = {"Def", "tableZone", "action", "tableTime", "tableTimeEx",
        "tableTest", "Tel", "userCodeCid", "Ethm", "VAV_index", "GuardXFile"};

    private final Connection db;
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    private final Map<Integer, Session> locks = new HashMap<Integer, Session>();
    /** Line state of each card (by address), as set by the operators' off-hook and hang-up commands. */
    private final Map<String, Integer> cardStates = new HashMap<String, Integer>();
    /** The event generator's auto mode, while an interval is set. */
    private Timer autoGenerator;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        String file = args.length > 1 ? args[1] : "db/standin.db";
        MonitoringServer server = new MonitoringServer(port, file);
        System.out.println("Monitoring server stand-in: port " + server.getPort() + ", database " + file);
        server.serve();
    }

    public MonitoringServer(int port, String file) throws Exception {
        File f = new File(file);
        boolean create = !f.exists();
        if (create && f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
        db = DriverManager.getConnection("jdbc:sqlite:" + file);
        if (create) {
            try (Statement st = db.createStatement()) {
                st.executeUpdate(new String(Files.readAllBytes(Paths.get("db", "schema.sql")), StandardCharsets.UTF_8));
            }
        }
        serverSocket = new ServerSocket(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Accepts clients until close() is called. */
    public void serve() {
        try {
            while (true) {
                Session s = new Session(serverSocket.accept());
                sessions.add(s);
                s.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    public void close() throws Exception {
        synchronized (db) {
            if (autoGenerator != null) autoGenerator.cancel();
        }
        serverSocket.close();
        for (Session s : sessions) s.socket.close();
        db.close();
    }

    // ------------------------------------------------------------------ database helpers

    private List<String[]> query(String sql, Object... params) throws SQLException {
        List<String[]> rows = new ArrayList<String[]>();
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String[] row = new String[n];
                    for (int i = 0; i < n; i++) row[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private void update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }

    /** Runs the client's SQL (one statement or a script) as one transaction. */
    private void script(String sql) throws SQLException {
        db.setAutoCommit(false);
        try (Statement st = db.createStatement()) {
            st.executeUpdate(sql);
            db.commit();
        } catch (SQLException e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
    }

    /** Rows of the client's own SELECT, every column as raw bytes (text, number or blob). */
    private byte[] binaryRows(String sql) throws SQLException {
        Buf b = new Buf();
        if (sql.trim().isEmpty()) return b.i(0).i(0).i(0).bytes();
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            Buf data = new Buf();
            int count = 0;
            while (rs.next()) {
                for (int i = 1; i <= n; i++) data.blob(rs.getBytes(i));
                count++;
            }
            return b.i(0).i(count).i(n).raw(data.bytes()).bytes();
        }
    }

    private List<String[]> textQuery(String sql) throws SQLException {
        if (sql.trim().isEmpty()) return new ArrayList<String[]>();
        List<String[]> rows = new ArrayList<String[]>();
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] row = new String[n];
                for (int i = 0; i < n; i++) row[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Text rows as myTask.parsePacked(StringBuffer) reads them. */
    static byte[] text(List<String[]> rows) {
        if (rows.isEmpty()) return "#PUSTO".getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder("##");
        for (int r = 0; r < rows.size(); r++) {
            if (r > 0) sb.append("##");
            for (String f : rows.get(r)) sb.append(f).append("||");
        }
        return sb.append("$$").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One binary row of text columns, as myTask.parsePacked_0 reads it. */
    static byte[] binaryRow(String... columns) {
        Buf b = new Buf().i(0).i(1).i(columns.length);
        for (String c : columns) b.blob(c.getBytes(StandardCharsets.UTF_8));
        return b.bytes();
    }

    static List<String[]> rows(String[]... rows) {
        return new ArrayList<String[]>(Arrays.asList(rows));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------ pushes

    private void push(String channel, int method, List<String[]> rows) {
        if (rows.isEmpty()) return;
        push(channel, method, text(rows));
    }

    private void push(String channel, int method, byte[] text) {
        byte[] frame = frame(0, 8, 0, "", channel, method, TEXT, text);
        for (Session s : sessions) s.send(frame);
    }

    static byte[] frame(int taskId, int instruction, int status, String message, String channel, int method, byte format, byte[] payload) {
        Buf body = new Buf().i(taskId).i(instruction).i(status).blob(message.getBytes(StandardCharsets.UTF_8))
                .blob(channel.getBytes(StandardCharsets.UTF_8)).i(method);
        body.out.write(format);
        body.raw(payload);
        byte[] b = body.bytes();
        return new Buf().i(b.length).raw(b).bytes();
    }

    /** Little builder of frames and binary rows. */
    static class Buf {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Buf i(int v) {
            out.write(ByteBuffer.allocate(4).order(ORDER).putInt(v).array(), 0, 4);
            return this;
        }

        Buf blob(byte[] data) {
            if (data == null) data = new byte[0];
            return i(data.length).raw(data);
        }

        Buf raw(byte[] data) {
            out.write(data, 0, data.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** The answer to one request. */
    static class Reply {
        int status;
        String message = "";
        byte format = NONE;
        byte[] payload = new byte[0];

        Reply() {
        }

        Reply(byte format, byte[] payload) {
            this.format = format;
            this.payload = payload;
        }
    }

    // ------------------------------------------------------------------ one connected client

    class Session extends Thread {
        final Socket socket;
        final OutputStream out;
        String[] user;
        String loginTime = "";
        boolean closeAfterReply;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            setDaemon(true);
        }

        synchronized void send(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                // the reader of this session ends it
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (!closeAfterReply) {
                    byte[] len = new byte[4];
                    in.readFully(len);
                    byte[] body = new byte[ByteBuffer.wrap(len).order(ORDER).getInt()];
                    in.readFully(body);
                    ByteBuffer b = ByteBuffer.wrap(body).order(ORDER);
                    int taskId = b.getInt();
                    int instruction = b.getInt();
                    int argc = b.getInt();
                    Object[] argv = new Object[Math.max(argc, 0)];
                    for (int i = 0; i < argv.length; i++) {
                        byte type = b.get();
                        byte[] data = new byte[b.getInt()];
                        b.get(data);
                        argv[i] = type == 0 ? null : type == 1 ? new String(data, StandardCharsets.UTF_8) : data;
                    }
                    Reply r;
                    List<Runnable> pushes = new ArrayList<Runnable>();
                    synchronized (db) {
                        try {
                            r = handle(instruction, argv, pushes);
                        } catch (Exception e) {
                            r = new Reply();
                            r.status = 1;
                            r.message = String.valueOf(e.getMessage());
                        }
                    }
                    for (Runnable p : pushes) p.run();
                    send(frame(taskId, instruction, r.status, r.message, "", -1, r.format, r.payload));
                }
            } catch (IOException e) {
                // client gone
            } finally {
                sessions.remove(this);
                synchronized (db) {
                    locks.values().removeIf(s -> s == this);
                }
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        String userName() {
            return user == null ? "" : user[1];
        }

        String arg(Object[] argv, int i) {
            return i < argv.length && argv[i] != null ? argv[i] instanceof String ? (String) argv[i] : new String((byte[]) argv[i], StandardCharsets.UTF_8) : "";
        }

        Reply handle(int instruction, Object[] argv, List<Runnable> pushes) throws Exception {
            switch (instruction) {
                case 1: {
                    List<String[]> rows = textQuery(arg(argv, 0));
                    // the login query of Dokument (UserDAO.check) names the operator of this station
                    if (arg(argv, 0).matches("(?is)\\s*SELECT \\* from User WHERE name=.*") && !rows.isEmpty()) {
                        user = rows.get(0);
                        loginTime = now();
                    }
                    return new Reply(TEXT, text(rows));
                }
                case 1001:
                    return new Reply(BINARY, binaryRows(arg(argv, 0)));
                case 1002:
                    // archive files are not kept apart: the archive tables are in the same database
                    return new Reply(BINARY, binaryRows(arg(argv, 1)));
                case 2:
                case 3:
                case 4:
                    return write(argv, pushes);
                case 6:
                    try (PreparedStatement ps = db.prepareStatement(arg(argv, 0))) {
                        ps.setBytes(1, (byte[]) argv[1]);
                        ps.executeUpdate();
                    }
                    return new Reply();
                case 9:
                    return subscriber(argv, pushes);
                case 10:
                    return identifier(argv, pushes);
                case 11:
                    return zone(argv, pushes);
                case 12:
                    return lock(argv);
                case 13:
                    return new Reply(TEXT, text(query("SELECT * FROM Zdarzenie WHERE obsl!=18 ORDER BY id")));
                case 21: {
                    script(arg(argv, 0));
                    List<String[]> row = query("SELECT * FROM Zdarzenie WHERE id=last_insert_rowid()");
                    pushes.add(() -> push("EVENT", 1, row));
                    return new Reply(TEXT, text(row));
                }
                case 190:
                    return serve(argv, pushes);
                case 22:
                    return config(argv, pushes);
                case 41:
                    user = null;
                    locks.values().removeIf(s -> s == this);
                    return new Reply();
                case 50:
                    return new Reply(BINARY, binaryRow("OFFLINE", "0"));
                case 55:
                    // a refusing licence server: there is no licence to give
                    return new Reply(TEXT, text(new ArrayList<String[]>()));
                case 80: {
                    byte[] rt = arg(argv, 2).getBytes(StandardCharsets.UTF_8);
                    int method = Integer.parseInt(arg(argv, 1));
                    pushes.add(() -> push(arg(argv, 0), method, rt));
                    return new Reply();
                }
                default:
                    return new Reply();
            }
        }

        Reply write(Object[] argv, List<Runnable> pushes) throws SQLException {
            script(arg(argv, 0));
            if (argv.length < 2) return new Reply();
            String table = arg(argv, 1);
            List<String[]> rows;
            if (argv.length > 2) rows = textQuery(arg(argv, 2));
            else if (table.matches("\\w+")) rows = query("SELECT * FROM " + table + " WHERE rowid=last_insert_rowid()");
            else throw new SQLException("Bad table name: " + table);
            if (table.equalsIgnoreCase("Notatka")) pushes.add(() -> push("NOTE", 1, rows));
            return new Reply(TEXT, text(rows));
        }

        Reply subscriber(Object[] argv, List<Runnable> pushes) throws SQLException {
            String cmd = arg(argv, 0);
            if (cmd.equals("INSERT")) {
                script(arg(argv, 1));
                List<String[]> row = query("SELECT * FROM Abonent WHERE abonent_id=last_insert_rowid()");
                pushes.add(() -> push("SUB", 1, row));
                return new Reply(TEXT, text(row));
            }
            if (cmd.equals("UPDATE")) {
                script(arg(argv, 2));
                List<String[]> row = query("SELECT * FROM Abonent WHERE abonent_id=?", Integer.parseInt(arg(argv, 1)));
                pushes.add(() -> push("SUB", 1, row));
                return new Reply();
            }
            if (cmd.equals("INSERT_ALL")) {
                int last = Integer.parseInt(query("SELECT ifnull(max(abonent_id), 0) FROM Abonent").get(0)[0]);
                script(arg(argv, 1));
                List<String[]> subs = query("SELECT * FROM Abonent WHERE abonent_id>?", last);
                List<String[]> idents = query("SELECT * FROM Stacje WHERE abonent_id>?", last);
                List<String[]> zones = query("SELECT z.ident, z.SS, z.desc, z.stateZone, z.stateZoneDef, 1 FROM tableZone z JOIN Stacje s ON s.ident=z.ident WHERE s.abonent_id>?", last);
                List<String[]> tests = query("SELECT t.ident, t.type, t.active, t.counterDef, t.tolerance, t.counter, t.stateTest, t.state FROM tableTest t JOIN Stacje s ON s.ident=t.ident WHERE s.abonent_id>?", last);
                pushes.add(() -> {
                    push("SUB", 1, subs);
                    push("IDENT", 1, idents);
                    push("ZONE", 3, zones);
                    push("TEST", 3, tests);
                });
                return new Reply();
            }
            throw new SQLException("Unknown SUB command: " + cmd);
        }

        Reply identifier(Object[] argv, List<Runnable> pushes) throws SQLException {
            String cmd = arg(argv, 0);
            if (cmd.equals("INSERT")) {
                int from = Integer.parseInt(arg(argv, 1)), count = Integer.parseInt(arg(argv, 2));
                int subscriberId = Integer.parseInt(arg(argv, 3));
                List<Integer> free = new ArrayList<Integer>();
                for (int i = from; free.size() < count && i <= 0xFFFF; i++) {
                    if (query("SELECT 1 FROM Stacje WHERE ident=?", i).isEmpty()) free.add(i);
                }
                if (free.size() < count) return new Reply(BINARY, binaryRow("1"));
                List<String[]> rows = new ArrayList<String[]>();
                for (int i : free) {
                    update("INSERT INTO Stacje VALUES(?, ?, 2, 0)", i, subscriberId);
                    rows.addAll(query("SELECT * FROM Stacje WHERE ident=?", i));
                }
                pushes.add(() -> push("IDENT", 1, rows));
                return new Reply(BINARY, binaryRow("0"));
            }
            if (cmd.equals("DELETE")) {
                int ident = Integer.parseInt(arg(argv, 1));
                update("DELETE FROM SMS WHERE GSM_tel_nr IN (SELECT GSM_tel_nr FROM Tel WHERE ident=?)", ident);
                update("DELETE FROM VAV_def WHERE vav_id IN (SELECT vav_id FROM VAV_index WHERE ident=?)", ident);
                for (String t : IDENT_TABLES) update("DELETE FROM " + t + " WHERE ident=?", ident);
                update("DELETE FROM Stacje WHERE ident=?", ident);
                pushes.add(() -> push("IDENT", 2, rows(new String[]{Integer.toString(ident)})));
                return new Reply();
            }
            if (cmd.equals("UPDATE")) {
                String ident = arg(argv, 1), type = arg(argv, 2), confirm = arg(argv, 3), old = arg(argv, 4);
                update("UPDATE Stacje SET ident=?, typ=?, confirm=? WHERE ident=?", ident, type, confirm, old);
                if (!ident.equals(old)) {
                    for (String t : IDENT_TABLES) update("UPDATE " + t + " SET ident=? WHERE ident=?", ident, old);
                }
                pushes.add(() -> push("IDENT", 3, rows(new String[]{old, ident, type, confirm})));
                return new Reply();
            }
            throw new SQLException("Unknown IDENT command: " + cmd);
        }

        Reply zone(Object[] argv, List<Runnable> pushes) throws SQLException {
            String cmd = arg(argv, 0);
            if (cmd.equals("INSERT")) {
                String ident = arg(argv, 1), ss = arg(argv, 2);
                update("INSERT INTO tableZone (ident, SS, desc, stateZone, stateZoneDef, state) VALUES (?, ?, ?, 4, ?, 0)",
                        ident, ss, arg(argv, 3), arg(argv, 4));
                List<String[]> row = query("SELECT ident, SS, desc, stateZone, stateZoneDef, 1 FROM tableZone WHERE ident=? AND SS=?", ident, ss);
                pushes.add(() -> push("ZONE", 3, row));
                return new Reply();
            }
            if (cmd.equals("DELETE")) {
                String ident = arg(argv, 1), ss = arg(argv, 2);
                List<String[]> row = query("SELECT ident, SS, desc, stateZone, stateZoneDef, 3 FROM tableZone WHERE ident=? AND SS=?", ident, ss);
                for (String t : new String[]{"tableZone", "action", "tableTime", "tableTimeEx"}) {
                    update("DELETE FROM " + t + " WHERE ident=? AND SS=?", ident, ss);
                }
                pushes.add(() -> push("ZONE", 3, row));
                return new Reply();
            }
            if (cmd.equals("UPDATE")) {
                String ident = arg(argv, 1), oldIdent = arg(argv, 2), oldSS = arg(argv, 3), ss = arg(argv, 4);
                update("UPDATE tableZone SET ident=?, SS=?, desc=?, stateZoneDef=? WHERE ident=? AND SS=?",
                        ident, ss, arg(argv, 5), arg(argv, 6), oldIdent, oldSS);
                for (String t : new String[]{"action", "tableTime", "tableTimeEx"}) {
                    update("UPDATE " + t + " SET ident=?, SS=? WHERE ident=? AND SS=?", ident, ss, oldIdent, oldSS);
                }
                List<String[]> row = query("SELECT ident, SS, desc, stateZone, stateZoneDef, 2, ?, ? FROM tableZone WHERE ident=? AND SS=?",
                        oldIdent, oldSS, ident, ss);
                pushes.add(() -> push("ZONE", 3, row));
                return new Reply();
            }
            if (cmd.equals("COPY")) {
                String ident = arg(argv, 1), source = arg(argv, 2), ss = arg(argv, 3);
                update("INSERT INTO tableZone SELECT ?, SS, desc, stateZone, stateZoneDef, 0, rt FROM tableZone WHERE ident=? AND (?='-1' OR SS=?)",
                        ident, source, ss, ss);
                List<String[]> rows = query("SELECT ident, SS, desc, stateZone, stateZoneDef, 1 FROM tableZone WHERE ident=? AND (?='-1' OR SS=?)",
                        ident, ss, ss);
                pushes.add(() -> push("ZONE", 3, rows));
                return new Reply();
            }
            throw new SQLException("Unknown ZONE command: " + cmd);
        }

        /** Edit lock of a subscriber (or -10, the employee editor), held by one station. */
        Reply lock(Object[] argv) {
            int id = Integer.parseInt(arg(argv, 1));
            Session owner = locks.get(id);
            if (arg(argv, 0).equals("START")) {
                if (owner != null && owner != this) {
                    Reply r = new Reply(BINARY, binaryRow("false"));
                    r.status = 1;
                    r.message = "Edited by " + owner.userName();
                    return r;
                }
                locks.put(id, this);
            } else if (owner == this) {
                locks.remove(id);
            }
            return new Reply(BINARY, binaryRow("true"));
        }

        /** Serve commands of DialogHandle.ServeFactory on events; obsl: low nibble serve state, 0x10 failure inactive. */
        Reply serve(Object[] argv, List<Runnable> pushes) throws SQLException {
            int cmd = Integer.parseInt(arg(argv, 0));
            int id = Integer.parseInt(arg(argv, 1));
            List<String[]> event = query("SELECT kind, ident FROM Zdarzenie WHERE id=?", id);
            String kind = event.isEmpty() ? "-1" : event.get(0)[0], ident = event.isEmpty() ? "-1" : event.get(0)[1];
            String until = argv.length > 2 ? arg(argv, 2) + " 23:59:59" : null;
            String set = "obsl=18", where = "id=?";
            Object[] params = {id}, setParams = {};
            switch (cmd) {
                case 4:
                case 8:
                    set = "obsl=(obsl & 240) | 2, kiedyObsl=?, kto=?";
                    setParams = new Object[]{now(), userName()};
                    break;
                case 2:
                case 64:
                    set = "obsl=(obsl & 15) | 16";
                    break;
                case 1:
                    set = "obsl=(obsl & 15) | 16";
                    where = "obsl!=18 AND kind=? AND ident=?";
                    params = new Object[]{kind, ident};
                    break;
                case 32:
                    break;
                case 16:
                    where = "obsl!=18 AND kind=? AND ident=?";
                    params = new Object[]{kind, ident};
                    break;
                case 128:
                case 256:
                case 512:
                    where = "obsl!=18 AND " + (cmd == 128 ? "kind=4" : cmd == 256 ? "kind=1" : "kind BETWEEN 10 AND 13")
                            + " AND (? IS NULL OR systemTime<=?)";
                    params = new Object[]{until, until};
                    break;
                default:
                    throw new SQLException("Unknown serve command: " + cmd);
            }
            List<String[]> ids = query("SELECT id FROM Zdarzenie WHERE " + where, params);
            List<Object> all = new ArrayList<Object>(Arrays.asList(setParams));
            all.addAll(Arrays.asList(params));
            update("UPDATE Zdarzenie SET " + set + " WHERE " + where, all.toArray());
            List<String[]> changed = new ArrayList<String[]>();
            for (String[] r : ids) changed.addAll(query("SELECT * FROM Zdarzenie WHERE id=?", Integer.parseInt(r[0])));
            pushes.add(() -> { for (String[] r : changed) push("EVENT", 1, rows(r)); });
            return new Reply();
        }

        Reply config(Object[] argv, List<Runnable> pushes) throws SQLException {
            switch (arg(argv, 0)) {
                case "COMM": {
                    // the ports are those of the cards in the configuration
                    List<String> ports = new ArrayList<String>();
                    for (String[] r : query("SELECT DISTINCT serial FROM config WHERE name='card' AND serial!='' ORDER BY serial")) ports.add(r[0]);
                    return new Reply(TEXT, text(ports.isEmpty() ? new ArrayList<String[]>() : rows(ports.toArray(new String[0]))));
                }
                case "CARD":
                    return card(argv, pushes);
                case "PORT":
                    return arg(argv, 1).equals("TEST") ? new Reply(TEXT, text(rows(new String[]{"OK"}))) : new Reply();
                case "INFO":
                    return new Reply(TEXT, text(rows(new String[]{"0/0"})));
                case "USER": {
                    List<String[]> rows = new ArrayList<String[]>();
                    for (Session s : sessions) {
                        if (s.user == null) continue;
                        String[] u = Arrays.copyOf(s.user, 10);
                        u[4] = "";
                        u[8] = s.socket.getInetAddress().getHostAddress();
                        u[9] = s.loginTime;
                        rows.add(u);
                    }
                    return new Reply(TEXT, text(rows));
                }
                case "SENDSMS":
                    // no GSM module behind this stand-in: the message is only logged
                    System.out.println("SMS to " + arg(argv, 2) + ": " + arg(argv, 3));
                    return new Reply();
                case "GENERATOR":
                    auto(Integer.parseInt(arg(argv, 1)));
                    if (!arg(argv, 2).isEmpty()) {
                        List<String[]> row = generate(arg(argv, 2));
                        pushes.add(() -> push("EVENT", 1, row));
                    }
                    return new Reply();
                case "VAV":
                    return video(argv, pushes);
                case "CLOSE":
                    closeAfterReply = true;
                    return new Reply();
                default:
                    // port, synoptic and other device commands: there are no devices behind this stand-in
                    return new Reply();
            }
        }

        /**
         * CARD addr comm STATE|CONFIG|ODB|BRK: pushes the state row of the configured cards (address -1: all).
         * The cards are idle stand-ins: ODB (off hook) connects the line, BRK hangs it up.
         */
        Reply card(Object[] argv, List<Runnable> pushes) throws SQLException {
            String address = arg(argv, 1), cmd = arg(argv, 3);
            // ODB and BRK only change the line state reported in the CARD push here; no card or
            // line is driven, unlike the station server, which commands the receiver cards.
            if (cmd.equals("ODB") || cmd.equals("BRK")) cardStates.put(address, cmd.equals("ODB") ? 0x10 : 0);
            List<String[]> rows = new ArrayList<String[]>();
            for (String[] c : query("SELECT value, kind, serial FROM config WHERE name='card' AND (?='-1' OR value=?)", address, address)) {
                rows.add(new String[]{c[0], Integer.toString(cardStates.getOrDefault(c[0], 0)), "0", c[1], c[2], "0", ""});
            }
            pushes.add(() -> push("CARD", 2, rows));
            return new Reply();
        }

        /**
         * Stores the event of a receiver frame built by DialogGenerator: "AAd1ddMMHHmmIIII27KK"
         * (4/2 format, code KK) or "AAd2ddMMHHmmIIIIQXYZSSCCC" (Contact ID).
         */
        List<String[]> generate(String f) throws SQLException {
            int line = Integer.parseInt(f.substring(0, 2), 16);
            boolean cid = f.substring(2, 4).equals("d2");
            String when = Calendar.getInstance().get(Calendar.YEAR) + "-" + f.substring(6, 8) + "-" + f.substring(4, 6) + " "
                    + f.substring(8, 10) + ":" + f.substring(10, 12) + ":00";
            int ident = Integer.parseInt(f.substring(12, 16), 16);
            List<String[]> station = query("SELECT abonent_id, typ FROM Stacje WHERE ident=?", ident);
            String subscriber = station.isEmpty() ? "0" : station.get(0)[0], typIdent = station.isEmpty() ? "2" : station.get(0)[1];
            String q = "", xyz = "", ss = "", ccc = "", text, descCCC = "";
            int kind, cccType = 5;
            if (cid) {
                q = f.substring(16, 17);
                xyz = f.substring(17, 20);
                ss = f.substring(20, 22);
                ccc = f.substring(22, 25);
                List<String[]> code = query("SELECT typ, cccTyp, text FROM userCodeCid WHERE ident=? AND Q=? AND XYZ=?", ident, q, xyz);
                if (code.isEmpty()) code = query("SELECT typ, cccTyp, text FROM KodyCID WHERE Q=? AND XYZ=?", q, xyz);
                if (!code.isEmpty()) {
                    kind = kind(code.get(0)[0]);
                    cccType = kind(code.get(0)[1]);
                    text = code.get(0)[2];
                } else {
                    char group = xyz.charAt(0);
                    kind = group == '1' ? 1 : group == '3' ? 4 : group == '4' ? (q.equals("1") ? 3 : 2) : group == '6' ? 6 : 8;
                    if (q.equals("3") && (kind == 1 || kind == 4)) kind = 5;
                    text = "CID " + q + xyz;
                }
            } else {
                String code = f.substring(18);
                List<String[]> def = query("SELECT typ, SS, CCC, nazwa FROM Def WHERE ident=? AND kod=?", ident, code);
                List<String[]> decode = query("SELECT 5, SS, CCC, nazwa FROM Def WHERE ident=? AND dekod=?", ident, code);
                if (def.isEmpty()) def = decode;
                if (!def.isEmpty()) {
                    kind = kind(def.get(0)[0]);
                    ss = def.get(0)[1];
                    ccc = def.get(0)[2];
                    text = def.get(0)[3];
                    descCCC = text;
                } else {
                    kind = 8;
                    text = code;
                }
            }
            List<String[]> zone = query("SELECT desc FROM tableZone WHERE ident=? AND SS=?", ident, ss);
            String descSS = zone.isEmpty() ? "" : zone.get(0)[0];
            // alarms, failures and time-zone events wait for an operator: the first one logged in
            int obsl = 18;
            String operator = "";
            if (kind == 1 || kind == 4 || (kind >= 10 && kind <= 13)) {
                for (Session s : sessions) if (s.user != null && operator.isEmpty()) operator = s.userName();
                obsl = (kind == 4 ? 0 : 16) | (operator.isEmpty() ? 0 : 1);
            }
            String now = now();
            update("INSERT INTO Zdarzenie VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '00', ?, ?, ?, ?)",
                    line, when, ident, subscriber, kind, text, obsl, now, operator, typIdent, q, xyz, ss, ccc, cccType, descSS, descCCC, now);
            return query("SELECT * FROM Zdarzenie WHERE id=last_insert_rowid()");
        }

        /** Auto mode of the generator: every interval seconds, a 4/2 frame of a random identifier's definition; 0 stops it. */
        void auto(int interval) {
            if (autoGenerator != null) autoGenerator.cancel();
            autoGenerator = null;
            if (interval <= 0) return;
            autoGenerator = new Timer(true);
            autoGenerator.schedule(new TimerTask() {
                public void run() {
                    List<String[]> row;
                    synchronized (db) {
                        try {
                            List<String[]> def = query("SELECT ident, kod FROM Def WHERE kod!='' AND ident="
                                    + "(SELECT ident FROM Def WHERE kod!='' ORDER BY random() LIMIT 1) ORDER BY random() LIMIT 1");
                            if (def.isEmpty()) return;
                            row = generate(String.format("00d1%s%04X27%s", new SimpleDateFormat("ddMMHHmm").format(new Date()),
                                    Integer.parseInt(def.get(0)[0]), def.get(0)[1]));
                        } catch (SQLException e) {
                            return;
                        }
                    }
                    push("EVENT", 1, row);
                }
            }, interval * 1000L, interval * 1000L);
        }

        /**
         * VAV vavId cameras jpeg...: what the receiver and the recorder make when a video transmitter
         * sends: an alarm (Contact ID 1130) on line 200 for the device's identifier, its connection
         * reaction (kind 10: device id, connection id = the event's id, camera bits) and the frames,
         * dealt to the cameras in turn; the event is pushed with its reaction.
         */
        Reply video(Object[] argv, List<Runnable> pushes) throws SQLException {
            String vav = arg(argv, 1);
            int cameras = Integer.parseInt(arg(argv, 2));
            List<String[]> device = query("SELECT ident FROM VAV_index WHERE vav_id=?", vav);
            if (device.isEmpty()) throw new SQLException("Unknown video device: " + vav);
            List<String[]> event = generate(String.format("C8d2%s%04X113000000", new SimpleDateFormat("ddMMHHmm").format(new Date()),
                    Integer.parseInt(device.get(0)[0])));
            String connect = event.get(0)[0];
            update("INSERT INTO Reakcje VALUES (?, ?, ?, 10, '', ?, ?)", connect, now(), vav, connect, (1 << cameras) - 1);
            for (int i = 3; i < argv.length; i++) {
                update("INSERT INTO VideoPicture VALUES (NULL, ?, ?, ?, ?, ?, 4, ?)", vav, connect, (i - 3) % cameras, now(), (i - 3) / cameras, argv[i]);
            }
            List<String[]> row = query("SELECT z.*, r.* FROM Zdarzenie z JOIN Reakcje r ON r.id=z.id AND r.typ=10 WHERE z.id=?", connect);
            pushes.add(() -> push("EVENT", 1, row));
            return new Reply(TEXT, text(row));
        }

        /** Event kind from a number or a definition letter (A Z W F N T U P = 1..8). */
        int kind(String v) {
            int letter = "AZWFNTUP".indexOf(v.trim().toUpperCase());
            if (v.trim().length() == 1 && letter >= 0) return letter + 1;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return 8;
            }
        }
    }
}
