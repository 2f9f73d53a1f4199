/*
 * Collects customer filter criteria on one screen and hands them to a results screen as a JSON
 * map. Source and cognitive channels are picked in a shared bottom popup, and the picked list
 * comes back through an EventBus event. Intention level, visit type and trade type are chip rows,
 * redrawn from the isTopLine flags of their Tags lists. Four date ranges are set through
 * PubDateWheelAfterDialog. Every change updates the value fields and then calls isNotEmpty, which
 * rebuilds the map through getParmesMap and enables confirm only for a non-trivial filter. Reset
 * returns every row to 不限 and clears the values, and confirm passes the map to
 * ScreeningResultsFrg.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.SourceBean;
import com.lorrilio.bean.Tags;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.dialog.PubDateWheelAfterDialog;
import com.lorrilio.view.widget.GirdThreePopupView;
import com.aldemex.framework.widget.AutoWrapLineLayout;
import com.aldemex.framework.widget.FixAndroid7IssuesPopupWindow;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高级筛选
 */
public class AdvancedScreeningFrg extends ConsultantBaseFragment implements GirdThreePopupView.OnPopupShowListener, PopupWindow.OnDismissListener {
    private static final String TAG = "AdvancedScreeningFrg";

    /**
     * Key handed to the popup when the source-channel list is opened; currentKey2 plays the same
     * part for the cognitive-channel list.
     */
    private String currentKey;
    private String currentKey2;
    /**
     * index is the tag of the tapped right_tex and is passed to the popup view. index0 keeps the
     * same value (1 source, 2 cognitive), so onEventBusCome knows which row the returned selection
     * belongs to.
     */
    private int index;
    private int index0;
    /**
     * Chip containers for intention level, visit type and trade type. initView tags them 1, 2 and
     * 3, and those tags decide both how each chip is built and where its click is routed.
     */
    @BindView(R.id.intention_level_auto)
    AutoWrapLineLayout intentionLevelAuto;
    @BindView(R.id.visiting_class_auto)
    AutoWrapLineLayout visitingClassAuto;
    @BindView(R.id.up_type_auto)
    AutoWrapLineLayout upTypeAuto;
    @BindView(R.id.reset_tex)
    TextView resetTex;
    @BindView(R.id.confirm_tex)
    TextView confirmTex;


    /**
     * Each filter row is an included layout that reuses the ids left_tex, right_tex,
     * start_date_tex and over_date_tex. That is why the TextViews below are looked up inside their
     * row in iniv rather than bound directly.
     */
    private TextView source_approach_lin_left_tex;
    @BindView(R.id.source_approach_lin)
    View source_approach_lin;
    private TextView source_approach_lin_right_tex;

    private TextView cognitive_approach_lin_left_tex;
    @BindView(R.id.cognitive_approach_lin)
    View cognitive_approach_lin;
    private TextView cognitive_approach_lin_right_tex;

    /**
     * In iniv and onClick this row (tag 1) gets the add-time label and feeds
     * addStartTime/addEndTime. The visit-time row is newly_increased_lin (tag 3).
     */
    private TextView visiting_lin_left_tex;
    @BindView(R.id.visiting_lin)
    View visiting_lin;
    private TextView visiting_lin_start_date_tex;
    private TextView visiting_lin_over_date_tex;

    private TextView follow_up_lin_left_tex;
    @BindView(R.id.follow_up_lin)
    View follow_up_lin;
    private TextView follow_up_lin_start_date_tex;
    private TextView follow_up_lin_over_date_tex;

    private TextView newly_increased_lin_left_tex;
    @BindView(R.id.newly_increased_lin)
    View newly_increased_lin;
    private TextView newly_increased_lin_start_date_tex;
    private TextView newly_increased_lin_over_date_tex;

    private TextView rade_lin_left_tex;
    @BindView(R.id.rade_lin)
    View rade_lin;
    private TextView rade_lin_start_date_tex;
    private TextView rade_lin_over_date_tex;

    /**
     * Selected values that go into the filter map. The two channel lists are filled from the popup
     * result, and intentionLevels and tradeTypes from the chips. visitType and the eight time
     * strings are scalars that stay empty until something is chosen.
     */
    private List<String> sourceChannels = new ArrayList<>();
    private List<String> cognitiveChannels = new ArrayList<>();
    private List<String> intentionLevels = new ArrayList<>();
    private String visitType;
    private List<String> tradeTypes = new ArrayList<>();
    private String addEndTime;
    private String addStartTime;
    private String followEndTime;
    private String followStartTime;
    private String tradeEndTime;
    private String tradeStartTime;
    private String visitEndTime;
    private String visitStartTime;
    /**
     * Gates the confirm button; isNotEmpty recomputes it after every change.
     */
    private boolean isok;
    /**
     * isNotTrade is set while the trade chip 未交易 is selected, and isNotDF while visit type 未到访 is
     * selected. Each one greys out its matching date row, clears its times and makes onClick
     * ignore taps on that row's dates.
     */
    private boolean isNotTrade;
    private boolean isNotDF;
    /**
     * Option lists for the two popup rows. initView puts the 不限 entry at index 0 and appends the
     * cached SourceBean entries; after a popup selection each list is replaced with the list
     * returned by the event.
     */
    private List<Tags> results = new ArrayList<>();
    private List<Tags> results2 = new ArrayList<>();
    /**
     * Chip option models for intention level, visit type and trade type. isTopLine on each Tags is
     * the selection flag, and chips are always redrawn from these flags rather than from view
     * state.
     */
    private List<Tags> exList = new ArrayList<>();
    private List<Tags> dfList = new ArrayList<>();
    private List<Tags> geList = new ArrayList<>();
    private List<String> listBean = new ArrayList<>();
    /**
     * The date dialog that is currently open, or null; it is set back to null after each pick.
     */
    private PubDateWheelAfterDialog dialog = null;
    private GirdThreePopupView popupView;
    private FixAndroid7IssuesPopupWindow popupWindow;
    /**
     * Filter map last built by getParmesMap; confirm serializes it as JSON.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * True when the open date dialog is for a start date, false for an end date; setDatePop reads
     * it to pick the dialog's initial value.
     */
    private boolean isfront;

