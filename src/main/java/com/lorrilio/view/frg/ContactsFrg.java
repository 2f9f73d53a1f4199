/*
 * Shows a selectable list of either the device's phone contacts (type "1") or the current
 * project's customers fetched from the server (type "2"), chosen by the argument that buildBundle
 * stores. initView wires the views and starts the first load, and onHeaderRefresh reloads from the
 * same source; both paths hand the rows to ContactsAdapter and show or hide an empty-state header.
 * Taps flip each ContactsInfo.isSelect flag, and refreshViewCount recounts the flags to update the
 * label and enable the confirm button. Confirming collects the selected names and digit-only
 * phones, then either opens ImportContactsFrg with them as JSON or writes them into the device
 * address book in the background.
 */
package com.lorrilio.view.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.AsyncDialog;
import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.Contacts;
import com.lorrilio.bean.ContactsInfo;
import com.lorrilio.bean.CustomerTel;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ContactsAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.SearchContactAct;
import com.lorrilio.view.act.SearchDCContactAct;
import com.lorrilio.view.adapter.ContactsAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.CustomerCollectionDialog;
import com.lorrilio.view.utils.ContactUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录列表
 */
public class ContactsFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * 是通讯录还是客户
     */
    private String type;
    private ListView list;
    private TextView selectTv;
    private TextView okTv;
    private View noContentParentView,searchView;
    private View noContentView;
    private TextView noContentTV;
    private PullToRefreshView pullToRefreshView;

    private ContactsAdapter mAdapter;
    private View lineView;
    private View lineViewOne;

    private ContactsAct parent;
    /**
     * 状态,1==通讯录，2==客户
     */
    private int state;

    /**
     * Packs the list kind under the key "type", which initView reads back; pass "1" for device
     * contacts or "2" for customers.
     */
    public static Bundle buildBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_contacts;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments no view is bound and nothing loads, so this fragment has to be created
        // with the bundle from buildBundle.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            list = (ListView) findViewById(R.id.list_lv);
            list.setOnItemClickListener(this);
            selectTv = (TextView) findViewById(R.id.select_tv);
            okTv = (TextView) findViewById(R.id.ok_tv);
            okTv.setOnClickListener(this);
            // The confirm button starts disabled with the faded color because nothing is selected
            // yet; refreshViewCount later switches both together.
            okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
            okTv.setEnabled(false);
            lineView = findViewById(R.id.line);
            lineViewOne = findViewById(R.id.line_one);
            searchView = findViewById(R.id.search_layout);
            searchView.setOnClickListener(this);
            pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
            pullToRefreshView.setOnHeaderRefreshListener(this);
            // Only pull-down refresh is used; the footer is turned off because each source is
            // loaded in full with no paging.
            pullToRefreshView.setRefreshFooterState(false);

            // Runs before setAdapter so the empty-state view is already the list's first header;
            // every row position the list reports is therefore one higher than the adapter index.
            initNoContentView();
            mAdapter = new ContactsAdapter(mContext);
            list.setAdapter(mAdapter);
            //通讯录
            if (type.equals("1")) {
                // state mirrors type for the search button; the first load passes true to show a
                // progress dialog, whereas pull-to-refresh reloads quietly.
                state = 1;
                lineViewOne.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                // Selection labels are HTML-formatted string resources filled with the selected
                // count, so they go through Html.fromHtml; the count is 0 here because nothing is
                // chosen yet.
                selectTv.setText(Html.fromHtml(getString(R.string.contact_select_count, 0)));
                okTv.setText(mContext.getResources().getString(R.string.import_ok));
                new GetContactsTask(mContext,true).execute();
            } else if (type.equals("2")) {
                state = 2;
                lineViewOne.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                selectTv.setText(Html.fromHtml(getString(R.string.customer_select_count, 0)));
                okTv.setText(mContext.getResources().getString(R.string.export_ok));
                requestData(true);

            }
        }
    }

    private void initNoContentView() {
        // The placeholder is wrapped in an inflated parent and stays hidden until a load finds no
        // rows; it is toggled with GONE and VISIBLE rather than removed from the list.
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        list.addHeaderView(noContentParentView);
        if ("1".equals(type)) {
            noContentTV.setText("暂无联系人");
        } else {
            noContentTV.setText("暂无客户");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Any type other than "1" refreshes from the server.
        if (type.equals("1")) {
            new GetContactsTask(mContext,false).execute();
        } else {
            requestData(false);
        }
    }


    /**
     * 请求获取客户联系方式
     */
    private void requestData(boolean isShowDialog) {
        HashMap<String, String> update = new HashMap<>();
        // The server returns the customers of the current project, identified by the app-wide
        // pro_code.
        String pro_code = App.getInstance().getProCode();
        update.put("pro_code", pro_code);
        NetDataTask netTask = new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(
                NetConst.URL_TARGET.GET_USER_TEL, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception exception) {
                // The refresh header is closed first, on every outcome, and stamped with the
                // current hour and minute.
                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
                if (exception != null) {
                    ExceptionHandler.toastException(mContext, exception);
                } else {
                    ArrayList<ContactsInfo> contacts = new ArrayList<ContactsInfo>();
                    // A failed response head clears the list and shows the server message along
                    // with the empty-state view.
                    if (netData.headInfo.isFailed()) {
                        mAdapter.setList(contacts);
                        mAdapter.notifyDataSetChanged();
                        //no data
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        // On success the payload has already been parsed into a CustomerTel whose
                        // info list holds the rows.
                        CustomerTel tel = (CustomerTel) netData.getExtraObject();
                        if (OtherUtils.isListEmpty(tel.info)) {
                            mAdapter.setList(contacts);
                            mAdapter.notifyDataSetChanged();
                            //no data
                            noContentView.setVisibility(View.VISIBLE);
                        } else {
                            noContentView.setVisibility(View.GONE);
                            mAdapter.setList(tel.info);
                            // The adapter is set on the list again before notifying; the rows
                            // shown are exactly tel.info.
                            list.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        netTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the empty-state header, so it is ignored and the other positions are
        // shifted down by one; for example, tapping the third data row (position 3, with the
        // header at 0) toggles adapter item 2.
        if (position >= 1) {
            position = position - 1;
            ContactsInfo info = mAdapter.getItem(position);
            info.isSelect = !info.isSelect;
            mAdapter.notifyDataSetChanged();
            refreshViewCount();
        }
    }

    /**
     * Marks every loaded row selected or unselected at once, then reuses refreshViewCount to
     * update the label and button.
     */
    public void refreshViewCount(boolean isSelect) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ContactsInfo info = mAdapter.getItem(i);
            info.isSelect = isSelect;
        }
        mAdapter.notifyDataSetChanged();
        refreshViewCount();
    }

    public void refreshViewCount() {
        // Recounts from the adapter each time instead of keeping a running total, so the figure
        // matches the rows after reloads or bulk changes; for example, 3 ticked rows give count 3
        // and enable the confirm button.
        int count = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ContactsInfo info = mAdapter.getItem(i);
            if (info.isSelect) {
                count++;
            }
        }
        if (type.equals("1")) {
            selectTv.setText(Html.fromHtml(getString(R.string.contact_select_count, count)));
        } else {
            selectTv.setText(Html.fromHtml(getString(R.string.customer_select_count, count)));
        }

        // The button's enabled state and its solid versus faded red always change together.
        if (count > 0) {
            okTv.setEnabled(true);
            okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012));
        } else {
            okTv.setEnabled(false);
            okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_tv) {
            // A Contacts object is built for each row, but only selected rows with a valid name
            // are added.
            ArrayList<Contacts> contacts = new ArrayList<Contacts>();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                ContactsInfo cInfo = mAdapter.getItem(i);
                Contacts c = new Contacts();
                if (cInfo.isSelect) {
                    c.name = cInfo.name;
                    //姓名中不能有特殊字符
                    if(isLetterDigitOrChinese(c.name)) {
                        // Every non-digit is stripped from the phone; for example, "(010)
                        // 1234-5678" becomes "01012345678".
                        c.phone = cInfo.phone.replaceAll("\\D","");
                        contacts.add(c);
                    }else {
                        ExceptionHandler.toastException(mContext, "姓名中含有非法字符");
                        return;
                    }
                }
            }
            // The list is empty here only when nothing was selected, since a bad name returns
            // earlier.
            if (OtherUtils.isListEmpty(contacts)) {
                ExceptionHandler.toastException(mContext, "请选择联系人");
            } else {
                //如果是联系人则,直接跳转到导入联系人页面
                if (type.equals("1")) {
                    // Device contacts are passed to the import screen as the Gson JSON form of the
                    // Contacts list.
                    String json = new Gson().toJson(contacts);
                    FragmentSingleAct.LaunchAct(mContext, ImportContactsFrg.class, ImportContactsFrg.buildBundle(json));
                } else {
                    // Customers are instead written into the phone's address book by a background
                    // task.
                    new SaveToContactsTask(mContext, contacts).execute();
                }
            }
        } else if (R.id.search_layout == id) {
            // Uses state, not type, to pick the search screen; with any other type neither screen
            // opens.
            if (state == 1) {
                Intent intent = new Intent(mContext, SearchContactAct.class);
                startActivity(intent);
            } else if (state == 2) {
                Intent intent = new Intent(mContext, SearchDCContactAct.class);
                startActivity(intent);
            }
        }
        // The base handler runs for every click except the invalid-name path above, which returns
        // first.
        super.onClick(v);
    }

    /**
     * 判断是否是英文 数字 和中文
     */
    public boolean isLetterDigitOrChinese(String str) {
        // Anchored and using +, so the whole string must match and an empty name is rejected; a
        // space or punctuation, as in "Li Ming", makes it fail.
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }
    /**
     * 读取联系人任务
     */
    private class GetContactsTask extends AsyncDialog<Void, Void, ArrayList<ContactsInfo>> {

        public GetContactsTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        @Override
        protected ArrayList<ContactsInfo> onTaskLoading(Void... params) {
            // Any error while reading the device contacts is only logged, and the empty list is
            // returned, which the UI treats as no contacts.
            ArrayList<ContactsInfo> infos = new ArrayList<ContactsInfo>();
            try {
                infos = ContactUtil.getContacts(ContactsFrg.this.mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return infos;
        }

        @Override
        protected void onTaskCompleted(ArrayList<ContactsInfo> result) {
            // Mirrors the network callback: closes the refresh header, then shows either the rows
            // or the empty-state view.
            pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
            if (OtherUtils.isListEmpty(result)) {
                noContentView.setVisibility(View.VISIBLE);
            } else {
                noContentView.setVisibility(View.GONE);
                mAdapter.setList(result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * 将选中的客户保存到通讯录任务
     */
    private class SaveToContactsTask extends AsyncDialog<Void, Void, Void> {
        ArrayList<Contacts> contacts;
        public SaveToContactsTask(Context context, ArrayList<Contacts> contacts){
            super(context);
            this.contacts = contacts;

        }
        @Override
        protected Void onTaskLoading(Void... params) {
            try {
                // Adds the contacts one by one; an exception stops the remaining adds and is only
                // logged.
                int size = OtherUtils.listSize(contacts);
                for (int i = 0; i < size; i++) {
                    Contacts c = contacts.get(i);
                    ContactUtil.addContacts(ContactsFrg.this.mContext, c.name, c.phone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onTaskCompleted(Void result) {
            // The confirmation dialog is shown after the background work returns, whether or not
            // every contact was added.
            new CustomerCollectionDialog("导出客户","客户联系方式已保存")
                    .show(ContactsFrg.this.getFragmentManager(), ContactsFrg.class.getName());
        }
    }
}
