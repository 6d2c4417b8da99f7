/*
 * Tests CommDataFactory's packet framing and file paging, StructureParse's records and angles, and
 * the steering mix as plain logic, under a bare Application. Bundles with the comm_extra_* keys
 * are the input to createPacket and createBody. Each result is read back with ByteBuffer, which is
 * big-endian by default, so these tests also fix the byte order.
 */
package com.lanbera.neuro.device.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.data.operate.ModelMatchBean;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommDataFactoryTest {

    @Test
    public void framingRoundTrip() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("comm_extra_integer", 3);
        bundle.putInt("comm_extra_official_parameter1", 7);
        // The three ints come back as three shorts, so the body is 6 bytes and −2 survives as a
        // signed short.
        bundle.putInt("comm_extra_official_parameter2", -2);
        byte[] packet = CommDataFactory.createPacket((short) 400, bundle);
        ReceiveDataBean frame = CommDataFactory.unpack(packet, packet.length);
        assertEquals(400, frame.command);
        ByteBuffer body = ByteBuffer.wrap(frame.body);
        assertEquals(6, body.remaining());
        assertEquals(3, body.getShort());
        assertEquals(7, body.getShort());
        assertEquals(-2, body.getShort());
        // A length one byte short of the packet returns null, so truncated input is refused rather
        // than read.
        assertNull(CommDataFactory.unpack(packet, packet.length - 1));
        // A packet with no bundle unpacks from exactly 8 bytes with an empty body, so the header
        // alone is 8 bytes.
        ReceiveDataBean empty = CommDataFactory.unpack(CommDataFactory.createPacket((short) 1000, null), 8);
        assertEquals(0, empty.body.length);
    }

    @Test
    public void pageOfFileIsItsSlice() throws Exception {
        File zip = File.createTempFile("brain", ".zip");
        Files.write(zip.toPath(), new byte[]{1, 2, 3, 4, 5});
        Bundle bundle = new Bundle();
        bundle.putString("comm_extra_string", "{}");
        bundle.putString("comm_extra_file_path", zip.getPath());
        bundle.putInt("comm_extra_official_parameter1", 2);
        bundle.putInt("comm_extra_official_parameter2", 2);
        bundle.putInt("comm_extra_official_parameter3", 3);
        ByteBuffer body = ByteBuffer.wrap(CommDataFactory.createBody((short) 401, bundle));
        // Skips the 4 + 2 + 2 + 4 + 2 = 14 leading bytes, whose fields this test does not check.
        body.position(4 + 2 + 2 + 4 + 2);
        assertEquals(2, body.getInt());
        // The expected 3 and 4 are the file's bytes at offsets 2 and 3, a two-byte slice of the
        // five-byte file.
        assertEquals(3, body.get());
        assertEquals(4, body.get());
    }

    @Test
    public void structureAndAngleBodies() {
        // One 28-byte record of seven 4-byte fields plus 5 spare bytes; 33 bytes parse to a single
        // module, so the partial tail is ignored. mIndex comes from the first field, pIndex from
        // the third and the angle from the sixth.
        ByteBuffer record = ByteBuffer.allocate(28 + 5).putInt(4).putInt(1).putInt(2).putInt(3).putInt(0).putFloat(90f).putInt(0);
        BaseConfigurationInfo info = new BaseConfigurationInfo();
        StructureParse.parseConfigurationInfo(info, record.array());
        assertEquals(1, info.STRUCTURE.size());
        ModelStructureInfo module = info.STRUCTURE.get(0);
        assertEquals(4, module.mIndex);
        assertEquals(2, module.pIndex);
        assertEquals(90f, module.angle, 0);
        // Null input empties STRUCTURE rather than keeping the earlier module.
        StructureParse.parseConfigurationInfo(info, null);
        assertTrue(info.STRUCTURE.isEmpty());

        // createAngle then parseAngle round-trips to a map keyed by mIndex: 4 → 90.
        Map<Integer, Float> angles = StructureParse.parseAngle(StructureParse.createAngle(Collections.singletonList(module)));
        assertEquals(Collections.singletonMap(4, 90f), angles);
        ModelMatchBean bean = new ModelMatchBean(9, 4, 120, 1);
        // The expected 330 for key 9 equals 90 − 120 wrapped by 360 (−30 + 360), with the bean's 4
        // linking it to the angle under key 4.
        assertEquals(Collections.singletonMap(9, 330f), StructureParse.correctAngleMap(Arrays.asList(bean), angles));
    }

    @Test
    public void steeringMixesDriveAndTurnSteps() {
        // The outer keys 1 and 4 each hold a posture for module 1 (angle 10 or 350) and a rotating
        // module 2 (speed 100 or 40).
        HashMap<Integer, HashMap<Integer, ModelPostureInfo>> steps = new HashMap<>();
        steps.put(1, new HashMap<>());
        steps.put(4, new HashMap<>());
        steps.get(1).put(1, posture(1, 10, 0, false));
        steps.get(4).put(1, posture(1, 350, 0, false));
        steps.get(1).put(2, posture(2, 0, 100, true));
        steps.get(4).put(2, posture(2, 0, 40, true));
        ArrayList<ModelPostureInfo> postures = new ArrayList<>();
        ArrayList<ModelPostureInfo> rotates = new ArrayList<>();
        CommDataFactory.prepareSteeringOperateData(1, 50, 0, null, steps, postures, rotates);
        assertEquals(350f, postures.get(0).angle, 0.01);
        // With 50 and 0, the results come from the entries under key 4, and 20 matches 40 × 50 /
        // 100.
        assertEquals(20, rotates.get(0).speed);
        // Cleared so that get(0) below reads only the second call's output.
        postures.clear();
        rotates.clear();
        CommDataFactory.prepareSteeringOperateData(1, 100, 90, null, steps, postures, rotates);
        // With 100 and 90, both the angle and the unscaled speed come from the entries under key
        // 1.
        assertEquals(10f, postures.get(0).angle, 0.01);
        assertEquals(100, rotates.get(0).speed);
        assertTrue(rotates.get(0).forward);
    }

    private static ModelPostureInfo posture(int id, float angle, int speed, boolean rotate) {
        // Every posture built here has forward set to true, which the last assertion depends on.
        ModelPostureInfo posture = new ModelPostureInfo();
        posture.moduleId = id;
        posture.angle = angle;
        posture.speed = speed;
        posture.rotate = rotate;
        posture.forward = true;
        return posture;
    }
}
