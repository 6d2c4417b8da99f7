package com.lanbera.neuro.data.operate;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.AccessoryInfo;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.ProActionInfo;
import com.lanbera.neuro.configuration.bean.StructureMatchInfo2Brain;
import com.lanbera.neuro.device.bean.StepInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Matches the structure the brain reports against a saved configuration's, and afterwards turns
 * the saved configuration's module indexes and servo angles into the brain's and back.
 * <p>
 * Both structures are trees hanging on the brain (see ModelStructureInfo). Matching walks them
 * from the brain down. Under each pair of matched modules it pairs the children: same type on the
 * same interface first (a match), then same type joined another way (parallel), then another type
 * on the same interface (wrong type); a saved child left over is missing, a brain child left over
 * is unnecessary. Each pair and each left-over gives a ModelMatchBean; each issue marks a brain
 * module in mIssueModelList. The full match (matchBaseStructure) needs every module matched; the
 * level match (matchBaseStructure2) also takes parallel modules, and extra brain modules.
 * <p>
 * A module's interfaces are taken to sit 90 degrees apart around it, so a servo joined through
 * another interface of itself is turned by 90 degrees per interface step; that turn is the match
 * bean's angleOffset.
 */
public abstract class BaseConfigurationOperateHelper {
    private static final int ROOT = Integer.MIN_VALUE;
    private static final int TYPE_SERVO = 1;
    private static final float DEGREES_PER_INTERFACE = 90f;

    public List<ModelMatchBean> mMatchBeanList;
    /** Brain modules with an issue, by index, each with its issue code as matchType. */
    public SparseArray<ModelStructureInfo> mIssueModelList;
    protected SparseArray<ModelStructureInfo> mBaseMatchModelList;
    /** The brain module to lead the user to, set by getMatchResult2Brain; -1 is the brain itself. */
    public int mGuideIndex = -1;

    private final Gson mGson = new Gson();

    public abstract List<ModelStructureInfo> getNewStructureList();

    public abstract BaseConfigurationInfo getOldConfigurationInfo();

    public void clearCurrentOperateData() {
        mMatchBeanList = null;
        mIssueModelList = null;
        mBaseMatchModelList = null;
        mGuideIndex = -1;
    }

    public void setMatchBeanList(List<ModelMatchBean> list) {
        mMatchBeanList = list;
    }

    public List<ModelMatchBean> getMatchBeanList() {
        return mMatchBeanList;
    }

    /**
     * 全匹配: true when every module of both structures is matched one to one.
     */
    public boolean matchBaseStructure(BaseConfigurationInfo newInfo, BaseConfigurationInfo oldInfo) {
        return matchBaseStructure(newInfo, oldInfo, true);
    }

    /**
     * 普通匹配: true when every saved module has its module in the brain's structure, joined the
     * same way or on another interface of the same parent; extra brain modules are allowed.
     */
    public boolean matchBaseStructure2(BaseConfigurationInfo newInfo, BaseConfigurationInfo oldInfo) {
        return matchBaseStructure(newInfo, oldInfo, false);
    }

    private boolean matchBaseStructure(BaseConfigurationInfo newInfo, BaseConfigurationInfo oldInfo, boolean isFull) {
        // Filled apart and set at the end: the angle monitors read the fields on other threads.
        List<ModelMatchBean> matchBeans = new ArrayList<>();
        SparseArray<ModelStructureInfo> issues = new SparseArray<>();
        boolean result = false;
        if (newInfo != null && oldInfo != null) {
            mBaseMatchModelList = getBaseMatchModelList(true, oldInfo);
            SparseArray<ModelStructureInfo> nowModelList = getBaseMatchModelList(true, newInfo);
            if (getMatchModelTree(mBaseMatchModelList) && getMatchModelTree(nowModelList)) {
                result = matchStructure(mBaseMatchModelList, nowModelList, matchBeans, issues);
                if (!result && !isFull) {
                    MatchResultCount count = new MatchResultCount();
                    calculateMatchCount(count, matchBeans);
                    result = count.getErrorCount() == count.parallelCount + count.unnecessaryCount;
                    if (result) {
                        for (ModelMatchBean bean : matchBeans) {
                            if (bean.matchType == ModelMatchBean.PARALLEL) bean.isMatch = true;
                        }
                    }
                }
                // The brain cannot see accessories: the new structure takes the saved ones.
                if (newInfo.ADAPTER == null && oldInfo.ADAPTER != null) newInfo.ADAPTER = new ArrayList<>();
                matchAccessory(oldInfo.ADAPTER, newInfo.ADAPTER, matchBeans);
            }
        }
        mMatchBeanList = matchBeans;
        mIssueModelList = issues;
        Timber.d("matchBaseStructure full=%b result=%b beans=%s", isFull, result, mGson.toJson(matchBeans));
        return result;
    }

