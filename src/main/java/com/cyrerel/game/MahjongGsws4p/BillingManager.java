package com.cyrerel.game.MahjongGsws4p;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l0.b_2;

/**
 * Wraps one billing client for the activity and tracks purchases in four sets: to be consumed,
 * delay, consume success and consume fail. Lookups match by e() or by order id. It also receives
 * purchase updates and purchase query results.
 */
public class BillingManager implements l0.g_2, l0.f_2 {
  private static final String TAG = "BillingManager";
  //response code before the first setup result
  private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
  
  private final MahjongGsws4pActivity mActivity;
  /**
   * Stays -1 until the first setup callback. After that it holds that callback's b() code, whether
   * setup worked or not.
   */
  private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
  private com.android.billingclient.api.a_2 mBillingClient = null;

  private String mWillPurchaseSkuId = "";
  private boolean mWhetherReqPurchase = false;
  //purchase List
  private final List<Purchase> mPurchases = new ArrayList<Purchase>();
  //purchase tobe consumed
  private final Set<Purchase> mPurchaseToBeConsumed = new HashSet<Purchase>();
  //purchase Consume Success List 
  private final Set<Purchase> mPurchaseConsumeSuccess = new HashSet<Purchase>();
  //purchase Consume Fail List 
  private final Set<Purchase> mPurchaseConsumeFail = new HashSet<Purchase>();
  //purchase delay order List
  private final Set<Purchase> mPurchaseDelayPayOrder = new HashSet<Purchase>();

  //whether the billing service is connected
  private boolean mIsServiceConnected = false;
  /**
   * Set only after the billing flow is launched. Each new request, query and consume clears it, so
   * the pending notice (98) goes out at most once per launch.
   */
  boolean mCanShowPendingTips = false;
  
  private final BillingUpdatesListener mBillingUpdatesListener;

  /**
   * ResultType values sent from this class: 3 no client, 4 product or flow build problem, 5
   * unknown result, 6 query or setup error, 7 passed through, 8 cancel, and 98 pending for the sku
   * being bought, with the order id as Info.
   */
  public interface BillingUpdatesListener {
    void onPurchasesUpdated(List<Purchase> purchases);
    void OnPurchasesFailCallBack(int ResultType, String Info);
    void onConsumeFinished(String token, com.android.billingclient.api.BillingResult result);
  }

  /**
   * The client is built and its connection started right away. The setup result arrives later, in
   * the startServiceConnection callback.
   */
  BillingManager(MahjongGsws4pActivity activity, BillingUpdatesListener updatesListener) {
    this.mActivity = activity;
    this.mBillingUpdatesListener = updatesListener;
    mPurchases.clear();
    mPurchaseDelayPayOrder.clear();
    mPurchaseConsumeSuccess.clear();
    mPurchaseConsumeFail.clear();
    mPurchaseToBeConsumed.clear();

    //create client
    CreateBillingClient(false);
  }

  //last billing setup response code
  int getBillingClientResponseCode() {
    return mBillingClientResponseCode;
  }
  //whether purchases need to be queried again
  boolean GetNeedQueryOurPurchases() {
    //消費失敗 資料
    if(( mCanShowPendingTips == true)
      || (mPurchaseConsumeFail.size() > 0)
      //GaCa消費項目 有 延期處理，且不是 (GaCa消費項目 且 mBillingChildGameID 0) 就是 非GaCa消費項目 時就需要動作
      || GetIfHavePurDelayPayOrder() == true ) {
      // True while a launched flow may still report, while any consume has failed, or while a
      // delay order can be retried now.
      return true;
    }
    return false;
  }
  //delay order that can be handled now
  private boolean GetIfHavePurDelayPayOrder() {
    // Items "mgfish033" and "mgfish034" count only while mBillingChildGameID is 0. Any other item
    // counts at once. Null entries are skipped.
    if(mPurchaseDelayPayOrder.size() > 0) {
      for(Purchase purchase : mPurchaseDelayPayOrder) {
        if(null == purchase) continue;
        if(("mgfish033".equals(purchase.c().get(0)) || "mgfish034".equals(purchase.c().get(0)))) {
          if(mActivity.mBillingChildGameID == 0) {
            return true;
          }
        }
        else {
          return true;
        }
      }
    }
    return false;
  }
  
