/*
 * Runs a camera QR scanner that reads a Wi-Fi style code, turns it into a DeviceInfo and asks the
 * presenter to connect to that device. The lifecycle drives scanning: onResume starts a scan, or
 * reconnects to the stored device after a Wi-Fi switch, and onPause stops it. The camera opens
 * only once a preview surface exists, which the hasSurface flag tracks through the SurfaceHolder
 * callbacks. handleDecode takes a decoded Result and passes its text to returnResult, which stops
 * the scan and starts the connection. The presenter reports back through connectSuccess,
 * connectFailed or showAndroidQWifiSetDialog, and an orientation listener restarts the scan when a
 * landscape device flips.
 */
package com.lanbera.neuro.device.qr_code.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.google.zxing.Result;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.qr_code.assit.AmbientLightManager;
import com.lanbera.neuro.device.qr_code.assit.BeepManager;
import com.lanbera.neuro.device.qr_code.camera.CameraManager;
import com.lanbera.neuro.device.qr_code.view.ViewfinderView;
import com.lanbera.neuro.main.HomeFragment;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import timber.log.Timber;

@RequiresPresenter(CapturePresenter.class)
public class CaptureFragment extends BaseTitleFragment<CapturePresenter> implements CaptureView, SurfaceHolder.Callback {

	public static final String KEY_FLASHLIGHT_MODE = "FLASHLIGHT_MODE";
	public static final String KEY_ORIENTATION_MODE = "ORIENTATION_MODE";
	public static final String KEY_NEED_BEEP = "NEED_BEEP";
	public static final String KEY_NEED_VIBRATION = "NEED_VIBRATION";
	public static final String KEY_NEED_EXPOSURE = "NEED_EXPOSURE";
	public static final String KEY_NEED_SCAN_HINT_TEXT = "KEY_NEED_SCAN_HINT_TEXT";

	public static final byte VALUE_FLASHLIGHT_OFF = 0;
	public static final byte VALUE_FLASHLIGHT_ON = 1;
	public static final byte VALUE_FLASHLIGHT_AUTO = 2;
	/**
	 * Compared with orientationMode in startScan; initArguments also defaults orientationMode to
	 * 1, so the flip listener is on unless a caller passes another value.
	 */
	public static final byte VALUE_ORIENTATION_LANDSCAPE = 1;
	public static final boolean VALUE_BEEP = true;
	public static final boolean VALUE_VIBRATION = true;
	public static final boolean VALUE_NO_EXPOSURE = false;
	public static final boolean VALUE_NO_SCAN_HINT_TEXT = false;

	private static final String TAG = "QRCode CaptureFragment";
	@BindView(R.id.basetitlebar_root)
	ConstraintLayout baseTitleBarRoot;
	@BindView(R.id.title)
	TextView tvTitle;
	@BindView(R.id.rightText)
	TextView rightText;
	@BindView(R.id.viewfinder_view)
	ViewfinderView viewfinderView;

	@BindView(R.id.sv_preview)
	SurfaceView svPreview;

	@BindView(R.id.tv_scan_hint)
	TextView tvScanHint;
	@BindPresenter
	CapturePresenter mPresenter;
	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	/**
	 * True while the preview surface is alive; it decides whether startScan can open the camera at
	 * once or must wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private AmbientLightManager ambientLightManager;
	private BeepManager beepManager;
	private MyOrientationDetector myOrientationDetector;
	/**
	 * Set in onPause and cleared in onResume so that startScan called from connectFailed or the
	 * dialog does nothing while the fragment is paused.
	 */
	boolean isPause = false;
	boolean needFullScreen = true;
	byte flashlightMode;
	byte orientationMode;
	boolean needBeep;
	boolean needVibration;
	boolean needExposure;
	boolean needScanHintText;
	int navActionId;
	/**
	 * The device parsed from the last good scan, kept so onResume can reconnect to it after the
	 * user returns from Wi-Fi settings.
	 */
	DeviceInfo mDevice;
	/**
	 * Set when the user leaves for Wi-Fi settings from the Android Q dialog; onResume and
	 * restartActivity check it to reconnect instead of rescanning.
	 */
	public boolean isSwitchWifi = false;

