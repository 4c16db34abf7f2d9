/*
 * Null-tolerant helpers for TextView and EditText. Setters skip null views, readers return "" or
 * true for a null EditText, and the literal text "null" counts as missing.
 */
package com.tormetra.publiccode.util;

import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtils {
    public static void setTextOrEmpty(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(nullToEmpty(text));
    }

    public static void setTextColor(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
    }

    public static String getTextTrimmed(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public static String nullToEmpty(String text) {
        // null and "null" both give "", while "NULL" is kept because this check is case-sensitive.
        if (text == null || "null".equals(text)) {
            return "";
        }
        return text;
    }

    public static boolean isBlankOrPlaceholder(String text) {
        // Counts null, whitespace-only text, "null" in any case, and one fixed placeholder text
        // (compared ignoring case) as blank.
        return text == null || text.trim().length() == 0 || text.equalsIgnoreCase("null") || text.equalsIgnoreCase("请选择");
    }

    public static boolean isEditTextEmpty(EditText editText) {
        if (editText == null) {
            return true;
        }
        return isBlankOrPlaceholder(editText.getText().toString());
    }
}
