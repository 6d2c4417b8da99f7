/*
 * Matches the robot structure reported by the device against a locally stored official
 * configuration, and pushes the results to the Unity 3D view, the device and the screen.
 * getLocalOfficialConfiguration gets the configuration, either from the helper's cache or from the
 * database, and then calls initMatch. initMatch sets Unity's match mode, starts socket listening
 * and asks the device for its structure. Each structure report (command 1001) is parsed into
 * receiveConfigurationInfo, throttled, and then sent through match(), which runs one of three
 * matchers off the main thread. The flags isModelPrepared and isReceiveFirstStructureData link the
 * Unity event stream and the socket stream, so that in mode 0 matching waits until both the model
 * and a structure are ready. clear() tears down every subscription and the delayed-message
 * handler.
 */
package com.lanbera.neuro.configuration.official.match;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ButtonHitText;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.bean.StructureMatchInfo2Brain;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.data.operate.StructureParse;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.Utils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class OfficialConfigurationMatchPresenter extends RxMvpPresenter<OfficialConfigurationMatchView> {

	public  AppDataManager mDataManager;
	public  OfficialConfigurationOperateHelper mOperateHelper;
	/**
	 * Stays true until the first firstMatch result arrives; while it is true, match() in mode 0
	 * goes to firstMatch instead of fullMatch or levelMatch.
	 */
	public boolean isFirstStructureData=true;
	public boolean isModelPrepared;
	/**
	 * Result of the latest matcher run. It decides whether angle reports (1003) are mapped onto
	 * the local or the received structure, and what refreshUnityMatchResult sends.
	 */
	public boolean isMatchSuccess;
	public boolean isFullMatch;
	/**
	 * Becomes true in sendInquiry. After that, refreshUnityMatchResult no longer queues failed
	 * match results to the device.
	 */
	private boolean isLevelMatchSuccess;
	/**
	 * Becomes true when a structure report has more than one entry. Once true, it lets later
	 * reports and the Unity model-ready event start a match.
	 */
	public boolean isReceiveFirstStructureData=false;


	public int matchMode=0;//0:首次加载(或更新模型)   非0：使用已加载的配置
	public OfficialConfiguration2 localConfiguration;
	public OfficialConfigurationInfo localConfigurationInfo;
	public OfficialConfigurationInfo receiveConfigurationInfo;
	/**
	 * The same instance is stored in mDataManager so other code reaches it; it is replaced on
	 * every getLocalOfficialConfiguration call.
	 */
	public OfficialMatchUtils officialMatchUtils;

	/**
	 * These subscriptions are kept so that clear() can dispose each one that is still active.
	 */
	private Disposable localDisposable;
	private Disposable initDisposable;
	private Disposable dataDisposable;
	private Disposable replyDataDisposable;
	private Disposable cancleMatchDisposable;
	long lastMachSuccessTime;//上一次匹配时间
	//上一次匹配时接收到的机器人结构， 处理多次匹配的情况
	public OfficialConfigurationInfo lastMachReceiveConfigurationInfo;


	/**
	 * Index of the asset that test() feeds in next.
	 */
	private int step = 0;
	/**
	 * Sets up receiveConfigurationInfo through StructureParse with a null body, before any device
	 * report arrives.
	 */
	public OfficialConfigurationMatchPresenter() {
		Timber.i("OfficialConfigurationMatchPresenter");
		mDataManager=AppDataManager.getInstance();
		mOperateHelper= (OfficialConfigurationOperateHelper) mDataManager.getOperateHelper(1);
		receiveConfigurationInfo=new OfficialConfigurationInfo();
		lastMachReceiveConfigurationInfo = new OfficialConfigurationInfo();
		StructureParse.parseConfigurationInfo(receiveConfigurationInfo, null);

	}

	public boolean isBrainConnect(){
		return  mDataManager.isBrainConnect();
	}

	/**
	 * Subscribes only once at a time. When Unity reports action 8, a match that was held back for
	 * the model is started here.
	 */
	public void monitorUnityAction(){
		if(initDisposable==null||initDisposable.isDisposed()){
			initDisposable= UnityInterface.getUnityActionEvent()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Bundle>() {
						@Override
						public void accept(Bundle bundle) throws Exception {
							int action = bundle.getInt("action");
							Timber.i("action = %d",action);
							// 8：模型初始化完成
							if (action == 8) {
								isModelPrepared=true;
								if (getView()!=null)getView().onModelInitFinish();
								// In mode 0 the socket handler skips matching until the model is
								// prepared; this is where that skipped match runs, once a
								// structure has been received.
								if(isReceiveFirstStructureData){
									match();
								}
							}
						}
					});
		}

	}

	/**
	 * In a nonzero mode the cached helper configuration is reused if both parts exist; otherwise,
	 * and always in mode 0, the configuration is loaded by id and initMatch runs when that load
	 * finishes.
	 */
	public void getLocalOfficialConfiguration(int id, int matchMode){
		Timber.i("getLocalOfficialConfiguration     matchMode==" + matchMode);
		this.matchMode=matchMode;
		if (matchMode!=0){
			localConfiguration=mOperateHelper.getOfficialConfiguration();
			localConfigurationInfo=mOperateHelper.getOfficialConfigurationInfo();

			if (localConfiguration ==null || localConfigurationInfo ==null){
				loadOfficialConfiguration( id);
			}else {
				initMatch();
			}
		}else {
			loadOfficialConfiguration( id);
		}

		// The previous OfficialMatchUtils has its handler removed before it is replaced, so
		// callbacks it queued do not run against the new session.
		if (mDataManager.officialMatchUtils!=null){
			mDataManager.officialMatchUtils.removeHandler();
		}
		mDataManager.officialMatchUtils = null;
		officialMatchUtils = new OfficialMatchUtils(localConfiguration,receiveConfigurationInfo,this);
		mDataManager.officialMatchUtils = officialMatchUtils;
		// When OfficialMatchUtils runs this callback, the view moves on to its next screen.
		officialMatchUtils.setRunnable(() -> {
			if(getView()!=null) {
				getView().gotoNext();
			}
		});
	}

	/**
	 * Reads the database row, caches it in the helper, then on the IO thread builds the
	 * configuration info and, if present, loads button hint text. On the main thread it stores the
	 * info and calls initMatch. On error it only hides loading.
	 */
	private void loadOfficialConfiguration(int id){
		Timber.i("loadOfficialConfiguration     localId==" + id);
		add(localDisposable = mDataManager.getOfficialConfigurationById( id)
						.flatMap(new Function<OfficialConfiguration2, ObservableSource<OfficialConfigurationInfo>>() {
							@Override
							public ObservableSource<OfficialConfigurationInfo> apply(OfficialConfiguration2 officialConfiguration2) throws Exception {
								mOperateHelper.setOfficialConfiguration(officialConfiguration2);
								localConfiguration=mOperateHelper.getOfficialConfiguration();
								Timber.i(new Gson().toJson(localConfiguration));
							   return	Observable.create(new ObservableOnSubscribe<OfficialConfigurationInfo>() {
									@Override
									public void subscribe(ObservableEmitter<OfficialConfigurationInfo> emitter) throws Exception {
										OfficialConfigurationInfo configurationInfo = AppDataManager.getOfficialConfigurationInfoFromLocal(localConfiguration);
										// The hint file path is built from the parent directory of
										// app_zip.
										String filePath = Constant.getOfficialPath(new File(localConfiguration.app_zip).getParent())+ "app_zip"+ File.separator+"subtitle/btntitle.json";
										if(new File(filePath).exists()){
											ButtonHitText buttonHitText = AppDataManager.getButtonHitFromLocal(filePath);
											mOperateHelper.setButtonHitText(buttonHitText);
										}
										Timber.tag("官方匹配").d("configurationInfo : " + new Gson().toJson(configurationInfo));
										// A null info is turned into an error, so initMatch is not
										// reached and the error branch hides the loading view.
										if (configurationInfo==null){
											emitter.onError(new Throwable("modelid = "+ localConfiguration.model_id+": ConfigurationInfo == null"));
										}else {
											emitter.onNext(configurationInfo);
											emitter.onComplete();
										}
									}
								});



							}
						})
						.compose(SchedulerTransformer.IO2MainThread())
						.subscribe(configurationInfo -> {
							mOperateHelper.setOfficialConfigurationInfo(configurationInfo);
							localConfigurationInfo=mOperateHelper.getOfficialConfigurationInfo();
							Timber.tag("官方匹配").d("localConfigurationInfo : " + new Gson().toJson(localConfigurationInfo));
							initMatch();
						}, throwable -> {
							Timber.tag("官方匹配").d("hideLoading");
							if (getView()!=null)getView().hideLoading();
						}), 2);
	}


	/**
	 * Returns early when the configuration or its STRUCTURE is missing. With a nonzero mode Unity
	 * loads the existing model XML; with mode 0 Unity is asked to build the 3D model.
	 */
	public void initMatch() {
		if (localConfiguration == null || localConfigurationInfo == null || localConfigurationInfo.STRUCTURE == null) {
			Timber.i("localConfiguration == null localConfigurationInfo == null");
			return;
		}
		Timber.i("Local Configuration structure : %s", UserConfigurationInfo.getModelStructureJson(localConfigurationInfo.STRUCTURE, localConfigurationInfo.SENSOR, localConfigurationInfo.ADAPTER));
		UnityInterface.tellUnityMatchMode(1);
		if (matchMode!=0) {
			if (localConfiguration!=null) {
				UnityInterface.tellUnityMatchEnter(Constant.getOfficialPath("") +localConfiguration.model_xml_path);
			}
		}else {
			UnityInterface.tellUnityCreate3DModel(1);
		}
		// levelMatch runs at once against whatever receiveConfigurationInfo holds, before the
		// device has answered the structure query below.
		levelMatch();
		// Listening starts before the structure query is sent, so the reply to the query is
		// handled by this subscription.
		monitorSocketData();
		mDataManager.commWatchStructureChange((byte) 1);
		mDataManager.commGetConfigurationStructure();//发送查询结构数据
	}

	/**
	 * Subscribes once. There is no observeOn, so this handler runs on whichever thread the socket
	 * event emits on.
	 */
	public void monitorSocketData(){
		Timber.i("monitorSocketData");
		if (dataDisposable==null||dataDisposable.isDisposed()){
			dataDisposable=SocketManager.getSocketReceiveDataEvent()
					.subscribe(new Consumer<ReceiveDataBean>() {
						@Override
						public void accept(ReceiveDataBean receiveDataBean) throws Exception {
							Timber.i("command = %d", receiveDataBean.command);
							switch (receiveDataBean.command){
								// Only entries of type 1 whose mIndex is in the angle map get a
								// posture. For example, angles {3: 45.0} and a type 1 entry with
								// mIndex 3 give one posture with angle 45.0; an entry with mIndex
								// 5 is skipped.
								case 1003:
									byte[] body = receiveDataBean.body;
									Timber.i("onReceive: 获取角度数据! %s", ByteUtils.toHexStringForLog(body));
									Map<Integer, Float> angleMap = StructureParse.parseAngle(body);
									if (angleMap==null||angleMap.size()==0)return;
									StepInfo postureStep = new StepInfo();
									postureStep.executeTime=0f;
									postureStep.delayTime=0f;
									postureStep.POSTURE=new ArrayList<>();
									if (isMatchSuccess){
										// After a successful match the angles go through
										// correctAngleMap and are mapped onto the local structure.
										// Before that, the raw angles are mapped onto the received
										// structure.
										Map<Integer, Float> oldAngleMap = mOperateHelper.correctAngleMap(angleMap);
										Timber.d("oldAngleMap : %s",new Gson().toJson(oldAngleMap));
										for (int i = 0; i < localConfigurationInfo.STRUCTURE.size(); i++) {
											ModelStructureInfo structureInfo = localConfigurationInfo.STRUCTURE.get(i);
											if (structureInfo.type==1&&angleMap.containsKey(structureInfo.mIndex)) {
												Float angle = oldAngleMap.get(structureInfo.mIndex);
												// The key was checked in angleMap but the value is
												// read from the corrected map, so this null check
												// drops indexes that the corrected map does not
												// hold.
												if (angle!=null) {
													ModelPostureInfo postureInfo = new ModelPostureInfo(structureInfo);
													postureInfo.angle=angle;
													postureStep.POSTURE.add(postureInfo);
												}

											}
										}
									}else {
										for (int i = 0; i < receiveConfigurationInfo.STRUCTURE.size(); i++) {
											ModelStructureInfo structureInfo = receiveConfigurationInfo.STRUCTURE.get(i);
											if (structureInfo.type==1&&angleMap.containsKey(structureInfo.mIndex)) {
												Float angle = angleMap.get(structureInfo.mIndex);
												if (angle!=null) {
													ModelPostureInfo postureInfo = new ModelPostureInfo(structureInfo);
													postureInfo.angle=angle;
													postureStep.POSTURE.add(postureInfo);
												}

											}
										}
									}
									UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, postureStep.POSTURE)));

									break;
								case 1001:
									byte[] bodys = receiveDataBean.body;
									StringBuilder builder=new StringBuilder("onReceive: ");
									// Splits the body into 28-byte records for logging only. A
									// 60-byte body logs 2 records, and its last 4 bytes are not
									// logged but are still parsed below.
									for (int i = 0; i < bodys.length/28; i++) {
										byte[] bytes=new byte[28];
										System.arraycopy(bodys, i * 28, bytes, 0, 28);
										builder.append("\n  " + i + " : " + ByteUtils.toHexStringForLog(bytes));
									}
									Timber.i(builder.toString());
									StructureParse.parseConfigurationInfo(receiveConfigurationInfo, bodys);
									// Reports that the throttle rejects end here, before any
									// matching.
									if (!filterMoreNoChangeMachSuccess()){
										Timber.i("多次匹配成功但是数据没有变化");
										return;
									}
									// The first report is accepted only with more than one
									// structure entry; after that, every report that passes the
									// throttle goes on.
									if (isReceiveFirstStructureData||receiveConfigurationInfo.STRUCTURE.size()>1){
										isReceiveFirstStructureData=true;
										//首次加载(或更新模型)且模型未初始化完成，则不进行匹配运算
										if (matchMode==0&&!isModelPrepared){
											Timber.tag("UserMatch").d("Unity模型未初始化完成，则不进行匹配运算");
										}else {
											match();
										}
									}
									break;
								case 104:
									byte[] brainBody = receiveDataBean.body;
									// Bodies shorter than two bytes are ignored. Only state 3
									// shows the prompt dialog.
									if (brainBody!=null&&brainBody.length>=2){
										short brainState = ByteUtils.bytesToShort(brainBody, 0);
										Timber.d("brainState = " + brainState);
										if (brainState==3&&getView()!=null){
											getView().showBrainStatePromptDialog(brainState);
										}
									}

									break;
							}

						}
					}, throwable -> {
						Timber.e(throwable);
					});
		}

	}


	/**
	 * Forwards device reply data to officialMatchUtils on the main thread. It needs
	 * getLocalOfficialConfiguration to have run first, because clear() sets officialMatchUtils to
	 * null.
	 */
	public void monitorReplySocketData(){
		Timber.i("monitorReplySocketData");
		if (replyDataDisposable==null ||replyDataDisposable.isDisposed()){
			replyDataDisposable=	AppDataManager.getBrainReplyData()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(byteMap -> {
						officialMatchUtils.officialProSendData(byteMap,OfficialConfigurationMatchPresenter.this);
					}, new DefaultErrorConsumer());
		}

	}


	/**
	 * Returns false only when the previous call was less than 3000 ms ago and both structure lists
	 * are non-null and the same size; only sizes are compared, not contents. The timestamp is
	 * updated on every call, including rejected ones. Example: after a call at t=8500, a 4-entry
	 * report at t=10000 following a 4-entry one returns false, and a 5-entry report at t=12000
	 * returns true.
	 */
	private boolean filterMoreNoChangeMachSuccess(){
		long currMachTime = System.currentTimeMillis();
		Timber.d("filter currMachTime==" + currMachTime + "   lastMachSuccessTime==" + lastMachSuccessTime + "   lastMachReceiveConfigurationInfo==" + lastMachReceiveConfigurationInfo + "   receiveConfigurationInfo==" + receiveConfigurationInfo);
		boolean filteResult = false;
		if ((currMachTime - lastMachSuccessTime) < 3000 ){
			//间隔时间短（小于3秒），则判断是否存在上次匹配的数据，若没有，表示本次数据可匹配，若存在，则继续比较数据

			if (lastMachReceiveConfigurationInfo == null || receiveConfigurationInfo== null){
				filteResult = true;//上次匹配没有数据，本次数据可用
			}else {
				List<ModelStructureInfo> last = lastMachReceiveConfigurationInfo.STRUCTURE;
				List<ModelStructureInfo> curr = receiveConfigurationInfo.STRUCTURE;
				if (curr != null && last != null && curr.size() == last.size()){
					filteResult = false;//表示两次数据相同，过滤本次数据
				}else {
					filteResult = true;//结构发生变化，本次数据可用
				}
			}
		}else {
			filteResult = true;//间隔时间超过3秒
		}
		//更新上次匹配数据
			lastMachSuccessTime = currMachTime;
		if (lastMachReceiveConfigurationInfo == null){
			lastMachReceiveConfigurationInfo = new OfficialConfigurationInfo();
		}

		// Stores a reference to the current STRUCTURE list, not a copy, for the next comparison.
		if (receiveConfigurationInfo != null)
			lastMachReceiveConfigurationInfo.STRUCTURE = receiveConfigurationInfo.STRUCTURE;
		return filteResult;
	}

	/**
	 * firstMatch is reachable only in mode 0; a nonzero mode goes straight to fullMatch or
	 * levelMatch.
	 */
	public void match(){
		Timber.tag("UserMatch").d("match");
			if (matchMode==0) {
				if (isFirstStructureData) {
					firstMatch();
				} else if (isFullMatch) {
					fullMatch();
				} else {
					levelMatch();
				}
			}else {
				if (isFullMatch) {
					fullMatch();
				} else {
					levelMatch();
				}
			}
	}


	/**
	 * Runs matchBaseStructure on the IO thread. isFirstStructureData is cleared whatever the
	 * result. On failure, three or more structure entries make the user choose a match mode; fewer
	 * entries fall back to levelMatch.
	 */
	public void  firstMatch() {
		Timber.tag("UserMatch").d("firstMatch");
		add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
							emitter.onNext(mOperateHelper.matchBaseStructure(receiveConfigurationInfo));
						})
						.compose(SchedulerTransformer.IO2MainThread())
						.subscribe(isMatch -> {
							isMatchSuccess = isMatch;
							Timber.tag("UserMatch").d("firstMatch : isMatchSuccess = " + isMatchSuccess);
							isFirstStructureData = false;
							if (isMatchSuccess) {
								mDataManager.commSendModelMatchInfo();
								refreshUnityMatchResult();
								if (getView() != null) {
									getView().hideMatchModeChangeDialog();
									getView().onConfigurationMatchSuccess(true);
								}
							}else {
								if (receiveConfigurationInfo!=null&&receiveConfigurationInfo.STRUCTURE!=null
										&&receiveConfigurationInfo.STRUCTURE.size()>=3){
									if (getView()!=null)getView().showMatchModeChangeDialog(true);//结构数量不少于3时显示选择匹配方式
								}else {
									levelMatch();
								}
							}

						}), 2);
	}

	/**
	 * Runs matchBaseStructure2. Whatever the result, it sends match info, refreshes Unity and
	 * sends restoration posture data; only the view callback depends on the result.
	 */
	private void levelMatch() {
		Timber.tag("UserMatch").d("levelMatch");
		add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
							emitter.onNext(mOperateHelper.matchBaseStructure2(receiveConfigurationInfo));
						})
						.compose(SchedulerTransformer.IO2MainThread())
						.subscribe(isMatch -> {
							isMatchSuccess = isMatch;
							Timber.tag("UserMatch").d("levelMatch : isMatchSuccess = " + isMatchSuccess);
							mDataManager.commSendModelMatchInfo();
							refreshUnityMatchResult();
							sendRestorationPostureData();
							if (getView() != null) {
								if (isMatchSuccess) {
									getView().onConfigurationMatchSuccess(false);
								}else {
									getView().hideRestorationDialog();
								}
							}
						}), 2);
	}

	/**
	 * Uses the same matcher as firstMatch but sends no restoration posture. On success the view is
	 * told this is a full match (true).
	 */
	public void fullMatch() {
		Timber.tag("UserMatch").d("fullMatch");
		add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
							emitter.onNext(mOperateHelper.matchBaseStructure(receiveConfigurationInfo));
						})
						.compose(SchedulerTransformer.IO2MainThread())
						.subscribe(isMatch -> {
							isMatchSuccess = isMatch;
							Timber.d("fullMatch : isMatchSuccess = " + isMatchSuccess);
							mDataManager.commSendModelMatchInfo();
							refreshUnityMatchResult();
							if (getView() != null) {
								if (isMatchSuccess) {
									getView().onConfigurationMatchSuccess(true);
								}else {
									getView().hideRestorationDialog();
								}
							}
						}), 2);
	}

	/**
	 * Drops queued failure messages so a late failure result is not sent after success. It changes
	 * the structure-watch argument from 1 to 2 and hands the helper an object rebuilt from
	 * receiveConfigurationInfo's JSON rather than the live instance.
	 */
	public void onMatchSuccess(){
		if (handler!=null)handler.removeCallbacksAndMessages(null);
		mDataManager.commWatchStructureChange((byte) 2);
		mOperateHelper.setNewOfficialConfigurationInfo(JsonTricks.getSimpleObject(receiveConfigurationInfo.toJson(),OfficialConfigurationInfo.class));
	}

	/**
	 * On success, every local structure entry gets matchType 1, the brain state is set to 5, and
	 * Unity gets the model JSON.
	 */
	public void refreshUnityMatchResult(){
		Timber.i("refreshUnityMatchResult");
		if (isMatchSuccess){
			if (localConfigurationInfo.STRUCTURE!=null){
				for (ModelStructureInfo info : localConfigurationInfo.STRUCTURE) {
					info.matchType=1;
				}
			}
			mDataManager.commChangeBrainState((short) 5);
			// Puts MATCH first by replacing the first opening brace: {"STRUCTURE":[...]} becomes {
			// "MATCH":1,"STRUCTURE":[...]}.
			String modelStructureJson = localConfigurationInfo.getModelStructureJson().replaceFirst("\\{", "{ \"MATCH\":" + 1+",");
			Timber.i(modelStructureJson);
			UnityInterface.tellUnityBrainStructure(modelStructureJson);
		}else {
			// On failure, the mismatch result is built from the received structure and the
			// helper's issue list.
			StructureMatchInfo2Brain matchResult2Brain = mOperateHelper.getMatchResult2Brain(receiveConfigurationInfo, mOperateHelper.mIssueModelList);
			if (matchResult2Brain!=null){
				// The result reaches the device through handler after 1500 ms, and onMatchSuccess
				// can cancel it first.
				if (!isLevelMatchSuccess) {//延时发送匹配失败的结果信息
					Message message = Message.obtain();
					message.obj = matchResult2Brain;
					handler.sendMessageDelayed(message, 1500);
				}
				// Besides MATCH 0, the JSON carries the helper's guide index as mIndex. Unity gets
				// it only when not in full-match mode.
				String modelStructureJson = matchResult2Brain.getModelStructureJson().replaceFirst("\\{", "{ \"MATCH\":" + 0+",\"mIndex\":"+mOperateHelper.mGuideIndex + ",");
				Timber.i(modelStructureJson);
				if (!isFullMatch) {
					UnityInterface.tellUnityBrainStructure(modelStructureJson);
				}
			}
		}
	}

	/**
	 * Sends posture data with command 1008 through OfficialMatchUtils.
	 */
	public void sendRestorationPostureData(){
		officialMatchUtils.sendPostureData((short) 1008);
	}
	/**
	 * The flag is set before the inquiry, so failures from then on are no longer queued to the
	 * device.
	 */
	public void sendInquiry() {
		isLevelMatchSuccess=true;
		officialMatchUtils.sendStarInquiry();
	}


	/**
	 * Disposes every live subscription, resets the shared data manager's zip data and matching
	 * flag, hides dialogs, then releases OfficialMatchUtils and the handler. After this the
	 * presenter cannot queue or forward data until it is set up again.
	 */
	public void  clear(){
		if (localDisposable!=null&&!localDisposable.isDisposed())localDisposable.dispose();
		if (initDisposable!=null&&!initDisposable.isDisposed())initDisposable.dispose();
		if (dataDisposable!=null&&!dataDisposable.isDisposed())dataDisposable.dispose();
		if (replyDataDisposable!=null&&!replyDataDisposable.isDisposed())replyDataDisposable.dispose();
		if (cancleMatchDisposable!=null&&!cancleMatchDisposable.isDisposed())cancleMatchDisposable.dispose();
		mDataManager.zip_data=null;
		mDataManager.setMatching(false);
		if (getView()!=null)getView().hintAllDialog();
		if (officialMatchUtils!=null){
			officialMatchUtils.removeHandler();
			officialMatchUtils = null;
			mDataManager.officialMatchUtils=null;
		}
		if (handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}

	}

	/**
	 * Bound to the Looper of the thread that constructs the presenter, so construction needs a
	 * thread with a Looper. isFullMatch is read when the message is delivered, not when it was
	 * queued.
	 */
	Handler handler= new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof StructureMatchInfo2Brain){
				StructureMatchInfo2Brain matchResult2Brain = (StructureMatchInfo2Brain) msg.obj;
				mDataManager.commSendMatchResultInfo(isFullMatch?1:0,mOperateHelper.mGuideIndex,matchResult2Brain);
			}

		}
	};

	/**
	 * Stamps the configuration with the current time and writes it on the IO thread; the update
	 * result and any error are ignored.
	 */
	public void updateAccessTime(){
		if(localConfiguration!=null){
			localConfiguration.last_access_time= System.currentTimeMillis();
			Observable.create((ObservableOnSubscribe<Boolean>) e -> e.onNext(mDataManager.updateOfficialConfigurationOfDataBase(localConfiguration)>0)).subscribeOn(Schedulers.io()).subscribe(aBoolean -> {

			}, throwable -> {
			});
		}
	}

	/**
	 * Exits the match screen when the device's send-data stream emits 20700.
	 */
	public void mointorCancleMatch(){
		cancleMatchDisposable=mDataManager.getBrainSendData().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
			Timber.i("cancleMatchDisposable   integer==" + integer);
			if(integer==20700 && getView() != null) {
				getView().exitMatch();
			}
		}, throwable -> {
			Timber.e(throwable);
		});
	}


	/**
	 * Feeds canned structures from the assets into match(). Steps go 0 → e1, 1 → e2, 2 → the local
	 * info. At the default step, step is reset to 0 and then incremented, so the next call loads
	 * e2, not e1.
	 */
	public void test(){

		try {
			switch (step){
				case 0:
					receiveConfigurationInfo = JsonTricks.getSimpleObject(new String(FileManager.inputStreamToByte(Utils.getApp().getAssets().open("base_structure_e1.json"))), OfficialConfigurationInfo.class);
					Timber.i("step = %d,onReceive: newConfigurationInfo json %s", step, OfficialConfigurationInfo.getModelStructureJson(receiveConfigurationInfo.STRUCTURE, receiveConfigurationInfo.SENSOR, null));
					break;
				case 1:
					receiveConfigurationInfo = JsonTricks.getSimpleObject(new String(FileManager.inputStreamToByte(Utils.getApp().getAssets().open("base_structure_e2.json"))), OfficialConfigurationInfo.class);
					Timber.i("step = %d,onReceive: newConfigurationInfo json %s", step, OfficialConfigurationInfo.getModelStructureJson(receiveConfigurationInfo.STRUCTURE, receiveConfigurationInfo.SENSOR, null));
					break;
				default:
					receiveConfigurationInfo = localConfigurationInfo;
					step=0;
					break;
			}
			step++;
			match();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
