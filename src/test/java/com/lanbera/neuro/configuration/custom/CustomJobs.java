package com.lanbera.neuro.configuration.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.UserConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Saved configurations and screen look-ups shared by the custom-configuration job tests. */
final class CustomJobs {
    /** Two servos on the brain, as the brain stand-in's modules "1:1:0:0:0:90,2:1:1:1:0:45"; no actions. */
    static final String CONFIGURATION_JSON = "{\"NAME\":\"%s\",\"STRUCTURE\":["
            + "{\"mIndex\":1,\"type\":1,\"pIndex\":0,\"pInterface\":0,\"mInterface\":0},"
            + "{\"mIndex\":2,\"type\":1,\"pIndex\":1,\"pInterface\":1,\"mInterface\":0}],"
            + "\"ACTIONS\":[],\"ACTIONSPRO\":[]}";

    private CustomJobs() {
    }

    /** Writes a configuration's picture and JSON files and its DB row, the way create leaves them. */
    static UserConfiguration saveConfiguration(String name, String json) throws Exception {
        UserConfiguration configuration = new UserConfiguration();
        configuration.model_id = db(() -> AppDataManager.getInstance().getNewModelId());
        configuration.model_name = name;
        String file = FileManager.createRandomName();
        configuration.model_pic_local_path = file + ".png";
        configuration.model_xml_local_path = file + ".json";
        write(Constant.USER_MODEL_LOCAL_IMG_PATH + configuration.model_pic_local_path, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        write(Constant.USER_MODEL_LOCAL_XML_PATH + configuration.model_xml_local_path,
                String.format(json, name).getBytes(StandardCharsets.UTF_8));
        db(() -> AppDataManager.getInstance().saveUserConfigurationsToLocal(configuration));
        return configuration;
    }

    /** Deletes the configurations that earlier tests left in the process-wide database. */
    static void clearConfigurations() throws Exception {
        db(() -> AppDataManager.getInstance().mDbHelper.deleteUserConfigurations(
                AppDataManager.getInstance().mDbHelper.getAllUserConfiguration()));
    }

    /** Runs a DB call off the main thread, as Room requires, and waits for it. */
    static <T> T db(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    static UserConfiguration stored(int modelId) throws Exception {
        return db(() -> AppDataManager.getInstance().mDbHelper.getUserConfigurationById(modelId));
    }

    static void write(String path, byte[] bytes) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Launches to Home with the brain stand-in connected through the hotspot address, and opens the second tab. */
    static MainActivity launchConnected() throws Exception {
        MainActivity activity = TestApp.launchToHome();
        SocketManager.getInstance().initSocketConnection("192.168.100.1", "9632");
        SocketManager.getInstance().connect();
        TestApp.settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.settle();
        return activity;
    }

    /** The first fragment of that class anywhere under the activity. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Clicks the first shown view under root whose text is that text (or whose child's text is). */
    static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View clickable = root;
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of the dialog shown last, toasts aside. */
    static View dialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof DialogFragment && !"toast".equals(fragment.getTag()) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The texts of a shown dialog fragment (the app's toasts are one, tagged "toast"). */
    static List<String> dialogTexts(FragmentActivity activity, String tag) {
        List<String> texts = new ArrayList<>();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog != null && dialog.getView() != null) {
            collect(dialog.getView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