    @Override
    protected int contentView() {
        return R.layout.advanced_screening_frg_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    /**
     * Builds the screen in a fixed order. iniv must run before anything touches the row TextViews,
     * and each chip layout gets its tag before setAutoLine casts that tag to int. The final
     * isNotEmpty sets the confirm button: with nothing chosen every list is empty and visitType is
     * null, so the map stays empty and confirm starts disabled.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "高级筛选");
        iniv();
        setSX(intentionLevelAuto);
        setSX(visitingClassAuto);
        setSX(upTypeAuto);
        // Each Tags holds a label, a selected flag and the value sent in the filter, and the first
        // entry of each list is 不限, preselected. Intention 不限 carries "", which addList drops.
        // Trade 不限 carries "0", which isNotEmpty treats as no filter.
        exList.add(new Tags("不限", true, ""));
        exList.add(new Tags("A", false, "4"));
        exList.add(new Tags("B", false, "3"));
        exList.add(new Tags("C", false, "2"));
        exList.add(new Tags("D", false, "1"));
        exList.add(new Tags("无效", false, "-2"));
        exList.add(new Tags("空", false, "0"));

        dfList.add(new Tags("不限", true, ""));
        dfList.add(new Tags("未到访", false, "1"));
        dfList.add(new Tags("已到访", false, "5"));
        dfList.add(new Tags("新客到访", false, "3"));
        dfList.add(new Tags("老客到访", false, "4"));

        geList.add(new Tags("不限", true, "0"));
        geList.add(new Tags("未交易", false, "1"));
        geList.add(new Tags("认筹", false, "2"));
        geList.add(new Tags("认购", false, "3"));
        geList.add(new Tags("签约", false, "4"));
        geList.add(new Tags("回款", false, "5"));
        geList.add(new Tags("认购已退", false, "6"));
        geList.add(new Tags("撤销签约", false, "7"));

        intentionLevelAuto.setTag(1);
        for (int i = 0; i < exList.size(); i++) {
            setAutoLine(intentionLevelAuto, exList.get(i), i);
        }

        visitingClassAuto.setTag(2);
        for (int i = 0; i < dfList.size(); i++) {
            setAutoLine(visitingClassAuto, dfList.get(i), i);
        }

        upTypeAuto.setTag(3);
        for (int i = 0; i < geList.size(); i++) {
            setAutoLine(upTypeAuto, geList.get(i), i);
        }


        // Popup options come from a SourceBean cached in Preferences under "sourceBean". Without
        // the cache, or with empty SOURCE/COGNITION lists, each popup offers only 不限.
        SourceBean bean = Preferences.getObjectCache(getActivity(), "sourceBean", SourceBean.class);
        results.add(new Tags("不限", true, ""));
        results2.add(new Tags("不限", true, ""));
        if (bean != null) {
            if (bean.getSOURCE() != null && bean.getSOURCE().size() > 0) {
                for (SourceBean.Source source : bean.getSOURCE()) {
                    results.add(new Tags(source.getName(), false, source.getPathwayValue()));
                }
            }
            if (bean.getCOGNITION() != null && bean.getCOGNITION().size() > 0) {
                for (SourceBean.Source source : bean.getCOGNITION()) {
                    results2.add(new Tags(source.getName(), false, source.getPathwayValue()));
                }
            }
        }

        initPopupWindow();
        isNotEmpty();
    }

    /**
     * Creates one popup view and window, reused for both channel rows; showPopupWindow reloads the
     * content on every open. The fragment acts as both the view's show listener and the window's
     * dismiss listener.
     */
    private void initPopupWindow() {
        popupView = new GirdThreePopupView(mContext, true);
        popupView.setOnPopupShowListener(this);
        popupWindow = new FixAndroid7IssuesPopupWindow(getActivity(), popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);
        // 监听弹窗收起操作
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Works as a toggle. A tap while the popup is showing closes it and restores full window
     * alpha. Otherwise the window is dimmed to half alpha, the view is filled with res and key,
     * and the popup is shown at the bottom. The index is updated on the view in both cases.
     */
    private void showPopupWindow(List<Tags> res, String key, int index) {
        popupView.setIndex(index);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            backgroundAlpha(1f);
        } else {
            backgroundAlpha(0.5f);
            popupView.initView(res, key);
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Runs however the popup closes, outside taps included, so the dim from showPopupWindow is
     * undone here too.
     */
    @Override
    public void onDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        backgroundAlpha(1f);
    }

    @Override
    public void OnItemClick(ConditionsResult result) {

    }

    /**
     * Changes the alpha of the whole hosting activity window, not only this fragment, and needs
     * the fragment to be attached because getActivity() is dereferenced.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);

    }

    /**
     * Callback from the popup view: closes the popup if it is open and restores alpha. Does
     * nothing before initPopupWindow has run.
     */
    @Override
    public void onFrameClick() {
        if (popupWindow == null) return;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Looks up each row's TextViews and tags them with a row number. All rows share the same child
     * ids, so onClick can tell them apart only by tag: right_tex 1 is source and 2 is cognitive;
     * date texts 1 add time, 2 follow-up, 3 visit and 4 trade.
     */
    private void iniv() {
        source_approach_lin_left_tex = source_approach_lin.findViewById(R.id.left_tex);
        source_approach_lin_right_tex = source_approach_lin.findViewById(R.id.right_tex);
        source_approach_lin_right_tex.setTag(1);
        source_approach_lin_right_tex.setOnClickListener(this);
        source_approach_lin_left_tex.setText("来源途径");

        cognitive_approach_lin_left_tex = cognitive_approach_lin.findViewById(R.id.left_tex);
        cognitive_approach_lin_right_tex = cognitive_approach_lin.findViewById(R.id.right_tex);
        cognitive_approach_lin_right_tex.setTag(2);
        cognitive_approach_lin_right_tex.setOnClickListener(this);
        cognitive_approach_lin_left_tex.setText("认知途径");

        visiting_lin_left_tex = visiting_lin.findViewById(R.id.left_tex);
        visiting_lin_start_date_tex = visiting_lin.findViewById(R.id.start_date_tex);
        visiting_lin_start_date_tex.setTag(1);
        visiting_lin_start_date_tex.setOnClickListener(this);
        visiting_lin_over_date_tex = visiting_lin.findViewById(R.id.over_date_tex);
        visiting_lin_over_date_tex.setTag(1);
        visiting_lin_over_date_tex.setOnClickListener(this);
        visiting_lin_left_tex.setText("新增时间");

        follow_up_lin_left_tex = follow_up_lin.findViewById(R.id.left_tex);
        follow_up_lin_start_date_tex = follow_up_lin.findViewById(R.id.start_date_tex);
        follow_up_lin_start_date_tex.setTag(2);
        follow_up_lin_start_date_tex.setOnClickListener(this);
        follow_up_lin_over_date_tex = follow_up_lin.findViewById(R.id.over_date_tex);
        follow_up_lin_over_date_tex.setTag(2);
        follow_up_lin_over_date_tex.setOnClickListener(this);
        follow_up_lin_left_tex.setText("跟进时间");

        newly_increased_lin_left_tex = newly_increased_lin.findViewById(R.id.left_tex);
        newly_increased_lin_start_date_tex = newly_increased_lin.findViewById(R.id.start_date_tex);
        newly_increased_lin_start_date_tex.setTag(3);
        newly_increased_lin_start_date_tex.setOnClickListener(this);
        newly_increased_lin_over_date_tex = newly_increased_lin.findViewById(R.id.over_date_tex);
        newly_increased_lin_over_date_tex.setTag(3);
        newly_increased_lin_over_date_tex.setOnClickListener(this);
        newly_increased_lin_left_tex.setText("到访时间");

        rade_lin_left_tex = rade_lin.findViewById(R.id.left_tex);
        rade_lin_start_date_tex = rade_lin.findViewById(R.id.start_date_tex);
        rade_lin_start_date_tex.setTag(4);
        rade_lin_start_date_tex.setOnClickListener(this);
        rade_lin_over_date_tex = rade_lin.findViewById(R.id.over_date_tex);
        rade_lin_over_date_tex.setTag(4);
        rade_lin_over_date_tex.setOnClickListener(this);
        rade_lin_left_tex.setText("交易时间");
    }


    private void setSX0(AutoWrapLineLayout autoWrapLineLayout) {
        autoWrapLineLayout.setFillMode(1);
        autoWrapLineLayout.setHorizontalGap(SizeUtils.dp2px(8));
        autoWrapLineLayout.setVerticalGap(SizeUtils.dp2px(8));
    }

    /**
     * Applies fill mode 1 with a 4dp horizontal and 8dp vertical gap between chips.
     */
    private void setSX(AutoWrapLineLayout autoWrapLineLayout) {
        autoWrapLineLayout.setFillMode(1);
        autoWrapLineLayout.setHorizontalGap(SizeUtils.dp2px(4));
        autoWrapLineLayout.setVerticalGap(SizeUtils.dp2px(8));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void setAutoLine(AutoWrapLineLayout autoWrapLineLayout, String text) {
        addItem(autoWrapLineLayout, text);
    }

    /**
     * Chooses how a chip is built from the container's tag: tag 1 (intention level) inflates
     * R.layout.auto_tex via addItem0, and any other tag builds a TextView in code. Anyone
     * rebuilding a row must call this for every entry in list order, because i is captured as that
     * entry's index.
     */
    private void setAutoLine(AutoWrapLineLayout autoWrapLineLayout, Tags message, int i) {

        if ((int) autoWrapLineLayout.getTag() == 1) {
            addItem0(autoWrapLineLayout, message, i);
        } else {
            addItem(autoWrapLineLayout, message, i);
        }
    }

    /**
     * Inflated chip whose selected state mirrors message.isTopLine; its click goes to pubChoose
     * with target 1 and exList.
     */
    private void addItem0(final AutoWrapLineLayout autoWrapLineLayout, Tags message, int i) {
        View view = View.inflate(mContext, R.layout.auto_tex, null);
        final TextView textView = (TextView) view.findViewById(R.id.auto_tex);
        textView.setText(message.key);
        if (message.isTopLine) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pubChoose(1, message, autoWrapLineLayout, i, textView, exList);

            }
        });
        autoWrapLineLayout.addView(view);
    }

    /**
     * Code-built chip that copies the container tag onto itself. The click handler reads that tag
     * and routes 1 to pubChoose with exList, 2 to the single-choice pubChoose0 with dfList, and 3
     * to pubChoose with geList. The view's selected state drives the background drawable and the
     * text color state list.
     */
    private void addItem(final AutoWrapLineLayout autoWrapLineLayout, final Tags message, final int i) {
        final TextView textView = new TextView(mContext);
        textView.setText(message.key);
        textView.setTextSize(12);
        textView.setTag(autoWrapLineLayout.getTag());
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_red_ash));
        if (message.isTopLine) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        textView.setTextColor(getResources().getColorStateList(R.color.pub_text_color));
        if ((int) autoWrapLineLayout.getTag() == 1) {
            if (i == exList.size() - 1) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setPadding(SizeUtils.dp2px(13), SizeUtils.dp2px(4), SizeUtils.dp2px(13), SizeUtils.dp2px(4));

        } else {
            textView.setPadding(SizeUtils.dp2px(11), SizeUtils.dp2px(4), SizeUtils.dp2px(11), SizeUtils.dp2px(4));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) view.getTag();
                switch (tag) {
                    case 1:
                        pubChoose(1, message, autoWrapLineLayout, i, textView, exList);
                        break;
                    case 2:
                        pubChoose0(message, autoWrapLineLayout, i, textView, dfList);
                        break;
                    case 3:
                        pubChoose(2, message, autoWrapLineLayout, i, textView, geList);
                        break;

                }

            }
        });
        autoWrapLineLayout.addView(textView);
    }

    /**
     * Single-choice handler for visit type. Tapping the selected chip clears visitType and
     * unselects it, and if nothing is left 不限 is reselected and the row redrawn. Tapping another
     * chip stores its value in visitType, makes it the only selected entry and redraws the row.
     * Example: tapping 已到访 sets visitType "5"; tapping it again sets visitType "" and 不限 comes
     * back.
     */
    private void pubChoose0(Tags message, AutoWrapLineLayout autoWrapLineLayout, int i, TextView textView, List<Tags> tags) {

        if (message.isTopLine) {
            visitType = "";
            textView.setSelected(!textView.isSelected());
            tags.get(i).isTopLine = textView.isSelected();
            if (message.key.equals("未到访")) {
                if (textView.isSelected()) {
                    isNotDF = true;
                } else {
                    isNotDF = false;
                }
            }
            //取消后如果都未选 默认开启不限
            int num0 = 0;
            for (int i1 = 0; i1 < tags.size(); i1++) {
                if (tags.get(i1).isTopLine) {
                    num0 = ++num0;
                }
            }
            if (num0 == 0) {
                tags.get(0).isTopLine = true;
                autoWrapLineLayout.removeAllViews();
                for (int i1 = 0; i1 < tags.size(); i1++) {
                    setAutoLine(autoWrapLineLayout, tags.get(i1), i1);
                }
            }

        } else {
            visitType = message.value;
            autoWrapLineLayout.removeAllViews();
            if (message.key.equals("未到访")) {
                isNotDF = true;
            } else {
                isNotDF = false;
            }
            for (int i1 = 0; i1 < tags.size(); i1++) {
                if (i1 == i) {
                    tags.get(i1).isTopLine = true;
                } else {
                    tags.get(i1).isTopLine = false;
                }
            }
            autoWrapLineLayout.removeAllViews();
            for (int i1 = 0; i1 < tags.size(); i1++) {
                setAutoLine(autoWrapLineLayout, tags.get(i1), i1);
            }

        }
        // While 未到访 is selected, the visit-time row is greyed out, its texts and
        // visitStartTime/visitEndTime are cleared, and onClick ignores its date taps until another
        // visit type is picked.
        if (isNotDF) {
            newly_increased_lin_left_tex.setTextColor(getResources().getColor(R.color.color_999999));
            newly_increased_lin_start_date_tex.setText("");
            newly_increased_lin_over_date_tex.setText("");
            visitStartTime = "";
            visitEndTime = "";
        } else {
            newly_increased_lin_left_tex.setTextColor(getResources().getColor(R.color.color_555555));
        }
        isNotEmpty();
        // Reports the tapped label through ZhuGeEventHelper under event id 0067.
        Map<String, String> args = new HashMap<>();
        args.put("到访类型", message.key);
        ZhuGeEventHelper.getInstance().sendEvent("0067", args);
    }

    /**
     * Multi-choice handler shared by intention level (target 1) and trade type (target 2). 不限, and
     * 未交易 on the trade row, are exclusive: tapping one while it is unselected clears every other
     * chip. Tapping any other chip, or one that is already selected, toggles it after first
     * dropping 不限 and 未交易. If that leaves nothing selected, 不限 is selected again. The row is then
     * redrawn from the flags and the target list refilled.
     */
    private void pubChoose(int target, Tags message, AutoWrapLineLayout autoWrapLineLayout, int i, TextView textView, List<Tags> tags) {
        // Example on the intention row with 不限 selected: tapping B (index 2) passes this test, and
        // the next test sees 不限 set, clears it and sets B to !false = true, so intentionLevels
        // becomes ["3"]. Tapping the selected 不限 also lands here: it is cleared and set to !true =
        // false, the count is 0, and 不限 is restored, so it stays selected.
        if ((!message.key.equals("未交易") && !message.key.equals("不限")) || message.isTopLine) {
            if (tags.get(0).isTopLine || (autoWrapLineLayout == upTypeAuto && tags.get(1).isTopLine)) {
                tags.get(0).isTopLine = false;
                if (autoWrapLineLayout == upTypeAuto) {
                    if (tags.get(1).isTopLine) {
                        tags.get(1).isTopLine = false;
                        isNotTrade = false;
                    }
                }
                tags.get(i).isTopLine = !textView.isSelected();
                autoWrapLineLayout.removeAllViews();
                //取消后如果都未选 默认开启不限
                int num1 = 0;
                for (int i1 = 0; i1 < tags.size(); i1++) {
                    if (tags.get(i1).isTopLine) {
                        num1 = ++num1;
                    }
                }
                if (num1 == 0) {
                    tags.get(0).isTopLine = true;
                }
                for (int i1 = 0; i1 < tags.size(); i1++) {
                    setAutoLine(autoWrapLineLayout, tags.get(i1), i1);
                }

            } else {
                // Plain toggle, used when neither 不限 nor, on the trade row, 未交易 is selected. The
                // view is flipped first and the entry's flag is copied from it, and if that
                // empties the row 不限 is selected again.
                textView.setSelected(!textView.isSelected());
                tags.get(i).isTopLine = textView.isSelected();
                if (message.key.equals("未交易")) {
                    if (textView.isSelected()) {
                        isNotTrade = true;
                    } else {
                        isNotTrade = false;
                    }
                }
                autoWrapLineLayout.removeAllViews();
                //取消后如果都未选 默认开启不限
                int num2 = 0;
                for (int i1 = 0; i1 < tags.size(); i1++) {
                    if (tags.get(i1).isTopLine) {
                        num2 = ++num2;
                    }
                }
                if (num2 == 0) {
                    tags.get(0).isTopLine = true;
                }
                for (int i1 = 0; i1 < tags.size(); i1++) {
                    setAutoLine(autoWrapLineLayout, tags.get(i1), i1);
                }
                //取消后如果都未选 默认开启不限
                int num3 = 0;
                for (int i1 = 0; i1 < tags.size(); i1++) {
                    if (tags.get(i1).isTopLine) {
                        num3 = ++num3;
                    }
                }
                if (num3 == 0) {
                    autoWrapLineLayout.removeAllViews();
                    tags.get(0).isTopLine = true;
                    for (int i1 = 0; i1 < tags.size(); i1++) {
                        setAutoLine(autoWrapLineLayout, tags.get(i1), i1);
                    }
                }
            }
        } else {
            // Exclusive pick. 未交易 becomes the only selected trade entry (index 1) and sets
            // isNotTrade. 不限 becomes the only selected entry (index 0) and, on the trade row,
            // clears isNotTrade.
            for (int i1 = 0; i1 < tags.size(); i1++) {
                if (message.key.equals("未交易")) {
                    if (i1 == 1) {
                        tags.get(i1).isTopLine = true;
                        isNotTrade = true;
                    } else {
                        tags.get(i1).isTopLine = false;
                    }
                } else {
                    if (autoWrapLineLayout == upTypeAuto) {
                        isNotTrade = false;
                    }
                    if (i1 == 0) {
                        tags.get(i1).isTopLine = true;
                    } else {
                        tags.get(i1).isTopLine = false;
                    }
                }
            }
            autoWrapLineLayout.removeAllViews();
            for (int i1 = 0; i1 < tags.size(); i1++) {
                setAutoLine(autoWrapLineLayout, tags.get(i1), i1);
            }
        }

        // target picks the list: 1 refills intentionLevels and 2 refills tradeTypes, from every
        // selected entry including 不限. A selected 不限 adds "" for intention level and "0" for trade
        // type.
        if (target == 1) {
            if (intentionLevels != null && intentionLevels.size() > 0) {
                intentionLevels.clear();
            }
            if (tags != null && tags.size() > 0) {
                for (Tags tag : tags) {
                    if (tag.isTopLine) {
                        intentionLevels.add(tag.value);
                    }
                }
            }
            // Reports the comma-joined intention values under event id 0066; trade values below go
            // out under 0068.
            Map<String, String> args = new HashMap<>();
            args.put("意向等级", StringUtils.pack(intentionLevels, ","));
            ZhuGeEventHelper.getInstance().sendEvent("0066", args);
        } else if (target == 2) {
            if (tradeTypes != null && tradeTypes.size() > 0) {
                tradeTypes.clear();
            }
            if (tags != null && tags.size() > 0) {
                for (Tags tag : tags) {
                    if (tag.isTopLine) {
                        tradeTypes.add(tag.value);
                    }
                }
            }
            Map<String, String> args = new HashMap<>();
            args.put("交易类型", StringUtils.pack(tradeTypes, ","));
            ZhuGeEventHelper.getInstance().sendEvent("0068", args);
        }
        // While 未交易 is selected, the trade-time row is greyed out and its texts and
        // tradeStartTime/tradeEndTime are cleared. This runs after every intention or trade tap,
        // so the row is cleared again each time.
        if (isNotTrade) {
            rade_lin_left_tex.setTextColor(getResources().getColor(R.color.color_999999));
            rade_lin_start_date_tex.setText("");
            rade_lin_over_date_tex.setText("");
            tradeStartTime = "";
            tradeEndTime = "";
        } else {
            rade_lin_left_tex.setTextColor(getResources().getColor(R.color.color_555555));
        }

        isNotEmpty();
    }

    private void addItem(AutoWrapLineLayout autoWrapLineLayout, String text) {
        final TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTag(autoWrapLineLayout);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_red_ash));
        textView.setTextColor(getResources().getColorStateList(R.color.pub_text_color));
        textView.setPadding(SizeUtils.dp2px(6), SizeUtils.dp2px(2),
                SizeUtils.dp2px(6), SizeUtils.dp2px(2));
        textView.setOnClickListener(view -> {
            Toast.makeText(getContext(), textView.getText(), Toast.LENGTH_SHORT).show();
            textView.setSelected(!textView.isSelected());
        });
        autoWrapLineLayout.addView(textView);
    }

    /**
     * Reset returns every row to 不限 and clears all date texts and both not-flags; getParmesMap(1)
     * then empties the value lists and time strings. The isNotEmpty that follows finds an empty
     * map, so confirm ends up disabled. Confirm opens ScreeningResultsFrg only while isok is true.
     */
    @OnClick({R.id.reset_tex, R.id.confirm_tex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_tex:
                //来源途径重置
                zstj(results);
                // The popup lists only have their flags reset by zstj; their views are rebuilt
                // from these flags the next time the popup opens.
                source_approach_lin_right_tex.setText("");
                //认知途径重置
                zstj(results2);
                cognitive_approach_lin_right_tex.setText("");
                //意向重置
                zstype(exList, intentionLevelAuto);
                //到访类型重置
                zstype(dfList, visitingClassAuto);
                //交易类型重置
                zstype(geList, upTypeAuto);
                //时间重置
                visiting_lin_start_date_tex.setText("");
                follow_up_lin_start_date_tex.setText("");
                newly_increased_lin_start_date_tex.setText("");
                rade_lin_start_date_tex.setText("");
                visiting_lin_over_date_tex.setText("");
                follow_up_lin_over_date_tex.setText("");
                newly_increased_lin_over_date_tex.setText("");
                rade_lin_over_date_tex.setText("");
                isNotDF = false;
                isNotTrade = false;
                newly_increased_lin_left_tex.setTextColor(getResources().getColor(R.color.color_555555));
                rade_lin_left_tex.setTextColor(getResources().getColor(R.color.color_555555));
                // Mode 1 wipes the stored values. zstype above only redraws the chips and does not
                // refill intentionLevels or tradeTypes, so both end up empty rather than holding
                // the 不限 value.
                getParmesMap(1);
                isNotEmpty();
                Log.e(TAG, GsonUtils.toJson(map));
                Toast.makeText(getActivity(), "重置成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.confirm_tex:
                if (isok) {
                    FragmentSingleAct.launchAct(getContext(), ScreeningResultsFrg.class, buildBundle());
                }
                break;
        }
    }

    /**
     * Packs the map from the last isNotEmpty call as JSON under "map"; Gson writes the lists as
     * JSON arrays and the times as strings.
     */
    public Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("map", GsonUtils.toJson(map));
        return bundle;
    }

    /**
     * Selects only index 0 (不限) in a popup list and touches no view.
     */
    private void zstj(List<Tags> date0) {
        for (int i = 0; i < date0.size(); i++) {
            if (i == 0) {
                date0.get(i).isTopLine = true;
            } else {
                date0.get(i).isTopLine = false;
            }
        }
    }

    /**
     * Selects only 不限 in a chip list and redraws the row. It does not update the value lists, so
     * the caller has to clear those itself.
     */
    private void zstype(List<Tags> date0, AutoWrapLineLayout autoWrapLineLayout) {
        for (int i = 0; i < date0.size(); i++) {
            if (i == 0) {
                date0.get(i).isTopLine = true;
            } else {
                date0.get(i).isTopLine = false;
            }
        }
        autoWrapLineLayout.removeAllViews();
        for (int i = 0; i < date0.size(); i++) {
            setAutoLine(autoWrapLineLayout, date0.get(i), i);
        }

    }

    /**
     * Returns the trimmed text of a date field, so a blank field yields "" and setDatePop treats
     * it as unset.
     */
    private String getStr(TextView satr_over_date_tex) {
        return TextUtils.isEmpty(satr_over_date_tex.getText().toString().trim()) ? "" : satr_over_date_tex.getText().toString().trim();
    }

    /**
     * Handles the row TextViews registered in iniv. Because those views share ids across rows, the
     * id picks the kind of control and the tag picks the row. Date taps set isfront and timeIndex
     * before opening the dialog, and the visit and trade rows are skipped while isNotDF or
     * isNotTrade is set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_tex:
                index = (int) v.getTag();
                switch (index) {
                    case 1:
                        index0 = 1;
                        //弹出来源途径
                        showPopupWindow(results, currentKey, index);
                        break;
                    case 2:
                        index0 = 2;
                        //弹出认知途径
                        showPopupWindow(results2, currentKey2, index);
                        break;
                }
                break;
            case R.id.start_date_tex: {
                int tag = (int) v.getTag();
                switch (tag) {
                    case 1:
                        isfront = true;
                        //新增开始时间
                        timeIndex = 1;
                        // timeIndex 1–4 mark start dates and 5–8 the matching end dates of the
                        // same rows; the dialog callback reads it at pick time to choose which
                        // field and string to fill. The opposite end's text is passed as
                        // mincurrTime.
                        setDatePop(visiting_lin_start_date_tex, "新增开始时间", false, getStr(visiting_lin_over_date_tex), 1);
                        break;
                    case 2:
                        isfront = true;
                        //跟进开始时间
                        timeIndex = 2;
                        setDatePop(follow_up_lin_start_date_tex, "跟进开始时间", false, getStr(follow_up_lin_over_date_tex), 1);
                        break;
                    case 3:
                        isfront = true;
                        if (!isNotDF) {
                            //到访开始时间
                            timeIndex = 3;
                            setDatePop(newly_increased_lin_start_date_tex, "到访开始时间", false, getStr(newly_increased_lin_over_date_tex), 1);
                        }
                        break;
                    case 4:
                        isfront = true;
                        if (!isNotTrade) {
                            //交易开始时间
                            timeIndex = 4;
                            setDatePop(rade_lin_start_date_tex, "交易开始时间", false, getStr(rade_lin_over_date_tex), 1);
                        }

                        break;
                }
                break;
            }
            case R.id.over_date_tex: {
                int tag = (int) v.getTag();
                switch (tag) {
                    case 1:
                        isfront = false;
                        //新增结束时间
                        timeIndex = 5;
                        setDatePop(visiting_lin_over_date_tex, "新增结束时间", false, getStr(visiting_lin_start_date_tex), 2);
                        break;
                    case 2:
                        isfront = false;
                        //跟进结束时间
                        timeIndex = 6;
                        setDatePop(follow_up_lin_over_date_tex, "跟进结束时间", false, getStr(follow_up_lin_start_date_tex), 2);
                        break;
                    case 3:
                        isfront = false;
                        if (!isNotDF) {
                            //到访结束时间
                            timeIndex = 7;
                            setDatePop(newly_increased_lin_over_date_tex, "到访结束时间", false, getStr(newly_increased_lin_start_date_tex), 2);
                        }

                        break;
                    case 4:
                        isfront = false;
                        if (!isNotTrade) {
                            //交易结束时间
                            timeIndex = 8;
                            setDatePop(rade_lin_over_date_tex, "交易结束时间", false, getStr(rade_lin_start_date_tex), 2);
                        }

                        break;
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Receives the popup's selection as event code 1. Index 0 (不限) is skipped; the keys of the
     * other selected entries are joined with 、 for display and their values collected. Example:
     * [不限, P selected with value p, Q selected with value q] shows "P、Q" and stores [p, q]. index0
     * then decides whether the source or the cognitive row receives the result.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event == null) return;
        if (event.code == 1) {
            // The cast is unchecked, so a code-1 event must carry a List<Tags> as its data.
            List<Tags> res = (List<Tags>) event.data;
            StringBuffer buffer = new StringBuffer();
            List<String> list = new ArrayList<>();
            // A list holding only 不限, or with nothing selected, gives an empty label and no
            // values, which leaves that row out of the filter map.
            if (res.size() > 0) {
                for (int i = 1; i < res.size(); i++) {
                    if (res.get(i).isTopLine) {
                        if (!TextUtils.isEmpty(String.valueOf(buffer))) {
                            buffer.append("、" + res.get(i).key);
                        } else {
                            buffer.append(res.get(i).key);
                        }
                        list.add(res.get(i).value);
                    }
                }
            }
            // The option list is replaced by the returned one, so the next popup opens with the
            // same selections.
            if (index0 == 1) {
                if (results.size() > 0) {
                    results.clear();
                }
                if (sourceChannels != null && sourceChannels.size() > 0) {
                    sourceChannels.clear();
                }
                if (list != null && list.size() > 0) {
                    sourceChannels.addAll(list);
                }
                results.addAll(res);
                source_approach_lin_right_tex.setText(String.valueOf(buffer));
                Map<String, String> args = new HashMap<>();
                args.put("来源途径", String.valueOf(buffer));
                ZhuGeEventHelper.getInstance().sendEvent("0064", args);
            } else {
                if (results2.size() > 0) {
                    results2.clear();
                }
                if (cognitiveChannels != null && cognitiveChannels.size() > 0) {
                    cognitiveChannels.clear();
                }
                if (list != null && list.size() > 0) {
                    cognitiveChannels.addAll(list);
                }
                results2.addAll(res);
                cognitive_approach_lin_right_tex.setText(String.valueOf(buffer));
                Map<String, String> args = new HashMap<>();
                args.put("认知途径", String.valueOf(buffer));
                ZhuGeEventHelper.getInstance().sendEvent("0065", args);
            }

            isNotEmpty();
        }
    }

    /**
     * Which of the eight date fields the open dialog fills; onClick sets it before calling
     * setDatePop.
     */
    private int timeIndex;

    /**
     * reopened is false on the first open and true only when the picker returned an empty value
     * and the dialog is reopened. On first open the dialog starts from the field's own text if it
     * has any, else, for a start date, from the matching end date. state is 1 for a start date and
     * 2 for an end date; mincurrTime is always the opposite end of the same row.
     */
    private void setDatePop(TextView date_type, String name, boolean reopened, String mincurrTime, int state) {
        // On reopen, a start-date dialog is seeded with the end date when one is set; an end-date
        // dialog starts from "".
        if (reopened) {
            if (isfront) {
                if (!TextUtils.isEmpty(mincurrTime)) {
                    dialog = new PubDateWheelAfterDialog(getContext(), true, mincurrTime, name, state, mincurrTime);
                } else {
                    dialog = new PubDateWheelAfterDialog(getContext(), true, "", name, state, mincurrTime);
                }
            } else {
                dialog = new PubDateWheelAfterDialog(getContext(), true, "", name, state, mincurrTime);
            }

        } else {
            if (!TextUtils.isEmpty(date_type.getText())) {
                dialog = new PubDateWheelAfterDialog(getContext(), true, String.valueOf(date_type.getText()), name, state, mincurrTime);
            } else {
                // An empty start-date field falls back to its end date, which may itself be "",
                // while an empty end-date field opens with an empty initial value.
                if (isfront) {
                    dialog = new PubDateWheelAfterDialog(getContext(), true, mincurrTime, name, state, mincurrTime);
                } else {
                    dialog = new PubDateWheelAfterDialog(getContext(), true, "", name, state, mincurrTime);
                }
            }
        }

        dialog.setOnDateSelectListener(new PubDateWheelAfterDialog.OnDateSelectListener() {

            @Override
            public void onDateSelect(String pickerValue) {

                // An empty pick closes the dialog and reopens it with reopened true, which ignores
                // the field's current text.
                if (TextUtils.isEmpty(pickerValue)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    setDatePop(date_type, name, true, mincurrTime, state);
                } else {
                    // pickerValue is parsed as epoch milliseconds and formatted in the device's
                    // default time zone. Start times get 00:00:00 and end times 23:59:59, so a
                    // range covers whole days, while the field itself shows only yyyy-MM-dd.
                    TextView tex = null;
                    long date = Long.valueOf(pickerValue);
                    switch (timeIndex) {
                        case 1:
                            //新增开始时间
                            addStartTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 00:00:00";
                            tex = visiting_lin_start_date_tex;
                            break;
                        case 2:
                            //跟进开始时间
                            followStartTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 00:00:00";
                            tex = follow_up_lin_start_date_tex;
                            break;
                        case 3:
                            //到访开始时间
                            visitStartTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 00:00:00";
                            tex = newly_increased_lin_start_date_tex;
                            break;
                        case 4:
                            //交易开始时间
                            tradeStartTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 00:00:00";
                            tex = rade_lin_start_date_tex;
                            break;
                        case 5:
                            //新增结束时间
                            addEndTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 23:59:59";
                            tex = visiting_lin_over_date_tex;
                            break;
                        case 6:
                            //跟进结束时间
                            followEndTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 23:59:59";
                            tex = follow_up_lin_over_date_tex;
                            break;
                        case 7:
                            //到访结束时间
                            visitEndTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 23:59:59";
                            tex = newly_increased_lin_over_date_tex;
                            break;
                        case 8:
                            //交易结束时间
                            tradeEndTime = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(date)) + " 23:59:59";
                            tex = rade_lin_over_date_tex;
                            break;
                    }
                    // onClick sets timeIndex to one of 1–8 before each setDatePop call, so one
                    // case above matches and tex is set.
                    tex.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(date)));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    // Re-evaluates confirm now that a time string has been stored.
                    isNotEmpty();
                }
            }
        });
        dialog.show();

    }

    /**
     * Rebuilds map with getParmesMap(0) and enables confirm when the map has any entry, except
     * when its only entry is tradeTypes ["0"], the trade row's selected 不限. Example: trade 不限
     * alone yields {tradeTypes: ["0"]} and confirm stays grey; also picking intention B adds
     * intentionLevels ["3"] and enables it.
     */
    private void isNotEmpty() {
        Map<String, Object> mapSet = getParmesMap(0);
        if (mapSet != null && mapSet.size() > 0) {
            if (mapSet.size() == 1 && mapSet.containsKey("tradeTypes") && ((List<String>) mapSet.get("tradeTypes")) != null
                    && ((List<String>) mapSet.get("tradeTypes")).size() == 1 && TextUtils.equals(((List<String>) mapSet.get("tradeTypes")).get(0), "0")) {
                confirmTex.setBackground(getResources().getDrawable(R.drawable.bg_action));
                confirmTex.setTextColor(getResources().getColor(R.color.color_999999));
                isok = false;
            } else {
                confirmTex.setBackground(getResources().getDrawable(R.drawable.bg_share_sel));
                confirmTex.setTextColor(getResources().getColor(R.color.white_color));
                isok = true;
            }
        } else {
            confirmTex.setBackground(getResources().getDrawable(R.drawable.bg_action));
            confirmTex.setTextColor(getResources().getColor(R.color.color_999999));
            isok = false;
        }
    }

    /**
     * Mode 0 builds a fresh map from the current values. Mode 1 keeps the existing map, first
     * blanks visitType and the eight time strings, then lets addList clear the value lists and
     * drop their keys. The keys repeat the field names and are the ones buildBundle serializes.
     */
    private Map<String, Object> getParmesMap(int mode) {
        if (mode != 1)
            map = new HashMap<>();
        else {
            visitType = "";
            addEndTime = "";
            addStartTime = "";
            followEndTime = "";
            followStartTime = "";
            tradeEndTime = "";
            tradeStartTime = "";
            visitEndTime = "";
            visitStartTime = "";
        }
        addList(map, sourceChannels, "", mode, "sourceChannels");
        addList(map, cognitiveChannels, "", mode, "cognitiveChannels");
        addList(map, intentionLevels, "", mode, "intentionLevels");
        addList(map, null, visitType, mode, "visitType");
        addList(map, tradeTypes, "", mode, "tradeTypes");
        addList(map, null, addEndTime, mode, "addEndTime");
        addList(map, null, addStartTime, mode, "addStartTime");
        addList(map, null, followEndTime, mode, "followEndTime");
        addList(map, null, followStartTime, mode, "followStartTime");
        addList(map, null, tradeEndTime, mode, "tradeEndTime");
        addList(map, null, tradeStartTime, mode, "tradeStartTime");
        addList(map, null, visitEndTime, mode, "visitEndTime");
        addList(map, null, visitStartTime, mode, "visitStartTime");
        return map;
    }

    /**
     * Handles one key, given either as a list (values) or as a string (value). In mode 0, a
     * non-empty list is stored unless it is exactly [""], a selected 不限 whose value is ""; a
     * non-empty string is stored; null or empty input adds nothing. In mode 1 the list is cleared
     * and its key removed. The map holds the field's own list object, so later changes to that
     * list show through the map until it is rebuilt.
     */
    private void addList(Map<String, Object> filterMap, List<String> values, String value, int mode, String key) {
        if (values != null && values.size() > 0) {
            if (mode == 1) {
                values.clear();
                if (filterMap.containsKey(key)) {
                    filterMap.remove(key);
                }
            } else {
                if (values.size() == 1 && TextUtils.equals(values.get(0), "")) {
                } else {
                    filterMap.put(key, values);
                }
            }
        }
        if (!TextUtils.isEmpty(value)) {
            if (mode == 1) {
                if (filterMap.containsKey(key)) {
                    filterMap.remove(key);
                }
            } else {
                filterMap.put(key, value);
            }
        }
    }


}
