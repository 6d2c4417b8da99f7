package com.lanbera.neuro.device.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketManagerTest {

    /**
     * Both ports are asked as 0, so the real listening port is only known from getPort() after
     * start; this is why setUp sets the port property after start().
     */
    private final BrainStandIn brain = new BrainStandIn().ports(0, 0);
    private final SocketManager socketManager = SocketManager.getInstance();
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
    private final BlockingQueue<ReceiveDataBean> packets = new LinkedBlockingQueue<>();
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Before
    public void setUp() throws Exception {
        // Two comma-separated modules; the angle check later expects 90 back for module 1.
        brain.setModules("1:1:0:0:0:90,2:1:1:1:0:45");
        brain.start();
        // Events go into blocking queues so the test thread can wait on them; a state or packet
        // that arrives before its poll is kept.
        subscriptions.add(SocketManager.getSocketStateChangeEvent().subscribe(states::add));
        subscriptions.add(SocketManager.getSocketReceiveDataEvent().subscribe(packets::add));
        System.setProperty(SocketManager.PROPERTY_HOTSPOT_HOST, "127.0.0.1");
        System.setProperty(SocketManager.PROPERTY_HOTSPOT_PORT, "" + brain.getPort());
    }

    @After
    public void tearDown() {
        socketManager.disConnect();
        subscriptions.dispose();
        brain.stop();
    }

    @Test
    public void commandsAnsweredUntilDisconnect() throws Exception {
        socketManager.initSocketConnection("192.168.100.1", "9632");
        socketManager.connect();
        assertEquals(1, (int) states.poll(5, TimeUnit.SECONDS));
        assertTrue(socketManager.isConnect());

        assertTrue(socketManager.addDataSync((short) 1000, null));
        BaseConfigurationInfo info = new BaseConfigurationInfo();
        // Command 1000 with no bundle is answered by a 1001 packet whose body parses into the two
        // configured modules.
        StructureParse.parseConfigurationInfo(info, next(1001).body);
        assertEquals(2, info.STRUCTURE.size());

        // Module 2 (list index 1) is moved from its configured 45 to 180 by command 1008. Command
        // 1002 with the full structure list then asks for every angle and is answered by 1003:
        // module 2 reads 180 and module 1 keeps 90.
        ModelPostureInfo posture = new ModelPostureInfo(info.STRUCTURE.get(1));
        posture.angle = 180;
        ArrayList<ModelPostureInfo> list = new ArrayList<>();
        list.add(posture);
        Bundle move = new Bundle();
        move.putParcelableArrayList("comm_extra_posture_list", list);
        socketManager.addDataSync((short) 1008, move);
        Bundle read = new Bundle();
        read.putParcelableArrayList("comm_extra_struct_list", new ArrayList<>(info.STRUCTURE));
        socketManager.addDataSync((short) 1002, read);
        Map<Integer, Float> angles = StructureParse.parseAngle(next(1003).body);
        assertEquals(180f, angles.get(2), 0);
        assertEquals(90f, angles.get(1), 0);

        socketManager.disConnect();
        assertEquals(3, (int) states.poll(5, TimeUnit.SECONDS));
        assertFalse(socketManager.isConnect());
        // Once disconnected, addDataSync returns false.
        assertFalse(socketManager.addDataSync((short) 1000, null));
    }

    @Test
    public void linkEndsAreReported() throws Exception {
        socketManager.initSocketConnection("127.0.0.1", "" + brain.getPort());
        connectAndExchange();
        brain.closeClients(true);
        assertEquals(4, (int) states.poll(5, TimeUnit.SECONDS));
        assertFalse(socketManager.isConnect());

        connectAndExchange();
        brain.closeClients(false);
        assertEquals(6, (int) states.poll(5, TimeUnit.SECONDS));

        int closedPort;
        // Binding port 0 yields a free port, and closing it at once leaves nothing listening
        // there, so the connect below must end in state 2.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        socketManager.initSocketConnection("127.0.0.1", "" + closedPort);
        socketManager.connect();
        assertEquals(2, (int) states.poll(5, TimeUnit.SECONDS));
    }

    /** Connects and waits for one reply, so the brain has the link when the test ends it. */
    private void connectAndExchange() throws InterruptedException {
        socketManager.connect();
        assertEquals(1, (int) states.poll(5, TimeUnit.SECONDS));
        socketManager.addDataSync((short) 1000, null);
        next(1001);
    }

    /**
     * Skips packets of other commands. Any five-second gap ends the loop with null, and a caller
     * reading .body then throws NullPointerException.
     */
    private ReceiveDataBean next(int command) throws InterruptedException {
        ReceiveDataBean packet;
        do {
            packet = packets.poll(5, TimeUnit.SECONDS);
        } while (packet != null && packet.command != command);
        return packet;
    }
}
