/*
 * Signs in through Flow, opens the home tab and checks what its views show against figures worked
 * out again from the StandInServer's JSON data with the Customers filters. Each test gets a fresh
 * server in setUp, and tearDown stops it and ends the CheckVersionUp singleton, so no version
 * answer carries into the next test. The helpers read view text by id, build predicates for the
 * counts, tap only after the main looper has drained, find message-group rows in a laid-out
 * RecyclerView and read grid badges by reflection through Flow.field. Tests change server.data
 * before or during a run to steer what the screens show.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aldemex.libutils.AppUtils;
import com.aldemex.xsxt.xsj.gw.ui.module.broker.MyDevelopingBrokerListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.homepage.OtherFunctionLayout;
import com.aldemex.xsxt.xsj.gw.ui.module.onlooker.OnlookerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrilio.backgroudTask.CheckVersionUp;
import com.lorrilio.customer_hide.HideCustomerActivity;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.LoadingAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.NotifyActNew2;
import com.lorrilio.view.dialog.CheckVersionDialog;
import com.lorrilio.view.dialog.CheckVersionForceDialog;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.lorrilio.view.frg.HomePageFragment;
import com.lorrilio.view.frg.MyTokerAllFrg;
import com.lorrilio.view.widget.DoubleDatePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import standin.Customers;
import standin.StandInServer;

/**
 * The home tab from the launcher, against the stand-in server: the to-do figures of the project and of
 * the project switched to, performance for a picked range, messages, the grid's badges and entries, and
 * the main screen's version check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, because the tests add to and change its data in place.
        server = Flow.server();
    }

    @After
    public void tearDown() {
        server.stop();
        // What the main screen's end does: the older version check keeps its answer until then.
        CheckVersionUp.getInstance().destory();
    }

    private static String text(View root, int id) {
        // This throws if the id is missing or the view is not a TextView, so a wrong id fails
        // loudly rather than comparing against an empty string.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** How many of the consultant's customers in the project keep to the rule. */
    private String count(String proCode, Predicate<JsonObject> rule) {
        // Returns the count as a String so it compares directly with a TextView's text; for
        // example, three matching customers give "3".
        return String.valueOf(Customers.of(server.data, server.consultant("13800000001"), proCode).stream().filter(rule).count());
    }

    /** The customer is one of the consultant's tookeen customers ("tookeen"). */
    private Predicate<JsonObject> tookeen() {
        // The ids are collected once per call; a tookeen record whose custId names no customer of
        // this consultant simply matches nothing.
        Set<String> ids = new HashSet<>();
        server.data.getAsJsonArray("tookeen").forEach(t -> ids.add(StandInServer.str(t.getAsJsonObject(), "custId")));
        return x -> ids.contains(x.get("id").getAsString());
    }

    /** The customer's time under `key` is in [from, to). */
    private static Predicate<JsonObject> at(String key, long from, long to) {
        // A customer with no time under the key never matches; the range is half-open, so
        // dayStart(0) to dayStart(1) is exactly today and a time equal to `to` falls outside.
        return x -> Customers.time(x, key) != null && Customers.time(x, key) >= from && Customers.time(x, key) < to;
    }

    private static long dayStart(int days) {
        // Midnight of today plus `days` in the system zone, in epoch milliseconds; negative values
        // go back, so dayStart(-1) is the start of yesterday.
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Taps the view `id` once the tap before has settled (the bound clicks take one tap at a time). */
    private static void tap(View root, int id) {
        // Drains the main looper first so the previous tap's posted work has run; without this a
        // second bound click could arrive while the first is still held and be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    @Test
    public void theFiguresAreTheProjectsAndSwitchingProjectShowsTheOthers() throws Exception {
        // The two appointments are set for customer 2 tomorrow at 10:00 (36,000,000 ms is ten
        // hours) and for customer 5 at the start of yesterday; they replace any seeded
        // appointments.
        JsonObject soon = new JsonObject();
        soon.addProperty("custId", "2");
        soon.addProperty("appointTime", dayStart(1) + 36000000);
        JsonObject past = soon.deepCopy();
        past.addProperty("custId", "5");
        past.addProperty("appointTime", dayStart(-1));
        server.data.add("appointments", new JsonArray());
        server.data.getAsJsonArray("appointments").add(soon);
        server.data.getAsJsonArray("appointments").add(past);
        // These mirror the screen's rules: overdue and waiting leave invalid customers out,
        // waiting means a newType with no followTime, and starred means isLove equal to "1".
        Predicate<JsonObject> overdue = x -> !Customers.invalid(x) && Customers.overdue(x);
        Predicate<JsonObject> waiting = x -> !Customers.invalid(x) && x.has("newType") && !x.has("followTime");
        Predicate<JsonObject> starred = x -> "1".equals(StandInServer.str(x, "isLove"));

        MainActivity main = Flow.signIn();
        View home = Flow.tab(main, 0).getView();
        // The figures load asynchronously, so the test waits for the first one and then asserts
        // the others directly, since they arrive with it.
        Flow.await(() -> count("P001", overdue).equals(text(home, R.id.tv_yqgj_count)));
        // Of the two appointments, the test expects only one to count for P001.
        assertEquals("1", text(home, R.id.tv_yygk_count));
        assertEquals(count("P001", waiting), text(home, R.id.tv_dgj_count));
        assertEquals(count("P001", starred), text(home, R.id.tv_attention_count));
        assertEquals("滨江花园", text(home, R.id.tv_pro_name));

        tap(home, R.id.tv_pro_name);
        // The project list is the GridView in the latest popup window; position 1 picks the second
        // project.
        GridView projects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gride_gv);
        projects.performItemClick(null, 1, 1);
        Flow.await(() -> count("P002", overdue).equals(text(home, R.id.tv_yqgj_count)));
        // If both projects had the same overdue count, the earlier await would have passed without
        // the switch taking effect, so this proves the figures really changed.
        assertFalse(count("P001", overdue).equals(count("P002", overdue)));
        assertEquals("0", text(home, R.id.tv_yygk_count));
        assertEquals(count("P002", waiting), text(home, R.id.tv_dgj_count));
        assertEquals(count("P002", starred), text(home, R.id.tv_attention_count));
        assertEquals("城南壹号", text(home, R.id.tv_pro_name));
        // The switch is also written into the signed-in account, not only shown on screen.
        assertEquals("P002", App.getInstance().getAccount().pro_code);
    }

    @Test
    public void performanceIsCountedForThePickedRangeAndTheToggleShowsRates() throws Exception {
        MainActivity main = Flow.signIn();
        HomePageFragment fragment = (HomePageFragment) Flow.tab(main, 0);
        View home = fragment.getView();
        // Before any range is picked, the first figure counts the customers added today.
        Flow.await(() -> count("P001", at("addTime", dayStart(0), dayStart(1))).equals(text(home, R.id.tv_sz_count1)));

        tap(home, R.id.rb_custom);
        // The picker is read from the fragment's field by reflection, and the confirm button is
        // pressed on it directly.
        DoubleDatePicker picker = (DoubleDatePicker) Flow.field(fragment, "mDoubleDatePicker");
        long from = dayStart(-20);
        long to = dayStart(0);
        picker.setSelectedDate(from);
        // The picked end day is yesterday, yet the expected range ends at dayStart(0): the end day
        // counts through its last moment, so 20 days ago through yesterday is [dayStart(-20),
        // dayStart(0)).
        picker.setSelectedDateEnd(dayStart(-1));
        picker.getTopBar().getBtnConfirm().performClick();
        Predicate<JsonObject> added = at("addTime", from, to);
        Flow.await(() -> count("P001", added).equals(text(home, R.id.tv_sz_count1)));
        assertEquals(count("P001", at("visitTime", from, to).and(Customers::visited)), text(home, R.id.tv_sz_count2));
        // Subscribed means a transStatus of 6 or more.
        Predicate<JsonObject> subscribed = x -> x.has("transStatus") && x.get("transStatus").getAsInt() >= 6;
        assertEquals(count("P001", at("transTime", from, to).and(subscribed)), text(home, R.id.tv_sz_count3));
        // Their deals ("trades"): customers 1, 17 and 27, 150 + 165 + 120 (10,000 yuan).
        assertEquals("435万元", text(home, R.id.tv_sz_price3));
        // The picker opened again and closed without a choice keeps the range.
        tap(home, R.id.rb_custom);
        // The await that follows still expects `added`, which shows that cancelling left the
        // confirmed range in place.
        picker.getTopBar().getBtnCancel().performClick();

        tap(home, R.id.tv_tookeen);
        // The tookeen toggle changes the second figure to the range's added customers that are
        // tookeen, and its label changes with it.
        Flow.await(() -> count("P001", added.and(tookeen())).equals(text(home, R.id.tv_sz_count2))
                && text(home, R.id.tv_sz_text2).startsWith("拓客留电"));

        tap(home, R.id.tv_performance);
        tap(home, R.id.ll_select_type);
        // After the performance tab, the type selector shows the rates row.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_zhl).getVisibility());
        long all = Long.parseLong(count("P001", x -> true));
        long allVisited = Long.parseLong(count("P001", at("visitTime", 0, Long.MAX_VALUE).and(Customers::visited)));
        // The rate uses every visited customer of P001 whatever the picked range: round(visited ×
        // 100 / all), so 7 of 30 gives 23.33, shown as "23%".
        Flow.await(() -> (Math.round(allVisited * 100f / all) + "%").equals(text(home, R.id.tv_bottom_num1)));
    }

    @Test
    public void messagesAreListedAndReadingAGroupClearsItsMark() throws Exception {
        MainActivity main = Flow.signIn();
        View home = Flow.tab(main, 0).getView();
        // The dot appears only once the unread check has answered.
        Flow.await(() -> home.findViewById(R.id.iv_tip_dot).getVisibility() == View.VISIBLE);

        tap(home, R.id.iv_message);
        NotifyActNew2 messages = Flow.next(main, NotifyActNew2.class);
        View visits = group(messages, "客户到访");
        assertEquals("2", text(visits, R.id.unread_count));
        assertEquals("客户王芳已到访", text(visits, R.id.message_content));
        // A group with nothing unread hides its count instead of showing 0.
        assertEquals(View.GONE, group(messages, "全号推荐").findViewById(R.id.unread_count).getVisibility());

        tap(visits, R.id.main);
        // Opening a group's row goes to the web screen.
        assertEquals(H5WebViewActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        group(messages, "全号推荐").findViewById(R.id.menu).performClick();
        // Waits for both server effects: every type-20 message marked read, and the push rule
        // stored by the menu tap.
        Flow.await(() -> unread(20) == 0 && server.data.has("pushRules"));

        tap(home, R.id.iv_message);
        NotifyActNew2 again = Flow.next(main, NotifyActNew2.class);
        // A screen opened again reloads the groups, so the read group's count is now hidden and
        // the menu shows its other label.
        Flow.await(() -> group(again, "客户到访").findViewById(R.id.unread_count).getVisibility() == View.GONE);
        assertEquals("接收通知", text(group(again, "全号推荐"), R.id.menu));
        assertEquals(View.VISIBLE, group(again, "客户无效").findViewById(R.id.unread_count).getVisibility());

        group(again, "客户无效").findViewById(R.id.main).performClick();
        Flow.await(() -> unread(22) == 0);
        // Nothing reloads the home screen by itself; the refresh makes it ask again, and only then
        // does the dot go.
        Flow.refresh(main);
        Flow.await(() -> home.findViewById(R.id.iv_tip_dot).getVisibility() == View.GONE);
        // Every listed endpoint must have been requested at least once during the test.
        Flow.assertServed(server, "customer/follow/getFristHomeFollow", "report/cst/performance/count", "msg/push/hasNoRead",
                "msg/push/group/list", "consultant/info/showCstAddCount", "legacy/CHECK_VERSION");
    }

    /** The stand-in's unread messages of the group type. */
    private int unread(int type) {
        int n = 0;
        for (JsonElement m : server.data.getAsJsonArray("messages")) {
            JsonObject message = m.getAsJsonObject();
            // A message missing "type" or "read" would throw here rather than be skipped.
            n += message.get("type").getAsInt() == type && !message.get("read").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    /** The row of the message group named `name`, once the list shows it. */
    private static View group(NotifyActNew2 screen, String name) throws Exception {
        RecyclerView list = screen.findViewById(R.id.message_group_list);
        // A one-slot array carries the found row out of the lambda, which can assign only to
        // effectively final locals.
        View[] row = new View[1];
        Flow.await(() -> {
            // The screen is laid out as a frame would.
            list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            // Each poll measures and lays out the whole window at 1080×1920 so the RecyclerView
            // binds its rows; only attached children are searched, so a group laid out off-screen
            // is never found.
            list.getRootView().layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.message_title))) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    @Test
    public void gridEntriesStartTheirScreensAndOpeningOneClearsItsBadge() throws Exception {
        // A customer counts as hidden when it has an isHidePhone field at all, whatever the value.
        long hidden = Customers.of(server.data, server.consultant("13800000001"), "P001").stream().filter(x -> x.has("isHidePhone")).count();
        MainActivity main = Flow.signIn();
        HomePageFragment home = (HomePageFragment) Flow.tab(main, 0);
        // Never opened: every tookeen customer counts, those of "tookeen" that are customers and the two without a number;
        // so do every onlooker, broker and evaluation of the consultant's; the call tasks show a dot.
        long tookeen = Long.parseLong(count("P001", tookeen())) + 2;
        // All badges are awaited together because the grid's counts arrive separately; -1 means a
        // dot, not a number.
        Flow.await(() -> badge(home, "mMineTookeenBadge") == tookeen && badge(home, "mHidePhoneCustomerBadge") == hidden
                && badge(home, "mOnLookerBadge") == mine("onlookers") && badge(home, "mBrokerBadge") == mine("brokers")
                && badge(home, "mMineGradeBadge") == mine("evaluations") && badge(home, "mCallKeTaskBadge") == -1);

        Object[][] entries = {{R.id.tv_mine_tookeen, FragmentSingleAct.class}, {R.id.tv_hide_phone_customer, HideCustomerActivity.class},
                {R.id.tv_onlooker, OnlookerActivity.class}, {R.id.tv_broker, MyDevelopingBrokerListActivity.class},
                {R.id.tv_callke_task, H5WebViewActivity.class}, {R.id.tv_mine_grade, H5WebViewActivity.class}};
        // Each entry is tapped on the decor view, where the grid's ids resolve, and must start its
        // own screen; tap idles first, so each click is handled on its own.
        for (Object[] entry : entries) {
            tap(main.getWindow().getDecorView(), (int) entry[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        // The tookeen entry's FragmentSingleAct must host MyTokerAllFrg.
        assertEquals(MyTokerAllFrg.class, Flow.hosted());

        JsonObject clicks = server.data.getAsJsonObject("badgeClicks");
        // The server records each opened entry under "consultantId/proCode"; six entries mean all
        // six opens have reached it.
        Flow.await(() -> clicks.getAsJsonObject("C1001/P001").size() == 6);
        // An evaluation that came after the grade entry was opened: the rebuilt grid, once its counts are in, shows it alone.
        JsonObject evaluation = server.data.getAsJsonArray("evaluations").get(0).getAsJsonObject().deepCopy();
        // One millisecond after the time recorded under key "5", so this evaluation is newer than
        // that open and is the only one counted.
        evaluation.addProperty("addTime", clicks.getAsJsonObject("C1001/P001").get("5").getAsLong() + 1);
        server.data.getAsJsonArray("evaluations").add(evaluation);
        Flow.refresh(main);
        // After the refresh only the new evaluation is counted; every other badge drops to 0
        // because its entry has been opened.
        Flow.await(() -> badge(home, "mMineGradeBadge") == 1 && badge(home, "mMineTookeenBadge") == 0 && badge(home, "mHidePhoneCustomerBadge") == 0
                && badge(home, "mOnLookerBadge") == 0 && badge(home, "mBrokerBadge") == 0 && badge(home, "mCallKeTaskBadge") == 0);
    }

    /** How many of the seed's `key` records are the consultant's (in P001, when they name a project). */
    private long mine(String key) {
        // Records without a proCode count for the consultant whatever the project; those with one
        // must be in P001.
        return Customers.records(server.data, key).stream().filter(r -> "C1001".equals(StandInServer.str(r, "consultantId"))
                && (!r.has("proCode") || "P001".equals(StandInServer.str(r, "proCode")))).count();
    }

    /** The number the grid entry's badge shows (-1 a dot). */
    private static int badge(HomePageFragment home, String name) throws Exception {
        OtherFunctionLayout grid = (OtherFunctionLayout) Flow.field(home, "mOtherFunctionLayout");
        Object badge = grid == null ? null : Flow.field(grid, name);
        // Returns -2 while the grid or the badge is not built yet, which differs from -1 (dot) and
        // any count, so awaits keep polling.
        return badge == null ? -2 : (int) Flow.field(badge, "number");
    }

    /** How many dialogs of the type were shown so far. */
    private static long shown(Class<? extends Dialog> type) {
        // ShadowDialog keeps every dialog shown in the test, closed ones included, so this is a
        // running total, and subclasses count too.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    /** Starts the app again with the stored account, as after the end of the main screen `ended` (its checks then answer nothing). */
    private static MainActivity restart(MainActivity ended) throws Exception {
        ended.finish();
        // Ending the singleton lets the next main screen's older check ask again instead of
        // reusing its earlier answer.
        CheckVersionUp.getInstance().destory();
        // The loading screen built with the stored account goes on to the main screen, which
        // Flow.next returns.
        return Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), MainActivity.class);
    }

    @Test
    public void bothVersionChecksOfferANewerVersionTheHomeForcesOneBelowTheLowest() throws Exception {
        JsonObject version = server.data.getAsJsonObject("appVersion");
        version.addProperty("version", AppUtils.getAppVersionName());
        // With both versions equal to the installed one, neither check should offer anything.
        version.addProperty("lowestVersion", AppUtils.getAppVersionName());
        version.addProperty("desc", "修复若干问题");
        MainActivity main = Flow.signIn();
        View home = Flow.tab(main, 0).getView();
        long until = System.currentTimeMillis() + 1000;
        // Waits for the figures and at least one more second, so a dialog from either check would
        // have had time to appear before asserting there is none.
        Flow.await(() -> !"".equals(text(home, R.id.tv_yqgj_count)) && System.currentTimeMillis() > until);
        assertEquals(0, shown(CheckVersionDialog.class) + shown(CheckVersionForceDialog.class));

        // The main screen's older check and the home's each offer the newer version.
        version.addProperty("version", "99.0");
        MainActivity again = restart(main);
        // Two plain dialogs: one from the main screen's older check and one from the home's.
        Flow.await(() -> shown(CheckVersionDialog.class) == 2);
        Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CheckVersionDialog).findFirst().get();
        assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.app_update_desc)).getText().toString());

        version.addProperty("lowestVersion", "99.0");
        restart(again);
        // With the lowest version above the installed one, the forced dialog shows once, and the
        // plain total stays at the earlier two.
        Flow.await(() -> shown(CheckVersionForceDialog.class) == 1);
        assertEquals(2, shown(CheckVersionDialog.class));
    }
}
