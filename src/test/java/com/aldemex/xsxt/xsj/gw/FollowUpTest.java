package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.framework.widget.ReconizeFailDialog;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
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

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Customers;
import standin.StandInServer;

/**
 * A customer's follow-up screen against the stand-in, opened as a customer row opens it: follow-up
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
    public void aQuickPhraseAddedShowsInItsTabAndDeletedGoes() throws Exception {
        View page = followUp("1").findViewById(R.id.fl_container);
        page.findViewById(R.id.phonetics_img).performClick();
        RecyclerView phrases = page.findViewById(R.id.shortcut_rec);
        // The built-in ones and the consultant's own (which can be deleted), of the follow-up tab; the add button last.
        List<String> before = Arrays.asList("客户对户型满意，约下次看房", "电话未接通，稍后再联系", "已发送项目资料", "删除", "+ 添加常用语");
        awaitTexts(phrases, before);

        lastRow(phrases).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_common_edit)).setText("客户要求周末回电");
        add.findViewById(R.id.confirm_tex).performClick();
        awaitTexts(phrases, Arrays.asList("客户对户型满意，约下次看房", "电话未接通，稍后再联系", "已发送项目资料", "删除", "客户要求周末回电", "删除", "+ 添加常用语"));

        page.findViewById(R.id.rb_visit).performClick();
        awaitTexts(phrases, Arrays.asList("客户到访，参观样板间", "+ 添加常用语"));

        page.findViewById(R.id.rb_follow_up).performClick();
        ((ViewGroup) row(phrases, 3)).getChildAt(1).performClick();
        awaitTexts(phrases, before);
        for (JsonElement p : server.data.getAsJsonArray("quickPhrases")) {
            assertFalse(p.toString().contains("客户要求周末回电"));
        }
        assertFalse(server.unserved.toString(), server.unserved.stream().anyMatch(p -> p.startsWith("customer/follow/quick")));
    }

    @Test
    public void speechInputShowsThatNoRecognizerAnswered() throws Exception {
        View page = followUp("1").findViewById(R.id.fl_container);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.input_img).performClick();
        View button = page.findViewById(R.id.input_voice_lin);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof ReconizeFailDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAppointmentBookedShowsInTheCustomersListAndOneWithoutATimeIsRefused() throws Exception {
        CustomerFollowUpActivity screen = followUp("3");
        screen.findViewById(R.id.ll_appointment).performClick();
        ActivityController<FragmentSingleAct> reserve = next(screen);
        View list = reserve.get().findViewById(R.id.reserve_list);
        awaitTexts(list, Arrays.asList("暂无内容"));

        reserve.get().findViewById(R.id.right_tv).performClick();
        FragmentSingleAct add = next(reserve.get()).get();
        View finish = add.findViewById(R.id.finish);
        assertFalse(finish.isEnabled());
        finish.performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.reserve_time).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // A year on: the first of this month next year, at this hour and minute.
        drag(wheel.findViewById(R.id.year_loop));
        wheel.findViewById(R.id.ensure_tv).performClick();
        assertFalse(wheel.isShowing());
        String time = ((TextView) add.findViewById(R.id.time_value)).getText().toString();
        assertTrue(time, time.matches(LocalDate.now().plusYears(1).withDayOfMonth(1) + " \\d\\d:\\d\\d"));
        ((EditText) add.findViewById(R.id.input)).setText("带父母看样板间");
        finish.performClick();
        Flow.await(add::isFinishing);
        assertEquals("新增预约成功", ShadowToast.getTextOfLatestToast());

        reserve.pause().resume();
        awaitTexts(list, Arrays.asList("预约跟客", time, "带父母看样板间"));
        assertEquals(1, server.data.getAsJsonArray("appointments").size());

        // Cancelled from the list: it goes.
        layOut(list);
        list.findViewById(R.id.delete).performClick();
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_or_no_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_or_no_ok).performClick();
        Flow.await(() -> texts(list).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data.getAsJsonArray("appointments").size());
        assertFalse(server.unserved.contains("customer/setCustomerAppointment") || server.unserved.contains("customer/getCustAppointmentDetail"));
    }

    /** The follow-up screen of the stand-in's customer, opened as its row's edit icon opens it. */
    private CustomerFollowUpActivity followUp(String custId) throws Exception {
        CustomerInfo customer = new Gson().fromJson(Customers.row(Customers.byId(server.data, custId)), CustomerInfo.class);
        CustomerFollowUpActivity.start(main, customer, 1);
        return Flow.next(main, CustomerFollowUpActivity.class);
    }

    private static void awaitTexts(View view, List<String> expected) throws Exception {
        try {
            Flow.await(() -> expected.equals(texts(view)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, texts(view));
        }
    }

    /** Waits for the screen `from` starts, and starts it. */
    private static ActivityController<FragmentSingleAct> next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        Flow.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(FragmentSingleAct.class, started[0]).setup();
    }

    /** Turns the wheel on by one item, slowly, as a finger does. */
    private static void drag(View wheel) {
        float item = (int) (40 * wheel.getResources().getDisplayMetrics().scaledDensity);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 10, 200 - item * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, 10, 200 - item, 0));
    }

    private static View row(RecyclerView list, int index) {
        layOut(list);
        return list.getChildAt(index);
    }

    private static View lastRow(RecyclerView list) {
        layOut(list);
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static void layOut(View view) {
        if (!(view instanceof RecyclerView || view instanceof AbsListView)) {
            return;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** The texts of the list's rows, in order, laid out. */
    private static List<String> texts(View view) {
        layOut(view);
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
