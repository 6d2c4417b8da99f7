/*
 * Turns one model configuration into the data a control panel needs. setConfigurationInfo indexes
 * the configuration's buttons by btnIndex, builds drawable lists for some structure entries, and
 * then runs one mapper chosen by NAME. Each mapper arranges the indexed buttons into a mode → slot
 * → list-of-OfficialButtonMapInfo table and attaches drawable ids to them. getPanelFragment then
 * switches on the same NAME and the requested mode, creates a fragment and hands it that mode's
 * slot table plus the sensor map. setConfigurationInfo must run first: until it has accepted a
 * configuration, getPanelFragment returns null.
 */
package com.lanbera.neuro.configuration.official.operate;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialButtonInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelBaseFragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode10Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode11Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode12Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode13Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode14Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode17Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode18Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode19Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode1Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode20Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode21Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode22Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode24Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode25Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode26Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode27Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode28Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode29Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode30Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode31Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode32Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode33Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode34Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode35Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode36Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode37Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode38Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode3Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode4Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode5Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode6Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode7Fragment;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelMode8Fragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * All state sits in instance fields that later calls overwrite, never merge. Every mapper assigns
 * a fresh SparseArray to mButtonInfoListByGroup, so only the most recently mapped model's table is
 * kept. Each mapper reads mAllButtonInfoList without a null check. Calling one directly before
 * mapAllButtonList has built that list throws NullPointerException at the first get.
 */
public class OfficialPanelBindAdapter {

    /**
     * Last configuration accepted by setConfigurationInfo. Its NAME drives the mapper switch, the
     * fragment switch and the same-name early return. It is null before the first call and after a
     * call with null.
     */
    private OfficialConfigurationInfo mConfigurationInfo;
    /**
     * Keyed by a structure entry's mIndex. Only structure types 6 and 7 get an entry. Each
     * accepted configuration rebuilds it, but passing null to setConfigurationInfo leaves it as it
     * was. getPanelFragment passes this same instance to every fragment it creates.
     */
    public SparseArray<OfficialSensorMapInfo> mSensorOperate;

    /**
     * Outer key is the mode that getPanelFragment receives. Inner key is a slot number, and the
     * value is the list of buttons placed in that slot. Example: after
     * mapMarsRoverRobotButtonList, get(1).get(3) is a list holding the entries built from buttons
     * 7 and 21. Missing modes or slots yield null, because SparseArray.get returns null for an
     * absent key.
     */
    public SparseArray<SparseArray<List<OfficialButtonMapInfo>>> mButtonInfoListByGroup;
    /**
     * The configuration's OFFICIALBUTTONS keyed by each button's btnIndex rather than by list
     * position. Mappers look buttons up here by those indexes, and an index with no button gives
     * null.
     */
    public SparseArray<OfficialButtonInfo> mAllButtonInfoList;
    /**
     * Stays -1 until one of five mappers (tiny quadruped, big lizard, quadruped, arm, two-bone
     * arm) sets it to 0. Within this class nothing sets it back, so the 0 survives a later switch
     * to another model or a call with null.
     */
    public int mOpeningActionId = -1;

    /**
     * Accepts a configuration and rebuilds the sensor map, the button index and the slot table, in
     * that order. A null argument resets instead. The same name as the current configuration is a
     * no-op. Any other configuration replaces the current one even if its mapping later has
     * nothing to do.
     */
    public void setConfigurationInfo(OfficialConfigurationInfo info) {
        // Reset path: the configuration, button index and slot table become null. mSensorOperate
        // and mOpeningActionId keep their values, and getPanelFragment then returns null until a
        // new configuration arrives.
        if (info == null) {
            mConfigurationInfo = null;
            mAllButtonInfoList = null;
            mButtonInfoListByGroup = null;
            return;
        }
        // Identity is judged by NAME alone. A configuration with the same name but different
        // buttons or structure is ignored and the old tables stay. Passing null first clears
        // mConfigurationInfo, so the next call rebuilds everything.
        if (mConfigurationInfo != null && mConfigurationInfo.NAME.equals(info.NAME)) {
            return;
        }
        mConfigurationInfo = info;
        // The field is assigned before the two builders run because both read mConfigurationInfo
        // rather than taking a parameter. mapAllButtonList must finish before the NAME switch,
        // since every mapper reads mAllButtonInfoList.
        getAllSensorOperateList();
        mapAllButtonList();

        // mapAllButtonList leaves mAllButtonInfoList untouched when the new configuration has no
        // buttons. This return therefore only fires when no button list exists at all, for example
        // after a null reset. In that case mButtonInfoListByGroup also keeps its earlier value.
        if (mAllButtonInfoList == null) return;

        // Names are compared case-sensitively ("Seal" and "SmallSeal", but "crab"). There is no
        // default branch, so an unlisted name leaves mButtonInfoListByGroup as the previous model
        // built it. Several names share one mapper and differ only in the four drawable ids they
        // pass.
        switch (mConfigurationInfo.NAME) {
            case "transformer":
                mapShapeShiftingRobotButtonList();
                break;
            case "triwheel_robot":
                mapTriwheelRobotButtonList();
                break;
            case "Spider":
                mapSpiderButtonList();
                break;
            case "Seal":
                mapSealButtonList();
                break;
            case "SmallSeal":
                mapLittleSealButtonList();
                break;
            case "camel":
                // camel, squirrel and kingCrab share one layout. Four buttons on directional slots
                // are followed by buttons 5 to 8 on slots 4 to 7, whose icons come from these
                // arguments in order.
                mapCamelButtonList(R.drawable.icon_camel_1, R.drawable.icon_camel_2,
                        R.drawable.icon_camel_3, R.drawable.icon_camel_4);
                break;
            case "squirrel":
                mapCamelButtonList(R.drawable.icon_squirrel_1, R.drawable.icon_squirrel_2,
                        R.drawable.icon_squirrel_3, R.drawable.icon_squirrel_4);
                break;
            case "kingCrab":
                mapCamelButtonList(R.drawable.icon_kingcrab_1, R.drawable.icon_kingcrab_2,
                        R.drawable.icon_kingcrab_3, R.drawable.icon_kingcrab_4);
                break;
            case "worm":
                // worm and farmer share mapFarmerButtonList, each passing its own four icons for
                // slots 2 to 5.
                mapFarmerButtonList(R.drawable.icon_worm_1, R.drawable.icon_worm_2,
                        R.drawable.icon_worm_3, R.drawable.icon_worm_4);
                break;
            case "jeep":
                mapJeepButtonList();
                break;
            case "snake":
                mapSnakeButtonList();
                break;
            case "scorpion":
                mapScorpionButtonList();
                break;
            case "Gorilla":
                mapLittleGorillaButtonList();
                break;
            case "frog":
                mapFrogButtonList();
                break;
            case "crab":
                mapCrabButtonList();
                break;
            case "littleBear":
                mapLittleBearButtonList();
                break;
            case "lobster":
                mapLobsterButtonList();
                break;
            case "sixFoot":
                mapSixFootButtonList();
                break;
            case "farmer":
                mapFarmerButtonList(R.drawable.icon_farmer_1, R.drawable.icon_farmer_2,
                        R.drawable.icon_farmer_3, R.drawable.icon_farmer_4);
                break;
            case "littleDog":
                mapLittleDogButtonList();
                break;
            case "swan":
                mapSwanButtonList();
                break;
            case "flatfish":
                mapFlatfishButtonList();
                break;
            case "turtle":
                mapLittleTurtleButtonList();
                break;
            case "Godzilla":
                // Godzilla and skater share mapGodzillaButtonList. Their four ids land on slots 3
                // to 6, which hold buttons 4 to 7.
                mapGodzillaButtonList(R.drawable.icon_godzilla_1, R.drawable.icon_godzilla_2,
                        R.drawable.icon_godzilla_3, R.drawable.icon_godzilla_4);
                break;
            case "skater":
                mapGodzillaButtonList(R.drawable.icon_skater_1, R.drawable.icon_skater_2,
                        R.drawable.icon_skater_3, R.drawable.icon_skater_4);
                break;
            case "quadruped":
                mapQuadrupedRobotButtonList();
                break;
            case "tiny_quadruped":
                mapTinyQuadrupedRobotButtonList();
                break;
            case "arm":
                mapArmRobotButtonList();
                break;
            case "twoboneArm":
                mapTwoBoneArmButtonList();
                break;
            case "4WD":
                mapFourWheelDriveButtonList();
                break;
            case "amphibianRobot":
                mapAmphibiousRobotButtonList();
                break;
            case "danceCar":
                // danceCar, transformer2 and bat_mobile share mapLittleDanceCarButtonList. The
                // four ids become the icons of slots 1 to 4, which hold buttons 2 to 5.
                mapLittleDanceCarButtonList(R.drawable.icon_little_dance_car_1, R.drawable.icon_little_dance_car_2,
                        R.drawable.icon_little_dance_car_3, R.drawable.icon_little_dance_car_4);
                break;
            case "transformerCar":
                mapTransformercarButtonList();
                break;
            case "EngineeringVehicle":
                mapEngineeringVehicleButtonList();
                break;
            case "fitness":
                mapFitnessButtonList();
                break;
            case "mars_rover":
                mapMarsRoverRobotButtonList();
                break;
            case "kongfu":
                mapKungFuRobotButtonList();
                break;
            case "formula_car":
                mapFormulaCarRobotButtonList();
                break;
            case "transformer2":
                mapLittleDanceCarButtonList(R.drawable.icon_transformer2_1, R.drawable.icon_transformer2_2,
                        R.drawable.icon_transformer2_3, R.drawable.icon_transformer2_4);
                break;
            case "bat_mobile":
                mapLittleDanceCarButtonList(R.drawable.icon_bat_mobile_button1, R.drawable.icon_bat_mobile_button2,
                        R.drawable.icon_bat_mobile_button3, R.drawable.icon_bat_mobile_button4);
                break;
            case "bigLizard":
                mapBiglizardRobotButtonList();
                break;
            case "walking":
                mapWalkingButtonList();
                break;
            case "train":
                mapLittleTrainButtonList();
                break;
            case "engineering_car2":
                mapEngineeringVehicleButtonList2();
                break;
            case "tiny_tail":
                mapTinyTailButtonList();
                break;
        }
    }

    public int getOpeningActionId() {
        return mOpeningActionId;
    }

