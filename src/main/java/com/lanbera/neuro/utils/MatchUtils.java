/*
 * Restores servo angles after the robot's structure changes, and checks whether brain-dependent
 * actions may run. sendRestorationPostureData reads the old and new configurations from the
 * operate helper in slot 0. It pairs each new structure with an old one through the matched beans,
 * then sends every pair's new structure, carrying the old angle plus the bean's offset, to
 * commServoToPosture. checkBrainState and swichBrainState run the same first checks in the same
 * order: debug bypass, connection, the firmware-update guide flag, then brain state 2.
 * checkBrainState also requires a successful match and, if there is none, starts one through
 * sendOpenBrainChange.
 */
package com.lanbera.neuro.utils;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.BaseConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.ModelMatchBean;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MatchUtils {


    public static void sendRestorationPostureData() {


        AppDataManager mDataManager = AppDataManager.getInstance();
        // Slot 0 must hold a UserConfigurationOperateHelper, or the cast throws; a null helper is
        // allowed by every check below.
        UserConfigurationOperateHelper helper = (UserConfigurationOperateHelper) mDataManager.getOperateHelper(0);


        UserConfigurationInfo newConfig = null;
        if (helper != null) {
            newConfig = helper.getNewConfigurationInfo();
        }

        List<ModelStructureInfo> oldStructureList = null;
        if (helper != null && helper.getOldConfigurationInfo() != null) {
            oldStructureList = helper.getOldConfigurationInfo().STRUCTURE;
        }

        List<ModelStructureInfo> newStructureList = null;
        if (newConfig != null) {
            newStructureList = newConfig.STRUCTURE;
        }


        // Stays empty when the helper, the match list or either structure list is missing, and the
        // empty list is still logged and sent below.
        List<ModelPostureInfo> dataList = new ArrayList<>();


        if (helper != null && helper.mMatchBeanList != null && oldStructureList != null && newStructureList != null) {
            // Each new structure, each matched bean whose currentIndex equals its mIndex, and each
            // old structure whose mIndex equals that bean's oldIndex together add one entry, so
            // two beans for one new structure, or repeated old indexes, give several entries.
            for (int i = 0; i < newStructureList.size(); i++) {
                ModelStructureInfo newStructure = newStructureList.get(i);
                for (int j = 0; j < helper.mMatchBeanList.size(); j++) {
                    ModelMatchBean bean = helper.mMatchBeanList.get(j);
                    if (bean != null && bean.isMatch && bean.currentIndex == newStructure.mIndex) {
                        //匹配成功
                        for (int k = 0; k < oldStructureList.size(); k++) {
                            ModelStructureInfo oldStructureInfo = oldStructureList.get(k);
                            if (oldStructureInfo != null && bean.oldIndex == oldStructureInfo.mIndex) {

                                ModelPostureInfo infoData = new ModelPostureInfo(newStructure);
                                // Wrapped into 0..360, so 350 + 20 gives 10 and 10 + (-30)
                                // gives 340.
                                float angle = BaseConfigurationOperateHelper.normalizeAngle(oldStructureInfo.angle + bean.angleOffset);
                                // The live new structure is updated as well as the copy that is
                                // sent, so the helper's new configuration keeps the restored
                                // angle; the copy needs its own assignment because it was built
                                // before the angle was known.
                                newStructure.angle = angle;
                                infoData.angle = angle;
                                dataList.add(infoData);
                            }
                        }
                    }
                }
            }
        }

        Timber.i("sendRecurrenceData = %s", new Gson().toJson(dataList));
        mDataManager.commServoToPosture(dataList);
    }

    /**
     * Returns true only when the caller may go on. Every false path has already reacted by
     * requesting a connection, showing a toast or dialog, or starting a match, so callers just
     * stop.
     */
    public static <T extends BaseView> boolean checkBrainState(AppDataManager mDataManager, T craftsmanActivity) {
        Timber.e("checkBrainState");
        if (mDataManager.isBrainDebug) {
            return true;
        }
        // app没连上大脑
        if (!mDataManager.isBrainConnect()) {
            mDataManager.requestBrainConnect();
            return false;
        } else {
            // While connected, a guideCheckFirmwareUpdata value of 1 blocks the action with a
            // firmware-update toast.
            if (mDataManager.guideCheckFirmwareUpdata == 1) {
                AppDataManager.getInstance().getMainActivity().showPositiveToast(R.string.cr_tcp_firmware_update2, "");
                return false;
            }
        }
        if (mDataManager.getBrainState() == 2) {
            Timber.e("checkBrainState   getBrainState()==2");
            DialogManager.showBrainStateChangeDialog(craftsmanActivity, mDataManager);
            return false;
        }
        // With no match yet, it shows loading and clears the cancel flag so the match is not
        // treated as cancelled, then sends the open-brain sequence.
        if (!mDataManager.getMachSuccess()) {
            Timber.e("checkBrainState   getBrainState()==2    mDataManager.getMachSucess()==" + mDataManager.getMachSuccess());
            DialogManager.showLoading(mDataManager, craftsmanActivity);
            mDataManager.setCancleMatch(false);
            sendOpenBrainChange(mDataManager);
            return false;
        }
        Timber.e("checkBrainState   mDataManager.getMachSucess()==true");
        return true;
    }

    /**
     * Same gate as checkBrainState without the match requirement, so it passes once the brain is
     * connected, the firmware flag is not 1 and the state is not 2.
     */
    public static boolean swichBrainState(AppDataManager mDataManager, BaseView craftsmanActivity) {
        Timber.e("swichBrainState");
        if (mDataManager.isBrainDebug) {
            return true;
        }
        // app没连上大脑
        if (!mDataManager.isBrainConnect()) {
            mDataManager.requestBrainConnect();
            return false;
        } else {
            if (mDataManager.guideCheckFirmwareUpdata == 1) {
                AppDataManager.getInstance().getMainActivity().showPositiveToast(R.string.cr_tcp_firmware_update2, "");
                return false;
            }
        }
        if (mDataManager.getBrainState() == 2) {
            Timber.e("swichBrainState   getBrainState()==2");
            DialogManager.showBrainStateChangeDialog(craftsmanActivity, mDataManager);
            return false;
        }
        Timber.e("swichBrainState   mDataManager.getMachSucess()==true");
        return true;
    }


    /**
     * Sends brain state 1 and records it locally, then asks to watch structure changes. It stops
     * all motion unless a match is running, and finally requests the current configuration
     * structure.
     */
    public static void sendOpenBrainChange(AppDataManager mDataManager) {
        mDataManager.commChangeBrainState((short) 1);
        mDataManager.setBrainState(1);
        mDataManager.commWatchStructureChange((byte) 1);
        if (!mDataManager.getMatching()) {
            mDataManager.commFullStop(false, 0);
        }
        mDataManager.commGetConfigurationStructure();
    }
}
