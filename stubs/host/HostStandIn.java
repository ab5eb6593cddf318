/*
 * Stands in for the emulator's host (its screen, keypad and speaker); it is not part of the
 * product. A loopback server: it prints every request the runtime sends, answers the ones that
 * wait for a reply (fonts, widths, images, alert pages) from their arguments, and turns lines
 * typed on standard input into keypad events. Its main starts the runtime as a child process.
 */
package host;

import java.io.*;
import java.net.*;
import java.nio.file.Paths;
import java.util.*;
import javax.imageio.ImageIO;

public class HostStandIn {

    private static final String KEYS = "keys: up down left right fire lsk rsk clear send end 0-9 * # "
            + "(e.g. 222), hold <key>, cmd <id>";
    private static final String[] NAMES = { "up", "down", "left", "right", "fire", "", "", "clear", "", "send", "end" };

    private final ServerSocket server;
    private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    private final Map<Integer, Integer> fontSizes = new HashMap<Integer, Integer>();
    private int nextId;
    private Socket events;
    private Map<Integer, String> commands = new LinkedHashMap<Integer, String>(), building = new LinkedHashMap<Integer, String>();
    private boolean systemExit;
    private int leftId = -100, rightId = -100;

    /** Listens on 127.0.0.1 at the given port (0: any free port). */
    public HostStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "host-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A copy of the request lines received so far. */
    public List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }

    public void clearLines() {
        lines.clear();
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Thread t = new Thread(() -> serve(s), "host-connection");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException ex) {
            // the server was closed
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            if (in.readInt() == 2) {
                synchronized (this) {
                    events = s;
                    notifyAll();
                }
                return;
            }
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                handle(frame, out);
            }
        } catch (IOException ex) {
            // the runtime closed the connection
        }
    }

    private synchronized void handle(byte[] frame, DataOutputStream out) throws IOException {
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(frame));
        String name;
        boolean oneway;
        if (d.readByte() == 0) {
            oneway = d.readBoolean();
            String cls = d.readUTF();
            name = cls.substring(cls.lastIndexOf('.') + 1) + "." + d.readUTF();
        } else {
            oneway = d.readByte() != 0;
            byte cls = d.readByte(), method = d.readByte();
            name = cls == 1 && method == 24 ? "Font.charsWidth" : cls + "." + method;
        }
        List<Object> args = new ArrayList<Object>();
        StringBuilder line = new StringBuilder(name).append('(');
        while (d.available() > 0) {
            Object v = readValue(d);
            line.append(args.isEmpty() ? "" : ", ").append(show(v));
            args.add(v);
        }
        lines.add(line.append(')').toString());
        System.out.println(line);
        track(name, args);
        if (!oneway) {
            Object r = answer(name, args);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream reply = new DataOutputStream(bytes);
            reply.writeByte(r == null ? 1 : 0);
            if (r instanceof Integer) {
                reply.writeByte('I');
                reply.writeInt((Integer) r);
            } else if (r != null) {
                int[] a = (int[]) r;
                reply.writeByte('A');
                reply.writeInt(a.length);
                for (int v : a) {
                    reply.writeInt(v);
                }
            }
            out.writeInt(bytes.size());
            bytes.writeTo(out);
            out.flush();
        }
    }

    private static Object readValue(DataInputStream d) throws IOException {
        switch (d.readByte()) {
        case 'I': return d.readInt();
        case 'Z': return d.readBoolean();
        case 'S': return d.readUTF();
        case 'C':
            char[] c = new char[d.readInt()];
            for (int i = 0; i < c.length; i++) {
                c[i] = d.readChar();
            }
            return c;
        case 'B':
            byte[] b = new byte[d.readInt()];
            d.readFully(b);
            return b;
        case 'A':
            int[] a = new int[d.readInt()];
            for (int i = 0; i < a.length; i++) {
                a[i] = d.readInt();
            }
            return a;
        default: throw new IOException("unknown value tag");
        }
    }

    private static String show(Object v) {
        if (v instanceof char[]) {
            v = new String((char[]) v);
        }
        if (v instanceof String) {
            return '"' + ((String) v).replace("\n", "\\n") + '"';
        }
        if (v instanceof byte[]) {
            return "<" + ((byte[]) v).length + " bytes>";
        }
        return v instanceof int[] ? Arrays.toString((int[]) v) : String.valueOf(v);
    }

    /** The reply to a request: an Integer, an int[], or null for an error status. */
    private Object answer(String name, List<Object> args) {
        switch (name) {
        case "Font.createFont1": return font((Integer) args.get(2));
        case "Font.createFont2": return "default".equals(args.get(0)) ? font(0) : null;
        case "Font.charsWidth":
            int size = fontSizes.getOrDefault(args.get(0), 0);
            return (size == 8 ? 5 : size == 16 ? 8 : 6) * (Integer) args.get(3);
        case "Image.createImage":
            try {
                java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream((byte[]) args.get(0)));
                return img == null ? null : new int[] { ++nextId, img.getWidth(), img.getHeight() };
            } catch (IOException ex) {
                return null;
            }
        case "Image.createIcon": return new int[] { ++nextId, 13, 13 };
        case "Image.createSolid": return new int[] { ++nextId, 16, 16 };
        case "AlertMirror.cachePages": return pages((String) args.get(2));
        default: return null;
        }
    }

    private int[] font(int size) {
        int height = size == 8 ? 12 : size == 16 ? 18 : 14;
        fontSizes.put(++nextId, size);
        return new int[] { nextId, height - 3, height };
    }

    /** Lines of at most 20 characters (or up to a newline), 4 lines a page: each page's start. */
    private static int[] pages(String text) {
        List<Integer> starts = new ArrayList<Integer>();
        int pos = 0, line = 0;
        do {
            if (line++ % 4 == 0) {
                starts.add(pos);
            }
            int nl = text.indexOf('\n', pos);
            pos = nl >= 0 && nl - pos <= 20 ? nl + 1 : pos + 20;
        } while (pos < text.length());
        return starts.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Follows the command set and the soft keys from the CommandSetMirror requests. */
    private void track(String name, List<Object> args) {
        switch (name) {
        case "CommandSetMirror.addCommand":
            building.put((Integer) args.get(4), show(args.get(0)));
            break;
        case "CommandSetMirror.closeCommandSet":
            commands = building;
            building = new LinkedHashMap<Integer, String>();
            systemExit = (Boolean) args.get(0);
            System.out.println("  command set (id=label): " + commands + (systemExit ? ", system exit (id 0)" : ""));
            break;
        case "CommandSetMirror.setLeftCommand": leftId = (Integer) args.get(1); break;
        case "CommandSetMirror.setRightCommand": rightId = (Integer) args.get(1); break;
        default:
        }
    }

    /** Turns one typed line into events (see KEYS). */
    public synchronized void type(String line) throws IOException, InterruptedException {
        String[] w = line.trim().split("\\s+");
        int key = w.length == 2 && w[0].equals("hold") ? key(w[1]) : w.length == 1 ? key(w[0]) : 0;
        if (w.length == 2 && w[0].equals("cmd") && w[1].matches("-?[0-9]+")) {
            send(4, Integer.parseInt(w[1]));
        } else if (w[0].equals("lsk") || w[0].equals("rsk")) {
            boolean left = w[0].equals("lsk");
            int id = left ? leftId : rightId;
            if (id != -100) {
                send(4, id);
            } else if (left && !commands.isEmpty()) {
                send(4, commands.keySet().iterator().next());
            } else if (!left && systemExit) {
                send(4, 0);
            } else {
                send(1, left ? -6 : -7);
                send(2, left ? -6 : -7);
            }
        } else if (key != 0) {
            send(1, key);
            if (w[0].equals("hold")) {
                send(3, key);
            }
            send(2, key);
        } else if (w.length == 1 && w[0].matches("[0-9*#]+")) {
            for (char c : w[0].toCharArray()) {
                send(1, c);
                send(2, c);
            }
        } else if (!w[0].isEmpty()) {
            System.out.println(KEYS);
        }
    }

    /** The raw key code of a key name or of one of 0-9 * #, else 0. */
    private static int key(String word) {
        if (word.length() == 1 && "0123456789*#".contains(word)) {
            return word.charAt(0);
        }
        int i = word.isEmpty() ? -1 : Arrays.asList(NAMES).indexOf(word);
        return i >= 0 ? -1 - i : 0;
    }

    /** Sends one event, waiting for the runtime's event connection. */
    private void send(int kind, int code) throws IOException, InterruptedException {
        while (events == null) {
            wait();
        }
        DataOutputStream out = new DataOutputStream(events.getOutputStream());
        out.writeInt(11);
        out.writeByte(0);
        out.writeByte('I');
        out.writeInt(kind);
        out.writeByte('I');
        out.writeInt(code);
        out.flush();
    }

    /** Closes the event connection, which ends the runtime. */
    public synchronized void close() throws IOException {
        if (events != null) {
            events.close();
        }
        server.close();
    }

    /** Starts the host, then the runtime with the given MIDlet classes; stdin lines are keys. */
    public static void main(String[] args) throws Exception {
        HostStandIn host = new HostStandIn(Integer.getInteger("mirror.port", 7007));
        List<String> cmd = new ArrayList<String>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dmirror.port=" + host.getPort(),
                "com.nokia.phone.sdk.concept.jam.JAMMIDlet"));
        cmd.addAll(Arrays.asList(args));
        Process runtime = new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.INHERIT)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        runtime.getOutputStream().close();
        Thread keys = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                System.out.println(KEYS);
                for (String line; (line = in.readLine()) != null;) {
                    host.type(line);
                }
                host.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, "host-keys");
        keys.setDaemon(true);
        keys.start();
        System.exit(runtime.waitFor());
    }
}
