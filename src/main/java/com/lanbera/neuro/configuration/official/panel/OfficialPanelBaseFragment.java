/*
 * Defines the shared base for panel fragments. Each fragment lays out a set of operate views and
 * controls them as one group. Subclasses register each view in mOperateViewList under an integer
 * slot while building their layout. bindActionToButtons then wires that view to the button-map
 * entry with the same key. setButtonMap and setSensorMap only store their maps, so a subclass
 * binds from them in onCreateView if they were set before the view existed. setMutexButtonsState
 * and stopExecuteAll walk the registered views to enable or disable them, or to stop them, all
 * together.
 */
package com.lanbera.neuro.configuration.official.panel;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanbera.neuro.configuration.official.operate.OfficialButtonMapInfo;
import com.lanbera.neuro.configuration.official.operate.OfficialCommonOperateView;
import com.lanbera.neuro.configuration.official.operate.OfficialOperateViewInterface;
import com.lanbera.neuro.configuration.official.operate.OfficialSensorMapInfo;
import com.lanbera.neuro.widget.OfficialClickButton2;

import java.util.List;

import timber.log.Timber;

public abstract class OfficialPanelBaseFragment extends Fragment {

    /**
     * Source of listener factories for the views; when it is null, subclasses bind views with null
     * listeners instead.
     */
    public OfficialCommonOperateView mPanelContainerView;
    public SparseArray<List<OfficialButtonMapInfo>> mButtonMap;
    public SparseArray<OfficialSensorMapInfo> mSensorMap;
    /**
     * Created with the fragment, so it is non-null unless reassigned. Keys are the slot numbers
     * each subclass assigns in onCreateView.
     */
    public SparseArray<OfficialOperateViewInterface> mOperateViewList = new SparseArray<>();
    /**
     * Set by each subclass's getInstance factory right after construction, before any view is
     * created.
     */
    public int currentMode;

    public void bindPanelContainerView(OfficialCommonOperateView view) {
        mPanelContainerView = view;
    }

    /**
     * Implementations index buttonMap by the same slot numbers used in mOperateViewList. They
     * touch the subclass view holder, so they must run only after onCreateView has built it.
     */
    public abstract void bindActionToButtons(SparseArray<List<OfficialButtonMapInfo>> buttonMap);

    /**
     * Does nothing by default; only panels with a sensor-driven view override it.
     */
    public void bindSensorToButtons(SparseArray<OfficialSensorMapInfo> sensorMap) {

    }

    public void setButtonMap(SparseArray<List<OfficialButtonMapInfo>> buttonMap) {
        mButtonMap = buttonMap;
    }

    public void setSensorMap(SparseArray<OfficialSensorMapInfo> sensorMap) {
        // Serialises the whole map with Gson on every call, only for the debug log.
        Timber.d("setSensorMap : %s", new Gson().toJson(sensorMap));
        mSensorMap = sensorMap;
    }

    // Enables or disables all operate views; the given view is skipped unless
    // isEnableSelf is set or it is a click button.
    public void setMutexButtonsState(OfficialOperateViewInterface operateView, boolean isEnable, boolean isEnableSelf) {
        if (mOperateViewList == null) {
            return;
        }
        // SparseArray.indexOfValue compares by reference and returns -1 when the view is not
        // registered. In that case i never equals index, so every view, including the caller, is
        // set.
        int index = mOperateViewList.indexOfValue(operateView);
        Timber.d("index = %d", index);
        for (int i = 0; i < mOperateViewList.size(); i++) {
            OfficialOperateViewInterface newOperateView = mOperateViewList.valueAt(i);
            // Example: with index 2 and isEnableSelf false, slots 0, 1, 3 and up are set. Slot 2
            // is also set if it is an OfficialClickButton2.
            if (isEnableSelf || (i != index)
                    || (newOperateView instanceof OfficialClickButton2)) {
                if (newOperateView != null) {
                    newOperateView.setEnable(isEnable);
                }
            }
        }
    }

    /**
     * Asks every non-null registered view to stop what it is executing. Null slots are skipped
     * rather than ending the loop.
     */
    public void stopExecuteAll() {
        Timber.d("stopExecuteAll");
        if (mOperateViewList == null) {
            return;
        }
        if (mOperateViewList.size() > 0) {
            for (int i = 0; i < mOperateViewList.size(); i++) {
                OfficialOperateViewInterface operateView = mOperateViewList.valueAt(i);
                if (operateView == null) {
                    continue;
                }
                operateView.stopExecute();
            }
        }
    }
}
