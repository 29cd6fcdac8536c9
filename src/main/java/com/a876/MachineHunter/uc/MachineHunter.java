/*
 * This is the Android activity that hosts the Cocos2d-x game and offers static entry points that
 * Lua calls through Cocos2dxLuaJavaBridge. onCreate stores the running instance in s_instance and
 * mContext, starts Umeng game analytics when the manifest provides both keys, and initializes the
 * UC game SDK. Nearly every static method dereferences s_instance, so onCreate must run before Lua
 * calls any of them. The UC flow goes init, then login, then pay and exit: a successful login
 * creates and shows the floating button and hands the session id back to Lua. Lua function ids are
 * kept in static fields or captured by callbacks, and each callback returns its result by calling
 * that id.
 */
package com.a876.MachineHunter.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class MachineHunter extends Cocos2dxActivity {
	//cocos2dx 相关JAVA接口
	private static MachineHunter s_instance;
	/**
	 * Holds the same activity as s_instance; the Umeng_onEvent methods pass it as their context.
	 */
	public static Context mContext;
	//程序启动接口
    static {
        // Runs once, when the class is first initialized and before onCreate, so the native
        // Cocos2d-x code is loaded before the activity starts.
        System.loadLibrary("MachineHunter");
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so callbacks and static bridge methods that read s_instance see
		// this activity.
		s_instance = this;
		mContext=this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏 
		
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String UMENG_APPKey = appInfo.metaData.getString("UMENG_APPKEY");
			String UMENG_CHANNEL_ID =  appInfo.metaData.getString("UMENG_CHANNEL");
			// Umeng starts only when both the app key and the channel are present and non-empty.
			if ((UMENG_APPKey!=null&&UMENG_CHANNEL_ID!=null) && ((!UMENG_APPKey.equals("")) && (!UMENG_CHANNEL_ID.equals("")))  ) {
				UMGameAgent.setDebugMode(BuildConfig.DEBUG);
				UMGameAgent.init(s_instance);

			}
			ucInstanceSDKInit(544599);
		}
		 catch (Exception e) {
	
			
		    e.printStackTrace();
		}

	}

	/** 捕获返回键 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the first ACTION_DOWN of the back key opens the UC exit flow; repeats and key-up
		// events are skipped. The event is still passed to super in every case.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {// 说明按下的是返回键，并且没有重复    
			UCSDKExit();				// 调用SDK退出接口后，会回调callback方法，在此回调
		}
		return super.dispatchKeyEvent(event);
	}
	/** UCSDK 初始化接口 **/
	public int APP_ID = -1;
	/**
	 * Builds GameParamInfo with cpId 0, server 0 and appID as the game id, and sets landscape
	 * orientation and the widget login UI before initSDK. The init result arrives later in the
	 * callback. The logout listener is registered in a separate try, so it is set up even when
	 * initSDK throws.
	 */
	public void ucInstanceSDKInit(int appID) {
		try {
			int cpId = 0;
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);
			gpi.setGameId(appID);
			gpi.setServerId(0);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			
			// 设置登录提供用户界面为FULL登录界面或者为WIDGET
			// WEDGET为只提供用户名密码，FULL为提供完整个ucid登录界面
		
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			// 初始化SDK
			UCGameSDK.defaultSDK().initSDK(s_instance, UCLogLevel.DEBUG, false,
					gpi, new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {

							Log.e("UCGameSDK",
									"UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code+",debug:true\n");
							
							// Only code 0 sets isSDKInitialized; other codes are only logged, and
							// nothing clears the flag again.
							switch (code) {
							case 0:// 初始化成功
								 Log.d("WWWWWWWWWWWWWWWW", "SSSSSSSSSSSSSSSSSSS");
								isSDKInitialized=true;
							
								break;
							default:
								break;
							}
						}

					});

		} catch (UCCallbackListenerNullException e) {
			Log.e("", "111111111");
			
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("", "22222222");
			
			e.printStackTrace();
		}
	
		try {
			// Status 0 calls the Lua function set through ucSDKSetLoginOutFunc, which stays 0
			// until Lua sets it. It is never released, so the same id serves every logout. Status
			// -2 asks the SDK to log out.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String msg) {
							String s = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.e("UCGameSDK", s);
							// 退出成功后通知lua端
							if (statuscode == 0) {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaLoginOutFunctionId, "");
							}
							// 当收到退出活跃用户，则游戏需要执行登出操作
							if (statuscode == -2) {
								UCSdkLogout();
							}
						}

					});
		} catch (UCCallbackListenerNullException e) {

		}
	}
	public static boolean isSDKInitialized=false;
	/**
	 * Stores appID in APP_ID first so that later -10 retries reuse the same id.
	 */
	public static void UCSDKInit(int appID) {
		s_instance.APP_ID=appID;
		s_instance.ucInstanceSDKInit(appID);
	}

	/**
	 * Reads the static flag, which only the init callback sets.
	 */
	public static boolean UCSDKIsInitalized() {
		return isSDKInitialized;
	}

	public static void UCSDKLogin(final int luaFunctionId) {
		Log.e("", "UCSDKLogin   from lua");
		// Login and ucSdkPay share this field; the login callback below uses its own id, so a pay
		// call made before login returns does not take its place.
		_luaFunctionId=luaFunctionId;
		

		try {
			UCGameSDK.defaultSDK().login(s_instance,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							Log.e("callback uc", msg);
							// 登录成功
							if(code==0){
								Log.e("", "UCGameSDKStatusCode. SUCCESS");
								Log.e("", "login sid received");
								createUcFloatButton();
								showUCFloatButton();
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, UCGameSDK.defaultSDK().getSid());
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
															
							}
							// 退出登录界面
							if(code==-600)
							{
								Log.e("", "UCGameSDKStatusCode. LOGIN_EXIT");
							}
							// SDK未初始化
							if(code==-10)
							{
								// On -10 the SDK is initialized again, but the login is not
								// retried, so Lua has to call UCSDKLogin again.
								UCSDKInit(s_instance.APP_ID);
								Log.e("", "UCGameSDKStatusCode.NO_INIT");
							}
						}

					});
		} catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
		}
	}

	public static void UCSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/**
	 * 创建悬浮按钮
	 */
	public static void createUcFloatButton() {
		try {
			UCGameSDK.defaultSDK().createFloatButton(s_instance,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {
							Log.d("SelectServerActivity`floatButton Callback",
									"statusCode == " + statuscode + "  data == "
											+ data);
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (UCFloatButtonCreateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示悬浮按钮，并设置按钮的位置
	 */
	public static void showUCFloatButton() {
		try {
			// Places the button at (100, 50) and makes it visible; hideUCFloatButton uses the same
			// call with false.
			UCGameSDK.defaultSDK().showFloatButton(s_instance, 100, 50, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏悬浮按钮
	 */
	public static void hideUCFloatButton() {
		try {
			UCGameSDK.defaultSDK().showFloatButton(s_instance, 100, 50, false);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销毁悬浮按钮
	 */
	public static void distroyUcFloatButton() {
		try {
			UCGameSDK.defaultSDK().destoryFloatButton(s_instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 调用SDK退出
	 */
	public void UCSDKExit() {

		// The SDK shows its own exit dialog. Code -702 destroys the float button and ends the
		// process with System.exit(0). Code -703 and any other code leave the game running.
		UCGameSDK.defaultSDK().exitSDK(s_instance,
				new UCCallbackListener<String>() {

					@Override
					public void callback(int code, String msg) {
						// 确认退出时结束进程
						if (-703 == code) {
							// 继续游戏
						} else if (-702 == code) {
							distroyUcFloatButton();// 注销悬浮button
							System.exit(0);						
						}
					}
				});

	}
	/* 提交游戏扩展数据 */
	public static void ucSdkSubmitExtendData(String roleId,String roleName, String roleLevel,String zoneName,int zoneId) {

		try {
			Log.d("TTTTTTTTTTTTTT=========",roleId+roleName+roleLevel+zoneName);
			// Sends the role fields as one JSON object under the "loginGameRole" key. Any
			// exception, including JSONException, is silently dropped.
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", roleId);
			jsonExData.put("roleName", roleName);
			jsonExData.put("roleLevel", roleLevel);
			jsonExData.put("zoneId", zoneId);
			jsonExData.put("zoneName", zoneName);

			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
		}
	}

	public static void ucSdkPay1(final String customInfo, final String roleId,final String roleName, final String roleLevel,
			final float amount,int luaFunctionId
			) {
		Log.d("BBBBBBBBBBBBB=====   ",customInfo+"    "+roleId+"     "+roleName+"    "+roleLevel);
		// Lets Lua start a payment through a static method by forwarding to the instance method on
		// s_instance.
		s_instance.ucSdkPay(customInfo, roleId, roleName, roleLevel, amount,luaFunctionId);
	}
	
	/**
	 * Shared by every ucSdkPay call. On -10 it re-inits the SDK; on 0 with an order it only prints
	 * the order fields to stdout. It calls no Lua function.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			// SDK未初始化
			if (statuscode == -10) {
				UCSDKInit(s_instance.APP_ID);
			}
			// 支付成功
			if (statuscode == 0) {
				if (null != orderInfo ) {
					// 此处获取订单信息
					String orderId=orderInfo.getOrderId();
					float orderAmount=orderInfo.getOrderAmount();
					int payWay=orderInfo.getPayWay();
					String payWayName=orderInfo.getPayWayName();
					System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);
				}
			}
		}
	};
	
	/**
	 * Fills PaymentInfo with server id 0 and roleLevel as the grade, then pays through the
	 * application context, with payResultListener receiving the result.
	 */
	public void ucSdkPay(final String customInfo, final String roleId,final String roleName, String roleLevel,final float amount,int luaFunctionId  ) {
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo(customInfo);
		pInfo.setServerId(0);
		pInfo.setRoleId(roleId);
		pInfo.setRoleName(roleName);
		pInfo.setGrade(roleLevel);
		pInfo.setAmount(amount);
		_luaFunctionId=luaFunctionId;
		pInfo.setNotifyUrl("http://pay.example:8080/pay/anysdk/ucPayNotify.jsp");
		try {
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo,payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
	}
	
	/**
	 * Defaults to 0. Both UCSDKLogin and ucSdkPay overwrite it, so it holds only the most recent
	 * id.
	 */
	public static int _luaFunctionId;
	public static int _luaLoginOutFunctionId;
	 /**
	  * 设置登出回调函数
	  */
	public static void ucSDKSetLoginOutFunc(int luaFunctionId)
	 {
		    // Must be called before a logout notification arrives; otherwise the logout listener
		    // calls Lua function id 0.
		    _luaLoginOutFunctionId=luaFunctionId;		
	 }
	/***************************************
	 * Umeng 
	 *****************************************/
	public static void Umeng_pay(double money, String item, int number, double price, int source ){
		// The Umeng_* methods pass Lua arguments straight to UMGameAgent, which only works once
		// onCreate has called UMGameAgent.init.
		UMGameAgent.pay( money,item,number,price,source);
	}
	public static void Umeng_pay1(float money, float coin, int source ){
		Log.d("Umeng_pay",money+"  "+coin+"    "+source);
		UMGameAgent.pay( money,coin,source);
	}

	public static void Umeng_startLevel(String level){
		UMGameAgent.startLevel(level);
	}

	public static void Umeng_failLevel(String level){
		UMGameAgent.failLevel(level);
	}
	public  static void Umeng_finishLevel(String level){
		UMGameAgent.finishLevel(level);
	}
	public static void Umeng_buy(String item, int  number, float price){
		UMGameAgent.buy(item, number, price);
	}
	
	public static void Umeng_use(String item, int  number, float price){
		UMGameAgent.use(item, number, price);
	}
	
	public static void Umeng_bonus1(float coin, int trigger){
		UMGameAgent.bonus(coin,trigger);
	}
	
	public static void Umeng_bonus(String item, int  num, double price, int trigger){
		UMGameAgent.bonus(item,num,price,trigger);
	}
	
	public static void Umeng_setPlayerLevel(int level){
		UMGameAgent.setPlayerLevel(level);
	}
	public static void Umeng_onEvent1(String eventID){
		// Uses mContext, so onCreate must have run first.
		UMGameAgent.onEvent(mContext,eventID);
	}
	
	public static void Umeng_onEvent(String eventID, HashMap<String, String> map){
		UMGameAgent.onEvent(mContext,eventID,map);
	}
	
	public static void Umeng_onEvent2(String eventID, String label){
		UMGameAgent.onEvent(mContext,eventID,label);
	}
	public static void Umeng_onLogin(String Provider,String ID ){
		Log.d("tttttttttttttt===  ", Provider+"   "+ID );
		UMGameAgent.onProfileSignIn(Provider,ID );
	}
	public static void Umeng_onLoginOut(  ){
		Log.d("dddddddddddddddddd===  ", "Umeng_onLoginOut");
		UMGameAgent.onProfileSignOff();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void OnLoginProcessListener() {
	}


	public static void showAlertDialog(final String title,final String message, final int luaCallbackFunction) {	   
		try {
	            // Dialogs must be built on the UI thread, so the whole build runs in
	            // runOnUiThread.
	            s_instance.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {

		            	AlertDialog alertDialog = new AlertDialog.Builder(s_instance).create();

		 	               alertDialog.setTitle(title);
			               alertDialog.setMessage(message);

			               alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				                @Override
				            	public void onClick(DialogInterface dialog, int which) {
				                    
						        	// The Lua state belongs to the Cocos2d-x GL thread, so the
						        	// click result is sent there instead of being called from the
						        	// UI thread. The Lua function is called and released only when
						        	// OK is pressed.
						        	s_instance.runOnGLThread(new Runnable() {
				                        @Override
				                        public void run() {
				                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "CLICKED");//将结果回调回lua端
									        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);//释放lua函数
				                        }
				                        });				                
					            }
			            	});
				        alertDialog.show();

	               }
	            });
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    }



	/**
	 * 执行Intent，IntentFlag不大于0时重新启动当前Activity
	 */
	public static void ExecIntent(String IntentPath,String IntentType,String IntentAction,int IntentFlag)
	{
		//执行Intent
		if(IntentFlag> 0) {
			// Used when IntentFlag > 0. A non-empty path becomes the data Uri; a non-empty type
			// goes in through setDataAndType, because setType alone would clear the data set just
			// before. For example, path "" with type "text/plain" gives null data and that type.
			Intent intent = new Intent(IntentAction);

			intent.addFlags(IntentFlag);

			if(IntentPath.length() > 0) {
				intent.setData(Uri.parse(IntentPath));
			}
			if(IntentType.length() > 0) {
				intent.setDataAndType(intent.getData(), IntentType);
			}

			// Failures to start the activity, such as no matching handler, are ignored.
			try {
				s_instance.startActivity(intent);
			} catch(Exception ex) {
			}
		} else {
			// When IntentFlag <= 0, the activity restarts itself: it reuses its launch intent with
			// no-animation and clear-top flags, finishes, calls the native reload hook, and starts
			// again with transitions turned off.
			Intent intent = s_instance.getIntent();
			s_instance.overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			s_instance.finish();
			com.a876.MachineHunter.MachineHunter.nativeReload();
			s_instance.overridePendingTransition(0, 0);
			s_instance.startActivity(intent);
		}
	}
	
	public static void ShowMessage(String msg) {	
		// Unlike showAlertDialog, this builds and shows the dialog on the calling thread, not
		// through runOnUiThread.
		AlertDialog alertDialog = new AlertDialog.Builder(s_instance).create();
		
		alertDialog.setTitle("提示");
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		});
		alertDialog.show();
		
	}
	public static void Payment_GetServiceCode(int luaFunctionId) {	
		 
		 try {
	            // The operator lookup and the Lua callback both run on the UI thread; the Lua
	            // function is released after one call.
	            s_instance.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
				    	String serviceCode = GetServiceCode();
				    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, serviceCode);//将结果回调回lua端
				    	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);//释放lua函数
	                }
	            });
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	}
	
	/**
	 * 获取运营商代码
	 * @return 获取失败时返回 "0"
	 */
	public static String mServiceCode;	
	public static String GetServiceCode() {
		try {
			// A non-empty cached value is returned at once. getSimOperator returning "" is cached
			// as "" but fails this check, so it is looked up again on the next call.
			if (mServiceCode != null && !mServiceCode.equals(""))
			{
				return mServiceCode;
			}
	    	TelephonyManager telManager = (TelephonyManager) s_instance.getSystemService(Context.TELEPHONY_SERVICE);
	    	String operator = telManager.getSimOperator();
			// A null operator becomes "0" and is cached. If an exception is thrown, "0" is
			// returned without caching.
			if (operator == null)
			{
				operator = "0";
			}
			mServiceCode = operator;
			return mServiceCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
    /**
     * Builds {"mac", "device_id"} JSON. device_id falls back from the telephony device id to the
     * Wi-Fi MAC, then to ANDROID_ID when both are empty. Any exception, such as a missing
     * permission, returns null.
     */
    public static String  getDeviceInfo(Context context) {
        try{
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
 
            String device_id = tm.getDeviceId();
 
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
 
            if( TextUtils.isEmpty(device_id) )
            {
                device_id = mac;
            }
 
            if( TextUtils.isEmpty(device_id) )
            {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);


            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;

    }
	
	
	@Override
	protected void onResume(){
		super.onResume();
		// Pairs with UMGameAgent.onPause below so Umeng can time each foreground session.
		UMGameAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		UMGameAgent.onPause(this);
	}

	private static native void nativeReload();
}
