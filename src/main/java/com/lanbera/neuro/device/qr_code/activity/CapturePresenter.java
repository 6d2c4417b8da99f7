/*
 * Turns socket-state events into the user-facing steps of connecting to a device over Wi-Fi: it
 * checks the Wi-Fi link, opens the socket, retries after failures and reports success, timeout or
 * failure to the view. Network callbacks, socket-state events and data streams all feed one
 * main-thread Handler, whose numbered messages (1 to 4) drive the outcome; delayed messages act as
 * timeouts and retries. connectInit must run first to store the device and subscribe to socket
 * events. mHandler must exist (initHandler, or connectBrain with a view attached) before those
 * events arrive. Every outcome ends in getNetworkStatusAfterConnect.
 */
package com.lanbera.neuro.device.qr_code.activity;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.utils.NetworkUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class CapturePresenter extends RxMvpPresenter<CaptureView> implements NetworkUtils.OnNetworkStatusChangedListener {


    /**
     * Target device for every connect attempt. Delayed connect callbacks re-read it and do nothing
     * when it has been cleared, as onDisconnected does.
     */
    public DeviceInfo mDeviceInfo;
    public AppDataManager mDataManager = AppDataManager.getInstance();
    private SocketManager mSocketManager = SocketManager.getInstance();

    /**
     * Failures handled so far in the current attempt. connectBrain resets it, and so do a socket
     * success event and giving up in message 3.
     */
    private int connectFailCount = 0;

    Disposable disposable;
    Disposable brainSendDataDisposable;
    private Handler mHandler;
    private Disposable socketStateDisposable;
    /**
     * Picks the give-up toast: 0 after connectBrain resets it, 1 when the first failure was a
     * plain connect failure, 2 when the socket reported a disconnect.
     */
    private int connectFailType;

    public boolean isBrainConnect() {
        return (mSocketManager != null && mSocketManager.isConnect());
    }

    /**
     * Bound to the main looper, so every view call and counter update below runs on the UI thread.
     * The switch values are the message codes sent elsewhere in this class.
     */
    public void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Wi-Fi link failure: report it, mark the connection failed, then recheck the
                    // network.
                    case 1:
                        //连接失败，脑机网络未连接 WiFi
                        if (getView() != null) {
                            getView().showNegativeToast(R.string.brain_connect_wifi_fail, "");
                            getView().connectFailed();
                        }
                        getNetworkStatusAfterConnect();
                        break;
                    // Timeout. connectBrain schedules it at 30 s, and at 5 s once a socket connect
                    // is posted; any socket state event cancels it.
                    case 2:
                        Timber.i("getView()==" + getView());
                        if (getView() != null) {
                            getView().showNegativeToast(R.string.cr_tcp_connect_timeout, "");
                            getView().hideLoading();
                            getView().connectFailed();
                        }
                        getNetworkStatusAfterConnect();
                        break;
                    case 3://tcp连接失败被动触发
                        Timber.d("connectFailCount = " + connectFailCount);
                        // Gives up on the third failure in a row. Example: count 0 leads to a
                        // retry with count 1, count 1 leads to a retry with count 2, and count 2
                        // shows the toast and resets to 0. Removing messages 3 and 2 keeps a
                        // pending timeout from reporting the same failure again.
                        if (connectFailCount >= 2) {
                            connectFailCount = 0;
                            mHandler.removeMessages(3);
                            mHandler.removeMessages(2);
                            if (getView() != null) {
                                if (connectFailType != 2) {
                                    Timber.i("连接失败1111111111");
                                    getView().showNegativeToast(R.string.cr_tcp_connect_fail, "");
                                } else {
                                    getView().showNegativeToast(R.string.cr_tcp_brain_disconnect, "");
                                }
                                getView().connectFailed();
                            }
                        } else {
                            connectFailCount++;
                            if (mHandler == null) return;
                            //再次尝试连接 connect ip
                            Timber.d("connectSocket ip ");
                            // Retries after 2 s with the stored device. If mDeviceInfo was cleared
                            // in the meantime, nothing happens.
                            mHandler.postDelayed(() -> {
                                if (mDeviceInfo != null) {
                                    connectSocket(mDeviceInfo.getIp(), mDeviceInfo.getPort() + "");
                                }
                            }, 2000);

                        }
                        getNetworkStatusAfterConnect();
                        break;
                    // Fallback success, fired 5 s after a socket success event unless
                    // monitorBrainCheckVersion or monitorBrainSendData has already removed it.
                    case 4://连接成功
                        if (getView() != null) {
                            getView().connectSuccess();
                        }
                        //连接成功!网络可能不可用，查看网络是否可用
                        getNetworkStatusAfterConnect();
                        break;
                    default:
                        break;
                }

            }
        };

    }

    /**
     * Subscribes only when no live subscription exists, so repeated calls never stack handlers.
     * The first version reply after connecting cancels the fallback message 4 and only hides the
     * loading indicator.
     */
    public void monitorBrainCheckVersion() {
        if (disposable == null
                || disposable.isDisposed()) {
            add(disposable = AppDataManager.getBrainVersion()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(brainVersionJsonData -> {
                        if (mHandler != null) {
                            mHandler.removeMessages(4);
                        }
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }, throwable -> Timber.e(throwable)), 2);
        }
    }

    /**
     * With one live subscription, message id 2 from the device confirms the connection at once: it
     * cancels fallback message 4 and reports success directly.
     */
    public void monitorBrainSendData() {
        if (brainSendDataDisposable == null
                || brainSendDataDisposable.isDisposed()) {
            add(brainSendDataDisposable = mDataManager.getBrainSendData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(msg_id -> {
                        if (msg_id == 2) {
                            if (mHandler != null) {
                                mHandler.removeMessages(4);
                            }
                            if (getView() != null) {
                                getView().connectSuccess();
                            }
                            getNetworkStatusAfterConnect();
                        }
                    }), 2);
        }
    }

    /**
     * Stores the device and (re)subscribes to socket state events. It must run before
     * connectBrain, which fails straight away when mDeviceInfo is null.
     */
    public void connectInit(DeviceInfo deviceInfo) {
        Timber.d("connectInit %s", new Gson().toJson(deviceInfo));
        mDeviceInfo = deviceInfo;
        monitorBrainState(true);
    }

    public void stopConnectBrain() {
        if (mSocketManager != null) {
            mSocketManager.disConnect();
        }
    }

    /**
     * Drops any open socket first so the next attempt starts from a fresh connection.
     */
    public void startConnectBrain() {
        Timber.d("startConnectBrain");
        if (mSocketManager.isConnect()) {
            mSocketManager.disConnect();
        }
        connectBrain();
    }

    /**
     * Starts an attempt. A 30 s timeout covers the case where the user must first switch Wi-Fi by
     * hand, and it is shortened to 5 s once the phone is already on the device network.
     */
    public void connectBrain() {
        Timber.i("connectBrain");
        if (mDeviceInfo == null) {
            if (getView() != null) {
                Timber.i("连接失败2222222222");
                getView().showPositiveToast(R.string.cr_tcp_connect_fail, "");
            }
            return;
        }
        if (getView() != null) {
            getView().showLoading("");
            if (mHandler == null) {
                initHandler();
            }
            Timber.i("30秒开始");
            mHandler.removeMessages(2);
            //30s 无响应则连接超时
            mHandler.sendEmptyMessageDelayed(2, 30000);
        }

        //连接WiFi
        Timber.i("当前 WifiConnectionInfo ： %s", String.valueOf(NetworkUtils.getWifiConnectionInfo()));
        // Resetting here gives each user-started attempt its own three-failure budget and default
        // toast.
        connectFailCount = 0;
        connectFailType = 0;
        // WifiInfo reports the SSID wrapped in quotes, so the quotes are stripped before comparing
        // with the trimmed device SSID. Example: "\"abc\"" becomes "abc", which matches a stored "
        // abc".
        if (NetworkUtils.getWifiConnectionInfo() != null
                && NetworkUtils.getWifiConnectionInfo().getSSID() != null
                && NetworkUtils.getWifiConnectionInfo().getSSID()
                .replace("\"", "").equals(mDeviceInfo.getSsid().trim())) {
            Timber.i("当前wifi直连");
            // The connect runs after a 500 ms delay and the 30 s timeout is swapped for a 5 s one.
            // Any socket event then clears both through removeCallbacksAndMessages.
            mHandler.postDelayed(() -> {
                if (mDeviceInfo != null) {
                    connectSocket(mDeviceInfo.getIp(), mDeviceInfo.getPort() + "");
                }
            }, 500);
            mHandler.removeMessages(2);
            Timber.i("5秒开始");
            //5s 无响应则连接超时
            mHandler.sendEmptyMessageDelayed(2, 5000);
        } else {
            // On another network the loading indicator is hidden and the view is handed the SSID
            // and password so the user can switch. onConnected resumes once the matching Wi-Fi
            // comes up.
            Timber.i("切换wifi ssid = %s",
                    mDeviceInfo.getSsid());
            if (getView() != null) {
                getView().hideLoading();
                getView().showAndroidQWifiSetDialog(mDeviceInfo.getSsid(), mDeviceInfo.getPassword());
            }
        }
    }

    /**
     * Registers for network changes and asks the data manager to check whether the network is
     * usable. It is called after every outcome, because a device Wi-Fi may have no internet.
     */
    public void getNetworkStatusAfterConnect() {
        Timber.d("getNetworkStatusAfterConnect");
        registerNetworkStatusChangedListener();
        mDataManager.checkNetworkIsAvailable();
    }


    /**
     * Saves the device before opening the socket. initSocketConnection must precede connect so the
     * socket has its address.
     */
    private void connectSocket(String ip, String port) {
        mDataManager.saveDeviceInfo(mDeviceInfo);
        mSocketManager.initSocketConnection(ip, port);
        mSocketManager.connect();
    }

    public void registerNetworkStatusChangedListener() {
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    @Override
    public void onDisconnected() {
        Timber.d("NetworkUtils onDisconnected");
        if (NetworkUtils.getWifiEnabled()) {
            Timber.d("stopConnectBrain");
            mDeviceInfo = null;
        } else {
            if (getView() != null) {
                getView().checkWifiEnabled();
            }
        }
    }

    /**
     * Resumes the attempt when the phone joins the device Wi-Fi, for example after the switch
     * dialog shown by connectBrain.
     */
    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Timber.d("NetworkUtils onConnected networkType : %s", networkType.toString());
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {

            WifiInfo wifiInfo = NetworkUtils.getWifiConnectionInfo();
            Timber.i("wifiInfo %s ,\n mDeviceInfo %s", wifiInfo,
                    (mDeviceInfo == null ? "null" : mDeviceInfo.toString()));
            // The same quote-stripped SSID match as in connectBrain. It connects only when no
            // socket is open and the handler still exists.
            if (mDeviceInfo != null && mDeviceInfo.getSsid() != null && wifiInfo != null && wifiInfo.getSSID().replace("\"", "").equals(mDeviceInfo.getSsid().trim())) {
                Timber.i("连接 onConnected11111");
                if (!mSocketManager.isConnect() && mHandler != null) {
                    Timber.i("连接 onConnected22222");
                    mHandler.postDelayed(() -> {
                        if (mDeviceInfo != null) {
                            connectSocket(mDeviceInfo.getIp(), mDeviceInfo.getPort() + "");
                        }
                    }, 500);

                    mHandler.removeMessages(2);
                    //5s 无响应则连接超时
                    mHandler.sendEmptyMessageDelayed(2, 5000);
                }
            } else {
                // Joined the wrong Wi-Fi: stop loading, prompt to enable Wi-Fi if it is off, and
                // report failure.
                if (getView() != null) {
                    getView().hideLoading();
                    if (!NetworkUtils.getWifiEnabled()) {
                        getView().checkWifiEnabled();
                    }
                    Timber.i("连接失败3333333333");
                    getView().showNegativeToast(R.string.cr_tcp_connect_fail, "");
                }
            }
        } else if (getView() != null) {
            // A non-Wi-Fi network cannot reach the device, so loading stops and Wi-Fi is checked.
            getView().hideLoading();
            if (!NetworkUtils.getWifiEnabled()) {
                getView().checkWifiEnabled();
            }
        }
    }

    /**
     * 监听 socket 连接状态
     */
    private void monitorBrainState(boolean enable) {

        // Disabling only disposes the subscription and drops the reference.
        if (!enable) {
            if (socketStateDisposable != null && !socketStateDisposable.isDisposed()) {
                socketStateDisposable.dispose();
            }
            socketStateDisposable = null;
        } else {
            // The old subscription is disposed first so that each socket event is handled once.
            if (socketStateDisposable != null && !socketStateDisposable.isDisposed()) {
                socketStateDisposable.dispose();
            }
            // Each state event is re-emitted through Observable.just on the main thread, so the
            // handler and the counters are touched only there.
            add(socketStateDisposable = SocketManager.getSocketStateChangeEvent()
                    .subscribe(integer -> Observable.just("")
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // Any new state clears all pending timeouts, retries and
                                    // fallback messages, so only the latest socket state decides
                                    // the outcome.
                                    mHandler.removeCallbacksAndMessages(null);
                                    switch (integer) {
                                        case 1://连接成功
                                            Timber.i(" 连接成功！！ connectFailCount = %d", connectFailCount);
                                            //连接成功 清空计数
                                            connectFailCount = 0;
                                            // Success is confirmed 5 s later through message 4
                                            // unless a device reply confirms it sooner.
                                            mHandler.sendEmptyMessageDelayed(4, 5000);
                                            break;
                                        case 2://连接失败
                                            // The failure type is set only on the first failure,
                                            // so later failures in the same attempt keep the toast
                                            // chosen first.
                                            if (connectFailCount == 0) {
                                                connectFailType = 1;
                                            }
                                            mHandler.sendEmptyMessageDelayed(3, 1000);
                                            break;
                                        case 4://断开连接
                                            // A disconnect re-registers the network listener,
                                            // marks type 2 so the disconnect toast is shown on
                                            // giving up, and goes through the same retry path as a
                                            // failure.
                                            registerNetworkStatusChangedListener();
                                            //连接失败 原因WIFI断开
                                            connectFailType = 2;
                                            mHandler.sendEmptyMessageDelayed(3, 1000);
                                            break;
                                        case 6:
                                            if (getView() != null) {
                                                getView().showNegativeToast(R.string.cr_tcp_disconnect_already, "");
                                            }
                                            break;
                                        default://默认不处理
                                            break;
                                    }
                                }
                            }), throwable -> Timber.i(throwable.toString())), 2);
        }
    }


    /**
     * Pending retries and timeouts are dropped and the handler is released, so no delayed message
     * reaches a destroyed view. The retry path in message 3 checks mHandler for null for this
     * reason.
     */
    @Override
    protected void onHostDestroyView() {
        Timber.d("onHostDestroyView");
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onHostDestroyView();
    }
}
