/*
 * Runs device discovery and the TCP connection to a chosen brain device for a search-and-connect
 * screen. Discovery replies reach the inner search listener, which parses each one as JSON into
 * the shared device list. connectInit stores the chosen device, subscribes to socket state and
 * version events, and then starts connecting. A main-looper Handler holds every timer: a 5-second
 * connect timeout, a 1-second failure delay with up to two retries 2 seconds apart, a 120-second
 * confirmation timeout and a 5-second success fallback. Most failure paths end in onConnectFailed,
 * which restarts the search.
 */
package com.lanbera.neuro.device.newconnect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.connect.BrainSearchManager;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.NetworkUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.nio.charset.Charset;
import java.util.List;

import timber.log.Timber;

/**
 * Listens for network status so that, once getNetworkStatusAfterConnect or socket state 4
 * registers it, a later network change can restart the search or refresh the list.
 */
public class BrainSearchConnectPresenter extends RxMvpPresenter<BrainSearchConnectView> implements NetworkUtils.OnNetworkStatusChangedListener {
    public AppDataManager mDataManager = AppDataManager.getInstance();

    private SocketManager mSocketManager = SocketManager.getInstance();
    public DeviceInfo mDeviceInfo;
    /**
     * Supplied through setDeviceList and not created here. It is cleared on each search start or
     * stop and filled by MySearchListener, up to 10 entries.
     */
    private List<DeviceInfo> mDeviceList;
    private BrainSearchManager searchManager;
    /**
     * Retries used in the current attempt. connectBrain and socket state 1 reset it, and a failure
     * message that finds it at 2 ends the attempt.
     */
    private int connectFailCount = 0;
    /**
     * Set to 0 by connectBrain, to 1 when the first failure is a plain connect failure (state 2),
     * and to 2 on state 4. It chooses the final failure toast.
     */
    private int connectFailType;
    private Disposable socketStateDisposable;
    Disposable brainSendDataDisposable, disposable;
    /**
     * what codes for mHandler, with delays set where each is sent: STOP after 5 s, FAILED after 1
     * s, CONFIRM_TIMEOUT after 120 s, SUCCESS after 5 s.
     */
    public static final int MSG_CONNECT_STOP = 0x0002;
    public static final int MSG_CONNECT_FAILED = 0x0003;
    public static final int MSG_CONFIRM_TIMEOUT = 0X0004;
    public static final int MSG_CONNECT_SUCCESS = 0X0005;

    public boolean isBrainConnect() {
        return mSocketManager != null && mSocketManager.isConnect();
    }


    /**
     * Runs on the main thread, so its timers and retry runnables can touch the view directly.
     * Every socket state event clears all of its pending work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Timber.i("handleMessage   msg.what==" + msg.what);
            switch (msg.what) {
                case MSG_CONNECT_STOP:
                    Timber.i("连接超时");
                    if (getView() != null) {
                        getView().showNegativeToast(R.string.cr_tcp_connect_timeout, "");
                    }
                    onConnectFailed();
                    getNetworkStatusAfterConnect();
                    break;
                case MSG_CONNECT_FAILED:
                    Timber.i("connectFailCount = " + connectFailCount);
                    // Example: the first failure finds count 0, so it retries and count becomes 1.
                    // The second failure retries and count becomes 2. The third failure lands
                    // here, so an attempt is one try plus two retries.
                    if (connectFailCount >= 2) {
                        connectFailCount = 0;
                        // Drops any queued failure or timeout so that a stale message cannot
                        // restart the flow after the failure has been reported.
                        mHandler.removeMessages(MSG_CONNECT_FAILED);
                        mHandler.removeMessages(MSG_CONNECT_STOP);
                        if (getView() != null) {
                            // fail type 2: the brain dropped an established connection
                            if (connectFailType != 2) {
                                if (getView() != null) {
                                    getView().showNegativeToast(R.string.cr_tcp_connect_fail, "");
                                }
                            } else {
                                if (getView() != null) {
                                    getView().showNegativeToast(R.string.cr_tcp_brain_disconnect, "");
                                }
                            }
                            onConnectFailed();
                        }
                    } else {
                        connectFailCount++;
                        if (mHandler == null) {
                            return;
                        }
                        Timber.i( "connectSocket ip ");
                        // Runs after 2 seconds and reads mDeviceInfo only when it runs, skipping
                        // the retry if it is null then.
                        mHandler.postDelayed(() -> {
                            if (mDeviceInfo != null) {
                                connectSocket(mDeviceInfo.getIp(), "" + mDeviceInfo.getPort());
                            }
                        }, 2000);
                    }
                    // Runs on both branches, so every counted failure also registers for network
                    // changes.
                    getNetworkStatusAfterConnect();
                    break;
                case MSG_CONFIRM_TIMEOUT:
                    // No version reply cancelled the confirmation timeout, so the socket is closed
                    // and the dialog hidden. Unlike the other failures, the search is not
                    // restarted here.
                    stopConnectBrain();
                    if (getView() != null) {
                        getView().hintConfirmConnectDialog();
                        getView().showNegativeToast(R.string.cr_connect_failed, "");
                    }
                    break;
                case MSG_CONNECT_SUCCESS:
                    if (getView() != null) {
                        getView().onConnectSuccess();
                    }
                    break;
            }
        }
    };

    /**
     * Shared end of most failure paths. It hides the main activity's loading indicator even with
     * no view attached, notifies the view, then restarts discovery, which clears mDeviceList.
     */
    private void onConnectFailed() {
        mDataManager.getMainActivity().hideLoading();
        if (getView() != null) {
            getView().onConnectFailed();
        }
        startSearch();
    }

