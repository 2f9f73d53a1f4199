/*
 * A full-width sheet at the bottom of the screen that offers two contacts, a priority one and a
 * regular one, plus a cancel option. The caller must set both contacts with setFirst and setPhone,
 * and may register an OnPhoneClick. onCreate builds the labels from those contacts and wires the
 * taps. Tapping a contact closes the sheet and then passes that contact's number to the callback.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.xsxt.xsj.gw.R;

public class ChoosePhoneDialog extends Dialog {

    public ChoosePhoneDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_choose_phone);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Sets the width to the full display width, so only the height comes from the layout.
        attributes.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        getWindow().setAttributes(attributes);
    }

    private Entity first;
    private Entity phone;


    TextView tv_first;
    TextView tv_phone;


    /**
     * Runs when the dialog is first shown, so setFirst and setPhone must already have been called;
     * both entities are dereferenced here.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_phone);
        setCanceledOnTouchOutside(true);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_phone= (TextView) findViewById(R.id.tv_phone);

        // Each label is a fixed prefix followed by the name and the number, separated by spaces.
        tv_first.setText("优先联系 "+first.name+" "+first.phone);
        tv_phone.setText("联系人 "+phone.name+" "+phone.phone);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // The sheet is dismissed before the callback runs. The callback is optional and
                // gets only the number, never the name.
                if(onPhoneClick!=null)
                onPhoneClick.onClick(first.phone);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if(onPhoneClick!=null)
                onPhoneClick.onClick(phone.phone);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * Each call replaces the stored contact, so the last call made before the first show decides
     * what is displayed.
     */
    public void  setFirst(String name,String phone){
        this.first=new Entity(name,phone);
    }

    public void  setPhone(String name,String phone){
        this.phone=new Entity(name,phone);
    }

    /**
     * Holds a name and a number, used to build a label and to supply the number to the callback.
     */
    class Entity {
        public Entity(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        String name;
        String phone;
    }

    public interface OnPhoneClick{
        void onClick(String number);
    }

    private OnPhoneClick onPhoneClick;


    public void setOnPhoneClick(OnPhoneClick onPhoneClick) {
        this.onPhoneClick = onPhoneClick;
    }
}
