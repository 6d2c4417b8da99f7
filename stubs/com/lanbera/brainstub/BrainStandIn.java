package com.lanbera.brainstub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the robot's controller (the "brain"), a device that is not rebuilt. JDK only; it
 * listens on loopback and speaks the app's protocol (frame and bodies as in the app's
 * CommDataFactory and StructureParse): it answers discovery probes (UDP), calls in to a phone
 * address when told to (UDP), and answers the app's TCP commands from its own state: name, Wi-Fi,
 * versions, activation/guide flags, battery, a module structure and its angles (posture commands
 * move them, 1002 reads them), executors switched on and off, uploaded actions and files, brain
 * state, rename, guide steps. A handshake that invites (invite 1) is answered once the user
 * confirms it on the brain ({@link #confirmInvite}).
 * <p>
 * Start: {@code java stubs/com/lanbera/brainstub/BrainStandIn.java [--port=9632]
 * [--discovery-port=9631] [--name=Brain] [--ssid=RobotLab] [--version=1.0.0] [--battery=80]
 * [--activate=0] [--guide=0] [--guide-state=0] [--invite=0] [--modules=mIndex:type:pIndex:pInterface:mInterface:angle,...]
 * [--call-in=host:port]}. Tests start it in-process with {@link #start()} and set its state
 * through its fields and methods.
 */
public class BrainStandIn {

    public static final short SEARCH_COMMAND = 1;
    public static final short CALL_IN_COMMAND = 2;

    /** The address the brain gives in its discovery replies. */
    public String ip = "127.0.0.1";
    public String name = "Brain";
    public String ssid = "RobotLab";
    public String brainVersion = "1.0.0";
    public int battery = 80;
    public int brainActivate;
    public int brainGuide;
    /** 1: the guide starts without asking. */
    public int guideState;
    public int invite;
    /** 104 state: 1 under phone control. */
    public int brainState = 1;
    /** Last 100 value: 1 makes a structure change push 1001. */
    public int watchMode;
    public final Map<Integer, int[]> modules = new LinkedHashMap<>();
    public final Map<Integer, Float> angles = new HashMap<>();
    public final Map<Integer, Integer> wheelSpeeds = new HashMap<>();
    /** Executors (grippers, suckers) by module index: 1 on, 0 off (200). */
    public final Map<Integer, Integer> executors = new HashMap<>();
    /** Uploaded actions: actIndex to the postures of their last step. */
    public final Map<Integer, Map<Integer, Float>> actions = new HashMap<>();
    /** Files received (cmd 13 with a file, or all 401 pages): name to size. */
    public final Map<String, Integer> files = new HashMap<>();
    public final List<Short> received = new ArrayList<>();
    /** Activation/guide messages (cmd 300) received, as "mode,index". */
    public final List<String> guide = new ArrayList<>();

    private int port = 9632;
    private int discoveryPort = 9631;
    private ServerSocket server;
    private DatagramSocket discovery;
    private final List<Socket> clients = new ArrayList<>();
    private final Map<String, ByteArrayOutputStream> pages = new HashMap<>();
    /** The link whose handshake asked for an invitation (invite 1) and waits for {@link #confirmInvite}. */
    private Socket inviting;

    public static void main(String[] args) throws Exception {
        BrainStandIn brain = new BrainStandIn();
        String callIn = null;
        for (String arg : args) {
            String[] kv = arg.replaceFirst("^--", "").split("=", 2);
            String v = kv.length > 1 ? kv[1] : "";
            switch (kv[0]) {
                case "port": brain.port = Integer.parseInt(v); break;
                case "discovery-port": brain.discoveryPort = Integer.parseInt(v); break;
                case "name": brain.name = v; break;
                case "ssid": brain.ssid = v; break;
                case "version": brain.brainVersion = v; break;
                case "battery": brain.battery = Integer.parseInt(v); break;
                case "activate": brain.brainActivate = Integer.parseInt(v); break;
                case "guide": brain.brainGuide = Integer.parseInt(v); break;
                case "guide-state": brain.guideState = Integer.parseInt(v); break;
                case "invite": brain.invite = Integer.parseInt(v); break;
                case "modules": brain.setModules(v); break;
                case "call-in": callIn = v; break;
                default: throw new IllegalArgumentException("unknown option " + arg);
            }
        }
        brain.start();
        System.out.println("brain stand-in: TCP 127.0.0.1:" + brain.getPort() + ", discovery UDP 127.0.0.1:" + brain.getDiscoveryPort());
        if (callIn != null) {
            String[] hp = callIn.split(":");
            brain.callIn(hp[0], Integer.parseInt(hp[1]));
        }
        // Enter confirms an invitation (--invite=1), as the user does on the brain.
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        while (console.readLine() != null) brain.confirmInvite();
        Thread.currentThread().join();
    }

    /** Uses the given ports; 0 picks free ones. */
    public BrainStandIn ports(int tcpPort, int udpPort) {
        port = tcpPort;
        discoveryPort = udpPort;
        return this;
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket(port, 5, loopback);
        discovery = new DatagramSocket(discoveryPort, loopback);
        port = server.getLocalPort();
        discoveryPort = discovery.getLocalPort();
        thread(this::acceptLoop);
        thread(this::discoveryLoop);
    }

    public int getPort() {
        return port;
    }

    public int getDiscoveryPort() {
        return discoveryPort;
    }

    public void stop() {
        closeClients(false);
        try {
            server.close();
        } catch (IOException ignored) {
        }
        discovery.close();
    }

    /** Ends every link: abort resets it (the app sees a lost link), else it is closed in order. */
    public synchronized void closeClients(boolean abort) {
        for (Socket client : clients) {
            try {
                if (abort) {
                    client.setSoLinger(true, 0);
                }
                client.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    /**
     * Modules as "mIndex:type:pIndex:pInterface:mInterface:angle,...". A change pushes 1001 while
     * the app watches the structure (100 = 1), else asks for a new match (101) once it had one.
     */
    public synchronized void setModules(String spec) {
        modules.clear();
        angles.clear();
        for (String module : spec.split(",")) {
            if (module.trim().isEmpty()) continue;
            String[] f = module.trim().split(":");
            int index = Integer.parseInt(f[0]);
            modules.put(index, new int[]{index, Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4])});
            angles.put(index, Float.parseFloat(f[5]));
        }
        if (watchMode == 1) {
            push(1001, structureBody());
        } else if (watchMode != 0) {
            push(101, new byte[]{1});
        }
    }

    public synchronized void setBattery(int level) {
        battery = level;
        push(1031, new byte[]{(byte) level});
    }

    /** Sends a packet to every connected app (an unprompted message). */
    public synchronized void push(int command, byte[] body) {
        for (Socket client : new ArrayList<>(clients)) {
            send(client, command, body);
        }
    }

    /** Calls in to a phone that showed its address and port in the router QR. */
    public void callIn(String phoneHost, int phonePort) throws IOException {
        byte[] frame = frame(CALL_IN_COMMAND, deviceJson().getBytes(StandardCharsets.UTF_8));
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(phoneHost), phonePort));
        }
    }

    private void discoveryLoop() {
        byte[] buffer = new byte[2048];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                ByteBuffer in = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
                if (packet.getLength() >= 8 && in.getShort(2) == SEARCH_COMMAND) {
                    byte[] reply = frame(SEARCH_COMMAND, deviceJson().getBytes(StandardCharsets.UTF_8));
                    discovery.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket client = server.accept();
                synchronized (this) {
                    clients.add(client);
                }
                thread(() -> serve(client));
            }
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                in.readShort();
                short command = in.readShort();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                synchronized (this) {
                    received.add(command);
                    answer(client, command, ByteBuffer.wrap(body));
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (this) {
                clients.remove(client);
            }
        }
    }

    private void answer(Socket client, short command, ByteBuffer in) {
        switch (command) {
            case 9:
                answerJson(client, new String(in.array(), StandardCharsets.UTF_8));
                break;
            case 13: {
                String json = string(in, in.getInt());
                byte[] file = new byte[in.getInt()];
                in.get(file);
                String fileName = jsonValue(json, "fileName");
                if ("20".equals(jsonValue(json, "fileType"))) {
                    // official resource inquiry: 1 = present, 3 = send it
                    Integer have = files.get(fileName);
                    send(client, 400, shorts(3, have != null && String.valueOf(have).equals(jsonValue(json, "length")) ? 1 : 3));
                } else {
                    files.put(fileName, file.length);
                    send(client, 104, shorts(100));
                }
                break;
            }
            case 401: {
                String fileName = jsonValue(string(in, in.getInt()), "fileName");
                int page = in.getShort();
                in.getInt();
                int total = in.getShort();
                byte[] chunk = new byte[in.getInt()];
                in.get(chunk);
                if (page == 1) pages.put(fileName, new ByteArrayOutputStream());
                pages.get(fileName).write(chunk, 0, chunk.length);
                if (page == total) files.put(fileName, pages.remove(fileName).size());
                send(client, 401, ByteBuffer.allocate(5).put((byte) 1).putShort((short) 0).putShort((short) page).array());
                break;
            }
            case 1000:
                send(client, 1001, structureBody());
                break;
            case 1002: {
                List<Integer> wanted = new ArrayList<>();
                for (int n = in.getShort(); n > 0; n--) wanted.add(in.getInt());
                ByteBuffer out = ByteBuffer.allocate(angles.size() * 8);
                for (Map.Entry<Integer, Float> angle : angles.entrySet()) {
                    if (wanted.isEmpty() || wanted.contains(angle.getKey())) out.putInt(angle.getKey()).putFloat(angle.getValue());
                }
                send(client, 1003, Arrays.copyOf(out.array(), out.position()));
                break;
            }
            case 100:
                watchMode = in.get();
                break;
            case 103: {
                int state = in.getShort();
                if (state == 1 || state == 2) brainState = state;
                if (state == 1 || state == 101 || state == 102 || state == 103) send(client, 104, shorts(state));
                break;
            }
            case 1008:
            case 1028:
                if (in.remaining() > 2) move(readPostures(in));
                break;
            case 10161:
                in.get();
                move(readPostures(in));
                break;
            case 1004:
            case 1012:
                move(readPostures(in));
                if (command == 1012) move(readPostures(in));
                break;
            case 1022: {
                int actIndex = in.getShort();
                in.get();
                Map<Integer, Float> last = new HashMap<>();
                for (int steps = in.getShort(); steps > 0; steps--) {
                    in.getShort();
                    in.getFloat();
                    in.getFloat();
                    last = readPostures(in);
                }
                actions.put(actIndex, last);
                send(client, 1023, new byte[]{1, (byte) actIndex});
                break;
            }
            case 1014: {
                Map<Integer, Float> last = actions.get((int) in.getShort());
                if (last != null) angles.putAll(last);
                break;
            }
            case 200: {
                int index = in.get();
                in.get();
                executors.put(index, (int) in.get());
                break;
            }
            case 300: {
                int mode = in.getShort();
                int index = in.getShort();
                guide.add(mode + "," + index);
                if ((mode == 7 || mode == 8) && index == 1) send(client, 300, shorts(mode, 0));
                break;
            }
            case 1034:
                send(client, 1035, shorts(in.getShort(), in.getShort(), in.getShort(), 1));
                break;
            default:
                break;
        }
    }

    private void answerJson(Socket client, String json) {
        switch (jsonValue(json, "jsonType")) {
            case "1":
                if ("1".equals(jsonValue(json, "invite"))) {
                    inviting = client;
                } else {
                    hello(client, "1".equals(jsonValue(json, "reconnect")) ? 1 : 0);
                }
                break;
            case "3": {
                String newName = jsonValue(json, "name");
                boolean ok = !newName.isEmpty() && newName.length() <= 12;
                if (ok) name = newName;
                send(client, 9, ("{\"jsonType\":3,\"rename\":" + (ok ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "104":
                send(client, 9, json.getBytes(StandardCharsets.UTF_8));
                break;
            default:
                break;
        }
    }

    /** The user confirms on the brain the app's invitation to connect: the held handshake is answered. */
    public synchronized void confirmInvite() {
        if (inviting != null) hello(inviting, 0);
        inviting = null;
    }

    private void hello(Socket client, int reconnect) {
        send(client, 9, ("{\"jsonType\":1,\"name\":" + quote(name) + ",\"brain_version\":" + quote(brainVersion)
                + ",\"brain_state\":" + brainState + ",\"brain_activate\":" + brainActivate + ",\"brain_guide\":" + brainGuide
                + ",\"guide_state\":" + guideState + ",\"pro_state\":0,\"pro_id\":0,\"cType\":0,\"reconnect\":"
                + reconnect + "}").getBytes(StandardCharsets.UTF_8));
        send(client, 1031, new byte[]{(byte) battery});
    }

    private void move(Map<Integer, Float> postures) {
        angles.putAll(postures);
    }

    /** Servo angles of a posture list; wheel entries set wheelSpeeds instead. */
    private Map<Integer, Float> readPostures(ByteBuffer in) {
        Map<Integer, Float> postures = new HashMap<>();
        for (int n = in.getShort(); n > 0; n--) {
            int moduleId = in.getInt();
            float angle = in.getFloat();
            int speed = in.getShort();
            int flags = in.get();
            in.get();
            if ((flags & 2) != 0) {
                wheelSpeeds.put(moduleId, (flags & 1) != 0 ? speed : -speed);
            } else {
                postures.put(moduleId, angle);
            }
        }
        return postures;
    }

    private byte[] structureBody() {
        ByteBuffer out = ByteBuffer.allocate(modules.size() * 28);
        for (int[] m : modules.values()) {
            out.putInt(m[0]).putInt(m[1]).putInt(m[2]).putInt(m[3]).putInt(m[4]).putFloat(angles.get(m[0])).putInt(0);
        }
        return out.array();
    }

    private String deviceJson() {
        return "{\"IP\":" + quote(ip) + ",\"Port\":" + port + ",\"name\":" + quote(name) + ",\"ssid\":" + quote(ssid)
                + ",\"brain_state\":" + brainState + ",\"invite\":" + invite + "}";
    }

    private void send(Socket client, int command, byte[] body) {
        try {
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            out.write(frame(command, body));
            out.flush();
        } catch (IOException ignored) {
        }
    }

    static byte[] frame(int command, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putShort((short) 0).putShort((short) command).putInt(body.length).put(body).array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer out = ByteBuffer.allocate(values.length * 2);
        for (int value : values) out.putShort((short) value);
        return out.array();
    }

    private static String string(ByteBuffer in, int length) {
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A top-level string or number value of a flat JSON object; "" if absent. */
    static String jsonValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[0-9.]+)").matcher(json);
        if (!m.find()) return "";
        return m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(1);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void thread(Runnable runnable) {
        Thread thread = new Thread(runnable, "brain-stand-in");
        thread.setDaemon(true);
        thread.start();
    }
}
