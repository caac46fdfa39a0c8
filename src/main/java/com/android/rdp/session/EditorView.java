/*
 * Hosts a single Edits text field in a linear layout and registers an EditorTextWatcher on it, so
 * every edit to the field reaches that watcher.
 */
package com.android.rdp.session;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.LinearLayout;

public class EditorView extends LinearLayout {
	public Edits editor;
	TextWatcher watcher = new EditorTextWatcher(this);

	public EditorView(Context c) {
		super(c);
		setupEditor();
	}

	private void setupEditor() {

		editor = new Edits(getContext());

		editor.addTextChangedListener(watcher);
		addView(editor);

	}

}
