package com.lanbera.neuro.device.connect;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.google.gson.Gson;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.socket.SocketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrainSearchManagerTest {

    private final BrainStandIn brain = new BrainStandIn().ports(0, 0);

    @After
    public void tearDown() {
        SocketManager.getInstance().disConnect();
        brain.stop();
    }

    @Test
    public void discoveryFindsTheBrain() throws Exception {
        brain.name = "Rover";
        brain.start();
        System.setProperty(BrainSearchManager.PROPERTY_DISCOVERY_HOST, "127.0.0.1");
        // Set after start(), so the discovery port is known; system properties outlive the test
        // within the JVM.
        System.setProperty(BrainSearchManager.PROPERTY_DISCOVERY_PORT, "" + brain.getDiscoveryPort());
        BlockingQueue<DeviceInfo> found = new LinkedBlockingQueue<>();
        BrainSearchManager searchManager = new BrainSearchManager();
        searchManager.setListener(new BrainSearchManager.DeviceSearchListener() {
            @Override
            public void onSearchStart() {
            }

            @Override
            public void onSearchFinish() {
            }

            @Override
            public String packUserSearchData(int command) {
                // The probe carries an empty user payload.
                return "";
            }

            @Override
            public boolean parseUserReceiveData(int command, byte[] buf) {
                // The reply body is read as UTF-8 JSON; adding to an unbounded LinkedBlockingQueue
                // always returns true.
                return found.add(new Gson().fromJson(new String(buf, StandardCharsets.UTF_8), DeviceInfo.class));
            }
        });
        searchManager.startSearch();
        // poll returns null after five seconds without a reply, and the following assertion then
        // fails with a NullPointerException.
        DeviceInfo device = found.poll(5, TimeUnit.SECONDS);
        searchManager.stopSearch();
        assertEquals("Rover", device.name);
        assertEquals("127.0.0.1", device.getIp());
        assertEquals(brain.getPort(), device.getPort());
    }
}
