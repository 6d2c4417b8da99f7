/*
 * Gives Room access to the official_configuration_info table. It offers replacing inserts, and
 * deletes and updates matched by primary key. It also has single-row lookups, and list queries
 * that filter on com_recommand and sort by model_order and update_time.
 */
package com.lanbera.neuro.data.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanbera.neuro.data.entity.OfficialConfiguration2;

import java.util.List;

@Dao
public interface OfficialConfigurationNewDao {

    /**
     * With REPLACE, an incoming row whose model_id already exists deletes the old row and inserts
     * the new one; the returned row ids follow argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertOfficialConfigurations(OfficialConfiguration2... officialConfigurations);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOfficialConfiguration(OfficialConfiguration2 officialConfiguration);

    @Delete
    int deleteOfficialConfiguration(OfficialConfiguration2 officialConfiguration);

    @Delete
    int deleteOfficialConfigurations(OfficialConfiguration2... officialConfigurations);

    @Delete
    int deleteOfficialConfigurationList(List<OfficialConfiguration2> officialConfigurations);

    @Update
    int updateOfficialConfiguration(OfficialConfiguration2 officialConfiguration);

    @Update
    int updateOfficialConfigurations(OfficialConfiguration2... officialConfigurations);

    /**
     * Room returns null when no row has this model_id.
     */
    @Query("SELECT * FROM official_configuration_info WHERE model_id = :modelId")
    OfficialConfiguration2 getOfficialConfigurationById(int modelId);

    /**
     * Rows with equal model_order come newest update_time first.
     */
    @Query("SELECT * FROM official_configuration_info order by model_order asc, update_time desc")
    List<OfficialConfiguration2> getAllOfficialConfiguration();

    @Query("SELECT * FROM official_configuration_info where com_recommand=7 order by update_time desc")
    List<OfficialConfiguration2> getOfficialConfigurationsByHot();

    @Query("SELECT * FROM official_configuration_info where com_recommand=9 order by model_order asc")
    List<OfficialConfiguration2> getOfficialConfigurationsByAccessTime();

    @Query("SELECT * FROM official_configuration_info where com_recommand =1 order by update_time desc")
    List<OfficialConfiguration2> getOfficialConfigurationsByUpdateTime();

    /**
     * pro_num has no unique index in the entity, so if several rows match, Room returns the first
     * row SQLite yields.
     */
    @Query("SELECT * FROM official_configuration_info WHERE pro_num = :proNumber")
    OfficialConfiguration2 getOfficialConfigurationByProNumber(int proNumber);

    /**
     * max() over an empty table is SQL NULL, so this returns null and must not be unboxed
     * unchecked.
     */
    @Query("SELECT max(update_time) FROM official_configuration_info")
    Long getMaxUpdateTime();
}
