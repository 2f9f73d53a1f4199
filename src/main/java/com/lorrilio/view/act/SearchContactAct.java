/*
 * Lets the user search the device contacts by name or phone and pick several to import.
 * GetContactsTask loads all contacts into infos in the background. Each text change filters infos
 * into a new list for the adapter, and item taps toggle isSelect on the shared ContactsInfo
 * objects. refreshViewCount recounts the displayed selections to update the counter and enable the
 * confirm button. The confirm button serializes the selected contacts to JSON and opens
 * ImportContactsFrg with it. A header for the empty case sits above the rows, so list positions
 * are one higher than adapter positions.
 */
package com.lorrilio.view.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.AsyncDialog;
import com.lorrilio.bean.Contacts;
import com.lorrilio.bean.ContactsInfo;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.ContactsAdapter;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.ImportContactsFrg;
import com.lorrilio.view.utils.ContactUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.framework.widget.PullToRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchContactAct extends BaseFragAct implements AdapterView.OnItemClickListener, TextWatcher {

    private ContactsAdapter mAdapter;

    private ListView list;
    private EditText search_key_et;
    private TextView selectTv, okTv, cancleTv;
    private View noContentParentView;
    private View noContentView;
    private TextView noContentTV;
    private PullToRefreshView pullToRefreshView;

    private String prameter;
    /**
     * Full contact list; each search filters from here, not from the previous result.
     */
    private ArrayList<ContactsInfo> infos = new ArrayList<ContactsInfo>();

    @Override
    protected int contentView() {
        return R.layout.frg_search_contact_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        list = (ListView) findViewById(R.id.list_lv);
        list.setOnItemClickListener(this);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefreshView.setRefreshFooterState(false);
        pullToRefreshView.setRefreshHeaderState(false);
        cancleTv = (TextView) findViewById(R.id.cancel_tv);
        cancleTv.setOnClickListener(this);

        selectTv = (TextView) findViewById(R.id.select_tv);
        okTv = (TextView) findViewById(R.id.ok_tv);
        okTv.setOnClickListener(this);
        // The confirm button starts disabled and faded; refreshViewCount switches it on once a
        // displayed contact is selected.
        okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
        okTv.setEnabled(false);
        search_key_et = (EditText) findViewById(R.id.search_key_et);
        search_key_et.addTextChangedListener(this);
        search_key_et.setOnEditorActionListener(listener);
        initNoContentView();
        // 创建Adapter
        mAdapter = new ContactsAdapter(mContext);
        list.setAdapter(mAdapter);
        selectTv.setText(Html.fromHtml(getString(R.string.contact_select_count,  0)));
        okTv.setText(mContext.getResources().getString(R.string.import_ok));
        // true makes AsyncDialog show its dialog while loading.
        new GetContactsTask(mContext, true).execute();
    }

    private TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handler = false;
            // Only the search action is handled: it hides the keyboard and returns true to consume
            // the event only when the input method is active. Filtering has already run on each
            // keystroke.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    handler = true;
                }


            }
            return handler;
        }
    };


    private void initNoContentView() {
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        // The header is added before setAdapter, and only its inner noContentView is shown or
        // hidden, so position 0 is always this header.
        list.addHeaderView(noContentParentView);
        noContentTV.setText("暂无联系人");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the header; for example, position 3 maps to adapter item 2.
        if (position >= 1) {
            ContactsInfo info = (ContactsInfo) mAdapter.getItem(position - 1);
            // Flipping the flag on the shared object keeps the choice when a later search shows
            // the same contact again.
            info.isSelect = info.isSelect ? false : true;
            mAdapter.notifyDataSetChanged();
            refreshViewCount();
        }

    }

    public void refreshViewCount() {
        int count = 0;
        // Counts only rows currently shown: a contact selected and then filtered out keeps
        // isSelect true but is neither counted nor imported.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ContactsInfo info = (ContactsInfo) mAdapter.getItem(i);
            if (info.isSelect) {
                count++;
            }
        }
        selectTv.setText(Html.fromHtml(getString(R.string.contact_select_count,  count)));
        if (count > 0) {
            okTv.setEnabled(true);
            okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012));
        } else {
            okTv.setEnabled(false);
            okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
        }
    }

    // -------------搜索
    private void searchContact(String parameter) {
        // 进行搜索
        ArrayList<ContactsInfo> info = new ArrayList<ContactsInfo>();
        int size = OtherUtils.listSize(infos);
        for (int i = 0; i < size; i++) {
            ContactsInfo item = infos.get(i);
            // Case-sensitive substring match on name or phone. An empty parameter matches every
            // contact, so clearing the box shows the full list.
            if (item.name.contains(parameter) || item.phone.contains(parameter)) {
                info.add(item);
            }
        }
        // Both branches set the list; only the header's visibility differs.
        if (OtherUtils.isListEmpty(info)) {
            noContentView.setVisibility(View.VISIBLE);
            mAdapter.setList(info);
            mAdapter.notifyDataSetChanged();
        } else {
            noContentView.setVisibility(View.GONE);
            mAdapter.setList(info);
            mAdapter.notifyDataSetChanged();
        }
        refreshViewCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        prameter = s.toString();
        searchContact(prameter);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_tv) {
            ArrayList<Contacts> contacts = new ArrayList<Contacts>();
            // Only displayed, selected rows are exported.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                ContactsInfo cInfo = mAdapter.getItem(i);
                Contacts c = new Contacts();
                if (cInfo.isSelect) {
                    c.name = cInfo.name;
                    // One invalid name aborts the whole import, even if the other selected
                    // contacts are valid.
                    if(!isLetterDigitOrChinese(c.name)){
                        ExceptionHandler.toastException(mContext, "姓名中含有非法字符");
                        return;
                    }
                    // Non-digits are stripped from the phone, so "(012) 345-6789" becomes
                    // "0123456789".
                    c.phone = cInfo.phone.replaceAll("\\D","");
                    contacts.add(c);
                }
            }
            if (!OtherUtils.isListEmpty(contacts)) {
                String json = new Gson().toJson(contacts);
                // The JSON array of Contacts goes in the bundle to ImportContactsFrg, hosted by
                // FragmentSingleAct; this screen does not finish here.
                FragmentSingleAct.LaunchAct(mContext, ImportContactsFrg.class, ImportContactsFrg.buildBundle(json));

            } else {
                ExceptionHandler.toastException(mContext, "请选择联系人");
                // Returning here skips super.onClick.
                return;
            }

        } else if (v.getId() == R.id.cancel_tv) {
            finish();
        }
        super.onClick(v);
    }

    /**
     * Accepts only non-empty strings of ASCII letters, digits and CJK ideographs in U+4E00 to
     * U+9FA5; "A B" fails because of the space.
     */
    public boolean isLetterDigitOrChinese(String str) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }

    // ---------------异步任务-----------
    private class GetContactsTask extends AsyncDialog<Void, Void, ArrayList<ContactsInfo>> {

        public GetContactsTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        @Override
        protected ArrayList<ContactsInfo> onTaskLoading(Void... params) {
            // If ContactUtil.getContacts throws, the empty list made here is returned, so the
            // header for the empty case is shown.
            ArrayList<ContactsInfo> infos = new ArrayList<ContactsInfo>();
            try {
                infos = ContactUtil.getContacts(SearchContactAct.this.mContext);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return infos;
        }

        @Override
        protected void onTaskCompleted(ArrayList<ContactsInfo> result) {
            // The loaded list only replaces infos and sets the header. The adapter keeps its
            // current list, so rows appear once searchContact runs on a text change.
            SearchContactAct.this.infos = result;
            if (OtherUtils.isListEmpty(result)) {
                noContentView.setVisibility(View.VISIBLE);
            } else {
                noContentView.setVisibility(View.GONE);
            }
        }

    }
}
