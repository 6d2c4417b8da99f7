/*
 * Keeps the official model being worked on in one process-wide instance: its
 * OfficialConfiguration2 row, mOldConfigurationInfo, mNewConfigurationInfo and a ButtonHitText.
 * setOfficialConfiguration wipes all of that before storing the new row. The info objects and
 * button text must therefore be set after it, not before. Structure matching is passed to the base
 * class with mOldConfigurationInfo as the reference. The recent official model id lives in User_SP
 * rather than in a field.
 */
package com.lanbera.neuro.data.operate;

import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.ButtonHitText;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.sp.User_SP;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OfficialConfigurationOperateHelper extends BaseConfigurationOperateHelper {

    public OfficialConfigurationInfo mOldConfigurationInfo;  //填充UI的机型配置
    public OfficialConfigurationInfo mNewConfigurationInfo;  //APP目前接收到的机型配置
    private ButtonHitText buttonHitText;

    //当前操作的实体机型对应的官方机型
    public OfficialConfiguration2 mOfficialConfiguration;

    /**
     * Public and mutable, so every user of the singleton shares this list.
     */
    public List<Integer> unUpload2BrainServoIndex = new ArrayList<>();

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates INSTANCE exactly once.
     */
    public static OfficialConfigurationOperateHelper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder{
        private static OfficialConfigurationOperateHelper INSTANCE = new OfficialConfigurationOperateHelper();
    }

    /**
     * Kept in User_SP, so clearCurrentOperateData does not reset it.
     */
    public void setRecentOfficialModelId(int recentOfficialModelId) {
        User_SP.setRecentOfficialModelId(recentOfficialModelId);
    }

    public int getRecentOfficialModelId() {
        return User_SP.getRecentOfficialModelId();
    }

    public OfficialConfiguration2 getOfficialConfiguration() {
        Timber.i("getOfficialConfiguration");
        return mOfficialConfiguration;
    }

    public void setOfficialConfiguration(OfficialConfiguration2 officialConfiguration) {
        Timber.i("setOfficialConfiguration");
        // Clearing first drops any info objects or button text set for the previous model.
        clearCurrentOperateData();
        mOfficialConfiguration = officialConfiguration;
    }

    public OfficialConfigurationInfo getOfficialConfigurationInfo() {
        return mOldConfigurationInfo;
    }

    public void setOfficialConfigurationInfo(OfficialConfigurationInfo officialConfigurationInfo) {
        mOldConfigurationInfo = officialConfigurationInfo;
    }

    public void setNewOfficialConfigurationInfo(OfficialConfigurationInfo officialConfigurationInfo) {
        mNewConfigurationInfo = officialConfigurationInfo;
    }

    public OfficialConfigurationInfo getNewOfficialConfigurationInfo() {
        return mNewConfigurationInfo;
    }

    @Override
    public List<ModelStructureInfo> getNewStructureList() {
        // Returns an empty list rather than null when no configuration has been received.
        if(mNewConfigurationInfo == null){
            return new ArrayList<>();
        }
        return mNewConfigurationInfo.STRUCTURE;
    }

    @Override
    public BaseConfigurationInfo getOldConfigurationInfo() {
        return mOldConfigurationInfo;
    }

    public ButtonHitText getButtonHitText() {
        return buttonHitText;
    }

    public void setButtonHitText(ButtonHitText buttonHitText) {
        this.buttonHitText = buttonHitText;
    }

    public boolean matchBaseStructure2(OfficialConfigurationInfo officialConfigurationInfo) {
        // mOldConfigurationInfo is the reference side; the argument is the configuration being
        // compared.
        return super.matchBaseStructure2(officialConfigurationInfo, mOldConfigurationInfo);
    }

    public boolean matchBaseStructure(OfficialConfigurationInfo officialConfigurationInfo) {
        return super.matchBaseStructure(officialConfigurationInfo, mOldConfigurationInfo);
    }

    @Override
    public void clearCurrentOperateData() {
        Timber.i("clearCurrentOperateData");
        // Base class data is cleared before the fields of this class.
        super.clearCurrentOperateData();
        mNewConfigurationInfo = null;
        mOldConfigurationInfo = null;
        mOfficialConfiguration = null;
        buttonHitText = null;
    }
}
