/*
 * Exercises the activity's Play purchase path against ShadowPaidBillingClient, whose flows hand
 * back purchases that the test signs with its own RSA keys. A purchase is built as JSON, signed,
 * registered as the next flow result and bought. The tests then read, in order, the pay result
 * notices the activity sends to native code. Flags on the activity turn consuming off or mark a
 * child game as running, so purchases stay owned until a later query or resume restores them;
 * queries within about 4 s of the last one are ignored.
 */
package com.cyrerel.game.MahjongGsws4p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ShadowPaidBillingClient;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.e_2;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPaidBillingClient.class)
public class BillingTest {
    /**
     * Static and generated once, so all tests in the run share the same two 2048-bit pairs; the
     * activity is given the public half of sGameKeys, and sOtherKeys signs purchases it must
     * reject.
     */
    private static KeyPair sGameKeys;
    private static KeyPair sOtherKeys;
    private ActivityController<MahjongGsws4pActivity> controller;
    private MahjongGsws4pActivity activity;

    @Before
    public void setUp() throws Exception {
        if (sGameKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            sGameKeys = generator.generateKeyPair();
            sOtherKeys = generator.generateKeyPair();
        }
        ShadowMahjongGsws4pApi.reset();
        // Base64 of the key's X.509 encoding, the same form the verifier test passes directly.
        ShadowMahjongGsws4pApi.setPublicKey(Base64.encodeToString(sGameKeys.getPublic().getEncoded(), Base64.NO_WRAP));
        a_2.reset();
        ShadowPaidBillingClient.reset();
        // Four in-app products; any other id, such as mgfish999, gets no details.
        for (String sku : new String[] {"mgfish001", "mgfish002", "mgfish033", "mgfish034"}) a_2.addProduct(new e_2(sku, "inapp", null));
        controller = Robolectric.buildActivity(MahjongGsws4pActivity.class).setup();
        activity = controller.get();
        // Consume on and no child game: the state the tests switch away from and back to.
        activity.mBillingIfOpenConsume = true;
        activity.mBillingChildGameID = 0;
    }

