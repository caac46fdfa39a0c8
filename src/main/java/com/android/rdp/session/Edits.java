/*
 * EditText that takes focus and asks the input method not to open its full-screen extract editor.
 * The draw and private IME command overrides only pass through to EditText.
 */
package com.android.rdp.session;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class Edits extends EditText {
int inputState;
	
	
	public Edits(Context context) {
        this(context, null);
    }

    public Edits(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with its own
        // full-screen edit box, for example in landscape.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas){
    	super.dispatchDraw(canvas);
    }
    
    @Override
    public boolean onPrivateIMECommand(String action, Bundle data){
    	return super.onPrivateIMECommand(action, data);
    }
 

}
