/*
 * Declares the data-access contract the app codes against: reads of user and official
 * configurations by user id or model id, a max-id query and a per-user count, and batch insert,
 * update and delete for both entity types.
 */
package com.lanbera.neuro.data.db;

import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.entity.UserConfiguration;

import java.util.List;

public interface IDbHelper {
    int getMaxModelId();
    List<UserConfiguration> getUserConfigurationsByUserId(int userId);
    List<OfficialConfiguration2> getOfficialConfigurations();
    UserConfiguration getUserConfigurationById(int modelId);
    OfficialConfiguration2 getOfficialConfigurationById(int modelId);
    int getUserConfigurationCountByUserId(int userId);

    /**
     * The write methods take varargs, so one call may pass a single entity, several entities, or
     * an existing array.
     */
    List<Long> insertUserConfigurations(UserConfiguration... userConfiguration);
    int updateUserConfigurations(UserConfiguration... userConfiguration);
    int deleteUserConfigurations(UserConfiguration... userConfiguration);

    List<Long> insertOfficialConfigurations(OfficialConfiguration2... officialConfiguration2);
    int updateOfficialConfigurations(OfficialConfiguration2... officialConfiguration2);
    int deleteOfficialConfigurations(OfficialConfiguration2... officialConfiguration2);
}