    /**
     * The structure's modules by index; copies when isCopy, so that trials may change them.
     */
    public SparseArray<ModelStructureInfo> getBaseMatchModelList(boolean isCopy, BaseConfigurationInfo info) {
        SparseArray<ModelStructureInfo> list = new SparseArray<>();
        if (info == null || info.STRUCTURE == null) return list;
        for (ModelStructureInfo info1 : info.STRUCTURE) {
            list.put(info1.mIndex, isCopy ? mGson.fromJson(mGson.toJson(info1), ModelStructureInfo.class) : info1);
        }
        return list;
    }

    /**
     * Indexes of the modules that close a loop (have circularInfo).
     */
    public List<Integer> getCircularModelList(SparseArray<ModelStructureInfo> modelList) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
            ModelStructureInfo info = modelList.valueAt(i);
            if (info.circularInfo != null && !info.circularInfo.isEmpty()) list.add(info.mIndex);
        }
        return list;
    }

    /**
     * True when the parent links form a tree: every module reaches the brain without a cycle.
     */
    public boolean getMatchModelTree(SparseArray<ModelStructureInfo> modelList) {
        if (modelList == null) return false;
        for (int i = 0; i < modelList.size(); i++) {
            ModelStructureInfo info = modelList.valueAt(i);
            int steps = 0;
            while (info != null) {
                if (++steps > modelList.size()) return false;
                info = modelList.get(info.pIndex);
            }
        }
        return true;
    }

    /**
     * Matches the trees from the brain down, filling matchBeans and issues (see the class comment).
     * True when every module of both is matched.
     */
    public boolean matchStructure(SparseArray<ModelStructureInfo> baseModelList, SparseArray<ModelStructureInfo> nowModelList,
                                  List<ModelMatchBean> matchBeans, SparseArray<ModelStructureInfo> issues) {
        Map<Integer, List<ModelStructureInfo>> baseChildren = getChildren(baseModelList);
        Map<Integer, List<ModelStructureInfo>> nowChildren = getChildren(nowModelList);
        matchChildren(null, ROOT, ROOT, baseChildren, nowChildren, matchBeans, issues);
        for (ModelMatchBean bean : matchBeans) {
            if (!bean.isMatch) return false;
        }
        return true;
    }

    private static Map<Integer, List<ModelStructureInfo>> getChildren(SparseArray<ModelStructureInfo> modelList) {
        Map<Integer, List<ModelStructureInfo>> children = new HashMap<>();
        for (int i = 0; i < modelList.size(); i++) {
            ModelStructureInfo info = modelList.valueAt(i);
            int parent = modelList.get(info.pIndex) == null ? ROOT : info.pIndex;
            List<ModelStructureInfo> list = children.get(parent);
            if (list == null) children.put(parent, list = new ArrayList<>());
            list.add(info);
        }
        return children;
    }

    private void matchChildren(ModelStructureInfo nowParent, int baseKey, int nowKey,
                               Map<Integer, List<ModelStructureInfo>> baseChildren, Map<Integer, List<ModelStructureInfo>> nowChildren,
                               List<ModelMatchBean> matchBeans, SparseArray<ModelStructureInfo> issues) {
        List<ModelStructureInfo> olds = new ArrayList<>(getList(baseChildren, baseKey));
        List<ModelStructureInfo> nows = new ArrayList<>(getList(nowChildren, nowKey));
        // Pass 0: same type, same interface; 1: same type; 2: same interface.
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < olds.size(); i++) {
                ModelStructureInfo old = olds.get(i);
                for (int j = 0; j < nows.size(); j++) {
                    ModelStructureInfo now = nows.get(j);
                    boolean sameType = old.type == now.type;
                    boolean samePort = old.pInterface == now.pInterface;
                    if (pass == 0 ? sameType && samePort : pass == 1 ? sameType : samePort) {
                        int matchType = !sameType ? ModelMatchBean.TYPE
                                : samePort && old.mInterface == now.mInterface ? ModelMatchBean.MATCH : ModelMatchBean.PARALLEL;
                        float offset = sameType && old.type == TYPE_SERVO
                                ? normalizeAngle((now.mInterface - old.mInterface) * DEGREES_PER_INTERFACE) : 0;
                        matchBeans.add(new ModelMatchBean(old.mIndex, now.mIndex, offset, matchType));
                        if (matchType != ModelMatchBean.MATCH) addIssue(issues, now, matchType);
                        olds.remove(i--);
                        nows.remove(j);
                        matchChildren(now, old.mIndex, now.mIndex, baseChildren, nowChildren, matchBeans, issues);
                        break;
                    }
                }
            }
        }
        for (ModelStructureInfo old : olds) {
            if (nowParent != null) addIssue(issues, nowParent, ModelMatchBean.MISSING);
            addLeftOver(old, true, baseChildren, matchBeans, issues);
        }
        for (ModelStructureInfo now : nows) {
            addLeftOver(now, false, nowChildren, matchBeans, issues);
        }
    }

    private static List<ModelStructureInfo> getList(Map<Integer, List<ModelStructureInfo>> children, int key) {
        List<ModelStructureInfo> list = children.get(key);
        return list == null ? Collections.<ModelStructureInfo>emptyList() : list;
    }

    /**
     * A module with no counterpart and all modules below it: missing when saved, unnecessary when
     * the brain's.
     */
    private void addLeftOver(ModelStructureInfo info, boolean isOld, Map<Integer, List<ModelStructureInfo>> children,
                             List<ModelMatchBean> matchBeans, SparseArray<ModelStructureInfo> issues) {
        if (isOld) {
            matchBeans.add(new ModelMatchBean(info.mIndex, -1, 0, ModelMatchBean.MISSING));
        } else {
            matchBeans.add(new ModelMatchBean(-1, info.mIndex, 0, ModelMatchBean.UNNECESSARY));
            addIssue(issues, info, ModelMatchBean.UNNECESSARY);
        }
        for (ModelStructureInfo child : getList(children, info.mIndex)) {
            addLeftOver(child, isOld, children, matchBeans, issues);
        }
    }

    private static void addIssue(SparseArray<ModelStructureInfo> issues, ModelStructureInfo now, int matchType) {
        if (issues.get(now.mIndex) == null) {
            now.matchType = matchType;
            issues.put(now.mIndex, now);
        }
    }

    /**
     * Counts the attempt's beans: matched ones, and of the others how many, of how many kinds,
     * how many unnecessary and how many parallel.
     */
    public void calculateMatchCount(MatchResultCount matchResultCount, List<ModelMatchBean> matchBeans) {
        Set<Integer> kinds = new HashSet<>();
        for (ModelMatchBean bean : matchBeans) {
            if (bean.isMatch) {
                matchResultCount.matchCount++;
                continue;
            }
            matchResultCount.errorCount++;
            kinds.add(bean.matchType);
            if (bean.matchType == ModelMatchBean.UNNECESSARY) matchResultCount.unnecessaryCount++;
            if (bean.matchType == ModelMatchBean.PARALLEL) matchResultCount.parallelCount++;
        }
        matchResultCount.typeCount = kinds.size();
    }

    /**
     * Replaces the new accessories with the saved ones, each moved onto the brain module matched
     * to the saved module it sits on.
     */
    public void matchAccessory(List<AccessoryInfo> oldList, List<AccessoryInfo> newList, List<ModelMatchBean> matchBeans) {
        if (oldList == null || newList == null || matchBeans == null) return;
        List<AccessoryInfo> moved = new ArrayList<>();
        for (AccessoryInfo accessory : oldList) {
            ModelMatchBean bean = getMatchBean(matchBeans, accessory.mIndex);
            if (bean != null) {
                AccessoryInfo copy = mGson.fromJson(mGson.toJson(accessory), AccessoryInfo.class);
                copy.mIndex = bean.currentIndex;
                moved.add(copy);
            }
        }
        newList.clear();
        newList.addAll(moved);
    }

    /**
     * The brain's structure for the brain and Unity after a failed match: each module with
     * matchType 1 when matched, its issue code when in issues, else 0. Sets mGuideIndex to the
     * issue module nearest the brain.
     */
    public StructureMatchInfo2Brain getMatchResult2Brain(BaseConfigurationInfo info, SparseArray<ModelStructureInfo> issues) {
        if (info == null) return null;
        StructureMatchInfo2Brain result = new StructureMatchInfo2Brain();
        result.SENSOR = info.SENSOR;
        result.STRUCTURE = new ArrayList<>();
        mGuideIndex = -1;
        SparseArray<ModelStructureInfo> modelList = getBaseMatchModelList(false, info);
        int guideDepth = Integer.MAX_VALUE;
        for (int i = 0; i < modelList.size(); i++) {
            ModelStructureInfo copy = mGson.fromJson(mGson.toJson(modelList.valueAt(i)), ModelStructureInfo.class);
            ModelStructureInfo issue = issues == null ? null : issues.get(copy.mIndex);
            if (issue != null) {
                copy.matchType = issue.matchType;
                int depth = 0;
                for (ModelStructureInfo p = modelList.get(copy.pIndex); p != null && depth <= modelList.size(); p = modelList.get(p.pIndex)) {
                    depth++;
                }
                if (depth < guideDepth) {
                    guideDepth = depth;
                    mGuideIndex = copy.mIndex;
                }
            } else {
                ModelMatchBean bean = getCurrentMatchBean(copy.mIndex);
                copy.matchType = bean != null ? ModelMatchBean.MATCH : 0;
            }
            result.STRUCTURE.add(copy);
        }
        return result;
    }

    private static ModelMatchBean getMatchBean(List<ModelMatchBean> matchBeans, int oldIndex) {
        if (matchBeans == null) return null;
        for (ModelMatchBean bean : matchBeans) {
            if (bean.isMatch && bean.oldIndex == oldIndex) return bean;
        }
        return null;
    }

    private ModelMatchBean getCurrentMatchBean(int currentIndex) {
        if (mMatchBeanList == null) return null;
        for (ModelMatchBean bean : mMatchBeanList) {
            if (bean.isMatch && bean.currentIndex == currentIndex) return bean;
        }
        return null;
    }

    public static float normalizeAngle(float angle) {
        return ((angle % 360) + 360) % 360;
    }

    /**
     * Brain angles by brain index to saved angles by saved index; unmatched modules are left out.
     * Before any match the map is returned as it is.
     */
    public Map<Integer, Float> correctAngleMap(Map<Integer, Float> angleMap) {
        if (angleMap == null || mMatchBeanList == null || mMatchBeanList.isEmpty()) return angleMap;
        return StructureParse.correctAngleMap(mMatchBeanList, angleMap);
    }

    /**
     * The brain's index of a saved module, or the index itself when it has none.
     */
    public int correctModelIndex(int modelIndex) {
        ModelMatchBean bean = getMatchBean(mMatchBeanList, modelIndex);
        return bean == null ? modelIndex : bean.currentIndex;
    }

    /**
     * Moves saved postures onto the brain's modules in place: index, and servo angle plus offset.
     */
    public void correctPostureAngle2New(List<ModelPostureInfo> postureList) {
        if (postureList == null) return;
        for (ModelPostureInfo posture : postureList) {
            ModelMatchBean bean = getMatchBean(mMatchBeanList, posture.moduleId);
            if (bean != null) {
                posture.moduleId = bean.currentIndex;
                if (!posture.rotate) posture.angle = normalizeAngle(posture.angle + bean.angleOffset);
            }
        }
    }

    /**
     * Moves every step of the action onto the brain's modules, in place.
     */
    public void correctAction(ActionInfo actionInfo) {
        if (actionInfo == null || actionInfo.STEP == null) return;
        for (StepInfo step : actionInfo.STEP) {
            correctPostureAngle2New(step.POSTURE);
        }
    }

    /**
     * Corrected copies of the actions; never null.
     */
    public List<ActionInfo> getCorrectActionList(List<ActionInfo> actionList) {
        return correctActions(copyActionList(actionList));
    }

    public List<ProActionInfo> getCorrectProActionList(List<ProActionInfo> actionList) {
        return correctActions(copyProActionList(actionList));
    }

    private <T extends ActionInfo> List<T> correctActions(List<T> actionList) {
        if (actionList == null) return new ArrayList<>();
        for (T action : actionList) {
            correctAction(action);
        }
        return actionList;
    }

    /**
     * Deep copies, or null for null.
     */
    public List<ActionInfo> copyActionList(List<ActionInfo> actionList) {
        return copyActions(actionList);
    }

    public List<ProActionInfo> copyProActionList(List<ProActionInfo> actionList) {
        return copyActions(actionList);
    }

    @SuppressWarnings("unchecked")
    private <T extends ActionInfo> List<T> copyActions(List<T> actionList) {
        if (actionList == null) return null;
        List<T> copy = new ArrayList<>();
        for (T action : actionList) {
            copy.add((T) mGson.fromJson(mGson.toJson(action), action.getClass()));
        }
        return copy;
    }
}
