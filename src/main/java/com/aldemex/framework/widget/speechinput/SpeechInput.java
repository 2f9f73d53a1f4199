/*
 * Declares a voice-input contract with no code of its own. A caller gives a button through
 * setOpeButton, sets the text callback, opens the input with show using a FragmentManager, an
 * anchor view and a tag, and closes it with onSpeechDestory.
 */
package com.aldemex.framework.widget.speechinput;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Voice input bound to a button: shown while listening, the recognised text goes to the
 * {@link OnTextChangeCallBack}.
 */
public interface SpeechInput {

    void setOpeButton(View view);

    void show(FragmentManager fragmentManager, View anchorView, String tag);

    boolean isShowing();

    OnTextChangeCallBack getTextChangeCallBack();

    void setTextChangeCallBack(OnTextChangeCallBack textChangeCallBack);

    /**
     * Stops listening and closes the input.
     */
    void onSpeechDestory();

    interface OnTextChangeCallBack {
        void onTextChange(String text);
    }
}