    public void setDeviceList(List<DeviceInfo> data) {
        mDeviceList = data;
    }

    /**
     * setDeviceList must come first, since the list is cleared without a null check. The searcher
     * is created once and reused, but a fresh listener is set on every call.
     */
    public void startSearch() {
        mDeviceList.clear();
        notifyDataSetChanged();
        if (searchManager == null) {
            searchManager = new BrainSearchManager();
        }
        searchManager.setListener(new MySearchListener());
        Timber.i("startSearch ");
        searchManager.startSearch();
    }

    /**
     * Does nothing, and leaves the list as it is, when no search was ever started.
     */
    public void stopSearch() {
        if (searchManager == null)
            return;
        mDeviceList.clear();
        searchManager.stopSearch();
    }

    public boolean isSearching() {
        if (searchManager == null) {
            return false;
        }
        return searchManager.isSearching();
    }

    /**
     * Subscribes to socket state, replacing any live subscription, and to version events, then
     * starts the attempt.
     */
    public void connectInit(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        monitorBrainState(true);
        monitorBrainCheckVersion();
        connectBrain();
    }

    public void stopConnectBrain() {
        if (mSocketManager != null) {
            mSocketManager.disConnect();
        }
    }

    /**
     * Starts one attempt: the socket connect runs after 500 ms, and MSG_CONNECT_STOP fires after 5
     * s unless a socket state event clears it first.
     */
    public void connectBrain() {
        Timber.i("connectBrain");
        if (mDeviceInfo == null) {
            if (getView() != null) {
                getView().showPositiveToast(R.string.cr_tcp_connect_fail, "");
                onConnectFailed();
            }
            return;
        }
        Timber.i( "当前 WifiConnectionInfo ： %s", NetworkUtils.getWifiConnectionInfo());

        // Fresh counters for each attempt, so the retries and the final toast reflect only this
        // attempt.
        connectFailCount = 0;
        connectFailType = 0;
        Timber.i("直连");
        mHandler.postDelayed(() -> {
            if (mDeviceInfo != null) {
                connectSocket(mDeviceInfo.getIp(), "" + mDeviceInfo.getPort());
            }
        }, 500);
        if (getView() != null) {
            getView().showLoading("");
        }
        // Removes any earlier timeout so that a repeated call leaves only one pending 5-second
        // timeout.
        mHandler.removeMessages(MSG_CONNECT_STOP);
        Timber.i( "开始连接");
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_STOP, 5 * 1000);
    }

    /**
     * After registering, the next network change decides what follows: Wi-Fi restarts the search,
     * and any other type refreshes the list.
     */
    public void getNetworkStatusAfterConnect() {
        Timber.i("getNetworkStatusAfterConnect");
        registerNetworkStatusChangedListener();
        mDataManager.checkNetworkIsAvailable();
    }

    /**
     * Saves the chosen device before opening the socket, on the first try and on every retry.
     */
    private void connectSocket(String ip, String port) {
        mDataManager.saveDeviceInfo(mDeviceInfo);
        mSocketManager.initSocketConnection(ip, port);
        mSocketManager.connect();
    }

    public void registerNetworkStatusChangedListener() {
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    public void unregisterNetworkStatusChangedListener() {
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }


    @Override
    public void onDisconnected() {
        Timber.i("NetworkUtils onDisconnected");
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        if (getView() != null) {
            getView().notifyDataSetChanged();
        }
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Timber.i("NetworkUtils onConnected networkType : %s", networkType.toString());
        // Joining Wi-Fi is handled as a failed connection: loading is hidden and discovery starts
        // again.
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            onConnectFailed();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Subscribes only when no live subscription exists. A value of 2 cancels the 5-second success
     * fallback and reports success at once.
     */
    public void monitorBrainSendData() {
        if (brainSendDataDisposable == null || brainSendDataDisposable.isDisposed()) {
            add(brainSendDataDisposable = mDataManager.getBrainSendData().subscribeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                Timber.i( "BRAINCONNECTSUCCESSONNEXT==" + integer + "    getView()==" + getView());
                if (integer == 2) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CONNECT_SUCCESS);
                    }
                    if (getView() != null) {
                        getView().onConnectSuccess();
                    }
                }
            }, Timber::e), 2);
        }
    }

    private void monitorBrainCheckVersion() {
        if (disposable == null || disposable.isDisposed()) {
            // A version reply ends the waiting phase by cancelling both the 120-second
            // confirmation timeout and the 5-second success fallback. A cType of 2 then reports
            // failure instead of checking the network.
            add(disposable = AppDataManager.getBrainVersion().observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                if (getView() != null) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CONFIRM_TIMEOUT);
                        mHandler.removeMessages(MSG_CONNECT_SUCCESS);
                    }
                    // cType 2: the brain is busy and refuses the connection
                    if (data.getcType() != 2) {
                        getView().hintConfirmConnectDialog();
                        getNetworkStatusAfterConnect();
                    } else {
                        getView().showNegativeToast(R.string.cr_connect_failed, "");
                        getView().hintConfirmConnectDialog();
                    }
                }
            }, Timber::e), 2);
        }
    }

    /**
     * false only drops the subscription. true replaces any live one, so at most one socket state
     * observer is active.
     */
    private void monitorBrainState(boolean isForeground) {
        if (!isForeground) {
            if ((socketStateDisposable != null) && (!socketStateDisposable.isDisposed())) {
                socketStateDisposable.dispose();
            }
            socketStateDisposable = null;
            return;
        }
        if ((socketStateDisposable != null) && (!socketStateDisposable.isDisposed())) {
            socketStateDisposable.dispose();
        }
        add(socketStateDisposable = mSocketManager.getSocketStateChangeEvent().observeOn(AndroidSchedulers.mainThread()).subscribe((Integer integer) -> {
            // Each state event replaces earlier timers. For example, state 1 cancels the 5 s
            // MSG_CONNECT_STOP and any pending connect runnable before scheduling its next step.
            mHandler.removeCallbacksAndMessages(null);
            switch (integer) {
                case 1:
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                    Timber.i("connectFailCount = %d   mDeviceInfo=%s" , connectFailCount, String.valueOf(mDeviceInfo));
                    connectFailCount = 0;
                    // With invite 1, the code shows the dialog and waits up to 120 s for
                    // confirmation. Otherwise success is reported after 5 s unless something
                    // cancels it first.
                    if (mDeviceInfo != null && mDeviceInfo.invite == 1) {
                        mHandler.sendEmptyMessageDelayed(MSG_CONFIRM_TIMEOUT, 120 * 1000);
                        if (getView() != null) {
                            getView().showConfirmConnectDialog(mDeviceInfo);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_SUCCESS, 5 * 1000);
                    }
                    break;
                case 2:
                    // Only the first failure of an attempt sets the type, so a type 2 recorded
                    // earlier in the attempt is kept.
                    if (connectFailCount == 0) {
                        connectFailType = 1;
                    }
                    // The 1-second delay lets a following state event cancel this failure before
                    // it is counted.
                    mHandler.sendEmptyMessageDelayed(MSG_CONNECT_FAILED, 1000);
                    break;
                case 3:
                    onConnectFailed();
                    break;
                case 4:
                    registerNetworkStatusChangedListener();
                    connectFailType = 2;
                    mHandler.sendEmptyMessageDelayed(MSG_CONNECT_FAILED, 1000);
                    break;
                case 6:
                    if (getView() != null) {
                        // The toast appears only when the brain state is 5, but onConnectFailed
                        // runs in either case while a view is attached.
                        if (mDataManager.getBrainState() == 5) {
                            getView().showNegativeToast(R.string.cr_tcp_disconnect_already, "");
                        }
                        onConnectFailed();
                    }
                    break;
            }
        }, (Throwable t) -> {
            Timber.i( t.toString());
        }), 2);
    }

    /**
     * Clears all pending timers and retries so that none of them fire after the view is gone.
     */
    @Override
    protected void onHostDestroyView() {
        Timber.i("onHostDestroyView");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onHostDestroyView();
    }

    public class MySearchListener implements BrainSearchManager.DeviceSearchListener {
        @Override
        public void onSearchStart() {
            mDeviceList.clear();
        }

        @Override
        public void onSearchFinish() {
            Timber.i( "BrainSearchManager onSearchFinish");
        }

        @Override
        public boolean parseUserReceiveData(int command, byte[] buf) {
            try {
                // Decodes the reply bytes with the platform default charset before parsing them as
                // JSON.
                String json = new String(buf, Charset.defaultCharset());
                Timber.i(  "parseUserReceiveData   json%s==", json);
                DeviceInfo deviceInfo = JsonTricks.getSimpleObject(json, DeviceInfo.class);
                // Locks on this listener instance, which startSearch replaces on each call.
                synchronized (this) {
                    for (int i = 0; i < mDeviceList.size(); i++) {
                        DeviceInfo device = mDeviceList.get(i);
                        if (device.getIp().equals(deviceInfo.getIp())) {
                            device.brain_state = deviceInfo.brain_state;
                            return false;
                        }
                    }
                    if (mDeviceList.size() < 10) {
                        // The add and the view refresh are posted to the main thread, so the list
                        // is changed there rather than on the caller's thread.
                        Observable.just("").subscribeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
                            mDeviceList.add(deviceInfo);
                            if (getView() != null) {
                                getView().notifyDataSetChanged();
                            }
                        }, (Throwable e) -> Timber.e(e));
                        return true;
                    }
                    return false;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public String packUserSearchData(int command) {
            // Ignores the command and returns the same empty string for every command.
            return "";
        }
    }
}
