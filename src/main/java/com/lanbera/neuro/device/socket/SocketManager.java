/*
 * Keeps at most one TCP link in its socket field, opened by connect() on a thread of its own and
 * ended by disConnect(), a read failure or a failed write. States and incoming packets go out on
 * static serialized subjects, so subscribers receive events from the reader thread and from
 * callers alike. A generation counter, read and changed under the instance lock, lets a newer
 * connect() or disConnect() outrank an attempt already running, so a stale thread drops its link
 * and reports nothing. Outgoing packets are built under the lock and written in call order by one
 * writer thread.
 */
package com.lanbera.neuro.device.socket;

import android.os.Bundle;

import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import timber.log.Timber;

/**
 * The TCP link to the brain (framing in CommDataFactory). States on getSocketStateChangeEvent():
 * 1 connected, 2 connect failed, 3 closed by disConnect(), 4 link lost, 6 closed by the brain;
 * the app itself emits 5 ("please connect").
 * <p>
 * Settings (Java system properties): the brain's hotspot address 192.168.100.1:9632 is replaced
 * by {@value #PROPERTY_HOTSPOT_HOST} and {@value #PROPERTY_HOTSPOT_PORT} when they are set (runs
 * and tests point them at 127.0.0.1).
 */
public class SocketManager {

    public static final String PROPERTY_HOTSPOT_HOST = "neuro.brain.hotspot.host";
    public static final String PROPERTY_HOTSPOT_PORT = "neuro.brain.hotspot.port";
    /**
     * Only this host is swapped for the system properties in initSocketConnection; any other
     * address is used as given.
     */
    public static final String HOTSPOT_HOST = "192.168.100.1";
    public static final int CONNECT_TIMEOUT = 3000;

    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECT_FAILED = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_DROPPED = 4;
    public static final int STATE_BRAIN_CLOSED = 6;

    /**
     * Serialized because the reader thread, connect threads and callers of disConnect() may all
     * emit at once.
     */
    public static final Subject<Integer> EVENT_SOCKET_STATE = PublishSubject.<Integer>create().toSerialized();
    public static final Subject<ReceiveDataBean> EVENT_SOCKET_RECEIVE_DATA = PublishSubject.<ReceiveDataBean>create().toSerialized();
    public static final Subject<Integer> EVENT_STRUCTURE_MATCH_RESULT = PublishSubject.<Integer>create().toSerialized();

    private static final SocketManager INSTANCE = new SocketManager();

    /**
     * A single thread, so queued packets reach the stream in the order addDataSync queued them and
     * never interleave.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private String host;
    private int port;
    /** Counts connect() and disConnect() calls; a link or attempt of an older generation is stale. */
    private int generation;
    private Socket socket;

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    public static Observable<Integer> getSocketStateChangeEvent() {
        return EVENT_SOCKET_STATE;
    }

    public static Observable<ReceiveDataBean> getSocketReceiveDataEvent() {
        return EVENT_SOCKET_RECEIVE_DATA;
    }

    public static Observable<Integer> getStructureMatchResultEvent() {
        return EVENT_STRUCTURE_MATCH_RESULT;
    }

    /**
     * Only stores the target, which takes effect at the next connect(); the port must be numeric
     * after trimming or parseInt throws.
     */
    public synchronized void initSocketConnection(String ip, String port) {
        if (HOTSPOT_HOST.equals(ip)) {
            ip = System.getProperty(PROPERTY_HOTSPOT_HOST, ip);
            port = System.getProperty(PROPERTY_HOTSPOT_PORT, port);
        }
        this.host = ip;
        this.port = Integer.parseInt(port.trim());
    }

    public synchronized boolean isConnect() {
        return socket != null;
    }

