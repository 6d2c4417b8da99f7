/*
 * Holds, in one process-wide instance, the state of a user model configuration being edited: the
 * stored UserConfiguration entity, the configuration info under edit (the "old" info), a second
 * "new" info, the graphical program list and several current actions. setUserConfiguration first
 * wipes all of this state through clearCurrentOperateData, so the entity must be set before the
 * infos and actions that belong to it. Edits such as removeActionAndCorrectButtons change the old
 * info in place, and saveConfigurationInfo then writes that info to a timestamped JSON file and
 * points the entity at it. The structure-match methods pass the old info as the reference to their
 * two-argument overloads.
 */
package com.lanbera.neuro.data.operate;

import com.google.gson.Gson;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.ProActionInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.data.sp.User_SP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class UserConfigurationOperateHelper extends BaseConfigurationOperateHelper{


	/**
	 * The instance is built only when getInstance first loads this holder class, and the JVM
	 * initializes a class once, so every caller shares the same helper.
	 */
	private static class SingletonHolder{
		private static UserConfigurationOperateHelper INSTANCE = new UserConfigurationOperateHelper();
	}

	public static UserConfigurationOperateHelper getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private UserConfiguration mUserConfiguration;

	/**
	 * The info being edited: removeActionAndCorrectButtons changes it in place and
	 * saveConfigurationInfo serializes it, so setUserConfigurationInfo must be called after
	 * setUserConfiguration, which resets it to null.
	 */
	private UserConfigurationInfo mOldConfigurationInfo;

	/**
	 * Kept apart from the edited info; getNewStructureList reads its STRUCTURE list.
	 */
	private UserConfigurationInfo mNewConfigurationInfo;

	private List<GraphicalProgram> mGraphicList;
	public int mGraphicalProgramId = 0;
	public int mEditMode = 0;

	public int matchMode;

	public ActionInfo mCurrentAction;
	public ActionInfo mNewAction;
	public ActionInfo mUpdateAction;

	public List<Integer> unUpload2BrainServoIndex = new ArrayList<>();

	private UserConfigurationOperateHelper() {
	}

	public void saveGraphicalParam(int graphicalProgramId, int mode){
		mGraphicalProgramId = graphicalProgramId;
		mEditMode = mode;
	}

	/**
	 * Copies the elements into a list this helper owns, so later changes to the caller's list do
	 * not show here; a null or empty argument leaves the list empty rather than null.
	 */
	public void setGraphicList(List<GraphicalProgram> list){
		if (mGraphicList == null) {
			mGraphicList = new ArrayList<GraphicalProgram>();
		}
		mGraphicList.clear();
		if (list != null && list.size() > 0) {
			mGraphicList.addAll(list);
		}

		Timber.e( "setGraphicList = %s",mGraphicList==null?"null":new Gson().toJson(mGraphicList) );
	}

	public void setRecentUserModelId(int id) {
		User_SP.setRecentUserModelId(id);
	}

	public int getRecentUserModelId() {
		return User_SP.getRecentUserModelId();
	}

	/**
	 * Clearing first means any info, actions and graphical list from the previous model are
	 * dropped before the new entity is stored.
	 */
	public void setUserConfiguration(UserConfiguration userConfiguration) {
		//清空操作池
		clearCurrentOperateData();

		Timber.e( "setUserConfiguration   configuration="+userConfiguration );
		this.mUserConfiguration = userConfiguration;
	}

	public UserConfiguration getUserConfiguration() {
		return mUserConfiguration;
	}

	public void setUserConfigurationInfo(UserConfigurationInfo configInfo) {
		Timber.e( "setUserConfigurationInfo   newInfo="+configInfo );

		this.mOldConfigurationInfo = configInfo;
	}

	@Override
	public UserConfigurationInfo getOldConfigurationInfo() {
		return mOldConfigurationInfo;
	}

	public void setNewConfigurationInfo(UserConfigurationInfo configInfo) {
		this.mNewConfigurationInfo = configInfo;
	}

	public UserConfigurationInfo getNewConfigurationInfo() {
		return mNewConfigurationInfo;
	}

	@Override
	public List<ModelStructureInfo> getNewStructureList() {
		// Returns a new empty list when no new info is set, otherwise the info's own STRUCTURE
		// list, not a copy, so a caller's changes alter that info.
		if(mNewConfigurationInfo==null) return new ArrayList<>();
		return mNewConfigurationInfo.STRUCTURE;
	}


	//移除对应的动作以及关联该动作的按钮
	public void removeActionAndCorrectButtons(ActionInfo bean){
		// mOldConfigurationInfo is read without a null check, so an info must have been set before
		// calling this.
		if(bean==null)return;
		//删除动作(按大类)
		ActionInfo temp = null;
		// Type 3 actions live in ACTIONSPRO and all others in ACTIONS; for example a bean with
		// actType 3 and actIndex 5 removes the first ProActionInfo whose actIndex is 5.
		if(bean.actType==3 ){
			if(mOldConfigurationInfo.ACTIONSPRO!=null) {
				for (ProActionInfo action : mOldConfigurationInfo.ACTIONSPRO) {
					if (action != null && action.actIndex == bean.actIndex) {
						temp = action;
						// Leaving the loop right after remove keeps the for-each iterator from
						// advancing over the changed list, which would throw
						// ConcurrentModificationException.
						mOldConfigurationInfo.ACTIONSPRO.remove(action);
						break;
					}
				}
			}
		}else{
			if(mOldConfigurationInfo.ACTIONS!=null) {
				for (ActionInfo action : mOldConfigurationInfo.ACTIONS) {
					if (action != null && action.actIndex == bean.actIndex) {
						temp = action;
						mOldConfigurationInfo.ACTIONS.remove(action);
						break;
					}
				}
			}
		}

		//按键的处理
		if(temp!=null && mOldConfigurationInfo.BUTTONS!=null && mOldConfigurationInfo.BUTTONS.size()>0){
			// Runs only when an action was actually removed; every button list in the map is
			// scanned and each button with the same actIndex is dropped through the iterator.
			Iterator it2= mOldConfigurationInfo.BUTTONS.keySet().iterator();
			while(it2.hasNext()){
				List<ButtonInfo> list = mOldConfigurationInfo.BUTTONS.get( it2.next() );
				Iterator<ButtonInfo> it3 = list.iterator();
				while(it3.hasNext()){
					ButtonInfo infoBtn = it3.next();
					if(infoBtn.actIndex == bean.actIndex) {
						it3.remove();
					}
				}
			}
		}
	}

	public void setMatchMode(int matchMode){
		Timber.d( "setMatchMode = %d",matchMode );
		this.matchMode = matchMode;
	}

	public int getMatchMode(){
		return this.matchMode;
	}

	@Override
	public void setMatchBeanList(List<ModelMatchBean> list ){
		// When a list already exists its contents are replaced, so holders of that list see the
		// new entries; otherwise the caller's list itself is adopted, not copied.
		if(mMatchBeanList!=null){
			mMatchBeanList.clear();
			mMatchBeanList.addAll(list);
		}else {
			mMatchBeanList = list;
		}
	}

	@Override
	public List<ModelMatchBean> getMatchBeanList(){
		return mMatchBeanList;
	}
	//------------------------------------------------------------------------------------------------------------------

	public void setCurrentAction(ActionInfo action) {
		this.mCurrentAction = action;
	}

	public ActionInfo getCurrentAction() {
		return this.mCurrentAction;
	}

	public void setNewCreatedAction(ActionInfo action){
		this.mNewAction = action;
	}

	public ActionInfo getNewCreatedAction(){
		return this.mNewAction;
	}

	public void setUpdateAction(ActionInfo action) {
		this.mUpdateAction = action;
	}

	public ActionInfo getUpdateAction() {
		return this.mUpdateAction;
	}

	/**
	 * Returns false when there is no edited info or the write fails; exceptions thrown along the
	 * way reach the caller. mUserConfiguration must be set whenever the old info is.
	 */
	public boolean saveConfigurationInfo() throws Exception {

		if(mOldConfigurationInfo!=null){
			String editJson = mOldConfigurationInfo.toJson();
			Timber.i( "saveUserConfiguration: %s",editJson );
			SimpleDateFormat sf = new SimpleDateFormat( "yyyyMMdd_HHmmss" , Locale.getDefault() );
			String newDateStr = sf.format(new Date());
			String filePath = Constant.USER_MODEL_LOCAL_XML_PATH;
			// The name joins model_id and a second-resolution timestamp, for example model 12
			// gives "12_" followed by the yyyyMMdd_HHmmss stamp and ".json".
			String fileName = mUserConfiguration.model_id + "_" + newDateStr + ".json";
			boolean result = FileManager.writeString2File(filePath,fileName,editJson);
			if(result){
				// The old file on local disk is deleted only after the new one has been written.
				String oldFileName = mUserConfiguration.model_xml_local_path;
				// Two saves within the same second produce the same name; skipping the delete then
				// keeps the file just written.
				if(!fileName.equals(oldFileName)){
					boolean delFile = FileManager.delFile(Constant.USER_MODEL_LOCAL_XML_PATH + oldFileName);
					if(delFile==false) Timber.w( "saveUserConfiguration: old file not deleted: %s",oldFileName );
				}
				mUserConfiguration.model_xml_local_path = fileName;
				// 设置同步标记
				SyncUserConfigurationModel.setDBSycnState(mUserConfiguration);
				// The entity records that the newly written file has not been synced yet.
				mUserConfiguration.is_xml_sync = false;

				return true;
			}
		}
		return false;
	}

	public  boolean matchBaseStructure2(UserConfigurationInfo configInfo) {
		return matchBaseStructure2(configInfo, mOldConfigurationInfo);
	}

	public boolean matchBaseStructure(UserConfigurationInfo configInfo) {
		return matchBaseStructure(configInfo, mOldConfigurationInfo);
	}

	@Override
	public void clearCurrentOperateData() {
		super.clearCurrentOperateData();
		Timber.e("user clearCurrentOperateData");
		mUserConfiguration = null;
		mOldConfigurationInfo = null;
		mNewConfigurationInfo = null;
		mCurrentAction = null;
		mNewAction = null;
		mGraphicList = null;
	}




}
