/*
 * Exercises each entry of the mine tab against a StandInServer, after signing in through Flow; the
 * server is stopped after every test. `tap` selects tab 3 and clicks an entry by id. The server's
 * state lives in `server.data` as JSON, which the tests read back, and sometimes modify, to check
 * what the app sent. `assertMinePathsServed` hands Flow the request paths these jobs reach, so it
 * can check them against the server's record.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.aldemex.libui.widget.ProgressBarWebView;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.AboutActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.PersonalInfoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrilio.resetpwd.ResetPasswordActivity;
import com.lorrilio.view.act.LoadingAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.webview.AiServiceWebviewActivity;
import com.lorrilio.view.dialog.CheckVersionDialog;
import com.lorrilio.view.dialog.CheckVersionForceDialog;
import com.lorrilio.view.frg.H5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import standin.StandInServer;

/**
 * The mine tab's jobs, from the launcher, against the stand-in server: personal info, the online
 * reception switch, evaluate, my trends, AI service, change password, about and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        main = Flow.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the mine tab and taps the entry `id`. */
    private void tap(int id) {
        // Flow.tab selects the tab and returns its fragment. The entry is looked up in that
        // fragment's view, not in the activity.
        Flow.tab(main, 3).getView().findViewById(id).performClick();
    }

    /**
     * A linear scan of the "receptions" array for the matching proCode; it returns null when none
     * matches. The object returned is the one held in server.data, so changing it changes what the
     * server works with afterwards.
     */
    private JsonObject reception(String proCode) {
        for (JsonElement r : server.data.getAsJsonArray("receptions")) {
            if (r.getAsJsonObject().get("proCode").getAsString().equals(proCode)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private void assertMinePathsServed() {
        Flow.assertServed(server, "LLRelation/getFlagByCstAndProcode", "appVersion/upgradeVersion", "upload/ossStsPolicy",
                "consultant/info/getIntroduction", "consultant/info/update", "LLRelation/updateByCstAndProcode", "consultant/info/evaluate/page");
    }

    @Test
    public void personalInfoIsSavedWithTheUploadedQrCodeAndShownAgain() throws Exception {
        tap(R.id.tv_personal_info);
        PersonalInfoActivity info = Flow.next(main, PersonalInfoActivity.class);
        EditText intro = info.findViewById(R.id.et_personal_intro);
        // The introduction arrives from the server after the screen opens, so the test waits for
        // it before reading the WeChat field.
        Flow.await(() -> "从业五年，熟悉滨江片区".equals(intro.getText().toString()));
        assertEquals("wang_gw", ((EditText) info.findViewById(R.id.et_wechat)).getText().toString());
        // Nothing changed yet: the screen doesn't let it be saved.
        assertFalse(info.findViewById(R.id.btn_save).isEnabled());

        ((EditText) info.findViewById(R.id.et_wechat)).setText("wang_new");
        // Once both fields differ from the loaded values, the save button can be enabled.
        intro.setText("十年经验");
        // Waits through Flow on the server's object store before the image is picked, so that the
        // upload started by the pick has somewhere to go.
        Flow.awaitObjectStore(server);
        info.findViewById(R.id.iv_add_wechat_qrcode).performClick();
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Answers the screen's own picker request with an 8×8 bitmap under "data", as if the user
        // had picked a QR image.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // The success toast marks a finished upload. Saving only after it ensures the saved info
        // carries the QR code's URL.
        Flow.await(() -> ShadowToast.showedToast(info.getString(R.string.toast_upload_file_success)));
        info.findViewById(R.id.btn_save).performClick();
        // On a successful save the screen finishes itself, which is the signal that the update
        // reached the server.
        Flow.await(info::isFinishing);

        JsonObject consultant = server.consultant("13800000001");
        assertEquals("wang_new", consultant.get("wxNo").getAsString());
        assertEquals("十年经验", consultant.get("introduction").getAsString());
        String qrCode = consultant.get("wechatQRCode").getAsString();
        // The QR URL must lie under the server's image path: baseUrl with "/api/" replaced, so
        // ".../api/" becomes ".../images/qrcode". Fetching it with a 200 result shows the uploaded
        // file is really stored there.
        assertTrue(qrCode, qrCode.startsWith(server.baseUrl().replace("/api/", "/images/qrcode")));
        assertEquals(200, ((HttpURLConnection) new URL(qrCode).openConnection()).getResponseCode());

        // Reopening the screen shows the values now loaded back from the server, not leftovers
        // from the earlier screen.
        tap(R.id.tv_personal_info);
        PersonalInfoActivity again = Flow.next(main, PersonalInfoActivity.class);
        Flow.await(() -> "十年经验".equals(((EditText) again.findViewById(R.id.et_personal_intro)).getText().toString()));
        assertEquals("wang_new", ((EditText) again.findViewById(R.id.et_wechat)).getText().toString());
        assertMinePathsServed();
    }

    @Test
    public void receptionSwitchIsKeptPerProjectAndReadBackOnTheNextStart() throws Exception {
        Switch reception = Flow.tab(main, 3).getView().findViewById(R.id.switch_reception_online_customer_consult);
        // The switch stays disabled until the flag has been fetched from the server, and it starts
        // unchecked.
        Flow.await(reception::isEnabled);
        assertFalse(reception.isChecked());
        reception.performClick();
        // A single click turns P001 on; P002 must also be reported open afterwards.
        Flow.await(() -> reception("P001").get("openFlag").getAsBoolean());
        assertTrue(reception("P002").get("openFlag").getAsBoolean());

        // A new launcher run rebuilds main, and its switch is checked again purely from what the
        // server returns.
        main = Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), MainActivity.class);
        Switch again = Flow.tab(main, 3).getView().findViewById(R.id.switch_reception_online_customer_consult);
        Flow.await(again::isChecked);
        assertMinePathsServed();
    }

    @Test
    public void aReceptionTheServerLocksFlipsBack() throws Exception {
        Switch reception = Flow.tab(main, 3).getView().findViewById(R.id.switch_reception_online_customer_consult);
        Flow.await(reception::isEnabled);
        // Marking P001 with bindType "1" makes the server lock it. The click is then refused, the
        // switch flips back, and openFlag stays false.
        reception("P001").addProperty("bindType", "1");
        reception.performClick();
        Flow.await(() -> !reception.isChecked());
        assertFalse(reception("P001").get("openFlag").getAsBoolean());
    }

    @Test
    public void evaluateOpensTheStandInsPage() throws Exception {
        tap(R.id.ll_evaluate);
        H5WebViewActivity page = Flow.next(main, H5WebViewActivity.class);
        String url = shadowOf((ProgressBarWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The evaluate page's URL is built on the server's base, with evaluateBy set to the
        // consultant's phone. The 200 result shows the server serves that page.
        assertTrue(url, url.startsWith(server.baseUrl().replace("/api/", "/evaluate?evaluateBy=13800000001&")));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void trendsAiServiceAndPasswordOpenTheirScreens() throws Exception {
        tap(R.id.ll_mine_trends);
        H5WebViewActivity trends = Flow.next(main, H5WebViewActivity.class);
        // Trends loads the "#/dynamic_list" route, and the screen's "params" extra carries the
        // consultant id "C1001".
        assertTrue(shadowOf((ProgressBarWebView) trends.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("#/dynamic_list"));
        assertEquals("C1001", ((HashMap<?, ?>) trends.getIntent().getSerializableExtra("params")).get("consultantId"));

        tap(R.id.ll_ai_customer_service);
        AiServiceWebviewActivity ai = Flow.next(main, AiServiceWebviewActivity.class);
        assertTrue(shadowOf((ProgressBarWebView) ai.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("#/ai_service"));

        tap(R.id.ll_modify_password);
        // The change-password entry reuses ResetPasswordActivity, the same screen as the login
        // screen's forgotten-password link.
        Flow.next(main, ResetPasswordActivity.class);
        assertMinePathsServed();
    }

    @Test
    public void aboutShowsTheVersionAndOffersANewerOne() throws Exception {
        tap(R.id.ll_about_consultant);
        AboutActivity about = Flow.next(main, AboutActivity.class);
        // The about screen shows the installed version, "1.0".
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.ll_check_version).performClick();
        // While the server's version equals the installed one, a check ends in a toast and no
        // dialog.
        Flow.await(() -> ShadowToast.showedToast("已是最新版本"));

        // Raising the server's version to "1.1" makes the next check offer the optional update
        // dialog.
        server.data.getAsJsonObject("appVersion").addProperty("version", "1.1");
        about.findViewById(R.id.ll_check_version).performClick();
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog);
        // The mine tab, shown again, hints at it.
        Flow.tab(main, 0);
        View mine = Flow.tab(main, 3).getView();
        // The hint text appears only after the tab is shown again, so the test waits for it.
        Flow.await(() -> Flow.find(mine, "发现新版本") != null);

        // Once lowestVersion is above the installed version, the update becomes mandatory and the
        // forced dialog is shown instead.
        server.data.getAsJsonObject("appVersion").addProperty("lowestVersion", "1.1");
        about.findViewById(R.id.ll_check_version).performClick();
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionForceDialog);
    }
}
