package com.android.rdp.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.jaldetra.core.KeyMap;
import com.jaldetra.core.ClientHolder;
import com.jaldetra.core.channel.ImeHandler;

class EditorTextWatcher implements TextWatcher {

	final EditorView owner;

	EditorTextWatcher(EditorView view) {
		owner = view;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For each replaced character a key-down (flag 0) then key-up (flag 49152) of the erase key
		// is sent; then the new text goes by ImeHandler.
		if (count != 0) {
			// remove the replaced characters before sending the new text
			for (int i = 0; i < before; i++) {
				ClientHolder.current.sendInput(TouchController.nextId(), 4, 0,
						KeyMap.scanCodes[KeyMap.keyIndex[KeyEvent.KEYCODE_DEL]], 0);
				ClientHolder.current.sendInput(TouchController.nextId(), 4, 49152,
						KeyMap.scanCodes[KeyMap.keyIndex[KeyEvent.KEYCODE_DEL]], 0);
			}
			// Only the inserted range start..start+count is sent, not the whole text.
			String str = s.subSequence(start, start + count).toString();
			ImeHandler.getInstance(null,null).sendText(str);

		} else {
			// Pure deletion: only the erase key presses are sent, one pair per removed character.
			for (int i = 0; i < before; i++) {
				ClientHolder.current.sendInput(TouchController.nextId(), 4, 0,
						KeyMap.scanCodes[KeyMap.keyIndex[KeyEvent.KEYCODE_DEL]], 0);
				ClientHolder.current.sendInput(TouchController.nextId(), 4, 49152,
						KeyMap.scanCodes[KeyMap.keyIndex[KeyEvent.KEYCODE_DEL]], 0);

			}

		}

	}

}