	@Override
	public void initArguments(Bundle arguments) {
		// A missing bundle is replaced by an empty one, so every field below takes its default.
		if (arguments == null) {
			arguments = new Bundle();
		}
		navActionId = arguments.getInt("nav_action_id", 0);
		flashlightMode = ByteUtils.int2Byte(arguments.getInt(KEY_FLASHLIGHT_MODE, 0));
		orientationMode = ByteUtils.int2Byte(arguments.getInt(KEY_ORIENTATION_MODE, 1));
		needBeep = arguments.getBoolean(KEY_NEED_BEEP, VALUE_BEEP);
		needVibration = arguments.getBoolean(KEY_NEED_VIBRATION, VALUE_VIBRATION);
		needExposure = arguments.getBoolean(KEY_NEED_EXPOSURE, VALUE_NO_EXPOSURE);
		needScanHintText = arguments.getBoolean(KEY_NEED_SCAN_HINT_TEXT, VALUE_NO_SCAN_HINT_TEXT);
		Timber.i("initArguments: orientationMode = " + orientationMode);

		// The ambient light manager exists only in auto flash mode; startScan and stopScan test it
		// for null, so other modes skip light sensing.
		if (flashlightMode == VALUE_FLASHLIGHT_AUTO) {
			ambientLightManager = new AmbientLightManager(mContext);
		}
		beepManager = new BeepManager(mActivity, needBeep, needVibration);
	}

	@Override
	public void saveArguments(Bundle arguments) {
		super.saveArguments(arguments);
		Timber.i("saveArguments: ");
	}

