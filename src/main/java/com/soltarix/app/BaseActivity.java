/*
 * Connects the cocos game to Android and third-party SDKs: ads, social login, sharing, Google
 * billing, push, location, image picking and cropping, and image download. The game calls these
 * methods, many of them static, and all of them reach the live activity through _AppHandler, which
 * is set in onCreate. Every result comes back asynchronously through the native nativeNotify(type,
 * cmd, msg), usually with a JSON message, while the methods themselves mostly return "". Flows
 * that open another activity return through onActivityResult, which routes by request code. The
 * setup calls initAdmobInfo, initGoogleStoreKey and registerSdkInfo must run before the ad, pay,
 * login and share calls that use the objects they create.
 */
package com.soltarix.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.googlesdk.iab.util.GooglePlayIABPlugin;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;

///这个文件中的方法负责与cocos工程方法互相调用
public class BaseActivity extends AppActivity implements RewardedVideoAdListener {

	/**
	 * Singleton pointer to the running activity, assigned in onCreate. Every static method and
	 * callback here reaches instance state through it, so none of them may run before onCreate.
	 */
	static BaseActivity _AppHandler=null;
	public static BaseActivity getAppActivityHandler()
	{
		return _AppHandler;
	}
	/**
	 * Implemented in native code. Every outcome goes back to the game through this call as a
	 * (type, cmd, msg) triple, e.g. ("ad","mv","reward") or ("login","userinfo", JSON text).
	 */
	public static native boolean nativeNotify(String sType,String sCmd,String sMsg);
	/**
	 * Created by initGoogleStoreKey. registerSdkInfo("google") and pay("google") dereference it,
	 * so that init must run first.
	 */
	public GooglePlayIABPlugin mGooglePlayIABPlugin=null;
	/**
	 * Built lazily by login("google") on the first sign-in that finds no cached account.
	 */
	public GoogleSignInClient mGoogleSignInClient=null;
    //Facebook
	public CallbackManager fbCallbackManager=null;
	/**
	 * The Facebook objects are created together, once, in registerSdkInfo("facebook"). A null
	 * fbCallbackManager means Facebook was never registered, and login("facebook") and share then
	 * send nothing.
	 */
	public AccessTokenTracker fbAccessTokenTracker=null;
	public ProfileTracker fbProfileTracker=null;
	public ShareDialog fbShareDialog=null;
	/**
	 * Request code for the Google sign-in activity; onActivityResult routes this code to
	 * handleSignInResult.
	 */
	public static int RC_SIGN_IN = 9999999;
	/**
	 * _zoomImagePath and _zoomImageUri hold the crop step's input path and output location.
	 * _cameraImageUri is the MediaStore row the camera writes into, which doPhoto reads back.
	 */
	public String _zoomImagePath;
    public Uri _zoomImageUri;
    public Uri _cameraImageUri;
	//
	private static final int LINE_REQUEST_CODE = 111111;
    /**
     * Request codes for the image flow: take photo and pick photo both pass through doPhoto into a
     * crop, and the crop result (ZOOM) is reported to the game.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 10000;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 10001;
    public static final int SELECT_PIC_BY_ZOOM_PHOTO = 10002;
	public	String _uploadImageCmd;
	//
	static boolean _support_wechat = false;
	/**
	 * These flags, with _support_wechat, are set to true by registerSdkInfo for the matching
	 * sdkname and are never reset here.
	 */
	static boolean _support_qq = false;
	static boolean _support_sina = false;
	static boolean _support_facebook = false;
	static boolean _support_line  = false;

	/**
	 * Filled by registerSdkInfo from its a and b arguments for wechat and line; the line app id
	 * drives login("line"). _googleClientId comes from initGoogleStoreKey. All of them stay empty
	 * until those calls run.
	 */
	static String _wechat_appid = "";
	static String _wechat_secret = "";
	static String _line_appid = "";
	static String _line_secret = "";
	static String _googleClientId = "";
	static String _uploadImage_small_file;
	/**
	 * Returns the stored WeChat appid for "appid", the secret for "secret", and "" for any other
	 * type. A null type throws NullPointerException.
	 */
	public static String getWechatInfo(String type)//type:appid secret
	{
		if(type.equals("appid"))
		{
			return _wechat_appid;
		}
		else
		{
			if(type.equals("secret"))
			{
				return _wechat_secret;
			}
		}
		return "";
	}
	//location
	private static final float METER_POSITION = 0;
	/**
	 * Location update interval in milliseconds. METER_POSITION of 0 means updates are not filtered
	 * by distance moved.
	 */
	private static final long REFRESH_TIME = 5000;
	/**
	 * One shared listener, created on demand by addLocationListener and cleared by
	 * unRegisterListener after each delivered fix.
	 */
	private static LocationListener _location_listener = null;
	//init admob
	private int _admob_mv_loading = 0;//not loading,loading.loaded
	/**
	 * Ad load states, the mv one included: 0 is idle or failed, 1 is a load in flight, 2 is loaded
	 * and ready. Only isLoadAdmobInfo moves a state to 1; the ad callbacks move it to 2 or back to
	 * 0.
	 */
	private int _admob_mv_playing = 0;//not playing,playing
	private int _admob_screen_loading = 0;//not loading,loading,loaded
	/**
	 * Rewarded ad unit passed to loadAd. When it is empty, _admvHandler stays null.
	 */
	private String _admob_mv_id = null;
	private InterstitialAd _adscreenHandler = null;
	private RewardedVideoAd _admvHandler = null;
	/**
	 * Set through setLoadAdmobInfo. "close" stops isLoadAdmobInfo from loading or reporting
	 * rewarded video; interstitials are unaffected.
	 */
	private String _adflag="open";//open close
	/**
	 * The rewarded-video callbacks forward each event to the game under type "ad", cmd "mv". Those
	 * that end a cycle also reset the load state.
	 */
	@Override
	public void onRewarded(RewardItem rewardItem) {
		nativeNotify("ad","mv","reward");
	}
	@Override
	public void onRewardedVideoAdLeftApplication() {
		nativeNotify("ad","mv","left");
	}

