/*
 * Collects one line of text in a centred dialog and hands it to an OnNameChangedListener. A
 * TextWatcher keeps a counter label in step with the trimmed input and marks the confirm label as
 * selected only while that trimmed text is non-empty. A click on confirm acts only in that
 * selected state: it passes the text to the listener and closes the dialog. The clear label
 * empties the field, which in turn resets the counter through the watcher.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

@NBSInstrumented

public class AddCommonDialog extends Dialog implements View.OnClickListener {

	private OnNameChangedListener onNameChangedListener;
	
	private EditText addCommonEdit;
	private TextView numTex;
	private TextView clear_tex;
	private TextView confirm_tex;
	/**
	 * Runs after every edit, including the setText("") from the clear label, so the counter and
	 * the confirm state never lag the field.
	 */
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Trimming means whitespace alone counts as empty: "  ab " shows "2/30" and enables
			// confirm, while "   " shows "0/30" and disables it.
			String str=addCommonEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(str)) {
				numTex.setText(str.length()+"/30");
				// The selected state stands in for an enabled flag; onClick reads it back to
				// decide whether confirm may fire.
				confirm_tex.setSelected(true);
			}else {
				numTex.setText("0/30");
				confirm_tex.setSelected(false);
			}
		}
	};
	
	private TextView title_tex;
	private String title;
	
	public AddCommonDialog(@NonNull Context context, String title){
		super(context, R.style.dialog);
		setContentView(R.layout.add_common_dialog);
		// The title must be stored before initView runs, because initView reads it to fill the
		// title label.
		this.title=title;
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The dialog spans the display width less 96dp, leaving 48dp of margin on each side.
        attributes.width = manager.getDefaultDisplay().getWidth()-SizeUtils.dp2px(96.0F);
        getWindow().setAttributes(attributes);
        initView();
        initListener();
	}
	
	/**
	 * Here title stays null, so initView leaves the title label with whatever text the layout
	 * gives it.
	 */
	public AddCommonDialog(@NonNull Context context){
		super(context, R.style.dialog);
		setContentView(R.layout.add_common_dialog);
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        attributes.width = manager.getDefaultDisplay().getWidth()-SizeUtils.dp2px(96.0F);
        getWindow().setAttributes(attributes);
        initView();
        initListener();
	}
	
	private void initView(){
		addCommonEdit = (EditText)findViewById(R.id.add_common_edit);
		numTex =  (TextView)findViewById(R.id.num_tex);
		clear_tex=  (TextView)findViewById(R.id.clear_tex);
		confirm_tex=  (TextView)findViewById(R.id.confirm_tex);
		title_tex=  (TextView)findViewById(R.id.title_tex);
		if(!TextUtils.isEmpty(title))
			title_tex.setText(title);
		clear_tex.setOnClickListener(this);
		confirm_tex.setOnClickListener(this);
		addCommonEdit.addTextChangedListener(textWatcher);
		confirm_tex.setSelected(false);
	}
	
	
	private void initListener(){
		
	}
	
	public void setOnNameChangedListener(OnNameChangedListener onNameChangedListener) {
        this.onNameChangedListener = onNameChangedListener;
    }
	
	public interface OnNameChangedListener{
		void onNameChanged(String name);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch(v.getId()) {
			case R.id.clear_tex:
				addCommonEdit.setText("");
				break;
			case R.id.confirm_tex:
				// Confirm is ignored while the trimmed text is empty. The listener receives the
				// untrimmed text, so leading and trailing spaces reach it.
				if(confirm_tex.isSelected()) {
					onNameChangedListener.onNameChanged(addCommonEdit.getText().toString());
					dismiss();
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

}
