package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lanbera.neuro.unity.UnityInvokeInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Unity's player view (com.unity3d.player.UnityPlayer). Unity, the engine that draws
 * the robot's 3D model, is not rebuilt: this view draws nothing. It holds a SurfaceView child with
 * a SurfaceHolder.Callback registered on it, so MainActivity.initUnityPlayer finds the callback in
 * SurfaceView's private mCallbacks list, clears it and puts its TextureView at the SurfaceView's
 * place.
 * <p>
 * {@link #UnitySendMessage} records every message in {@link #sentMessages} as
 * "object.method(argument)" and logs it. It answers only what Unity answers without a user
 * touching the 3D view, through the UnityInvokeInterface of the activity the current player was
 * made with:
 * <ul>
 * <li>first {@link #resume()} → unityEnterHome(): the home scene is loaded. SplashFragment waits
 * for the EVENT_UNITY_GOTO 1000 this leads to, and subscribes before the activity resumes.</li>
 * <li>tellUnityCreate3DModel(any) → unityCustomInitFinished(): the model is built. The create,
 * official-match and user-match screens wait for action 8; UserConfigurationPresenter's reset
 * busy-waits on the main thread for the init flag it sets.</li>
 * <li>tellUnityCaptureModelPicture(n != 0) → a PNG of the model at
 * getExternalFilesDir(null)/截图测试.png (Unity's persistent data path, FileManager's
 * getAppExternalFilesPath), then unityShowDialog(0): the create screen opens its name dialog
 * once that file exists.</li>
 * <li>tellUnityCaptureModelPicture(0) → unityDismissDialog(0): capture mode is left after the
 * name dialog is cancelled, and the create screen shows its title bar again.</li>
 * <li>tellUnityFocusModel("1") → unityStringData(7, [{"x","y","r"}]): the focused module's
 * place, the centre of this view as fractions of the screen, for the servo editor's guide.</li>
 * </ul>
 * Each answer goes out about {@link #ANSWER_DELAY_MS} ms after its trigger on the stand-in's own
 * "Unity" thread, never inside UnitySendMessage and never through the main looper: screens
 * subscribe just after they send. Touches in the 3D view (locks, selections, module picks, the
 * pro control panel, the BAC guide) are not simulated; tests call MainActivity's
 * UnityInvokeInterface methods for them.
 */
public class UnityPlayer extends FrameLayout {

    public static final long ANSWER_DELAY_MS = 200;

    /** Every message sent to Unity, oldest first, as "object.method(argument)". */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private static final String TAG = "UnityPlayer";
    private static final String CAPTURE_NAME = "截图测试.png";
    private static final ScheduledExecutorService UNITY_THREAD = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Unity");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile UnityPlayer current;

    private boolean started;

    private interface Answer {
        void to(UnityPlayer player, UnityInvokeInterface unity) throws Exception;
    }

    public UnityPlayer(Context context) {
        super(context);
        current = this;
        SurfaceView surfaceView = new SurfaceView(context);
        // Unity's engine would render into the surfaces handed to this callback.
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.i(TAG, "surfaceChanged " + width + "x" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG, "surfaceDestroyed");
            }
        };
        surfaceView.getHolder().addCallback(callback);
        // Under Robolectric getHolder() is a fake holder with a list of its own, while
        // MainActivity takes the callback from SurfaceView's mCallbacks list: it is put there too.
        try {
            Field field = SurfaceView.class.getDeclaredField("mCallbacks");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<SurfaceHolder.Callback> callbacks = (List<SurfaceHolder.Callback>) field.get(surfaceView);
            synchronized (callbacks) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no SurfaceView.mCallbacks", e);
        }
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        String message = gameObject + "." + method + "(" + argument + ")";
        sentMessages.add(message);
        Log.i(TAG, message);
        switch (method) {
            case "tellUnityCreate3DModel":
                answer((player, unity) -> unity.unityCustomInitFinished());
                break;
            case "tellUnityCaptureModelPicture":
                if ("0".equals(argument)) {
                    answer((player, unity) -> unity.unityDismissDialog(0));
                } else {
                    answer((player, unity) -> {
                        saveModelPicture(player.getContext());
                        unity.unityShowDialog(0);
                    });
                }
                break;
            case "tellUnityFocusModel":
                if ("1".equals(argument)) {
                    answer((player, unity) -> unity.unityStringData(7, focusJson(player)));
                }
                break;
        }
    }

    public void resume() {
        if (!started) {
            started = true;
            answer((player, unity) -> unity.unityEnterHome());
        }
    }

    public void pause() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /** No touch or key is handled: nothing is drawn to touch. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }

    /** Stops the answers to this player's activity. */
    public void quit() {
        if (current == this) {
            current = null;
        }
    }

    private static void answer(Answer answer) {
        UNITY_THREAD.schedule(() -> {
            UnityPlayer player = current;
            if (player != null && player.getContext() instanceof UnityInvokeInterface) {
                try {
                    answer.to(player, (UnityInvokeInterface) player.getContext());
                } catch (Exception e) {
                    Log.e(TAG, "answer failed", e);
                }
            }
        }, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** The model picture: a plain grey square, as nothing is rendered. */
    private static void saveModelPicture(Context context) throws Exception {
        File file = new File(context.getExternalFilesDir(null), CAPTURE_NAME);
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String focusJson(UnityPlayer player) {
        DisplayMetrics screen = player.getResources().getDisplayMetrics();
        int[] location = new int[2];
        player.getLocationOnScreen(location);
        float x = (location[0] + player.getWidth() / 2f) / screen.widthPixels;
        float y = (location[1] + player.getHeight() / 2f) / screen.heightPixels;
        float r = Math.min(player.getWidth(), player.getHeight()) / 10f / screen.widthPixels;
        return "[{\"x\":" + x + ",\"y\":" + y + ",\"r\":" + r + "}]";
    }
}
