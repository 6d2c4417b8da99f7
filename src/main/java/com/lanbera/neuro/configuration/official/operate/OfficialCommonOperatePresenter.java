/*
 * Presenter for the official configuration operate screen. bindButtons reads the official
 * configuration from the operate helper and derives from it the corrected action list, the
 * multi-step servo actions, the actuator entries and a step map for each direction button. The
 * send methods pass commands to the Brain through AppDataManager. A spline upload counts the
 * replies it expects under a lock. It arms a 10 s timeout on a main-looper handler and listens for
 * reply command 1023 until the count reaches zero. initHandler must run before any upload, because
 * the upload and the reply handler both use mHandler. Structure match results trigger a full stop,
 * and on success a rebind and a fresh upload.
 */
package com.lanbera.neuro.configuration.official.operate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialButtonInfo;
import com.lanbera.neuro.configuration.bean.OfficialConfigurationInfo;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelBaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.OfficialConfigurationOperateHelper;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.device.socket.bean.ReceiveDataBean;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.widget.DirectionOperateLayout;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

public class OfficialCommonOperatePresenter extends RxMvpPresenter<OfficialCommonOperateView> {


  /**
   * Every command to the Brain goes through this shared manager instance.
   */
  public AppDataManager mDataManager = AppDataManager.getInstance();

  /**
   * Created by initHandler and null until then.
   */
  private Handler mHandler;
  //发送舵机样条数据的模式
  private int singleSplineDataSendMode;

  /**
   * 用来保存官方配置信息
   */
  public OfficialConfigurationInfo mConfigurationInfo;
  /**
   * 存储传感器执行器的操作，暂时只有一个磁吸传感器
   */
  private SparseArray<OfficialSensorMapInfo> mSensorOperate;
  /**
   * Keyed by the btnIndex of each direction button (btnType 2); the value is the step map
   * DirectionOperateLayout builds from that button's first action. Stays null if no button yields
   * a map.
   */
  private SparseArray<SparseArray<HashMap<Integer, ModelPostureInfo>>> mStepMapOfDirectionOperate;

  /**
   * Set from the helper's corrected action list; getActionById searches it.
   */
  private List<ActionInfo> mActionList;

  /**
   * Fetched once, when the presenter is built; the cast expects the manager to return the official
   * helper for this argument.
   */
  public OfficialConfigurationOperateHelper mOperateHelper = (OfficialConfigurationOperateHelper) mDataManager.getOperateHelper(
      1);

  /**
   * Listens for spline upload replies; it is disposed and nulled at timeout or when the count
   * reaches zero, so the next upload can subscribe again.
   */
  private Disposable servoSplineDataDisposable;

  /**
   * Filled by getActionList with each servo action (actType 0) that has more than one step.
   */
  public List<ActionInfo> servoList = new ArrayList<>();
  /**
   * Guards servoActionCount, which the upload, the reply callback and the handler all change.
   */
  private ReentrantLock reentrantLock = new ReentrantLock();
  /**
   * Number of spline upload replies still expected.
   */
  private int servoActionCount = 0;
  // 舵机样条动作数据后台发送成功
  private boolean isServoActionDataSendSuccess;

  /**
   * The Brain connection result subscription, disposed in onDestroy.
   */
  private Disposable connectDisposable;
  /**
   * Holds the configuration and supplies the panel fragments, the button list and the opening
   * action id.
   */
  private OfficialPanelBindAdapter mPanelBindAdapter = new OfficialPanelBindAdapter();

