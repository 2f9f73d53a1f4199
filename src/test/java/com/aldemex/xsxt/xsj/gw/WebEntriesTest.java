/*
 * Checks the URL and bridge parameters of the web screens opened from the home grid, the customers
 * tab and the messages screen. home signs in, then waits until H5HotPatcher serves from the app's
 * files directory and the entries the server switches on exist. tap clicks an entry and returns
 * the screen it starts. url reads the last loaded URL and, for asset or file URLs, proves the
 * target exists. params reads getParams. route joins the patcher's host with a route, so routed
 * pages are compared against whichever package is in use.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.aldemex.xsxt.xsj.gw.data.Const;
import com.aldemex.xsxt.xsj.gw.helper.H5HotPatcher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.NotifyActNew2;
import com.lorrilio.view.act.webview.DataAnalyzeActivity;
import com.lorrilio.view.act.webview.HuikuanWebviewActivity;
import com.lorrilio.view.act.webview.JavaScriptFunction;
import com.lorrilio.view.frg.H5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

import standin.StandInServer;

/**
 * The entries that open web screens, from the launcher: each starts its screen on the route or URL the
 * code names, with the parameters it builds, and a page of the page package is a file that is there.
 */
@RunWith(RobolectricTestRunner.class)
public class WebEntriesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and waits until the home grid shows the page package in use and the switched entries. */
    private MainActivity home() throws Exception {
        MainActivity main = Flow.signIn();
        // Routed URLs are only compared once the patcher's host is a file URL under the files
        // directory.
        Flow.await(() -> H5HotPatcher.getInstance().getHost(main).startsWith("file://" + main.getFilesDir()));
        // College and year bill show only when the server lists them, so both must exist before a
        // test uses them.
        Flow.await(() -> main.findViewById(R.id.tv_year_bill) != null && main.findViewById(R.id.tv_marketing_college) != null);
        return main;
    }

    /** Taps `id` on `from` and opens the web screen it starts. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) throws Exception {
        from.findViewById(id).performClick();
        return Flow.next(from, screen);
    }

    /** The URL the screen loaded; a page of the package must be a file that is there. */
    static String url(H5WebViewActivity page) throws Exception {
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        // The part after # is the in-page route; only the part before it names a file.
        String file = url.split("#")[0];
        if (file.startsWith("file:///android_asset/")) {
            // The asset is opened and closed; a missing asset throws and fails the test.
            page.getAssets().open(file.substring("file:///android_asset/".length())).close();
        } else if (file.startsWith("file://")) {
            // Other URLs, such as https ones, are returned without a check.
            assertTrue(file, new File(file.substring("file://".length())).exists());
        }
        return url;
    }

    /** The parameters the page reads from the bridge. */
    static JsonObject params(H5WebViewActivity page) {
        JavaScriptFunction bridge = (JavaScriptFunction) shadowOf(page.mWebView).getJavascriptInterface(H5WebViewActivity.JS_INTERFACE_NAME);
        // getParams is the JSON the page reads when it starts; parsing throws if it is not an
        // object.
        return JsonParser.parseString(bridge.getParams()).getAsJsonObject();
    }

    private static String route(Activity page, String route) {
        // No separator is added, so the host must end where the route begins.
        return H5HotPatcher.getInstance().getHost(page) + route;
    }

    @Test
    public void theGridOpensCallTasksGradeRankingCalculatorAndOnlineSelection() throws Exception {
        MainActivity main = home();

        H5WebViewActivity page = tap(main, R.id.tv_callke_task, H5WebViewActivity.class);
        // Call tasks load a fixed remote page, not the package, with the phone and roleType 1.
        assertEquals("https://image.estate.example/xsj/calltask2/index.html#/call_task", url(page));
        assertEquals("13800000001", params(page).get("phone").getAsString());
        assertEquals(1, params(page).get("roleType").getAsInt());

        page = tap(main, R.id.tv_mine_grade, H5WebViewActivity.class);
        assertEquals(route(main, "opinion_adviser"), url(page));
        assertEquals("C1001", params(page).get("consultantId").getAsString());
        assertEquals("P001", params(page).get("proCode").getAsString());

        page = tap(main, R.id.tv_ranking, H5WebViewActivity.class);
        assertEquals(route(main, "ranking"), url(page));
        assertEquals("13800000001", params(page).get("phone").getAsString());

        page = tap(main, R.id.tv_calculator, H5WebViewActivity.class);
        // The calculator starts with amount "0" and tab 0; WebBridgeTest sees these replaced after
        // a house is picked.
        assertEquals("https://image.aldemex.com/xsj/calculator/index.html#/calculator", url(page));
        assertEquals("0", params(page).get("amountHouse").getAsString());
        assertEquals(0, params(page).get("tabIndex").getAsInt());

        page = tap(main, R.id.tv_online_select_house, H5WebViewActivity.class);
        // Online selection builds its path from project and account values and ends with the
        // URL-encoded access token.
        assertTrue(url(page).startsWith("https://union.estate.example/choose/sessionList/N1/1/P001/13800000001/C1001/"));
        assertTrue(url(page).endsWith("/" + URLEncoder.encode(App.getInstance().getAccount().accessToken, "UTF-8")));
    }

    @Test
    public void collegeAndYearBillShowWhenTheServerSaysSoAndOpenTheirPages() throws Exception {
        MainActivity main = home();

        H5WebViewActivity page = tap(main, R.id.tv_marketing_college, H5WebViewActivity.class);
        assertEquals("https://college.example/xsj/college/index.html#/college", url(page));
        assertEquals("P001", params(page).get("proCode").getAsString());
        assertEquals(1, params(page).get("type").getAsInt());

        page = tap(main, R.id.tv_year_bill, H5WebViewActivity.class);
        // The year bill page is Const.URL.YEAR_BILL; its params carry the user id, the access
        // token and type 2.
        assertEquals(Const.URL.YEAR_BILL, url(page));
        assertEquals("C1001", params(page).get("userId").getAsString());
        assertEquals(App.getInstance().getAccount().accessToken, params(page).get("accessToken").getAsString());
        assertEquals(2, params(page).get("type").getAsInt());
    }

    @Test
    public void collegeAndYearBillHideWhenTheServerSaysNo() throws Exception {
        MainActivity main = home();
        // Removing the first entry of each list means the server no longer names this consultant
        // or project, so after Flow.refresh both entries leave the grid.
        server.data.getAsJsonArray("courseEntranceProjects").remove(0);
        server.data.getAsJsonArray("yearBillConsultants").remove(0);
        Flow.refresh(main);
        Flow.await(() -> main.findViewById(R.id.tv_year_bill) == null && main.findViewById(R.id.tv_marketing_college) == null);
    }

    @Test
    public void tradeManagementOpensTheLinkTheServerGivesOrShowsItsRefusal() throws Exception {
        MainActivity main = home();
        HuikuanWebviewActivity trade = tap(main, R.id.tv_trade_manager, HuikuanWebviewActivity.class);
        // The trade link is the server's base plus the project's companyId and aldemexId.
        assertEquals(server.baseUrl().replace("/api/", "/") + "h5/trade?companyId=S1001&aldemexId=AX1001", url(trade));

        // With another aldemexId the server refuses the link: only a toast shows and no screen
        // starts.
        server.data.getAsJsonArray("projects").get(0).getAsJsonObject().addProperty("aldemexId", "AX9");
        main.findViewById(R.id.tv_trade_manager).performClick();
        Flow.await(() -> "该账号未开通交易管理".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void customersOpenThePublicPoolAndDataAnalysis() throws Exception {
        MainActivity main = home();
        // The customer entries are on tab 1.
        Flow.tab(main, 1);
        H5WebViewActivity page = tap(main, R.id.iv_public_customer_pool, H5WebViewActivity.class);
        assertEquals(route(main, "publicCustomerPool"), url(page));

        // Data analysis is its own activity on the data_analyze route, with the team id in its
        // params.
        DataAnalyzeActivity analysis = tap(main, R.id.iv_customer_analysis, DataAnalyzeActivity.class);
        assertEquals(route(main, "data_analyze"), url(analysis));
        assertEquals("T1", params(analysis).get("teamId").getAsString());
    }

    @Test
    public void aMessageGroupOpensItsListPage() throws Exception {
        MainActivity main = home();
        NotifyActNew2 messages = tap(main, R.id.iv_message, NotifyActNew2.class);
        // Called directly with type 3; the list page gets type and typeName from this call and
        // proCode from the account.
        messages.getMessageDetail(3, 2, "系统消息");
        H5WebViewActivity page = Flow.next(messages, H5WebViewActivity.class);
        assertEquals(route(main, "message_list"), url(page));
        assertEquals(3, params(page).get("type").getAsInt());
        assertEquals("系统消息", params(page).get("typeName").getAsString());
        assertEquals("P001", params(page).get("proCode").getAsString());
    }
}
