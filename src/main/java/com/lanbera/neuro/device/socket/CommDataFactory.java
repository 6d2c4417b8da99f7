package com.lanbera.neuro.device.socket;

import android.os.Bundle;
import android.util.SparseArray;

import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the packets the app sends to the brain.
 * <p>
 * Frame (TCP and UDP alike, big-endian): {@code short flag (0) | short command | int bodyLength |
 * body}. Bodies, by command:
 * <ul>
 * <li>1000: empty. 9: UTF-8 JSON. 100, 1010: one byte. 103, 1014, 1032: one short;
 * 1028: a posture list, or one short.</li>
 * <li>200: byte index, byte type, byte param. 300: short mode, short index. 400: short cmd,
 * short p1, short p2. 1016: short index, byte lock. 1020: byte lock, short aim. 1034: four
 * shorts.</li>
 * <li>13: int jsonLength, JSON, int fileLength, file (length 0 without a file).
 * 401: int jsonLength, JSON, short page (1-based), int pageSize, short pages, int chunkLength,
 * the page's bytes of the file.</li>
 * <li>Posture list (1008, 1028, 1004, 10161): short count, then per module int moduleId,
 * float angle, short speed, byte flags (1 forward, 2 rotate), byte type. 1004: rotate list.
 * 1012: rotate list, posture list. 10161: byte lock, posture list.</li>
 * <li>Structure list (1002, 10160): short count, then int mIndex each. 10160: byte priority,
 * byte lock, structure list.</li>
 * <li>1022: short actIndex, byte actType, short stepCount, then per step short stepIndex,
 * float delayTime, float executeTime, posture list.</li>
 * </ul>
 * The brain's 1001 and 1003 bodies are read by StructureParse.
 */
public class CommDataFactory {

    public static final int HEADER_LENGTH = 8;

    /**
     * Steering steps of a direction action (SteeringActionHomeFragment): 1 forward, 2 backward,
     * 3 left, 4 right.
     */
    private static final int STEP_FORWARD = 1, STEP_BACKWARD = 2, STEP_LEFT = 3, STEP_RIGHT = 4;

    public static byte[] createPacket(short command, Bundle extras) throws IOException {
        return pack(command, createBody(command, extras));
    }

    public static byte[] pack(short command, byte[] body) {
        return ByteBuffer.allocate(HEADER_LENGTH + body.length)
                .putShort((short) 0).putShort(command).putInt(body.length).put(body).array();
    }