    /**
     * Opens the link on a thread of its own, after closing any earlier one without a state event.
     * Reports 1 or 2, then reads packets until the link ends.
     */
    public void connect() {
        final int myGeneration;
        final String connectHost;
        final int connectPort;
        synchronized (this) {
            // Closing the old link makes its reader fail, and since the field no longer holds that
            // link, its thread returns without an event.
            closeSocket();
            myGeneration = ++generation;
            connectHost = host;
            connectPort = port;
        }
        // Host and port were copied under the lock, so a later initSocketConnection cannot change
        // this attempt.
        new Thread(() -> run(myGeneration, connectHost, connectPort), "brain-socket").start();
    }

    public void disConnect() {
        synchronized (this) {
            // Bumped even when there is no link, so an attempt still connecting becomes stale and
            // will report neither 1 nor 2.
            generation++;
            // With no link there is nothing to report, so state 3 is sent only when a link was
            // actually closed.
            if (!closeSocket()) {
                return;
            }
        }
        Timber.i("disConnect");
        EVENT_SOCKET_STATE.onNext(STATE_CLOSED);
    }

    /**
     * Queues one command for the brain; false if there is no link or the body cannot be built.
     */
    public synchronized boolean addDataSync(short command, Bundle extras) {
        if (socket == null) {
            return false;
        }
        final byte[] packet;
        try {
            // Built on the caller's thread, so a bad bundle shows up as the false return rather
            // than on the writer thread.
            packet = CommDataFactory.createPacket(command, extras);
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "command %d not sent", command);
            return false;
        }
        // The packet is tied to this link; if the link is replaced before the write runs, the
        // write goes to the old, closed socket and fails.
        final Socket target = socket;
        writer.execute(() -> {
            try {
                OutputStream out = target.getOutputStream();
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                Timber.e(e, "send %d failed", command);
                // Closing makes the reader's blocking read throw, and that thread then clears the
                // field and reports 4.
                closeQuietly(target);
            }
        });
        return true;
    }

    private void run(int myGeneration, String connectHost, int connectPort) {
        Socket link = new Socket();
        try {
            link.connect(new InetSocketAddress(connectHost, connectPort), CONNECT_TIMEOUT);
            link.setKeepAlive(true);
        } catch (IOException | RuntimeException e) {
            Timber.w("connect %s:%d failed: %s", connectHost, connectPort, e);
            closeQuietly(link);
            // A stale attempt fails silently, because the newer call owns the reporting.
            if (isCurrent(myGeneration)) {
                EVENT_SOCKET_STATE.onNext(STATE_CONNECT_FAILED);
            }
            return;
        }
        synchronized (this) {
            // If connect() or disConnect() ran while this attempt was connecting, the link is
            // dropped without being published.
            if (generation != myGeneration) {
                closeQuietly(link);
                return;
            }
            socket = link;
        }
        Timber.i("connected to %s:%d", connectHost, connectPort);
        EVENT_SOCKET_STATE.onNext(STATE_CONNECTED);
        int endState;
        try {
            DataInputStream in = new DataInputStream(link.getInputStream());
            while (true) {
                short flag = in.readShort();
                short command = in.readShort();
                // Frames follow CommDataFactory's header: flag, command, body length, then exactly
                // that many body bytes.
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                EVENT_SOCKET_RECEIVE_DATA.onNext(new ReceiveDataBean(flag, command, body));
            }
        } catch (EOFException e) {
            endState = STATE_BRAIN_CLOSED;
        } catch (IOException e) {
            endState = STATE_DROPPED;
        }
        synchronized (this) {
            // If disConnect() or a newer connect() already cleared or replaced the field, that
            // call owns the reporting and this thread stays silent.
            if (socket != link) {
                return;
            }
            closeSocket();
        }
        Timber.i("link ended, state %d", endState);
        EVENT_SOCKET_STATE.onNext(endState);
    }

    private synchronized boolean isCurrent(int myGeneration) {
        return generation == myGeneration;
    }

    /**
     * Callers hold the instance lock; the result tells whether a link existed to close.
     */
    private boolean closeSocket() {
        if (socket == null) {
            return false;
        }
        closeQuietly(socket);
        socket = null;
        return true;
    }

    private static void closeQuietly(Socket link) {
        try {
            link.close();
        } catch (IOException ignored) {
        }
    }
}