  //find purchase by token in the purchase lists
  Purchase GetPurchaseByToken(String strPurchaseToken
    , boolean noStartCompareSuccess, boolean noStartCompareFail) {
    // Search order is to be consumed, then delay, then fail, then success. The flags can leave out
    // the last two. The first match wins.
    Purchase pReturnPurchase = null;
    if(strPurchaseToken == null) return null;
    //1 check ToBeConsumedList by token
    for(Purchase purchase : mPurchaseToBeConsumed) {
      if(strPurchaseToken.equals(purchase.e())) {
        pReturnPurchase = purchase;
        break;
      }
    }
    if(pReturnPurchase == null) {
      //2 check DelayPayOrderList by token
      for(Purchase purchase : mPurchaseDelayPayOrder) {
        if(strPurchaseToken.equals(purchase.e())) {
          pReturnPurchase = purchase;
          break;
        }
      }
    }
    if(pReturnPurchase == null && (noStartCompareFail == false)) {
      //3 check ConsumeFailList by token
      for(Purchase purchase : mPurchaseConsumeFail) {
        if(strPurchaseToken.equals(purchase.e())) {
          pReturnPurchase = purchase;
          break;
        }
      }
    }
    if(pReturnPurchase == null && (noStartCompareSuccess == false)) {
      //4 check ConsumeSuccessList by token
      for(Purchase purchase : mPurchaseConsumeSuccess) {
        if(strPurchaseToken.equals(purchase.e())) {
          pReturnPurchase = purchase;
          break;
        }
      }
    }
    return pReturnPurchase;
  }
  /*destroy
  Clients must call endConnection () from the main thread on their activity's onDestroy ().
  This method ensures that there are no references left to this instance in the framework.
  After this method is called, this instance can not be used anymore.*/
  void destroy() {
      if (mBillingClient == null) return;
      // The client is dropped either way, so the next purchase or query builds a new one.
      if (mBillingClient.c()) mBillingClient.b();
      mBillingClient = null;
  }

  void startPurchase(String _skuId) {
    //可能剛 GetServiceConnected 沒連接上Play Store的服務，此時 purchase 需要重新連接
    if(mBillingClient == null) {
      // The purchase is not retried. The caller gets 3, a new client is built, and the purchase
      // has to be started again.
      mBillingUpdatesListener.OnPurchasesFailCallBack(3, "mBillingClient = null");
      CreateBillingClient(true);
    }
    else {
      // Kept so the product details callback and the pending check in consumeAsync can match
      // against it.
      mWillPurchaseSkuId = _skuId;
      mWhetherReqPurchase = true;
      mCanShowPendingTips = false;
      querySkuDetailsForBuy(_skuId);
    }
  }
  
  //is Marked SuccessPurchase By PurToken
  boolean IsMarkSuccessPurchaseByToken(String strPurchaseToken) {
    if(strPurchaseToken != null) {
      for(Purchase purchase : mPurchaseConsumeSuccess) {
        if(strPurchaseToken.equals(purchase.e())) {
            return true;
        }
      }
    }
    return false;
  }
  //is Marked SuccessPurchase By Purchase
  boolean IsMarkSuccessPurchaseByPurchase(Purchase purchase) {
    if(purchase != null) {
      for(Purchase Beforepurchase : mPurchaseConsumeSuccess) {
        // Matches by order id. Purchases without a() all map to "isNull" and so match each other.
        if((GetSafeOrderId(purchase)).equals(GetSafeOrderId(Beforepurchase))) {
            return true;
        }
      }
    }
    return false;
  }
  //is Marked FailPurchase By PurToken
  boolean IsMarkFailPurchaseByToken(String strPurchaseToken) {
    if(strPurchaseToken != null) {
      for(Purchase purchase : mPurchaseConsumeFail) {
        if(strPurchaseToken.equals(purchase.e())) {
            return true;
        }
      }
    }
    return false;
  }

