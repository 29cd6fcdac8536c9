// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt here): only what the
// game's activity calls, written from those calls. It keeps the SDK's state and logs it under the
// tag "UCGameSDK". Billing answers unpaid unless a test's own call to setPaid switches it.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final int SUCCESS = 0;
	private static final int NO_INIT = -10;
	private static final int PAY_NOT_DONE = -500;
	private static final int EXIT_CONFIRMED = -702;
	private static final int EXIT_CONTINUE = -703;
	private static final UCGameSDK SDK = new UCGameSDK();
	private static boolean paid;

	private UCOrientation orientation;
	private UCLoginFaceType loginUISwitch;
	private Integer gameId;
	private UCCallbackListener<String> logoutNotifyListener;
	private String sid;
	private boolean floatButtonCreated;

	public static UCGameSDK defaultSDK() {
		return SDK;
	}

	/** For tests only: switches the billing stand-in between unpaid (the default) and paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginUISwitch) {
		this.loginUISwitch = loginUISwitch;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debug, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		gameId = gameParamInfo.getGameId();
		Log.i(TAG, "initSDK gameId=" + gameId + " orientation=" + orientation + " loginUI=" + loginUISwitch
				+ " logLevel=" + logLevel + " debug=" + debug);
		listener.callback(SUCCESS, "initialised for game " + gameId);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		logoutNotifyListener = listener;
	}

	public void login(Context context, final UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		if (gameId == null) {
			listener.callback(NO_INIT, "SDK not initialised");
			return;
		}
		// The player signs in on the SDK's login screen, so the answer comes later on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sid = UUID.randomUUID().toString();
				listener.callback(SUCCESS, "logged in");
			}
		});
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		if (logoutNotifyListener == null) {
			throw new UCCallbackListenerNullException();
		}
		sid = null;
		logoutNotifyListener.callback(SUCCESS, "logged out");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		floatButtonCreated = true;
		Log.i(TAG, "float button created");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		if (!floatButtonCreated) {
			throw new UCCallbackListenerNullException();
		}
		Log.i(TAG, visible ? "float button shown at " + x + "," + y : "float button hidden");
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		Log.i(TAG, "float button destroyed");
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(EXIT_CONFIRMED, "exit");
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(EXIT_CONTINUE, "continue");
					}
				}).show();
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		Log.i(TAG, "pay " + paymentInfo);
		if (gameId == null) {
			listener.callback(NO_INIT, null);
		} else if (!paid) {
			listener.callback(PAY_NOT_DONE, null);
		} else {
			listener.callback(SUCCESS, new OrderInfo(UUID.randomUUID().toString(), paymentInfo.getAmount(), 1, "stand-in pay"));
		}
	}
}
