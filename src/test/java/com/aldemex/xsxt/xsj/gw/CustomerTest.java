/*
 * Drives the customer screens end to end under Robolectric: each test signs a consultant in
 * against a StandInServer, opens one customer's detail from that customer's list row, acts through
 * the real views, and then checks both the screen texts and the JSON records the server stored.
 * The helpers share the server and main activity set up before each test: open starts the detail,
 * edit reaches a screen through the detail's edit sheet, and forResult with pick runs a picker
 * screen and hands its result back. texts flattens visible TextViews into one '|'-joined string
 * that the assertions search. Requests and views finish asynchronously, so most steps wait through
 * Flow.await, and steps that can be dropped are repeated inside its condition.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.ui.module.customer.ChangeIntentionActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerEHouseActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerInfoActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerPhotoBrowseActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.HomePageCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerListFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.editCustomer.CognitiveChannelActivity;
import com.lorrilio.editCustomer.CustomerProfileActivity;
import com.lorrilio.editCustomer.SelectActivity;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import standin.Customers;
import standin.StandInServer;

/**
 * One customer, from the launcher (a consultant logging in) and a customer's row: the detail and
 * its tabs, the customer info, profile edit, intention and invalid marks, e-house permission,
 * calling and texting, photos and the cover, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Each test reads and changes this server's data: tests assert on server.data directly after a
     * save.
     */
    private StandInServer server;
    /**
     * The signed-in launcher; every customer screen is started from it, so the detail's
     * up-navigation and results have a real parent.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server comes first, since signing in already makes requests to it.
        server = Flow.server();
        main = Flow.signIn();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test's setUp can start its own.
        server.stop();
    }

    /** The detail of the customer, opened with the row the customers tab hands over. */
    private CustomerDetailActivity open(String id) throws Exception {
        // The server's JSON for the customer goes through Customers.row and Gson into the same
        // CustomerInfo shape a list row carries, so the detail gets what a real tap would hand it.
        CustomerInfo row = new Gson().fromJson(Customers.row(Customers.byId(server.data, id)), CustomerInfo.class);
        CustomerDetailActivity.start(main, row);
        // Flow.next yields the activity the start call launched from main, built and shown.
        return Flow.next(main, CustomerDetailActivity.class);
    }

    /** The visible texts under the view, in order. */
    private static String texts(View view) {
        // Separators make adjacent texts distinct, so a check like "姓名|张伟|" matches a label
        // followed directly by its value rather than any substring spread over two views.
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // GONE and INVISIBLE views are skipped with their whole subtree, so text a screen hides
        // never satisfies an assertion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so typed values and button labels are collected
        // as well.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the string follows the layout's order of views.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static String screen(Activity activity) {
        // The decor view covers the whole window, action bar included, not only the content view.
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Opens the detail's edit sheet and taps its row, which starts `screen`. The sheet hands on the
     * customer's record, so it is opened once the detail has that; and again until it shows the row:
     * the e-house row shows once the detail has the project's config.
     */
    private static <T extends Activity> T edit(CustomerDetailActivity detail, int row, Class<T> screen) throws Exception {
        // The sheet reads the record when it opens, so opening it before mUserDetail has data
        // would hand on an empty customer.
        Flow.await(() -> ((UserDetail) Flow.field(detail, "mUserDetail")).data != null);
        Flow.await(() -> {
            DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit");
            // No sheet yet: tap the edit button and let the next round of the wait find it.
            if (sheet == null) {
                detail.findViewById(R.id.ib_edit).performClick();
            } else if (sheet.getDialog().findViewById(row).getVisibility() != View.VISIBLE) {
                // The row is still hidden because the project's config was not in when the sheet
                // opened; dismissing lets the next round reopen it with the config applied.
                sheet.dismiss();
            } else {
                sheet.getDialog().findViewById(row).performClick();
                // Only a tap on a visible row ends the wait; every other branch returns false to
                // try again.
                return true;
            }
            return false;
        });
        return Flow.next(detail, screen);
    }

    /** The screen `from` started for a result, started. */
    private static <T extends Activity> T forResult(Activity from, Class<T> screen) throws Exception {
        // peek leaves the started intent in the queue, so pick can later take the same intent with
        // getNextStartedActivityForResult and return the result against it.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the app's own intent, so it reads the same extras the system
        // would deliver.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Taps the item of a list screen and hands the screen's result back to `from`, as the system does. */
    private static void pick(Activity from, Activity screen, AbsListView list, int position) throws Exception {
        // The adapter fills asynchronously; the count must exceed the position, e.g. at least 3
        // items before tapping position 2.
        Flow.await(() -> list.getAdapter().getCount() > position);
        // The item view is built from the adapter so the click listener receives a real view for
        // that position; the id passed is simply the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The picker sets its result and finishes on the tap; the result is read only after that.
        Flow.await(screen::isFinishing);
        // Consumes the started-for-result intent peeked by forResult and delivers the picker's
        // code and data to from's onActivityResult, the step Robolectric does not do by itself.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The profile row with the label. */
    private static View row(CustomerProfileActivity profile, String label) {
        // Each profile row is a child of content_layout; the row's label sits in its value_tv.
        ViewGroup rows = profile.findViewById(R.id.content_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.value_tv);
            // contentEquals compares against the CharSequence without building a String, and a row
            // without value_tv is skipped.
            if (name != null && label.contentEquals(name.getText())) {
                return rows.getChildAt(i);
            }
        }
        // A missing label fails the test here instead of failing later with a null view.
        throw new AssertionError("no row " + label);
    }

    /** Taps the text in the bottom sheet the screen shows (its row, the first clickable view holding it). */
    private static void tapInSheet(FragmentActivity activity, String text) throws Exception {
        // The one-slot array lets the lambda hand the found view out, since captured locals must
        // be effectively final.
        View[] found = new View[1];
        Flow.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only dialog fragments whose dialog exists are searched; the sheet's dialog is
                // created after it is shown.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    found[0] = Flow.find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                }
            }
            return found[0] != null;
        });
        tapRow(found[0]);
    }

    /** Taps the view, or the clickable view holding it (its row). */
    private static void tapRow(View view) {
        // Labels inside a row are not clickable themselves; climbing the parents reaches the view
        // that carries the listener.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The number of the dial or SMS screen the activity started (what the phone's app is handed). */
    private static String dialled(Activity activity) throws Exception {
        // The dial or SMS intent is started asynchronously, so wait for it before taking it.
        Flow.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Taking the intent removes it, so the next call sees only a newer start; the result is
        // the data URI, e.g. "tel:13900000001".
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    /**
     * Waits until the customers tab lists customers (as the stand-in answers them) of which `expected`
     * holds, after tapping the group (none: the group shown first), again each second the app's
     * guard against repeated taps may have dropped the tap.
     */
    private void listed(String group, Predicate<List<CustomerInfo>> expected) throws Exception {
        // Slot 0 is the group list, slot 1 the customer list; both live in the filter fragment
        // under the customers tab.
        Fragment[] found = new Fragment[2];
        Flow.await(() -> {
            // Tab 1 is the customers tab; its filter fragment may be attached only after the tab
            // is shown, hence the wait.
            for (Fragment f : Flow.tab(main, 1).getChildFragmentManager().getFragments()) {
                if (f instanceof HomePageCustomerListFilterFragment) {
                    found[0] = f.getChildFragmentManager().findFragmentByTag("CustomerGroupListFragment");
                    found[1] = f.getChildFragmentManager().findFragmentByTag("CustomerListFragment");
                }
            }
            return found[0] != null && found[1] != null;
        });
        CustomerListFragment list = (CustomerListFragment) found[1];
        Flow.await(() -> {
            if (group != null) {
                // A second passes first so a tap is not dropped by the guard against repeated
                // taps, which is why each retry is spaced.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                View root = found[0].getView().getRootView();
                // An explicit 1080 by 1920 measure and layout makes the group list create its row
                // views, which a list only does on layout; without it the group text would not be
                // found.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                View row = Flow.find(found[0].getView(), group);
                // A row not yet shown is left for the next round instead of failing.
                if (row != null) {
                    tapRow(row);
                }
            }
            // mAdapter stays null until the first answer arrives; the predicate is tested against
            // the adapter's current data each round.
            return list.mAdapter != null && expected.test(list.mAdapter.getData());
        });
    }

    private static boolean has(List<CustomerInfo> customers, String name, String level) {
        // Matches on both name and intention level code, so a stale entry with the old level does
        // not count.
        return customers.stream().anyMatch(c -> name.equals(c.name) && level.equals(c.intentionLevel));
    }

    private JsonObject customer(String id) {
        return Customers.byId(server.data, id);
    }

    @Test
    public void detailShowsTheCustomerAndItsRecords() throws Exception {
        CustomerDetailActivity detail = open("1");
        // The header, the counts and each tab come by requests of their own: the detail shows all of them.
        String[] parts = {"张伟", "13900000001", "A级", "三口之家，看中三房，关注学区", "到访2次", "跟进3次", "转发1次", "同城到访(2)",
                "跟进记录(3)", "线上动态(3)", "推荐路径(1)", "完善度90%", "分享了楼盘滨江花园", "1栋1单元201", "认购待签约", "2天后签约", "认购-滨江花园"};
        // Waits until every expected text is on screen at once, since each part arrives from a
        // separate request.
        Flow.await(() -> Arrays.stream(parts).allMatch(screen(detail)::contains));
        String shown = screen(detail);
        // Each tab holds the customer's own records.
        for (String key : new String[]{"followUps", "referralPaths"}) {
            for (JsonElement e : server.data.getAsJsonArray(key)) {
                String text = e.getAsJsonObject().get("text").getAsString();
                // For every record of the two kinds, the text must be shown exactly when the
                // record's custId is "1": shown for customer 1's, absent for anyone else's.
                assertEquals(text, "1".equals(e.getAsJsonObject().get("custId").getAsString()), shown.contains(text));
            }
        }

        // The info row opens the full customer info screen.
        detail.findViewById(R.id.ll_detail_info).performClick();
        CustomerInfoActivity info = Flow.next(detail, CustomerInfoActivity.class);
        Flow.await(() -> screen(info).contains("姓名|张伟|性别|男|"));
        assertTrue(screen(info).contains("张伟 · 客户描摹"));
        // Every named endpoint must have been requested during the test.
        Flow.assertServed(server, "customer/getCusCustomerDetailXsj", "customer/follow/getCustAllFollowRecord",
                "customer/getCusFollowVisitForwardCount", "customer/dynamic/plat/events/user/dynamicsAndActivity",
                "customer/getRecommendList", "customer/trade/getCustomerTradeDetailsInfo",
                "customer/follow/getCustCityVisitAndTrans", "consultant/info/getEHouseFlag", "sys/pathway/list");
    }

    @Test
    public void aValidIdNumberFillsTheBirthday() throws Exception {
        // The profile builds its rows from dictionary P001 and picks places from the city file in
        // the external cache; both come from the home screen's fetch.
        Flow.await(() -> UpdateSysDict.getInstance().getSysDict(main, "P001") != null
                && new File(main.getExternalCacheDir(), "nss_city_data").exists());
        CustomerProfileActivity profile = edit(open("5"), R.id.ll_input_info, CustomerProfileActivity.class);
        Flow.await(() -> profile.findViewById(R.id.content_layout) != null);
        // A person's ID card: the card type the person button sets.
        profile.findViewById(R.id.person).performClick();
        ((EditText) Flow.find(row(profile, "证件号码"), "")).setText("11010519491231002X");
        assertTrue(texts(row(profile, "生日")).contains("1949-12-31"));
        assertTrue(texts(row(profile, "证件号码")).contains("11010519491231002X"));
    }

    @Test
    public void profileEditIsSavedAndShown() throws Exception {
        // The profile's fields are the project's dictionary, which the home screen fetched.
        Flow.await(() -> UpdateSysDict.getInstance().getSysDict(main, "P001") != null
                && new File(main.getExternalCacheDir(), "nss_city_data").exists());
        CustomerDetailActivity detail = open("5");
        CustomerProfileActivity profile = edit(detail, R.id.ll_input_info, CustomerProfileActivity.class);
        Flow.await(() -> profile.findViewById(R.id.content_layout) != null);
        EditText name = (EditText) Flow.find(row(profile, "姓名"), "陈静");
        // An empty name must block the save with a toast, and the screen must stay open.
        name.setText("");
        profile.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("陈静怡");

        row(profile, "年龄").performClick();
        ChooseConditionsAct ages = forResult(profile, ChooseConditionsAct.class);
        // Position 2, the third age, is stored as age "3" and shown as "30-40" on the info screen.
        pick(profile, ages, ages.findViewById(R.id.conditions_lv), 2);
        row(profile, "认知途径").performClick();
        CognitiveChannelActivity channels = forResult(profile, CognitiveChannelActivity.class);
        ListView kinds = channels.findViewById(R.id.lv_left);
        Flow.await(() -> kinds.getAdapter().getCount() > 1);
        // The second channel kind is chosen on the left, which fills the right list with its
        // sub-channels; the sub-channel at position 1 then returns the result.
        kinds.performItemClick(null, 1, 1);
        pick(profile, channels, channels.findViewById(R.id.lv_right), 1);
        // The sub-channel picked here is stored as cognitiveChannel "K0202" with its kind "K02".
        assertTrue(texts(row(profile, "认知途径")).contains("短视频"));
        row(profile, "户籍").performClick();
        SelectActivity places = forResult(profile, SelectActivity.class);
        ListView levels = places.findViewById(R.id.list_lv);
        // The first tap opens the first level's entries in the same list; the pick then takes the
        // first city, stored as "320100".
        levels.performItemClick(null, 0, 0);
        pick(profile, places, levels, 0);
        assertTrue(texts(row(profile, "户籍")).contains("南京市"));
        row(profile, "生日").performClick();
        // Confirming the date dialog unchanged keeps its default, sixty years back on the first of
        // January.
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_tv).performClick();
        // For example, in year Y the expected birthday is (Y - 60)-01-01.
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 60) + "-01-01";
        assertTrue(texts(row(profile, "生日")).contains(birthday));
        row(profile, "优先联系人").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_edit)).setText("陈母");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phone_edit)).setText("13700000005");
        // The contact dialog's confirm fills the first-contact row before the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_tv).performClick();
        // The save button is the title bar's right text; the screen finishes only once the server
        // accepted.
        profile.findViewById(R.id.right_tv).performClick();
        Flow.await(profile::isFinishing);

        JsonObject stored = customer("5");
        assertEquals("陈静怡", stored.get("name").getAsString());
        assertEquals("3", stored.get("age").getAsString());
        assertEquals(birthday, stored.get("birthday").getAsString());
        assertEquals("K0202", stored.get("cognitiveChannel").getAsString());
        assertEquals("K02", stored.get("cognitivePathwayValue").getAsString());
        assertEquals("320100", stored.get("birthplacCity").getAsString());
        assertEquals("13700000005", stored.get("firstContactMobile").getAsString());
        // The detail reloads the record after the save, so the new name appears beside the
        // unchanged number.
        Flow.await(() -> screen(detail).contains("陈静怡|13900000005|"));
        // The detail read again names the household city, which the info screen is handed.
        Flow.await(() -> "南京市".equals(((CustomerInfo) Flow.field(detail, "mCustomerInfo")).birthplacCityName));
        detail.findViewById(R.id.ll_detail_info).performClick();
        CustomerInfoActivity info = Flow.next(detail, CustomerInfoActivity.class);
        Flow.await(() -> screen(info).contains("姓名|陈静怡|性别|女|年龄|30-40|生日|" + birthday + "|户籍|南京市|"));
        // The source as the lists show it: the path tab of the customer opened again.
        CustomerDetailActivity again = open("5");
        Flow.await(() -> screen(again).contains("网络媒体"));
    }

    @Test
    public void aFirstChannelWithoutSubChannelsIsOffered() throws Exception {
        // Removing the first COGNITION kind's children makes it a kind with no sub-channels.
        server.data.getAsJsonObject("pathways").getAsJsonArray("COGNITION").get(0).getAsJsonObject().remove("children");
        Flow.await(() -> UpdateSysDict.getInstance().getSysDict(main, "P001") != null);
        CustomerProfileActivity profile = edit(open("5"), R.id.ll_input_info, CustomerProfileActivity.class);
        Flow.await(() -> profile.findViewById(R.id.content_layout) != null);
        row(profile, "认知途径").performClick();
        CognitiveChannelActivity channels = forResult(profile, CognitiveChannelActivity.class);
        ListView kinds = channels.findViewById(R.id.lv_left);
        ListView ways = channels.findViewById(R.id.lv_right);
        // All five kinds are still listed, and the first kind offers itself as the single entry on
        // the right, so it can be picked.
        Flow.await(() -> kinds.getAdapter().getCount() == 5 && ways.getAdapter().getCount() == 1);
        pick(profile, channels, ways, 0);
        assertTrue(texts(row(profile, "认知途径")).contains("户外广告"));
    }

    @Test
    public void intentionChangedAndInvalidMarked() throws Exception {
        CustomerDetailActivity detail = open("3");
        // The separators ensure the level label is a whole view's text.
        Flow.await(() -> screen(detail).contains("|C级|"));
        ChangeIntentionActivity change = edit(detail, R.id.ll_change_intention, ChangeIntentionActivity.class);
        // Level A is saved as intentionLevel "4", as the assertion below expects.
        change.findViewById(R.id.rb_level_a).performClick();
        // Saving goes through the options menu item, not a button click.
        shadowOf(change).clickMenuItem(R.id.right_tv);
        Flow.await(change::isFinishing);
        assertEquals("4", customer("3").get("intentionLevel").getAsString());
        Flow.await(() -> screen(detail).contains("|A级|"));
        // With no group tapped, the list shown first must already carry the new level.
        listed(null, customers -> has(customers, "李娜", "4"));

        ChangeIntentionActivity invalid = edit(detail, R.id.ll_change_intention, ChangeIntentionActivity.class);
        invalid.findViewById(R.id.rb_level_invalid).performClick();
        ((EditText) invalid.findViewById(R.id.et_input_invalid_reason)).setText("已在别处买房");
        // Reasons are offered in a bottom sheet; the picked reason is saved as "IR03", with the
        // typed remark beside it.
        invalid.findViewById(R.id.ll_invalid_reason).performClick();
        tapInSheet(invalid, "无购房意向");
        assertEquals("无购房意向", ((TextView) invalid.findViewById(R.id.tv_invalid_reason)).getText().toString());
        shadowOf(invalid).clickMenuItem(R.id.right_tv);
        Flow.await(invalid::isFinishing);
        JsonObject stored = customer("3");
        // An invalid mark is stored as intentionLevel "-2".
        assertEquals("-2", stored.get("intentionLevel").getAsString());
        assertEquals("IR03", stored.get("invalidReason").getAsString());
        assertEquals("已在别处买房", stored.get("invalidRemark").getAsString());
        Flow.await(() -> screen(detail).contains("|无效|"));
        // The lists: among the invalid customers, no longer among all of them.
        listed("无效客户", customers -> has(customers, "李娜", "-2") && customers.stream().allMatch(CustomerInfo::isInvalid));
        // A non-empty list guards against passing on an empty page.
        listed("全部客户", customers -> !customers.isEmpty() && customers.stream().noneMatch(c -> "李娜".equals(c.name) || c.isInvalid()));
        // The customer's path shows the mark.
        CustomerDetailActivity again = open("3");
        Flow.await(() -> screen(again).contains("无购房意向：已在别处买房"));
        // The reason's name comes from the dictionary request, so the mark's text depends on it.
        Flow.assertServed(server, "sys/list/dict");
        // Saved again with only the remark changed, the mark keeps its reason.
        ChangeIntentionActivity remark = edit(again, R.id.ll_change_intention, ChangeIntentionActivity.class);
        ((EditText) remark.findViewById(R.id.et_input_invalid_reason)).setText("已在别处买房，全款");
        // Only the remark field changes; the stored reason must survive this second save.
        shadowOf(remark).clickMenuItem(R.id.right_tv);
        Flow.await(remark::isFinishing);
        assertEquals("已在别处买房，全款", customer("3").get("invalidRemark").getAsString());
        assertEquals("IR03", customer("3").get("invalidReason").getAsString());
    }

    @Test
    public void eHouseSwitchesAreSavedAndReadBack() throws Exception {
        CustomerDetailActivity detail = open("3");
        CustomerEHouseActivity eHouse = edit(detail, R.id.ll_ehouse, CustomerEHouseActivity.class);
        Switch see = eHouse.findViewById(R.id.switch_see_house);
        Switch select = eHouse.findViewById(R.id.switch_select_house);
        // The see-house qualification row shows once the flags are loaded, with both switches off
        // and the select row hidden.
        Flow.await(() -> eHouse.findViewById(R.id.ll_qualification_see_house).getVisibility() == View.VISIBLE);
        assertFalse(see.isChecked());
        assertEquals(View.GONE, eHouse.findViewById(R.id.ll_qualification_select_house).getVisibility());
        // Turning on viewing reveals the select-house row.
        see.performClick();
        // Selecting online comes with viewing online.
        Flow.await(() -> eHouse.findViewById(R.id.ll_qualification_select_house).getVisibility() == View.VISIBLE);
        select.performClick();
        // Turning on selecting hides the viewing row, since selecting brings viewing with it.
        Flow.await(() -> eHouse.findViewById(R.id.ll_qualification_see_house).getVisibility() == View.GONE);
        // Each switch saves on its own, so finishing without a save button must still leave both
        // flags stored.
        eHouse.finish();

        CustomerEHouseActivity again = edit(detail, R.id.ll_ehouse, CustomerEHouseActivity.class);
        // The reopened screen reads the flags back from the server: both switches on.
        Flow.await(() -> ((Switch) again.findViewById(R.id.switch_select_house)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_see_house)).isChecked());
        // The first stored flag entry belongs to customer 3 with both flags set to 1.
        JsonObject stored = server.data.getAsJsonArray("eHouseFlags").get(0).getAsJsonObject();
        assertEquals("3", stored.get("custId").getAsString());
        assertEquals(1, stored.get("seeHouseFlag").getAsInt());
        assertEquals(1, stored.get("selectHouseFlag").getAsInt());
    }

    @Test
    public void callOrTextTheCustomer() throws Exception {
        CustomerDetailActivity detail = open("1");
        // Wait for the follow-up count, since the call record is checked by its change from 3 to
        // 4.
        Flow.await(() -> screen(detail).contains("跟进记录(3)"));
        detail.findViewById(R.id.ib_send_sms).performClick();
        assertEquals("smsto:13900000001", dialled(detail));
        detail.findViewById(R.id.ib_call_phone).performClick();
        // The call goes through a confirm dialog before the dial intent is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:13900000001", dialled(detail));
        // The phone's part: the call placed, then ended.
        detail.sendBroadcast(new Intent("action_out_calling").putExtra("extra_phone", "13900000001"));
        detail.sendBroadcast(new Intent("action_call_state").putExtra("extra_call_state", 0));
        // An ended call the app placed adds a follow-up, raising both the tab count and the header
        // count.
        Flow.await(() -> screen(detail).contains("跟进记录(4)") && screen(detail).contains("跟进4次"));
        assertTrue(screen(detail).contains("拨打了客户电话"));
        JsonArray followUps = server.data.getAsJsonArray("followUps");
        JsonObject record = followUps.get(followUps.size() - 1).getAsJsonObject();
        // The new record is the last follow-up, of typeCode "9", and its operTime becomes the
        // customer's followTime.
        assertEquals("9", record.get("typeCode").getAsString());
        assertEquals(record.get("operTime"), customer("1").get("followTime"));

        // A customer with a first contact: the number picked is dialled; a call the app did not place records nothing.
        CustomerDetailActivity other = open("4");
        Flow.await(() -> screen(other).contains("跟进记录(1)"));
        other.findViewById(R.id.ib_call_phone).performClick();
        // A customer with a first contact gets a number chooser; tv_first picks the contact's
        // number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:13700000004", dialled(other));
        // The call reported is to the customer's own number, not the dialled contact's, so it must
        // not be recorded.
        other.sendBroadcast(new Intent("action_out_calling").putExtra("extra_phone", "13900000004"));
        other.sendBroadcast(new Intent("action_call_state").putExtra("extra_call_state", 0));
        // Reopening still shows one follow-up for customer 4.
        CustomerDetailActivity again = open("4");
        Flow.await(() -> screen(again).contains("跟进记录(1)"));
        // Seven records in all means nothing was added after customer 1's call.
        assertEquals(7, followUps.size());
        Flow.assertServed(server, "customer/follow/add");
    }

    /** The customer's detail, where a picture from the gallery has been uploaded. */
    private CustomerDetailActivity upload(String id) throws Exception {
        CustomerDetailActivity detail = open(id);
        // The object store the detail asked for.
        Flow.awaitObjectStore(server);
        // The detail asks the gallery (its sheet takes a tap half a second after the one before).
        Flow.await(() -> {
            // Idling a second each round also lets the sheet's half-second guard pass before the
            // next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            detail.findViewById(R.id.tv_take_photo).performClick();
            tapInSheet(detail, "手机相册");
            // The loop ends once the gallery intent has been started.
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        // The gallery hands back a picture.
        File picture = new File(detail.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 PNG written to the cache is the picture the gallery returns.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Clearing earlier toasts so the success toast is only seen when this upload ends.
        ShadowToast.reset();
        // Receiving the result against the gallery intent triggers the detail's upload of the file
        // URI.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Flow.await(() -> ShadowToast.showedToast("上传成功"));
        return detail;
    }

    @Test
    public void photoUploadedListedAndMadeTheCover() throws Exception {
        // Reading the returned picture needs storage permissions granted to the application.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String objects = server.baseUrl().replace("/api/", "");
        // Customer 10, then customer 1, whose id begins 10's, each upload a picture.
        upload("10");
        CustomerDetailActivity detail = upload("1");

        detail.findViewById(R.id.iv_avatar_wall).performClick();
        CustomerPhotoBrowseActivity photos = Flow.next(detail, CustomerPhotoBrowseActivity.class);
        // Position "1/1" shows only customer 1's picture, though customer 10 uploaded one too.
        Flow.await(() -> "1/1".contentEquals(((TextView) photos.findViewById(R.id.tv_position)).getText()));
        photos.findViewById(R.id.rb_home_page_show).performClick();
        Flow.await(() -> ShadowToast.showedToast("已设为首页展示"));
        // The cover is stored as an object key under the project and customer's prefix, which the
        // check below confirms.
        String key = server.data.getAsJsonArray("coverImages").get(0).getAsJsonObject().get("coverImageUrl").getAsString();
        assertTrue(key, key.startsWith("images/P001&1/"));
        // The key must name an object the server actually holds: a request for it answers 200.
        assertEquals(200, ((HttpURLConnection) new URL(objects + "/" + key).openConnection()).getResponseCode());
        // Opened again, the detail shows the cover.
        ImageView cover = open("1").findViewById(R.id.iv_avatar_wall);
        // The picture, cropped to fill the header (the placeholder keeps its own small size).
        Flow.await(() -> cover.getDrawable() instanceof BitmapDrawable && cover.getWidth() > 0
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == cover.getWidth());
    }
}
