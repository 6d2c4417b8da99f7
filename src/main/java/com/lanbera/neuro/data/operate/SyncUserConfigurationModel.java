/*
 * Flags a user configuration's table data as needing sync.
 */
package com.lanbera.neuro.data.operate;

import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.UserConfiguration;

public class SyncUserConfigurationModel {

    public static AppDataManager mDataManager = AppDataManager.getInstance();

    /**
     * A 1 becomes 2; 0 is left unchanged.
     */
    public static void setDBSycnState(UserConfiguration userConfiguration) {
        // 0 = not synced yet, 2 = needs sync
        if (userConfiguration.db_sync_state != 0) {
            userConfiguration.db_sync_state = 2;
        }
    }
}
