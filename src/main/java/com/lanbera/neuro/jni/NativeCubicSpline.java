/*
 * Loads a native library and wraps its three native functions; two Java methods turn an
 * ActionInfo's steps into a timeline and one angle list per module, pad flat holds with extra
 * points, and pass each module's points to the native partial-derivative function. Both Java
 * methods return null on every path, so their results appear only in the log. Either method stops
 * at the first module whose angle list does not line up with the timeline.
 */
package com.lanbera.neuro.jni;

import android.util.Log;

import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.device.bean.StepInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeCubicSpline {

    private static final String TAG = "NativeCubicSpline";

    static {
        // Runs once when the class is first loaded; if the library cannot be found, an
        // UnsatisfiedLinkError is thrown and none of the native methods here can be called.
        System.loadLibrary("native_cubic_spline");
    }

    public static native String stringFromJNI();

    public static native double[] splineFromJNI(double[] x, double[] y, int n, double t);

    public static native double[] partialDerivativeFromJNI(double[] x, double[] y, int n);

    /**
     *
     * @param actionInfo 需要执行的所有动作
     * @param spacing    角度不变时在前后关键帧旁插入点的时间偏移
     * @return           始终返回 null，计算结果只写入日志
     */
    public static double[] getPartialDerivative(ActionInfo actionInfo, float spacing) {
        // 数据格式错误
        if (actionInfo == null || actionInfo.STEP == null || actionInfo.STEP.size() <= 0) return null;

        // A negative spacing is clamped to 0, so the padding test below then only needs the gap
        // between two equal angles to be greater than 0.
        if (spacing < 0.0f) spacing = 0.0f;
        // Cumulative time of each keyframe: the first step is at 0, each later step adds its
        // executeTime to the previous time, and a positive delayTime adds a second point for the
        // hold. Example: steps (exec 0, delay 0.5) then (exec 1, delay 0) give [0, 0.5, 1.5].
        List<Float> timeFrame = new ArrayList<>();
        // Keyed by moduleId; each list must end up with exactly one angle per timeFrame entry to
        // pass the checks below.
        Map<Integer, List<Float>> angleMap = new HashMap<>();
        for (int i = 0; i <actionInfo.STEP.size(); i++) {
            StepInfo step = actionInfo.STEP.get(i);
            if (i == 0)
                timeFrame.add(0.0f);
            else
                timeFrame.add(timeFrame.get(timeFrame.size() - 1) + step.executeTime);

            if (step.delayTime > 0.0f)
                timeFrame.add(timeFrame.get(timeFrame.size() - 1) + step.delayTime);

            for (int j = 0; j < step.POSTURE.size(); j++) {
                ModelPostureInfo posture = step.POSTURE.get(j);
                List<Float> angles = null;
                if (angleMap.containsKey(posture.moduleId)) {
                    angles = angleMap.get(posture.moduleId);
                    angles.add(posture.angle);
                } else {
                    angles = new ArrayList<>();
                    angles.add(posture.angle);
                    angleMap.put(posture.moduleId, angles);
                }
                // A delayed step repeats the same angle to match the extra delay point added to
                // timeFrame.
                if (step.delayTime > 0.0f && angles != null) {
                    angles.add(posture.angle);
                }
            }
        }
        Log.i(TAG, "getPartialDerivative: timeFrame:" + timeFrame.toString());

        Iterator<Integer> iterator = angleMap.keySet().iterator();
        Log.i(TAG, "getPartialDerivative: angleMap size = " + angleMap.size());
        while (iterator.hasNext()) {
            Integer integer = iterator.next();
            List<Float> angles = angleMap.get(integer);
            Log.i(TAG, "getPartialDerivative: moduleId: " + integer);
            Log.i(TAG, "getPartialDerivative: angles:" + angles.toString());

            // A mismatch in any module ends the whole call, not just that module.
            if (angles.size() <= 0 || angles.size() != timeFrame.size()) {
                Log.i(TAG, "getPartialDerivative: 数据有问题");
                return null;
            }

            // At least two points are required, since a single keyframe gives nothing to
            // interpolate between.
            if (angles.size() <= 1) {
                Log.i(TAG, "getPartialDerivative: 数据有问题");
                return null;
            }

            List<Float> newFrame = new ArrayList<>();
            List<Float> newAngle = new ArrayList<>();
            newFrame.add(timeFrame.get(0));
            newAngle.add(angles.get(0));
            for (int j = 1; j < angles.size(); j++) {
                // For a hold (exactly equal Float angles) longer than 2*spacing, two points at the
                // same angle are added just inside both ends. Example: spacing 0.2, keyframes
                // (1.0, 30) and (2.0, 30) become (1.0, 30), (1.2, 30), (1.8, 30), (2.0, 30).
                // Requiring the gap to exceed 2*spacing keeps the inserted times strictly
                // increasing.
                if (angles.get(j).equals(angles.get(j - 1))
                        && timeFrame.get(j) - timeFrame.get(j - 1) > 2 * spacing) {
                    // 在这种情况下才开始计算
                    newFrame.add(timeFrame.get(j - 1) + spacing);
                    newAngle.add(angles.get(j - 1));
                    newFrame.add(timeFrame.get(j) - spacing);
                    newAngle.add(angles.get(j));
                }
                newFrame.add(timeFrame.get(j));
                newAngle.add(angles.get(j));
            }
            Log.i(TAG, "getPartialDerivative: newFrame:" + newFrame.toString());
            Log.i(TAG, "getPartialDerivative: newAngle:" + newAngle.toString());

            double[] x = new double[newFrame.size()];
            for (int j = 0; j < newFrame.size(); j++) {
                x[j] = newFrame.get(j);
            }

            double[] y = new double[newAngle.size()];
            for (int j = 0; j < newAngle.size(); j++) {
                y[j] = newAngle.get(j);
            }
            if (x.length != y.length) {
                Log.i(TAG, "getPartialDerivative: 数据有问题");
                return null;
            }
            // n is the shared length of x and y; the returned array is formatted into the log and
            // then discarded.
            double[] partialDerivative = partialDerivativeFromJNI(x, y, x.length);
            StringBuilder stringBuilder = new StringBuilder();
            Log.i(TAG, "getPartialDerivative: partialDerivative size" + partialDerivative.length);

            stringBuilder.append("{");
            stringBuilder.append(partialDerivative[0]);
            for (int j = 1; j < partialDerivative.length; j++) {
                stringBuilder.append(",");
                stringBuilder.append(partialDerivative[j]);
            }
            stringBuilder.append("}");
            Log.i(TAG, "getPartialDerivative: partialDerivative " + stringBuilder.toString());

        }

        // Nothing computed above is returned.
        return null;
    }

    /**
     * Runs the same pipeline as getPartialDerivative, differing in how a module first seen at a
     * later step is filled in and in logging the result inside square brackets; it also returns
     * null on every path.
     */
    public static String getSpline(ActionInfo actionInfo, float spacing) {
        // 数据格式错误
        if (actionInfo == null || actionInfo.STEP == null || actionInfo.STEP.size() <= 0) return null;

        if (spacing < 0.0f) spacing = 0.0f;
        List<Float> timeFrame = new ArrayList<>();
        Map<Integer, List<Float>> angleMap = new HashMap<>();
        for (int i = 0; i <actionInfo.STEP.size(); i++) {
            StepInfo step = actionInfo.STEP.get(i);
            if (i == 0)
                timeFrame.add(0.0f);
            else
                timeFrame.add(timeFrame.get(timeFrame.size() - 1) + step.executeTime);

            if (step.delayTime > 0.0f)
                timeFrame.add(timeFrame.get(timeFrame.size() - 1) + step.delayTime);

            for (int j = 0; j < step.POSTURE.size(); j++) {
                ModelPostureInfo posture = step.POSTURE.get(j);
                List<Float> angles = null;
                if (angleMap.containsKey(posture.moduleId)) {
                    angles = angleMap.get(posture.moduleId);
                    angles.add(posture.angle);
                } else {
                    angles = new ArrayList<>();
                    // Back-fills i+1 copies of this angle, one per step so far, so a module that
                    // first appears at step i lines up with the earlier keyframes; extra delay
                    // points of earlier steps are not counted here.
                    for (int k = 0; k <= i; k++) {
                        angles.add(posture.angle);
                    }
                    angleMap.put(posture.moduleId, angles);
                }
                if (step.delayTime > 0.0f) {
                    angles.add(posture.angle);
                }
            }
        }
        Log.i(TAG, "getSpline: timeFrame:" + timeFrame.toString());

        Iterator<Integer> iterator = angleMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer integer = iterator.next();
            List<Float> angles = angleMap.get(integer);
            Log.i(TAG, "getSpline: angles:" + angles.toString());

            // As in getPartialDerivative, one misaligned module ends the call for all modules.
            if (angles.size() <= 0 || angles.size() != timeFrame.size()) {
                Log.i(TAG, "getSpline: 数据有问题");
                return null;
            }

            if (angles.size() <= 1) {
                Log.i(TAG, "getSpline: 数据有问题");
                return null;
            }

            List<Float> newFrame = new ArrayList<>();
            List<Float> newAngle = new ArrayList<>();
            newFrame.add(timeFrame.get(0));
            newAngle.add(angles.get(0));
            for (int j = 1; j < angles.size(); j++) {
                // Same hold padding as in getPartialDerivative: equal neighbours with a gap
                // greater than 2*spacing get two inner points at offsets of spacing.
                if (angles.get(j).equals(angles.get(j - 1))
                        && timeFrame.get(j) - timeFrame.get(j - 1) > 2 * spacing) {
                    // 在这种情况下才开始计算
                    newFrame.add(timeFrame.get(j - 1) + spacing);
                    newAngle.add(angles.get(j - 1));
                    newFrame.add(timeFrame.get(j) - spacing);
                    newAngle.add(angles.get(j));
                }
                newFrame.add(timeFrame.get(j));
                newAngle.add(angles.get(j));
            }
            Log.i(TAG, "getSpline: newFrame:" + newFrame.toString());
            Log.i(TAG, "getSpline: newAngle:" + newAngle.toString());

            double[] x = new double[newFrame.size()];
            for (int j = 0; j < newFrame.size(); j++) {
                x[j] = newFrame.get(j);
            }

            double[] y = new double[newAngle.size()];
            for (int j = 0; j < newAngle.size(); j++) {
                y[j] = newAngle.get(j);
            }
            if (x.length != y.length) {
                Log.i(TAG, "getSpline: 数据有问题");
                return null;
            }
            double[] partialDerivative = partialDerivativeFromJNI(x, y, x.length);
            StringBuilder stringBuilder = new StringBuilder();
            Log.i(TAG, "getSpline: partialDerivative size" + partialDerivative.length);

            stringBuilder.append("[");
            stringBuilder.append(partialDerivative[0]);
            for (int j = 1; j < partialDerivative.length; j++) {
                stringBuilder.append(",");
                stringBuilder.append(partialDerivative[j]);
            }
            stringBuilder.append("]");
            Log.i(TAG, "getSplineFromJNI: partialDerivative " + stringBuilder.toString());

        }

        return null;
    }
}
