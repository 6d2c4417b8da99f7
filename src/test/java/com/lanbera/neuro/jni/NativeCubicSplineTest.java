/*
 * Calls the native spline methods with a known curve, and the public methods with a small
 * three-step action.
 */
package com.lanbera.neuro.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.device.bean.StepInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The build's native library answers NativeCubicSpline's native methods, and its public methods run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeCubicSplineTest {

    @Test
    public void nativeSplineGivesSlopesAndSamples() {
        // The points lie on y = x cubed. The expected slopes fit a natural cubic spline: inner
        // second derivatives 4.8 and 16.8 solve 4a+b=36 and a+4b=72, and the first slope is 1 -
        // 4.8/6 = 0.2.
        double[] x = {0, 1, 2, 3};
        double[] y = {0, 1, 8, 27};
        assertArrayEquals(new double[]{0.2, 2.6, 13.4, 21.8}, NativeCubicSpline.partialDerivativeFromJNI(x, y, 4), 1e-9);
        // Step 0.5 from 0 to 3 gives 7 samples; index 4 is x = 2, a knot, so its value is exactly
        // 8.
        double[] samples = NativeCubicSpline.splineFromJNI(x, y, 4, 0.5);
        assertEquals(7, samples.length);
        assertEquals(8, samples[4], 1e-9);

        ActionInfo action = new ActionInfo();
        action.STEP = new ArrayList<>();
        // Three steps of one second each, all moving module 1.
        for (float angle : new float[]{30, 60, 60}) {
            StepInfo step = new StepInfo();
            step.executeTime = 1;
            ModelPostureInfo posture = new ModelPostureInfo();
            posture.moduleId = 1;
            posture.angle = angle;
            step.POSTURE = Collections.singletonList(posture);
            action.STEP.add(step);
        }
        assertNull(NativeCubicSpline.getPartialDerivative(action, 0.1f));
        assertNull(NativeCubicSpline.getSpline(action, 0.1f));
    }
}
