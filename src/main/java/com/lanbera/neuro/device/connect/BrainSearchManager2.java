package com.lanbera.neuro.device.connect;

import com.google.gson.Gson;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.socket.CommDataFactory;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Waits for a brain's call-in: after scanning the router QR (which carries this phone's address
 * and the port returned here) the brain sends a UDP frame (see CommDataFactory) with command
 * {@link #CALL_IN_COMMAND} whose body is its DeviceInfo JSON. The app keeps that DeviceInfo, with
 * the sender's address, and opens the TCP link to that address and the JSON's Port.
 */
public class BrainSearchManager2 {

    public static final short CALL_IN_COMMAND = 2;
    /** How long the port stays open for the call-in. */
    private static final int CALL_IN_TIMEOUT = 10 * 60 * 1000;

    /**
     * Opens a UDP port on a thread of its own and returns its number; 0 if none could be opened.
     */
    public int startReceiveUdp() {
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(0);
            socket.setSoTimeout(CALL_IN_TIMEOUT);
        } catch (IOException e) {
            Timber.e(e, "startReceiveUdp");
            return 0;
        }
        new Thread(() -> receive(socket), "brain-call-in").start();
        return socket.getLocalPort();
    }

    private void receive(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                ReceiveDataBean callIn = CommDataFactory.unpack(packet.getData(), packet.getLength());
                if (callIn == null || callIn.command != CALL_IN_COMMAND) {
                    continue;
                }
                DeviceInfo deviceInfo = new Gson().fromJson(new String(callIn.body, StandardCharsets.UTF_8), DeviceInfo.class);
                Timber.i("brain calls in from %s: %s", packet.getAddress(), deviceInfo);
                deviceInfo.IP = packet.getAddress().getHostAddress();
                AppDataManager.getInstance().saveDeviceInfo(deviceInfo);
                SocketManager socketManager = SocketManager.getInstance();
                socketManager.initSocketConnection(deviceInfo.IP, "" + deviceInfo.Port);
                socketManager.connect();
                return;
            }
        } catch (IOException | RuntimeException e) {
            Timber.w("no call-in: %s", e);
        } finally {
            socket.close();
        }
    }
}
