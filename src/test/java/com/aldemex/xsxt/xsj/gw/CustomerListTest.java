/*
 * Robolectric tests that drive the customers tab and the screens it opens against a StandInServer.
 * They mostly assert on what the lists' adapters hold after each tap. Each test gets its server
 * and a signed-in MainActivity in setUp, then reaches screens through Flow.tab and Flow.next. The
 * private helpers find child fragments, group entries, rows and dialogs by their text, and they
 * lay views out by hand so that rows exist to be searched. tap and click let 600 ms of main-looper
 * time pass first, because the app ignores a tap that comes too soon after the last one.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.HomePageCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.SearchCustomerListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.SearchCustomerListFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerListFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.CustomDepictListActivity;
import com.google.gson.JsonObject;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.Customers;
import standin.StandInServer;

/**
 * The customers tab's lists against the stand-in: groups and their counts, paging, filters and sort,
 * search, advanced screening, stars, waiting and overdue follow-ups, and the tab's web entries.
 * The stand-in's consultant has 31 valid and 3 invalid customers in project P001.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    /**
     * Endpoints these tests rely on, handed to Flow.assertServed after every test.
     */
    private static final String[] PATHS = {"customer/getNewCustGroupList", "customer/getCustListByGroup",
            "customer/update/cst/click/time", "customer/findCusInfoByKeyWord", "customer/search/addKeywords",
            "customer/search/getKeywords", "customer/findServeCustList", "consultant/focus/cust", "customer/getFocusCustList",
            "customer/noFollowGroupNumNew", "customer/getChannelListNew", "customer/noFollowGroupListNew",
            "customer/findAllOverCusNum", "customer/getIntentionLevelCountList", "customer/getOverDayCountList",
            "customer/getVisitCountList", "customer/getCustOverDayList", "customer/getCustReOverDayList"};

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        // The MainActivity whose tabs every test reads through Flow.tab: tab 1 is the customers
        // tab and tab 0 holds the home entries.
        main = Flow.signIn();
    }

    @After
    public void tearDown() {
        Flow.assertServed(server, PATHS);
        server.stop();
    }

    @Test
    public void groupsCountTheirCustomersAndAGroupListsItsOwnByPagesOfTwenty() throws Exception {
        Fragment home = customersTab();
        CustomerGroupListFragment groups = child(home, CustomerGroupListFragment.class);
        CustomerListFragment list = child(home, CustomerListFragment.class);
        // The counts are read only once both a full first page and the invalid-customers group
        // have arrived.
        Flow.await(() -> size(list) == 20 && group(groups, "无效客户") != null);
        // The all-customers group counts the 31 valid customers, and the invalid group counts its
        // 3 separately.
        assertEquals("31", group(groups, "全部客户").totalCount);
        assertEquals("3", group(groups, "无效客户").totalCount);
        assertEquals("2", group(groups, "未到访").newCount);

        // Reaching the last row asks for page two, giving 20 + 11 = 31 rows.
        scrollToEnd(list.mRecyclerView);
        Flow.await(() -> size(list) == 31);

        // Opening the unvisited group clears its new count from 2 to 0 and lists only its own 15
        // customers.
        click(groups.mRecyclerView, "未到访");
        Flow.await(() -> size(list) == 15 && "0".equals(group(groups, "未到访").newCount));
        for (CustomerInfo customer : list.mAdapter.getData()) {
            assertFalse(customer.isVisit());
        }
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainFromItsRow() throws Exception {
        // The endpoint's own handler, kept so the wrapper can fall back to it after failing once.
        StandInServer.Endpoint served = Flow.served(server, "customer/getCustListByGroup");
        boolean[] failed = {false};
        server.on("customer/getCustListByGroup", (body, query, consultant) -> {
            // Only the first request for page 2 fails, so the retry from the failure row gets the
            // real page.
            if (!failed[0] && body.get("pageNo").getAsInt() == 2) {
                failed[0] = true;
                throw new StandInServer.ApiError(1, "服务繁忙");
            }
            return served.handle(body, query, consultant);
        });
        CustomerListFragment list = child(customersTab(), CustomerListFragment.class);
        Flow.await(() -> size(list) == 20);
        scrollToEnd(list.mRecyclerView);
        // The failure row's text; clicking it must ask for page 2 again.
        click(list.mRecyclerView, "加载失败");
        Flow.await(() -> {
            layout(list.mRecyclerView.getRootView());
            return size(list) == 31;
        });
    }

    @Test
    public void anIntentionLevelNarrowsTheListAndTheSortTurnsItRound() throws Exception {
        Fragment home = customersTab();
        CustomerListFragment list = child(home, CustomerListFragment.class);
        Flow.await(() -> size(list) >= 20);
        assertEquals("杨帆", list.mAdapter.getData().get(0).name);

        // The filter bar's intention option opens a dialog whose entries show counts; level A has
        // 7.
        click(home.getView().findViewById(R.id.filterSortLayout), "意向度");
        click(dialog("A级(7)"), "A级(7)");
        Flow.await(() -> size(list) == 7);
        for (CustomerInfo customer : list.mAdapter.getData()) {
            assertEquals(CustomerInfo.INTENTION_LEVEL_A, customer.intentionLevel);
        }
        assertEquals("韩梅", list.mAdapter.getData().get(0).name);

        // Sorting by entry time keeps the same 7 customers, and the changed first row shows that
        // the order turned round.
        click(home.getView().findViewById(R.id.filterSortLayout), "录入时间");
        Flow.await(() -> size(list) == 7 && "周杰".equals(list.mAdapter.getData().get(0).name));
    }

    @Test
    public void searchFindsTheCustomerByNameAndKeepsTheKeyword() throws Exception {
        Flow.tab(main, 1).getView().findViewById(R.id.iv_search).performClick();
        SearchCustomerListActivity search = Flow.next(main, SearchCustomerListActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        // An empty keyword opens no results fragment, so the activity still holds only its first
        // fragment.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, search.getSupportFragmentManager().getFragments().size());

        keyword.setText("张伟");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fragment results = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchCustomerListFragment).findFirst().get();
        CustomerListFragment list = child(results, CustomerListFragment.class);
        Flow.await(() -> size(list) == 1 && "13900000001".equals(list.mAdapter.getData().get(0).phone));

        // A freshly built search screen must list the earlier keyword as an entry that click can
        // find and tap.
        SearchCustomerListActivity again = Robolectric.buildActivity(SearchCustomerListActivity.class).setup().get();
        click(again.findViewById(R.id.fl_container), "张伟");
    }

    @Test
    public void screeningByLevelAndVisitNarrowsTheResult() throws Exception {
        // The advanced-screening icon starts a FragmentSingleAct in which level A and the
        // old-customer visit class are picked and confirmed.
        Flow.tab(main, 1).getView().findViewById(R.id.iv_advanced_filter).performClick();
        FragmentSingleAct screening = Flow.next(main, FragmentSingleAct.class);
        click(screening.findViewById(R.id.intention_level_auto), "A");
        click(screening.findViewById(R.id.visiting_class_auto), "老客到访");
        click(screening.findViewById(R.id.confirm_tex), "确定");
        FragmentSingleAct results = Flow.next(screening, FragmentSingleAct.class);
        // The results screen's title carries the match count, which is awaited before the rows are
        // checked.
        Flow.await(() -> Flow.find(results.getWindow().getDecorView(), "筛选结果（2）") != null);
        // A row each, and no empty state above them.
        layout(results.getWindow().getDecorView());
        assertEquals(2, ((ViewGroup) results.findViewById(R.id.list_rec)).getChildCount());
        assertNull(Flow.find(results.getWindow().getDecorView(), "暂无客户"));
        click(results.getWindow().getDecorView(), "张伟");
        assertEquals(CustomerDetailActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());

        // Nothing matches: the empty state alone.
        click(screening.findViewById(R.id.up_type_auto), "撤销签约");
        // The screening screen keeps its earlier picks, so adding the revoked-signing type leaves
        // nothing to match.
        click(screening.findViewById(R.id.confirm_tex), "确定");
        FragmentSingleAct none = Flow.next(screening, FragmentSingleAct.class);
        Flow.await(() -> Flow.find(none.getWindow().getDecorView(), "筛选结果（0）") != null);
        assertNotNull(Flow.find(none.getWindow().getDecorView(), "暂无客户"));
    }

    @Test
    public void theSourcesAnyOptionTappedOffNoLongerShowsSelected() throws Exception {
        Flow.tab(main, 1).getView().findViewById(R.id.iv_advanced_filter).performClick();
        FragmentSingleAct screening = Flow.next(main, FragmentSingleAct.class);
        // The source row's right text opens the sources popup, whose view is read through the
        // fragment's popupView field.
        tap(screening.findViewById(R.id.source_approach_lin).findViewById(R.id.right_tex));
        View sources = (View) Flow.field(screening.getSupportFragmentManager().getFragments().get(0), "popupView");
        layout(sources.getRootView());
        // The any option starts selected and must show as unselected after a single tap.
        assertTrue(Flow.find(sources, "不限").isSelected());
        click(sources, "不限");
        layout(sources.getRootView());
        assertFalse(Flow.find(sources, "不限").isSelected());
    }

    @Test
    public void aStarredCustomerShowsInTheStarredListAndLeavesItWhenUnstarred() throws Exception {
        CustomerListFragment list = child(customersTab(), CustomerListFragment.class);
        Flow.await(() -> size(list) >= 20);
        View star = row(list, "杨帆").findViewById(R.id.iv_follow);
        tap(star);
        Flow.await(star::isSelected);
        // The star reached the server: customer 6's stored isLove flag is now 1.
        assertEquals("1", Customers.byId(server.data, "6").get("isLove").getAsString());

        CustomerListFragment starred = starredList();
        // The starred list opened from the home tab now has 5 rows including this customer;
        // unstarring there drops it to 4, both at once and on a fresh open.
        Flow.await(() -> size(starred) == 5 && row(starred, "杨帆") != null);
        tap(row(starred, "杨帆").findViewById(R.id.iv_follow));
        Flow.await(() -> size(starred) == 4);
        assertEquals("0", Customers.byId(server.data, "6").get("isLove").getAsString());
        CustomerListFragment again = starredList();
        Flow.await(() -> size(again) == 4 && row(again, "杨帆") == null);
    }

    @Test
    public void unstarringOneOfMoreStarredThanAPageShowsTheTotalLessOne() throws Exception {
        // Every customer Customers.of returns is starred in the server data, so that 34 = 31 + 3
        // are starred before the list opens.
        for (JsonObject customer : Customers.of(server.data, Customers.byId(server.data, "6"), "P001")) {
            customer.addProperty("isLove", "1");
        }
        CustomerListFragment starred = starredList();
        TextView[] total = new TextView[1];
        Flow.await(() -> {
            layout(starred.mRecyclerView.getRootView());
            // total[0] keeps the header view so its text can still be checked after the removal.
            return size(starred) == 20 && (total[0] = Flow.find(starred.mRecyclerView, "共关注34人")) != null;
        });
        tap(row(starred, "杨帆").findViewById(R.id.iv_follow));
        Flow.await(() -> size(starred) == 19);
        // Unstarring one row of a 20-row first page leaves 19 rows, while the header counts the
        // whole total less one: 34 − 1 = 33.
        assertEquals("共关注33人", total[0].getText().toString());
    }

    @Test
    public void aRowOpensTheDetailFollowUpAndCall() throws Exception {
        CustomerListFragment list = child(customersTab(), CustomerListFragment.class);
        Flow.await(() -> size(list) >= 20);
        // Tapping the row, its edit icon and its phone icon starts the detail screen, then the
        // follow-up screen, then a call prompt that holds the customer's number.
        tap(row(list, "杨帆"));
        assertStarted(CustomerDetailActivity.class);
        tap(row(list, "杨帆").findViewById(R.id.iv_edit));
        assertStarted(CustomerFollowUpActivity.class);
        tap(row(list, "杨帆").findViewById(R.id.iv_phone));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("13900000006"));
    }

    @Test
    public void waitingFollowUpsListByTypeAndChannelAndARowOpensThePortrait() throws Exception {
        // The home tab's waiting-follow-ups entry opens a FragmentSingleAct whose first fragment
        // holds the lists.
        tap(Flow.tab(main, 0).getView().findViewById(R.id.rl_dgj));
        FragmentSingleAct waiting = Flow.next(main, FragmentSingleAct.class);
        Fragment screen = waiting.getSupportFragmentManager().getFragments().get(0);
        CustomerListFragment list = child(screen, CustomerListFragment.class);
        // By default 3 customers wait.
        Flow.await(() -> size(list) == 3);
        // The type dialog's counts come by a request of their own: it is opened once they are in.
        Flow.await(() -> Arrays.asList((String[]) Flow.field(screen, "mFilterTitlesFollowUpTypeName")).contains("未到访(7)"));

        click(screen.getView().findViewById(R.id.filterSortLayout), "经理分配");
        // The unvisited type widens the list to its 7.
        click(dialog("未到访(7)"), "未到访(7)");
        Flow.await(() -> size(list) == 7);

        click(screen.getView().findViewById(R.id.filterSortLayout), "来源途径");
        View channels = dialog("老带新(2)");
        click(channels, "老带新(2)");
        // The channel dialog applies its choice only through its ensure button.
        tap(channels.findViewById(R.id.btn_ensure));
        Flow.await(() -> size(list) == 4);
        for (CustomerInfo customer : list.mAdapter.getData()) {
            assertTrue(Arrays.asList("S01", "S03").contains(customer.sourcePathwayValue));
        }
        // The row's more button opens a menu whose portrait entry starts CustomDepictListActivity.
        tap(row(list, "朱琳").findViewById(R.id.ib_more));
        click(dialog("客户描摹"), "客户描摹");
        Intent[] started = new Intent[1];
        Flow.await(() -> (started[0] = shadowOf(waiting).getNextStartedActivity()) != null);
        assertEquals(CustomDepictListActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void overdueFollowUpsListByDueDate() throws Exception {
        tap(Flow.tab(main, 0).getView().findViewById(R.id.rl_yqgj));
        FragmentSingleAct overdue = Flow.next(main, FragmentSingleAct.class);
        Fragment screen = overdue.getSupportFragmentManager().getFragments().get(0);
        CustomerGroupListFragment groups = child(screen, CustomerGroupListFragment.class);
        CustomerListFragment list = child(screen, CustomerListFragment.class);
        // The screen opens on the soon-overdue group, whose 12 rows match its count, while the
        // overdue group counts 9.
        Flow.await(() -> size(list) == 12 && group(groups, "已逾期") != null && "9".equals(group(groups, "已逾期").totalCount));
        assertEquals("12", group(groups, "即将逾期").totalCount);

        click(screen.getView().findViewById(R.id.filterSortLayout), "超时日期");
        // A due date within one day narrows the 12 rows to 5.
        click(dialog("1天内(5)"), "1天内(5)");
        Flow.await(() -> size(list) == 5);

        click(groups.mRecyclerView, "已逾期");
        Flow.await(() -> size(list) == 9);
        click(screen.getView().findViewById(R.id.filterSortLayout), "跟访状态");
        // Visited only: 4 of the overdue group's 9.
        click(dialog("已到访(4)"), "已到访(4)");
        Flow.await(() -> size(list) == 4);
        for (CustomerInfo customer : list.mAdapter.getData()) {
            assertTrue(customer.isVisit() && customer.isOverdue());
        }
    }

    /**
     * Each call taps the home entry again, so it returns the list of a newly started screen rather
     * than an earlier one.
     */
    private CustomerListFragment starredList() throws Exception {
        tap(Flow.tab(main, 0).getView().findViewById(R.id.rl_attention_customer));
        FragmentSingleAct starred = Flow.next(main, FragmentSingleAct.class);
        return child(starred.getSupportFragmentManager().getFragments().get(0), CustomerListFragment.class);
    }

    /**
     * Each call consumes the next intent main started, so successive calls check successive
     * starts.
     */
    private void assertStarted(Class<? extends Activity> screen) throws Exception {
        Intent[] started = new Intent[1];
        Flow.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
    }

    /**
     * The filter fragment inside tab 1, under which the group and customer lists sit as children.
     */
    private Fragment customersTab() {
        Fragment tab = Flow.tab(main, 1);
        return tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageCustomerListFilterFragment).findFirst().get();
    }

    /**
     * Waits until a child fragment is added under a tag equal to the class's simple name, then
     * returns it cast.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        Fragment[] found = new Fragment[1];
        Flow.await(() -> (found[0] = parent.getChildFragmentManager().findFragmentByTag(type.getSimpleName())) != null);
        return type.cast(found[0]);
    }

    /**
     * Null both before the adapter exists and when no group has this name, so waits can keep
     * polling.
     */
    private static CustomerGroupListFragment.CustomerGroup group(CustomerGroupListFragment groups, String name) {
        if (groups.mAdapter == null) {
            return null;
        }
        return groups.mAdapter.getData().stream().filter(g -> name.equals(g.name)).findFirst().orElse(null);
    }

    /**
     * Returns −1 until the adapter exists, so no awaited size can match before the first load.
     */
    private static int size(CustomerListFragment list) {
        return list.mAdapter == null ? -1 : list.mAdapter.getData().size();
    }

    /** The list's row that shows the customer's name, or null. */
    private static View row(CustomerListFragment list, String name) {
        // Rows exist only once the list is laid out, and only rows on screen are searched.
        layout(list.mRecyclerView.getRootView());
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            if (Flow.find(list.mRecyclerView.getChildAt(i), name) != null) {
                return list.mRecyclerView.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown dialog that has the text. */
    private static View dialog(String text) throws Exception {
        // Searches the window of every dialog still showing for the text and returns that window's
        // root view.
        View[] found = new View[1];
        Flow.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Flow.find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d.getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A tap, after the app's guard against repeated taps has let the last one go. */
    private static void tap(View view) {
        // Idling the main looper also runs any work posted by the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static void scrollToEnd(RecyclerView recycler) {
        // Scrolling to the last adapter position and laying out brings the final row on screen,
        // which is how the next page is asked for.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        layout(recycler.getRootView());
    }

    private static void layout(View root) {
        // A fixed 1080 × 1920 size gives views real bounds under Robolectric, which performs no
        // layout pass here by itself.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the row (or view) of `parent` whose text is `text`. */
    private static void click(View parent, String text) throws Exception {
        // Lays out on every poll so that rows added since the last check can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View[] found = new View[1];
        Flow.await(() -> {
            layout(parent.getRootView());
            return (found[0] = Flow.find(parent, text)) != null;
        });
        View target = found[0];
        // Climbs from the matched text to its first clickable ancestor, because a label inside a
        // row may take no clicks itself.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }
}