  //mark consume result of the purchase with this token and move it between the lists
  void SetPurchaseByTokenConsumeResult(String strPurchaseToken, boolean bConsumeSuccess) {
    if(strPurchaseToken == null) return;
    // On success the purchase joins the success set and leaves the delay and fail sets. On failure
    // it joins the fail set unless it is already marked success, and it leaves the delay set.
    if(bConsumeSuccess) {
      if(!IsMarkSuccessPurchaseByToken(strPurchaseToken)) {
        Purchase purchase = GetPurchaseByToken(strPurchaseToken, true, false);
        if(purchase != null) {
          mPurchaseConsumeSuccess.add(purchase);
        }
      }
      PurDelayPayOrderRemoveByToken(strPurchaseToken);
      PurConsumeFailRemoveByToken(strPurchaseToken);
    }
    else {
      if(IsMarkSuccessPurchaseByToken(strPurchaseToken)) {
        PurConsumeFailRemoveByToken(strPurchaseToken);
      }
      else if(!IsMarkFailPurchaseByToken(strPurchaseToken)) {
        // Success and fail were already checked above, so only the to-be-consumed and delay sets
        // can supply the purchase here.
        Purchase purchase = GetPurchaseByToken(strPurchaseToken, true, true);
        if(purchase != null) {
          mPurchaseConsumeFail.add(purchase);
        }
      }
      PurDelayPayOrderRemoveByToken(strPurchaseToken);
    }
    // Removed last because the lookups above need the entry to still be in this set.
    PurToBeConsumedRemoveByToken(strPurchaseToken);
  }

  /**
   * Never returns null, so callers can call equals on the result.
   */
  public String GetSafeOrderId(Purchase purchase) {
    String OrderId = "";
    //purchase.a() != null 則回傳 OrderId，反之回傳 "isNull"
    if((purchase != null) && (purchase.a() != null)) {
      OrderId = purchase.a();
    }
    else {
      OrderId = "isNull";
    }
    return OrderId;
  }

  boolean GetServiceConnected() {
    // True only when the setup callback reported ready and the client exists with c() true.
    if(mIsServiceConnected && (mBillingClient != null) && mBillingClient.c()) {
      return true;
    }
    return false;
  }

  //create billing client and start connection
  private void CreateBillingClient(boolean bAgainCreate) {
    try {
      // If building throws, mBillingClient keeps its old value (null on the first call), and
      // startServiceConnection then only logs.
      mBillingClient = com.android.billingclient.api.a_2.e(mActivity)
        .c(this).b().a();
    }
    catch (Exception e) {
        Log.e(TAG, "create billing fail, we need check the error");
    }
    if(bAgainCreate) {
      Log.e(TAG, "Again Starting setup.");
    }
    startServiceConnection(null);
  }

  private void executeServiceRequest(Runnable runnable) {
    // When not connected, the runnable waits for one setup attempt. It runs only if that setup
    // returns 0.
    if (mIsServiceConnected) {
      runnable.run();
    } else {
      // If billing service was disconnected, we try to reconnect 1 time.
      startServiceConnection(runnable);
    }
  }
  //verify the purchase signature and add it to the purchase list
  private void handlePurchase(Purchase purchase) {
    if(purchase == null) return;
    //根據 Android 安全原則，所有汲取的購買資料都應該先經過完整性認證
    if (!verifyValidSignature(purchase.b(), purchase.f())) {
      return;
    }
    mPurchases.add(purchase);
  }

