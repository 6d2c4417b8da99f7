/*
 * Checks how the adapter maps an official robot's buttons into panel fragments. It also checks one
 * joystick edge case. The first test builds a panel for each robot name and mode and binds it to a
 * proxy container that counts created controls. It then checks that every filled button slot got a
 * view and that the listed modes yield 33 panel classes. The second test reads the shipped spider
 * from the bundled asset zip and checks that its four arrows map to the actions named for them.
 * The third test drives a stick through a drag that is disabled midway.
 */
package com.lanbera.neuro.configuration.official.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialCommonOperateView;
import com.lanbera.neuro.configuration.official.operate.OfficialPanelBindAdapter;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

/** Every panel mode, built by the adapter for its robot's name: each slot the mapper fills has a control bound to the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OfficialPanelModesTest {

    /** One robot and mode for each panel fragment class the adapter names. */
    private static final String[] ROBOT_MODES = {"tiny_tail:0", "formula_car:0", "triwheel_robot:0", "triwheel_robot:1",
            "triwheel_robot:2", "Spider:0", "bigLizard:0", "mars_rover:0", "mars_rover:1", "4WD:0", "4WD:1", "Gorilla:0",
            "scorpion:0", "danceCar:0", "Godzilla:0", "crab:0", "frog:1", "jeep:0", "transformer:0", "transformer:1",
            "EngineeringVehicle:0", "twoboneArm:0", "arm:0", "lobster:0", "train:2", "flatfish:0", "snake:0", "kongfu:0",
            "farmer:0", "amphibianRobot:0", "amphibianRobot:1", "engineering_car2:0", "littleBear:0", "walking:1",
            "transformerCar:2", "fitness:0", "camel:0", "swan:0", "tiny_quadruped:0"};

    @Test
    public void everyModeBindsItsControls() {
        // A bare FragmentActivity hosts each panel, so no app navigation or socket is involved.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StringBuilder buttons = new StringBuilder();
        // Buttons 0 through 25, each with btnTime 1, so every slot a mapper might fill has a
        // button to put there.
        for (int i = 0; i <= 25; i++) {
            buttons.append(i == 0 ? "" : ",").append("{btnIndex:").append(i).append(",btnType:1,btnTime:1}");
        }
        Set<Class<?>> classes = new HashSet<>();
        for (String robotMode : ROBOT_MODES) {
            String[] parts = robotMode.split(":");
            // A new adapter per robot keeps one robot's button groups out of the next robot's
            // panel.
            OfficialPanelBindAdapter adapter = new OfficialPanelBindAdapter();
            adapter.setConfigurationInfo(new Gson().fromJson("{NAME:'" + parts[0] + "',STRUCTURE:[{mIndex:13,type:6}],"
                    + "OFFICIALBUTTONS:[" + buttons + "]}", OfficialConfigurationInfo.class));
            OfficialPanelBaseFragment panel = adapter.getPanelFragment(Integer.parseInt(parts[1]));
            // A one-element array lets the handler lambda count the create calls.
            int[] listeners = new int[1];
            // The container's create methods are counted and return a proxy of their return type
            // whose methods all return null. Every other method returns null.
            panel.bindPanelContainerView((OfficialCommonOperateView) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{OfficialCommonOperateView.class}, (proxy, method, args) -> {
                        if (!method.getName().startsWith("create")) {
                            return null;
                        }
                        listeners[0]++;
                        return Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[]{method.getReturnType()}, (p, m, a) -> null);
                    }));
            // commitNow runs the panel's lifecycle at once, so its slots and views exist for the
            // checks below.
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, panel).commitNow();

            SparseArray<List<OfficialButtonMapInfo>> slots = panel.mButtonMap;
            int filled = 0;
            // Only non-empty slots count. Each one must have a view in mOperateViewList under the
            // same key.
            for (int i = 0; i < slots.size(); i++) {
                if (slots.valueAt(i) != null && !slots.valueAt(i).isEmpty()) {
                    filled++;
                    assertNotNull(robotMode + " slot " + slots.keyAt(i), panel.mOperateViewList.get(slots.keyAt(i)));
                }
            }
            // Each filled slot needs at least one create call on the container, so fewer calls
            // than filled slots would mean an unbound control.
            assertTrue(robotMode, listeners[0] >= filled);
            classes.add(panel.getClass());
        }
        // The 39 robot and mode entries yield 33 distinct panel classes, so some entries share a
        // class.
        assertEquals(33, classes.size());
    }

    /** The shipped spider's arrows (top, left, right, bottom) run the actions named for them. */
    @Test
    public void shippedSpiderArrowsRunTheirDirections() throws Exception {
        // The zip path is relative to the module's working directory, so the test reads the same
        // asset the app ships.
        try (ZipFile zip = new ZipFile("src/main/assets/RobotList.zip")) {
            OfficialConfigurationInfo info = new Gson().fromJson(new InputStreamReader(
                    zip.getInputStream(zip.getEntry("public/official/spider/model.json"))), OfficialConfigurationInfo.class);
            OfficialPanelBindAdapter adapter = new OfficialPanelBindAdapter();
            adapter.setConfigurationInfo(info);
            String[] names = {"forward", "left", "right", "back"};
            for (int slot = 0; slot < names.length; slot++) {
                // Takes group 0, the slot's first button, and that button's first action. Action
                // indexes are 1-based, so an actIndex of 3 is checked against ACTIONS.get(2).
                int act = adapter.mButtonInfoListByGroup.get(0).get(slot).get(0).buttonInfo.actArr.get(0).actIndex;
                assertEquals(names[slot], info.ACTIONS.get(act - 1).actName);
            }
        }
    }

    /** A stick disabled mid-drag, with the finger lifted meanwhile, starts its next drag from rest. */
    @Test
    public void aStickDisabledMidDragStartsItsNextDragFromRest() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        OfficialDirectionOperateLayout stick = new OfficialDirectionOperateLayout(activity);
        List<Integer> starts = new ArrayList<>();
        stick.bindAction(0, -1, null, new OfficialDirectionOperateLayout.OperationListener() {
            // Each start adds its direction and power, so two starts from rest produce 0, 0, 0, 0.
            @Override
            public void onStartOperate(OfficialDirectionOperateLayout layout, int left, int right, int direction, int power, double angle) {
                starts.add(direction);
                starts.add(power);
            }

            @Override
            public void onStopOperate(OfficialDirectionOperateLayout layout, int left, int right, int direction, int power, double angle) {
            }

            @Override
            public void onBoundKeyDragging(OfficialDirectionOperateLayout layout, int left, int right, int direction, int power, double angle) {
            }
        });
        activity.setContentView(stick);
        // A 220 px square gives the stick a defined centre for touch() to aim at.
        stick.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY));
        stick.layout(0, 0, 220, 220);
        touch(stick, MotionEvent.ACTION_DOWN, 0);
        // A move 60 px above the centre is a drag, which the disable and the lift below interrupt.
        touch(stick, MotionEvent.ACTION_MOVE, -60);
        stick.setEnable(false);
        touch(stick, MotionEvent.ACTION_UP, -60);
        stick.setEnable(true);
        touch(stick, MotionEvent.ACTION_DOWN, 0);
        // Both starts report direction 0 and power 0, so the second drag starts from rest rather
        // than from the interrupted drag.
        assertEquals(Arrays.asList(0, 0, 0, 0), starts);
    }

    private static void touch(OfficialDirectionOperateLayout stick, int action, int dy) {
        // Down time and event time are both 0. Events land on the stick's centre, shifted
        // vertically by dy.
        stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stick.mCenterX, stick.mCenterY + dy, 0));
    }
}
