/*
 * Robolectric tests that open a customer's follow-up screen from the customers tab and drive its
 * parts against a StandInServer. They check the screens, the toasts and the data the server
 * stores. Screens are started by hand: next takes the intent an activity started and builds that
 * activity with Robolectric, returning its controller so that a test can pause and resume it to
 * make it reload. followUp finds the customer's edit icon by walking every RecyclerView under the
 * tab and scrolling position by position. texts flattens the visible non-empty TextViews under a
 * view into a list in order, and most assertions compare such lists through awaitTexts.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.framework.widget.ReconizeFailDialog;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerImpressionListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerInfoActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.CustomDepictDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.CustomDepictListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog.BaseEditDepictDialogFragment;
import com.google.gson.Gson;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Customers;
import standin.StandInServer;

/**
 * A customer's follow-up screen against the stand-in, opened from the customers tab by its row: follow-up
 * text and quick phrases, speech input, appointments, impressions and the portrait questionnaires.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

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

    @Test
    public void aFollowUpRecordedShowsInTheDetailAndTheCustomerNoLongerWaits() throws Exception {
        ActivityController<CustomerFollowUpActivity> screen = followUp("李娜");
        View page = screen.get().findViewById(R.id.fl_container);
        // Empty content is not sent.
        page.findViewById(R.id.commit_input_tex).performClick();
        // A second of looper time would let a send finish the screen, yet the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.get().isFinishing());
        // A visit, in a quick phrase of the visit tab.
        page.findViewById(R.id.phonetics_img).performClick();
        // The bound clicks take one tap at a time.
        shadowOf(Looper.getMainLooper()).idle();
        // The visit tab lists one built-in phrase followed by the add button.
        page.findViewById(R.id.rb_visit).performClick();
        RecyclerView phrases = page.findViewById(R.id.shortcut_rec);
        awaitTexts(() -> texts(phrases), Arrays.asList("客户到访，参观样板间", "+ 添加常用语"));
        // Tapping the first phrase's main view copies its text into the input.
        row(phrases, 0).findViewById(R.id.main).performClick();
        assertEquals("客户到访，参观样板间", ((EditText) page.findViewById(R.id.et_input_content)).getText().toString());
        page.findViewById(R.id.commit_input_tex).performClick();
        // Sending finishes the screen once the server accepts the record.
        Flow.await(screen.get()::isFinishing);
        assertTrue(ShadowToast.showedToast("新增跟进记录成功"));

        // From a row, the customer's detail opens next: the visit is its follow-up record.
        View detail = next(screen.get(), CustomerDetailActivity.class).get().getWindow().getDecorView();
        // The detail screen's record count reads 1, and the new text is shown.
        Flow.await(() -> texts(detail).containsAll(Arrays.asList("跟进记录(1)", "客户到访，参观样板间")));
        // She no longer waits for her first follow-up.
        Flow.tab(main, 0).getView().findViewById(R.id.rl_dgj).performClick();
        View waiting = next(main, FragmentSingleAct.class).get().getWindow().getDecorView();
        // Waiting first for another customer proves that the list has loaded before this
        // customer's absence is checked.
        Flow.await(() -> texts(waiting).contains("罗敏"));
        assertFalse(texts(waiting).contains("李娜"));
    }

    @Test
    public void aQuickPhraseAddedShowsInItsTabAndDeletedGoes() throws Exception {
        View page = followUp("张伟").get().findViewById(R.id.fl_container);
        page.findViewById(R.id.phonetics_img).performClick();
        RecyclerView phrases = page.findViewById(R.id.shortcut_rec);
        // The built-in ones and the consultant's own (which can be deleted), of the follow-up tab; the add button last.
        List<String> before = Arrays.asList("客户对户型满意，约下次看房", "电话未接通，稍后再联系", "已发送项目资料", "删除", "+ 添加常用语");
        awaitTexts(() -> texts(phrases), before);

        // The last row is the add button; its dialog is the latest one shown.
        lastRow(phrases).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_common_edit)).setText("客户要求周末回电");
        add.findViewById(R.id.confirm_tex).performClick();
        // The new phrase joins the consultant's own, with its own delete text, ahead of the add
        // button.
        awaitTexts(() -> texts(phrases), Arrays.asList("客户对户型满意，约下次看房", "电话未接通，稍后再联系", "已发送项目资料", "删除", "客户要求周末回电", "删除", "+ 添加常用语"));

        page.findViewById(R.id.rb_visit).performClick();
        awaitTexts(() -> texts(phrases), Arrays.asList("客户到访，参观样板间", "+ 添加常用语"));

        // After the switch back, row 3 is the phrase just added (rows 0 to 2 were there before),
        // and its second child is its delete text.
        page.findViewById(R.id.rb_follow_up).performClick();
        ((ViewGroup) row(phrases, 3)).getChildAt(1).performClick();
        awaitTexts(() -> texts(phrases), before);
        // The server's stored phrases no longer hold it, and no quick-phrase path appears in
        // server.unserved.
        assertFalse(server.data.getAsJsonArray("quickPhrases").toString().contains("客户要求周末回电"));
        assertFalse(server.unserved.toString(), server.unserved.stream().anyMatch(p -> p.startsWith("customer/follow/quick")));
    }

    @Test
    public void speechInputShowsThatNoRecognizerAnswered() throws Exception {
        holdToTalk();
        // The failure dialog is awaited by its type, because it appears only after the recognition
        // attempt ends.
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof ReconizeFailDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // It says so, and its button closes it.
        View words = failed.getWindow().getDecorView();
        assertNotNull(Flow.find(words, "识别失败"));
        assertNotNull(Flow.find(words, "未能识别您的语音，请重试"));
        Flow.find(words, "确定").performClick();
        assertFalse(failed.isShowing());
    }

    @Test
    public void speechInputStopsWhenTheHeldGestureIsTakenOver() throws Exception {
        View button = holdToTalk();
        // The listening popup is read as the application's latest popup window.
        PopupWindow listening = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(listening.isShowing());
        // A scrolling parent takes the gesture over: the button gets a cancel instead of a release.
        long now = SystemClock.uptimeMillis();
        // An ACTION_CANCEL in place of ACTION_UP must still close the popup.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(listening.isShowing());
    }

    /** Presses the follow-up screen's hold-to-talk button, which it returns. */
    private View holdToTalk() throws Exception {
        View page = followUp("张伟").get().findViewById(R.id.fl_container);
        // RECORD_AUDIO is granted first so the app goes on to listen instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.input_img).performClick();
        View button = page.findViewById(R.id.input_voice_lin);
        long now = SystemClock.uptimeMillis();
        // Only the press is sent; each caller decides how the gesture ends.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return button;
    }

    @Test
    public void anAppointmentBookedIsListedForTheCustomerAndItsDayAndOneWithoutATimeIsRefused() throws Exception {
        CustomerFollowUpActivity screen = followUp("李娜").get();
        screen.findViewById(R.id.ll_appointment).performClick();
        ActivityController<FragmentSingleAct> reserve = next(screen, FragmentSingleAct.class);
        View list = reserve.get().findViewById(R.id.reserve_list);
        // The customer starts with no appointments.
        awaitTexts(() -> texts(list), Arrays.asList("暂无内容"));

        reserve.get().findViewById(R.id.right_tv).performClick();
        FragmentSingleAct add = next(reserve.get(), FragmentSingleAct.class).get();
        View finish = add.findViewById(R.id.finish);
        assertFalse(finish.isEnabled());
        // performClick runs the listener even on a disabled view, which answers with the prompt to
        // pick a time.
        finish.performClick();
        assertTrue(ShadowToast.showedToast("请选择预约时间"));

        add.findViewById(R.id.reserve_time).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Tomorrow at this hour and minute: the next day, or the next month (and year), which starts on its 1st.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        if (tomorrow.getDayOfYear() == 1) {
            // On the year's first day, tomorrow is in the next year, so the year wheel has to turn
            // as well.
            drag(wheel.findViewById(R.id.year_loop));
        }
        drag(wheel.findViewById(tomorrow.getDayOfMonth() == 1 ? R.id.month_loop : R.id.day_loop));
        wheel.findViewById(R.id.ensure_tv).performClick();
        assertFalse(wheel.isShowing());
        String time = ((TextView) add.findViewById(R.id.time_value)).getText().toString();
        // The picked value is tomorrow's ISO date followed by an hh:mm part.
        assertTrue(time, time.matches(tomorrow + " \\d\\d:\\d\\d"));
        ((EditText) add.findViewById(R.id.input)).setText("带父母看样板间");
        finish.performClick();
        Flow.await(add::isFinishing);
        assertTrue(ShadowToast.showedToast("新增预约成功"));

        // Pausing and resuming the list screen makes it load its appointments again.
        reserve.pause().resume();
        awaitTexts(() -> texts(list), Arrays.asList("预约跟客", time, "带父母看样板间"));
        // Among the home tab's appointment customers of tomorrow.
        AtomicInteger answers = Flow.answers(server, "customer/getAppointmentList");
        Flow.tab(main, 0).getView().findViewById(R.id.rl_yygk).performClick();
        FragmentSingleAct day = next(main, FragmentSingleAct.class).get();
        // The screen asks twice for today's appointments as it opens, and a later answer replaces the list:
        // the day is picked once both are in.
        Flow.await(() -> answers.get() == 2 && texts(day.getWindow().getDecorView()).contains("张伟"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        day.findViewById(R.id.frg_cus_date_lv).performClick();
        ListView days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_status_listview);
        // Position 2 of the popup's list picks the day that holds the new appointment.
        days.performItemClick(null, 2, 0);
        Flow.await(() -> texts(day.getWindow().getDecorView()).contains("李娜"));

        // Cancelled from the list: it goes.
        layOut(list);
        // The list is laid out first so that the row's delete button exists.
        list.findViewById(R.id.delete).performClick();
        // The confirm dialog is recognised by its ok button, since other dialogs may have been
        // shown before it.
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_or_no_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_or_no_ok).performClick();
        Flow.await(() -> texts(list).isEmpty());
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertFalse(server.data.getAsJsonArray("appointments").toString().contains("带父母看样板间"));
        // Both appointment paths must have been served during the test.
        Flow.assertServed(server, "customer/setCustomerAppointment", "customer/getCustAppointmentDetail");
    }

    @Test
    public void anAppointmentEditedKeepsItsType() throws Exception {
        // The customer's appointment of type 1, the day after tomorrow at this minute.
        JsonObject booked = new JsonObject();
        booked.addProperty("custId", "3");
        // The current time cut to the whole minute (divided and multiplied by 60000 ms), plus two
        // days of milliseconds.
        booked.addProperty("appointTime", System.currentTimeMillis() / 60000 * 60000 + Duration.ofDays(2).toMillis());
        booked.addProperty("appointContext", "带父母看样板间");
        booked.addProperty("appointType", "1");
        // Added to the server data before the screen opens, so that the first load lists it.
        server.data.getAsJsonArray("appointments").add(booked);
        CustomerFollowUpActivity screen = followUp("李娜").get();
        screen.findViewById(R.id.ll_appointment).performClick();
        FragmentSingleAct reserve = next(screen, FragmentSingleAct.class).get();
        View list = reserve.findViewById(R.id.reserve_list);
        Flow.await(() -> texts(list).contains("带父母看样板间"));

        // Edited from the list and saved: what is stored from the save is still of type 1.
        list.findViewById(R.id.edit).performClick();
        FragmentSingleAct edit = next(reserve, FragmentSingleAct.class).get();
        EditText content = edit.findViewById(R.id.input);
        assertEquals("带父母看样板间", content.getText().toString());
        content.setText("带父母看样板间和车位");
        edit.findViewById(R.id.finish).performClick();
        Flow.await(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("编辑预约成功"));
        JsonObject saved = Customers.find(Customers.records(server.data, "appointments"), "appointContext", "带父母看样板间和车位");
        // The record stored from the edit still carries type 1, so the save must send the type
        // back.
        assertEquals("1", saved.get("appointType").getAsString());
    }

    @Test
    public void anImpressionAddedAndEditedShowsFirstAndIsTheCustomers() throws Exception {
        ActivityController<CustomerFollowUpActivity> followUp = followUp("张伟");
        CustomerFollowUpActivity screen = followUp.get();
        screen.findViewById(R.id.ll_customer_impression).performClick();
        CustomerImpressionListActivity list = next(screen, CustomerImpressionListActivity.class).get();
        View rows = list.findViewById(R.id.recycler_view);
        // The customer's, the newest first: the consultant's own and a colleague's.
        awaitTexts(() -> texts(column(rows, R.id.tv_content)), Arrays.asList("三口之家，看中三房，关注学区", "首次来电，咨询学区"));
        assertEquals(Arrays.asList("记录人：王顾问", "记录人：李顾问"), texts(column(rows, R.id.tv_oper_name)));

        // The toolbar's right_tv menu item opens the add screen.
        shadowOf(list).clickMenuItem(R.id.right_tv);
        FragmentSingleAct add = next(list, FragmentSingleAct.class).get();
        add.findViewById(R.id.right_tv).performClick();
        // Empty input is refused with a toast, and the screen stays open.
        assertTrue(ShadowToast.showedToast("请输入客户印象"));
        ((EditText) add.findViewById(R.id.msg_et)).setText("预算三百万，周末有空");
        add.findViewById(R.id.right_tv).performClick();
        Flow.await(add::isFinishing);
        // The new impression is listed first.
        awaitTexts(() -> texts(column(rows, R.id.tv_content)), Arrays.asList("预算三百万，周末有空", "三口之家，看中三房，关注学区", "首次来电，咨询学区"));

        // A colleague's is not edited; the consultant's own is.
        column(rows, R.id.tv_edit).get(2).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        column(rows, R.id.tv_edit).get(1).performClick();
        FragmentSingleAct edit = next(list, FragmentSingleAct.class).get();
        EditText text = edit.findViewById(R.id.msg_et);
        // The edit screen fills in the text after it loads, so the text is awaited.
        Flow.await(() -> "三口之家，看中三房，关注学区".equals(text.getText().toString()));
        text.setText("三口之家，看中三房，关注学区和地铁");
        edit.findViewById(R.id.right_tv).performClick();
        Flow.await(edit::isFinishing);
        // Once edited, it moves to the top.
        awaitTexts(() -> texts(column(rows, R.id.tv_content)), Arrays.asList("三口之家，看中三房，关注学区和地铁", "预算三百万，周末有空", "首次来电，咨询学区"));
        // The customer's impression, in the follow-up screen's header (and the detail's).
        followUp.pause().resume();
        TextView impression = screen.findViewById(R.id.tv_customer_impression);
        Flow.await(() -> "三口之家，看中三房，关注学区和地铁".equals(impression.getText().toString()));
    }

    @Test
    public void questionnaireAnswersGivenInEachKindOfDialogAreSavedAndShownAgain() throws Exception {
        ActivityController<CustomerFollowUpActivity> followUp = followUp("张伟");
        CustomerFollowUpActivity screen = followUp.get();
        TextView missing = screen.findViewById(R.id.tv_depict_missing_count);
        // Only the questionnaires started count: their questions are answered.
        Flow.await(() -> "还有0项未完善".equals(missing.getText().toString()));
        screen.findViewById(R.id.ll_customer_depict).performClick();
        ActivityController<CustomDepictListActivity> list = next(screen, CustomDepictListActivity.class);
        RecyclerView questionnaires = list.get().findViewById(R.id.recycler_view);
        // Each questionnaire row shows its title followed by its state or percentage.
        awaitTexts(() -> texts(questionnaires), Arrays.asList("购房需求", "未开始", "家庭情况", "100%", "投资偏好", "无效"));
        tap(questionnaires, "购房需求");
        CustomDepictDetailActivity detail = next(list.get(), CustomDepictDetailActivity.class).get();
        RecyclerView questions = detail.findViewById(R.id.recycler_view);
        awaitTexts(() -> texts(questions), Arrays.asList("购房目的", "关注因素", "计划购房时间", "工作单位", "家庭人数", "兴趣爱好", "通勤方式", "居住地址"));

        // A choice left empty is refused, and the sheet stays.
        tap(questions, "购房目的");
        View sheet = sheet(detail);
        // Confirming with nothing chosen.
        sheet.findViewById(R.id.btn_ensure).performClick();
        assertTrue(ShadowToast.showedToast("请选择一项"));
        // isShown proves that the sheet is still open after the refusal.
        assertTrue(sheet.isShown());
        // Its answer brings its sub-question.
        choose(detail, "自住");
        // The sub-question appears only after the first answer is chosen, right below it.
        tap(questions, "置业次数");
        choose(detail, "首套");
        tap(questions, "关注因素");
        choose(detail, "学区", "价格");
        tap(questions, "计划购房时间");
        // Confirming the date picker as it opens gives today's date as the answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        tap(questions, "家庭人数");
        ((EditText) sheet(detail).findViewById(R.id.et_input)).setText("3");
        sheet(detail).findViewById(R.id.btn_ensure).performClick();
        tap(questions, "兴趣爱好");
        // Picking the parent opens its children; the answer then lists only the leaves picked,
        // joined by " / ".
        choose(detail, "运动", "跑步", "阅读");
        tap(questions, "通勤方式");
        choose(detail, "公共交通", "地铁");
        tap(questions, "居住地址");
        // The four levels of the address cascade, and then a detail line that is joined after
        // them.
        choose(detail, "广东省", "广州市", "天河区", "石牌街道");
        ((EditText) sheet(detail).findViewById(R.id.et_detail_address)).setText("天河路1号");
        sheet(detail).findViewById(R.id.btn_ensure).performClick();
        String today = LocalDate.now().toString();
        List<String> answered = Arrays.asList("购房目的", "自住", "置业次数", "首套", "关注因素", "学区 / 价格", "计划购房时间", today,
                "工作单位", "家庭人数", "3", "兴趣爱好", "跑步 / 阅读", "通勤方式", "地铁", "居住地址", "广东省 广州市 天河区 石牌街道 天河路1号");
        awaitTexts(() -> texts(questions), answered);
        TextView progress = detail.findViewById(R.id.tv_custom_profile_progress);
        // 8 of the 9 questions are answered; only the work-unit question is left empty.
        Flow.await(() -> "已完成 8/9".equals(progress.getText().toString()));

        detail.findViewById(R.id.right_tv).performClick();
        Flow.await(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
        list.pause().resume();
        awaitTexts(() -> texts(questionnaires), Arrays.asList("购房需求", "87%", "家庭情况", "100%", "投资偏好", "无效"));
        tap(questionnaires, "购房需求");
        detail = next(list.get(), CustomDepictDetailActivity.class).get();
        RecyclerView again = detail.findViewById(R.id.recycler_view);
        // Started now: the required ones are marked, the unanswered one asks for its answer.
        awaitTexts(() -> texts(again), Arrays.asList("购房目的*", "自住", "置业次数*", "首套", "关注因素", "学区 / 价格", "计划购房时间", today,
                "工作单位", "请选择", "家庭人数*", "3", "兴趣爱好", "跑步 / 阅读", "通勤方式", "地铁", "居住地址", "广东省 广州市 天河区 石牌街道 天河路1号"));
        followUp.pause().resume();
        // Now that this questionnaire is started, its one unanswered question counts as missing.
        Flow.await(() -> "还有1项未完善".equals(missing.getText().toString()));

        // The customer's info, as its detail opens it: the portrait tree.
        CustomerInfoActivity.start(main, new Gson().fromJson(Customers.row(Customers.byId(server.data, "1")), CustomerInfo.class));
        CustomerInfoActivity info = next(main, CustomerInfoActivity.class).get();
        View tree = info.findViewById(R.id.view_pager);
        // The tree's counts come as its header, worked out after the rows.
        awaitTexts(() -> {
            List<String> shown = texts(tree);
            // Only the first 22 texts are compared: the header, this questionnaire's title and 18
            // row texts, and the next two questionnaire titles.
            return shown.subList(0, Math.min(22, shown.size()));
        }, Arrays.asList("已完成11项，未完成1项", "购房需求", "购房目的", "自住", "置业次数", "首套", "关注因素", "学区 / 价格",
                "计划购房时间", today, "工作单位", "未知", "家庭人数", "3", "兴趣爱好", "跑步 / 阅读", "通勤方式", "地铁",
                "居住地址", "广东省 广州市 天河区 石牌街道 天河路1号", "家庭情况", "投资偏好"));
    }

    @Test
    public void anOptionWithoutAParentIsListedOnceAtTheTopOfItsTree() throws Exception {
        // An option of 兴趣爱好 that comes without a parent.
        JsonObject travel = new JsonObject();
        travel.addProperty("id", "D6O3");
        travel.addProperty("depictCfgId", "D6");
        travel.addProperty("value", "旅行");
        JsonObject questionnaire = Customers.find(Customers.records(server.data, "questionnaires"), "id", "QN1");
        // The option is added to question D6 of questionnaire QN1 in the server data, with no
        // parent field.
        Customers.find(Customers.records(questionnaire.getAsJsonArray("listDepictCfg")), "id", "D6").getAsJsonArray("listDepictCfgOption").add(travel);
        CustomerFollowUpActivity screen = followUp("张伟").get();
        screen.findViewById(R.id.ll_customer_depict).performClick();
        CustomDepictListActivity list = next(screen, CustomDepictListActivity.class).get();
        tap(list.findViewById(R.id.recycler_view), "购房需求");
        CustomDepictDetailActivity detail = next(list, CustomDepictDetailActivity.class).get();
        tap(detail.findViewById(R.id.recycler_view), "兴趣爱好");
        RecyclerView options = sheet(detail).findViewById(R.id.recycler_view);
        awaitTexts(() -> texts(options), Arrays.asList("运动", "阅读", "旅行"));
        // Opened, 运动 shows its own two only.
        tap(options, "运动");
        awaitTexts(() -> texts(options), Arrays.asList("运动", "跑步", "游泳", "阅读", "旅行"));
    }

    /** The customer's follow-up screen, from the customers tab: the edit icon of its row. */
    private ActivityController<CustomerFollowUpActivity> followUp(String name) throws Exception {
        View tab = Flow.tab(main, 1).getView();
        // editIcon scrolls through the lists, so waiting on it also lets the further pages load.
        Flow.await(() -> editIcon(tab, name) != null);
        // A moment on (the app ignores a tap too soon after the last one), the row as it is then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Looked up again after idling, because the rows may have been rebound in the meantime.
        editIcon(tab, name).performClick();
        return next(main, CustomerFollowUpActivity.class);
    }

    /** The edit icon of the customer's row in the lists under `view`, scrolled to (the next page loads at the end). */
    private static View editIcon(View view, String name) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Every position is scrolled to and laid out, because a RecyclerView holds views only
            // for the rows on screen; a list without an adapter is skipped.
            for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    // Rows with no edit icon, such as footers, are passed over.
                    if (texts(row).contains(name) && row.findViewById(R.id.iv_edit) != null) {
                        return row.findViewById(R.id.iv_edit);
                    }
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = editIcon(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void awaitTexts(Callable<List<String>> actual, List<String> expected) throws Exception {
        try {
            // On a timeout the same comparison is repeated with assertEquals, so the failure shows
            // both the expected and the actual list.
            Flow.await(() -> expected.equals(actual.call()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, actual.call());
        }
    }

    /** Taps the row showing `text`, a moment after the last tap (the app ignores a tap too soon after the last one). */
    private static void tap(RecyclerView list, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Flow.await(() -> texts(list).contains(text));
        // Only laid-out children are searched, and the first match is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
    }

    /** The questionnaire's answer sheet shown. */
    private static View sheet(AppCompatActivity screen) throws Exception {
        Fragment[] sheet = new Fragment[1];
        Flow.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // The loop does not stop at a match, so the last shown sheet in the manager's list
                // is the one kept.
                if (f instanceof BaseEditDepictDialogFragment && f.getView() != null && f.getView().isShown()) {
                    sheet[0] = f;
                }
            }
            return sheet[0] != null;
        });
        return sheet[0].getView();
    }

    /** Picks the options in the sheet, one after another, and confirms. */
    private static void choose(AppCompatActivity screen, String... options) throws Exception {
        // The sheet is looked up again for each pick instead of being held from the first lookup.
        for (String option : options) {
            tap(sheet(screen).findViewById(R.id.recycler_view), option);
        }
        sheet(screen).findViewById(R.id.btn_ensure).performClick();
    }

    /** Waits for the screen `from` starts, and starts it: its controller, to resume it later. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) throws Exception {
        Intent[] started = new Intent[1];
        Flow.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup creates, starts and resumes the activity with the intent that was captured.
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** The views of one id in the list's rows, in order. */
    private static List<View> column(View list, int id) {
        layOut(list);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View v = ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (v != null) {
                found.add(v);
            }
        }
        return found;
    }

    private static List<String> texts(List<View> views) {
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            texts.addAll(texts(v));
        }
        return texts;
    }

    /** Turns the wheel on by one item, slowly, as a finger does. */
    private static void drag(View wheel) {
        // One wheel item is 40 scaled pixels, truncated to whole pixels: at a scaledDensity of 1.5
        // that gives 60 px.
        float item = (int) (40 * wheel.getResources().getDisplayMetrics().scaledDensity);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a tenth of an item each, 200 ms apart, so the wheel sees a slow drag
            // and not a fling.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 10, 200 - item * i / 10, 0));
        }
        // The finger lifts at 2.2 s, exactly one item up from where it pressed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, 10, 200 - item, 0));
    }

    private static View row(RecyclerView list, int index) {
        layOut(list);
        // Null when the index is beyond the rows that are laid out.
        return list.getChildAt(index);
    }

    private static View lastRow(RecyclerView list) {
        layOut(list);
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static void layOut(View view) {
        // texts calls this on every view it visits, so only lists are laid out and other views are
        // left as they are.
        if (!(view instanceof RecyclerView || view instanceof AbsListView)) {
            return;
        }
        // A fixed 480 × 2000 size lets the list create views for the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** The texts of the list's rows, in order, laid out. */
    private static List<String> texts(View view) {
        layOut(view);
        List<String> texts = new ArrayList<>();
        // Views that are invisible or gone, and all their children, are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A TextView with text is taken as a leaf; an empty TextView adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