  //query owned inapp and subs purchases, results come back in onQueryPurchasesResponse
  void queryPurchasesReq() {
    mCanShowPendingTips = false;
    if(mBillingClient == null) {
      CreateBillingClient(true);
    }
    else {
      if (!mBillingClient.c()) return;
      // The delay set is rebuilt once per round, before both queries: it is cleared, then every
      // failed consume moves into it (deduplicated by order id), and the fail set is emptied.
      if(mPurchaseDelayPayOrder.size() > 0) {
        mPurchaseDelayPayOrder.clear();
      }
      //重新找回還沒消費失敗的
      if(mPurchaseConsumeFail.size() > 0) {
        Iterator<Purchase> it = mPurchaseConsumeFail.iterator();
        while (it.hasNext()){
          Purchase purchase = it.next();
          if(null == purchase) continue;
          AddDelayPurchaseData(purchase);
        }
        mPurchaseConsumeFail.clear();
      }
      // The two queries produce two separate onQueryPurchasesResponse calls, and each hands its
      // purchases on there.
      mBillingClient.g(l0.h_2.a().b("inapp").a(), this);
      mBillingClient.g(l0.h_2.a().b("subs").a(), this);
    }
  }

  //query the product details of the sku and launch the billing flow
  private void querySkuDetailsForBuy(final String subSkuID) {
    mCanShowPendingTips = false;
    querySkuDetailsAsync(subSkuID, new l0.e_2() {
      @Override
      public void a(com.android.billingclient.api.d_2 billingResult, List skuDetailsList) {
        // Needs code 0 and at least one product. Any other code reaches the listener as 6, along
        // with that code.
        if (billingResult.b() == 0 && skuDetailsList.size() > 0) {
          Map<String, com.android.billingclient.api.e_2> mSkuDetailsMap = new HashMap<>();
          for (com.android.billingclient.api.e_2 skuDetails : (List<com.android.billingclient.api.e_2>) skuDetailsList) {
            if(skuDetails == null) continue;
            mSkuDetailsMap.put(skuDetails.b(), skuDetails);
          }
          if(mSkuDetailsMap.containsKey(mWillPurchaseSkuId)) {
            //buy immediately
            com.android.billingclient.api.e_2 skuDetails = mSkuDetailsMap.get(mWillPurchaseSkuId);
            if(skuDetails != null) {
              c_2 flowParams = null;
              try {
                List productDetailsParamsListForBuy = new ArrayList();
                c_2.b_2.a_2 productDetailsParamsBuilderForBuy;
                //一般商品直接使用商品資料，訂閱商品且取得到方案資料時，使用第一個方案的 OfferToken
                if(("subs").equals(skuDetails.c()) && skuDetails.d() != null) {
                  String newOfferToken = ((com.android.billingclient.api.e_2.d_2)skuDetails.d().get(0)).a();
                  productDetailsParamsBuilderForBuy = c_2.b_2.a().c(skuDetails).b(newOfferToken);
                }
                else {
                  productDetailsParamsBuilderForBuy = c_2.b_2.a().c(skuDetails);
                }
                productDetailsParamsListForBuy.add(productDetailsParamsBuilderForBuy.a());

                flowParams = c_2.a().b(productDetailsParamsListForBuy).a();
                // Launch the billing flow
                mCanShowPendingTips = true;
                mBillingClient.d(mActivity, flowParams);
              } catch(Exception b) {
                // Any exception while building the parameters or launching the flow is reported as
                // 4.
                mBillingUpdatesListener.OnPurchasesFailCallBack(4, "Builder.build() Error");
              }
            }
            else {
              mBillingUpdatesListener.OnPurchasesFailCallBack(4, "no find need buy data sku");
            }
          }
          else {
            mBillingUpdatesListener.OnPurchasesFailCallBack(4, "no find need buy sku");
          }
        }
        else {
          mBillingUpdatesListener.OnPurchasesFailCallBack(6, "querySkuDetailsForBuy: " + billingResult.b());  
        }
      }
    });
  }

