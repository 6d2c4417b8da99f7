/*
 * Checks how UserConfigurationOperateHelper compares the brain's reported structure with a saved
 * one. It covers the full match and the looser second match, and how a match then maps saved
 * module indexes and angles to the brain's. The helper is a singleton: setUp clears its
 * configuration and installs the four-module saved structure. Each test's match call fills the
 * state that the calls after it read, such as mIssueModelList and mGuideIndex, so the order of
 * calls inside a test matters.
 */
package com.lanbera.neuro.data.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.StructureMatchInfo2Brain;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.UserConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Matching the brain's structure against a saved configuration, as the match screens do it
 * through UserConfigurationOperateHelper. The saved robot: servo 1 on the brain, servo 2 and
 * wheel 3 on servo 1, servo 4 on servo 2; the brain numbers its modules 11 to 14.
 */
@RunWith(RobolectricTestRunner.class)
public class StructureMatchTest {
    /**
     * Shared across tests through getInstance, which is why setUp resets it each time.
     */
    private UserConfigurationOperateHelper helper;

    @Before
    public void setUp() {
        helper = UserConfigurationOperateHelper.getInstance();
        helper.setUserConfiguration(null);
        helper.setUserConfigurationInfo(info(module(1, 1, 0, 1, 1), module(2, 1, 1, 2, 1),
                module(3, 3, 1, 3, 1), module(4, 1, 2, 2, 1)));
    }

    /**
     * type 1 is a servo and type 3 the wheel in the saved robot; parent 0 is the brain.
     */
    private static ModelStructureInfo module(int index, int type, int parent, int parentInterface, int ownInterface) {
        ModelStructureInfo info = new ModelStructureInfo();
        info.mIndex = index;
        info.type = type;
        info.pIndex = parent;
        info.pInterface = parentInterface;
        info.mInterface = ownInterface;
        return info;
    }

    private static UserConfigurationInfo info(ModelStructureInfo... modules) {
        UserConfigurationInfo info = new UserConfigurationInfo();
        info.STRUCTURE = new ArrayList<>();
        Collections.addAll(info.STRUCTURE, modules);
        return info;
    }

    private static ModelPostureInfo posture(int moduleId, float angle) {
        ModelPostureInfo posture = new ModelPostureInfo();
        posture.moduleId = moduleId;
        posture.angle = angle;
        return posture;
    }

    @Test
    public void sameStructureMatchesAndMapsIndexesAndAngles() {
        // The same shape and types as the saved robot, with every index shifted by 10.
        UserConfigurationInfo brain = info(module(11, 1, 0, 1, 1), module(12, 1, 11, 2, 1),
                module(13, 3, 11, 3, 1), module(14, 1, 12, 2, 1));

        assertTrue(helper.matchBaseStructure(brain));
        // After a match, saved index 4 maps to brain index 14.
        assertEquals(14, helper.correctModelIndex(4));
        List<ModelPostureInfo> postures = new ArrayList<>();
        postures.add(posture(2, 45f));
        // Rewrites the list in place: saved module 2 becomes 12, and its angle of 45 is kept.
        helper.correctPostureAngle2New(postures);
        assertEquals(12, postures.get(0).moduleId);
        assertEquals(45f, postures.get(0).angle, 0.001f);
        Map<Integer, Float> brainAngles = new HashMap<>();
        brainAngles.put(12, 30f);
        // This map goes the other way, keyed by brain index 12, and comes back keyed by saved
        // index 2.
        assertEquals(30f, helper.correctAngleMap(brainAngles).get(2), 0.001f);
    }

    @Test
    public void wrongTypeAndMissingModuleFailBothMatchesAndAreReported() {
        // A servo where the wheel belongs, and servo 4 not plugged in.
        UserConfigurationInfo brain = info(module(11, 1, 0, 1, 1), module(12, 1, 11, 2, 1),
                module(13, 1, 11, 3, 1));

        assertFalse(helper.matchBaseStructure(brain));
        assertFalse(helper.matchBaseStructure2(brain));
        // Reads mIssueModelList as filled by the failed matches above, so it must run after them.
        StructureMatchInfo2Brain result = helper.getMatchResult2Brain(brain, helper.mIssueModelList);
        Map<Integer, Integer> matchTypes = new HashMap<>();
        // Entries are collected by mIndex; if two entries shared an mIndex, only the last
        // matchType would be kept.
        for (ModelStructureInfo info : result.STRUCTURE) {
            matchTypes.put(info.mIndex, info.matchType);
        }
        assertEquals(1, (int) matchTypes.get(11));
        assertEquals(ModelMatchBean.MISSING, (int) matchTypes.get(12));
        assertEquals(ModelMatchBean.TYPE, (int) matchTypes.get(13));
        assertEquals(12, helper.mGuideIndex);
    }

    @Test
    public void rewiredStructureFailsFullMatchButPassesLevelMatchWithOffset() {
        // Servo 2 on another interface of servo 1; servo 4 joined through its interface 2.
        UserConfigurationInfo brain = info(module(11, 1, 0, 1, 1), module(12, 1, 11, 4, 1),
                module(13, 3, 11, 3, 1), module(14, 1, 12, 2, 2));

        assertFalse(helper.matchBaseStructure(brain));
        assertTrue(helper.matchBaseStructure2(brain));
        List<ModelPostureInfo> postures = new ArrayList<>();
        postures.add(posture(4, 300f));
        // After the looser match, saved module 4 maps to 14, and its angle is expected to change
        // from 300 to 30 because of the rewiring.
        helper.correctPostureAngle2New(postures);
        assertEquals(14, postures.get(0).moduleId);
        assertEquals(30f, postures.get(0).angle, 0.001f);
    }

    /** A save with no configuration to write fails and keeps the file the saved row points at. */
    @Test
    public void aSaveThatWritesNothingKeepsTheSavedFile() throws Exception {
        // The row's file exists before the save, so the test can show that the failed save did not
        // remove it.
        FileManager.writeString2File(Constant.USER_MODEL_LOCAL_XML_PATH, "robot.json", "{}");
        UserConfiguration configuration = new UserConfiguration();
        configuration.model_xml_local_path = "robot.json";
        helper.setUserConfiguration(configuration);
        helper.setUserConfigurationInfo(null);
        // With no structure info to write, the save reports false.
        assertFalse(helper.saveConfigurationInfo());
        assertTrue(new File(Constant.USER_MODEL_LOCAL_XML_PATH, "robot.json").exists());
    }
}
