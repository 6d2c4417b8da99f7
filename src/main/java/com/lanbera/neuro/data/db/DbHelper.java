/*
 * Keeps one process-wide gateway to the Room database and forwards each request to one of three
 * DAOs: official configurations, user configurations and graphical programs. Most methods pass
 * their arguments and results straight through. The few with logic choose a sort order, or derive
 * a value from a stored maximum, such as the latest update time or the next model or program id.
 * All methods share the single database handle opened in the private constructor.
 */
package com.lanbera.neuro.data.db;

import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.utils.Utils;

import java.util.List;

public class DbHelper {

    /**
     * Database handle that every method goes through; it is set once in the constructor and never
     * reassigned here.
     */
    NeuroDatabase neuroDB;

    /**
     * Runs on the first getInstance call, so the application object returned by Utils.getApp()
     * must already be available at that point.
     */
    private DbHelper() {
        neuroDB = NeuroDatabase.getInstance(Utils.getApp());
    }

    /**
     * The first use loads SingletonHolder, which creates the instance; the JVM initialises that
     * class only once, so every caller gets the same DbHelper.
     */
    public static DbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static DbHelper INSTANCE = new DbHelper();
    }

   // OFFICIAL CONFIGURATION

    public List<OfficialConfiguration2> getOfficialConfigurations() {
        return neuroDB.officialConfigurationDao().getAllOfficialConfiguration();
    }

    /**
     * Loads every official configuration just to count them. For an empty table it returns 0
     * without running the max query; otherwise it returns the DAO's largest update time.
     */
    public long getOfficialConfigurationMaxUpdateTime() {
        Integer cnt = neuroDB.officialConfigurationDao().getAllOfficialConfiguration().size();
        return (cnt == 0) ? 0 : neuroDB.officialConfigurationDao().getMaxUpdateTime();
    }

    /**
     * Maps 0 to sorting by update time, 1 to popularity and 2 to access time; any other value, for
     * example -1 or 3, falls through to the unsorted full list.
     */
    public List<OfficialConfiguration2> getOrderedOfficialConfigurations(int order) {
        switch (order) {
            case 0:
                return neuroDB.officialConfigurationDao().getOfficialConfigurationsByUpdateTime();
            case 1:
                return neuroDB.officialConfigurationDao().getOfficialConfigurationsByHot();
            case 2:
                return neuroDB.officialConfigurationDao().getOfficialConfigurationsByAccessTime();
            default:
                break;
        }

        return neuroDB.officialConfigurationDao().getAllOfficialConfiguration();
    }

    public OfficialConfiguration2 getOfficialConfigurationById(int id) {
        return neuroDB.officialConfigurationDao().getOfficialConfigurationById(id);
    }

    public OfficialConfiguration2 getOfficialConfigurationByProNumber(int proNumber) {
        return neuroDB.officialConfigurationDao().getOfficialConfigurationByProNumber(proNumber);
    }

    public List<Long> insertOfficialConfigurations(OfficialConfiguration2... officialConfigurations) {
        return neuroDB.officialConfigurationDao().insertOfficialConfigurations(officialConfigurations);
    }

    public int updateOfficialConfigurations(OfficialConfiguration2... officialConfigurations) {
        return neuroDB.officialConfigurationDao().updateOfficialConfigurations(officialConfigurations);
    }

    public int deleteOfficialConfigurations(OfficialConfiguration2... officialConfigurations) {
        return neuroDB.officialConfigurationDao().deleteOfficialConfigurations(officialConfigurations);
    }

    public int deleteOfficialConfigurationList(List<OfficialConfiguration2> officialConfigurationList) {
        return neuroDB.officialConfigurationDao().deleteOfficialConfigurationList(officialConfigurationList);
    }

    // USER CONFIGURATION

    public int getUserConfigurationCountByUserId(int userId) {
        return neuroDB.userConfigurationDao().getUserConfigurationCountByUserId(userId);
    }

    public List<UserConfiguration> getUserConfigurationsByUserId(int userId) {
        return neuroDB.userConfigurationDao().getUserConfigurationsByUserId(userId);
    }

    public List<UserConfiguration> getAllUserConfiguration() {
        return neuroDB.userConfigurationDao().getAllUserConfiguration();
    }

    public List<UserConfiguration> getUserConfigurationsByBuildId(int id) {
        return neuroDB.userConfigurationDao().getUserConfigurationsByBuildId(id);
    }

    /**
     * Unlike the one-argument overload, this also filters by comFrom and returns a single
     * configuration rather than a list.
     */
    public UserConfiguration getUserConfigurationsByBuildId(int buildId, int comFrom) {
        return neuroDB.userConfigurationDao().getUserConfigurationsByBuildId(buildId, comFrom);
    }

    public UserConfiguration getUserConfigurationById(int id) {
        return neuroDB.userConfigurationDao().getUserConfigurationById(id);
    }

    public UserConfiguration getUserConfigurationByComId(int comId) {
        return neuroDB.userConfigurationDao().getUserConfigurationByComId(comId);
    }

    public List<Long> insertUserConfigurations(UserConfiguration... userConfigurations) {
        return neuroDB.userConfigurationDao().insertUserConfigurations(userConfigurations);
    }

    public int updateUserConfigurations(UserConfiguration... userConfigurations) {
        return neuroDB.userConfigurationDao().updateUserConfigurations(userConfigurations);
    }

    public int deleteUserConfigurations(UserConfiguration... userConfigurations) {
        return neuroDB.userConfigurationDao().deleteUserConfigurations(userConfigurations);
    }

    public int deleteUserConfigurations(List<UserConfiguration> userConfigurationList) {
        return neuroDB.userConfigurationDao().deleteUserConfigurations(userConfigurationList);
    }

    public int getMaxModelId() {
        return neuroDB.userConfigurationDao().getMaxModelId();
    }

    /**
     * Returns one more than the stored maximum, so a maximum of 4 gives 5; if the query throws,
     * the initial 0 is returned instead.
     */
    public int getNewModelId() {
        int id = 0;
        try {
            id = neuroDB.userConfigurationDao().getMaxModelId() + 1;
        } catch (Exception e) {
            // no stored model yet: start at 0
        }
        return id;
    }

    // GRAPHICAL PROGRAM

    public List<GraphicalProgram> getAllGraphicalPrograms() {
        return neuroDB.graphicalProgramDao().getAll();
    }

    public List<Integer> getAllGraphicalProgramIds() {
        return neuroDB.graphicalProgramDao().getAllGuiId();
    }

    public List<GraphicalProgram> getGraphicalProgramsOfModel(int modelId) {
        return neuroDB.graphicalProgramDao().getGraphicalProgramsByModelId(modelId);
    }

    public List<GraphicalProgram> getGraphicalProgramsOfUser(int userId) {
        return neuroDB.graphicalProgramDao().getGraphicalProgramsByUserId(userId);
    }

    public GraphicalProgram getGraphicalProgramById(int guiId) {
        return neuroDB.graphicalProgramDao().getGraphicalProgramByGuiId(guiId);
    }

    public List<Long> insertGraphicalPrograms(GraphicalProgram... graphicalPrograms) {
        return neuroDB.graphicalProgramDao().insertGraphicalPrograms(graphicalPrograms);
    }

    public int updateGraphicalPrograms(GraphicalProgram... graphicalPrograms) {
        return neuroDB.graphicalProgramDao().updateGraphicalPrograms(graphicalPrograms);
    }

    public int deleteGraphicalPrograms(GraphicalProgram... graphicalPrograms) {
        return neuroDB.graphicalProgramDao().deleteGraphicalPrograms(graphicalPrograms);
    }

    public int deleteGraphicalPrograms(List<GraphicalProgram> graphicalProgramList) {
        return neuroDB.graphicalProgramDao().deleteGraphicalPrograms(graphicalProgramList);
    }

    /**
     * Returns null rather than 0 when no program is stored, because max over zero rows is null.
     */
    public Integer getMaxGraphicalProgramId() {
        return neuroDB.graphicalProgramDao().getMaxProgramId();
    }

    /**
     * Ids are allocated from a high base. With a stored maximum below 2147473647, for example 12,
     * the base itself is returned. With a maximum of 2147473650, the result is 2147473651.
     */
    public Integer getNewGraphicalProgramId() {
        // new ids start at this base and continue above the current maximum once it is reached
        int id = 2147473647;
        try {
            // On an empty table the query yields a null Integer, and unboxing it to int throws a
            // NullPointerException, so the empty case ends in the catch.
            int maxId = neuroDB.graphicalProgramDao().getMaxProgramId();
            if (maxId >= 2147473647) {
                id = maxId + 1;
            }
        } catch (Exception e) {
            // no stored program yet: keep the base id
        }
        return id;
    }
}
