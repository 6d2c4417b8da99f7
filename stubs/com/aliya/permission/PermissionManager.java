package com.aliya.permission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the aliya permission library's {@code PermissionManager}: checks permissions with
 * the platform and asks for the missing ones through a headless fragment of the context's
 * {@link FragmentActivity}, then reports to the {@link PermissionCallback}.
 */
public final class PermissionManager {

    private static final String TAG = "com.aliya.permission.request";

    private PermissionManager() {
    }

    public static boolean checkPermission(Context context, String... permissions) {
        return missing(context, permissions).isEmpty();
    }

    public static void request(Context context, PermissionCallback callback, String... permissions) {
        List<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            callback.onGranted(true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.getSupportFragmentManager().isDestroyed()) {
            callback.onDenied(missing, new ArrayList<>());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Asks for {@link #permissions} once it is created and removes itself with the answer.
     */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        PermissionCallback callback;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its caller: nobody waits for an answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            FragmentActivity activity = requireActivity();
            List<String> denied = missing(activity, permissions);
            List<String> neverAsk = new ArrayList<>();
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    neverAsk.add(permission);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(false);
            } else {
                callback.onDenied(denied, neverAsk);
            }
        }
    }
}