    /**
     * Creates the panel fragment for the current model and mode, then gives it the slot table for
     * that mode and the shared sensor map. It returns null when no configuration is set, when NAME
     * is not listed, or when a model with per-mode fragments gets a mode it does not list. Each
     * call creates a new fragment through the class's getInstance(mode).
     */
    public OfficialPanelBaseFragment getPanelFragment(int mode) {
        // Without a configuration there is no NAME to switch on; the button and sensor fields may
        // also be stale or null at this point.
        if (mConfigurationInfo == null) return null;

        Timber.d("NAME : %s", mConfigurationInfo.NAME);

        OfficialPanelBaseFragment fragment = null;
        // For most names the fragment class is the same for every mode, and only the slot table
        // passed below changes with mode. Only transformer, triwheel_robot, 4WD and amphibianRobot
        // pick a different fragment class per mode.
        switch (mConfigurationInfo.NAME) {
            case "transformer":
                // transformer has two modes, matching the two groups
                // mapShapeShiftingRobotButtonList builds. Mode 0 gets Mode21 and mode 1 gets
                // Mode31. Any other mode leaves fragment null and the method returns null.
                switch (mode) {
                    case 0:
                        fragment = OfficialPanelMode21Fragment.getInstance(mode);
                        break;
                    case 1:
                        fragment = OfficialPanelMode31Fragment.getInstance(mode);
                        break;
                }
                break;
            // These three names all use mapLittleDanceCarButtonList, so they share one fragment
            // class. Any mode is accepted, though only mode 0 has a slot table.
            case "transformer2":
            case "bat_mobile":
            case "danceCar":
                fragment = OfficialPanelMode14Fragment.getInstance(mode);
                break;
            case "triwheel_robot":
                // triwheel_robot has three modes, matching the three groups its mapper builds.
                // Example: mode 2 gives a Mode4Fragment whose button map is the table holding
                // buttons 14 to 17 and the stance switches.
                switch (mode) {
                    case 0:
                        fragment = OfficialPanelMode5Fragment.getInstance(mode);
                        break;
                    case 1:
                        fragment = OfficialPanelMode7Fragment.getInstance(mode);
                        break;
                    case 2:
                        fragment = OfficialPanelMode4Fragment.getInstance(mode);
                        break;
                }
                break;
            // Ten names share Mode6. The fragment is given NAME right after creation, before the
            // button and sensor maps are set below, because these models' tables differ only in
            // which buttons and icons fill the same slots.
            case "Spider":
            case "quadruped":
            case "turtle":
            case "Seal":
            case "SmallSeal":
            case "camel":
            case "squirrel":
            case "kingCrab":
            case "swan":
            case "tiny_quadruped":
                fragment = OfficialPanelMode6Fragment.getInstance(mode);
                ((OfficialPanelMode6Fragment)fragment).setName(mConfigurationInfo.NAME);
                break;
            // farmer and worm share a mapper and also share this fragment.
            case "farmer":
            case "worm":
                fragment = OfficialPanelMode32Fragment.getInstance(mode);
                break;
            case "4WD":
                // 4WD has two modes that use different fragment classes. Mode 0 uses Mode10, the
                // class fitness also uses, but here no name is set on it.
                switch (mode) {
                    case 0:
                        fragment = OfficialPanelMode10Fragment.getInstance(mode);
                        break;
                    case 1:
                        fragment = OfficialPanelMode11Fragment.getInstance(mode);
                        break;
                }
                break;
            // scorpion, littleDog and sixFoot all fill slots 0 to 9, four directional buttons then
            // six fixed icons, and share Mode13.
            case "scorpion":
            case "littleDog":
            case "sixFoot":
                fragment = OfficialPanelMode13Fragment.getInstance(mode);
                break;
            case "Gorilla":
                fragment = OfficialPanelMode12Fragment.getInstance(mode);
                break;
            case "frog":
                fragment = OfficialPanelMode19Fragment.getInstance(mode);
                break;
            case "littleBear":
                fragment = OfficialPanelMode36Fragment.getInstance(mode);
                break;
            case "lobster":
                fragment = OfficialPanelMode26Fragment.getInstance(mode);
                break;
            // skater and Godzilla share a mapper and this fragment.
            case "skater":
            case "Godzilla":
                fragment = OfficialPanelMode17Fragment.getInstance(mode);
                break;
            case "kongfu":
                fragment = OfficialPanelMode30Fragment.getInstance(mode);
                break;
            case "arm":
                fragment = OfficialPanelMode25Fragment.getInstance(mode);
                break;
            case "mars_rover":
                fragment = OfficialPanelMode8Fragment.getInstance(mode);
                break;
            case "twoboneArm":
                fragment = OfficialPanelMode24Fragment.getInstance(mode);
                break;
            // amphibianRobot has two modes. Mode 0 uses Mode33 with the six-slot table, and mode 1
            // uses Mode34 with the four-slot table.
            case "amphibianRobot":
                switch (mode) {
                    case 0:
                        fragment = OfficialPanelMode33Fragment.getInstance(mode);
                        break;
                    case 1:
                        fragment = OfficialPanelMode34Fragment.getInstance(mode);
                        break;
                }
                break;
            case "transformerCar":
                fragment = OfficialPanelMode38Fragment.getInstance(mode);
                break;
            case "EngineeringVehicle":
                fragment = OfficialPanelMode22Fragment.getInstance(mode);
                break;
            case "engineering_car2":
                fragment = OfficialPanelMode35Fragment.getInstance(mode);
                break;
            // fitness reuses the class 4WD mode 0 uses. Unlike that branch it also receives NAME,
            // so the fragment can be told it is showing fitness.
            case "fitness":
                fragment = OfficialPanelMode10Fragment.getInstance(mode);
                ((OfficialPanelMode10Fragment)fragment).setName(mConfigurationInfo.NAME);
                break;
            case "formula_car":
                fragment = OfficialPanelMode3Fragment.getInstance(mode);
                break;
            case "walking":
                fragment = OfficialPanelMode37Fragment.getInstance(mode);
                break;
            case "train":
                fragment = OfficialPanelMode27Fragment.getInstance(mode);
                break;
            case "flatfish":
                fragment = OfficialPanelMode28Fragment.getInstance(mode);
                break;
            // bigLizard also goes to Mode6 and receives its name, exactly like the grouped names
            // above.
            case "bigLizard":
                fragment = OfficialPanelMode6Fragment.getInstance(mode);
                ((OfficialPanelMode6Fragment)fragment).setName(mConfigurationInfo.NAME);
                break;
            case "crab":
                fragment = OfficialPanelMode18Fragment.getInstance(mode);
                break;
            case "jeep":
                fragment = OfficialPanelMode20Fragment.getInstance(mode);
                break;
            case "snake":
                fragment = OfficialPanelMode29Fragment.getInstance(mode);
                break;
            // tiny_tail fills seven slots in a single mode and gets Mode1.
            case "tiny_tail":
                Timber.d("");
                fragment = OfficialPanelMode1Fragment.getInstance(mode);
                break;
        }
        // Null here means the nested per-mode switch matched nothing or NAME was unlisted. No maps
        // are set and null is returned.
        if (fragment != null) {
            // The mode picks the fragment's slot table. A mode the mapper did not build, such as
            // mode 1 for a single-mode model like Spider, gives the fragment null. The same
            // happens when no mapper has run since a null reset.
            fragment.setButtonMap(mButtonInfoListByGroup != null ? mButtonInfoListByGroup.get(mode) : null);
            // Every fragment receives the same mSensorOperate instance, not a copy, so a later
            // rebuild replaces the field without changing maps already handed out.
            fragment.setSensorMap(mSensorOperate);
        }
        return fragment;
    }

    /**
     * Never returns null. With no button index it hands back a new empty SparseArray each call, so
     * callers get a different instance every time and adding to it does not reach this object.
     */
    public SparseArray<OfficialButtonInfo> getAllButtonList() {
        return mAllButtonInfoList == null ? new SparseArray<>(0) : mAllButtonInfoList;
    }

    /**
     * Builds drawable lists for structure entries of types 6 and 7 only. It stores the map in
     * mSensorOperate and also returns it; setConfigurationInfo ignores the return value and relies
     * on the field.
     */
    private SparseArray<OfficialSensorMapInfo> getAllSensorOperateList() {
        // A fresh map on every call. Entries from an earlier configuration never carry over, and a
        // configuration without STRUCTURE ends with an empty map rather than null.
        mSensorOperate = new SparseArray<>();
        if (mConfigurationInfo != null && mConfigurationInfo.STRUCTURE != null) {
            for (int i = 0; i < mConfigurationInfo.STRUCTURE.size(); i++) {
                ModelStructureInfo structureInfo = mConfigurationInfo.STRUCTURE.get(i);
                // Entries of any other type are skipped. For example, a structure of types 6, 3, 7
                // produces entries only for the first and third items, keyed by their mIndex
                // values.
                switch (structureInfo.type) {
                    case 6: {
                        // Position 0 of the list holds bg_actuator_off and position 1
                        // bg_actuator_on. The constructor below also receives the entry's mIndex,
                        // its type and 0.
                        List<Integer> sensorOperate = new ArrayList<>();
                        sensorOperate.add(R.drawable.bg_actuator_off);
                        sensorOperate.add(R.drawable.bg_actuator_on);
                        OfficialSensorMapInfo o = new OfficialSensorMapInfo(structureInfo.mIndex, structureInfo.type, 0, sensorOperate);
                        // Keyed by mIndex, so two structure entries with the same mIndex keep only
                        // the later one.
                        mSensorOperate.put(structureInfo.mIndex, o);
                    }
                    break;
                    case 7: {
                        List<Integer> sensorOperate = new ArrayList<>();
                        // Same shape as type 6, with two newsucker state drawables in positions 0
                        // and 1.
                        sensorOperate.add(R.drawable.icon_newsucker_state_1);
                        sensorOperate.add(R.drawable.icon_newsucker_state_2);
                        OfficialSensorMapInfo o = new OfficialSensorMapInfo(structureInfo.mIndex, structureInfo.type, 0, sensorOperate);
                        mSensorOperate.put(structureInfo.mIndex, o);
                    }
                    break;
                }
            }
        }
        // Logs the finished map as JSON through Gson, which runs on every rebuild regardless of
        // log level.
        Timber.d("mSensorOperate : %s", new Gson().toJson(mSensorOperate));
        return mSensorOperate;
    }

    /**
     * Indexes OFFICIALBUTTONS by btnIndex so mappers can fetch a button by number. A null or empty
     * button list leaves mAllButtonInfoList unchanged, keeping whatever an earlier configuration
     * built.
     */
    public void mapAllButtonList() {
        if (mConfigurationInfo != null && mConfigurationInfo.OFFICIALBUTTONS != null && (mConfigurationInfo.OFFICIALBUTTONS.size() > 0)) {
            // The capacity is only the starting size; SparseArray grows if needed.
            mAllButtonInfoList = new SparseArray<>(mConfigurationInfo.OFFICIALBUTTONS.size());
            for (int i = 0; i < mConfigurationInfo.OFFICIALBUTTONS.size(); i++) {
                OfficialButtonInfo o = mConfigurationInfo.OFFICIALBUTTONS.get(i);
                // The key is the button's own btnIndex, not i. Buttons listed as btnIndex 5, 2, 9
                // land under keys 5, 2 and 9, and a repeated btnIndex keeps the later button.
                mAllButtonInfoList.put(o.btnIndex, o);
            }
        }
    }

    /**
     * One mode with slots 0 to 6. Slots 0 to 2 each pair a control with the same button-0 entry,
     * and slots 3 to 6 hold buttons 4 to 7 with numbered official button icons. Capacity 6 is a
     * starting size, so the seventh slot still fits.
     */
    public void mapTinyTailButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        // Button 0 gets -1 instead of a drawable id. This single instance is added to slots 0, 1
        // and 2, so any change made to it through one slot shows in all three.
        OfficialButtonMapInfo takeImage = new OfficialButtonMapInfo(mAllButtonInfoList.get(0), -1);
        OfficialButtonMapInfo direction1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        // Order inside the list: the direction control (button 1) first, then the button-0 entry.
        List<OfficialButtonMapInfo> group0List = new ArrayList<>(2);
        group0List.add(direction1);
        group0List.add(takeImage);
        info.put(0, group0List);

