/*
 * Signs in, opens the houses tab and checks its sales-control page, its filter popups, a room's
 * detail and the loan calculator against the StandInServer's house data. setUp clears the stored
 * stage and building before signing in, so every test opens on the first building. salesControl()
 * polls the tab's child fragments until a sales-control page shows rooms, and rooms() reads each
 * room as its number plus a status taken from its background drawable. Popups are found through
 * the application shadow's latest popup and laid out by hand so their lists bind.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.data.local.GlobalStore;
import com.aldemex.xsxt.xsj.gw.ui.module.house.HouseSaleControlFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.frg.H5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

/**
 * The houses tab from the launcher, against the stand-in: sales control by stage and building, the
 * filters, a room's detail and the loan calculator opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    private StandInServer server;
    /**
     * Signed in once per test in setUp and shared by the helpers that wait for started screens.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        // The stage and building last chosen are kept by a process-wide store: each test starts on the first.
        GlobalStore.getInstance().clearHouseStageAndBuilding();
        main = Flow.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void salesControlShowsTheBuildingsRoomsByStatusAndAnotherBuildingItsOwn() throws Exception {
        View page = salesControl().getView();
        // With no stored choice, the page opens on the first stage's first building.
        assertEquals("一期-1栋", text(page, R.id.tv_filter_stage));
        // Floors 3 to 1 of units 1 and 2; unit 2 has no first floor.
        assertEquals(Arrays.asList("301 待售", "302 待售", "301 待售", "201 我的已售", "202 其他已售", "201 我的已售",
                "101 待售", "102 待售"), rooms(page));

        page.findViewById(R.id.tv_filter_stage).performClick();
        View popup = popup();
        // Position 1 of the second list is the stage's second building.
        click(popup.findViewById(R.id.recycler_view2), 1);
        // The new building's rooms load asynchronously, so the test waits for their number to
        // change.
        Flow.await(() -> rooms(page).size() == 3);
        assertEquals("一期-2栋", text(page, R.id.tv_filter_stage));
        assertEquals(Arrays.asList("201 待售", "202 待售", "101 待售"), rooms(page));

        page.findViewById(R.id.ib_landscape).performClick();
        // The landscape button opens a FragmentSingleAct that shows the same building.
        View wide = Flow.next(main, FragmentSingleAct.class).findViewById(R.id.root_layout);
        Flow.await(() -> rooms(wide).size() == 3);
        assertEquals("一期-2栋", text(wide, R.id.tv_title));
        Flow.assertServed(server, "house/buildingList", "house/houseList");
    }

    @Test
    public void aFirstStageWithNoBuildingsYetOpensOnTheFirstBuilding() throws Exception {
        JsonObject stage = new JsonObject();
        stage.addProperty("proCode", "P001");
        stage.addProperty("stageId", "S0");
        stage.addProperty("stageName", "零期");
        stage.add("buildings", new JsonArray());
        JsonArray houses = new JsonArray();
        houses.add(stage);
        // The new stage goes first, ahead of the seeded ones, and the label expected is still the
        // first stage's first building, so the empty stage is passed over.
        houses.addAll(server.data.getAsJsonArray("houses"));
        server.data.add("houses", houses);
        View page = salesControl().getView();
        assertEquals("一期-1栋", text(page, R.id.tv_filter_stage));
    }

    @Test
    public void statusAndPriceFiltersNarrowTheRoomsOnFloorsInOrder() throws Exception {
        View page = salesControl().getView();
        page.findViewById(R.id.tv_filter_condition).performClick();
        View popup = popup();
        // The popup offers the house types and areas found in the data; areas show one decimal
        // place.
        assertEquals(Arrays.asList("住宅", "商业"), texts(popup.findViewById(R.id.tfl_house_type)));
        assertEquals(Arrays.asList("60.0㎡", "89.5㎡", "120.0㎡", "150.0㎡"), texts(popup.findViewById(R.id.tfl_area)));
        ((ViewGroup) popup.findViewById(R.id.tfl_house_status)).getChildAt(0).performClick();
        popup.findViewById(R.id.btn_ensure).performClick();
        Flow.await(() -> rooms(page).size() == 2);
        assertEquals(Arrays.asList("201 我的已售", "201 我的已售"), rooms(page));
        // The chosen condition is shown as a chip under the filter bar.
        assertEquals(Arrays.asList("我的已售"), texts(page.findViewById(R.id.ll_filter_condition_content)));

        // 1.2 to 1.3 million: unit 1 keeps floors 3 and 1, unit 2 floors 3 and 2; the floors read top down.
        page.findViewById(R.id.tv_filter_condition).performClick();
        View prices = popup();
        // Reset clears the earlier status choice, so only the price range applies.
        prices.findViewById(R.id.btn_reset).performClick();
        ((EditText) prices.findViewById(R.id.et_price_lowest)).setText("120");
        ((EditText) prices.findViewById(R.id.et_price_highest)).setText("130");
        // Lets work posted by the text changes run before confirming, or the popup could read the
        // range before the new text is applied.
        shadowOf(Looper.getMainLooper()).idle();
        prices.findViewById(R.id.btn_ensure).performClick();
        Flow.await(() -> rooms(page).size() == 4);
        // The floor column shows only floors that still have rooms, top down.
        assertEquals(Arrays.asList("3", "2", "1"), texts(page.findViewById(R.id.rv_left)));
        assertEquals(Arrays.asList("302 待售", "301 待售", "201 我的已售", "102 待售"), rooms(page));
    }

    @Test
    public void aSoldRoomsDetailShowsItsTradeBuyerAndConsultant() throws Exception {
        FragmentSingleAct detail = openRoom(salesControl().getView(), "201 我的已售");
        View screen = detail.findViewById(R.id.root_layout);
        Flow.await(() -> "一期1栋1单元201".equals(text(screen, R.id.index_tex)));
        assertEquals("已售", text(screen, R.id.title_state_tex));
        List<String> rows = texts(screen.findViewById(R.id.itsoriginal_reclist));
        // containsAll is used because the detail lists hold more rows than these label–value
        // pairs.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("建筑面积", "120.00m²", "备案表价", "1620000.00元")));
        rows = texts(screen.findViewById(R.id.chengyi_reclist));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("成交总价", "1580000.00元", "签约时间", "2024-03-16")));
        assertEquals(Arrays.asList("客户信息", "张伟\n13900000001", "顾问信息", "王顾问\n一组", "推荐人", "刘经纪"),
                texts(screen.findViewById(R.id.other_reclist)));
    }

    @Test
    public void anotherConsultantsSoldRoomIsNotOpened() throws Exception {
        View page = salesControl().getView();
        roomView(page, "202 其他已售").performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_can_not_look_because_no_permission),
                ShadowToast.getTextOfLatestToast());
        // A refused room starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theCalculatorOpensWithTheRoomsPrice() throws Exception {
        FragmentSingleAct detail = openRoom(salesControl().getView(), "302 待售");
        Flow.await(() -> "一期1栋1单元302".equals(text(detail.findViewById(R.id.root_layout), R.id.index_tex)));
        TextView calculator = detail.findViewById(R.id.right_tv);
        assertEquals("房贷计算", calculator.getText().toString());
        calculator.performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The calculator opens in the web screen, with a url ending in the calculator page.
        assertTrue(web.getStringExtra("url").endsWith("/calculator/index.html#/calculator"));
        HashMap<?, ?> params = (HashMap<?, ?>) web.getSerializableExtra("params");
        // The room's price travels in the "params" extra as a two-decimal string.
        assertEquals("121.00", params.get("amountHouse"));
    }

    /** The houses tab's sales-control page, once its rooms show. */
    private Fragment salesControl() throws Exception {
        // Tab 2 is the houses tab; its pages are child fragments.
        Fragment houses = Flow.tab(main, 2);
        Fragment[] page = new Fragment[1];
        Flow.await(() -> {
            for (Fragment f : houses.getChildFragmentManager().getFragments()) {
                // Only a page that already shows rooms counts, so tests never read a half-loaded
                // page; if several qualify, the last one found wins.
                if (f instanceof HouseSaleControlFragment && !rooms(f.getView()).isEmpty()) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private FragmentSingleAct openRoom(View page, String room) throws Exception {
        roomView(page, room).performClick();
        // Returns the screen that the room's click started.
        return Flow.next(main, FragmentSingleAct.class);
    }

    /** The rooms shown, floor by floor, as "room status" by the room's colour. */
    private static List<String> rooms(View page) {
        // The order is floor rows as laid out top to bottom, then rooms left to right within each
        // row.
        List<String> rooms = new ArrayList<>();
        for (View room : roomViews(page)) {
            rooms.add(((TextView) room).getText() + " " + status(room));
        }
        return rooms;
    }

    private static View roomView(View page, String room) {
        for (View view : roomViews(page)) {
            // Matches on the same "number status" form that rooms() builds, and fails with the
            // list actually shown.
            if (room.equals(((TextView) view).getText() + " " + status(view))) {
                return view;
            }
        }
        throw new AssertionError(room + " not in " + rooms(page));
    }

    private static List<View> roomViews(View page) {
        List<View> rooms = new ArrayList<>();
        RecyclerView floors = page.findViewById(R.id.rv_right);
        // A missing list or row gives no rooms rather than an error.
        for (int i = 0; floors != null && i < floors.getChildCount(); i++) {
            ViewGroup row = floors.getChildAt(i).findViewById(R.id.linearLayout);
            for (int j = 0; row != null && j < row.getChildCount(); j++) {
                View room = row.getChildAt(j).findViewById(R.id.tv_name);
                // Hidden or empty cells, such as a unit's missing floor, are left out.
                if (room.getVisibility() == View.VISIBLE && ((TextView) room).getText().length() > 0) {
                    rooms.add(room);
                }
            }
        }
        return rooms;
    }

    private static String status(View room) {
        int[] backgrounds = {R.drawable.bg_sale_wait_room, R.drawable.bg_sale_already_room, R.drawable.bg_sale_already_other_room};
        String[] names = {"待售", "我的已售", "其他已售"};
        for (int i = 0; i < backgrounds.length; i++) {
            // Drawables loaded from the same resource share one ConstantState, so equal states
            // mean the same background; a room with no background, or another one, reads "?".
            if (room.getBackground() != null && room.getBackground().getConstantState() == room.getResources().getDrawable(backgrounds[i]).getConstantState()) {
                return names[i];
            }
        }
        return "?";
    }

    /** The content of the popup the tap opened, laid out. */
    private static View popup() throws Exception {
        PopupWindow[] popup = new PopupWindow[1];
        // The assignment inside the condition keeps the latest popup, and polling continues until
        // it is showing.
        Flow.await(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        View content = popup[0].getContentView();
        // Exact 480 width and at most 800 height give the content real sizes, so its lists create
        // rows that can be clicked.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        return content;
    }

    private static void click(RecyclerView list, int position) {
        // Throws if that position has no laid-out holder, for example when it is off-screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views under `root`, in order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Empty TextViews are skipped; the walk is depth-first, so texts come in layout order.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