    /**
     * Reads one whole frame from a datagram; null if it is shorter than its header says.
     */
    public static ReceiveDataBean unpack(byte[] data, int length) {
        if (length < HEADER_LENGTH) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, length);
        short flag = buffer.getShort();
        short command = buffer.getShort();
        int bodyLength = buffer.getInt();
        if (bodyLength < 0 || bodyLength > buffer.remaining()) {
            return null;
        }
        byte[] body = new byte[bodyLength];
        buffer.get(body);
        return new ReceiveDataBean(flag, command, body);
    }

    static byte[] createBody(short command, Bundle b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (command) {
            case 9:
                out.write(b.getString("comm_extra_string", "").getBytes(StandardCharsets.UTF_8));
                break;
            case 13:
            case 401:
                byte[] json = b.getString("comm_extra_string", "").getBytes(StandardCharsets.UTF_8);
                out.writeInt(json.length);
                out.write(json);
                if (command == 13) {
                    writeFile(out, b.getString("comm_extra_file_path"), 0, -1);
                    break;
                }
                int page = b.getInt("comm_extra_official_parameter1");
                int pageSize = b.getInt("comm_extra_official_parameter2");
                out.writeShort(page);
                out.writeInt(pageSize);
                out.writeShort(b.getInt("comm_extra_official_parameter3"));
                writeFile(out, b.getString("comm_extra_file_path"), (long) (page - 1) * pageSize, pageSize);
                break;
            case 100:
                out.writeByte(b.getByte("comm_extra_byte"));
                break;
            case 1010:
                out.writeBoolean(b.getBoolean("comm_extra_boolean"));
                break;
            case 103:
                out.writeShort(b.getShort("comm_extra_short"));
                break;
            case 1028:
                if (b.containsKey("comm_extra_posture_list")) {
                    writePostures(out, b.getParcelableArrayList("comm_extra_posture_list"));
                } else {
                    out.writeShort(b.getShort("comm_extra_short"));
                }
                break;
            case 1014:
            case 1032:
                out.writeShort(b.getInt("comm_extra_integer"));
                break;
            case 200:
                out.writeByte(b.getByte("comm_extra_model_index"));
                out.writeByte(b.getByte("comm_extra_model_type"));
                out.writeByte(b.getByte("comm_extra_byte"));
                break;
            case 300:
                out.writeShort(b.getInt("comm_extra_integer"));
                out.writeShort(b.getInt("comm_extra_activate_guide"));
                break;
            case 400:
                out.writeShort(b.getInt("comm_extra_integer"));
                out.writeShort(b.getInt("comm_extra_official_parameter1"));
                out.writeShort(b.getInt("comm_extra_official_parameter2"));
                break;
            case 1034:
                for (int i = 1; i <= 4; i++) {
                    out.writeShort(b.getInt("comm_extra_official_parameter" + i));
                }
                break;
            case 1016:
                out.writeShort(b.getInt("comm_extra_integer"));
                out.writeBoolean(b.getBoolean("comm_extra_boolean"));
                break;
            case 1020:
                out.writeBoolean(b.getBoolean("comm_extra_boolean"));
                out.writeShort(b.getInt("comm_extra_integer"));
                break;
            case 1002:
                writeStructures(out, b.getParcelableArrayList("comm_extra_struct_list"));
                break;
            case 10160:
                out.writeByte(b.getInt("comm_extra_priority"));
                out.writeBoolean(b.getBoolean("comm_extra_boolean"));
                writeStructures(out, b.getParcelableArrayList("comm_extra_struct_list"));
                break;
            case 1008:
                writePostures(out, b.getParcelableArrayList("comm_extra_posture_list"));
                break;
            case 1004:
            case 1012:
                writePostures(out, b.getParcelableArrayList("comm_extra_rotate_list"));
                if (command == 1012) {
                    writePostures(out, b.getParcelableArrayList("comm_extra_posture_list"));
                }
                break;
            case 10161:
                out.writeBoolean(b.getBoolean("comm_extra_boolean"));
                writePostures(out, b.getParcelableArrayList("comm_extra_posture_list"));
                break;
            case 1022:
                ActionInfo action = b.getParcelable("comm_extra_action_info");
                List<StepInfo> steps = action.STEP == null ? new ArrayList<>() : action.STEP;
                out.writeShort(action.actIndex);
                out.writeByte(action.actType);
                out.writeShort(steps.size());
                for (StepInfo step : steps) {
                    out.writeShort(step.stepIndex);
                    out.writeFloat(step.delayTime);
                    out.writeFloat(step.executeTime);
                    writePostures(out, step.POSTURE);
                }
                break;
            default:
                break;
        }
        return bytes.toByteArray();
    }

    /**
     * Writes int length and up to max bytes (all if max < 0) of the file from offset from; length
     * 0 without a file.
     */
    private static void writeFile(DataOutputStream out, String path, long from, int max) throws IOException {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            out.writeInt(0);
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long available = Math.max(0, file.length() - from);
            byte[] chunk = new byte[(int) (max < 0 ? available : Math.min(max, available))];
            file.seek(Math.min(from, file.length()));
            file.readFully(chunk);
            out.writeInt(chunk.length);
            out.write(chunk);
        }
    }

    private static void writePostures(DataOutputStream out, List<ModelPostureInfo> list) throws IOException {
        List<ModelPostureInfo> postures = list == null ? new ArrayList<>() : list;
        out.writeShort(postures.size());
        for (ModelPostureInfo posture : postures) {
            out.writeInt(posture.moduleId);
            out.writeFloat(posture.angle);
            out.writeShort(posture.speed);
            out.writeByte((posture.forward ? 1 : 0) | (posture.rotate ? 2 : 0));
            out.writeByte(posture.type);
        }
    }

    private static void writeStructures(DataOutputStream out, List<ModelStructureInfo> list) throws IOException {
        List<ModelStructureInfo> structures = list == null ? new ArrayList<>() : list;
        out.writeShort(structures.size());
        for (ModelStructureInfo structure : structures) {
            out.writeInt(structure.mIndex);
        }
    }

    public static void prepareSteeringOperateData(int direction, int power, double angle, List<ModelStructureInfo> newStructureList,
                                                  SparseArray<HashMap<Integer, ModelPostureInfo>> allData,
                                                  ArrayList<ModelPostureInfo> postureOut, ArrayList<ModelPostureInfo> rotateOut) {
        HashMap<Integer, HashMap<Integer, ModelPostureInfo>> steps = new HashMap<>();
        for (int i = 0; allData != null && i < allData.size(); i++) {
            steps.put(allData.keyAt(i), allData.valueAt(i));
        }
        prepareSteeringOperateData(direction, power, angle, newStructureList, steps, postureOut, rotateOut);
    }

    /**
     * Mixes the steps of a steering action for one stick position. direction &lt; 0 drives the
     * backward step, else the forward one; angle is the stick's angle in degrees (90 ahead, 0
     * right, 180 left), so cos(angle) is how far to turn towards the right (&gt; 0) or left step.
     * Servos get the angle between the drive step and the turn step; wheels get power percent of
     * the mixed step speeds, in the direction of the step that weighs more. Modules that are not
     * in newStructureList (when it is given) are left out.
     */
    public static void prepareSteeringOperateData(int direction, int power, double angle, List<ModelStructureInfo> newStructureList,
                                                  HashMap<Integer, HashMap<Integer, ModelPostureInfo>> allData,
                                                  ArrayList<ModelPostureInfo> postureOut, ArrayList<ModelPostureInfo> rotateOut) {
        if (allData == null) {
            return;
        }
        double turn = Math.cos(Math.toRadians(angle));
        float weight = (float) Math.min(1, Math.abs(turn));
        Map<Integer, ModelPostureInfo> drive = allData.get(direction < 0 ? STEP_BACKWARD : STEP_FORWARD);
        Map<Integer, ModelPostureInfo> side = allData.get(turn > 0 ? STEP_RIGHT : STEP_LEFT);
        Map<Integer, ModelPostureInfo> modules = new HashMap<>();
        if (side != null) modules.putAll(side);
        if (drive != null) modules.putAll(drive);
        for (Integer moduleId : modules.keySet()) {
            if (newStructureList != null && !containsModule(newStructureList, moduleId)) {
                continue;
            }
            ModelPostureInfo a = drive == null ? null : drive.get(moduleId);
            ModelPostureInfo c = side == null ? null : side.get(moduleId);
            ModelPostureInfo out = new ModelPostureInfo();
            ModelPostureInfo base = a != null ? a : c;
            out.moduleId = moduleId;
            out.type = base.type;
            out.rotate = base.rotate;
            if (base.rotate) {
                float speedA = a == null ? 0 : signedSpeed(a);
                float speedC = c == null ? 0 : signedSpeed(c);
                float mixed = (speedA * (1 - weight) + speedC * weight) * power / 100f;
                out.forward = mixed >= 0;
                out.speed = Math.round(Math.abs(mixed));
                rotateOut.add(out);
            } else {
                float from = a == null ? c.angle : a.angle;
                float to = c == null ? from : c.angle;
                float diff = ((to - from) % 360 + 540) % 360 - 180;
                out.angle = ((from + diff * weight) % 360 + 360) % 360;
                postureOut.add(out);
            }
        }
    }

    private static float signedSpeed(ModelPostureInfo posture) {
        return posture.forward ? posture.speed : -posture.speed;
    }

    private static boolean containsModule(List<ModelStructureInfo> structures, int moduleId) {
        for (ModelStructureInfo structure : structures) {
            if (structure.mIndex == moduleId) {
                return true;
            }
        }
        return false;
    }
}