        // Keys 1 and 2 carry the same drawable. In other mappers where the two keys differ, key 1
        // holds a *_normal/notmal image and key 2 a *_press one.
        SparseArray<Integer> lbImgs = new SparseArray<>(2);
        lbImgs.put(1, R.drawable.icon_leftbottom_bug);
        lbImgs.put(2, R.drawable.icon_leftbottom_bug);
        OfficialButtonMapInfo leftBottomBug = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), lbImgs);
        List<OfficialButtonMapInfo> group1List = new ArrayList<>(2);
        group1List.add(leftBottomBug);
        group1List.add(takeImage);
        info.put(1, group1List);

        SparseArray<Integer> rbImgs = new SparseArray<>(2);
        rbImgs.put(1, R.drawable.icon_rightbottom_bug);
        rbImgs.put(2, R.drawable.icon_rightbottom_bug);
        OfficialButtonMapInfo rightBottomBug = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), rbImgs);
        List<OfficialButtonMapInfo> group2List = new ArrayList<>(2);
        group2List.add(rightBottomBug);
        group2List.add(takeImage);
        info.put(2, group2List);

        // Slots 3 to 6 take buttons 4, 5, 6 and 7 with icon_official_button_1 to _4, one button
        // per slot.
        OfficialButtonMapInfo button1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_official_button_1);
        List<OfficialButtonMapInfo> group3List = new ArrayList<>(1);
        group3List.add(button1);
        info.put(3, group3List);

        OfficialButtonMapInfo button2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_button_2);
        List<OfficialButtonMapInfo> group4List = new ArrayList<>(1);
        group4List.add(button2);
        info.put(4, group4List);

        OfficialButtonMapInfo button3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_official_button_3);
        List<OfficialButtonMapInfo> group5List = new ArrayList<>(1);
        group5List.add(button3);
        info.put(5, group5List);

        OfficialButtonMapInfo button4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_official_button_4);
        List<OfficialButtonMapInfo> group6List = new ArrayList<>(1);
        group6List.add(button4);
        info.put(6, group6List);

        // Only mode 0 is stored, so getPanelFragment with any other mode hands the fragment null.
        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Two modes with the same six-slot layout but different buttons. Mode 0 uses buttons 0, 5, 6,
     * 9, 22 and 10, and mode 1 uses 1, 3, 4, 7, 21 and 8. Slot 5 in both holds the steering/pan
     * switch pair built from buttons 19 and 20.
     */
    public void mapMarsRoverRobotButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(2);

        // Each switch entry gets an *_activate drawable through the constructor and an *_nor one
        // through imageNorRes.
        OfficialButtonMapInfo steeringMode = new OfficialButtonMapInfo(mAllButtonInfoList.get(19), R.drawable.icon_steeringmode_activate);
        steeringMode.imageNorRes = R.drawable.icon_steeringmode_nor;
        OfficialButtonMapInfo panMode = new OfficialButtonMapInfo(mAllButtonInfoList.get(20), R.drawable.icon_panmode_activate);
        panMode.imageNorRes = R.drawable.icon_panmode_nor;
        // This list is built once and put in slot 5 of both modes as the same instance.
        List<OfficialButtonMapInfo> steeringModeList = new ArrayList<>(2);
        steeringModeList.add(steeringMode);
        steeringModeList.add(panMode);

        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(7);

        // Mode 0 slot 0 holds button 0 with icon_direction_1.
        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(0), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        // rollingImgs1 and rollingImgs2 are shared with mode 1: the same SparseArray instances are
        // passed to buttons 3 and 4 further down.
        SparseArray<Integer> rollingImgs1 = new SparseArray<>(2);
        rollingImgs1.put(1, R.drawable.icon_rolling_ccw);
        rollingImgs1.put(2, R.drawable.icon_rolling_ccw);
        OfficialButtonMapInfo rollingLeft = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), rollingImgs1);
        List<OfficialButtonMapInfo> mrollingLeftList = new ArrayList<>(1);
        mrollingLeftList.add(rollingLeft);
        info.put(1, mrollingLeftList);

        SparseArray<Integer> rollingImgs2 = new SparseArray<>(2);
        rollingImgs2.put(1, R.drawable.icon_rolling_cw);
        rollingImgs2.put(2, R.drawable.icon_rolling_cw);
        OfficialButtonMapInfo rollingRight = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), rollingImgs2);
        List<OfficialButtonMapInfo> mrollingRightList = new ArrayList<>(1);
        mrollingRightList.add(rollingRight);
        info.put(2, mrollingRightList);

        // Slot 3 pairs two buttons, 9 then 22, both with -1 as the drawable.
        OfficialButtonMapInfo headleft = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), -1);
        OfficialButtonMapInfo headright = new OfficialButtonMapInfo(mAllButtonInfoList.get(22), -1);
        List<OfficialButtonMapInfo> mheadList = new ArrayList<>(2);
        mheadList.add(headleft);
        mheadList.add(headright);
        info.put(3, mheadList);

        OfficialButtonMapInfo arm = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), -1);
        List<OfficialButtonMapInfo> marmList = new ArrayList<>(1);
        marmList.add(arm);
        info.put(4, marmList);

        // Slot 5 gets the shared switch list.
        info.put(5, steeringModeList);

        mButtonInfoListByGroup.put(0, info);

        // Mode 1 mirrors mode 0 slot for slot. Slot 0 holds button 1 with icon_direction_3, slots
        // 1 and 2 hold buttons 3 and 4, slot 3 holds 7 and 21, and slot 4 holds 8.
        SparseArray<List<OfficialButtonMapInfo>> info2 = new SparseArray<>(7);

        // Unlike mode 0, this direction control uses icon_direction_3.
        OfficialButtonMapInfo direction2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_3);
        List<OfficialButtonMapInfo> mdirectionList2 = new ArrayList<>(1);
        mdirectionList2.add(direction2);
        info2.put(0, mdirectionList2);

        OfficialButtonMapInfo rollingLeft2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), rollingImgs1);
        List<OfficialButtonMapInfo> mrollingLeftList2 = new ArrayList<>(1);
        mrollingLeftList2.add(rollingLeft2);
        info2.put(1, mrollingLeftList2);

        OfficialButtonMapInfo rollingRight2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), rollingImgs2);
        List<OfficialButtonMapInfo> mrollingRightList2 = new ArrayList<>(1);
        mrollingRightList2.add(rollingRight2);
        info2.put(2, mrollingRightList2);

        OfficialButtonMapInfo headleft2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), -1);
        OfficialButtonMapInfo headright2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(21), -1);
        List<OfficialButtonMapInfo> mheadList2 = new ArrayList<>(2);
        mheadList2.add(headleft2);
        mheadList2.add(headright2);
        info2.put(3, mheadList2);

        OfficialButtonMapInfo arm2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), -1);
        List<OfficialButtonMapInfo> marmList2 = new ArrayList<>(1);
        marmList2.add(arm2);
        info2.put(4, marmList2);

        // Same list object as mode 0 slot 5.
        info2.put(5, steeringModeList);

        mButtonInfoListByGroup.put(1, info2);
    }

    /**
     * Three modes share one three-button stance switch list built from buttons 3, 4 and 5. Mode 0
     * fills slots 0 to 4, mode 1 slots 0, 2 and 6, and mode 2 slots 0, 1, 2 and 6. Slots a mode
     * does not fill return null from the inner SparseArray.
     */
    public void mapTriwheelRobotButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(3);

        // Each stance gets a switch drawable through the constructor and the matching *_nor
        // drawable through imageNorRes.
        OfficialButtonMapInfo monsterStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_official_switch_1);
        monsterStance.imageNorRes = R.drawable.icon_official_switch_nor_1;
        OfficialButtonMapInfo vehicleStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_official_switch_2);
        vehicleStance.imageNorRes = R.drawable.icon_official_switch_nor_2;
        OfficialButtonMapInfo planeStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_switch_3);
        planeStance.imageNorRes = R.drawable.icon_official_switch_nor_3;
        // The list goes into slot 4 of mode 0 and slot 6 of modes 1 and 2, the same instance each
        // time.
        List<OfficialButtonMapInfo> swStanceList = new ArrayList<>(3);
        swStanceList.add(monsterStance);
        swStanceList.add(vehicleStance);
        swStanceList.add(planeStance);

        SparseArray<List<OfficialButtonMapInfo>> monsterInfo = new SparseArray<>(5);

        // Button 10 is wrapped twice. sensor goes into slot 0 and sensor2 into slot 1, so the two
        // slots hold separate objects for the same button.
        OfficialButtonMapInfo sensor = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), -1);
        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), -1);
        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(2);
        mdirectionList.add(direction);
        mdirectionList.add(sensor);
        monsterInfo.put(0, mdirectionList);

        // Slot 1 holds button 6 with icon_direction_3, paired with the second button-10 entry.
        OfficialButtonMapInfo arm = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_direction_3);
        List<OfficialButtonMapInfo> marmList = new ArrayList<>(2);
        marmList.add(arm);
        marmList.add(sensor2);
        monsterInfo.put(1, marmList);

        // Button 2 gets icon_clock_wise_pressed under both keys 1 and 2.
        SparseArray<Integer> OpenImgs = new SparseArray<>(2);
        OpenImgs.put(1, R.drawable.icon_clock_wise_pressed);
        OpenImgs.put(2, R.drawable.icon_clock_wise_pressed);
        OfficialButtonMapInfo clawCloseButton = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), OpenImgs);
        // Slot 2 pairs button 2 with button 8, which carries switch drawables; slot 3 pairs button
        // 7 with button 9 the same way.
        OfficialButtonMapInfo sensor8 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_official_switch_1);
        sensor8.imageNorRes = R.drawable.icon_official_switch_nor_1;
        List<OfficialButtonMapInfo> mclawCloseButtonList = new ArrayList<>(2);
        mclawCloseButtonList.add(clawCloseButton);
        mclawCloseButtonList.add(sensor8);
        monsterInfo.put(2, mclawCloseButtonList);

        // Button 7 gets icon_anticlock_wise_pressed under both keys.
        SparseArray<Integer> closeImgs = new SparseArray<>(2);
        closeImgs.put(1, R.drawable.icon_anticlock_wise_pressed);
        closeImgs.put(2, R.drawable.icon_anticlock_wise_pressed);
        OfficialButtonMapInfo clawOpenButton = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), closeImgs);
        OfficialButtonMapInfo sensor9 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_official_switch_1);
        sensor9.imageNorRes = R.drawable.icon_official_switch_nor_1;
        List<OfficialButtonMapInfo> mclawOpenButtonList = new ArrayList<>(2);
        mclawOpenButtonList.add(clawOpenButton);
        mclawOpenButtonList.add(sensor9);
        monsterInfo.put(3, mclawOpenButtonList);

        monsterInfo.put(4, swStanceList);

        mButtonInfoListByGroup.put(0, monsterInfo);

        // Mode 1 puts entries only under keys 0, 2 and 6. Slot 0 holds button 11, slot 2 holds
        // buttons 12 and 13, and slot 6 the stance list.
        SparseArray<List<OfficialButtonMapInfo>> vehicleInfo = new SparseArray<>(3);
        OfficialButtonMapInfo direction2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(11), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList2 = new ArrayList<>(2);
        mdirectionList2.add(direction2);
        // vehicleStance, button 4, is the same instance that sits in the stance list. In this mode
        // it therefore appears in slot 0 and slot 6.
        mdirectionList2.add(vehicleStance);
        vehicleInfo.put(0, mdirectionList2);

        SparseArray<Integer> clawImgs1 = new SparseArray<>(2);
        clawImgs1.put(1, R.drawable.icon_anticlock_wise_pressed2);
        clawImgs1.put(2, R.drawable.icon_anticlock_wise_pressed2);
        OfficialButtonMapInfo clawCloseButton2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(12), clawImgs1);
        // Button 13 has no drawable (-1) and shares slot 2 with button 12.
        OfficialButtonMapInfo sensor82 = new OfficialButtonMapInfo(mAllButtonInfoList.get(13), -1);
        List<OfficialButtonMapInfo> mclawCloseButtonList2 = new ArrayList<>(2);
        mclawCloseButtonList2.add(clawCloseButton2);
        mclawCloseButtonList2.add(sensor82);
        vehicleInfo.put(2, mclawCloseButtonList2);

        vehicleInfo.put(6, swStanceList);

        mButtonInfoListByGroup.put(1, vehicleInfo);

        // Mode 2 uses buttons 14 to 17. Slot 0 holds button 14 plus planeStance (button 5), slots
        // 1 and 2 hold buttons 15 and 16, and slot 6 the stance list.
        SparseArray<List<OfficialButtonMapInfo>> planeInfo = new SparseArray<>(3);
        OfficialButtonMapInfo direction3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(14), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList3 = new ArrayList<>(2);
        mdirectionList3.add(direction3);
        mdirectionList3.add(planeStance);
        planeInfo.put(0, mdirectionList3);

        // One entry for button 17 is added to both slot 1 and slot 2, so those two slots share it.
        OfficialButtonMapInfo direction4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(17), R.drawable.icon_direction_1);

        SparseArray<Integer> rollingImgs = new SparseArray<>(2);
        rollingImgs.put(1, R.drawable.icon_clock_wise_pressed3);
        rollingImgs.put(2, R.drawable.icon_clock_wise_pressed3);
        OfficialButtonMapInfo rollingLeft3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(15), rollingImgs);
        List<OfficialButtonMapInfo> mrollingLeftList2 = new ArrayList<>(2);
        mrollingLeftList2.add(rollingLeft3);
        mrollingLeftList2.add(direction4);
        planeInfo.put(1, mrollingLeftList2);

        SparseArray<Integer> rollingImgs2 = new SparseArray<>(2);
        rollingImgs2.put(1, R.drawable.icon_anticlock_wise_pressed3);
        rollingImgs2.put(2, R.drawable.icon_anticlock_wise_pressed3);
        OfficialButtonMapInfo rollingRight3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(16), rollingImgs2);
        List<OfficialButtonMapInfo> mrollingRightList2 = new ArrayList<>(2);
        mrollingRightList2.add(rollingRight3);
        mrollingRightList2.add(direction4);
        planeInfo.put(2, mrollingRightList2);

        planeInfo.put(6, swStanceList);

        mButtonInfoListByGroup.put(2, planeInfo);
    }

    /**
     * One mode with four slots filled by buttons 1 to 4 in order. Slot 1's button has separate
     * normal and pressed images; the others have one fixed drawable.
     */
    public void mapFormulaCarRobotButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);

        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(4);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        // Key 1 holds icon_formula_car_normal and key 2 icon_formula_car_pressed.
        SparseArray<Integer> icons = new SparseArray<>(2);
        icons.put(1, R.drawable.icon_formula_car_normal);
        icons.put(2, R.drawable.icon_formula_car_pressed);
        OfficialButtonMapInfo shiftGears = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), icons);
        List<OfficialButtonMapInfo> mshiftGearsList = new ArrayList<>(1);
        mshiftGearsList.add(shiftGears);
        info.put(1, mshiftGearsList);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_formula_car_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(2, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_formula_car_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(3, msensor3List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Sets mOpeningActionId to 0 and builds one mode with slots 0 to 7. Unlike most directional
     * layouts, buttons 1, 2, 3 and 4 fill slots 0 to 3 in plain order, then buttons 5 to 8 fill
     * slots 4 to 7.
     */
    public void mapTinyQuadrupedRobotButtonList() {
        // Written before any button lookup, so it holds 0 even if a later step throws.
        mOpeningActionId = 0;
        mButtonInfoListByGroup = new SparseArray<>(1);

        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        // This one SparseArray serves all four directional buttons: key 1 holds the *_notmal image
        // and key 2 the *_press image.
        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        // Slots 4 to 7 take buttons 5, 6, 7 and 8, each with its own fixed icon.
        OfficialButtonMapInfo scratch = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_scratch);
        List<OfficialButtonMapInfo> mscratchList = new ArrayList<>(1);
        mscratchList.add(scratch);
        info.put(4, mscratchList);

        OfficialButtonMapInfo being = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_official_get_down);
        List<OfficialButtonMapInfo> mbeingList = new ArrayList<>(1);
        mbeingList.add(being);
        info.put(5, mbeingList);

        OfficialButtonMapInfo xuxu = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_official_xuxu);
        List<OfficialButtonMapInfo> mxuxuList = new ArrayList<>(1);
        mxuxuList.add(xuxu);
        info.put(6, mxuxuList);

        OfficialButtonMapInfo giveHand = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_official_give_hand);
        List<OfficialButtonMapInfo> mgiveHandList = new ArrayList<>(1);
        mgiveHandList.add(giveHand);
        info.put(7, mgiveHandList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Sets mOpeningActionId to 0 and builds one mode with slots 0 to 8. Slots 0 to 3 take buttons
     * 1, 3, 4, 2, which is not numeric order, so slot 3 holds button 2. Slots 4 to 8 take buttons
     * 5 to 9 with the big-lizard icons.
     */
    public void mapBiglizardRobotButtonList() {
        mOpeningActionId = 0;
        mButtonInfoListByGroup = new SparseArray<>(1);

        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        // Slot 1 takes button 3 and slot 2 button 4; button 2 appears later in slot 3.
        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        // Slots 4 to 8 step through buttons 5 to 9 with the up, left, right, down and center icons
        // in that order.
        OfficialButtonMapInfo up = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_biglizard_up);
        List<OfficialButtonMapInfo> mupList = new ArrayList<>(1);
        mupList.add(up);
        info.put(4, mupList);

        OfficialButtonMapInfo left2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_official_biglizard_left);
        List<OfficialButtonMapInfo> mleft2List = new ArrayList<>(1);
        mleft2List.add(left2);
        info.put(5, mleft2List);

        OfficialButtonMapInfo right2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_official_biglizard_right);
        List<OfficialButtonMapInfo> mright2List = new ArrayList<>(1);
        mright2List.add(right2);
        info.put(6, mright2List);

        OfficialButtonMapInfo down = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_official_biglizard_down);
        List<OfficialButtonMapInfo> mdownList = new ArrayList<>(1);
        mdownList.add(down);
        info.put(7, mdownList);

        OfficialButtonMapInfo center = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_official_biglizard_center);
        List<OfficialButtonMapInfo> mcenterList = new ArrayList<>(1);
        mcenterList.add(center);
        info.put(8, mcenterList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Same directional order as bigLizard: slots 0 to 3 take buttons 1, 3, 4, 2. Slots 4 to 7 take
     * buttons 5 to 8 with their named icons, and mOpeningActionId becomes 0.
     */
    public void mapQuadrupedRobotButtonList() {
        mOpeningActionId = 0;
        mButtonInfoListByGroup = new SparseArray<>(1);

        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        // Slots 4 to 7 map buttons 5, 6, 7, 8 to the curious, swing, paw and salute icons.
        OfficialButtonMapInfo curious = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_curious);
        List<OfficialButtonMapInfo> mcuriousList = new ArrayList<>(1);
        mcuriousList.add(curious);
        info.put(4, mcuriousList);

        OfficialButtonMapInfo swing = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_official_swing);
        List<OfficialButtonMapInfo> mswingList = new ArrayList<>(1);
        mswingList.add(swing);
        info.put(5, mswingList);

        OfficialButtonMapInfo paw = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_official_paw);
        List<OfficialButtonMapInfo> mpawList = new ArrayList<>(1);
        mpawList.add(paw);
        info.put(6, mpawList);

        OfficialButtonMapInfo salute = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_official_salute);
        List<OfficialButtonMapInfo> msaluteList = new ArrayList<>(1);
        msaluteList.add(salute);
        info.put(7, msaluteList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Sets mOpeningActionId to 0 and builds three slots in one mode. Every button gets -1 as its
     * drawable. Slot 1 is the only slot holding two buttons, 2 and 3, in that order.
     */
    public void mapArmRobotButtonList() {
        mOpeningActionId = 0;
        mButtonInfoListByGroup = new SparseArray<>(1);

        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(3);

        OfficialButtonMapInfo rotate = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), -1);
        List<OfficialButtonMapInfo> mrotateList = new ArrayList<>(1);
        mrotateList.add(rotate);
        info.put(0, mrotateList);

        OfficialButtonMapInfo calw = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), -1);
        OfficialButtonMapInfo caccw = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), -1);
        List<OfficialButtonMapInfo> mclawList = new ArrayList<>(2);
        mclawList.add(calw);
        mclawList.add(caccw);
        info.put(1, mclawList);

        OfficialButtonMapInfo rollArm = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), -1);
        List<OfficialButtonMapInfo> mrollArmList = new ArrayList<>(1);
        mrollArmList.add(rollArm);
        info.put(2, mrollArmList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Same shape as the arm layout, with fewer buttons. Slot 1 holds only button 2, and slot 2
     * takes button 3. mOpeningActionId becomes 0 here too.
     */
    public void mapTwoBoneArmButtonList() {
        mOpeningActionId = 0;
        mButtonInfoListByGroup = new SparseArray<>(1);

        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(3);

        OfficialButtonMapInfo rotate = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), -1);
        List<OfficialButtonMapInfo> mrotateList = new ArrayList<>(1);
        mrotateList.add(rotate);
        info.put(0, mrotateList);

        OfficialButtonMapInfo calw = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), -1);
        List<OfficialButtonMapInfo> mclawList = new ArrayList<>(1);
        mclawList.add(calw);
        info.put(1, mclawList);

        OfficialButtonMapInfo rollArm = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), -1);
        List<OfficialButtonMapInfo> mrollArmList = new ArrayList<>(1);
        mrollArmList.add(rollArm);
        info.put(2, mrollArmList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Two modes sharing a two-entry switch list and four fixed-icon slots. Mode 0 has slot 0
     * (button 1), slots 1 to 4 (buttons 6 to 9) and slot 5 (switch). Mode 1 has slots 0 to 3
     * (buttons 2, 4, 5, 3), the same four icon lists in slots 4 to 7, and the switch in slot 8.
     */
    public void mapFourWheelDriveButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(2);

        // Both switch entries are built with null instead of a configured button. They carry only
        // drawables, no entry from mAllButtonInfoList.
        OfficialButtonMapInfo panMode = new OfficialButtonMapInfo(null, R.drawable.icon_steeringmode_activate);
        panMode.imageNorRes = R.drawable.icon_steeringmode_nor;
        OfficialButtonMapInfo directionSwitch = new OfficialButtonMapInfo(null, R.drawable.icon_four_wheel_drive_switch_select);
        directionSwitch.imageNorRes = R.drawable.icon_four_wheel_drive_switch_nor;
        List<OfficialButtonMapInfo> swList = new ArrayList<>(2);
        swList.add(panMode);
        swList.add(directionSwitch);


        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(5);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        // Each list built here is reused unchanged in mode 1, so both modes hold the same
        // instances.
        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_four_wheel_drive_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(1, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_four_wheel_drive_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(2, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_four_wheel_drive_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(3, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_four_wheel_drive_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(4, msensor4List);

        info.put(5, swList);

        mButtonInfoListByGroup.put(0, info);

        ///模式2
        SparseArray<List<OfficialButtonMapInfo>> info2 = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        // Mode 1 slots 0 to 3 take buttons 2, 4, 5 and 3, all sharing the directNorTop image pair.
        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info2.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info2.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info2.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info2.put(3, mrightList);

        // Reused icon lists move up by three slots: mode 0 slot 1 (button 6) becomes mode 1 slot
        // 4, and so on through slot 7. Capacity 8 still allows the ninth entry at slot 8.
        info2.put(4, msensor1List);
        info2.put(5, msensor2List);
        info2.put(6, msensor3List);
        info2.put(7, msensor4List);
        info2.put(8, swList);

        mButtonInfoListByGroup.put(1, info2);
    }

    /**
     * Two modes. Mode 0 has slot 0 (button 1), slots 1 to 4 (buttons 2 to 5) and slot 5 (the
     * switch pair from buttons 6 and 7). Mode 1 differs only in slot 0, which holds button 8;
     * slots 1 to 5 reuse mode 0's lists.
     */
    public void mapFitnessButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(2);

        // Buttons 6 and 7 form the switch pair, each with an *_activate drawable plus an *_nor
        // drawable in imageNorRes.
        OfficialButtonMapInfo below = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_official_fitness_below_activate);
        below.imageNorRes = R.drawable.icon_official_fitness_below_nor;
        OfficialButtonMapInfo stand = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_official_fitness_stand_activate);
        stand.imageNorRes = R.drawable.icon_official_fitness_stand_nor;
        List<OfficialButtonMapInfo> swList = new ArrayList<>(2);
        swList.add(below);
        swList.add(stand);


        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(5);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), R.drawable.icon_official_fitness_up);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(1, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_official_fitness_left);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(2, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_official_fitness_right);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(3, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_fitness_down);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(4, msensor4List);

        info.put(5, swList);

        mButtonInfoListByGroup.put(0, info);

        ///模式2
        SparseArray<List<OfficialButtonMapInfo>> info2 = new SparseArray<>(8);

        // Only this slot-0 entry is new in mode 1; everything else in this mode is the same list
        // objects as mode 0.
        OfficialButtonMapInfo direction2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList2 = new ArrayList<>(1);
        mdirectionList2.add(direction2);
        info2.put(0, mdirectionList2);

        info2.put(1, msensor1List);
        info2.put(2, msensor2List);
        info2.put(3, msensor3List);
        info2.put(4, msensor4List);
        info2.put(5, swList);

        mButtonInfoListByGroup.put(1, info2);
    }

    /**
     * One mode with slots 0 to 10. Slots 0 to 3 take buttons 1, 3, 4, 2 with the shared
     * directional image pair. Slots 4 to 10 take buttons 5 to 11 with icon_little_gorilla_4 to
     * _10, so the icon suffix is the slot number.
     */
    public void mapLittleGorillaButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(11);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        // Slot n for n from 4 to 10 takes button n + 1 and icon_little_gorilla_n. For example slot
        // 7 gets button 8 and icon_little_gorilla_7.
        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_little_gorilla_4);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_little_gorilla_5);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_little_gorilla_6);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_little_gorilla_7);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        OfficialButtonMapInfo sensor5 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_little_gorilla_8);
        List<OfficialButtonMapInfo> msensor5List = new ArrayList<>(1);
        msensor5List.add(sensor5);
        info.put(8, msensor5List);

        OfficialButtonMapInfo sensor6 = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_little_gorilla_9);
        List<OfficialButtonMapInfo> msensor6List = new ArrayList<>(1);
        msensor6List.add(sensor6);
        info.put(9, msensor6List);

        OfficialButtonMapInfo sensor7 = new OfficialButtonMapInfo(mAllButtonInfoList.get(11), R.drawable.icon_little_gorilla_10);
        List<OfficialButtonMapInfo> msensor7List = new ArrayList<>(1);
        msensor7List.add(sensor7);
        info.put(10, msensor7List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 9. Slots 0 to 3 take buttons 1, 3, 4, 2, and slots 4 to 9 take
     * buttons 5 to 10 with icon_six_foot_4 to _9, so slot n again gets button n + 1.
     */
    public void mapSixFootButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(10);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_six_foot_4);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_six_foot_5);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_six_foot_6);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_six_foot_7);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        OfficialButtonMapInfo sensor5 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_six_foot_8);
        List<OfficialButtonMapInfo> msensor5List = new ArrayList<>(1);
        msensor5List.add(sensor5);
        info.put(8, msensor5List);

        OfficialButtonMapInfo sensor6 = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_six_foot_9);
        List<OfficialButtonMapInfo> msensor6List = new ArrayList<>(1);
        msensor6List.add(sensor6);
        info.put(9, msensor6List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with five slots, one button each. Slot 0 is button 1 with icon_direction_1, and
     * slots 1 to 4 take buttons 2 to 5 with resId1 to resId4. For bat_mobile, slot 3 holds button
     * 4 with icon_bat_mobile_button3.
     */
    public void mapLittleDanceCarButtonList(int resId1, int resId2, int resId3, int resId4) {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(5);

        OfficialButtonMapInfo takeImage = new OfficialButtonMapInfo(mAllButtonInfoList.get(0), -1);
        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> group0List = new ArrayList<>(1);
        group0List.add(direction);
        info.put(0, group0List);

        // The four caller-supplied ids are the only thing that differs between the names sharing
        // this mapper.
        OfficialButtonMapInfo translation = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), resId1);
        List<OfficialButtonMapInfo> group1List = new ArrayList<>(1);
        group1List.add(translation);
        info.put(1, group1List);

        OfficialButtonMapInfo rotationCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), resId2);
        List<OfficialButtonMapInfo> group2List = new ArrayList<>(1);
        group2List.add(rotationCW);
        info.put(2, group2List);

        OfficialButtonMapInfo rotationCCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), resId3);
        List<OfficialButtonMapInfo> group3List = new ArrayList<>(1);
        group3List.add(rotationCCW);
        info.put(3, group3List);

        OfficialButtonMapInfo rotationAllCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), resId4);
        List<OfficialButtonMapInfo> group4List = new ArrayList<>(1);
        group4List.add(rotationAllCW);
        info.put(4, group4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Two modes sharing a switch pair from buttons 9 and 10. Mode 0 has slot 0 (button 1), slots 1
     * to 4 (buttons 5 to 8) and slot 5 (switch). Mode 1 has slots 0 to 2 (buttons 2, 3, 4) with
     * the directional image pair and the switch in slot 3.
     */
    public void mapAmphibiousRobotButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(2);

        // Button 9 gets the steering-mode drawables and button 10 the second four-wheel-drive
        // switch pair, each with an *_nor image in imageNorRes.
        OfficialButtonMapInfo panMode = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_steeringmode_activate);
        panMode.imageNorRes = R.drawable.icon_steeringmode_nor;
        OfficialButtonMapInfo directionSwitch = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_four_wheel_drive_switch_2);
        directionSwitch.imageNorRes = R.drawable.icon_four_wheel_drive_switch_nor_2;
        List<OfficialButtonMapInfo> swList = new ArrayList<>(2);
        swList.add(panMode);
        swList.add(directionSwitch);


        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(2);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_amphibious_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(1, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_amphibious_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(2, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_amphibious_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(3, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_amphibious_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(4, msensor4List);

        info.put(5, swList);

        mButtonInfoListByGroup.put(0, info);

        ///模式2
        SparseArray<List<OfficialButtonMapInfo>> info2 = new SparseArray<>(9);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        // Mode 1 lays out only three directional buttons, 2, 3 and 4, in slots 0 to 2, then reuses
        // the switch list in slot 3.
        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info2.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info2.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info2.put(2, mleftList);

        // The same switch list instance as mode 0 slot 5.
        info2.put(3, swList);

        mButtonInfoListByGroup.put(1, info2);
    }

    /**
     * One mode with slots 0 to 7. Slots 0 to 3 take buttons 1, 3, 4, 2 with the shared directional
     * pair, and slots 4 to 7 take buttons 5 to 8 with icon_spider_1 to _4.
     */
    public void mapSpiderButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        // Slot n for n from 4 to 7 takes button n + 1 and icon_spider_(n − 3).
        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_spider_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_spider_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_spider_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_spider_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Same layout as the spider mapper, with icon_seal_1 to _4 on slots 4 to 7 (buttons 5 to 8).
     */
    public void mapSealButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_seal_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_seal_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_seal_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_seal_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Same layout again, with icon_little_seal_1 to _4 on slots 4 to 7.
     */
    public void mapLittleSealButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_little_seal_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_little_seal_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_little_seal_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_little_seal_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Same eight-slot layout, with icon_little_turtle_1 to _4 on slots 4 to 7 (buttons 5 to 8).
     */
    public void mapLittleTurtleButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_little_turtle_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_little_turtle_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_little_turtle_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_little_turtle_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 6. Slots 0 to 2 take buttons 1, 2, 3 in order with the directional
     * pair. Slots 3 to 6 take buttons 4 to 7 with resId1 to resId4, so for skater slot 3 shows
     * icon_skater_1.
     */
    public void mapGodzillaButtonList(int resId1, int resId2, int resId3, int resId4) {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(7);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        // Although the variable is called right, this entry uses the first caller icon, not the
        // directional pair.
        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), resId1);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), resId2);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), resId3);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), resId4);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 5. Slots 0 and 1 take buttons 1 and 2 with the directional pair,
     * and slots 2 to 5 take buttons 3 to 6 with icon_crab_1 to _4.
     */
    public void mapCrabButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_crab_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(2, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_crab_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(3, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_crab_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(4, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_crab_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(5, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 8. Slots 0 and 1 take buttons 1 and 2 with the directional pair.
     * Slots 2 to 6 take buttons 3 to 7 with fixed little-bear icons, and slots 7 and 8 take
     * buttons 8 and 9 with one press drawable under both keys.
     */
    public void mapLittleBearButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        // Slots 2 to 6 follow the up, left, right, down, center icon order on buttons 3 to 7.
        OfficialButtonMapInfo up = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_official_littlebear_up);
        List<OfficialButtonMapInfo> mupList = new ArrayList<>(1);
        mupList.add(up);
        info.put(2, mupList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_official_littlebear_left);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(3, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_littlebear_right);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(4, mrightList);

        OfficialButtonMapInfo down = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_official_littlebear_down);
        List<OfficialButtonMapInfo> mdownList = new ArrayList<>(1);
        mdownList.add(down);
        info.put(5, mdownList);

        OfficialButtonMapInfo center = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_official_littlebear_center);
        List<OfficialButtonMapInfo> mcenterList = new ArrayList<>(1);
        mcenterList.add(center);
        info.put(6, mcenterList);

        // The same press drawable sits under keys 1 and 2, so this button has one image in either
        // state.
        SparseArray<Integer> leftRes = new SparseArray<>(2);
        leftRes.put(1, R.drawable.icon_official_littlebear_left_press);
        leftRes.put(2, R.drawable.icon_official_littlebear_left_press);
        OfficialButtonMapInfo tailLeft = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), leftRes);
        List<OfficialButtonMapInfo> mtailLeftList = new ArrayList<>(1);
        mtailLeftList.add(tailLeft);
        info.put(7, mtailLeftList);

        SparseArray<Integer> rightRes = new SparseArray<>(2);
        rightRes.put(1, R.drawable.icon_official_littlebear_right_press);
        rightRes.put(2, R.drawable.icon_official_littlebear_right_press);
        OfficialButtonMapInfo tailRight = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), rightRes);
        List<OfficialButtonMapInfo> mtailRightList = new ArrayList<>(1);
        mtailRightList.add(tailRight);
        info.put(8, mtailRightList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Three modes identical except slot 0, which holds button 1, 11 or 12 by mode. Slots 1 to 4
     * take buttons 2 to 5, slots 5 and 6 buttons 6 and 7, and slot 7 the three-way switch of
     * buttons 8, 9 and 10.
     */
    public void mapTransformercarButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(3);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        OfficialButtonMapInfo translation = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), R.drawable.icon_official_tran_car_up);
        List<OfficialButtonMapInfo> mtranslationList = new ArrayList<>(1);
        mtranslationList.add(translation);
        info.put(1, mtranslationList);

        OfficialButtonMapInfo rotationCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_official_tran_car_left);
        List<OfficialButtonMapInfo> mrotationCWList = new ArrayList<>(1);
        mrotationCWList.add(rotationCW);
        info.put(2, mrotationCWList);

        OfficialButtonMapInfo rotationCCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_official_tran_car_right);
        List<OfficialButtonMapInfo> mrotationCCWList = new ArrayList<>(1);
        mrotationCCWList.add(rotationCCW);
        info.put(3, mrotationCCWList);

        OfficialButtonMapInfo rotationAllCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_tran_car_down);
        List<OfficialButtonMapInfo> mrotationAllCWList = new ArrayList<>(1);
        mrotationAllCWList.add(rotationAllCW);
        info.put(4, mrotationAllCWList);

        SparseArray<Integer> leftRes = new SparseArray<>(2);
        leftRes.put(1, R.drawable.icon_official_tran_car_press_left);
        leftRes.put(2, R.drawable.icon_official_tran_car_press_left);
        OfficialButtonMapInfo tailLeft = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), leftRes);
        List<OfficialButtonMapInfo> mtailLeftList = new ArrayList<>(1);
        mtailLeftList.add(tailLeft);
        info.put(5, mtailLeftList);

        SparseArray<Integer> rightRes = new SparseArray<>(2);
        rightRes.put(1, R.drawable.icon_official_tran_car_press_right);
        rightRes.put(2, R.drawable.icon_official_tran_car_press_right);
        OfficialButtonMapInfo tailRight = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), rightRes);
        List<OfficialButtonMapInfo> mtailRightList = new ArrayList<>(1);
        mtailRightList.add(tailRight);
        info.put(6, mtailRightList);

        // Buttons 8, 9 and 10 form the switch, each with an *_active drawable and an *_nor
        // drawable in imageNorRes.
        OfficialButtonMapInfo monsterStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_official_tran_car_sw_left_active);
        monsterStance.imageNorRes = R.drawable.icon_official_tran_car_sw_left_nor;
        OfficialButtonMapInfo vehicleStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_official_tran_car_sw_center_active);
        vehicleStance.imageNorRes = R.drawable.icon_official_tran_car_sw_center_nor;
        OfficialButtonMapInfo planeStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_official_tran_car_sw_right_active);
        planeStance.imageNorRes = R.drawable.icon_official_tran_car_sw_right_nor;
        List<OfficialButtonMapInfo> swStanceList = new ArrayList<>(3);
        swStanceList.add(monsterStance);
        swStanceList.add(vehicleStance);
        swStanceList.add(planeStance);

        info.put(7, swStanceList);

        SparseArray<List<OfficialButtonMapInfo>> vehicleInfo = new SparseArray<>(6);

        OfficialButtonMapInfo direction2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(11), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList2 = new ArrayList<>(1);
        mdirectionList2.add(direction2);
        vehicleInfo.put(0, mdirectionList2);

        // Slots 1 to 7 of modes 1 and 2 reuse mode 0's list objects, so each of these buttons
        // exists once and is shared by all three modes.
        vehicleInfo.put(1, mtranslationList);
        vehicleInfo.put(2, mrotationCWList);
        vehicleInfo.put(3, mrotationCCWList);
        vehicleInfo.put(4, mrotationAllCWList);
        vehicleInfo.put(5, mtailLeftList);
        vehicleInfo.put(6, mtailRightList);
        vehicleInfo.put(7, swStanceList);

        mButtonInfoListByGroup.put(0, info);
        mButtonInfoListByGroup.put(1, vehicleInfo);

        SparseArray<List<OfficialButtonMapInfo>> vehicleInfo2 = new SparseArray<>(6);

        OfficialButtonMapInfo direction3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(12), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList3 = new ArrayList<>(1);
        mdirectionList3.add(direction3);
        vehicleInfo2.put(0, mdirectionList3);

        vehicleInfo2.put(1, mtranslationList);
        vehicleInfo2.put(2, mrotationCWList);
        vehicleInfo2.put(3, mrotationCCWList);
        vehicleInfo2.put(4, mrotationAllCWList);
        vehicleInfo2.put(5, mtailLeftList);
        vehicleInfo2.put(6, mtailRightList);
        vehicleInfo2.put(7, swStanceList);

        mButtonInfoListByGroup.put(2, vehicleInfo2);
    }

    /**
     * Three modes with nine slots each; modes differ in slots 0 to 3. Mode 0 takes buttons 1, 3,
     * 4, 2, mode 1 takes 12, 14, 15, 13, and mode 2 takes 16, 18, 19, 17. Slots 4 to 8 are shared:
     * buttons 5 to 8, then the switch of buttons 9, 10 and 11.
     */
    public void mapWalkingButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(3);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        // Slot 4 holds button 5 with icon_direction_3. Slots 5 and 6 hold buttons 6 and 7 with
        // walk-left and walk-right images under both keys, and slot 7 holds button 8.
        OfficialButtonMapInfo rotationCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_direction_3);
        List<OfficialButtonMapInfo> mrotationCWList = new ArrayList<>(1);
        mrotationCWList.add(rotationCW);
        info.put(4, mrotationCWList);

        SparseArray<Integer> leftRes = new SparseArray<>(2);
        leftRes.put(1, R.drawable.icon_official_walk_left);
        leftRes.put(2, R.drawable.icon_official_walk_left);
        OfficialButtonMapInfo rotationCCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), leftRes);
        List<OfficialButtonMapInfo> mrotationCCWList = new ArrayList<>(1);
        mrotationCCWList.add(rotationCCW);
        info.put(5, mrotationCCWList);

        SparseArray<Integer> rightRes = new SparseArray<>(2);
        rightRes.put(1, R.drawable.icon_official_walk_right);
        rightRes.put(2, R.drawable.icon_official_walk_right);
        OfficialButtonMapInfo tailRight = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), rightRes);
        List<OfficialButtonMapInfo> mtailRightList = new ArrayList<>(1);
        mtailRightList.add(tailRight);
        info.put(6, mtailRightList);

        OfficialButtonMapInfo rightRes2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_official_walk_right2);
        List<OfficialButtonMapInfo> mtailRightList2 = new ArrayList<>(1);
        mtailRightList2.add(rightRes2);
        info.put(7, mtailRightList2);

        // Buttons 9, 10 and 11 form the three-way switch with *_active and *_nor drawables.
        OfficialButtonMapInfo monsterStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_official_walk_sw_left_active);
        monsterStance.imageNorRes = R.drawable.icon_official_walk_sw_left_nor;
        OfficialButtonMapInfo vehicleStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_official_walk_sw_center_active);
        vehicleStance.imageNorRes = R.drawable.icon_official_walk_sw_center_nor;
        OfficialButtonMapInfo planeStance = new OfficialButtonMapInfo(mAllButtonInfoList.get(11), R.drawable.icon_official_walk_sw_right_active);
        planeStance.imageNorRes = R.drawable.icon_official_walk_sw_right_nor;
        List<OfficialButtonMapInfo> swStanceList = new ArrayList<>(3);
        swStanceList.add(monsterStance);
        swStanceList.add(vehicleStance);
        swStanceList.add(planeStance);

        info.put(8, swStanceList);

        SparseArray<List<OfficialButtonMapInfo>> vehicleInfo = new SparseArray<>(6);

        // Mode 1 slots 0 to 3: buttons 12, 14, 15, 13, all with the shared directional pair.
        OfficialButtonMapInfo direction2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(12), directNorTop);
        List<OfficialButtonMapInfo> mdirectionList2 = new ArrayList<>(1);
        mdirectionList2.add(direction2);
        vehicleInfo.put(0, mdirectionList2);

        OfficialButtonMapInfo forward2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(14), directNorTop);
        List<OfficialButtonMapInfo> mforwardList2 = new ArrayList<>(1);
        mforwardList2.add(forward2);
        vehicleInfo.put(1, mforwardList2);

        OfficialButtonMapInfo back2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(15), directNorTop);
        List<OfficialButtonMapInfo> mbackList2 = new ArrayList<>(1);
        mbackList2.add(back2);
        vehicleInfo.put(2, mbackList2);

        OfficialButtonMapInfo right2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(13), directNorTop);
        List<OfficialButtonMapInfo> mrightList2 = new ArrayList<>(1);
        mrightList2.add(right2);
        vehicleInfo.put(3, mrightList2);

        vehicleInfo.put(4, mrotationCWList);
        vehicleInfo.put(5, mrotationCCWList);
        vehicleInfo.put(6, mtailRightList);
        vehicleInfo.put(7, mtailRightList2);
        vehicleInfo.put(8, swStanceList);

        SparseArray<List<OfficialButtonMapInfo>> vehicleInfo2 = new SparseArray<>(6);

        // Mode 2 follows the same pattern four buttons later: 16, 18, 19, 17.
        OfficialButtonMapInfo direction3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(16), directNorTop);
        List<OfficialButtonMapInfo> mdirectionList3 = new ArrayList<>(1);
        mdirectionList3.add(direction3);
        vehicleInfo2.put(0, mdirectionList3);

        OfficialButtonMapInfo forward3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(18), directNorTop);
        List<OfficialButtonMapInfo> mforwardList3 = new ArrayList<>(1);
        mforwardList3.add(forward3);
        vehicleInfo2.put(1, mforwardList3);

        OfficialButtonMapInfo back3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(19), directNorTop);
        List<OfficialButtonMapInfo> mbackList3 = new ArrayList<>(1);
        mbackList3.add(back3);
        vehicleInfo2.put(2, mbackList3);

        OfficialButtonMapInfo right3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(17), directNorTop);
        List<OfficialButtonMapInfo> mrightList3 = new ArrayList<>(1);
        mrightList3.add(right3);
        vehicleInfo2.put(3, mrightList3);

        vehicleInfo2.put(4, mrotationCWList);
        vehicleInfo2.put(5, mrotationCCWList);
        vehicleInfo2.put(6, mtailRightList);
        vehicleInfo2.put(7, mtailRightList2);
        vehicleInfo2.put(8, swStanceList);

        // All three modes are stored only after every table is complete.
        mButtonInfoListByGroup.put(0, info);
        mButtonInfoListByGroup.put(1, vehicleInfo);
        mButtonInfoListByGroup.put(2, vehicleInfo2);
    }

    /**
     * Two modes sharing a switch pair of null-button entries. Mode 0 has slots 0 to 2 (buttons 1,
     * 2, 3) with the directional pair, slots 3 to 5 (buttons 7, 8, 9) and slot 6 (switch). Mode 1
     * swaps slots 0 to 2 for buttons 4, 5, 6 with the frog-jump image pair and reuses slots 3 to
     * 6.
     */
    public void mapFrogButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(2);

        // Built with null rather than a configured button, so these entries carry only the two
        // frog switch drawables.
        OfficialButtonMapInfo switch1 = new OfficialButtonMapInfo(null, R.drawable.icon_frog_switch_1);
        OfficialButtonMapInfo switch2 = new OfficialButtonMapInfo(null, R.drawable.icon_frog_switch_2);
        List<OfficialButtonMapInfo> swList = new ArrayList<>(2);
        swList.add(switch1);
        swList.add(switch2);

        SparseArray<List<OfficialButtonMapInfo>> modeInfo = new SparseArray<>(7);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        modeInfo.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        modeInfo.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        modeInfo.put(2, mleftList);

        OfficialButtonMapInfo auto = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_direct_1);
        List<OfficialButtonMapInfo> mautoList = new ArrayList<>(1);
        mautoList.add(auto);
        modeInfo.put(3, mautoList);

        OfficialButtonMapInfo tele = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_direct_2);
        List<OfficialButtonMapInfo> mteleList = new ArrayList<>(1);
        mteleList.add(tele);
        modeInfo.put(4, mteleList);

        OfficialButtonMapInfo lead = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_direct_3);
        List<OfficialButtonMapInfo> mleadList = new ArrayList<>(1);
        mleadList.add(lead);
        modeInfo.put(5, mleadList);

        modeInfo.put(6, swList);

        mButtonInfoListByGroup.put(0, modeInfo);

        SparseArray<List<OfficialButtonMapInfo>> modeInfo2 = new SparseArray<>(7);

        // Mode 1's own directional pair: key 1 icon_direct_frog_jumo_notmal and key 2
        // icon_direct_frog_jumo_press.
        SparseArray<Integer> directNorTop2 = new SparseArray<>(2);
        directNorTop2.put(1, R.drawable.icon_direct_frog_jumo_notmal);
        directNorTop2.put(2, R.drawable.icon_direct_frog_jumo_press);

        OfficialButtonMapInfo forward2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop2);
        List<OfficialButtonMapInfo> mforwardList2 = new ArrayList<>(1);
        mforwardList2.add(forward2);
        modeInfo2.put(0, mforwardList2);

        OfficialButtonMapInfo back2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), directNorTop2);
        List<OfficialButtonMapInfo> mbackList2 = new ArrayList<>(1);
        mbackList2.add(back2);
        modeInfo2.put(1, mbackList2);

        OfficialButtonMapInfo left2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), directNorTop2);
        List<OfficialButtonMapInfo> mleftList2 = new ArrayList<>(1);
        mleftList2.add(left2);
        modeInfo2.put(2, mleftList2);

        // Slots 3 to 6 of mode 1 are mode 0's list objects.
        modeInfo2.put(3, mautoList);
        modeInfo2.put(4, mteleList);
        modeInfo2.put(5, mleadList);
        modeInfo2.put(6, swList);

        mButtonInfoListByGroup.put(1, modeInfo2);
    }

    /**
     * One mode with slots 0 to 4. Slot 0 holds button 1 with icon_direction_1, slot 1 button 2,
     * slot 2 button 3 with clockwise normal/pressed images, and slot 3 button 4 with anticlockwise
     * ones. Slot 4 holds a switch pair built with null buttons.
     */
    public void mapJeepButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        OfficialButtonMapInfo switch1 = new OfficialButtonMapInfo(null, R.drawable.icon_jeep_switch_1);
        OfficialButtonMapInfo switch2 = new OfficialButtonMapInfo(null, R.drawable.icon_jeep_switch_2);
        List<OfficialButtonMapInfo> swList = new ArrayList<>(2);
        swList.add(switch1);
        swList.add(switch2);

        OfficialButtonMapInfo clawCloseButton = new OfficialButtonMapInfo(mAllButtonInfoList.get(0), -1);
        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> group0List = new ArrayList<>(2);
        group0List.add(direction);
        info.put(0, group0List);

        OfficialButtonMapInfo callback = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), R.drawable.icon_jeep_button);
        List<OfficialButtonMapInfo> group1List = new ArrayList<>(1);
        group1List.add(callback);
        info.put(1, group1List);

        // Key 1 holds the *_normal image and key 2 the *_pressed one, in both rotation pairs.
        SparseArray<Integer> cwImgs = new SparseArray<>(2);
        cwImgs.put(1, R.drawable.icon_clock_wise_normal);
        cwImgs.put(2, R.drawable.icon_clock_wise_pressed);
        OfficialButtonMapInfo rotationCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), cwImgs);
        List<OfficialButtonMapInfo> group2List = new ArrayList<>(1);
        group2List.add(rotationCW);
        info.put(2, group2List);

        SparseArray<Integer> ccwImgs = new SparseArray<>(2);
        ccwImgs.put(1, R.drawable.icon_anticlock_wise_normal);
        ccwImgs.put(2, R.drawable.icon_anticlock_wise_pressed);
        OfficialButtonMapInfo rotationCCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), ccwImgs);
        List<OfficialButtonMapInfo> group3List = new ArrayList<>(1);
        group3List.add(rotationCCW);
        info.put(3, group3List);

        info.put(4, swList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with three slots. Slot 0 holds button 1 with icon_direction_1, slot 1 holds buttons
     * 2 and 3 with no drawable, and slot 2 holds button 4 with no drawable.
     */
    public void mapEngineeringVehicleButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(7);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        OfficialButtonMapInfo calw = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), -1);
        OfficialButtonMapInfo caccw = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), -1);
        List<OfficialButtonMapInfo> mclawList = new ArrayList<>(2);
        mclawList.add(calw);
        mclawList.add(caccw);
        info.put(1, mclawList);

        OfficialButtonMapInfo rollArm = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), -1);
        List<OfficialButtonMapInfo> mrollArmList = new ArrayList<>(1);
        mrollArmList.add(rollArm);
        info.put(2, mrollArmList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Starts as the engineering vehicle layout (slot 0 button 1, slot 1 buttons 2 and 3, slot 2
     * button 4). Slots 3 and 4 then add buttons 5 and 6 with the two engineeringcar2 icons.
     */
    public void mapEngineeringVehicleButtonList2() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(7);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        OfficialButtonMapInfo calw = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), -1);
        OfficialButtonMapInfo caccw = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), -1);
        List<OfficialButtonMapInfo> mclawList = new ArrayList<>(2);
        mclawList.add(calw);
        mclawList.add(caccw);
        info.put(1, mclawList);

        OfficialButtonMapInfo rollArm = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), -1);
        List<OfficialButtonMapInfo> mrollArmList = new ArrayList<>(1);
        mrollArmList.add(rollArm);
        info.put(2, mrollArmList);

        OfficialButtonMapInfo foldArm2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_official_engineeringcar2_left);
        List<OfficialButtonMapInfo> foldmarm2List = new ArrayList<>(1);
        foldmarm2List.add(foldArm2);
        info.put(3, foldmarm2List);

        OfficialButtonMapInfo clawClose2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_official_engineeringcar2_left2);
        List<OfficialButtonMapInfo> clawClose2List = new ArrayList<>(1);
        clawClose2List.add(clawClose2);
        info.put(4, clawClose2List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 9. Slots 0 to 3 take buttons 1, 3, 4, 2, and slots 4 to 9 take
     * buttons 5 to 10 with icon_little_dog_1 to _6.
     */
    public void mapLittleDogButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(10);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_little_dog_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_little_dog_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_little_dog_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_little_dog_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        OfficialButtonMapInfo sensor5 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_little_dog_5);
        List<OfficialButtonMapInfo> msensor5List = new ArrayList<>(1);
        msensor5List.add(sensor5);
        info.put(8, msensor5List);

        OfficialButtonMapInfo sensor6 = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_little_dog_6);
        List<OfficialButtonMapInfo> msensor6List = new ArrayList<>(1);
        msensor6List.add(sensor6);
        info.put(9, msensor6List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 7. Slots 0 to 3 take buttons 1, 3, 4, 2 with the directional pair,
     * and slots 4 to 7 take buttons 5 to 8 with resId1 to resId4. For kingCrab, slot 6 holds
     * button 7 with icon_kingcrab_3.
     */
    public void mapCamelButtonList(int resId1, int resId2, int resId3, int resId4) {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), resId1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), resId2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), resId3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), resId4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 6. Slot 0 holds button 1 with icon_direction_1, then slots 1 to 6
     * take buttons 2 to 7 with icon_lobster_1 to _6, so slot n shows icon_lobster_n.
     */
    public void mapLobsterButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(7);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        OfficialButtonMapInfo mouth = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), R.drawable.icon_lobster_1);
        List<OfficialButtonMapInfo> mmouthList = new ArrayList<>(1);
        mmouthList.add(mouth);
        info.put(1, mmouthList);

        OfficialButtonMapInfo rotationCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_lobster_2);
        List<OfficialButtonMapInfo> mrotationCWList = new ArrayList<>(1);
        mrotationCWList.add(rotationCW);
        info.put(2, mrotationCWList);

        OfficialButtonMapInfo rotationCCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_lobster_3);
        List<OfficialButtonMapInfo> mrotationCCWList = new ArrayList<>(1);
        mrotationCCWList.add(rotationCCW);
        info.put(3, mrotationCCWList);

        OfficialButtonMapInfo tailleft = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_lobster_4);
        List<OfficialButtonMapInfo> mtaillefttList = new ArrayList<>(1);
        mtaillefttList.add(tailleft);
        info.put(4, mtaillefttList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_lobster_5);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(5, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_lobster_6);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(6, msensor2List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Three modes of identical shape: slot 0 holds a direction button and slot 1 a three-entry
     * switch. Mode m uses button 4m + 1 for direction and buttons 4m + 2 to 4m + 4 for the switch.
     * Mode 2 therefore uses button 9, then buttons 10, 11 and 12.
     */
    public void mapLittleTrainButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(3);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(2);

        // Each switch entry has a *_switch_n drawable plus the matching *_nor_n in imageNorRes.
        OfficialButtonMapInfo trainCarriage = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), R.drawable.icon_little_train_switch_1);
        trainCarriage.imageNorRes = R.drawable.icon_little_train_switch_nor_1;
        OfficialButtonMapInfo crosscar = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_little_train_switch_2);
        crosscar.imageNorRes = R.drawable.icon_little_train_switch_nor_2;
        OfficialButtonMapInfo translationRail = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_little_train_switch_3);
        translationRail.imageNorRes = R.drawable.icon_little_train_switch_nor_3;
        List<OfficialButtonMapInfo> swStanceList = new ArrayList<>(3);
        swStanceList.add(trainCarriage);
        swStanceList.add(crosscar);
        swStanceList.add(translationRail);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(0, mdirectionList);

        info.put(1, swStanceList);

        mButtonInfoListByGroup.put(0, info);

        SparseArray<List<OfficialButtonMapInfo>> info2 = new SparseArray<>(2);

        // Unlike the triwheel stance list, each mode builds its own switch entries from different
        // buttons, so nothing is shared between modes here.
        OfficialButtonMapInfo trainCarriage2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_little_train_switch_1);
        trainCarriage2.imageNorRes = R.drawable.icon_little_train_switch_nor_1;
        OfficialButtonMapInfo crosscar2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_little_train_switch_2);
        crosscar2.imageNorRes = R.drawable.icon_little_train_switch_nor_2;
        OfficialButtonMapInfo translationRail2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_little_train_switch_3);
        translationRail2.imageNorRes = R.drawable.icon_little_train_switch_nor_3;
        List<OfficialButtonMapInfo> swStanceList2 = new ArrayList<>(3);
        swStanceList2.add(trainCarriage2);
        swStanceList2.add(crosscar2);
        swStanceList2.add(translationRail2);

        OfficialButtonMapInfo direction2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList2 = new ArrayList<>(1);
        mdirectionList2.add(direction2);
        info2.put(0, mdirectionList2);

        info2.put(1, swStanceList2);

        mButtonInfoListByGroup.put(1, info2);

        SparseArray<List<OfficialButtonMapInfo>> info3 = new SparseArray<>(2);

        OfficialButtonMapInfo trainCarriage3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_little_train_switch_1);
        trainCarriage3.imageNorRes = R.drawable.icon_little_train_switch_nor_1;
        OfficialButtonMapInfo crosscar3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(11), R.drawable.icon_little_train_switch_2);
        crosscar3.imageNorRes = R.drawable.icon_little_train_switch_nor_2;
        OfficialButtonMapInfo translationRail3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(12), R.drawable.icon_little_train_switch_3);
        translationRail3.imageNorRes = R.drawable.icon_little_train_switch_nor_3;
        List<OfficialButtonMapInfo> swStanceList3 = new ArrayList<>(3);
        swStanceList3.add(trainCarriage3);
        swStanceList3.add(crosscar3);
        swStanceList3.add(translationRail3);

        OfficialButtonMapInfo direction3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList3 = new ArrayList<>(1);
        mdirectionList3.add(direction3);
        info3.put(0, mdirectionList3);

        info3.put(1, swStanceList3);

        mButtonInfoListByGroup.put(2, info3);
    }

    /**
     * One mode with slots 0 to 5. Slots 0 and 1 take buttons 1 and 2 with the directional pair,
     * and slots 2 to 5 take buttons 3 to 6 with resId1 to resId4. For worm, slot 4 holds button 5
     * with icon_worm_3.
     */
    public void mapFarmerButtonList(int resId1, int resId2, int resId3, int resId4) {
        Timber.d("mapFarmerButtonList");
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), resId1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(2, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), resId2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(3, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), resId3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(4, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), resId4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(5, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 7. Slots 0 and 1 take buttons 1 and 2 with the directional pair,
     * and slots 2 to 7 take buttons 3 to 8 with icon_flatfish_1 to _6.
     */
    public void mapFlatfishButtonList() {
        Timber.d("mapFlatfishButtonList");
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_flatfish_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(2, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_flatfish_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(3, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_flatfish_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(4, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_flatfish_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(5, msensor4List);

        OfficialButtonMapInfo sensor5 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_flatfish_5);
        List<OfficialButtonMapInfo> msensor5List = new ArrayList<>(1);
        msensor5List.add(sensor5);
        info.put(6, msensor5List);

        OfficialButtonMapInfo sensor6 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_flatfish_6);
        List<OfficialButtonMapInfo> msensor6List = new ArrayList<>(1);
        msensor6List.add(sensor6);
        info.put(7, msensor6List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 4. Slot 0 holds button 1 with the directional pair, then slots 1 to
     * 4 take buttons 2 to 5 with icon_snake_1 to _4.
     */
    public void mapSnakeButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), R.drawable.icon_snake_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        info.put(1, mdirectionList);

        OfficialButtonMapInfo rotationCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_snake_2);
        List<OfficialButtonMapInfo> mrotationCWList = new ArrayList<>(1);
        mrotationCWList.add(rotationCW);
        info.put(2, mrotationCWList);

        OfficialButtonMapInfo rotationCCW = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_snake_3);
        List<OfficialButtonMapInfo> mrotationCCWList = new ArrayList<>(1);
        mrotationCCWList.add(rotationCCW);
        info.put(3, mrotationCCWList);

        OfficialButtonMapInfo tailShake = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_snake_4);
        List<OfficialButtonMapInfo> mtailShakeList = new ArrayList<>(1);
        mtailShakeList.add(tailShake);
        info.put(4, mtailShakeList);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 9, like the six-foot and little-dog layouts. Slots 0 to 3 take
     * buttons 1, 3, 4, 2, and slots 4 to 9 take buttons 5 to 10 with icon_scorpion_1 to _6.
     */
    public void mapScorpionButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(10);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_scorpion_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_scorpion_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_scorpion_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_scorpion_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        OfficialButtonMapInfo sensor5 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_scorpion_5);
        List<OfficialButtonMapInfo> msensor5List = new ArrayList<>(1);
        msensor5List.add(sensor5);
        info.put(8, msensor5List);

        OfficialButtonMapInfo sensor6 = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_scorpion_6);
        List<OfficialButtonMapInfo> msensor6List = new ArrayList<>(1);
        msensor6List.add(sensor6);
        info.put(9, msensor6List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * Two modes sharing a switch pair from buttons 10 and 11. Mode 0 has just two slots: button 1
     * with icon_direction_1 and the switch. Mode 1 has slots 0 to 3 (buttons 2, 4, 5, 3), slots 4
     * to 7 (buttons 6 to 9 with icon_transformer_1 to _4) and the switch in slot 8.
     */
    public void mapShapeShiftingRobotButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(2);

        // Button 10 gets the steering-mode images and button 11 the second transformer switch
        // images, each with an *_nor drawable in imageNorRes.
        OfficialButtonMapInfo panMode = new OfficialButtonMapInfo(mAllButtonInfoList.get(10), R.drawable.icon_steeringmode_activate);
        panMode.imageNorRes = R.drawable.icon_steeringmode_nor;
        OfficialButtonMapInfo directionSwitch = new OfficialButtonMapInfo(mAllButtonInfoList.get(11), R.drawable.icon_transformer_switch_2);
        directionSwitch.imageNorRes = R.drawable.icon_transformer_switch_nor_2;
        List<OfficialButtonMapInfo> swList = new ArrayList<>(2);
        swList.add(panMode);
        swList.add(directionSwitch);

        SparseArray<List<OfficialButtonMapInfo>> modeInfo = new SparseArray<>(2);

        OfficialButtonMapInfo direction = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), R.drawable.icon_direction_1);
        List<OfficialButtonMapInfo> mdirectionList = new ArrayList<>(1);
        mdirectionList.add(direction);
        modeInfo.put(0, mdirectionList);

        modeInfo.put(1, swList);

        mButtonInfoListByGroup.put(0, modeInfo);

        SparseArray<List<OfficialButtonMapInfo>> modeInfo2 = new SparseArray<>(10);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        // Slot 0 holds button 2, slot 1 button 4, slot 2 button 5 and slot 3 button 3, all with
        // the directional pair.
        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        modeInfo2.put(0, mforwardList);

        OfficialButtonMapInfo right2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mrightList2 = new ArrayList<>(1);
        mrightList2.add(right2);
        modeInfo2.put(1, mrightList2);

        OfficialButtonMapInfo left2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), directNorTop);
        List<OfficialButtonMapInfo> mleftList2 = new ArrayList<>(1);
        mleftList2.add(left2);
        modeInfo2.put(2, mleftList2);

        OfficialButtonMapInfo back2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList2 = new ArrayList<>(1);
        mbackList2.add(back2);
        modeInfo2.put(3, mbackList2);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_transformer_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        modeInfo2.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_transformer_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        modeInfo2.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_transformer_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        modeInfo2.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(9), R.drawable.icon_transformer_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        modeInfo2.put(7, msensor4List);

        // Same switch list object as mode 0 slot 1.
        modeInfo2.put(8, swList);

        mButtonInfoListByGroup.put(1, modeInfo2);
    }

    /**
     * One mode with slots 0 to 7, in the spider pattern. Slots 0 to 3 take buttons 1, 3, 4, 2, and
     * slots 4 to 7 take buttons 5 to 8 with icon_swan_1 to _4.
     */
    public void mapSwanButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(6);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo left = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), directNorTop);
        List<OfficialButtonMapInfo> mleftList = new ArrayList<>(1);
        mleftList.add(left);
        info.put(2, mleftList);

        OfficialButtonMapInfo right = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mrightList = new ArrayList<>(1);
        mrightList.add(right);
        info.put(3, mrightList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_swan_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(4, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_swan_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(5, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_swan_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(6, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_swan_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(7, msensor4List);

        mButtonInfoListByGroup.put(0, info);
    }

    /**
     * One mode with slots 0 to 7. Slots 0 and 1 take buttons 1 and 2 with the directional pair,
     * and slots 2 to 7 take buttons 3 to 8 with icon_kung_fu_robot_1 to _6, so slot n shows icon
     * number n − 1.
     */
    public void mapKungFuRobotButtonList() {
        mButtonInfoListByGroup = new SparseArray<>(1);
        SparseArray<List<OfficialButtonMapInfo>> info = new SparseArray<>(8);

        SparseArray<Integer> directNorTop = new SparseArray<>(2);
        directNorTop.put(1, R.drawable.icon_direct_top_notmal);
        directNorTop.put(2, R.drawable.icon_direct_top_press);

        OfficialButtonMapInfo forward = new OfficialButtonMapInfo(mAllButtonInfoList.get(1), directNorTop);
        List<OfficialButtonMapInfo> mforwardList = new ArrayList<>(1);
        mforwardList.add(forward);
        info.put(0, mforwardList);

        OfficialButtonMapInfo back = new OfficialButtonMapInfo(mAllButtonInfoList.get(2), directNorTop);
        List<OfficialButtonMapInfo> mbackList = new ArrayList<>(1);
        mbackList.add(back);
        info.put(1, mbackList);

        OfficialButtonMapInfo sensor1 = new OfficialButtonMapInfo(mAllButtonInfoList.get(3), R.drawable.icon_kung_fu_robot_1);
        List<OfficialButtonMapInfo> msensor1List = new ArrayList<>(1);
        msensor1List.add(sensor1);
        info.put(2, msensor1List);

        OfficialButtonMapInfo sensor2 = new OfficialButtonMapInfo(mAllButtonInfoList.get(4), R.drawable.icon_kung_fu_robot_2);
        List<OfficialButtonMapInfo> msensor2List = new ArrayList<>(1);
        msensor2List.add(sensor2);
        info.put(3, msensor2List);

        OfficialButtonMapInfo sensor3 = new OfficialButtonMapInfo(mAllButtonInfoList.get(5), R.drawable.icon_kung_fu_robot_3);
        List<OfficialButtonMapInfo> msensor3List = new ArrayList<>(1);
        msensor3List.add(sensor3);
        info.put(4, msensor3List);

        OfficialButtonMapInfo sensor4 = new OfficialButtonMapInfo(mAllButtonInfoList.get(6), R.drawable.icon_kung_fu_robot_4);
        List<OfficialButtonMapInfo> msensor4List = new ArrayList<>(1);
        msensor4List.add(sensor4);
        info.put(5, msensor4List);

        OfficialButtonMapInfo sensor5 = new OfficialButtonMapInfo(mAllButtonInfoList.get(7), R.drawable.icon_kung_fu_robot_5);
        List<OfficialButtonMapInfo> msensor5List = new ArrayList<>(1);
        msensor5List.add(sensor5);
        info.put(6, msensor5List);

        OfficialButtonMapInfo sensor6 = new OfficialButtonMapInfo(mAllButtonInfoList.get(8), R.drawable.icon_kung_fu_robot_6);
        List<OfficialButtonMapInfo> msensor6List = new ArrayList<>(1);
        msensor6List.add(sensor6);
        info.put(7, msensor6List);

        mButtonInfoListByGroup.put(0, info);
    }
}
