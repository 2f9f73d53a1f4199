/*
 * Drives the web screens' JavaScript bridge the way a page would, after signing in against a
 * server that each test starts and stops. Each test opens a launcher entry through open, takes the
 * bridge object registered on the page's WebView under H5WebViewActivity.JS_INTERFACE_NAME, and
 * calls its methods. It then checks what follows: started intents, hosted fragments, dialogs,
 * JavaScript sent back to the page, or records the server kept. Where the app hands work to
 * another screen, the phone, the gallery or a service, the test plays that side itself through
 * Robolectric shadows and feeds the result back. The helpers dialled and pick wrap the confirmed
 * call and the gallery pick, which are used more than once.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.service.PlayerService;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.FollowUpOverdueCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.FollowUpWaitCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.house.HouseSaleControlFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.login.LoginAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.RecommendCustomersFragment;
import com.lorrilio.view.act.webview.HuikuanWebviewActivity;
import com.lorrilio.view.act.webview.JavaScriptFunction;
import com.lorrilio.view.dialog.ReLoginDialog;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.lorrilio.httpapi.NetConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import standin.StandInServer;

/**
 * The bridge (JavaScriptFunction) doing its work when a page calls it, as the page would, on the web
 * screens the consultant opens from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own server;
     * NetConst.HOST points at its base URL, as the first test asserts.
     */
    private StandInServer server;
    /**
     * The signed-in launcher; open clicks its grid entries, and a tab switch on it changes which
     * entries later opens can find.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        main = Flow.signIn();
        // Waiting for the calculator entry shows the launcher grid has been laid out; open still
        // waits for its own entry, because some entries only exist after a tab switch.
        Flow.await(() -> main.findViewById(R.id.tv_calculator) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the grid entry `id` and returns the web screen it starts. */
    private <T extends Activity> T open(int id, Class<T> screen) throws Exception {
        // The entry is awaited rather than looked up once, since it can be inflated after sign-in;
        // Flow.next then returns the activity the click started, as the requested class.
        Flow.await(() -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
        return Flow.next(main, screen);
    }

    private static JavaScriptFunction bridge(H5WebViewActivity page) {
        // Robolectric's ShadowWebView keeps the objects passed to addJavascriptInterface, so this
        // is the same instance the page's script would call.
        return (JavaScriptFunction) shadowOf(page.mWebView).getJavascriptInterface(H5WebViewActivity.JS_INTERFACE_NAME);
    }

    private static JsonObject json(String text) {
        // Throws if the text is not a JSON object, so a malformed bridge reply fails the test
        // instead of being skipped.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void thePageReadsHeaderAndHostAndRenewsItsToken() throws Exception {
        H5WebViewActivity page = open(R.id.tv_ranking, H5WebViewActivity.class);
        JavaScriptFunction bridge = bridge(page);
        String token = App.getInstance().getAccount().accessToken;
        // getHeader and getHost reply with JSON text; Authorization holds the account's access
        // token as it is, with no scheme before it.
        assertEquals(token, json(bridge.getHeader()).get("Authorization").getAsString());
        assertEquals(NetConst.HOST, json(bridge.getHost()).get("host").getAsString());
        assertEquals(server.baseUrl(), NetConst.HOST);

        // Renewal runs in the background in two steps: first the account's token changes, then the
        // page is sent a javascript:sendToken URL carrying the new token, so both are awaited in
        // that order.
        bridge.tokenRefresh();
        Flow.await(() -> !token.equals(App.getInstance().getAccount().accessToken));
        String renewed = App.getInstance().getAccount().accessToken;
        Flow.await(() -> ("javascript:sendToken('" + renewed + "')").equals(shadowOf(page.mWebView).getLastLoadedUrl()));
        // getHeader reads the account again on each call, so after renewal the page sees the new
        // token.
        assertEquals(renewed, json(bridge.getHeader()).get("Authorization").getAsString());
    }

    @Test
    public void aRefusedRenewalAsksToLogInAgain() throws Exception {
        H5WebViewActivity page = open(R.id.tv_ranking, H5WebViewActivity.class);
        // With a refresh token the server won't accept, renewal fails and the bridge shows
        // ReLoginDialog, whose login button starts LoginAct from the page.
        App.getInstance().getAccount().refreshToken = "no-longer-valid";
        bridge(page).tokenRefresh();
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof ReLoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).performClick();
        Flow.next(page, LoginAct.class);
    }

    @Test
    public void thePageOpensHomeTheListsACustomerAndAFollowUpAndCloses() throws Exception {
        H5WebViewActivity page = open(R.id.tv_ranking, H5WebViewActivity.class);
        JavaScriptFunction bridge = bridge(page);

        // goHomePage returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP is checked with a bit mask
        // because other flags may be set as well.
        bridge.goHomePage();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Each push starts FragmentSingleAct; Flow.hosted reports the fragment class the latest
        // one hosts, so the list pages are told apart by fragment and by their pageType extra of 2
        // or 3.
        bridge.pushToRecommendClientPage();
        assertEquals(FragmentSingleAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RecommendCustomersFragment.class, Flow.hosted());
        bridge.pushToOverduePage();
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("pageType", 0));
        assertEquals(FollowUpOverdueCustomerListFilterFragment.class, Flow.hosted());
        bridge.pushToWaitAssgnPage();
        assertEquals(3, shadowOf(page).getNextStartedActivity().getIntExtra("pageType", 0));
        assertEquals(FollowUpWaitCustomerListFilterFragment.class, Flow.hosted());

        // The page nests the customer id under extra; the bridge builds a CustomerInfo from it and
        // passes it as a serializable extra.
        bridge.pushToClientDetailPage("{\"extra\":{\"customerId\":\"2\"}}");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", ((CustomerInfo) detail.getSerializableExtra("customerInfo")).id);

        // A quick follow-up carries the customer flat in its JSON and reaches
        // CustomerFollowUpActivity with the name in CustomerInfo and gotoType 1.
        bridge.customerFollowQuick("{\"customerId\":\"1\",\"customerName\":\"张先生\",\"proCode\":\"P001\"}");
        Intent followUp = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerFollowUpActivity.class.getName(), followUp.getComponent().getClassName());
        assertEquals("张先生", ((CustomerInfo) followUp.getSerializableExtra("customerInfo")).name);
        assertEquals(1, followUp.getIntExtra("gotoType", 0));

        bridge.closeDirectly();
        // closeDirectly finishes the page, which the test awaits through isFinishing.
        Flow.await(page::isFinishing);
    }

    @Test
    public void theCalculatorPicksAHouseInTheHousesTabAndGetsItsPriceBack() throws Exception {
        H5WebViewActivity calculator = open(R.id.tv_calculator, H5WebViewActivity.class);
        // tabIndex arrives as the string "1" in the page's JSON, reaches the houses screen as int
        // extra 1 along with fromType and isCalculator, and comes back as an int in getParams.
        bridge(calculator).toNativeIntendedHousePage("{\"tabIndex\":\"1\"}");
        ShadowActivity.IntentForResult toHouses = shadowOf(calculator).getNextStartedActivityForResult();
        Intent houses = toHouses.intent;
        assertEquals(HouseSaleControlFragment.class, Flow.hosted());
        assertEquals(1, houses.getIntExtra("fromType", 0));
        assertTrue(houses.getBooleanExtra("isCalculator", false));
        assertEquals(1, houses.getIntExtra("tabIndex", 0));

        // The consultant picks room 302 in the houses screen and confirms it on its detail; each screen's
        // result goes back to the one that started it.
        FragmentSingleAct salesControl = Robolectric.buildActivity(FragmentSingleAct.class, houses).setup().get();
        // Robolectric starts no activity on its own, so each screen is built from the recorded
        // intent and its result is handed back with callOnActivityResult; the one-element array
        // lets the lambda pass out the view Flow.find located by its text.
        TextView[] room = new TextView[1];
        Flow.await(() -> (room[0] = Flow.find(salesControl.getWindow().getDecorView(), "302")) != null);
        room[0].performClick();
        ShadowActivity.IntentForResult toDetail = shadowOf(salesControl).getNextStartedActivityForResult();
        FragmentSingleAct detail = Robolectric.buildActivity(FragmentSingleAct.class, toDetail.intent).setup().get();
        Flow.await(() -> Flow.find(detail.getWindow().getDecorView(), "一期1栋1单元302") != null);
        // The detail screen's right title text reads 确定; clicking it sets the result that the
        // houses screen then receives.
        TextView confirm = detail.findViewById(R.id.right_tv);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        shadowOf(salesControl).callOnActivityResult(toDetail.requestCode, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Receiving the detail's result finishes the houses screen, whose own result is then
        // handed to the calculator.
        assertTrue(salesControl.isFinishing());
        shadowOf(calculator).callOnActivityResult(toHouses.requestCode, shadowOf(salesControl).getResultCode(), shadowOf(salesControl).getResultIntent());
        // getParams now holds the picked house's amount as the string 121.00 and the tab it was
        // picked from.
        JsonObject params = json(bridge(calculator).getParams());
        assertEquals("121.00", params.get("amountHouse").getAsString());
        assertEquals(1, params.get("tabIndex").getAsInt());
    }

    @Test
    public void aCallTaskIsDialledAndReportedAfterTheCall() throws Exception {
        H5WebViewActivity tasks = open(R.id.tv_callke_task, H5WebViewActivity.class);
        // dialled returns the data URI of the dial intent, here tel: plus the task's phone from
        // the nested data object.
        assertEquals(Uri.parse("tel:13900000002"), dialled(tasks, "{\"report\":1,\"data\":{\"taskId\":\"T7\",\"phone\":\"13900000002\",\"dialingPhone\":\"13800000001\",\"name\":\"李女士\"}}"));

        // The phone's part: the call is placed and then ends.
        tasks.sendBroadcast(new Intent("action_out_calling").putExtra("extra_phone", "13900000002"));
        tasks.sendBroadcast(new Intent("action_call_state").putExtra("extra_call_state", 0));
        // After the outgoing-call and call-state broadcasts the bridge posts a report; the
        // server's callTaskReports array holds one entry with the task id, the number, callState 2
        // and the signed-in consultant's id.
        Flow.await(() -> server.data.getAsJsonArray("callTaskReports").size() == 1);
        JsonObject report = server.data.getAsJsonArray("callTaskReports").get(0).getAsJsonObject();
        assertEquals("T7", report.get("taskId").getAsString());
        assertEquals("13900000002", report.get("phone").getAsString());
        assertEquals(2, report.get("callState").getAsInt());
        assertEquals("C1001", report.get("consultantId").getAsString());
    }

    @Test
    public void aFollowUpCallWithoutTaskDataIsStillDialled() throws Exception {
        H5WebViewActivity tasks = open(R.id.tv_callke_task, H5WebViewActivity.class);
        // With report 2 and no data object the phone sits at the top level of the JSON, and the
        // call is still placed.
        assertEquals(Uri.parse("tel:13900000002"), dialled(tasks, "{\"report\":2,\"phone\":\"13900000002\"}"));
    }

    /** The page asks the bridge to call, the call is confirmed: the number dialled. */
    private Uri dialled(H5WebViewActivity tasks, String call) throws Exception {
        // callPhone first asks in an AlertDialog; nothing is started until its positive button is
        // clicked.
        bridge(tasks).callPhone(call);
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] dial = new Intent[1];
        // getNextStartedActivity returns null until the dial intent starts, so polling stores the
        // first non-null intent in the array for the return.
        Flow.await(() -> (dial[0] = shadowOf(tasks).getNextStartedActivity()) != null);
        return dial[0].getData();
    }

    @Test
    public void theTradeScreenTakesAPictureForThePage() throws Exception {
        HuikuanWebviewActivity trade = open(R.id.tv_trade_manager, HuikuanWebviewActivity.class);
        bridge(trade).openCamera(null);
        Intent chooser = shadowOf(trade).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // The page's file field asks for a picture; the gallery hands one back.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
        // The chrome client is called as the page's file input would call it; the callback stores
        // whatever Uri array the screen hands back.
        shadowOf(trade.mWebView).getWebChromeClient().onShowFileChooser(trade.mWebView, callback, null);
        Intent ask = shadowOf(trade).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the result to the trade screen for the matching request, here a
        // gallery pick whose data is the picked picture.
        shadowOf(trade).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(picture));
        assertNotNull(picked[0]);
        assertEquals(picture, picked[0][0]);

        // The camera writes the photo where the chooser told it, and hands back no address.
        shadowOf(trade.mWebView).getWebChromeClient().onShowFileChooser(trade.mWebView, callback, null);
        Intent again = shadowOf(trade).getNextStartedActivityForResult().intent;
        // The camera intent is among the chooser's initial intents and names an output URI in
        // MediaStore.EXTRA_OUTPUT; with a null result intent the screen hands the page that URI
        // instead.
        Uri photo = ((Intent) again.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        shadowOf(trade).receiveResult(again, Activity.RESULT_OK, null);
        assertEquals(photo, picked[0][0]);
    }
    /** The gallery hands back a picture for the page's pick. */
    private static void pick(H5WebViewActivity page) throws Exception {
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        Flow.await(() -> (gallery[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        assertEquals("image/*", gallery[0].intent.getType());
        // A real 40 by 30 PNG is written to the cache dir because the bridge reads the file and
        // sends it to the page as a base64 data:image/png entry.
        File picture = new File(page.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(gallery[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The pick is done once the page is called with dynamicNativeSelectResult listing a base64
        // PNG data URL.
        Flow.await(() -> String.valueOf(shadowOf(page.mWebView).getLastEvaluatedJavascript()).startsWith("javascript:dynamicNativeSelectResult(1,[\"data:image/png;base64,"));
    }

    @Test
    public void myTrendsPicksPreviewsDeletesAndUploadsPictures() throws Exception {
        // The trends entry is on the tab at index 3, so the launcher switches there before open
        // looks for it.
        Flow.tab(main, 3);
        H5WebViewActivity trends = open(R.id.ll_mine_trends, H5WebViewActivity.class);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JavaScriptFunction bridge = bridge(trends);
        // The selection is cleared first; the empty array expected after deleting index 0 relies
        // on this one picture being the only one.
        bridge.dynamicNativeClear();
        bridge.dynamicNativeSelect("{\"type\":\"1\",\"count\":\"3\"}");
        pick(trends);

        bridge.dynamicNativePreview("{\"type\":1,\"index\":0}");
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The consultant closes the preview, then deletes the picture.
        ShadowDialog.getLatestDialog().dismiss();
        // Deleting index 0 of a one-picture list leaves none, so the page is sent
        // dynamicNativeSelectResult with an empty array.
        bridge.dynamicNativeDelete(0);
        Flow.await(() -> "javascript:dynamicNativeSelectResult(1,[])".equals(shadowOf(trends.mWebView).getLastEvaluatedJavascript()));

        bridge.dynamicNativeSelect("{\"type\":\"1\",\"count\":\"3\"}");
        pick(trends);
        // Upload waits on Flow.awaitObjectStore for the server's object store before the bridge
        // sends the picture.
        Flow.awaitObjectStore(server);
        bridge.dynamicNativeUpload();
        String uploaded = "javascript:dynamicNativeUploadResult(true,1,[\"";
        Flow.await(() -> String.valueOf(shadowOf(trends.mWebView).getLastEvaluatedJavascript()).startsWith(uploaded));
        // The uploaded URL is the first quoted string after the prefix; it must lie under the
        // server's images path and be served with HTTP 200.
        String url = shadowOf(trends.mWebView).getLastEvaluatedJavascript().substring(uploaded.length()).split("\"")[0];
        assertTrue(url, url.startsWith(server.baseUrl().replace("/api/", "/images/")));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void collegeAudioPlaysAndPausesThroughTheService() throws Exception {
        H5WebViewActivity college = open(R.id.tv_marketing_college, H5WebViewActivity.class);
        App app = App.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // The host's part: binding creates the player service, which then runs; the player knows the served file.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        ComponentName player = new ComponentName(app, PlayerService.class);
        // bindService for PlayerService now connects to the binder of the service built just
        // above, so the test can watch that service play.
        shadowOf(app).setComponentNameAndServiceForBindService(player, service.onBind(null));
        String audio = server.baseUrl().replace("/api/", "/") + "files/audio/lesson1.wav";
        // ShadowMediaPlayer only plays sources it has info for; this registers the served file
        // with a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));

        // With autoPlay 1 the bridge binds the player, shown by one bound connection, and then
        // starts playing the given URL.
        bridge(college).initAudioPlayer("{\"id\":\"K1\",\"url\":\"" + audio + "\",\"autoPlay\":1,\"data\":{\"id\":\"K1\"}}");
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = player;
        // Robolectric's ActivityManager lists only the services set on its shadow, so the player
        // is listed as running before playing is awaited.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Flow.await(service::isPlaying);
        // control 2 stops playback and control 1 resumes it, as the isPlaying waits around each
        // call show.
        bridge(college).controlAudioPlayer("{\"control\":2}");
        Flow.await(() -> !service.isPlaying());
        bridge(college).controlAudioPlayer("{\"control\":1}");
        Flow.await(service::isPlaying);
        // With show 0 as well, playback ends with the duration back at 0 and the service
        // connection unbound.
        bridge(college).controlAudioPlayer("{\"show\":0,\"control\":2}");
        Flow.await(() -> service.getDuration() == 0);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
