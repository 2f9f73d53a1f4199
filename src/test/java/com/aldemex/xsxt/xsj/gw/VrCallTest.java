package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.aldemex.libsdk.TIMSDK;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.data.local.GlobalStore;
import com.aldemex.xsxt.xsj.gw.helper.TIMAndTRTCManager;
import com.aldemex.xsxt.xsj.gw.ui.module.vr.VRTakeLookIncomingCallActivity;
import com.google.gson.JsonParser;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.webview.JavaScriptFunction;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

/**
 * The VR viewing call: the main screen signs the manager in with the stand-in's IM account; a customer's
 * call arrives as an IM message (the IM cloud can't be had here, so the test hands the manager's listener
 * the message, and the room's events likewise); the incoming-call screen shows the caller, accepting opens
 * the viewing page, whose bridge accepts, mutes and hangs up through the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class VrCallTest {

    private static final String CALL = "{\"houseurl\":\"https://vr.example/house/H1\",\"roomid\":8,\"callid\":\"vr_9\","
            + "\"picture\":\"\",\"name\":\"张先生\",\"telphone\":\"13900000001\"}";

    private StandInServer server;
    private MainActivity main;
    private TIMAndTRTCManager manager;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        main = Flow.signIn();
        Flow.await(() -> GlobalStore.getInstance().getTIMAndTRTCInfo() != null);
        assertEquals("cst_C1001", GlobalStore.getInstance().getTIMAndTRTCInfo().timUserId);
        manager = TIMAndTRTCManager.getInstance();
        // The manager is the process's: no call from an earlier test is going on.
        manager.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T managers(String name) throws Exception {
        return (T) Flow.field(manager, name);
    }

    /** The IM cloud's part: a message from the mini program's user `from` arrives now. */
    private void receive(String from, String message) throws Exception {
        TIMSDK.TIMSDKCallback im = managers("mTIMSdkCallback");
        im.onIMNewMessage(from, message, TimeUtils.getCurrentTimeInLong());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void anIncomingCallShowsTheCallerAndIsAcceptedMutedAndHungUp() throws Exception {
        receive("mini_9", CALL);
        VRTakeLookIncomingCallActivity ringing = Flow.next(main, VRTakeLookIncomingCallActivity.class);
        assertEquals("张先生", ((TextView) ringing.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13900000001", ((TextView) ringing.findViewById(R.id.tv_phone)).getText().toString());

        ringing.findViewById(R.id.btn_accept).performClick();
        H5WebViewActivity page = Flow.next(ringing, H5WebViewActivity.class);
        assertEquals("https://vr.example/house/H1", WebEntriesTest.url(page));
        JavaScriptFunction bridge = (JavaScriptFunction) shadowOf(page.mWebView).getJavascriptInterface(H5WebViewActivity.JS_INTERFACE_NAME);
        assertEquals("张先生", JsonParser.parseString(bridge.getUserInfo()).getAsJsonObject()
                .getAsJsonObject("customer").get("customerNickname").getAsString());

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        bridge.accept();
        // The room's part: the call's room is entered.
        TRTCCloudListener room = managers("mTRTCCloudListener");
        room.onEnterRoom(1);
        assertTrue(manager.isInRoom());
        bridge.mute();
        assertTrue(manager.isInRoom());

        bridge.hangup();
        assertEquals(App.getInstance().getString(R.string.toast_vr_take_look_app_hangup), ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isInRoom());
        assertFalse(manager.isIsCalling());
    }

    @Test
    public void aCallRequestMissingAKeyLeavesTheLineFreeForTheNextCustomer() throws Exception {
        receive("mini_7", CALL.replace(",\"telphone\":\"13900000001\"", ""));
        receive("mini_9", CALL);
        VRTakeLookIncomingCallActivity ringing = Flow.next(main, VRTakeLookIncomingCallActivity.class);
        assertEquals("13900000001", ((TextView) ringing.findViewById(R.id.tv_phone)).getText().toString());
        assertTrue(manager.isIsCalling());

        // The second customer is the caller: their hangup ends the call.
        receive("mini_9", "{\"type\":\"mini-hangup\"}");
        Flow.await(ringing::isFinishing);
        assertFalse(manager.isIsCalling());
    }

    @Test
    public void theCustomerHangingUpClosesTheRingingScreen() throws Exception {
        receive("mini_9", CALL);
        VRTakeLookIncomingCallActivity ringing = Flow.next(main, VRTakeLookIncomingCallActivity.class);
        assertTrue(manager.isIsCalling());

        receive("mini_9", "{\"type\":\"mini-hangup\"}");
        Flow.await(ringing::isFinishing);
        assertFalse(manager.isIsCalling());
    }
}
