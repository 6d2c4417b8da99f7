package com.aliya.permission;

import java.util.List;

/**
 * Stand-in for the aliya permission library's {@code PermissionCallback}: the result of
 * {@link PermissionManager#request}.
 */
public interface PermissionCallback {

    /**
     * @param alreadyGranted true when every permission was held before asking
     */
    void onGranted(boolean alreadyGranted);

    /**
     * @param deniedPermissions   the permissions still not held
     * @param neverAskPermissions those of them the system will not ask for again
     */
    void onDenied(List<String> deniedPermissions, List<String> neverAskPermissions);
}
