/*
 * Shows tags in a three-column grid where each tap toggles a tag's isTopLine flag, under a title
 * that shows one of two labels depending on index. Hosts fill it through initView(List, String),
 * which refills StateList. StateList is the same list the adapter was built on and the list that
 * confirm posts as event data. Tag 0 clears all the others when it is switched on. The title bar's
 * visibility is decided once, at construction, from isHoveTitle.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.Tags;
import com.lorrilio.view.adapter.TestSelerStateAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.recycleview.OnItemClickListener;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.List;

/**
 *普通过滤条件选择
 */
@NBSInstrumented
public class GirdThreePopupView extends LinearLayout
        implements AdapterView.OnItemClickListener,
         View.OnTouchListener, OnItemClickListener {
    private TextView confirm_tex;
    private TextView reset_tex;
    private View content_layout;
    private RecyclerView list_lv;
    private TestSelerStateAdapter mAdapter;
    private String oldValue;
    private List<String> list = new ArrayList<>();
    /**
     * Starts at 1, so initView always shows the first title label; setIndex switches to the second
     * label for any value other than 1.
     */
    private int index = 1;
    /**
     * Read only in initView to show or hide title_lin. It therefore takes effect only through the
     * (Context, boolean) constructor, which sets it before initView runs; the other constructors
     * leave it false and the title bar hidden.
     */
    private boolean isHoveTitle;

    private OnPopupShowListener onPopupShowListener;
    private TextView title_tex;


    public void setIndex(int index) {
        this.index = index;

        if (index==1){
            title_tex.setText("来源途径");
        }else {
            title_tex.setText("认知途径");
        }
    }

    public boolean isHoveTitle() {
        return isHoveTitle;
    }

    public void setHoveTitle(boolean hoveTitle) {
        isHoveTitle = hoveTitle;
    }

    public interface OnPopupShowListener {
        /**
         * 点击2级目录监听
         *
         * @param result
         */
        void OnItemClick(ConditionsResult result);

        /**
         * 点击空白区域监听
         */
        void onFrameClick();
    }

    public GirdThreePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GirdThreePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GirdThreePopupView(Context context, boolean isHoveTitle) {
        super(context);
        this.isHoveTitle=isHoveTitle;
        initView(context);
    }

    public GirdThreePopupView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, R.layout.gird_three_pop, this);
        content_layout = findViewById(R.id.content_layout);
        list_lv = (RecyclerView) findViewById(R.id.list_lv);
        confirm_tex = (TextView) findViewById(R.id.confirm_tex);
        reset_tex = (TextView) findViewById(R.id.reset_tex);
        title_tex = (TextView) findViewById(R.id.title_tex);

        if (index==1){
            title_tex.setText("来源途径");
        }else {
            title_tex.setText("认知途径");
        }

        reset_tex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.setName("");
                mAdapter.notifyDataSetChanged();
            }
        });
        // Posts an event with code 1 whose data is StateList itself, so receivers get the live
        // Tags with their toggled isTopLine flags, then calls onFrameClick so the host can close
        // the popup.
        confirm_tex.setOnClickListener(arg0 -> {

            Event<Object> event = new Event<>();
            event.code = 1;
            event.data = StateList;
            EventBusUtil.sendEvent(event);
            if (onPopupShowListener != null) onPopupShowListener.onFrameClick();

        });

        GridLayoutManager layoutManager =
                new GridLayoutManager(getContext(), 3);
        list_lv.setLayoutManager(layoutManager);

        if (isHoveTitle){
            ((FrameLayout)findViewById(R.id.title_lin)).setVisibility(View.VISIBLE);
        }else {
            ((FrameLayout)findViewById(R.id.title_lin)).setVisibility(View.GONE);
        }
        // StateList is declared further down, but its initializer runs before any constructor
        // body, so the list is non-null when the adapter is built.
        mAdapter = new TestSelerStateAdapter(getContext(),R.layout.text_layout ,StateList);

        list_lv.setAdapter(mAdapter);



        mAdapter.setOnItemClickListener(this);
    }




    private List<Tags>StateList=new ArrayList<>();
    /**
     * Refills StateList in place instead of assigning a new list, which keeps the instance the
     * adapter was given and that confirm sends; a null other makes addAll throw
     * NullPointerException.
     */
    public void initView(List<Tags> other, String oldName ) {
        if(StateList!=null&&StateList.size()>0){
            StateList.clear();
        }
        StateList.addAll(other);
        mAdapter.notifyDataSetChanged();


    }
    public StringBuffer buf = new StringBuffer();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example with four tags where tags 2 and 3 are on: tapping tag 0 switches it on, the loop
        // switches tags 1 to 3 off and the whole grid redraws. Tapping tag 2 instead only flips it
        // off and redraws that one cell, leaving tag 0 as it was.
        Tags typeList = StateList.get(position);
        typeList.isTopLine = !typeList.isTopLine;
        if (position==0){

            // selecting the first item clears all the others
            if (StateList.get(position).isTopLine){
                for (int i=1;i<StateList.size();i++){
                    StateList.get(i).isTopLine=false;
                }
                mAdapter.notifyDataSetChanged();
            }
        }else {
            mAdapter.notifyItemChanged(position);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (onPopupShowListener != null) onPopupShowListener.onFrameClick();
        }

        // Returns false so the touch is not consumed and the rest of the event handling goes on
        // after the listener is told.
        return false;
    }


    public void setOnPopupShowListener(OnPopupShowListener onPopupShowListener) {
        this.onPopupShowListener = onPopupShowListener;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object bean, int position) {
        Log.e("子bbb", "aaaaaa");
    }
}
