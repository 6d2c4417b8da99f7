/*
 * Declares the Room queries and write operations for the GraphicalProgram table, and Room
 * generates the implementation at build time.
 */
package com.lanbera.neuro.data.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lanbera.neuro.data.entity.GraphicalProgram;

import java.util.List;

@Dao
public interface GraphicalProgramDao {
    @Query("SELECT * FROM GraphicalProgram ORDER BY model_id")
    List<GraphicalProgram> getAll();

    /**
     * Returns only the gui_id column, sorted by model_id like getAll.
     */
    @Query("SELECT gui_id FROM GraphicalProgram ORDER BY model_id")
    List<Integer> getAllGuiId();

    @Query("SELECT * FROM GraphicalProgram WHERE model_id = :modelId")
    List<GraphicalProgram> getGraphicalProgramsByModelId(int modelId);

    @Query("SELECT * FROM GraphicalProgram WHERE user_id = :userId")
    List<GraphicalProgram> getGraphicalProgramsByUserId(int userId);

    /**
     * Returns null when no row has that gui_id.
     */
    @Query("SELECT * FROM GraphicalProgram WHERE gui_id = :guiId")
    GraphicalProgram getGraphicalProgramByGuiId(int guiId);

    /**
     * The result is a boxed Integer because max over an empty table is null.
     */
    @Query("SELECT max(gui_id) FROM GraphicalProgram")
    Integer getMaxProgramId();

    @Insert
    List<Long> insertGraphicalPrograms(GraphicalProgram... graphicalPrograms);

    /**
     * Update and delete match rows by the entity's primary key and return how many rows changed.
     */
    @Update
    int updateGraphicalPrograms(GraphicalProgram... graphicalPrograms);

    @Delete
    int deleteGraphicalPrograms(GraphicalProgram... graphicalPrograms);

    @Delete
    int deleteGraphicalPrograms(List<GraphicalProgram> graphicalProgramList);

}