	@Override
	public int setContentView() {
		return R.layout.fragment_capture;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		Timber.i("initView: ");
		mPresenter.initHandler();
		UnityInterface.tellUnityOpenBlur(1);
		// Puts the preview surface above other media surfaces in the window and lets it be
		// transparent so the viewfinder can draw over it.
		svPreview.setZOrderMediaOverlay(true);
		svPreview.getHolder().setFormat(PixelFormat.TRANSPARENT);
		svPreview.getHolder().addCallback(this);

		myOrientationDetector = new MyOrientationDetector(mContext);
		tvTitle.setText(R.string.cr_brain_scan_qr);

		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.cr_brain_help);
		ViewLayoutUtils.setCommRightMargen(rightText, mActivity);
		baseTitleBarRoot.setBackground(null);
		onViewClicked();
		//正在主机训练
		mPresenter.mDataManager.setHostSport(true);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Log.d(TAG, "initData: ");
	}

	@Override
	public void onResume() {
		super.onResume();
		isPause = false;
		mPresenter.monitorBrainSendData();
		mPresenter.monitorBrainCheckVersion();
		// Both checks are needed: the flag alone without a parsed device would leave nothing to
		// connect to, so it falls through to a normal scan.
		if (isSwitchWifi && mDevice != null) {
			isSwitchWifi = false;
			// Releases the camera before reconnecting, because the connection replaces scanning
			// rather than running beside it.
			stopScan();
			hasSurface = true;
			// Installed again so that surfaceDestroyed clears the flag when the screen is left.
			svPreview.getHolder().addCallback(this);
			mPresenter.connectInit(mDevice);
			mPresenter.startConnectBrain();
		} else {
			startScan();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void startScan() {
		Timber.i("startScan");
		if (isPause) {
			return;
		}
		// For example, orientationMode 1 enables the listener and seeds it from the current
		// display rotation, so only a later flip to the other landscape side restarts the scan.
		if (orientationMode == VALUE_ORIENTATION_LANDSCAPE) {
			myOrientationDetector.enable();
			myOrientationDetector.setLastOrientation(mActivity.getWindowManager().getDefaultDisplay().getRotation());
		}

		// A fresh CameraManager is built on every start, and handler is cleared so initCamera
		// creates a new decode handler bound to this manager.
		cameraManager = new CameraManager(mActivity.getApplication(), needExposure, needFullScreen);

		viewfinderView.setCameraManager(cameraManager);
		viewfinderView.setNeedDrawText(needScanHintText);
		viewfinderView.setScanAreaFullScreen(needFullScreen);

		handler = null;

		beepManager.updatePrefs();

		if (ambientLightManager != null) {
			ambientLightManager.start(cameraManager);
		}

		SurfaceHolder surfaceHolder = svPreview.getHolder();
		if (hasSurface) {
			// The surface already exists, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			Timber.i("surfaceHolder.addCallback");
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	public void onPause() {
		Timber.i("onPause: ");
		isPause = true;
		stopScan();
		super.onPause();
	}

	private void stopScan() {
		Timber.i("stopScan");
		myOrientationDetector.disable();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (ambientLightManager != null) {
			ambientLightManager.stop();
		}
		beepManager.close();
		cameraManager.closeDriver();

		// The callback stays while the surface is alive so surfaceDestroyed can still clear
		// hasSurface; once the surface is gone it is removed until startScan adds it again.
		if (!hasSurface) {
			svPreview.getHolder().removeCallback(this);
		}
	}

	@Override
	public boolean onBackPressed() {
		UnityInterface.tellUnityCloseBlur();
		Timber.i("navActionId = %d", navActionId);
		AppDataManager.getInstance().getNavigation(rightText).popBackStack();
		//主机训练情况
		mPresenter.mDataManager.setHostSport(false);
		// Returning true tells the caller the back press was handled here, after the navigation
		// pop.
		return true;
	}

	public void onViewClicked() {
		ViewClickUtils.setClick(rightText, v -> {
			HostConnectFragment.startHostConnectFragment(rightText, false);
		});
	}


	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Timber.i("surfaceCreated   hasSurface==%b", hasSurface);
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
		// The torch is switched on here only in the on mode; auto mode is handled by the ambient
		// light manager in startScan.
		if (flashlightMode == VALUE_FLASHLIGHT_ON && cameraManager != null) {
			cameraManager.setTorch(true);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Timber.i("surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Timber.i("surfaceDestroyed");
		hasSurface = false;
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 *
	 * @param rawResult The contents of the barcode.
	 */
	public void handleDecode(Result rawResult) {
		beepManager.playBeepSoundAndVibrate();
		try {
			// The 300 ms pause comes after the beep and vibration start and before the scan is
			// stopped and the connection begins.
			Thread.sleep(300L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		returnResult(RESULT_OK, rawResult.getText());
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		Timber.i("initCamera");
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Both startScan and surfaceCreated can reach here for the same surface, so an already
		// open camera is left alone.
		if (cameraManager.isOpen()) {
			Timber.i("cameraManager.isOpen()");
			return;
		}
		try {
			Timber.i("cameraManager.openDriver");
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager);
			}
		} catch (Exception e) {
			Timber.e("initCamera" + e.getMessage());
			// A camera open failure is reported as cancelled, which pops this screen in
			// returnResult and shows the message as a toast.
			returnResult(RESULT_CANCELED, getString(R.string.msg_camera_framework_bug));
		}
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void returnResult(int resultCode, String wifiDataStr) {
		switch (resultCode) {

			case RESULT_OK:
				Timber.i("onActivityResult: 二维码扫描成功：" + wifiDataStr);
				try {
					// Each field is the text after its tag up to the next semicolon; for
					// "WIFI:T:WPA;S:Home;P:abc123;;" this gives type "WPA", ssid "Home" and
					// password "abc123".
					String typeStr = wifiDataStr.substring(wifiDataStr.indexOf("T:") + "T:".length());
					String type = typeStr.substring(0, typeStr.indexOf(";"));
					String passwordStr = wifiDataStr.substring(wifiDataStr.indexOf("P:") + "P:".length());
					String password = passwordStr.substring(0, passwordStr.indexOf(";"));
					String ssidStr = wifiDataStr.substring(wifiDataStr.indexOf("S:") + "S:".length());
					String ssid = ssidStr.substring(0, ssidStr.indexOf(";"));
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setSsid(ssid);
					deviceInfo.setPassword(password);
					deviceInfo.setType(type);
					deviceInfo.setIp("192.168.100.1");
					deviceInfo.setPort(9632);
					Timber.i(deviceInfo.toString());
					// Stored before connecting so onResume can retry with the same device after a
					// Wi-Fi switch.
					mDevice = deviceInfo;
					stopScan();
					mPresenter.connectInit(deviceInfo);
					mPresenter.startConnectBrain();
				} catch (Exception exception) {
					// When a field has no following semicolon, indexOf returns -1 and substring
					// throws; the scan is then restarted and the raw text shown in a toast.
					stopScan();
					startScan();
					exception.printStackTrace();
					showNegativeToast("Scan result: " + wifiDataStr, "");
				}
				break;
			case RESULT_CANCELED:
				onBackPressed();
				showNegativeToast(wifiDataStr, "");
				break;
		}


	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void restartActivity() {
		Timber.i("restartActivity: ");
		// Reuses the pause and resume path to tear down and rebuild the camera; resume is skipped
		// while a Wi-Fi switch is pending so onResume can reconnect instead.
		onPause();
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!isSwitchWifi) {
			onResume();
		}
	}

	private class MyOrientationDetector extends OrientationEventListener {

		private int lastOrientation = -1;

		MyOrientationDetector(Context context) {
			super(context);
		}

		/**
		 * Maps display rotation to the opposite sensor angle: ROTATION_90 becomes 270,
		 * ROTATION_270 becomes 90, and any other rotation becomes -1.
		 */
		void setLastOrientation(int lastOrientation) {
			switch (lastOrientation) {

				case Surface.ROTATION_90:
					this.lastOrientation = 270;
					break;
				case Surface.ROTATION_270:
					this.lastOrientation = 90;
					break;
				default:
					this.lastOrientation = -1;
					break;
			}
		}

		@Override
		public void onOrientationChanged(int orientation) {

			int newOrientation;
			// Readings strictly between 45 and 135 count as 90, and those strictly between 225 and
			// 315 count as 270; anything else, such as 180, gives -1 and never triggers a restart.
			if (orientation > 45 && orientation < 135) {
				newOrientation = 90;
			} else if (orientation > 225 && orientation < 315) {
				newOrientation = 270;
			} else {
				newOrientation = -1;
			}
			// A restart happens only on a change of side or from the unknown state; with last 270,
			// a reading of 100 gives 90, records it and restarts, while a second reading of 100
			// does nothing.
			if (newOrientation == 90 && (lastOrientation == 270 || lastOrientation == -1)) {
				lastOrientation = newOrientation;
				restartActivity();
			} else if (newOrientation == 270 && (lastOrientation == 90 || lastOrientation == -1)) {
				lastOrientation = newOrientation;
				restartActivity();
			}
		}
	}

	@Override
	public void connectSuccess() {
		hideLoading();
		hideDialog(null, "commont_dialog");
		finish();
	}

	private void finish() {

		boolean isFirstOpenApp = User_SP.isFirstOpenAppHome();

		Timber.i("finish   firstOpenAppHome==%b", isFirstOpenApp);

		// On the first open the home fragment replaces this screen; otherwise the state checks are
		// posted 600 ms later and the screen pops back via the navigation action.
		if (isFirstOpenApp) {
			//第一次主动切换脑机
			HomeFragment.startHomeFragmentFinishCurrent(rightText, R.id.fragment_brain_search_connect);
		} else {
			if (mPresenter.mDataManager.getIsUserConfiguration()) {
				rightText.postDelayed(
						() -> MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView()), 600);
			}
			if (mPresenter.mDataManager.isOfficialPro > 0) {
				rightText.postDelayed(
						() -> mPresenter.mDataManager.EVENT_BRAIN_SEND_DATA.onNext(20500),
						600);

			}
			AppDataManager.getInstance().getNavigation(rightText).navigate(R.id.action_pop_up_brain_search_connect);
		}
	}

	@Override
	public void connectFailed() {
		hideLoading();
		// After a failed connection the camera is reopened so the user can scan again, unless the
		// fragment is paused.
		startScan();
	}

	@Override
	public void checkWifiEnabled() {
		Timber.i("NetworkUtils checkWifiEnabled");
	}

	@Override
	public void showAndroidQWifiSetDialog(String ssid, String pwd) {
		hideLoading();
		String strTip1 = getString(R.string.cr_tcp_wifi_tip2);

		showDialog(BaseDialogFactory.createTitleCommentDialog(mContext,
				R.string.cr_tcp_wifi_copy,
				R.string.cr_cancel,
				v -> {
					// The copy button puts the password on the clipboard, opens system Wi-Fi
					// settings and sets isSwitchWifi so the next onResume reconnects to mDevice.
					ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText("Label", pwd);
					cm.setPrimaryClip(mClipData);
					NetworkUtils.openWifiSettings();
					hideDialog(null, "commont_dialog");
					isSwitchWifi = true;
				},
				v -> {
					// The cancel button drops the presenter's device, stops the connection attempt
					// and returns to scanning.
					mPresenter.mDeviceInfo = null;
					mPresenter.stopConnectBrain();
					startScan();
					hideDialog(null, "commont_dialog");
					isSwitchWifi = false;
				},
				String.format(strTip1, ssid, pwd),
				getString(R.string.cr_tcp_wifi_tip3)), "commont_dialog");
	}

	public static void startCaptureFragment(View view) {
		AppDataManager.getInstance().getNavigation(view).navigate(R.id.brain_capture_fragment);
	}

	public static void startCaptureFragment(View view, int poupID) {
		// Pops the back stack up to and including poupID before showing the capture screen.
		NavOptions navOptions = new NavOptions.Builder().setPopUpTo(poupID, true).build();
		AppDataManager.getInstance().getNavigation(view)
				.navigate(R.id.brain_capture_fragment, null, navOptions);
	}
}