  /**
   * Reusing an existing handler drops its pending messages, so a stale timeout cannot fire.
   * Message 1 means a timeout or a failed reply, and message 2 means every reply succeeded.
   */
  public void initHandler() {
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    } else {
      mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          Timber.i("handleMessage  msg.what==%d", msg.what);
          switch (msg.what) {
            // Reached when no reply comes in 10 s, or when the last reply arrives and one of them
            // failed. Both show the timeout toast, stop listening and reset the count, so the next
            // upload starts from zero.
            case 1:
              //发送舵机样条 数据超时
              if (getView() != null) {
                getView().hideLoading();
                getView().showNegativeToast(R.string.cr_custom_sr_action_timeout, "");
              }
              if ((servoSplineDataDisposable != null)
                  && !servoSplineDataDisposable.isDisposed()) {
                servoSplineDataDisposable.dispose();
                servoSplineDataDisposable = null;
              }
              reentrantLock.lock();
              Timber.i("servoActionCount = %d", servoActionCount);
              servoActionCount = 0;
              reentrantLock.unlock();
              break;

            // Sent only by the reply callback once the count hits zero with all replies valid;
            // that callback has already disposed the subscription.
            case 2:
              //舵机样条动作后台返回的数据都为成功
              if (getView() != null) {
                getView().hideLoading();
              }
              reentrantLock.lock();
              servoActionCount = 0;
              reentrantLock.unlock();
              break;

            default:
              break;
          }
        }
      };
    }
  }

  /**
   * Starts watching for structure changes through the manager, then builds all derived state from
   * the current configuration.
   */
  public void initData() {
    mDataManager.commWatchStructureChange((byte) 3);
    bindButtons();
  }

  /**
   * 绑定按钮和（图片，文字）
   */
  private void bindButtons() {
    // Re-read on every call, so a rebind after a match picks up the latest configuration; the
    // adapter receives it before the lists are derived.
    mConfigurationInfo = mOperateHelper.getOfficialConfigurationInfo();
    Timber.tag("官方匹配").d("mConfigurationInfo :" + new Gson().toJson(mConfigurationInfo));
    mPanelBindAdapter.setConfigurationInfo(mConfigurationInfo);

    // Must run before initStepMapOfDirectionOperate, because that step looks actions up in
    // mActionList.
    getActionList();
    initSensorOperate();

    initStepMapOfDirectionOperate();
  }



  /**
   * 根据索引获取ModelStructureInfo
   *
   * @param modelIndex
   * @return
   */
  public ModelStructureInfo getModelById(int modelIndex) {
    // Returns the first structure whose mIndex matches, or null when there is no configuration, no
    // structure list or no match.
    if (mConfigurationInfo == null || mConfigurationInfo.STRUCTURE == null) {
      return null;
    }
    for (int i = 0; i < mConfigurationInfo.STRUCTURE.size(); i++) {
      ModelStructureInfo structureInfo = mConfigurationInfo.STRUCTURE.get(i);
      if (structureInfo.mIndex == modelIndex) {
        return structureInfo;
      }
    }
    return null;
  }

  /**
   * 处理传感器执行器
   */
  private SparseArray<OfficialSensorMapInfo> initSensorOperate() {
    // Only parts of type 6 or 7 get an entry, keyed by mIndex, starting in state 0 with the on and off
    // icons in that order.
    mSensorOperate = new SparseArray<>(1);
    // With no structure list the map stays empty, so releaseAllSensor does nothing.
    if (mConfigurationInfo == null || mConfigurationInfo.STRUCTURE == null) {
      return mSensorOperate;
    }

    for (int i = 0; i < mConfigurationInfo.STRUCTURE.size(); i++) {
      // 遍历所有部件
      ModelStructureInfo structureInfo = mConfigurationInfo.STRUCTURE.get(i);

      // 执行器 部件的操作
      if (structureInfo.type == 6 || structureInfo.type == 7) {
        // 执行器图标列表
        List<Integer> iconList = new ArrayList<>();
        iconList.add(R.drawable.bg_actuator_on);
        iconList.add(R.drawable.bg_actuator_off);
        OfficialSensorMapInfo officialSensorInfo = new OfficialSensorMapInfo(structureInfo.mIndex,
            structureInfo.type, 0, iconList);
        mSensorOperate.put(structureInfo.mIndex, officialSensorInfo);
      }
    }
    return mSensorOperate;
  }

  /**
   * 获取分组对应的面板fragment
   *
   * @param index
   */
  public OfficialPanelBaseFragment getPanelFragment(int index) {
    return mPanelBindAdapter.getPanelFragment(index);
  }

  /**
   * Runs the adapter's opening action; a negative id means there is none. A servo action with one
   * step is sent as a posture, a servo action with more steps runs the uploaded spline by its
   * index, and actType 1 rotates to the first step's posture. Both branches read STEP.get(0), so
   * they expect at least one step.
   */
  public void executeOpeningAction() {
    int actionIndex = mPanelBindAdapter.getOpeningActionId();
    if (actionIndex < 0) {
      return;
    }
    ActionInfo actionInfo = getActionById(actionIndex);
    if (actionInfo != null) {
      Timber.d("executeOpeningAction");
      if (actionInfo.actType == 0) {
        if (actionInfo.STEP.size() == 1) {
          //如果舵机动作只有一步，则执行发送姿态的操作，而不是样条
          sendPostureData(actionInfo.STEP.get(0).POSTURE);
        } else {
          sendExecuteAction(actionInfo.actIndex);
        }
      } else if (actionInfo.actType == 1) {
        sendRotateDate(actionInfo.STEP.get(0).POSTURE);
      }
    }
  }

  /**
   * 遍历方向操作的按钮，创建对应的步骤HashMap
   */
  private void initStepMapOfDirectionOperate() {
    // Only btnType 2 buttons get a map. An empty actArr or any failure while building makes that
    // button throw, and the catch skips it.
    if (mConfigurationInfo == null || mConfigurationInfo.OFFICIALBUTTONS == null) {
      return;
    }
    Timber.i("mConfigurationInfo.OFFICIALBUTTONS==%s",
        JsonTricks.getSimpleString(mConfigurationInfo.OFFICIALBUTTONS));
    for (int i = 0; i < mConfigurationInfo.OFFICIALBUTTONS.size(); i++) {
      OfficialButtonInfo officialButtonInfo = mConfigurationInfo.OFFICIALBUTTONS.get(i);
      if (officialButtonInfo.btnType == 2) {
        try {
          // 取按钮绑定的第一个动作
          ActionInfo actionInfo = getActionById(officialButtonInfo.actArr.get(0).actIndex);

          Timber.e("actionInfo==%s", JsonTricks.getSimpleString(actionInfo));
          SparseArray<HashMap<Integer, ModelPostureInfo>> stepMap = DirectionOperateLayout.createStepMap(actionInfo);
          if (stepMap != null) {
            if (mStepMapOfDirectionOperate == null) {
              // Created lazily, so it stays null when no button yields a map.
              mStepMapOfDirectionOperate = new SparseArray<>(3);
            }
            mStepMapOfDirectionOperate.put(officialButtonInfo.btnIndex,
                stepMap);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    Timber.d("mStepMapOfDirectionOperate : %s",
        new Gson().toJson(mStepMapOfDirectionOperate));
  }

  public SparseArray<HashMap<Integer, ModelPostureInfo>> getStepMapOfDirectionOperate(
      int index) {
    // Returns null when no map was built or when the index has no entry.
    if (mStepMapOfDirectionOperate == null) {
      return null;
    }
    return mStepMapOfDirectionOperate.get(index);
  }

  /**
   * 取出所有的需要操作的动作，舵机动作
   */
  private List<ActionInfo> getActionList() {
    // With no configuration this returns null and leaves mActionList and servoList as they were.
    if (mConfigurationInfo == null) {
      return null;
    }
    mActionList = mOperateHelper.getCorrectActionList(mConfigurationInfo.ACTIONS);
    for (int i = 0; i < mActionList.size(); i++) {
      ActionInfo actionInfo = mActionList.get(i);
      Log.d("OfficialOperate", "getActionList: ");

      // For example, a servo action with 3 steps joins servoList. One with a single step stays
      // out, and executeOpeningAction sends it as a posture.
      if ((actionInfo.actType == 0)
          && actionInfo.STEP != null
          && actionInfo.STEP.size() > 1) {

        // 所有多个步骤的舵机动作(样条)
        servoList.add(actionInfo);

      }

    }
    return mActionList;
  }

  /**
   * 获取面板上所有的按钮信息列表
   *
   * @return
   */
  public SparseArray<OfficialButtonInfo> getAllButtonList() {
    return mPanelBindAdapter.getAllButtonList();
  }

  public List<ActionInfo> getServoSplineActionList() {
    return servoList;
  }

  /**
   * Linear search by actIndex; returns null before the list is built or when no action matches.
   */
  public ActionInfo getActionById(int actionIndex) {
    if (mActionList != null) {
      for (int i = 0; i < mActionList.size(); i++) {
        ActionInfo actionInfo = mActionList.get(i);
        if (actionInfo.actIndex == actionIndex) {
          return actionInfo;
        }
      }
    }
    return null;
  }

  public boolean isBrainConnect() {
    return mDataManager.isBrainConnect();
  }

  /**
   * 发送多步骤 舵机动作数据到Brain
   */
  public void sendServoSplineData(List<ActionInfo> actionList) {
    // In Brain debug mode the upload is skipped entirely, with no loading and no timer.
    if (mDataManager.isBrainDebug) {
      return;
    }

    if (!MatchUtils.checkBrainState(mDataManager, getView())) {
      return;
    }

    int actionCount = actionList.size();
    Timber.i("servoActionCount = %d", actionCount);
    if (actionCount == 0) {
      return;
    }

    //监听Brain返回的发送舵机样条数据结果
    monitorServoSplineData();
    // Subscribing before counting and uploading means no reply is missed. The counts add up:
    // uploads of 3 and then 2 actions wait for 5 replies before message 1 or 2 is sent.
    reentrantLock.lock();
    servoActionCount += actionCount;
    Timber.i("servoActionCount = %d", servoActionCount);
    reentrantLock.unlock();
    //单个样条数据发送模式
    singleSplineDataSendMode = 2;

    // Starts true; each reply ANDs its own result into it.
    isServoActionDataSendSuccess = true;

    // The 10 s message 1 is the timeout; each reply that leaves the count above zero restarts it.
    if (getView() != null) {
      getView().showLoading("");
    }
    // 启动一个10s倒计时
    mHandler.sendEmptyMessageDelayed(1, 10000);
    //发送单条 动作
    mDataManager.commUploadAllServoSplineData(actionList);
  }

  /**
   * 向Brain发送Steering数据
   */
  public void sendSteeringData(int view, int action, double reviseAngle,
      SparseArray<HashMap<Integer, ModelPostureInfo>> map) {
    // Passes the view, action, correction angle and step map on unchanged.
    mDataManager.commSendSteeringOperateData(view, action, reviseAngle, map);

  }

  /**
   * 向Brain发送空间姿态 数据
   */
  public void sendPostureData(List<ModelPostureInfo> postureList) {
    mDataManager.commServoToPosture(postureList);
  }

  /**
   * 向Brain发送执行的动作
   *
   * @param actionIndex
   */
  public boolean sendExecuteAction(int actionIndex) {
    // Returns whatever the manager reports for the execute request.
    return mDataManager.commExecuteServoSplineActionById(actionIndex);
  }

  public void sendRotateDate(List<ModelPostureInfo> postureList) {
    mDataManager.commRotateToPosture(postureList);
  }

  /**
   * 将执行器控制数据发送到Brain
   *
   * @param executorIndex
   * @param excutorType
   * @param open
   * @return
   */
  public boolean sendExecutorControlData(int executorIndex, int excutorType, byte open) {
    return mDataManager.commExecutorControl(executorIndex, excutorType, open);
  }

  public void sendFullStop() {
    Timber.d("sendFullStop");
    // A stop from the user passes true; stops after a structure match pass false.
    sendFullStop(true);
  }

  public void sendFullStop(boolean isUserPlay) {
    Log.i("OfficialOperate", "sendFullStop isLock :" + isUserPlay);
    // The stop is sent only while the Brain is connected; otherwise nothing happens.
    if (mDataManager.isBrainConnect()) {

      mDataManager.commFullStop(isUserPlay, 0);


    }

  }

  /**
   * 监听发送多步骤舵机动作数据 后的结果
   */
  public void monitorServoSplineData() {

    // Subscribes only when there is no live listener, so repeated uploads share one.
    if (servoSplineDataDisposable == null
        || servoSplineDataDisposable.isDisposed()) {

      servoSplineDataDisposable = SocketManager
          .getSocketReceiveDataEvent()
          .subscribe(new Consumer<ReceiveDataBean>() {
            @Override
            public void accept(final ReceiveDataBean receiveDataBean)
                throws Exception {
              Log.d("monitorSocketData","command = "+receiveDataBean.command);
              // Each event is handed to the main thread before the counting runs.
              Observable.just(receiveDataBean.command)
                  .subscribeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<Short>() {
                    @Override
                    public void accept(Short command)
                        throws Exception {
                      // Only command 1023 is a spline upload reply; all other commands are
                      // ignored.
                      if (command == 1023) {
                        //样条 数据发送结果反馈
                        boolean isDataSplineValid = receiveDataBean.body.length <= 0
                            || receiveDataBean.body[0] != 0;
                        // The mode is 2 only after sendServoSplineData has set it. An empty body
                        // counts as valid, while a first byte of 0 marks a failure. For example,
                        // body {0} makes the overall flag false, so the final message is 1.
                        if (singleSplineDataSendMode == 2) {

                          isServoActionDataSendSuccess &= isDataSplineValid;

                          reentrantLock.lock();
                          servoActionCount--;
                          Log.d("monitorSocketData","servoActionCount = "+servoActionCount);
                          reentrantLock.unlock();
                          // Drops the pending timeout, and any other pending message, before
                          // deciding what to send next.
                          mHandler.removeCallbacksAndMessages(null);
                          // For example, with a count of 3 the first reply leaves 2 and rearms the
                          // 10 s timer. The third reply leaves 0 and sends message 2 if every
                          // reply was valid.
                          if (servoActionCount == 0) {
                            if (isServoActionDataSendSuccess) {
                              mHandler.sendEmptyMessage(2);
                            } else {
                              mHandler.sendEmptyMessage(1);
                            }

                            //停止监听发送舵机样条数据结果
                            if ((servoSplineDataDisposable != null)
                                && !servoSplineDataDisposable
                                .isDisposed()) {
                              servoSplineDataDisposable.dispose();
                              servoSplineDataDisposable = null;
                            }

                          } else {
                            // 启动一个10s倒计时
                            mHandler.sendEmptyMessageDelayed(1, 10000);
                          }
                        }

                      }
                    }
                  });


            }
          });

      add(servoSplineDataDisposable, 2);
    }
  }

  /**
   * 监听Brain连接的结果
   */
  public void mointorBrainConnect() {
    // Only the values 20500 and 20600 are acted on; 20600 closes the operate view, and errors are
    // only logged.
    if (connectDisposable == null || connectDisposable.isDisposed()) {
      connectDisposable = mDataManager
          .getBrainSendData()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
              if (integer == 20500) {
                // 匹配成功，无需处理
              } else if (integer == 20600) {
                // 匹配失败
                if (getView() != null) {
                  getView().exitCommonOperateView();
                }

              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              Timber.e(throwable);
            }
          });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only the connection subscription is disposed here; the socket listeners were passed to add.
    if (connectDisposable != null && !connectDisposable.isDisposed()) {
      connectDisposable.dispose();
    }
  }


  /**
   * 监听官方匹配的结果
   */
  Disposable configurationStructDisposable;

  /**
   * A result of 1 sends a full stop and then, on the main thread, rebuilds the bindings, lets the
   * view prepare its command list and uploads the spline actions again. Any other value sends the
   * stop after 30 ms and tells the view to stop executing. In both cases the stop or its timer is
   * started before the main-thread handling.
   */
  public void monitorConfigurationStruct() {
    Timber.i("monitorConfigurationStruct");
    if (configurationStructDisposable == null
        || configurationStructDisposable.isDisposed()) {
      configurationStructDisposable = SocketManager
          .getStructureMatchResultEvent()
          .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(
                final Integer aBoolean) throws Exception {
              Timber.i("monitorConfigurationStruct = %d", aBoolean);

              //官方匹配
              Observable
                  .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(
                        ObservableEmitter<Integer> emitter)
                        throws Exception {
                      //官方匹配是否成功
                      if (aBoolean == 1) {
                        sendFullStop(false);
                        emitter.onNext(1);
                      } else {
                        // 延时30ms后发送停止
                        Observable.timer(30, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                          @Override
                          public void accept(Long aLong) throws Exception {
                            sendFullStop(false);
                          }
                        });
                        emitter.onNext(0);
                      }
                    }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(
                        Integer matchState)
                        throws Exception {
                      if (getView() == null) {
                        return;
                      }
                      // The emitter sends only 1 or 0, so these two cases cover every value.
                      switch (matchState) {
                        case 1:
                          //重新创建官方配置信息和按钮列表
                          bindButtons();
                          if (getView() != null) {
                            getView().preButtonCommandList();
                          }
                          // The upload follows bindButtons so it uses the action lists built from
                          // the new configuration.
                          sendServoSplineData(getServoSplineActionList());
                          break;
                        case 0:

                          if (getView() != null) {
                            getView().stopExecuteAll();
                          }
                          break;

                      }

                    }
                  });

            }
          }, new DefaultErrorConsumer());
      add(configurationStructDisposable, 2);
    }
  }

  /**
   * Only type 7 entries are released: each is set back to state 0 and sent a control byte of 0.
   * Type 6 entries are left as they are.
   */
  public void releaseAllSensor() {
    if (mSensorOperate != null && mSensorOperate.size() > 0) {
      for (int i = 0; i < mSensorOperate.size(); i++) {
        OfficialSensorMapInfo info = mSensorOperate.valueAt(i);
        if (info.modelType == 7) {
          info.state = 0;
          sendExecutorControlData(info.modelIndex, info.modelType, (byte) 0);
        }
      }
    }
  }
}