    private static String json(String orderId, String sku, int state) {
        // The token is built from the order id, e.g. GPA.1 gives token-GPA.1, so each order has
        // its own token and the shadow consumes only the matching owned purchase.
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + orderId + "\"}";
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        // SHA1withRSA over the string's platform-default bytes, Base64 without line breaks, the
        // form the verifier is checked against below.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes());
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private static Purchase purchase(KeyPair keys, String orderId, String sku, int state) throws Exception {
        String json = json(orderId, sku, state);
        return new Purchase(json, sign(keys, json));
    }

    // the game's pay result notices, in order
    private static List<String> notices() {
        List<String> notices = new ArrayList<>();
        for (String call : ShadowMahjongGsws4pApi.getCalls()) {
            if (call.startsWith("nativeCallPayResultNotice")) notices.add(call);
        }
        return notices;
    }

    private static String notice(int type, String info, String reserve) {
        return "nativeCallPayResultNotice(" + type + ", " + info + ", " + reserve + ")";
    }

    private void buy(Purchase purchase) {
        // Becomes the next flow result for its product, unless the store already owns that
        // product, in which case the flow answers ITEM_ALREADY_OWNED and this purchase is never
        // used.
        ShadowPaidBillingClient.setFlowPurchase(purchase.c().get(0), purchase);
        activity.CallMakePurchaseDoing(purchase.c().get(0));
    }

    private void later(int seconds) {
        // Idles the main looper over the span, moving the clock past the query throttle these
        // tests rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void signedPurchaseIsVerifiedConsumedAndReported() throws Exception {
        // The notice carries the order id and the product id as its two strings.
        buy(purchase(sGameKeys, "GPA.1", "mgfish001", 1));
        assertEquals(List.of(notice(10, "GPA.1", "mgfish001")), notices());
        assertTrue(ShadowMahjongGsws4pApi.getCalls().contains(
                "nativeCallGetSomeSpecialDataInfo(86, null, null, null, null, null)"));
        // consumed: the store no longer owns it
        buy(purchase(sGameKeys, "GPA.2", "mgfish001", 1));
        // If the first purchase had stayed owned, this flow would answer ITEM_ALREADY_OWNED and no
        // second type 10 notice would appear.
        assertEquals(notice(10, "GPA.2", "mgfish001"), notices().get(1));
    }

    @Test
    public void unconsumedPurchaseIsRestoredByQueryAndOnResume() throws Exception {
        activity.mBillingIfOpenConsume = false;
        buy(purchase(sGameKeys, "GPA.1", "mgfish001", 1));
        buy(purchase(sGameKeys, "GPA.2", "mgfish002", 1));
        // With consuming off nothing is reported, and the store keeps owning both purchases.
        assertEquals(List.of(), notices());

        activity.mBillingIfOpenConsume = true;
        activity.CallQueryPurchaseDoThing();
        // Reported in the order bought, since the shadow keeps owned purchases in insertion order.
        assertEquals(List.of(notice(10, "GPA.1", "mgfish001"), notice(10, "GPA.2", "mgfish002")), notices());

        activity.mBillingIfOpenConsume = false;
        buy(purchase(sGameKeys, "GPA.3", "mgfish001", 1));
        activity.mBillingIfOpenConsume = true;
        // Four seconds after the last query, so the query that resuming makes is not ignored and
        // finds GPA.3.
        later(4);
        controller.pause().resume();
        assertEquals(notice(10, "GPA.3", "mgfish001"), notices().get(2));
    }

    @Test
    public void gameCoinPurchaseFoundWhileTheChildGameRunsIsRestoredByALaterQuery() throws Exception {
        activity.mBillingIfOpenConsume = false;
        buy(purchase(sGameKeys, "GPA.1", "mgfish034", 1));
        activity.mBillingIfOpenConsume = true;
        activity.mBillingChildGameID = 3;
        // While child game 3 runs, the query reports nothing and mgfish034 stays owned.
        activity.CallQueryPurchaseDoThing();
        assertEquals(List.of(), notices());

        activity.mBillingChildGameID = 0;
        // Five seconds clear the throttle left by the query above.
        later(5);
        activity.CallQueryPurchaseDoThing();
        assertEquals(List.of(notice(10, "GPA.1", "mgfish034")), notices());
    }

    @Test
    public void purchaseAfterTheScreenTurnsIsStillConsumed() throws Exception {
        // the lock screen or a turn of the phone: the game keeps its activity and the settings it made
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        // A portrait configuration of 411 x 891 dp simulates the phone turning.
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        turned.screenWidthDp = 411;
        turned.screenHeightDp = 891;
        controller.configurationChange(turned);
        // Read again in case the controller replaced the instance, so the buy below runs on the
        // activity in use.
        activity = controller.get();
        buy(purchase(sGameKeys, "GPA.1", "mgfish001", 1));
        assertEquals(List.of(notice(10, "GPA.1", "mgfish001")), notices());
    }

    @Test
    public void failedPurchasesTellTheGameWhy() throws Exception {
        // No flow purchase is registered, so the shadow ends the flow as USER_CANCELED.
        activity.CallMakePurchaseDoing("mgfish001");
        assertEquals(List.of(notice(8, "user cancelled", "user cancelled")), notices());

        // Missing from the catalogue, so the details query returns an empty list before any flow
        // starts.
        activity.CallMakePurchaseDoing("mgfish999");
        assertEquals(notice(6, "querySkuDetailsForBuy: 0", "querySkuDetailsForBuy: 0"), notices().get(1));

        // A signature by the other key adds no notice, and the purchase is left owned.
        buy(purchase(sOtherKeys, "GPA.1", "mgfish001", 1));
        assertEquals(2, notices().size());
        // signed with another key: never consumed, so the store still owns it
        activity.CallMakePurchaseDoing("mgfish001");
        assertEquals(notice(7, "have order processing", "have order processing"), notices().get(2));

        // purchaseState 2 is pending; it is reported once, as type 98 with the order id in both
        // strings.
        buy(purchase(sGameKeys, "GPA.2", "mgfish002", 2));
        assertEquals(notice(98, "GPA.2", "GPA.2"), notices().get(3));
        assertEquals(4, notices().size());
    }

    @Test
    public void queriesAreThrottledAndFailedConsumesWaitInTheBackground() throws Exception {
        activity.CallQueryPurchaseDoThing();
        activity.mBillingIfOpenConsume = false;
        buy(purchase(sGameKeys, "GPA.1", "mgfish001", 1));
        activity.mBillingIfOpenConsume = true;
        // Less than 4 s after the query above, so it is ignored and GPA.1 is not reported yet.
        activity.CallQueryPurchaseDoThing();
        assertEquals(List.of(), notices());
        later(4);
        activity.CallQueryPurchaseDoThing();
        assertEquals(List.of(notice(10, "GPA.1", "mgfish001")), notices());

        // the store does not own it yet: the consume fails
        Purchase late = purchase(sGameKeys, "GPA.2", "mgfish002", 1);
        // The shadow answers ITEM_NOT_OWNED, which the activity reports as type 11.
        activity.mBillingManager.consumeAsync(late);
        assertEquals(notice(11, "GPA.2", "mgfish002"), notices().get(1));
        activity.mBillingIfOpenConsume = false;
        buy(late);
        activity.mBillingIfOpenConsume = true;
        // the next query moves it to the delay set, where it waits while the game is in the background
        controller.pause();
        later(4);
        activity.CallQueryPurchaseDoThing();
        assertEquals(2, notices().size());
        // back in the foreground, the next resume queries again and consumes it
        later(4);
        controller.resume();
        assertEquals(notice(10, "GPA.2", "mgfish002"), notices().get(2));
    }

    @Test
    public void gameCoinPurchasesWaitForTheChildGame() throws Exception {
        activity.mBillingChildGameID = 5;
        // Consume is on, yet while child game 5 runs the purchase of mgfish033 is neither reported
        // nor consumed.
        buy(purchase(sGameKeys, "GPA.1", "mgfish033", 1));
        assertEquals(List.of(), notices());

        activity.mBillingChildGameID = 0;
        activity.CallQueryPurchaseDoThing();
        assertEquals(List.of(notice(10, "GPA.1", "mgfish033")), notices());
    }

    @Test
    public void destroyEndsTheBillingConnection() {
        // Setup connects the billing client; destroy must end the connection.
        assertTrue(activity.mBillingManager.GetServiceConnected());
        controller.pause().stop().destroy();
        assertFalse(activity.mBillingManager.GetServiceConnected());
    }

    @Test
    public void signatureVerifierAcceptsOnlyTheKeysOwnSignature() throws Exception {
        String key = Base64.encodeToString(sGameKeys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = json("GPA.1", "mgfish001", 1);
        // Only the game key's signature over the exact data passes; another key, a trailing space,
        // an empty signature or an empty key each give false rather than throwing.
        assertTrue(SignatureVerifier.verify(key, data, sign(sGameKeys, data)));
        assertFalse(SignatureVerifier.verify(key, data, sign(sOtherKeys, data)));
        assertFalse(SignatureVerifier.verify(key, data + " ", sign(sGameKeys, data)));
        assertFalse(SignatureVerifier.verify(key, data, ""));
        assertFalse(SignatureVerifier.verify("", data, sign(sGameKeys, data)));
    }
}
