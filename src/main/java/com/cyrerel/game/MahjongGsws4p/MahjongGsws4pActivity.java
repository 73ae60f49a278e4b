package com.cyrerel.game.MahjongGsws4p;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MahjongGsws4pActivity extends Cocos2dxActivity{
	
    private static final String TAG = "MahjongGsws4pActivity";
    private boolean bMainActInBackground; //记录用户是否将程序切到了后台
    private Cocos2dxGLSurfaceView glSurfaceView;
    /*----下面为GPlay支付变量-----------------------*/
    public BillingManager  mBillingManager;
    public boolean mBillingIfOpenConsume;  //是否打开了GPLAY消耗功能
    public int mBillingChildGameID = -1; //子GameID
    private boolean mBillingAutoQueryPur;  //初始自动查询补单
    private long mBillLastQueryPurTime;  //解决查询补单调用太频繁问题
	/*------下面为AdMob广告相关变量的设计初始化定义----------------*/
	private boolean bAdForbidCallApi;
	/**
	 * Becomes true once ad setup has finished by any path (forbidden, init callback or init
	 * exception), so it does not mean the SDK started successfully.
	 */
	public boolean bAdWhetherInitRes;
	private RewardedAd mRewardedVideoAd;
	/**
	 * One-shot guard for CallLoadAdDataInfo; only onCreate clears it.
	 */
	private boolean bRewardVideoAlReqLoad;
	public boolean bRewardVideoIsLoadOk;
	private boolean bRewardVideoIsLoadingStatus;
	private int iRewardVideoLoadFailTimes;
	/**
	 * Cached extra delay in seconds after failed rewarded loads; zero means it is recomputed on
	 * the next read.
	 */
	private long iRewardVideoLoadFailDelaySec;
	private InterstitialAd mInterstitialAd;
	private boolean bInterstitialAlReqLoad;
	public boolean bInterstitialIsLoadOk;
	private boolean bInterstitialIsLoadingStatus;
	private long lRewardAdLastLoadTime;
	private long lInterstitialAdLastLoadTime;
	/**
	 * Tick before which no automatic or on-demand ad reload may start; the helper methods below
	 * extend or overwrite it.
	 */
	private long iForbidCheckAdReloadTime;
	private long iLastCallPlayAdMarkTime;
	/*-----下面是刘海屏幕相关信息--------------------------------*/
	private int mSafeInsetPtGetSuccess;
	private int mSafeInsetPtLeft;
	private int mSafeInsetPtRight;
	private int mSafeInsetPtTop;
	private int mSafeInsetPtBottom;
	private int mSafeBottomArearPt;
	private int mSafeTopArearPt;
	/**
	 * Fraction of screen width used on O_MR1 to cap mSafeInsetPtLeft in
	 * GetScreenSafeInsetParkData.
	 */
	private float mSafeInsetScreenRatio;
	/*----下面是内购评价相关的变量-------------------*/
	private ReviewManager m_pReviewMana;
	private ReviewInfo m_pReviewIf;
    //唤起评级
    public void CallShowReviewApiUi(){
		// The completion listener clears both references, so each prepared review flow can be
		// launched only once; CallInitReviewApiData must run again before another launch.
		if(this.IsForbidUseReviewApi())return;
		if(m_pReviewMana!=null && m_pReviewIf!=null){
			try {
				m_pReviewMana.launchReviewFlow(this, m_pReviewIf).addOnCompleteListener(task -> {
					m_pReviewMana = null;
					m_pReviewIf = null;
				});
			}
			catch(Exception e){
				;
			}
		}
	}
    //发起支付动作
    public void CallMakePurchaseDoing(String skuIdUpCase){
        // The failure code 2 goes to native code first, then a message asks for the SDK to be
        // initialised; the caller has to retry the purchase afterwards.
        if(mBillingManager==null){
            MahjongGsws4pApi.nativeCallPayResultNotice(2,"GPlay faile","billing null");
            //发消息要求初始化支付SDK
            MahjongGsws4pApi.SendNeedCallInitPaySdkMsg();
            return;
        }
		mBillingManager.startPurchase(skuIdUpCase);
	}
    //查询并执行补单操作
    public void CallQueryPurchaseDoThing(){
        if(!this.mBillingIfOpenConsume)return;
        if(this.mBillingManager==null)return;
        if(this.mBillingManager.GetServiceConnected()==false)return;
        // The first call after startup always queries and switches on auto mode. Later calls query
        // only when the manager reports pending purchases and at least 4 seconds have passed since
        // the last query.
        if(this.mBillingAutoQueryPur){
            if(!this.mBillingManager.GetNeedQueryOurPurchases() || !this.IsCanQueryPurTime())return;
            this.mBillLastQueryPurTime = MahjongGsws4pApi.GetSysForTickCount();
        }
        else{
            this.mBillLastQueryPurTime = MahjongGsws4pApi.GetSysForTickCount();
            this.mBillingAutoQueryPur = true;
        }
        this.mBillingManager.queryPurchasesReq();
    }
	//检查评级API的状况
	private boolean IsForbidUseReviewApi(){
		// Below Lollipop, or when Play-related calls are forbidden, every review method does
		// nothing or returns false.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || this.IsNoPlayServices();
	}
	//返回是否可显示内购评级UI
	public boolean GetIfCanShowReviewApiUi(){
		if(this.IsForbidUseReviewApi())return false;
		return (m_pReviewMana!=null && m_pReviewIf!=null);
	}
    //预先请求评级流程数据
    public void CallInitReviewApiData() {
		if(this.IsForbidUseReviewApi())return;
		// A manager that already exists means a request was already made, which stops duplicate
		// flow requests.
		if(this.m_pReviewMana!=null)return;
		m_pReviewIf = null;
		try {
			ReviewManager pNewMana = ReviewManagerFactory.create(this);
			if(null==pNewMana)return;
			this.m_pReviewMana = pNewMana;
			// The ReviewInfo arrives asynchronously, so GetIfCanShowReviewApiUi stays false until
			// this listener stores a result.
			pNewMana.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    m_pReviewIf = task.getResult();
                }
				else {
					m_pReviewIf = null;
				}
			});
		}
		catch(Exception e){
			return;
		}
	}
	//打开Firebase分析数据收集
	public void ImmOpenFireAnalyticsEvent(){
		try {
			// Throwable is caught so that a missing or broken analytics library only logs and does
			// not crash the caller.
			FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
		}
		catch(Throwable e){
			Log.d(TAG,"ImmOpenFireAnalyticsEvent: open firebase analytics ERROR.");
			return;
		}
	}
	boolean IsCanQueryPurTime(){
	    // Zero means no query has been made yet. For example, with the last query at tick 10000, a
	    // call at 13000 is refused and one at 14000 is allowed.
	    if(this.mBillLastQueryPurTime<=0)return true;
	    if(MahjongGsws4pApi.GetSysForTickCount()<(this.mBillLastQueryPurTime+4000))return false;
	    return true;
    }
    //是否禁止使用GooglePlay相关的功能
    public boolean IsNoPlayServices() {
	    return this.bAdForbidCallApi;
    }
	//调用初始化广告功能模式
	private void CallInitializeAdMode(){
		// The init flag is still set here, so code waiting on bAdWhetherInitRes does not wait
		// forever when ads are disabled.
		if(this.bAdForbidCallApi){
			this.bAdWhetherInitRes = true;
			return;
		}
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    bAdWhetherInitRes = true;
                }
            });
            MobileAds.setAppVolume(0.5f);
        }
        catch(Throwable e){
		    this.bAdWhetherInitRes = true;
		    this.bAdForbidCallApi = true;
        }
	}
	//记录第一次计算广告再加载时的CD
	private void FirstLoadAdLaterFbdReloadTime(){
        // Only moves the deadline later: a 90-second window from now replaces the stored deadline
        // only if the stored one ends sooner.
        long lFirstCD = 90000;
        long lTick = MahjongGsws4pApi.GetSysForTickCount();
        if((lTick+lFirstCD)>this.iForbidCheckAdReloadTime){
            this.iForbidCheckAdReloadTime = lTick+lFirstCD;
        }
    }
	//播放广告前设置广告再加载CD(至少20秒)
	private void WillPlayAdSetFbdReloadTime(){
		// Also extends only. This keeps the background checker from starting a new load during the
		// 20 seconds right after a show.
		long lFirstCD = 20000;
		long lTick = MahjongGsws4pApi.GetSysForTickCount();
        if((lTick+lFirstCD)>this.iForbidCheckAdReloadTime){
            this.iForbidCheckAdReloadTime = lTick+lFirstCD;
        }
	}
	//按内存情况设置广告再加载的CD
	private void ResetFbdCheckAdReloadTime(long lCurTime){
		long lAllMemCD, lAvailMemCD;
		if(GetPhoneAllMemery()<520){
			lAllMemCD = 120;
		}
		else if(GetPhoneAllMemery()<800){
			lAllMemCD = 100;
		}
		else if(GetPhoneAllMemery()<930){
			lAllMemCD = 80;
		}
		else if(GetPhoneAllMemery()<1200){
			lAllMemCD = 60;
		}
		else if(GetPhoneAllMemery()<1890){
			lAllMemCD = 50;
		}
		else if(GetPhoneAllMemery()<2200 || Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			lAllMemCD = 40;
		}
		else{
			lAllMemCD = 30;
		}
		if(GetPhoneAvailMemery()<100){
			lAvailMemCD = 150;
		}
		else if(GetPhoneAvailMemery()<150){
			lAvailMemCD = 120;
		}
		else if(GetPhoneAvailMemery()<200){
			lAvailMemCD = 90;
		}
		else if(GetPhoneAvailMemery()<250){
			lAvailMemCD = 70;
		}
		else if(GetPhoneAvailMemery()<300){
			lAvailMemCD = 50;
		}
		else{
			lAvailMemCD = 0;
			if(this.GetPhoneMemeryGetOk() && lAllMemCD>40)lAllMemCD = 40;
		}
		// Example: total 1000 gives 60 and available 220 gives 70, so the deadline becomes
		// lCurTime + 70000. With available at or above 300 and memory readings valid, the
		// total-memory wait is capped at 40.
		if(lAvailMemCD>0 && lAvailMemCD>lAllMemCD)lAllMemCD = lAvailMemCD;
		this.iForbidCheckAdReloadTime = lCurTime+lAllMemCD*1000;
	}
	/*---------------系统系列接口---------------------------------*/
	//判断当前是否在后台
	public boolean GetMainActInBackground() {return bMainActInBackground;}
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
		// glSurfaceView must be assigned before hidePhoneSystemUI runs, because that method does
		// nothing while the view is null.
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.SetCocosActivityToGL(this);
		this.hidePhoneSystemUI();
		
        // Standard GLSurfaceView chooser arguments: RGB565 colour with no alpha, a 16-bit depth
        // buffer and an 8-bit stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
    }
    public void SetOrientation(boolean isLandscape) {
		Log.e(TAG, "SetOrientation is call bLandscape: "+isLandscape);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Tick taken before super.onCreate so the slow-startup check below can time the whole
		// startup.
		long lSysTick = MahjongGsws4pApi.GetSysForTickCount();
        super.onCreate(savedInstanceState);
		// Returns early without touching any field or SDK, so every later method has to tolerate
		// uninitialised state.
		if(GetActNoTaskRoot())return;
		//初始化内存变量
		bMainActInBackground = false;
		mBillingManager = null;
		mBillingIfOpenConsume = false;
		mBillingChildGameID = -1;
		mBillingAutoQueryPur = false;
		mBillLastQueryPurTime = 0;
		bAdForbidCallApi = false;
		bAdWhetherInitRes = false;
		bRewardVideoAlReqLoad = false;
		bRewardVideoIsLoadOk = false;
		bRewardVideoIsLoadingStatus = false;
		iRewardVideoLoadFailTimes =  0;
		iRewardVideoLoadFailDelaySec = 0;
		bInterstitialAlReqLoad = false;
		bInterstitialIsLoadOk = false;
		bInterstitialIsLoadingStatus = false;
		mRewardedVideoAd = null;
		mInterstitialAd = null;
		lRewardAdLastLoadTime = 0;
		lInterstitialAdLastLoadTime = 0;
		iForbidCheckAdReloadTime = 0;
		iLastCallPlayAdMarkTime = 0;
		this.mSafeInsetPtGetSuccess = 0;
		this.mSafeInsetPtLeft = 0;
		this.mSafeInsetPtRight = 0;
		this.mSafeInsetPtTop = 0;
		this.mSafeInsetPtBottom = 0;
		this.mSafeBottomArearPt = 0;
		this.mSafeTopArearPt = 0;
		this.mSafeInsetScreenRatio = 0.0f;
		m_pReviewMana = null;
		m_pReviewIf = null;
        //取得刘海屏参数
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
			this.GetScreenNotchParams();
		}
		else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1){
			this.GetOMR1ScreenNotchParams();
		}
		//初始化SDK接口
	    MahjongGsws4pApi.IniAndroidApi(this);
		//Play支付创建
        onGPlayPayCreate();
        //GP-FBD判断
		if(MahjongGsws4pApi.GetSysForTickCount()-lSysTick>10*1000)this.bAdForbidCallApi = true;
		//调用广告初始化接口
        CallInitializeAdMode();
	}
	//有刘海预设准备
	private void GetOMR1ScreenNotchParams(){
		this.mSafeInsetPtGetSuccess = 0;
		this.mSafeInsetPtLeft = 0;
		this.mSafeInsetPtRight = 0;
		this.mSafeInsetPtTop = 0;
		this.mSafeInsetPtBottom = 0;
		this.mSafeBottomArearPt = 0;
		this.mSafeTopArearPt = 0;
		this.mSafeInsetScreenRatio = 0.0f;
		// Each manufacturer branch sets success to 1, a width ratio for later capping and an
		// estimated left inset. Any reflection or feature lookup that fails leaves the zeroed
		// values in place.
		if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O_MR1){
			String strRomVendor = Build.MANUFACTURER.toLowerCase();
			//vivo
			if(strRomVendor.contains("Vivo".toLowerCase())){
				boolean bHasNotchScreen = false;
				try {
					Class FtFeature = getClassLoader().loadClass("android.util.FtFeature");
					Method method_bHasNotchScreen = FtFeature.getMethod("isFeatureSupport",int.class);
					Object pobjRes = method_bHasNotchScreen.invoke(FtFeature,0x0020);
					if(null!=pobjRes){
						bHasNotchScreen = (boolean)pobjRes;
					}
					if(!bHasNotchScreen)return;
					this.mSafeInsetPtGetSuccess = 1;
					this.mSafeInsetScreenRatio = 0.04f;
					// Example: a display density of 3.0 gives 27 * 3.0 = 81 pixels.
					this.mSafeInsetPtLeft = (int)(27*getResources().getDisplayMetrics().density);
					if(this.mSafeInsetPtLeft>=0)return;
					this.mSafeInsetPtLeft = 0;
				}
				catch (Throwable e){
					return;
				}
			}//OPPO
			else if(strRomVendor.contains("Oppo".toLowerCase())){
				boolean bHasNotchScreen = false;
				try {
					bHasNotchScreen = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
					if(!bHasNotchScreen)return;
					this.mSafeInsetPtGetSuccess = 1;
					this.mSafeInsetScreenRatio = 0.036f;
					// Example: a width of 1080 pixels gives 1080 * 0.045 = 48.6, which truncates
					// to 48.
					this.mSafeInsetPtLeft = (int)(getResources().getDisplayMetrics().widthPixels*0.045);
					if(this.mSafeInsetPtLeft>=0)return;
					this.mSafeInsetPtLeft = 0;
				}
				catch (Throwable e){
					return;
				}
			}//华为
			else if(strRomVendor.contains("Huawei".toLowerCase())){
				boolean bHasNotchScreen = false;
				try {
                    Class HwNotchSizeUtil = getClassLoader()
                            .loadClass("com.huawei.android.util.HwNotchSizeUtil");
					Method method_hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
					Object pobjRes = method_hasNotchInScreen.invoke(HwNotchSizeUtil);
					if(null!=pobjRes){
						bHasNotchScreen = (boolean)pobjRes;
					}
					if(!bHasNotchScreen)return;
					//设置窗口显示
					Window window = getWindow();
					if(null==window)return;
					WindowManager.LayoutParams lp = window.getAttributes();
					if(null==lp)return;
					//Open flag to extend display content to cutout area
                    Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);//获得构造器
                    Object layoutParamsExObj = con.newInstance(lp);//创建对象
                    Method method_addHwFlags = layoutParamsExCls
                            .getMethod("addHwFlags", int.class);//获得方法
                    method_addHwFlags.invoke(layoutParamsExObj, 0x00010000);
					if(window.getWindowManager()!=null && window.getDecorView().getLayoutParams()!=null) {
						window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
					}
					//读取屏幕参数
					this.mSafeInsetPtGetSuccess = 1;
					this.mSafeInsetScreenRatio = 0.04f;
					this.mSafeInsetPtLeft = (int)(getResources().getDisplayMetrics().widthPixels*0.045);
					if(this.mSafeInsetPtLeft<0)this.mSafeInsetPtLeft = 0;
					// When the reflected size array gives a positive second entry, that value
					// replaces the width-based estimate and the ratio cap becomes 0.049.
					int[] iWH = (int[])(HwNotchSizeUtil.getMethod("getNotchSize").invoke(HwNotchSizeUtil));
					if(null!=iWH && iWH.length>=2){
                        if(iWH[1]>0) {
                            this.mSafeInsetPtLeft = iWH[1];
                            this.mSafeInsetScreenRatio = 0.049f;
                        }
						return;
					}
				}
				catch (Throwable e){
                    return;
				}
			}
			return;
		}
	}
	//有刘海预设准备
	private void GetScreenNotchParams(){
		this.mSafeInsetPtGetSuccess = 0;
		this.mSafeInsetPtLeft = 0;
		this.mSafeInsetPtRight = 0;
		this.mSafeInsetPtTop = 0;
		this.mSafeInsetPtBottom = 0;
		this.mSafeBottomArearPt = 0;
		this.mSafeTopArearPt = 0;
		this.mSafeInsetScreenRatio = 0.0f;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
			try {
			    final View decorView = getWindow().getDecorView();
				// Insets are read in a posted runnable because getRootWindowInsets needs an
				// attached view; until it runs, GetScreenSafeInsetParkData reports "0|".
				decorView.post(new Runnable(){
					@Override
					public void run() {
						try{
							WindowInsets insets = decorView.getRootWindowInsets();
							if(insets!=null) {
								DisplayCutout dc = insets.getDisplayCutout();
								List<Rect> rcLst = null;
							    if(dc!=null){
									mSafeInsetPtGetSuccess = 1;//代表刘海屏打开
									rcLst = dc.getBoundingRects();
									if(rcLst.size()>0){
										mSafeInsetPtGetSuccess = 2;//代表刘海屏打开,且有刘海区域
										//保存矩形
										if(dc.getSafeInsetLeft()>0)mSafeInsetPtLeft = dc.getSafeInsetLeft();
										if(dc.getSafeInsetRight()>0)mSafeInsetPtRight = dc.getSafeInsetRight();
										if(dc.getSafeInsetTop()>0)mSafeInsetPtTop = dc.getSafeInsetTop();
										if(dc.getSafeInsetBottom()>0)mSafeInsetPtBottom = dc.getSafeInsetBottom();
										//取所有刘海区域的最大底部和最小顶部
										int iTimesRc = 0;
										for (Rect rect : rcLst){
											if(rect==null)continue;
											if(iTimesRc < 1){
												mSafeBottomArearPt = rect.bottom;
												mSafeTopArearPt = rect.top;
											}
											else{
												if(rect.bottom>=0 && mSafeBottomArearPt < rect.bottom)mSafeBottomArearPt = rect.bottom;
												if(rect.top>=0 && mSafeTopArearPt > rect.top)mSafeTopArearPt = rect.top;
											}
											iTimesRc++;
										}
									}
								}
							}
						}
						catch(Throwable e) {
							;
						}
					}
				});
			}
			catch (Throwable e){
				return;
			}
		}
	}
	//返回刘海屏安全区域数据,以|分隔
	public String GetScreenSafeInsetParkData(){
		String szRes;
		// The output is either "0|" or eight-plus fields
		// "success|left|right|top|bottom|areaBottom|areaTop|", each ending with a bar.
		if(1!=this.mSafeInsetPtGetSuccess && 2!=this.mSafeInsetPtGetSuccess){
			szRes = "0|";
		}
		else{
			if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O_MR1 && this.mSafeInsetScreenRatio>0.0f){
				// Caps the stored left inset itself, not just the output. Example: ratio 0.04 on a
				// 2000-pixel width caps a left inset of 90 to 80.
				int iMaxLeft = (int)(this.mSafeInsetScreenRatio*GetGameActScreenWidth());
				if(iMaxLeft>0 && this.mSafeInsetPtLeft>iMaxLeft)this.mSafeInsetPtLeft = iMaxLeft;
			}
			szRes = "" + this.mSafeInsetPtGetSuccess + "|" + this.mSafeInsetPtLeft + "|" + this.mSafeInsetPtRight
					+ "|" + this.mSafeInsetPtTop + "|" + this.mSafeInsetPtBottom + "|" + this.mSafeBottomArearPt
					+ "|" + this.mSafeTopArearPt + "|";
		}
		return szRes;
	}
	//创建相关类
	public void onGPlayPayCreate() {
		// Makes creation idempotent, so a second call does not replace a live billing manager.
		if(this.mBillingManager!=null)return;
		this.mBillingManager = new BillingManager(this, new BillingUpdatesHandler());	
	}
    @Override
	//隐藏Android系统界面接口
    public void onWindowFocusChanged(boolean hasFocus){ 
        super.onWindowFocusChanged(hasFocus);  
        // Focus returns after dialogs and ads, and the system bars are hidden again at that point.
        if (hasFocus) {
            hidePhoneSystemUI(); 
        }  
    } 
	//记录当前进入后台
    @Override
	public void onPause() {
		super.onPause();
        bMainActInBackground = true;
	}
    @Override
	//记录当前回到前台
	public void onResume() {
		super.onResume();
        bMainActInBackground = false;
        //回到前台时查询补单
        if(mBillingIfOpenConsume && this.mBillingManager!=null) {
            // The loop runs at most once; it is a breakable block whose guards need an OK billing
            // client, a connected service, pending purchases and the 4-second throttle.
            while (true) {
                if (this.mBillingManager.getBillingClientResponseCode() != BillingClient.BillingResponseCode.OK)break;
                if (!this.mBillingManager.GetServiceConnected()) break;
                if (!this.mBillingManager.GetNeedQueryOurPurchases()) break;
                if(!this.IsCanQueryPurTime())break;
                this.mBillLastQueryPurTime = MahjongGsws4pApi.GetSysForTickCount();
                this.mBillingAutoQueryPur = true;
                this.mBillingManager.queryPurchasesReq();
                break;  //结束循环
            }
        }
	}
    @Override
	public void onDestroy() {
        // The billing manager is released before super.onDestroy tears down the activity.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        bMainActInBackground = false;
        super.onDestroy();
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void hidePhoneSystemUI() {    
		//隐藏系统状态栏
		if(glSurfaceView!=null){
            glSurfaceView.hideSystemStatusUI();
		}
	}
	//广告相关接口定义
	//加载广告数据
	public void CallLoadAdDataInfo(int iType){
		if(this.bAdForbidCallApi)return;
		// Type 1 loads a rewarded ad and type 3 an interstitial; type 2 only logs, and other types
		// return before the forbid window is set.
		if(1 == iType){
			if(null != this.mRewardedVideoAd)return;
			if(this.bRewardVideoAlReqLoad)return;
			this.bRewardVideoAlReqLoad = true;
			this.loadRewardedVideoAd(false);
		}
		else if(2 == iType){
			Log.d(TAG, "CallLoadAdDataInfo: HENG_FU_AD_TYPE is call.");
			return;
		}
		else if(3 == iType){
			if(null != this.mInterstitialAd)return;
			if(this.bInterstitialAlReqLoad)return;
			this.bInterstitialAlReqLoad = true;
			this.loadInterstitialAd();
		}
		else{
			return;
		}
		// Runs after the load has already set the memory-based deadline, so the next reload waits
		// at least 90 seconds.
		this.FirstLoadAdLaterFbdReloadTime();
	}
	//播放恒幅广告
	public void CallPlayHengFuAd(int iPlayStatus){
		Log.e(TAG, "CallPlayHengFuAd is call iPlayStatus = "+iPlayStatus);
	}
	public boolean GetInterstitialAdIsReady(){
		if(null==this.mInterstitialAd)return false;
		return true;
	}
	//播放插屏广告
	public void CallPlayInterstitialAd(){
		if(null!=this.mInterstitialAd){
			// The reload window is extended before showing, so a show that throws still leaves the
			// 20-second minimum in place.
			this.WillPlayAdSetFbdReloadTime();
			try {
				this.mInterstitialAd.show(this);
			}
			catch(Throwable e){
				this.mInterstitialAd = null;
			}
			return;
		}
		//检查当前是否允许重读再读
		long lCurTime = MahjongGsws4pApi.GetSysForTickCount();
		// With no ad cached, a load starts only after the deadline and 90 + extra seconds since
		// the last load. A load still marked in progress is restarted only after 180 + extra
		// seconds.
		if(this.iForbidCheckAdReloadTime>lCurTime)return;
		long lrReadyCheckCD = GetPlayAdAddExtraCDSeconds();
		long lCurTimeCD = (lCurTime-this.lInterstitialAdLastLoadTime)/1000;
		if(lCurTimeCD<90+lrReadyCheckCD)return;
		if(!this.bInterstitialIsLoadingStatus || lCurTimeCD>=180+lrReadyCheckCD) this.loadInterstitialAd();
	}
	public boolean GetRewardAdIsReady(){
		if(null==this.mRewardedVideoAd)return false;
		return true;
	}
	/**
	 * Total-memory tiers in seconds: under 520 gives 60, under 800 gives 45, under 930 gives 30,
	 * under 1200 gives 15, else 0.
	 */
	public long ByAllMemGetAdReadyAddExtraCdSec(){
	    long lAddTime;
		if(GetPhoneAllMemery()<520){
		  lAddTime = 60;
		}
		else if(GetPhoneAllMemery()<800){
		  lAddTime = 45;
		}
		else if(GetPhoneAllMemery()<930){
			lAddTime = 30;
		}
		else if(GetPhoneAllMemery()<1200){
			lAddTime = 15;
		}
		else{
			lAddTime = 0;
		}
		return lAddTime;
	}
	//播放激励广告
	public void CallPlayRewardedVideoAd(int iAccountID){
		if(null!=this.mRewardedVideoAd){
            // The dismiss callback clears the ad and forces a fresh load; a failed show only
            // clears it, and the background checker then takes over.
            this.mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
	            @Override
				public void onAdDismissedFullScreenContent() {
					mRewardedVideoAd=null;
					loadRewardedVideoAd(true);
				}
				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					mRewardedVideoAd=null;
				}
				@Override
				public void onAdShowedFullScreenContent() {
				    // Message 83 tells native code the ad is on screen; message 84 below carries
				    // the earned reward amount as a string.
				    MahjongGsws4pApi.nativeCallUseMsgWillDoWork(83,
				            "null", "null", "null", "null", "null",
                            "null", "null", "null", "null", "null");
				}
			});
			this.WillPlayAdSetFbdReloadTime();
			try {
				this.mRewardedVideoAd.show(this,new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(RewardItem rewardItem) {
					    MahjongGsws4pApi.nativeCallUseMsgWillDoWork(84,
								rewardItem.getAmount()+"",
								"null", "null", "null", "null",
								"null", "null", "null", "null", "null");
					}
				});
			}
			catch (Throwable e){
				this.mRewardedVideoAd = null;
			}
			return;
		}
		//避免没有加载进来就反复点击，最少2.5秒
		long lCurTime = MahjongGsws4pApi.GetSysForTickCount();
		// Records the call time at most once every 2.5 seconds.
		if(lCurTime-this.iLastCallPlayAdMarkTime>2500)this.iLastCallPlayAdMarkTime=lCurTime;

		//检查当前是否允许重读再读
		if(this.iForbidCheckAdReloadTime>lCurTime)return;
	    long lrReadyCheckCD = GetPlayAdAddExtraCDSeconds();
		long lCurTimeCD = (lCurTime-this.lRewardAdLastLoadTime)/1000;
		if(lCurTimeCD<90+lrReadyCheckCD)return;
		if(!this.bRewardVideoIsLoadingStatus || lCurTimeCD>=180+lrReadyCheckCD)this.loadRewardedVideoAd(false);
	}
	//检查广告是否需要再加载
	public void CallCheckAdReadyStatus(){
		// Meant to be polled. It returns early when both ads are cached, and starts at most one
		// load per call, the rewarded ad first.
		if(this.mRewardedVideoAd!=null && this.mInterstitialAd!=null)return;
		long lCurTime = MahjongGsws4pApi.GetSysForTickCount();
		if(this.iForbidCheckAdReloadTime>lCurTime)return;
		if(this.mRewardedVideoAd==null){
			long lCurTimeCD = (lCurTime-this.lRewardAdLastLoadTime)/1000;
			long lrReadyCheckCD = GetCheckAdReadyAddExtraCdSec();
			long lLoadCD = lrReadyCheckCD+90;
			if(lCurTimeCD>=lLoadCD){
				if(!this.bRewardVideoIsLoadingStatus){
					// Failed rewarded loads push the wait back further. Example: extra 15 and
					// three failures give 90 + 15 + 30 = 135 seconds since the last load.
					if(lCurTimeCD>=lLoadCD+GetRewardVideoLoadFailDelaySec()){
						this.loadRewardedVideoAd(false);
						return;
					}
				}
				else{
					long lLoadingCD = lrReadyCheckCD+180;
					if(lCurTimeCD>=lLoadingCD && lCurTimeCD>=lLoadingCD+GetRewardVideoLoadFailDelaySec()){
						this.loadRewardedVideoAd(false);
						return;
					}
				}
			}
		}
		if(this.mInterstitialAd==null){
			long lCurTimeCD = (lCurTime-this.lInterstitialAdLastLoadTime)/1000;
			long lrReadyCheckCD = GetCheckAdReadyAddExtraCdSec();
			if(lCurTimeCD>=90+lrReadyCheckCD && (!this.bInterstitialIsLoadingStatus || lCurTimeCD>=lrReadyCheckCD+180)){
				this.loadInterstitialAd();
			}
		}
	}
	/**
	 * Returns the larger of the total-memory tier and the available-memory tier. When available
	 * memory is at least 300 and readings are valid, the total tier is capped at 15, or dropped to
	 * 0 at 400 and above.
	 */
	public long GetCheckAdReadyAddExtraCdSec(){
		long lAddTime,lAllMemAddTime = this.ByAllMemGetAdReadyAddExtraCdSec();
		if(GetPhoneAvailMemery()<100){ //按可用内存加时
			lAddTime = 75;
		}
		else if(GetPhoneAvailMemery()<150){
			lAddTime = 60;
		}
		else if(GetPhoneAvailMemery()<200){
			lAddTime = 45;
		}
		else if(GetPhoneAvailMemery()<250){
			lAddTime = 30;
		}
		else if(GetPhoneAvailMemery()<300){
			lAddTime = 15;
		}
		else{
			if(!this.GetPhoneMemeryGetOk() || lAllMemAddTime<=0){
				lAddTime = 0;
			}
			else{
				if(GetPhoneAvailMemery()>=400){ //可用内存大于400时不加时
					lAddTime = lAllMemAddTime = 0;
				}
				else if(lAllMemAddTime>15){
					lAddTime = 0; lAllMemAddTime=15;
				}
				else{
					lAddTime = 0;
				}
			}
		}
		// Example: total 700 gives 45; available 120 gives 60, so 60 is returned. Available 350
		// instead caps the result to 15.
		if(lAddTime>0 && lAllMemAddTime<lAddTime)lAllMemAddTime = lAddTime;
		return lAllMemAddTime;
	}
	/**
	 * Same rules as GetCheckAdReadyAddExtraCdSec with the variable roles swapped, so equal memory
	 * readings give the same result.
	 */
	public long GetPlayAdAddExtraCDSeconds(){
		long lAllMemAddTime = 0, lAddTime = 0;
        if(GetPhoneAllMemery()<520){
            lAddTime = 60;
        }
        else if(GetPhoneAllMemery()<800){
            lAddTime = 45;
        }
        else if(GetPhoneAllMemery()<930){
            lAddTime = 30;
        }
        else if(GetPhoneAllMemery()<1200){
            lAddTime = 15;
        }
        else{
            lAddTime = 0;
        }
        if(GetPhoneAvailMemery()<100){ //按可用内存加时
			lAllMemAddTime = 75;
		}
		else if(GetPhoneAvailMemery()<150){
			lAllMemAddTime = 60;
		}
		else if(GetPhoneAvailMemery()<200){
			lAllMemAddTime = 45;
		}
		else if(GetPhoneAvailMemery()<250){
			lAllMemAddTime = 30;
		}
		else if(GetPhoneAvailMemery()<300){
			lAllMemAddTime = 15;
		}
		else{
            if(!this.GetPhoneMemeryGetOk() || lAddTime<=0){
                lAllMemAddTime = 0;
            }
            else{
                if(GetPhoneAvailMemery()>=400){ //可用内存大于400时不加时
                    lAddTime = lAllMemAddTime = 0;
                }
                else if(lAddTime>15){
					lAllMemAddTime = 0; lAddTime=15;
				}
				else{
					lAllMemAddTime = 0;
				}
            }
		}
		if(lAllMemAddTime>0 && lAddTime<lAllMemAddTime)lAddTime = lAllMemAddTime;
		return lAddTime;
	}
	public long GetRewAdLoadFailNeedAddExtraSec(){
		long lAddSec = 0;
		// Fail count n adds 10, 20, 30, then 40 for each later step, starting from the second
		// failure. For example, n = 1 gives 0, n = 3 gives 30 and n = 5 gives 100.
		if(this.iRewardVideoLoadFailTimes>0){
			for(int iIndex=1; iIndex<iRewardVideoLoadFailTimes; iIndex++){
				if(iIndex<2){
					lAddSec += 10;
				}
				else if(iIndex<3){
					lAddSec += 20;
				}
				else if(iIndex<4){
					lAddSec += 30;
				}
				else{
					lAddSec += 40;
				}
			}
		}
		return lAddSec;
	}//1、10 2、20 3、30 4、40
	public long GetRewardVideoLoadFailDelaySec(){
		// A computed value of 0 is not cached, so it is recomputed on each read until the fail
		// count makes it positive.
		if(this.iRewardVideoLoadFailDelaySec<1){
			this.iRewardVideoLoadFailDelaySec = this.GetRewAdLoadFailNeedAddExtraSec();
		}
		return this.iRewardVideoLoadFailDelaySec;
	}
	//bSafeCall为true时即使已有广告也重新加载
	public void loadRewardedVideoAd(boolean bSafeCall){
        if(this.bAdForbidCallApi)return;
		if(!bSafeCall && null!=this.mRewardedVideoAd)return;
        // The cached ad is cleared before loading, so GetRewardAdIsReady is false while a forced
        // reload is running.
        this.mRewardedVideoAd = null;
        this.bRewardVideoIsLoadingStatus = true;
		this.lRewardAdLastLoadTime = MahjongGsws4pApi.GetSysForTickCount();
		// Every load starts a new memory-based forbid window, which spaces all later reloads from
		// this point.
		this.ResetFbdCheckAdReloadTime(lRewardAdLastLoadTime);
		RewardedAd.load(this, "ca-app-pub-0000000000000000/1111111111",
	            new AdRequest.Builder().build(), new RewardedAdLoadCallback(){
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
			mRewardedVideoAd=rewardedAd; bRewardVideoIsLoadingStatus = false;
			iRewardVideoLoadFailTimes = 0;
			iRewardVideoLoadFailDelaySec = 0;
			bRewardVideoIsLoadOk = true;
        }
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
			mRewardedVideoAd = null; bRewardVideoIsLoadingStatus = false;
			// Clearing the cached delay makes the next GetRewardVideoLoadFailDelaySec recompute it
			// with the new fail count.
			iRewardVideoLoadFailTimes+=1;
			iRewardVideoLoadFailDelaySec = 0;
        }
		});
    }	
	public void loadInterstitialAd(){
        if(this.bAdForbidCallApi)return;
		if(null != this.mInterstitialAd)return;
		// The timestamp and the loading flag are set before the asynchronous load, so the cooldown
		// checks treat the request as in progress at once.
		long lCurTime = this.lInterstitialAdLastLoadTime = MahjongGsws4pApi.GetSysForTickCount();
		this.bInterstitialIsLoadingStatus = true;
		this.ResetFbdCheckAdReloadTime(lCurTime);
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/2222222222",
                new AdRequest.Builder().build(),new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd; bInterstitialIsLoadingStatus = false;
						bInterstitialIsLoadOk = true;
						// The callback is attached once per loaded ad. Dismissing it reloads
						// straight away, while a failed show leaves the reload to the cooldown
						// checks.
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								mInterstitialAd = null;
								loadInterstitialAd();
							}
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								mInterstitialAd=null;
							}
							@Override
							public void onAdShowedFullScreenContent() {
							}
						});
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null; bInterstitialIsLoadingStatus = false;
                    }
                });
    }

    private class BillingUpdatesHandler implements BillingManager.BillingUpdatesListener {
	    @Override
	    public void onPurchasesUpdated(List purchases) {
	    	// Each purchase is consumed only when consumption is enabled; the outcome comes back
	    	// through onConsumeFinished.
	    	if(!mBillingIfOpenConsume)return;
	        if(mBillingManager==null)return;
        	Iterator<Purchase> iterator = purchases.iterator();
			while (iterator.hasNext()) {
				mBillingManager.consumeAsync(iterator.next());
        	}
	    }
	    @Override
	    public void onConsumeFinished(String token, BillingResult result) {
	        if(result==null)return;
	        int iMsgId; String szReserve = "null", szSign = "null";
	        if(result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
	            iMsgId = 10;
	            szReserve = "normal success";
	        }
	        else{
	            iMsgId = 11;
	            szReserve = "Consume fail";
	        }
	        Purchase pur = null;
	        boolean bHadCallByServer = false;
	        boolean bConsumeSuccRes = false;
	        if(mBillingManager!=null){
                mBillingManager.mCanShowPendingTips = false;
				if(token!=null) {
                    // A token that was already marked successful suppresses the native notice,
                    // after the consume result has been recorded.
                    bHadCallByServer = mBillingManager.IsMarkSuccessPurchaseByToken(token);
					pur = mBillingManager.GetPurchaseByToken(token, false, false);
					// For a known token, the order id and the signature string from the matched
					// purchase replace the default texts sent to native code.
					if(null!=pur)szReserve = mBillingManager.GetSafeOrderId(pur);
					if(null!=pur)szSign = (String)(pur.c().get(0));
					bConsumeSuccRes = (result.getResponseCode() == BillingClient.BillingResponseCode.OK);
					mBillingManager.SetPurchaseByTokenConsumeResult(token, bConsumeSuccRes);
				}
			}
			if(bHadCallByServer)return;
            MahjongGsws4pApi.nativeCallPayResultNotice(iMsgId,szReserve,szSign);
        }
        @Override
        public void OnPurchasesFailCallBack(int iResponseCode, String szErrorMsg) {
			String szErrorReserBuf = "GPlay faile";
			// An empty or null message falls back to the default text, and the third argument
			// becomes "IsNull" when the message is null.
			if(szErrorMsg!=null && szErrorMsg.length()>0)szErrorReserBuf = szErrorMsg;
			if(mBillingManager!=null)mBillingManager.mCanShowPendingTips = false;
	        MahjongGsws4pApi.nativeCallPayResultNotice(iResponseCode,szErrorReserBuf,szErrorMsg==null?"IsNull":szErrorMsg);
    	}
    }
}
