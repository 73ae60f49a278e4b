/*
 * Robolectric shadow standing in for the game's native library (the C++ game on cocos2d-x), which
 * is not rebuilt and not loaded here. It records every native call in order, and answers the
 * purchase public key (id 86) with the key that a test's own call set: none by default, so no
 * purchase passes verification unless a test signed it with its own key pair.
 */
package com.cyrerel.game.MahjongGsws4p;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MahjongGsws4pApi.class)
public class ShadowMahjongGsws4pApi {
    private static final List<String> sCalls = new ArrayList<>();
    private static String sPublicKey = null;

    // each call as "name(id, arg, ...)", in order
    public static List<String> getCalls() {
        return sCalls;
    }

    public static void setPublicKey(String base64PublicKey) {
        sPublicKey = base64PublicKey;
    }

    public static void reset() {
        sCalls.clear();
        sPublicKey = null;
    }

    private static void record(String name, int id, String... args) {
        StringBuilder call = new StringBuilder(name).append('(').append(id);
        for (String arg : args) call.append(", ").append(arg);
        sCalls.add(call.append(')').toString());
    }

    @Implementation
    protected static void nativeCallPayResultNotice(int iResultType, String szInfo, String szReserve) {
        record("nativeCallPayResultNotice", iResultType, szInfo, szReserve);
    }

    @Implementation
    protected static void nativeCallUseMsgWillDoWork(int iMsgId, String szP1, String szP2, String szP3,
            String szP4, String szP5, String szP6, String szP7, String szP8, String szP9, String szP10) {
        record("nativeCallUseMsgWillDoWork", iMsgId, szP1, szP2, szP3, szP4, szP5, szP6, szP7, szP8, szP9, szP10);
    }

    @Implementation
    protected static String nativeCallGetSomeSpecialDataInfo(int iDataId, String szP1, String szP2,
            String szP3, String szP4, String szP5) {
        record("nativeCallGetSomeSpecialDataInfo", iDataId, szP1, szP2, szP3, szP4, szP5);
        return iDataId == 86 ? sPublicKey : null;
    }
}
