package com.lanbera.neuro.configuration.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.lanbera.neuro.configuration.program.dialog.SoundRecordDialog;
import com.lanbera.neuro.configuration.program.dialog.VerifaceDialog;
import com.unity3d.player.UnityPlayer;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.db.DbHelper;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

/**
 * The graphical-programming screen opened from a configuration's menu. The page's script does not
 * run here: the tests play the page by calling the app's handler runLocalCallBack and answering
 * its runJsCallBack calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GraphicalProgramTest {
    /**
     * Set only by openMenu, so every test must reach openMenu before tearDown runs, or
     * brain.stop() throws NullPointerException.
     */
    private BrainStandIn brain;
    private MainActivity activity;
    /**
     * The bridge view the screen stores in AppDataManager, set in openNewProgram; every bridge
     * helper below reads it, so none of them works before a program is open.
     */
    private BridgeWebView web;
    /**
     * Numbers the page-side calls: callApp increments it before use, so the callbackIds run js_1,
     * js_2 and so on and never repeat within a test.
     */
    private int calls;

    @After
    public void tearDown() throws Exception {
        AppDataManager.getInstance().clearOnExitGraphicalProgram();
        // The database is used off the main thread; adding the two delete counts makes the lambda
        // return a value, so it is submitted as a Callable, and get() waits for both deletes and
        // rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> DbHelper.getInstance().deleteGraphicalPrograms(
                DbHelper.getInstance().getGraphicalProgramsOfModel(7)) + DbHelper.getInstance()
                .deleteUserConfigurations(DbHelper.getInstance().getUserConfigurationById(7))).get();
        SocketManager.getInstance().disConnect();
        brain.stop();
    }

    /** A user configuration (servo 1 on the brain, servo 2 on it, one servo action) in the DB with its files, matched by the brain stand-in; opens its menu. */
    private void openMenu() throws Exception {
        brain = TestApp.startBrain();
        // Two modules are reported, shaped like the two STRUCTURE entries built below, so the
        // brain's structure agrees with the saved file.
        brain.setModules("1:1:0:1:1:90,2:1:1:2:1:45");
        UserConfigurationInfo info = new UserConfigurationInfo();
        info.STRUCTURE = new ArrayList<>();
        // Module 1 hangs on parent 0, the brain, at interface 1; module 2 hangs on module 1 at
        // interface 2.
        info.STRUCTURE.add(module(1, 0, 1));
        info.STRUCTURE.add(module(2, 1, 2));
        info.ACTIONS = new ArrayList<>();
        ActionInfo wave = new ActionInfo();
        wave.actIndex = 1;
        wave.actName = "wave";
        wave.STEP = new ArrayList<>();
        // The action has no steps; its name "wave" is what the jsType 14 calls in the second test
        // name.
        info.ACTIONS.add(wave);
        // The row built below points at this file by model_xml_local_path and at the empty picture
        // by model_pic_local_path; both names must stay in step with these two writes.
        FileManager.writeString2File(Constant.USER_MODEL_LOCAL_XML_PATH, "robot7.json", info.toJson());
        new File(Constant.USER_MODEL_LOCAL_IMG_PATH, "robot7.png").createNewFile();
        UserConfiguration configuration = new UserConfiguration();
        configuration.model_id = 7;
        configuration.model_name = "robot";
        configuration.com_from = 1;
        configuration.model_xml_local_path = "robot7.json";
        configuration.model_pic_local_path = "robot7.png";
        // The insert runs off the main thread, and get() blocks until the row exists, before Home
        // is launched and lists it.
        Executors.newSingleThreadExecutor().submit(() -> DbHelper.getInstance().insertUserConfigurations(configuration)).get();

        activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The second tab is selected and its first row is tapped. The assertion checks only that
        // the user configuration menu opened, not which row was tapped.
        tabs.getTabAt(1).select();
        TestApp.settle();
        TestApp.tap(activity, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0));
        assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
    }

    /**
     * Builds a type-1 module whose own interface is 1, joined to interface parentInterface of
     * module parent.
     */
    private static ModelStructureInfo module(int index, int parent, int parentInterface) {
        ModelStructureInfo module = new ModelStructureInfo();
        module.mIndex = index;
        module.type = 1;
        module.pIndex = parent;
        module.pInterface = parentInterface;
        module.mInterface = 1;
        return module;
    }

    /** Opens the menu, then a new program from its header, and plays the page's load. */
    private void openNewProgram() throws Exception {
        openMenu();
        TextView tile = activity.findViewById(R.id.graphical_program_bg);
        assertEquals(activity.getString(R.string.custom_menu_new_program), tile.getText().toString());
        TestApp.tap(activity, tile);
        assertEquals(R.id.graphical_program_fragment, TestApp.destination());
        web = AppDataManager.getInstance().mWebView;
        assertTrue(new File(Constant.PATH_GRAPHICAL_LOCAL).isFile());
        // The page is loaded from the local file with model_id as a query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:" + Constant.PATH_GRAPHICAL_LOCAL + "?model_id="));
        // Robolectric never finishes a page load by itself, so the test calls the client's
        // onPageFinished. The app's reply, a runJsCallBack with jsType 1, is checked and then
        // answered to complete the load.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        TestApp.settle();
        assertEquals(1, toPage().getInt("jsType"));
        answerPage("{\"jsType\":1}");
    }

    /** The data of the app's last runJsCallBack call. */
    private JSONObject toPage() throws Exception {
        // The message carries its data as a JSON string, so that string is parsed a second time.
        return new JSONObject(lastMessage().getString("data"));
    }

    private JSONObject lastMessage() throws Exception {
        // Before the app has evaluated any script, this is null and the next line throws.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // Takes the text between the first '(' and the last ')', so parentheses inside the JSON
        // survive: f({"a":"(x)"}) gives {"a":"(x)"}.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    /** The page answers the app's last runJsCallBack call. */
    private void answerPage(String answer) throws Exception {
        // Replies as the page would: the responseId equals the callbackId of the app's last call,
        // and the answer text goes in as responseData.
        web.handlePageMessage(new JSONObject().put("responseId", lastMessage().getString("callbackId"))
                .put("responseData", answer).toString());
        TestApp.settle();
    }

    /** The page calls runLocalCallBack; returns the app's answer, or null. */
    private String callApp(String data) throws Exception {
        // The id is made before the message is sent, so the app's response can be matched to it
        // afterwards.
        String id = "js_" + (++calls);
        web.handlePageMessage(new JSONObject().put("handlerName", "runLocalCallBack").put("data", data)
                .put("callbackId", id).toString());
        TestApp.settle();
        JSONObject last = lastMessage();
        // The app's answer to this call is its last evaluated script carrying this responseId. If
        // the app answered something else last, or did not answer, the result is null; most
        // callers ignore it and read lastMessage instead.
        return id.equals(last.optString("responseId")) ? last.getString("responseData") : null;
    }

    /**
     * Calls performClick directly instead of going through TestApp.tap, then lets the app settle.
     */
    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        TestApp.settle();
    }

    private void tap(int id) throws Exception {
        TestApp.tap(activity, activity.findViewById(id));
    }

    private Fragment dialog() {
        // Every dialog on these screens uses this one shared tag, so this returns whichever dialog
        // currently holds it, or null.
        return activity.getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
    }

    private void pressInDialog(int id) throws Exception {
        // Settling after the click lets the dialog's answer to the page be sent before the caller
        // reads lastMessage.
        dialog().getView().findViewById(id).performClick();
        TestApp.settle();
    }

    @Test
    public void newProgramIsSavedSentRunAndLeft() throws Exception {
        openNewProgram();
        // Storage access is granted before the save, which copies the picture into the program's
        // folder.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The picture that the program's XML names as ../../source_tmp/12.jpg.
        FileManager.writeString2File(Constant.GRAPHICAL_TMP_SOURCE, "12.jpg", "picture");
        String program = "{\"jsType\":2,\"data\":{\"code_string\":\"<xml><field name=\\\"pic\\\">../../source_tmp/12.jpg</field></xml>\","
                + "\"python_code\":\"act_skele_color_wocao(1)\",\"var_list\":\"\",\"org_lan\":\"zh\"}}";

        // Saving first asks the page for the program (jsType 2); the answer then opens the name
        // dialog.
        tap(R.id.img_save);
        assertEquals(2, toPage().getInt("jsType"));
        answerPage(program);
        ((EditText) dialog().getView().findViewById(R.id.et_text)).setText("first");
        pressInDialog(R.id.dialog_confirm);
        // The row is read back off the main thread; get(0) expects at least one saved program for
        // model 7.
        GraphicalProgram saved = Executors.newSingleThreadExecutor()
                .submit(() -> DbHelper.getInstance().getGraphicalProgramsOfModel(7).get(0)).get();
        assertEquals("first", saved.gui_name);
        // The program's files sit in a folder named by the row, under the source path followed by
        // the model id 7.
        File folder = new File(Constant.USER_MODEL_GUI_LOCAL_SOURCE_PATH + "7", saved.model_gui_source_local_path);
        assertTrue(new File(folder, "graphical.json").isFile());
        // The page sent act_skele_color_wocao(1), and the saved Python is expected to read
        // act_skele_color(1).
        assertEquals("act_skele_color(1)", FileManager.readFile(new File(folder, "graphical.py").getPath()));
        assertTrue(new File(folder, "12.jpg").isFile());
        // A zip named after the folder is written next to it; sending to the brain uses that same
        // name.
        assertTrue(new File(folder.getPath() + ".zip").isFile());
        // The Python-code and readme buttons each only send the page a request, jsType 3 and 4;
        // nothing else about them is checked.
        tap(R.id.img_python_code);
        assertEquals(3, toPage().getInt("jsType"));
        tap(R.id.img_readme);
        assertEquals(4, toPage().getInt("jsType"));

        tap(R.id.img_send); // the first tap matches the brain's structure
        tap(R.id.img_send);
        answerPage(program);
        assertTrue(brain.files.containsKey(saved.model_gui_source_local_path + ".zip"));
        // Playing shows the run menu.
        tap(R.id.img_play);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_menu).getVisibility());
        int commands = Collections.frequency(brain.received, (short) 103);
        tap(R.id.img_restart); // plays again: two commands
        assertEquals(commands + 2, Collections.frequency(brain.received, (short) 103));
        // Cancelling the run hides the menu. A new send and play then show that img_cancel hides
        // it too.
        tap(R.id.img_cancel_play);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_menu).getVisibility());
        tap(R.id.img_send);
        answerPage(program);
        tap(R.id.img_play);
        tap(R.id.img_cancel);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_menu).getVisibility());

        // Leaving asks for confirmation first. The menu is then expected to be reopened with
        // tab_id 1 in its arguments.
        tap(R.id.img_back);
        pressInDialog(R.id.dialog_confirm);
        assertEquals(R.id.user_configuration_menu_fragment, TestApp.destination());
        assertEquals(1, AppDataManager.getInstance().getNavigation(null).getCurrentBackStackEntry()
                .getArguments().getInt("tab_id"));
    }

    /** Each message type of the page reaches its result and answers the page. */
    @Test
    public void pageMessagesOpenDialogsUnityAndEditors() throws Exception {
        openNewProgram();
        // A jsType 1 call shows the shade. The hide that follows jsType 2 is expected within 400
        // ms of real time, so the test sleeps before it settles.
        callApp("{\"jsType\":1}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_shade).getVisibility());
        callApp("{\"jsType\":2}");
        Thread.sleep(400);
        TestApp.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.v_shade).getVisibility());

        // An empty pic_path opens the drawing dialog on a blank canvas.
        callApp("{\"jsType\":3,\"data\":{\"pic_path\":\"\"}}");
        View canvas = ((ViewGroup) dialog().getView().findViewById(R.id.fl_program_scrawl)).getChildAt(0);
        // ACTION_DOWN, MOVE and UP are 0, 2 and 1, so the stroke touches x = 5, 7 and then 6 at y
        // = 5.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5 + action, 5, 0));
        }
        pressInDialog(R.id.tv_program_confirm);
        // After confirming, the answer to the page names the drawing under ../../source_tmp/.
        assertTrue(new JSONObject(lastMessage().getString("responseData")).getJSONObject("data")
                .getString("pic_path").startsWith("../../source_tmp/"));
        // The dialog's colour swatch is expected to take the requested ARGB value as is, alpha
        // 0x80 included.
        callApp("{\"jsType\":4,\"data\":{\"rgb\":\"#80FF0000\"}}");
        assertEquals(0x80FF0000, ((GradientDrawable) dialog().getView().findViewById(R.id.skeleton_select_color)
                .getBackground()).getColor().getDefaultColor());
        pressInDialog(R.id.img_confirm);
        assertEquals(4, new JSONObject(lastMessage().getString("responseData")).getInt("jsType"));
        // For speed (jsType 9) and turn (jsType 12), confirming echoes the page's request back
        // unchanged.
        callApp("{\"jsType\":9,\"data\":{\"speed\":\"40\"}}");
        pressInDialog(R.id.tv_program_confirm);
        assertEquals("{\"jsType\":9,\"data\":{\"speed\":\"40\"}}", lastMessage().getString("responseData"));
        callApp("{\"jsType\":12,\"data\":{\"direction\":1,\"angle\":30}}");
        pressInDialog(R.id.tv_program_confirm);
        assertEquals("{\"jsType\":12,\"data\":{\"direction\":1,\"angle\":30}}", lastMessage().getString("responseData"));
        callApp("{\"jsType\":17}");
        assertTrue(dialog() instanceof VerifaceDialog);
        pressInDialog(R.id.tv_program_confirm);
        // Recording audio is granted before jsType 5, which opens the sound-record dialog. The
        // jsType 15 call that follows is sent without any result being checked.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        callApp("{\"jsType\":5,\"data\":{\"voice_path\":\"\"}}");
        assertTrue(dialog() instanceof SoundRecordDialog);
        callApp("{\"jsType\":15,\"data\":{\"type\":1}}");

        callApp("{\"jsType\":6,\"data\":{\"interactType\":0,\"multiple\":1,\"list\":[1]}}");
        // The page's list [1] reaches Unity as info entries with forward 0 and editType 2.
        assertTrue(UnityPlayer.sentMessages.contains("AppBridge.tellUnityGraphicalProgramShow({\"editType\":2,\"interactType\":0,\"info\":[{\"mIndex\":1,\"forward\":0}]})"));
        // Unity's reply is played through unityStringData with type 2; the page then receives the
        // chosen indexes joined by commas.
        activity.unityStringData(2, "{\"info\":[{\"mIndex\":1},{\"mIndex\":2}]}");
        TestApp.settle();
        assertEquals("1,2", new JSONObject(lastMessage().getString("responseData")).getJSONObject("data").getString("list"));
        callApp("{\"jsType\":7,\"data\":{\"interactType\":0,\"multiple\":0,\"list\":[{\"mIndex\":2,\"forward\":1}]}}");
        activity.unityStringData(2, "{\"info\":[{\"mIndex\":2,\"forward\":1}]}");
        TestApp.settle();
        // With forward 1, the single chosen module is answered as its index followed by the string
        // R.string.cr_gui_rotate_shun.
        assertEquals("2" + activity.getString(R.string.cr_gui_rotate_shun),
                new JSONObject(lastMessage().getString("responseData")).getJSONObject("data").getString("list"));
        String servo = "{\"jsType\":8,\"data\":{\"interactType\":0,\"multiple\":0,\"list\":[]}}";
        callApp(servo); // the first call matches the brain's structure
        callApp(servo);
        assertTrue(brain.received.contains((short) 1002));

        User_SP.setServoGuideStep1Finished(); // the servo editor's first-use guide is seen
        User_SP.setServoGuideStep2Finished();
        User_SP.setServoGuideStep3Finished();
        // Type 1 opens the servo action editor on "wave", and its back button returns to the
        // program screen.
        callApp("{\"jsType\":14,\"data\":{\"type\":1,\"act\":{\"actName\":\"wave\",\"actType\":0}}}");
        assertEquals(R.id.servo_action_edit_fragment, TestApp.destination());
        click(R.id.base_back);
        assertEquals(R.id.graphical_program_fragment, TestApp.destination());
        // Type 2 on "wave" is expected to remove that action from the configuration's saved file,
        // which is read again through the row's path.
        callApp("{\"jsType\":14,\"data\":{\"type\":2,\"act\":{\"actName\":\"wave\",\"actType\":0}}}");
        UserConfiguration saved = Executors.newSingleThreadExecutor()
                .submit(() -> DbHelper.getInstance().getUserConfigurationById(7)).get();
        assertTrue(!FileManager.readFile(Constant.USER_MODEL_LOCAL_XML_PATH + saved.model_xml_local_path).contains("wave"));
    }
}
