/*
 * startSearch opens a broadcast-enabled socket and starts a worker thread running search, which
 * loops until stopSearch clears the flag or closes the socket. Each pass sends a probe once a full
 * interval has passed and then waits up to that interval for one reply. The socket field is shared
 * under this object's lock, while the worker keeps its own reference. Listener calls arrive on the
 * worker thread.
 */
package com.lanbera.neuro.device.connect;

import com.lanbera.neuro.device.socket.CommDataFactory;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Finds brains on the Wi-Fi: while searching it sends a probe every second, a UDP frame (see
 * CommDataFactory) with command {@link #SEARCH_COMMAND}, to the discovery address, and hands each
 * reply's body (a DeviceInfo JSON) to the listener.
 * <p>
 * Settings (Java system properties): {@value #PROPERTY_DISCOVERY_HOST} (default the broadcast
 * address 255.255.255.255; runs and tests set 127.0.0.1) and {@value #PROPERTY_DISCOVERY_PORT}
 * (default 9631).
 */
public class BrainSearchManager {

    public static final String PROPERTY_DISCOVERY_HOST = "neuro.brain.discovery.host";
    public static final String PROPERTY_DISCOVERY_PORT = "neuro.brain.discovery.port";
    public static final short SEARCH_COMMAND = 1;
    /**
     * Both the probe period and the receive timeout, in milliseconds; the timeout lets the loop
     * recheck searching and the probe timer.
     */
    private static final int PROBE_INTERVAL = 1000;

    private volatile DeviceSearchListener listener;
    private volatile boolean searching;
    private DatagramSocket socket;

    public interface DeviceSearchListener {
        void onSearchStart();

        void onSearchFinish();

        /** The probe's payload for this command. */
        String packUserSearchData(int command);

        /** A reply's body; true if it is a new device. */
        boolean parseUserReceiveData(int command, byte[] buf);
    }

    public void setListener(DeviceSearchListener listener) {
        this.listener = listener;
    }

    public boolean isSearching() {
        return searching;
    }

    public synchronized void startSearch() {
        // A second call during a search does nothing; if the socket cannot be opened the error is
        // logged and searching stays false.
        if (searching) {
            return;
        }
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(PROBE_INTERVAL);
        } catch (IOException e) {
            Timber.e(e, "startSearch");
            return;
        }
        searching = true;
        // The worker gets this exact socket, so stopSearch nulling the field does not take it
        // away, and the finally block can tell whether a newer search replaced it.
        final DatagramSocket mySocket = socket;
        new Thread(() -> search(mySocket), "brain-search").start();
    }

    public synchronized void stopSearch() {
        // Closing the socket makes a blocked receive throw, which ends the worker; because
        // searching is already false that error is not logged.
        searching = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void search(DatagramSocket mySocket) {
        DeviceSearchListener current = listener;
        if (current != null) {
            current.onSearchStart();
        }
        // Zero makes the first pass send at once. Example: a reply at 300 ms is handled without a
        // new probe; the next probe goes out once 1000 ms have passed since the last.
        long lastProbe = 0;
        byte[] buffer = new byte[2048];
        try {
            InetAddress target = InetAddress.getByName(System.getProperty(PROPERTY_DISCOVERY_HOST, "255.255.255.255"));
            int port = Integer.parseInt(System.getProperty(PROPERTY_DISCOVERY_PORT, "9631"));
            while (searching && !mySocket.isClosed()) {
                current = listener;
                if (System.currentTimeMillis() - lastProbe >= PROBE_INTERVAL) {
                    String payload = current == null ? "" : current.packUserSearchData(SEARCH_COMMAND);
                    byte[] probe = CommDataFactory.pack(SEARCH_COMMAND, (payload == null ? "" : payload).getBytes(StandardCharsets.UTF_8));
                    mySocket.send(new DatagramPacket(probe, probe.length, target, port));
                    lastProbe = System.currentTimeMillis();
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    mySocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // A timeout is the normal idle case, not an error.
                    continue;
                }
                ReceiveDataBean reply = CommDataFactory.unpack(packet.getData(), packet.getLength());
                if (reply != null && reply.command == SEARCH_COMMAND && reply.body.length > 0 && current != null) {
                    current.parseUserReceiveData(reply.command, reply.body);
                }
            }
        } catch (IOException e) {
            if (searching) {
                Timber.e(e, "search");
            }
        } finally {
            mySocket.close();
            synchronized (this) {
                // Only the search that still owns the field resets it, so after a stop and a quick
                // restart the old worker leaves the new search's state alone.
                if (socket == mySocket) {
                    socket = null;
                    searching = false;
                }
            }
            current = listener;
            if (current != null) {
                // Called on the worker thread once per started search, also after an error.
                current.onSearchFinish();
            }
        }
    }
}
