/*
 * Opens each of the other customer lists against a StandInServer, after signing in through Flow.
 * Every test reaches its screen from the home grid or a main tab, then waits for rows to appear,
 * because answers arrive asynchronously. The shared helpers always lay the screen out 1080×8000 so
 * rows exist as children, and they idle the main looper around every tap. `row` climbs from a
 * shown text to its list child, and `tap` turns a tap on such a child into the list's item click.
 * tearDown passes PATHS to Flow.assertServed and only then stops the server.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.xsxt.xsj.gw.ui.module.broker.MyDevelopingBrokerListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.onlooker.OnlookerActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.InviteRegisterBrokerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.customer_hide.HideCustomerActivity;
import com.lorrilio.customer_hide.SearchHideCustomerAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.RecommendCustomersFragment;
import com.lorrilio.view.frg.MyTokerAllFrg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;


import standin.Customers;
import standin.StandInServer;

/**
 * The other customer lists against the stand-in: appointments by day, recommended customers by project and
 * status, hidden-number customers by channel and their search, my tookeen customers, onlookers, the brokers
 * I develop, and a broker's invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherListsTest {

    /**
     * Every request path these tests reach. tearDown hands the list to Flow.assertServed after
     * each test.
     */
    private static final String[] PATHS = {"customer/getAppointmentList", "customer/cst/xsj/recommendList",
            "product/getCstRecommendPrdRecordList", "customer/getCustHiddenList", "customer/getCustHiddenCognitiveChannelList",
            "customer/findHiddenCusInfoByKeyWord", "customer/toker/list", "consultant/focus/cust", "customer/watch/mine",
            "onlooker/watch/queryOnlookersByProCode", "agent/zysq/develop/agent", "consultant/focus/agent", "qrcode/artifact/getQrcode"};

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        main = Flow.signIn();
    }

    @After
    public void tearDown() {
        // The check runs before stop, while the server still holds its record of requests.
        Flow.assertServed(server, PATHS);
        server.stop();
    }

    @Test
    public void appointmentsOfTheDayPickedAndARowOpensTheDetailOrCalls() throws Exception {
        // Counts the server's answers on this path, so the test knows when both of the opening
        // requests are done.
        AtomicInteger answers = Flow.answers(server, "customer/getAppointmentList");
        tap(Flow.tab(main, 0).getView().findViewById(R.id.rl_yygk));
        FragmentSingleAct screen = Flow.next(main, FragmentSingleAct.class);
        View root = screen.getWindow().getDecorView();
        // Today's list is asked for twice as the screen opens: the day is picked once both answers are in.
        Flow.await(() -> answers.get() == 2);
        // Today's appointments; "赵磊" belongs to another day and must be absent.
        await(root, "张伟", "王芳", "刘洋");
        assertNull(Flow.find(root, "赵磊"));

        // Tapping the date list opens the day popup. Row 2 switches to a day whose list holds "赵磊"
        // and "周杰".
        tap(root.findViewById(R.id.frg_cus_date_lv));
        pick(2);
        await(root, "赵磊", "周杰");
        assertNull(Flow.find(root, "张伟"));

        tap(row(root, "赵磊"));
        // Tapping a row opens CustomerDetailActivity, passing that row's CustomerInfo; "赵磊" has id
        // "7".
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", ((CustomerInfo) detail.getSerializableExtra("customerInfo")).id);

        tap(row(root, "周杰").findViewById(R.id.phone_iv));
        // The phone icon asks for confirmation first. Only the positive button starts the dial
        // intent, "tel:" followed by the number.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("tel:13900000009", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendedCustomersByProjectAndStatus() throws Exception {
        Fragment tab = Flow.tab(main, 1);
        tap(tab.getView().findViewById(R.id.rb_customer_recommend));
        View root = main.getWindow().getDecorView();
        // The recommended list opens unfiltered, with 7 customers.
        await(root, "共7名客户", "孔小姐", "然然");
        // The list's fragment is found by type among the tab's child fragments, because its own
        // views hold the filter buttons.
        Fragment list = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendCustomersFragment).findFirst().get();

        tap(list.getView().findViewById(R.id.visit_ll));
        // The visit filter popup is ready once it lists 3 choices. Choice 2 narrows the list to 2
        // customers.
        Flow.await(() -> choices().getAdapter().getCount() == 3);
        pick(2);
        await(root, "共2名客户", "然然", "宁宁");
        assertNull(Flow.find(root, "孔小姐"));

        tap(list.getView().findViewById(R.id.acknowledge_ll));
        // The acknowledge filter applies on top of the visit filter, cutting the 2 down to 1.
        pick(1);
        await(root, "共1名客户", "然然");
        assertNull(Flow.find(root, "宁宁"));
    }

    @Test
    public void hiddenNumberCustomersByChannelAndTheirSearch() throws Exception {
        tapGrid(R.id.tv_hide_phone_customer);
        HideCustomerActivity hidden = Flow.next(main, HideCustomerActivity.class);
        View root = hidden.getWindow().getDecorView();
        // The title count and the rows show masked numbers such as "139****0006"; the full number
        // never appears.
        await(root, "隐号客户( 5 )", "杨帆", "139****0006", "胡斌");
        assertNull(Flow.find(root, "13900000006"));

        tap(hidden.findViewById(R.id.tv_acknowledge));
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 0);
        await(root, "隐号客户( 2 )", "路过", "杨帆", "徐强");
        assertNull(Flow.find(root, "胡斌"));
        tap(row(root, "杨帆"));
        CustomerInfo opened = (CustomerInfo) shadowOf(hidden).getNextStartedActivity().getSerializableExtra("customerInfo");
        // The opened customer is passed on with isHidePhone set, so the detail screen knows the
        // number is hidden.
        assertTrue("6".equals(opened.id) && opened.isHidePhone);

        tap(hidden.findViewById(R.id.right_tv));
        SearchHideCustomerAct search = Flow.next(hidden, SearchHideCustomerAct.class);
        tap(search.findViewById(R.id.right_tv));
        // An empty keyword is refused with a toast.
        assertTrue(ShadowToast.showedToast("请输入客户姓名或手机号"));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("梁");
        tap(search.findViewById(R.id.right_tv));
        await(search.getWindow().getDecorView(), "梁雪", "139****0022");
        ((EditText) search.findViewById(R.id.et_keyword)).setText("张伟");
        // "张伟" has no hidden-number match, so the search shows its empty layout.
        tap(search.findViewById(R.id.right_tv));
        Flow.await(() -> search.findViewById(R.id.no_content_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tookeenCustomersByPagesAndTheirStar() throws Exception {
        tapGrid(R.id.tv_mine_tookeen);
        FragmentSingleAct screen = Flow.next(main, FragmentSingleAct.class);
        View root = screen.getWindow().getDecorView();
        ListView list = root.findViewById(R.id.customer_list);
        await(root, "我的拓客(23)");
        // The first page shows 20 of the 23 customers.
        Flow.await(() -> list.getCount() == 20);

        tap(row(root, "王芳").findViewById(R.id.attention_iv));
        // Row 1 is "王芳". The star toggles isLove both on that row's item and on the server's
        // customer "2", and a second tap sets it back to "0".
        Flow.await(() -> "1".equals(((CustomerInfo) list.getItemAtPosition(1)).isLove));
        assertEquals("1", StandInServer.str(Customers.byId(server.data, "2"), "isLove"));
        tap(row(root, "王芳").findViewById(R.id.attention_iv));
        Flow.await(() -> "0".equals(((CustomerInfo) list.getItemAtPosition(1)).isLove));
        assertEquals("0", StandInServer.str(Customers.byId(server.data, "2"), "isLove"));

        PullToRefreshView pull = root.findViewById(com.aldemex.framework.R.id.pull_refresh_view);
        pullUp(pull, list);
        Flow.await(() -> list.getCount() == 23);
        // The second page adds the remaining 3 rows; the last one, row 22, is a customer with no
        // phone.
        assertEquals("无手机号", ((CustomerInfo) list.getItemAtPosition(22)).userState);

        // A customer opened, the list refreshed: its second page still loads.
        tap(list.getChildAt(0));
        ((MyTokerAllFrg) screen.getSupportFragmentManager().getFragments().get(0)).onHeaderRefresh(pull);
        // A header refresh resets the list to the first 20 rows. The pull afterwards must still
        // fetch page two, bringing the count back to 23.
        Flow.await(() -> list.getCount() == 20);
        pullUp(pull, list);
        Flow.await(() -> list.getCount() == 23);
    }

    @Test
    public void onlookersOfMineAndOfTheProject() throws Exception {
        tapGrid(R.id.tv_onlooker);
        OnlookerActivity screen = Flow.next(main, OnlookerActivity.class);
        View root = screen.getWindow().getDecorView();
        await(root, "我的围观(5)", "远方", "阳光", "小鹿");
        // My onlookers number 5; "海风" only appears in the project's list.
        assertNull(Flow.find(root, "海风"));

        tap(screen.findViewById(R.id.v_title));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 switches to the project's onlookers; the shadow's listener is called
        // directly instead of showing the menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        await(root, "项目围观(7)", "海风", "青柠", "远方");
        assertNull(Flow.find(root, "北辰"));
    }

    @Test
    public void brokersISearchFollowAndUnfollow() throws Exception {
        tapGrid(R.id.tv_broker);
        MyDevelopingBrokerListActivity screen = Flow.next(main, MyDevelopingBrokerListActivity.class);
        View root = screen.getWindow().getDecorView();
        await(root, "陈立", "林小雨", "周建国", "何静");
        assertNull(Flow.find(root, "钟华"));

        // The follow icon's selected state mirrors the server's focusByCst for broker "B2". The
        // row is looked up again after each tap, so each check reads the row as it is now shown.
        View follow = row(root, "林小雨").findViewById(R.id.iv_follow);
        assertFalse(follow.isSelected());
        tap(follow);
        Flow.await(() -> row(root, "林小雨").findViewById(R.id.iv_follow).isSelected());
        assertTrue(broker("B2").get("focusByCst").getAsBoolean());
        tap(row(root, "林小雨").findViewById(R.id.iv_follow));
        Flow.await(() -> !row(root, "林小雨").findViewById(R.id.iv_follow).isSelected());
        assertFalse(broker("B2").get("focusByCst").getAsBoolean());

        EditText search = screen.findViewById(R.id.et_search);
        search.setText("13600000003");
        // The search runs on the keyboard's search action. Matching the phone "13600000003" leaves
        // only "周建国", and the test waits until the other brokers are gone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(root, "周建国");
        Flow.await(() -> Flow.find(root, "陈立") == null);
    }

    @Test
    public void theBrokerInvitationShowsTheConsultantsCode() throws Exception {
        tapGrid(R.id.tv_broker);
        MyDevelopingBrokerListActivity brokers = Flow.next(main, MyDevelopingBrokerListActivity.class);
        // The invite entry is an options-menu item, so it is clicked through the shadow rather
        // than found as a view.
        shadowOf(brokers).clickMenuItem(R.id.right_tv);
        InviteRegisterBrokerActivity invite = Flow.next(brokers, InviteRegisterBrokerActivity.class);
        assertEquals("王顾问", ((TextView) invite.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) invite.findViewById(R.id.tv_phone)).getText().toString());
        String link = Flow.qrLink(invite.findViewById(R.id.iv_mini_program_qr_code));
        // Flow.qrLink reads the link encoded in the QR image. The link must carry the URL-encoded
        // mini-program path, project "P001" and adviser "C1001".
        assertTrue(link, link.contains("path=pages%2FagentRegister%2FagentRegister&proCode=P001&adviserId=C1001"));
    }

    /**
     * Scans "brokers" for the id and returns the object held in server.data, so it reflects what
     * the app last sent. It returns null when no broker matches.
     */
    private JsonObject broker(String id) {
        for (JsonElement b : server.data.getAsJsonArray("brokers")) {
            if (id.equals(StandInServer.str(b.getAsJsonObject(), "id"))) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the home grid's entry. The grid is laid anew as the home's settings come in, so the entry is the one there at the tap. */
    private void tapGrid(int id) throws Exception {
        View home = Flow.tab(main, 0).getView();
        Flow.await(() -> home.findViewById(id) != null);
        // 600 ms of looper time lets the app's repeated-tap guard release; the final idle runs the
        // work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the filter popup that is showing. */
    private static ListView choices() {
        // Takes the latest popup window shown and returns its list of filter rows.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_status_listview);
    }

    /** Picks row `position` of the filter popup that is showing. */
    private static void pick(int position) {
        choices().performItemClick(null, position, 0);
    }

    /** Pulls the list up past its end, as a finger does, so that the next page loads. */
    private static void pullUp(PullToRefreshView pull, ListView list) {
        // The list is laid out, scrolled to its last row, and laid out again so the scroll takes
        // effect. Then comes a drag: DOWN at y 1500, MOVEs to 1400, 900 and 400 at 10 ms steps,
        // and UP at 400 after 50 ms. That is 1100 px upward past the end of the list.
        layout(pull.getRootView());
        list.setSelection(list.getCount() - 1);
        layout(pull.getRootView());
        long t = SystemClock.uptimeMillis();
        float[] ys = {1500, 1400, 900, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 500, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, ys[ys.length - 1], 0));
    }

    /** Waits until the screen shows each of the texts. */
    private static void await(View root, String... texts) throws Exception {
        Flow.await(() -> {
            // The screen is relaid out on every poll, so rows added since the last poll become
            // children that Flow.find can reach.
            layout(root);
            for (String text : texts) {
                if (Flow.find(root, text) == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The list row (the child of the list) that shows the text. */
    private static View row(View root, String text) {
        layout(root);
        View view = Flow.find(root, text);
        assertNotNull(text, view);
        // Climbs parents until the parent is an AdapterView or RecyclerView, so the view returned
        // is the row itself. Its own child views, such as icons, can then be looked up inside it.
        while (!(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap (on a list row: the list's item click), after the app's guard against repeated taps has let the last one go. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A row inside an AdapterView is clicked through the list's performItemClick, with its
        // position from getPositionForView; that is what fires the list's item-click listener.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out tall enough for a page of rows to show at once. */
    private static void layout(View root) {
        // At 8000 px tall, a whole page of 20 rows is laid out at once. That way getChildAt and
        // Flow.find see every row without scrolling.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }
}