	/**
	 * A closed video is spent, so the state drops to 0 and a fresh load starts at once, and the
	 * next show can find an ad ready.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		_AppHandler._admob_mv_loading = 0;
		_AppHandler._admob_mv_playing = 0;
		nativeNotify("ad","mv","close");
		isLoadAdmobInfo("mv");
	}

	/**
	 * A failed load resets the state to 0 and immediately requests again through isLoadAdmobInfo.
	 * Loading therefore repeats after each failure until one succeeds or _adflag is "close".
	 */
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		_AppHandler._admob_mv_loading = 0;
		_AppHandler._admob_mv_playing = 0;
		Log.d("coco admob", "========mv loadfail:"+errorCode);
		nativeNotify("ad","mv","loadfail");
		isLoadAdmobInfo("mv");
	}

	/**
	 * State 2 makes isLoadAdmobInfo("mv") return true without starting another load.
	 */
	@Override
	public void onRewardedVideoAdLoaded() {
		_AppHandler._admob_mv_loading = 2;
		nativeNotify("ad","mv","loadsuccess");
	}

	@Override
	public void onRewardedVideoAdOpened() {
		nativeNotify("ad","mv","open");
	}

	@Override
	public void onRewardedVideoStarted() {
		nativeNotify("ad","mv","start");
	}

	@Override
	public void onRewardedVideoCompleted() {
		nativeNotify("ad","mv","complete");
	}
	/**
	 * _AppHandler must be set before Math.init and before any game call, because the static entry
	 * points dereference it. The window is then made full screen and kept awake.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("coco app", "--------启动base");
		_AppHandler=this;
		Math.init(_AppHandler);
		//==========状态栏隐藏
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//
		Math.hideSoftKeyboard();
		Log.d("coco", "包名："+Math.getAppPackageName()+",签名:"+SystemConfig.getAppMD5Signature(this)+" facebook keyhash:"+SystemConfig.getAppHashKey(this));
	}
	/**
	 * Same value that onCreate logs, exposed so the game can read it.
	 */
	public String getAppHashKey()
	{
		return SystemConfig.getAppHashKey(this);
	}
	/**
	 * On API 23 and above, asks for the whole list at once under request code 123.
	 * onRequestPermissionsResult ignores the answer, so callers learn the outcome only through
	 * later checks such as hasPermission. Below 23 it does nothing, and it always returns "".
	 */
	public String onRequestPermission()//获取权限
	{
		if(Build.VERSION.SDK_INT>=23)
        {
			String permission[]=new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,//写
					Manifest.permission.ACCESS_COARSE_LOCATION,//gps
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.CALL_PHONE,//打电话
					Manifest.permission.READ_LOGS,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.SET_DEBUG_APP,
					Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.WRITE_APN_SETTINGS
			};
            ActivityCompat.requestPermissions(this, permission, 123);
        }
		return "";
	}
	/**
	 * Posts the toast to the UI thread, so it may be called from the game's thread.
	 */
	public void onTip(final String msg)
	{
		runOnUiThread(new Runnable()
		{
			public void run() {
				Toast.makeText(_AppHandler, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Empty, so permission answers are not forwarded to the game.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
	//admob
	public void initAdmobInfo(String appId,String mvId,String screenId,String bannerId)//appid,mv,screen,banner
	{
		// The rewarded and interstitial handlers are created only when their unit id is non-empty.
		// A missing handler makes isLoadAdmobInfo return false and onShowAdmobInfo do nothing for
		// that type. Loads for both types start at the end.
		Log.d("coco admob", "========init 1");
		MobileAds.initialize(this, appId);
		Log.d("coco admob", "========init 2");
		if(!mvId.isEmpty())
		{
			_admvHandler = MobileAds.getRewardedVideoAdInstance(this);
			_admvHandler.setRewardedVideoAdListener(this);
		}
		_admob_mv_id = mvId;
		if(!screenId.isEmpty())
		{
			_adscreenHandler = new InterstitialAd(this);
			_adscreenHandler.setAdUnitId(screenId);
			// The interstitial listener mirrors the rewarded one under type "screen": a load sets
			// state 2, and a failure or close resets it to 0 and starts the next load.
			_adscreenHandler.setAdListener(new AdListener()
			{
				@Override
                public void onAdLoaded() 
				{//可以显示广告
					_AppHandler._admob_screen_loading = 2;
					nativeNotify("ad","screen","loadsuccess");
                }
				@Override
                public void onAdFailedToLoad(int errorCode) {
					_AppHandler._admob_screen_loading = 0;
					nativeNotify("ad","screen","loadfail");
					isLoadAdmobInfo("screen");
                }
				@Override
                public void onAdOpened() {
					nativeNotify("ad","screen","open");
                }
				
				@Override
                public void onAdLeftApplication() {
					nativeNotify("ad","screen","left");
                }
				
				@Override
                public void onAdClosed() {
					_AppHandler._admob_screen_loading = 0;
					nativeNotify("ad","screen","close");
					isLoadAdmobInfo("screen");
                }
			});
		}
		isLoadAdmobInfo("mv");
		isLoadAdmobInfo("screen");
	}
	/**
	 * Always returns true. Any value other than "close" re-enables rewarded loading.
	 */
	public static boolean setLoadAdmobInfo(String cmd)//open close
	{
		_AppHandler._adflag = cmd;
		Log.d("coco admob", "========admobinfo:"+cmd);
		return true;
	}
	/**
	 * Acts as both a readiness query and a load trigger. It returns true only when the ad of sType
	 * is in state 2; otherwise, if a handler exists and no load is in flight, it sets state 1,
	 * starts a load and returns false. Example: state 0 starts a load and returns false, state 1
	 * returns false, state 2 returns true; an unknown sType returns false.
	 */
	public static boolean isLoadAdmobInfo(String sType)//screen,mv
	{
		if(sType.equals("screen"))
		{
			if(_AppHandler._adscreenHandler!=null && _AppHandler._admob_screen_loading == 2)
			{
				return true;
			}
			if(_AppHandler._adscreenHandler!=null && _AppHandler._admob_screen_loading != 1)
			{
				_AppHandler._admob_screen_loading = 1;
				String deviceId = Math.getDeviceId();
				// For two fixed device ids the request carries a test-device marker; every other
				// device sends a plain request.
				if(deviceId.equals("113357550961661760745") || deviceId.equals("17144da356229e7da4c8a0ac92e585c7"))
				{
					_AppHandler._adscreenHandler.loadAd((new AdRequest.Builder()).addTestDevice("3511BDC83C781562C33840FD03414E9C").build());
				}
				else
				{
					_AppHandler._adscreenHandler.loadAd(new AdRequest.Builder().build());
				}
			}
		}
		else if(sType.equals("mv"))
		{
			// With _adflag "close" the mv branch neither loads nor reports ready, so it returns
			// false.
			if(!_AppHandler._adflag.equals("close"))
			{
				if(_AppHandler._admvHandler!=null && _AppHandler._admob_mv_loading == 2)
				{
					Log.d("coco admob", "========handler mv is loaded");
					return true;
				}
				if(_AppHandler._admvHandler!=null && _AppHandler._admob_mv_loading != 1)
				{
					_AppHandler._admob_mv_loading = 1;
					String deviceId = Math.getDeviceId();
					// Same device check as for screen, but the rewarded load also swaps in a fixed
					// unit id in place of _admob_mv_id.
					if(deviceId.equals("113357550961661760745") || deviceId.equals("17144da356229e7da4c8a0ac92e585c7"))
					{
						_AppHandler._admvHandler.loadAd("ca-app-pub-3940256099942544/5224354917", (new AdRequest.Builder()).addTestDevice("3511BDC83C781562C33840FD03414E9C").build());
					}
					else
					{
						_AppHandler._admvHandler.loadAd(_AppHandler._admob_mv_id, new AdRequest.Builder().build());
					}
					Log.d("coco admob", "========handler mv start load");
					return false;
				}
				Log.d("coco admob", "========handler mv isloading");
				return false;
			}
		}
		return false;
	}
	/**
	 * Shows only an ad that is already loaded, on the UI thread. If none is loaded nothing happens
	 * and no notification is sent; a true isLoadAdmobInfo result beforehand means the ad will
	 * show. Exceptions are swallowed.
	 */
	public static void onShowAdmobInfo(final String sType)//screen,mv
	{
		_AppHandler.runOnUiThread(new Runnable() 
		{
			public void run() {
				try {
					if(sType.equals("screen"))
					{
						if(_AppHandler._adscreenHandler!=null && _AppHandler._adscreenHandler.isLoaded())
						{
							_AppHandler._adscreenHandler.show();
						}
					}
					else if(sType.equals("mv"))
					{
						if(_AppHandler._admvHandler!=null && _AppHandler._admvHandler.isLoaded())
						{
							_AppHandler._admvHandler.show();
							Log.d("coco admob", "========show handler mv:");
						}
					}
				}
				catch(Exception e)
				{
									
				}
			}
		});
	}
	// Google 初始化
	public String getGoogleClientId()
	{
		// Returns what initGoogleStoreKey stored, or "" before it runs.
		return _googleClientId;
	}
	/**
	 * Order matters here: the billing plugin is constructed and given onCreate before
	 * registerSdkInfo("google", key) calls its init with the key.
	 */
	public void initGoogleStoreKey(final String clientid,String key)
	{
		_googleClientId = clientid;
		Log.d("coco google", "========init 1");
		mGooglePlayIABPlugin = new GooglePlayIABPlugin(_AppHandler);
		mGooglePlayIABPlugin.onCreate();
		registerSdkInfo("google",key,"","","");
		Log.d("coco google", "========init 2");
	}
	// 是否已经认证
	public boolean isAuth(String platform)
	{
		// Facebook always reports false. Google reports true when a previously signed-in account
		// is cached, and any other platform returns false.
		if(platform.equals("facebook"))
		{
			return false;
		}
		else if(platform.equals("google")) //是否已经认证
		{
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_AppHandler);
			if(account!=null)
			{
				return true;
			}
		}
		return false;
	}


	
	
	/**
	 * Does not call super, so Back never closes the activity by itself. The game receives
	 * ("system","keyback") and decides what to do.
	 */
	public void onBackPressed()
	{
		nativeNotify("system","keyback","");
	}
	
	/**
	 * Builds a two-button dialog. The positive button finishes the activity when b is true, and
	 * both buttons hide the soft keyboard as the dialog closes.
	 */
	public void onAlert(String sTitle,String sMsg,String sOk,String sCancel,final boolean b)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(_AppHandler); 
		builder.setTitle(sTitle); 
		builder.setMessage(sMsg); 
		builder.setPositiveButton(sOk,new DialogInterface.OnClickListener() 
		{ 
			@Override 
			public void onClick(DialogInterface dialog, int which) 
			{
				Math.hideSoftKeyboard(); 
				if(b)
				{
					_AppHandler.finish();//关闭程序
				}
			} 
		});
		builder.setNegativeButton(sCancel,new DialogInterface.OnClickListener() 
		{
			@Override 
			public void onClick(DialogInterface dialog, int which) 
			{ 
				// Do nothing but close the dialog 
				Math.hideSoftKeyboard(); 
			}
		}); 

		AlertDialog dialog = builder.create(); 
		dialog.show(); 
	}
	
	/**
	 * The rewarded ad is resumed here and paused and destroyed in the next two methods, each
	 * before super, so it follows the activity lifecycle.
	 */
	@Override
	protected void onResume() {
		if(_admvHandler!=null)
		{
			_admvHandler.resume(this);
		}
		super.onResume();
		Math.hideSoftKeyboard();
	}

	@Override
	public void onPause() {
		if(_admvHandler!=null)
		{
			_admvHandler.pause(this);
		}
		super.onPause();
		Math.hideSoftKeyboard();
	}
	
	@Override
	public void onDestroy() {
	  if (_admvHandler != null) {
		  _admvHandler.destroy(this);
	  }
	  super.onDestroy();
	  Math.hideSoftKeyboard();
	}
	
	///login===========================================================================================
	//登录
	public String login(String sType)//type(line,facebook,google,guest)
	{
		// Guest login needs no round trip. The device id fills id, openid and unionid, and the
		// JSON is built by string concatenation and sent at once.
		if(sType.equals("guest"))
		{
			String deviceId = Math.getDeviceId();
			nativeNotify("login","userinfo","{\"id\":\""+deviceId+"\",\"avatar\":\"\",\"email\":\""+Math.getEmail()+"\",\"openid\":\""+deviceId+"\",\"unionid\":\""+deviceId+"\",\"type\":\"guest\"}");
		}
		else if(sType.equals("line"))
		{
			// LINE login runs through an activity for result: the app-to-app intent when the LINE
			// app package is installed, the web flow otherwise. onActivityResult handles
			// LINE_REQUEST_CODE.
			LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(_AppHandler, _line_appid);
			apiClientBuilder.build();
			if (Math.checkApkExist("jp.naver.line.android"))
	        {
	            Log.d("coco", "Login-App-to-App");
	            startActivityForResult(LineLoginApi.getLoginIntent(_AppHandler, _line_appid), LINE_REQUEST_CODE);
	        }
			else
			{
	            Log.d("coco", "Login-web");
	            startActivityForResult(LineLoginApi.getLoginIntentWithoutLineAppAuth(_AppHandler, _line_appid), LINE_REQUEST_CODE);
			}
		}
		else if(sType.equals("facebook"))
		{
			// Requires registerSdkInfo("facebook") first; otherwise this call sends nothing.
			if(_AppHandler.fbCallbackManager!=null)
			{
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
			    Profile profile = Profile.getCurrentProfile();
			    // An already valid token and profile skip the login UI. Otherwise the result comes
			    // back through ProfileTracker, or the login callback when the profile is unchanged;
			    // both call onParseUserInfo.
			    if(isLoggedIn && profile!=null)
			    {//已经获取
			    	_AppHandler.onParseUserInfo("facebook");
			    }
			    else
			    {//获取
			    	LoginManager.getInstance().logInWithReadPermissions(_AppHandler, Arrays.asList("public_profile"));
			    }
			}
		}
		else if(sType.equals("google"))//Google 登录
		{
			// A cached Google account is reported directly. Otherwise the sign-in activity runs
			// and its result returns under RC_SIGN_IN to handleSignInResult.
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_AppHandler);
			if(account!=null)
			{
				_AppHandler.onParseUserInfo("google");
			}
			else
			{
			    if(_AppHandler.mGoogleSignInClient==null)
			    {
	            	GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
	            	_AppHandler.mGoogleSignInClient = GoogleSignIn.getClient(_AppHandler, gso);
			    }
            	Intent signInIntent = _AppHandler.mGoogleSignInClient.getSignInIntent();
            	_AppHandler.startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		}
		// Always returns ""; login outcomes arrive only through nativeNotify.
		return "";
	}
	/**
	 * Reads the provider's current cached user (the Facebook Profile or the last Google account),
	 * serializes a map with Gson and sends ("login","userinfo",json). With no cached user it sends
	 * ("login","fail"). id, openid and unionid all carry the same provider id.
	 */
	public void onParseUserInfo(String sType)
	{
		if(sType.equals("facebook"))
		{
			Profile profile = Profile.getCurrentProfile();
			if(profile!=null)
			{
				Log.d("coco","=============facebook:"+profile.getFirstName()+","+profile.getMiddleName()+","+profile.getLastName());
				Log.d("coco","=============facebook:"+profile.getId()+","+profile.getName()+","+profile.getProfilePictureUri(150,150).toString());
				HashMap<String,Object> list = new HashMap<String,Object>();
                list.put("name",profile.getName());
				list.put("id",profile.getId());
				list.put("openid", profile.getId());
				list.put("unionid", profile.getId());
				list.put("email", "");
				// sex is random and does not come from the profile. nextInt(10000)+1 yields 1 to
				// 10000, and values above 5000 give 男, so 5001 gives 男 and 5000 gives 女, an even
				// split.
				String sex = "男";
				Random rand = new Random();
	        	int iSex = rand.nextInt(10000)+1;
	        	if(iSex>5000) sex="男";
	        	else sex = "女";
				list.put("sex", sex);
				list.put("iconurl", profile.getProfilePictureUri(150, 150).toString());
				list.put("avatar", profile.getProfilePictureUri(150, 150).toString());
				list.put("type", "facebook");
				// token is added only when an access token exists.
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				if(accessToken!=null)
				{
					list.put("token", accessToken.getToken());
				}
				Gson gson = new Gson();
				String msg = gson.toJson(list);
				Log.d("coco", "==========facebook:"+profile.getId());
				nativeNotify("login","userinfo",msg);
			}
			else
			{
				Log.d("coco", "=============parse facebook userinfo fail Profile is null");
				nativeNotify("login","fail","");
			}
		}
		else if(sType.equals("google"))
		{
			GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(_AppHandler);
	        if (acct != null) 
            {
	        	HashMap<String,Object> list = new HashMap<String,Object>();
                list.put("name",acct.getDisplayName());
				list.put("id",acct.getId());
				list.put("openid", acct.getId());
				list.put("unionid", acct.getId());
				list.put("email", acct.getEmail());
				// A missing photo URL becomes empty strings, so the game always receives iconurl
				// and avatar.
				if(acct.getPhotoUrl()!=null)
				{
					list.put("iconurl", acct.getPhotoUrl().toString());
					list.put("avatar", acct.getPhotoUrl().toString());
				}
				else
				{
					list.put("iconurl", "");
					list.put("avatar", "");
				}
				String sex = "男";
				Random rand = new Random();
	        	int iSex = rand.nextInt(10000)+1;
	        	if(iSex>5000) sex="男";
	        	else sex = "女";
				list.put("sex", sex);
				list.put("type", "google");
				list.put("auth",acct.getServerAuthCode());
				list.put("token",acct.getIdToken());
				Gson gson = new Gson();
				String msg = gson.toJson(list);
				Log.d("coco", "==========google:"+acct.getId());
				nativeNotify("login","userinfo",msg);
            }
	        else
	        {
	        	Log.d("game", "=============parse google userinfo fail GoogleSignInAccount is null");
	        	nativeNotify("login","fail","");
	        }
		}
		
	}
	
	/**
	 * getResult throws ApiException on a failed sign-in, and its status code becomes the fail
	 * message. On success, onParseUserInfo re-reads the account from the sign-in cache rather than
	 * taking it from the task.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            completedTask.getResult(ApiException.class);
            _AppHandler.onParseUserInfo("google");
        } catch (ApiException e) {
            nativeNotify("login","fail",""+e.getStatusCode());
            Log.d("coco","signInResult:failed code=" + e.getStatusCode()+" "+e.getMessage());
            e.printStackTrace();
        }
    }
	
	/**
	 * Every result is first offered to the Facebook callback manager, which serves both login and
	 * share. Then LINE, Google sign-in, the billing plugin and the image flow are checked by
	 * request code. The image branch runs only for RESULT_OK, so a cancelled pick, camera shot or
	 * crop sends nothing to the game.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("coco","=========onActivityResult:"+requestCode+","+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if(fbCallbackManager!=null)
		{
			fbCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
		//line//
		if(requestCode==LINE_REQUEST_CODE)//返回
		{
			try
			{
				// Any exception while reading the LINE result ends in ("login","fail").
				LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
				Log.e("coco","msg=" + result.getErrorData().getMessage());
				// SUCCESS sends the user id, name and access token as JSON. CANCEL sends
				// ("login","cancel"), and every other response code sends fail.
				switch (result.getResponseCode())
				{
				        case SUCCESS:
				                // Login successful
				            	Log.d("coco", "loginSuccess");
				            	HashMap<String,Object> list = new HashMap<String,Object>();
				            	list.put("id", result.getLineProfile().getUserId());
				            	list.put("openid", result.getLineProfile().getUserId());
				            	list.put("unionid", result.getLineProfile().getUserId());
				            	list.put("name", result.getLineProfile().getDisplayName());
				            	list.put("token", result.getLineCredential().getAccessToken().getAccessToken());
				            	list.put("type", "line");
				            	nativeNotify("login","userinfo",new Gson().toJson(list));
				                break;
				        case CANCEL:
				                // Login canceled by user
				                Log.e("coco","LINE Login Canceled by user!!");
				                Log.e("coco","msg=" + result.getErrorData().getMessage());
				                nativeNotify("login","cancel","");
				                break;
				         default:
				                // Login canceled due to other error
				                Log.e("coco","Login FAILED!"+result.getErrorData().toString());
				                nativeNotify("login","fail","");
				                break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				nativeNotify("login","fail","");
			}
		}
		if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
		else if(mGooglePlayIABPlugin!=null && mGooglePlayIABPlugin.handleActivityResult(requestCode, resultCode, data))
        {
            Log.d("cocoGooglePlayIABPlugin", "onActivityResult handled by GooglePlayIABPlugin ("+requestCode+","+resultCode+","+data);
        }
        else if (resultCode == RESULT_OK) 
        {
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO ||requestCode == SELECT_PIC_BY_PICK_PHOTO) 
			{
				// doPhoto returns "" after it has already sent a fail notice. new
				// File("").exists() is false, so that case ends here without a second message.
				String imagePath = doPhoto(requestCode, data);
				File file = new File(imagePath);
				if(!file.exists())
				{
					return;
				}
				_zoomImagePath = Math.getPath();
				Uri uri;
			    // From API 24 (N), a content URI from this package's FileProvider is passed to the
			    // crop activity; earlier versions parse the path from Math.getPath().
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
	            {//7.0以上
	                String authority = Math.getAppPackageName()+".fileprovider";
	                uri = FileProvider.getUriForFile(_AppHandler.getApplicationContext(),authority,file);
	            } 
	            else 
	            {//7.0以下
	            	uri = Uri.parse(_zoomImagePath);
	            	Uri.fromFile(file);
	            }
				// Starts the crop. Its output goes to _zoomImageUri, which startPhotoZoom sets.
				startPhotoZoom(_AppHandler,uri,uri);
			}
			else if(requestCode == SELECT_PIC_BY_ZOOM_PHOTO)
            {
            	// Reports the local file path of the cropped image stored at _zoomImageUri.
            	nativeNotify("uploadimage","success",Math.getFilePathFromUri(_AppHandler._zoomImageUri));
            }
		}
		
	}
	/**
	 * Launches the system crop action for a square crop whose side is the shorter screen edge;
	 * e.g. a 1080x1920 screen gives 1080x1080. The output goes to small.jpg at the external
	 * storage root, and the result returns as SELECT_PIC_BY_ZOOM_PHOTO.
	 */
	public static void startPhotoZoom(Activity activity,Uri inUri,Uri outUri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(inUri,"image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		width = (width<height ? width : height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", width);
		//输出图片路径
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {//7.0以上
			_AppHandler._zoomImageUri = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath()+"/small.jpg");
        }
		else
		{
			_AppHandler._zoomImageUri = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath()+"/small.jpg");
		}
		// The read and write grants let the crop activity read the FileProvider input and write
		// its output.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, _AppHandler._zoomImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		_AppHandler.startActivityForResult(intent, SELECT_PIC_BY_ZOOM_PHOTO);
	}
	/**
	 * Starts the first step of the image flow: "photo" opens the gallery picker, and any other
	 * type opens the camera. The camera writes into a new empty MediaStore row whose URI is kept
	 * in _cameraImageUri for doPhoto. Without mounted external storage only a log line is written,
	 * and the game gets no reply.
	 */
	public void uploadImage(final String type,String cmd,String small)//type:photo,camera
	{
		_uploadImage_small_file = small;
		_AppHandler._uploadImageCmd = cmd;
		if(type.equals("photo"))
		{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			_AppHandler.startActivityForResult(intent,SELECT_PIC_BY_PICK_PHOTO);
		}
		else
		{
			// 来自相机拍照的大图：
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues();
				Uri photoUri = _AppHandler.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				_AppHandler._cameraImageUri = photoUri;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				_AppHandler.startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
			} 
			else
			{
				Log.d("game", "内存卡不存在");
			}
		}
	}
	/**
	 * Returns an absolute path ending in .png or .jpg (either case), or "" after sending "fail".
	 */
	private String doPhoto(int requestCode, Intent data)
	{
		// Camera results carry no URI of their own, so the default is the row reserved in
		// uploadImage. Picks replace it with the returned URI and fail early when the intent or
		// URI is null.
		Uri selectedImage=_AppHandler._cameraImageUri;
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片，有些手机有异常情况，请注意
		{
			if (data == null)
			{
				Log.d("coco", "选择图片文件出错");
				nativeNotify("uploadimage","fail", "錯誤的圖片格式，請選擇jpg、png格式圖片");
				return "";
			}
			selectedImage = data.getData();
			if (selectedImage == null)
			{
				Log.d("coco", "选择图片文件出错");
				nativeNotify("uploadimage","fail", "錯誤的圖片格式，請選擇jpg、png格式圖片");
				return "";
			}
		}

		
			String imagePath = "";
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The DATA column gives a file path. A null cursor or an empty result leaves imagePath
			// as "" and falls to the fail branch, and the cursor is closed even if
			// getColumnIndexOrThrow throws.
			Cursor cursor = _AppHandler.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor != null)
			{
				try
				{
					int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
					if (cursor.moveToFirst())
					{
						imagePath = cursor.getString(columnIndex);
					}
				}
				finally
				{
					cursor.close();
				}
			}
			Log.d("coco", "========imagePath = "+imagePath);
			// Each suffix is matched exactly: "a.JPG" passes, while "a.Jpg" and "a.jpeg" are
			// rejected.
			if (imagePath != null && (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") || imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG")))
			{
				return imagePath;
			}
			else
			{
				Log.d("coco", "选择图片文件不正确");
				nativeNotify("uploadimage","fail", "錯誤的圖片格式，請選擇jpg、png格式圖片");
				return "";
			}
	}
	/**
	 * Synchronized on the class. Reads the app's icon from the package manager and returns the
	 * bitmap behind it. The drawable is cast to BitmapDrawable, so an icon of another drawable
	 * type throws ClassCastException.
	 */
	public static synchronized Bitmap getAppIconBitmap()// 将图标转换成bitmap
	{
		PackageManager pm = null;
		ApplicationInfo info = null;
		try
		{
			pm = _AppHandler.getApplicationContext().getPackageManager();
			info = pm.getApplicationInfo(_AppHandler.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		Drawable d = pm.getApplicationIcon(info);
		BitmapDrawable bd = (BitmapDrawable) d;
		Bitmap bm = bd.getBitmap();
		return bm;
	}

	/**
	 * True when the whole string is ASCII digits 0-9. The * quantifier makes "" true, while "-1",
	 * "1.5" and "12a" are false. A null str throws NullPointerException.
	 */
	public static boolean isNumeric(String str)//是否为数字
	{ 
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() )
		{ 
			return false; 
		} 
		return true; 
	}
	
	
	/**
	 * Only Facebook is handled, and only sUrl is used, as a link share through the dialog created
	 * by registerSdkInfo("facebook"). The outcome returns through the share callback as ("share",
	 * complete, cancel or fail, "facebook"); if canShow is false, nothing is sent.
	 */
	public void share(String platform,String cmd,String sUrl,String sTitle,String sDesc,String sImage)
	{
		Log.d("coco", "==========share:"+platform+","+cmd+","+sUrl+",sTitle:"+sTitle+",sDesc:"+sDesc+",sImage:"+sImage);
		if(platform.equals("facebook"))
		{
			if(_AppHandler.fbShareDialog!=null)
			{
				Log.d("coco", "==============share:"+platform);
				if(ShareDialog.canShow(ShareLinkContent.class))
		        {
				    ShareLinkContent content = new ShareLinkContent.Builder()
				    		.setContentUrl(Uri.parse(sUrl))
				    		.build();
					_AppHandler.fbShareDialog.show(content);
		        }
			}
			else
			{
				Log.d("coco", "==============share dialog is null");
			}
		}
	}
	
	/**
	 * Dispatches on sdkname and uses a through d per SDK: google passes a as the billing key,
	 * wechat and line store a and b as app id and secret, and xgpush uses a and b as push id and
	 * key. Unknown names do nothing, and the method always returns "".
	 */
	public String registerSdkInfo(String sdkname,String a,String b,String c,String d)
	{
		Log.v("game", "===========registerSdkInfo:"+sdkname+","+a+","+b+","+c+","+d);
		if(sdkname.equals("google"))
		{
			// Needs mGooglePlayIABPlugin already built, which initGoogleStoreKey does just before
			// calling here.
			_AppHandler.mGooglePlayIABPlugin.init(a,_AppHandler);
		}
		else if(sdkname.equals("facebook"))
		{
			_support_facebook = true;
			// Guarded so that repeated registration adds no second login callback and does not
			// replace the trackers or the dialog.
			if(_AppHandler.fbCallbackManager==null)
			{
				_AppHandler.fbCallbackManager = CallbackManager.Factory.create();
				// Cancel and error reach the game directly. Success notifies here only when the
				// cached profile already belongs to the token's user; otherwise the ProfileTracker
				// reports it.
				LoginManager.getInstance().registerCallback(_AppHandler.fbCallbackManager,new FacebookCallback<LoginResult>() {
		            @Override
		        	public void onSuccess(LoginResult loginResult) 
		            {
		        		Log.d("coco","================facebook login success");
		        		// The same user's cached profile does not change, so no tracker reports it.
		        		Profile profile = Profile.getCurrentProfile();
		        		if(profile!=null && profile.getId().equals(loginResult.getAccessToken().getUserId()))
		        		{
		        			_AppHandler.onParseUserInfo("facebook");
		        		}
		        	}
		
		            @Override
		        	public void onCancel() {
		        		Log.d("coco", "Authorize cancel");
		        		nativeNotify("login","cancel","");
		        	}
		
		            @Override
			  		public void onError(FacebookException e) {
			  				Log.d("coco", "Authorize fail");
			  				nativeNotify("login","fail","");
			  		}
				});
				// Token changes are tracked but not acted on.
				_AppHandler.fbAccessTokenTracker = new AccessTokenTracker() {
					@Override
					  protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
					  {
					  }
				};

				// Any profile change triggers onParseUserInfo, and so a login notification; this
				// is how a login of a new user reaches the game.
				_AppHandler.fbProfileTracker = new ProfileTracker() {
					@Override
					protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
						_AppHandler.onParseUserInfo("facebook");
					}
				};
				// The share dialog uses the login callback manager, so the single forward in
				// onActivityResult serves both.
				_AppHandler.fbShareDialog = new ShareDialog(_AppHandler);
				_AppHandler.fbShareDialog.registerCallback(_AppHandler.fbCallbackManager, new FacebookCallback< Sharer.Result >() {
	                @Override
	                public void onSuccess(Sharer.Result result) {
	            		Log.d("coco","================facebook login success");
	            		nativeNotify("share", "complete","facebook");
	            	}

	                @Override
	                public void onCancel() {
	            		Log.d("coco", "share cancel");
	            		nativeNotify("share","cancel","facebook");
	            	}

	                @Override
	      	  		public void onError(FacebookException e) {
	      	  				Log.d("coco", "share fail");
	      	  				nativeNotify("share","fail","facebook");
	      	  		}
				});
			}
		}
		else if(sdkname.equals("admob"))
		{
		}
		else if(sdkname.equals("wechat"))
		{
			_support_wechat = true;
			_wechat_appid = a;
			_wechat_secret = b;
		}
		else if(sdkname.equals("qq"))
		{
			_support_qq = true;
		}
		else if(sdkname.equals("sina"))
		{
			_support_sina = true;
		}
		else if(sdkname.equals("line"))//line
		{
			_support_line = true;
			_line_appid = a;
			_line_secret = b;
		}
		else if(sdkname.equals("xgpush"))
		{
			// Enables debug logging and other push channels, then passes a and b as the app id and
			// key for both the Mi and Mz push settings before registering. The register callbacks
			// only log the token or the error.
			XGPushConfig.enableDebug(this, true);
	        //启用第三方厂商推送通道
	        XGPushConfig.enableOtherPush(getApplicationContext(), true);
	        //启用华为调试
	        XGPushConfig.setHuaweiDebug(true);
	        XGPushConfig.setMiPushAppId(getApplicationContext(), a);
	        XGPushConfig.setMiPushAppKey(getApplicationContext(), b);
	        XGPushConfig.setMzPushAppId(this, a);
	        XGPushConfig.setMzPushAppKey(this, b);
	        //注册接口
	        XGPushManager.registerPush(this, new XGIOperateCallback() {
	            @Override
	            public void onSuccess(Object data, int flag) {
	                Log.d("coco","注册成功，设备token为：" + data);
	            }

	            @Override
	            public void onFail(Object data, int errCode, String msg) {
	                Log.d("coco","注册失败，错误码：" + errCode + ",错误信息：" + msg);
	            }
	        });
			//绑定
	        XGPushManager.bindAccount(getApplicationContext(), "XINGE");
	        // The bound account and this tag use the same fixed string on every device.
	        XGPushManager.setTag(this, "XINGE"); 
		}
		return "";
	}
	
	
	//pay===================================================================================================
	public String pay(String sdkname,String data,String cmd,String sMsg1,String sMsg2,String sMsg3)
	{
		// Only google is handled, through the billing plugin set up by initGoogleStoreKey. cmd
		// "end", "consume" and "query" map to their plugin calls with data, and any other cmd
		// starts a purchase with PayStart(data, cmd). The method returns "" in every case.
		Log.d("game", "pay:"+sdkname+" "+data+" "+cmd);
		if(sdkname.equals("google"))
		{
			if(cmd.equals("end"))//支付完成
			{
				_AppHandler.mGooglePlayIABPlugin.PayEnd(data);
			}
			else if(cmd.equals("consume"))//消费
			{
				_AppHandler.mGooglePlayIABPlugin.consumePurchase(data);
			}
			else if(cmd.equals("query"))//请求物品信息
			{
				_AppHandler.mGooglePlayIABPlugin.ReqItemInfo(data);
			}
			else //请求支付
			{
				_AppHandler.mGooglePlayIABPlugin.PayStart(data,cmd);
			}
		}
		return "";
	}
	
	//GPS
	public static void addLocationListener() {// start send location updates  
            
        // Reuses one listener. Without coarse or fine permission it returns after a log and sends
        // nothing to the game. Otherwise it asks the GPS provider for updates every 5000 ms with
        // no distance filter, delivered on the main looper; a SecurityException is swallowed.
        if (_location_listener == null) {  
        	_location_listener = new MyLocationListener();  
        }  
          
        LocationManager manager = getLocationManager(); 
        if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {//用户关闭  
           Log.d("coco", "=============not support location");
        	return;
        }
        else
        {
        	Log.d("coco", "=============start request location");
        	try{
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, REFRESH_TIME, METER_POSITION, _location_listener, _AppHandler.getMainLooper());
        	}
        	catch(java.lang.SecurityException ex)
        	{
        		
        	}
        }
    }  
      
    /**
     * Removes updates only when a listener exists and a location permission is still held.
     * Clearing the field afterwards makes the next addLocationListener create a fresh listener.
     */
    public static void unRegisterListener()
    {  
        if (_location_listener != null) { 
        	LocationManager manager = getLocationManager();
            if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {//用户关闭  
               return;
            }
            else
            {
            	manager.removeUpdates(_location_listener);
                _location_listener = null;  
            }
        }  
    }
    
    private static LocationManager getLocationManager() //获取位置信息管理器
    {
    	return (LocationManager) _AppHandler.getSystemService(Context.LOCATION_SERVICE);
    }
    
    /**
     * Forwards a fix to onSuccessLocation, which also unregisters the listener, so each
     * addLocationListener yields at most one update. The status callbacks only log.
     */
    private static class MyLocationListener implements LocationListener {  
  
        @Override  
        public void onLocationChanged(Location location) {  
        	Log.d("coco", "============location onLocationChanged:");
            onSuccessLocation(location);  
        }  
          
  
        @Override  
        public void onStatusChanged(String provider, int status, Bundle extras) {  
            Log.d("coco", "============location status:"+status); 
        }  
  
        @Override  
        public void onProviderEnabled(String provider) {  
        	Log.d("coco", "============location status:"+provider); 
        }  

        @Override  
        public void onProviderDisabled(String provider) {  
        	Log.d("coco", "============location status:"+provider); 
        }  
    }
    
    /**
     * Builds the JSON by hand: latitude, altitude, longitude, course fixed at 0, and speed as
     * Location reports it, in metres per second. A null location sends nothing, and the listener
     * is unregistered in both cases.
     */
    public static void onSuccessLocation(Location location) {  
        String message;
        if (location != null) 
        {  
	        message = "{" +  
	                "\"latitude\":" + location.getLatitude() +  
	                ",\"altitude\":" + location.getAltitude() +  
	                ",\"longitude\":" + location.getLongitude() + 
	                ",\"course\":" + 0+
	                ",\"speed\":" + location.getSpeed() + 
	                "}";
	        nativeNotify("GPS", "location", message);
        } else {  
            message = "No location found";  
        }
        Log.v("coco", "Your current position is:\n" + message);  
        unRegisterListener();
    }  
    
    ///判断权限===========================================================================================
    
    public static boolean hasPermission(String permission) 
    {  
    	// checkCallingOrSelfPermission also passes when this process itself holds the permission,
    	// which covers calls made from within the app.
    	return (_AppHandler.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);  
    }
    
    /**
     * Returns the network provider's last known fix. It returns null when coarse permission is
     * missing, the provider is off, no fix is cached or a SecurityException occurs.
     */
    public static Location getNetWorkLocation()
    {
    	LocationManager locationManager = getLocationManager();
    	if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))//用户关闭 
    	{
    		return null;
    	}
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))//如果是网络定位
		{
			try {
				return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException e) {
				return null;
			}
		}
		return null;
    }
    
    /**
     * Same as getNetWorkLocation but for the GPS provider, gated on fine location permission.
     */
    public static Location getGPSLocation()
    {
    	LocationManager locationManager = getLocationManager();
    	if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))//用户关闭 
    	{
    		return null;
    	}
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))//如果是GPS定位
		{
			try {
				return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			} catch (SecurityException e) {
				return null;
			}
		}
		return null;
    }
    /**
     * A cached GPS fix is sent at once and a fresh one is still requested, so the game can receive
     * two ("GPS","location") messages. Without a cached fix, only the request is made. The return
     * is always "" because results arrive through nativeNotify.
     */
    public static String getLocation()//获取位置信息
    {
    	Log.v("coco", "===========getLocation:");
    	Location gpsLocation = getGPSLocation();
    	if(gpsLocation!=null)
    	{//直接获取坐标
    		onSuccessLocation(gpsLocation);
    		//再请求最新的gps坐标
    		addLocationListener();
    	}
    	else
    	{//请求gps坐标
    		addLocationListener();
    	}
    	return "";
    }
    //下载图片
	public static void onDownloadImage(final String cmd,final String sType,final String sUrl,final String sFile,final int iTryTimes)
	{
		// Runs on a new thread per call and notifies from that thread. The reply echoes cmd, type,
		// file and times, with code 0 on success or -1 on a bad URL or an I/O error. iTryTimes is
		// not used to retry here; it is only echoed back.
		Log.d("coco", "================onDownloadImage java-1:"+cmd+","+sType+","+sUrl+","+sFile);
		new Thread(){
			public void run (){
				Gson gson=new Gson();
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("cmd", cmd);
				map.put("type", sType);
				map.put("file", sFile);
				map.put("times", iTryTimes);
				InputStream is = null;
				FileOutputStream os = null;
				try {
					Log.d("coco", "================onDownloadImage java-2:"+cmd+","+sType+","+sUrl+","+sFile);
					// The URL is opened twice. The first stream is decoded into a Bitmap, and the
					// second is copied byte by byte into sFile, replacing any existing file.
					URL url=new URL(sUrl);
					is = url.openStream();  
					Bitmap bitmap = BitmapFactory.decodeStream(is);  
					is.close();
					is= url.openStream();  
					File file=new File(sFile);//存放图片路径
					os=new FileOutputStream(file);
					int len;
					while((len=is.read())!=-1)
					{
						os.write(len);
					}
					os.close();
					is.close();
					map.put("code", 0);
					nativeNotify("downloadimage", "downloadimage", gson.toJson(map));
				} catch (MalformedURLException e) {
					e.printStackTrace();
					map.put("code", -1);
					nativeNotify("downloadimage", "downloadimage", gson.toJson(map));
				} catch (IOException e) {
					e.printStackTrace();
					map.put("code", -1);
					nativeNotify("downloadimage", "downloadimage", gson.toJson(map));
				} finally {
					// Both streams are closed again here, so a failure mid-copy does not leave
					// them open.
					try {
						if (os != null) os.close();
						if (is != null) is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
