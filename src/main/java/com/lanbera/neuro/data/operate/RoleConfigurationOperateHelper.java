/*
 * Keeps the role configuration shown in the UI and the one most recently received in one
 * process-wide instance. It matches the shown structure against an official configuration.
 * matchEntiretyStructure turns both into model trees and calls matchStructure. When that fails and
 * the official tree has cycle nodes, it retries with each node's alternative parent links, keeping
 * a full match or the best-ranked partial one. Results go to the inherited fields mMatchBeanList
 * and mIssueModelList, and accessory matching then runs on the kept list. The reference tree in
 * mBaseMatchModelList is built when null and reused while it stays set.
 */
package com.lanbera.neuro.data.operate;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.CircularInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.bean.RoleConfigurationInfo;
import com.lanbera.neuro.data.sp.User_SP;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RoleConfigurationOperateHelper extends BaseConfigurationOperateHelper {

    public RoleConfigurationInfo mOldConfigurationInfo;  //填充UI的机型配置
    public RoleConfigurationInfo mNewConfigurationInfo;  //APP目前接收到的机型配置
    public List<Integer> unUpload2BrainServoIndex = new ArrayList<>();

    public static RoleConfigurationOperateHelper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder{
        private static RoleConfigurationOperateHelper INSTANCE = new RoleConfigurationOperateHelper();
    }

    public void setRecentOfficialModelId(int recentOfficialModelId) {
        User_SP.setRecentOfficialModelId(recentOfficialModelId);
    }

    public int getRecentOfficialModelId() {
        return User_SP.getRecentOfficialModelId();
    }

    public RoleConfigurationInfo getRoleConfigurationInfo() {
        return mOldConfigurationInfo;
    }

    /**
     * Despite the parameter name, this stores the role configuration that getOldConfigurationInfo
     * returns.
     */
    public void setRoleConfigurationInfo(RoleConfigurationInfo officialConfigurationInfo) {
        mOldConfigurationInfo = officialConfigurationInfo;
    }

    public void setNewRoleConfigurationInfo(RoleConfigurationInfo officialConfigurationInfo) {
        mNewConfigurationInfo = officialConfigurationInfo;
    }

    @Override
    public List<ModelStructureInfo> getNewStructureList() {
        if(mNewConfigurationInfo == null){
            return new ArrayList<>();
        }
        return mNewConfigurationInfo.STRUCTURE;
    }

    @Override
    public BaseConfigurationInfo getOldConfigurationInfo() {
        return mOldConfigurationInfo;
    }

    /**
     * Returns false early, with no accessory matching, when either configuration is null or a tree
     * cannot be built.
     */
    public boolean matchEntiretyStructure(OfficialConfigurationInfo officialConfigurationInfo) {
        if (this.mOldConfigurationInfo == null || officialConfigurationInfo == null) {
            return false;
        }
        // Built only while null, so later calls reuse the same reference tree.
        if (mBaseMatchModelList == null) {
            mBaseMatchModelList = getBaseMatchModelList(true,mOldConfigurationInfo);
            if (!getMatchModelTree(mBaseMatchModelList)) return false;
        }
        SparseArray<ModelStructureInfo> nowModelList = getBaseMatchModelList(true,officialConfigurationInfo);
        // Each call starts with fresh result containers, replacing those from an earlier call.
        mMatchBeanList = new ArrayList<>();
        mIssueModelList = new SparseArray<>();
        //获取nowModelList中存在闭环的所有id，后续进行匹配时会依次尝试对其中的一个或多个闭环点进行调整
        List<Integer> immutableNodeList = getCircularModelList(nowModelList);
        if (!getMatchModelTree(nowModelList)) return false;
        // The uncut attempt; on success the cycle search is skipped entirely.
        boolean result = matchStructure(mBaseMatchModelList, nowModelList, mMatchBeanList, mIssueModelList);
        //如果匹配失败且闭环点不为空，进行截枝尝试
        if(!result
                && immutableNodeList != null
                && immutableNodeList.size()>0) {
            //记录使用原方案的匹配结果
            MatchResultCount matchResultCount = new MatchResultCount();
            // Counts from the uncut attempt. Every cut attempt is ranked against the best counts kept so far.
            calculateMatchCount(matchResultCount,mMatchBeanList);
            // Each cycle node is tried link by link on its own copy, so cuts on two different
            // nodes are never combined.
            for (int i = 0; i < immutableNodeList.size(); i++) {
                int modelKey = immutableNodeList.get(i);
                ModelStructureInfo modelStructureInfo = nowModelList.get(modelKey);
                // Nodes with no recorded alternative links cannot be cut and are skipped.
                if(modelStructureInfo == null || modelStructureInfo.circularInfo ==null)continue;
                List<CircularInfo>circularList = modelStructureInfo.circularInfo;
                // A fresh copy per node leaves nowModelList unchanged. Within the node's loop the
                // same copy is reused, but each attempt overwrites all three link fields, so only
                // one cut is in effect at a time.
                SparseArray<ModelStructureInfo> tempModelList = getBaseMatchModelList(true,officialConfigurationInfo);
                ModelStructureInfo temp = tempModelList.get(modelKey);
                for (int j = 0; j < circularList.size(); j++) {
                    // The Gson object and both JSON strings feed only the log line below.
                    Gson gson = new Gson();
                    String json2=gson.toJson(circularList);
                    String gsonString = gson.toJson(temp);
                    //尝试将循环点截断后进行匹配
                    temp.pIndex=circularList.get(j).cPindex;
                    temp.pInterface=circularList.get(j).cPinterface;
                    temp.mInterface=circularList.get(j).cMinterface;
                    Timber.d(" circularInfo : "+json2+"\n环节点修改前: "+gsonString+"\n环节点修改后: "+gson.toJson(temp));
                    // The tree is rebuilt because the parent link changed; if that fails, this cut
                    // is skipped and result keeps its last value.
                    if (!getMatchModelTree(tempModelList)) {
                        Timber.e("getMatchModelTree false");
                        continue;
                    }
                    ArrayList<ModelMatchBean> tempMatchBeanList = new ArrayList<>();
                    SparseArray<ModelStructureInfo> tempIssueModelList = new SparseArray<>();
                    // result is overwritten by each attempt, so the method returns the outcome of
                    // the last attempt made.
                    result = matchStructure(mBaseMatchModelList, tempModelList, tempMatchBeanList, tempIssueModelList);
                    // The break below leaves only this node's link loop; the outer loop still goes
                    // on to the next cycle node.
                    if(result){
                        mMatchBeanList = tempMatchBeanList;
                        mIssueModelList = tempIssueModelList;
                        //没有问题，终止尝试，更新数据
                        break;
                    }
                    //记录此次方案结果
                    MatchResultCount comparedCount = new MatchResultCount();
                    calculateMatchCount(comparedCount,tempMatchBeanList);
                    // Ranking checks more matches first. On a tie it prefers fewer errors from
                    // getErrorCount, then fewer issue types, fewer unnecessary issues, and fewer
                    // parallel issues; a full tie keeps the earlier result. Example: kept 5
                    // matches with 2 errors; a cut with 5 and 1 replaces it, one with 4 and 0 does
                    // not.
                    boolean replaceflag = false;
                    //比较此次方案结果是否更优
                    if(comparedCount.matchCount > matchResultCount.matchCount){
                        //匹配数更多，更新数据
                        replaceflag = true;
                    }
                    else if(comparedCount.matchCount == matchResultCount.matchCount){
                        int comparedIssueCount = comparedCount.getErrorCount();
                        int matchIssueCount = matchResultCount.getErrorCount();
                        //比较疑处是否较少
                        if(comparedIssueCount < matchIssueCount){
                            //疑处更少，更新数据
                            replaceflag = true;
                        }
                        else if(comparedIssueCount == matchIssueCount){
                            //疑处数量相等比较疑处种类
                            if(comparedCount.typeCount < matchResultCount.typeCount){
                                replaceflag = true;
                            }
                            //种类数量相等比较不需要的疑处数量
                            else if(comparedCount.typeCount == matchResultCount.typeCount){
                                //比较不需要疑处数量
                                if(comparedCount.unnecessaryCount < matchResultCount.unnecessaryCount){
                                    replaceflag = true;
                                }
                                else if(comparedCount.unnecessaryCount == matchResultCount.unnecessaryCount){
                                    if(comparedCount.parallelCount < matchResultCount.parallelCount)replaceflag = true;
                                }
                            }
                        }
                    }
                    // The winning counts become the bar that later cuts must beat.
                    if(replaceflag) {
                        mMatchBeanList = tempMatchBeanList;
                        mIssueModelList = tempIssueModelList;
                        matchResultCount = comparedCount;
                    }
                }
            }
        }
        // Runs whether result is true or false, on whichever bean list was kept.
        matchAccessory(mOldConfigurationInfo.ADAPTER, officialConfigurationInfo.ADAPTER, mMatchBeanList);
        return result;
    }

    @Override
    public void clearCurrentOperateData() {
        // Base class data is cleared first, then both role configurations.
        super.clearCurrentOperateData();
        mNewConfigurationInfo = null;
        mOldConfigurationInfo = null;
    }
}
