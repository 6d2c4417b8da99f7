package com.lanbera.neuro.data.operate;

import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the brain's module bodies (big-endian, like the frame in CommDataFactory).
 * <ul>
 * <li>Structure (command 1001): one 28-byte record per module: int mIndex, int type, int pIndex,
 * int pInterface, int mInterface, float angle, int reserved (0).</li>
 * <li>Angles (command 1003): one 8-byte record per module: int mIndex, float angle (degrees).</li>
 * </ul>
 * An incomplete record at the end of a body is ignored.
 */
public class StructureParse {

    public static final int STRUCTURE_RECORD_LENGTH = 28;
    public static final int ANGLE_RECORD_LENGTH = 8;

    /**
     * Gives info a new STRUCTURE list (empty for a null or empty body) and a new, empty SENSOR
     * list.
     */
    public static void parseConfigurationInfo(BaseConfigurationInfo info, byte[] body) {
        List<ModelStructureInfo> structure = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(body == null ? new byte[0] : body);
        while (buffer.remaining() >= STRUCTURE_RECORD_LENGTH) {
            ModelStructureInfo module = new ModelStructureInfo();
            module.mIndex = buffer.getInt();
            module.type = buffer.getInt();
            module.pIndex = buffer.getInt();
            module.pInterface = buffer.getInt();
            module.mInterface = buffer.getInt();
            module.angle = buffer.getFloat();
            buffer.getInt();
            structure.add(module);
        }
        info.STRUCTURE = structure;
        info.SENSOR = new ArrayList<>();
    }

    /** Module index to angle; empty for a null or empty body. */
    public static Map<Integer, Float> parseAngle(byte[] body) {
        Map<Integer, Float> angles = new HashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(body == null ? new byte[0] : body);
        while (buffer.remaining() >= ANGLE_RECORD_LENGTH) {
            angles.put(buffer.getInt(), buffer.getFloat());
        }
        return angles;
    }

    /** A 1003 body holding each module's current angle. */
    public static byte[] createAngle(List<ModelStructureInfo> structure) {
        int count = structure == null ? 0 : structure.size();
        ByteBuffer buffer = ByteBuffer.allocate(count * ANGLE_RECORD_LENGTH);
        for (int i = 0; i < count; i++) {
            buffer.putInt(structure.get(i).mIndex).putFloat(structure.get(i).angle);
        }
        return buffer.array();
    }

    /**
     * Turns the brain's angles (by its module index) into the saved configuration's: each matched
     * module gets its brain angle less angleOffset, in 0..360, under its oldIndex.
     */
    public static Map<Integer, Float> correctAngleMap(List<ModelMatchBean> matchBeans, Map<Integer, Float> angles) {
        Map<Integer, Float> corrected = new HashMap<>();
        if (matchBeans == null || angles == null) {
            return corrected;
        }
        for (ModelMatchBean bean : matchBeans) {
            Float angle = bean == null || !bean.isMatch ? null : angles.get(bean.currentIndex);
            if (angle != null) {
                corrected.put(bean.oldIndex, ((angle - bean.angleOffset) % 360 + 360) % 360);
            }
        }
        return corrected;
    }
}
