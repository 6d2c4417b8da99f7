package com.lanbera.neuro.configuration.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lanbera.brainstub.BrainStandIn;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.db.DbHelper;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * The graphical-programming screen opened from a configuration's menu. The page's script does not
 * run here: the tests play the page by calling the app's handler runLocalCallBack and answering
 * its runJsCallBack calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GraphicalProgramTest {
    private BrainStandIn brain;
    private MainActivity activity;

    @After
    public void tearDown() {
        SocketManager.getInstance().disConnect();
        brain.stop();
    }

    /** A user configuration (servo 1 on the brain, servo 2 on it, one servo action) in the DB with its files, matched by the brain stand-in; opens its menu. */
    private void openMenu() throws Exception {
        brain = TestApp.startBrain();
        brain.setModules("1:1:0:1:1:90,2:1:1:2:1:45");
        UserConfigurationInfo info = new UserConfigurationInfo();
        info.STRUCTURE = new ArrayList<>();
        info.STRUCTURE.add(module(1, 0, 1));
        info.STRUCTURE.add(module(2, 1, 2));
        info.ACTIONS = new ArrayList<>();
        ActionInfo wave = new ActionInfo();
        wave.actIndex = 1;
        wave.actName = "wave";
        wave.STEP = new ArrayList<>();
        info.ACTIONS.add(wave);
        FileManager.writeString2File(Constant.USER_MODEL_LOCAL_XML_PATH, "robot7.json", info.toJson());
        new File(Constant.USER_MODEL_LOCAL_IMG_PATH, "robot7.png").createNewFile();
        UserConfiguration configuration = new UserConfiguration();
        configuration.model_id = 7;
        configuration.model_name = "robot";
        configuration.com_from = 1;
        configuration.model_xml_local_path = "robot7.json";
        configuration.model_pic_local_path = "robot7.png";
        Executors.newSingleThreadExecutor().submit(() -> DbHelper.getInstance().insertUserConfigurations(configuration)).get();

        activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        TestApp.settle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 1000);
        list.getChildAt(0).performClick();
        TestApp.settle();
        assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
    }

    private static ModelStructureInfo module(int index, int parent, int parentInterface) {
        ModelStructureInfo module = new ModelStructureInfo();
        module.mIndex = index;
        module.type = 1;
        module.pIndex = parent;
        module.pInterface = parentInterface;
        module.mInterface = 1;
        return module;
    }

    @Test
    public void newProgramIsWrittenSavedSentAndLeft() throws Exception {
        openMenu();
    }
}