  //verify purchase data with the public key from native code
  private boolean verifyValidSignature(String signedData, String signature) {
      // The key comes from native code. An empty key or any exception makes this return false.
      String base64Key = MahjongGsws4pApi.nativeCallGetSomeSpecialDataInfo(86, "null", "null", "null", "null", "null");
      try {
        return SignatureVerifier.verify(base64Key, signedData, signature);
      }
      catch (Exception e) {
      }
      return false;
  }
  //start a connection to the billing service, run executeOnSuccess when it is ready
  private void startServiceConnection(final Runnable executeOnSuccess) {
    if(mBillingClient == null) {
      Log.e(TAG, "startServiceConnection find Error: mBillingClient is null");
      return;
    }
    if (mBillingClient.c()) return;
    try {
      mBillingClient.h(new b_2() {
        @Override
        public void a(com.android.billingclient.api.d_2 billingResult) {
          // Only 0 counts as ready. The response code field below is written whatever the result.
          if (billingResult.b() == 0) {
            // The BillingClient is ready.
            mIsServiceConnected = true;
            
            if(executeOnSuccess != null) {
              executeOnSuccess.run();
            }
          } else if(mWhetherReqPurchase) {
            // A failed setup reports 6 only when a purchase was requested with a sku longer than
            // one character. The request flag is cleared in every case.
            if(mWillPurchaseSkuId != null && mWillPurchaseSkuId.length() > 1)
              mBillingUpdatesListener.OnPurchasesFailCallBack(6, "BillingSetupError: " + billingResult.b());
            //Cancel Req Pur
            mWhetherReqPurchase = false;
          }
          mBillingClientResponseCode = billingResult.b();
        }
        // A disconnect only clears the flag. The next executeServiceRequest starts setup again.
        @Override
        public void b() {
          // Try to restart the connection on the next request to
          // Google Play by calling the startConnection() method.
          mIsServiceConnected = false;
        }
      });
    }
    catch(Exception b) {
        // Any setup failure cancels a requested purchase and marks the service disconnected.
        Log.e(TAG, "startServiceConnection Error: Exception");
        mWhetherReqPurchase = false;
        mIsServiceConnected = false;
    } catch(Throwable t) {
        Log.e(TAG, "startServiceConnection Error: Throwable");
        mWhetherReqPurchase = false;
        mIsServiceConnected = false;
    }
  }
  //query the inapp product details of the item, and pass the result to listener
  private void querySkuDetailsAsync(final String itemKey, final l0.e_2 listener) {
    executeServiceRequest(new Runnable() {
      @Override
      public void run() {
        List productList = new ArrayList<>();
        //只查詢一次性商品
        productList.add(com.android.billingclient.api.f_2.b_2.a().b(itemKey).c("inapp").a());

        com.android.billingclient.api.f_2 params = com.android.billingclient.api.f_2.a().b(productList).a();
        mBillingClient.f(params, new l0.e_2() {
          @Override
          public void a(com.android.billingclient.api.d_2 billingResult, List skuDetailsList) {
            listener.a(billingResult, skuDetailsList);
          }
        });
      }
    });
  }
  //add delay Purchase Data
  private void AddDelayPurchaseData(Purchase purchaseDelay) {
    if(purchaseDelay == null) return;
    try {
      //checks no same order id
      if(mPurchaseDelayPayOrder.size() > 0) {
        boolean bAlreadyCheckedSame = false;
        for(Purchase purchase : mPurchaseDelayPayOrder) {
          if((GetSafeOrderId(purchaseDelay)).equals(GetSafeOrderId(purchase))) {
            bAlreadyCheckedSame = true;
            break;
          }
        }
        if(bAlreadyCheckedSame == false) {
          //不在 mPurchaseDelayPayOrder 中
          mPurchaseDelayPayOrder.add(purchaseDelay);
        }
      }
      else {
        mPurchaseDelayPayOrder.add(purchaseDelay);
      }
    }
    catch(Exception b) {
    }
  }
  //is the purchase in delay order list by order id
  private boolean CheckPurchaseIsDelayOrder(Purchase mPurchase) {
    if(null == mPurchase) return false;
    if(mPurchaseDelayPayOrder.size() > 0) {
      for(Purchase purchase : mPurchaseDelayPayOrder) {
        if((GetSafeOrderId(mPurchase)).equals(GetSafeOrderId(purchase))) {
          return true;
        }
      }
    }
    return false;
  }
  //remove ConsumeFailList By Token
  private void PurConsumeFailRemoveByToken(String strPurchaseToken) {
    // Removes every entry whose e() matches and also any null entry. The two removers below follow
    // the same rule.
    if(strPurchaseToken == null) return;
    if(mPurchaseConsumeFail.size() > 0) {
      final Iterator<Purchase> itPurchase = mPurchaseConsumeFail.iterator();
      while(itPurchase.hasNext()) {
        Purchase purchase = itPurchase.next();
        if(null == purchase || strPurchaseToken.equals(purchase.e())) {
          itPurchase.remove();
        }
      }
    }
  }
  //remove DelayOrder List via PurchaseToken
  private void PurDelayPayOrderRemoveByToken(String strPurchaseToken) {
    if(strPurchaseToken == null) return;
    if(mPurchaseDelayPayOrder.size() > 0) {
      final Iterator<Purchase> itPurchase = mPurchaseDelayPayOrder.iterator();
      while(itPurchase.hasNext()) {
        Purchase purchase = itPurchase.next();
        if(null == purchase || strPurchaseToken.equals(purchase.e())) {
          itPurchase.remove();
        }
      }
    }
  }
  //remove ToBeConsumed List via PurchaseToken
  private void PurToBeConsumedRemoveByToken(String strPurchaseToken) {
    if(strPurchaseToken == null) return;
    if(mPurchaseToBeConsumed.size() > 0) {
      final Iterator<Purchase> itPurchase = mPurchaseToBeConsumed.iterator();
      while(itPurchase.hasNext()) {
        Purchase purchase = itPurchase.next();
        if(null == purchase || strPurchaseToken.equals(purchase.e())) {
          itPurchase.remove();
        }
      }
    }
  }

