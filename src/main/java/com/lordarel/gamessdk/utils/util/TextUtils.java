/*
 * Attaches a watcher to an EditText that regroups its text after every edit. The watcher strips
 * all spaces and reinserts one before the fourth and eighth characters. A caller's own watcher can
 * be added after it.
 */
package com.lordarel.gamessdk.utils.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextUtils {

    /**
     * 手机号输入时按 3-4-4 分组显示，如 "138 1234 5678"
     *
     * @param watcher 额外的监听，可为null
     */
    public static void addPhoneNumberTextWatcher(final EditText editText, TextWatcher watcher) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing every space first makes the grouping repeatable; characters other than
                // spaces are kept as typed.
                String digits = s.toString().replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Spaces go before indexes 3 and 7 of the bare string: "13812345678" becomes
                    // "138 1234 5678" and "1381" becomes "138 1".
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                // setText below calls this watcher again; it stops once the text is formatted
                if (!formatted.toString().equals(s.toString())) {
                    // Replacing the whole text moves the cursor, so it is placed at the end even
                    // when the edit was in the middle.
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                }
            }
        });
        // Added after the formatter, so it is notified after it for each change.
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }
}
