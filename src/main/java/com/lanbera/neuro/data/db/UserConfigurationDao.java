/*
 * Gives Room access to user_configuration_info. Every read filters on is_delete = 0, where Room
 * stores the boolean as 0 or 1. A row flagged as deleted stays in the table but disappears from
 * these queries, while the @Delete methods remove rows outright.
 */
package com.lanbera.neuro.data.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanbera.neuro.data.entity.UserConfiguration;

import java.util.List;

@Dao
public interface UserConfigurationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertUserConfigurations(UserConfiguration... userConfigurations);

    @Update
    int updateUserConfigurations(UserConfiguration... userConfigurations);

    @Delete
    int deleteUserConfigurations(UserConfiguration... userConfigurations);

    @Delete
    int deleteUserConfigurations(List<UserConfiguration> userConfigurations);

    @Query("SELECT * FROM user_configuration_info WHERE user_id = :userid AND is_delete = 0 ORDER BY update_time DESC")
    List<UserConfiguration> getUserConfigurationsByUserId(int userid);

    @Query("SELECT * FROM user_configuration_info WHERE build_id = :buildId AND is_delete = 0 ")
    List<UserConfiguration> getUserConfigurationsByBuildId(int buildId);

    /**
     * With a single-object return, Room takes the first row, which is the newest by update_time.
     * With limit 1 the query yields at most that row, and with no match the result is null.
     */
    @Query("SELECT * FROM user_configuration_info WHERE build_id = :buildId AND is_delete = 0 ORDER BY update_time DESC LIMIT :limit")
    UserConfiguration getUserConfigurationsByBuildId(int buildId, int limit);

    /**
     * Room returns null when no undeleted row has this model_id.
     */
    @Query("SELECT * FROM user_configuration_info WHERE model_id = :modelId  AND is_delete = 0")
    UserConfiguration getUserConfigurationById(int modelId);


    /**
     * count(*) yields 0, not null, when the user has no undeleted rows.
     */
    @Query("SELECT count(*) FROM user_configuration_info WHERE user_id = :userId AND is_delete = 0")
    Integer getUserConfigurationCountByUserId(int userId);

    @Query("SELECT * FROM user_configuration_info WHERE is_delete = 0")
    List<UserConfiguration> getAllUserConfiguration();

    /**
     * Returns null when no undeleted row exists, since max() over nothing is SQL NULL.
     */
    @Query("SELECT max(model_id) FROM user_configuration_info WHERE is_delete = 0")
    Integer getMaxModelId();

    @Query("SELECT * FROM user_configuration_info WHERE com_id = :com_id AND is_delete = 0")
    UserConfiguration getUserConfigurationByComId(int com_id);

}