  //purchase update callback, passes verified purchases or the fail result to BillingUpdatesListener
  @Override
  public void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
    int responseCode = billingResult.b();
    // Rebuilt on every update. The listener receives this same list object, and the next update
    // clears it.
    mPurchases.clear();
    /*fail result type
     *      8       user cancelled the billing flow
     *      7       have order processing
     *      5       unknown result
    */
    switch(responseCode) {
        case 0:
            if(purchases != null) {
              for (Purchase purchase : purchases) {
                handlePurchase(purchase);
              }
              mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
            }
            else {
              mBillingUpdatesListener.OnPurchasesFailCallBack(5, "unknown resultCode " + responseCode);
            }
            break;
        case 1:
            mBillingUpdatesListener.OnPurchasesFailCallBack(8, "user cancelled");
            break;
        // 7 is passed through unchanged as the ResultType.
        case 7:
            mBillingUpdatesListener.OnPurchasesFailCallBack(responseCode, "have order processing");
            break;
        default:
            mBillingUpdatesListener.OnPurchasesFailCallBack(5, "unknown resultCode " + responseCode);
    }
  }
  //l0.f_2   query purchases
  @Override
  public void onQueryPurchasesResponse(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
    if(mBillingClient == null) return;
    //here not purchases clear,for in purchasing process can't lost purchaseToken
    switch(billingResult.b()) {
      case 0:
        // On 0 the purchases are handed on. An empty result list does not call the listener.
        //看看有沒有新的
        if(purchases.size() > 0) {
          // Passes the same result, which is 0 here, so onPurchasesUpdated takes its success
          // branch.
          onPurchasesUpdated(billingResult, purchases);
        }
        break;
      // connecting into purchase, no need update
      case 7:
        break;
      default:
        break;
    }
  }

  //consume one purchase
  void consumeAsync(final Purchase purchase) {
    if(purchase == null) return;
    //purchase state 2 (pending) goes to delay order list
    if(purchase.d() == 2) {
      AddDelayPurchaseData(purchase);
      //當前要購買的商品為 Pending 時通知
      if(mCanShowPendingTips==true && (mWillPurchaseSkuId != null) && (mWillPurchaseSkuId.length() > 0)) {
        if(mWillPurchaseSkuId.equals(purchase.c().get(0))) {
          mCanShowPendingTips = false;
          mBillingUpdatesListener.OnPurchasesFailCallBack(98, GetSafeOrderId(purchase));
        }
      }
      return;
    }
    // Set when the order id was in the delay set. That entry and any null entries are removed
    // here. The purchase is added back below only if it is deferred again.
    boolean bAlreadyConsumed = false;
    if(mPurchaseDelayPayOrder.size() > 0) {
      Iterator<Purchase> it = mPurchaseDelayPayOrder.iterator();
      Purchase mPurchaseTemp;
      while (it.hasNext()){
        mPurchaseTemp = it.next();
        if(null==mPurchaseTemp) {
          it.remove();
        }
        else if((GetSafeOrderId(purchase)).equals(GetSafeOrderId(mPurchaseTemp))) {
          bAlreadyConsumed = true;
          it.remove();
        }
      }
    }
    //only purchased state is consumed
    if(purchase.d() != 1) return;
    //Consume Finished Success
    if(IsMarkSuccessPurchaseByPurchase(purchase))	return;
    //在背景時，已在延期清單中的訂單繼續延期處理（用 Order Id 判別）
    if( (mActivity.GetMainActInBackground()) 
      && (bAlreadyConsumed|| CheckPurchaseIsDelayOrder(purchase) == true) ) {
      AddDelayPurchaseData(purchase);
      return;
    }
    //GaCa 商品在 mBillingChildGameID 不為 0 時延期處理
    if("mgfish033".equals(purchase.c().get(0)) || "mgfish034".equals(purchase.c().get(0))) {
      if(mActivity.mBillingChildGameID != 0) {
        AddDelayPurchaseData(purchase);
        return;
      }
    }
    
    //防止同一消費項目同時重複加入
    try {
      // A repeat call only logs here and still sends another consume request below.
      if(mPurchaseToBeConsumed.contains(purchase)) {
        Log.d(TAG, "Purchase consumeAsync again call do");
      }
      else {
        mPurchaseToBeConsumed.add(purchase);
      }
    }
    catch (Throwable e) {
    }
    mCanShowPendingTips = false;
    // This class does not update its sets from the consume result. SetPurchaseByTokenConsumeResult
    // does that when it is called.
    final l0.d_2 mConsumeListener = new l0.d_2() {
        @Override
        public void a(com.android.billingclient.api.d_2 billingResult, String purchasedToken) {
            //pass consume result to BillingUpdatesListener
            mBillingUpdatesListener.onConsumeFinished(purchasedToken, billingResult);
        }
    };
    executeServiceRequest(new Runnable() {
        @Override
        public void run() {
            // The state is checked again when the runnable runs, which can happen after a
            // reconnect.
            if(purchase.d() == 1) {
              try {
                //consume by purchaseToken
                l0.c_2 consumeParams = l0.c_2.b().b(purchase.e()).a();
                mBillingClient.a(consumeParams, mConsumeListener);
              }
              catch(Exception b) {
                  
              }
            }
        }
    });
  }
}
