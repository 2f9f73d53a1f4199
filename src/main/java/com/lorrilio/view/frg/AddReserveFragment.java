/*
 * Drives the form for adding or editing a customer appointment. Arguments made by build() give the
 * customer id and, when editing, an existing appointment that prefills the form. The time wheel
 * dialog stores the picked time in seconds, shows it, and turns on the finish button. On finish,
 * the time is checked against the current time and a parameter map is sent to setCusReserver;
 * success closes the host activity. The field time, with Long.MAX_VALUE meaning nothing picked, is
 * shared by setButtonEnable, judgeInput and the dialog callback.
 */
package com.lorrilio.view.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.CustomerReserveBean;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.dialog.ReserveTypeDialog;
import com.lorrilio.view.dialog.TimeWheelDialog;
import com.lorrilio.view.utils.SingleToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@NBSInstrumented
public class AddReserveFragment extends ConsultantBaseFragment {

    /**
     * 预约详情，编辑预约时传入
     */
    private CustomerReserveBean.CustomerReserveData data;
    /**
     * Created on first use and then reused, so a dialog's own state lasts across openings.
     */
    private ReserveTypeDialog reserveTypeDialog;
    private TimeWheelDialog timeWheelDialog;
    /**
     * 选择的时间（秒）
     */
    private long time = Long.MAX_VALUE;
    /**
     * 预约类型，编辑预约时取自原数据
     */
    private int reserveType;
    /**
     * Sent as custId; it stays null when the fragment has no arguments.
     */
    private String userId;

    @Override
    protected int contentView() {
        return R.layout.frg_add_reserve;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "新增预约");
        findViewById(R.id.reserve_type).setOnClickListener(this);
        findViewById(R.id.reserve_time).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);
        // Must run before the data check below, because data is only filled here.
        initArgs();
        if (data != null) {
            // appointTime must be a numeric string, or Long.valueOf throws NumberFormatException;
            // it is treated as seconds, like the picker's value.
            time = Long.valueOf(data.appointTime);
            reserveType = data.cusAppointFlag;
            ((TextView) findViewById(R.id.type_value)).setText("预约跟客");
            ((TextView) findViewById(R.id.time_value)).setText(TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_DATE_MINUTE));
            ((EditText) findViewById(R.id.input)).setText(data.appointContext);
        }
        // Runs after the prefill, so an edited appointment starts with the button enabled and a
        // new one starts with it disabled.
        setButtonEnable();
    }

    /**
     * Greys out and disables finish until a time is picked, which keeps the sentinel time out of
     * any request.
     */
    private void setButtonEnable() {
        if (time != Long.MAX_VALUE) {
            findViewById(R.id.finish).setEnabled(true);
            findViewById(R.id.finish).setBackgroundResource(R.drawable.bg_add_reserve_button_enable);
        } else {
            findViewById(R.id.finish).setEnabled(false);
            findViewById(R.id.finish).setBackgroundResource(R.drawable.bg_add_reserve_button_unenable);
        }
    }

    /**
     * Pairs with initArgs(): the keys must match there, and passing null data opens the form in
     * add mode.
     */
    public static Bundle build(String userId, CustomerReserveBean.CustomerReserveData data) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putSerializable("reserveData", data);
        return bundle;
    }

    private void initArgs() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            data = (CustomerReserveBean.CustomerReserveData) getArguments().getSerializable("reserveData");
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for click tracking, so any new case must
        // stay between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reserve_time:
                showTimeDialog();
                break;
            case R.id.finish:
                judgeInput();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void judgeInput() {
        if (time == Long.MAX_VALUE) {
            SingleToast.show(mContext, "请选择预约时间");
            return;
        }
        // Checked again at submit, because a time that was in the future when picked can pass
        // while the form stays open; for example, a time 100 seconds before now is rejected.
        if (time < System.currentTimeMillis() / 1000) {
            SingleToast.show(mContext, "预约时间不能小于当前时间");
            return;
        }
        addReserve();
    }

    /**
     * Collects the form values into the string map the request expects and sends it.
     */
    private void addReserve() {
        String content = ((EditText) findViewById(R.id.input)).getText().toString();
        HashMap<String, String> map = new HashMap<>();
        String phone = "";
        AccountInfo accountInfo = App.getInstance().getAccount();
        if (accountInfo != null) {
            phone = accountInfo.phone;
        }
        // The shown text has the picker's yyyy-MM-dd HH:mm form, so adding ":00" gives a full
        // seconds field.
        map.put("appointmentDate", ((TextView) findViewById(R.id.time_value)).getText().toString() + ":00");
        map.put("appointmentContext", content);
        map.put("appointmentType", String.valueOf(reserveType));
        map.put("proCode", App.getInstance().getAccount().pro_code);
        map.put("consultantId", App.getInstance().getAccount().consultantId);
        map.put("custId", userId);

        // Each callback below calls hideLoading, so the indicator is cleared on success and on
        // failure.
        showLoading();
        netApi.setCusReserver(map)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        hideLoading();
                        // data tells an edit apart from a new entry for the success message.
                        if (data == null) {
                            SingleToast.show(mContext, "新增预约成功");
                        } else {
                            SingleToast.show(mContext, "编辑预约成功");
                        }
                        // Closes the host activity, which ends the flow after a save.
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Keeps the base class's error handling before clearing the loading state.
                        super.onError(throwable);
                        hideLoading();
                    }
                });
    }

    /**
     * Preselects the dialog row from the stored flag; flags 0 and 1 map to rows 0 and 1, and any
     * other value leaves the selection as it was.
     */
    private void showTypeDialog() {
        if (reserveTypeDialog == null) {
            reserveTypeDialog = new ReserveTypeDialog(mContext);
        }
        if (data != null) {
            switch (data.cusAppointFlag) {
                case 0:
                    reserveTypeDialog.setSelectPos(0);
                    break;
                case 1:
                    reserveTypeDialog.setSelectPos(1);
                    break;
                default:
                    break;
            }
        }
        reserveTypeDialog.setOnTypeSelectListener(new ReserveTypeDialog.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(String type, String typeId) {

            }
        });
        reserveTypeDialog.show();
    }

    private void showTimeDialog() {
        if (timeWheelDialog == null) {
            timeWheelDialog = new TimeWheelDialog(mContext);
        }
        // The listener is replaced on each opening, so the callback always writes to this
        // fragment's current fields.
        timeWheelDialog.setOnDateSelectListener(new TimeWheelDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(String value) {

                try {
                    // The pattern must match the picker's output string, or parse throws and the
                    // time stays unchanged.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = df.parse(value);
                    long s = date.getTime();
                    // Compared in milliseconds; a value one minute in the past is rejected and the
                    // dialog stays open.
                    if (s < System.currentTimeMillis()) {
                        SingleToast.show(mContext, "预约时间不能小于当前时间");
                        return;
                    }
                    // Stored in seconds to match judgeInput's comparison with currentTimeMillis /
                    // 1000.
                    time = s / 1000;
                    timeWheelDialog.dismiss();
                    setButtonEnable();
                } catch (Exception e) {
                    e.printStackTrace();

                }

                ((TextView) findViewById(R.id.time_value)).setText(value);
            }
        });
        timeWheelDialog.show();
    }
}
