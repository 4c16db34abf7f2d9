package com.tormetra.publiccode.util;

import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtils {
    public static void setTextOrEmpty(TextView textView, String str) {
        if (textView == null) {
            return;
        }
        textView.setText(nullToEmpty(str));
    }

    public static void setTextColor(TextView textView, int i) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(i);
    }

    public static String getTextTrimmed(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public static String nullToEmpty(String str) {
        // The literal text "null" is treated like a null reference and shown as empty.
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    public static boolean isBlankOrPlaceholder(String str) {
        // True for null, empty or whitespace-only text, "null" in any case, or the fixed
        // placeholder literal.
        return str == null || str.trim().length() == 0 || str.equalsIgnoreCase("null") || str.equalsIgnoreCase("请选择");
    }

    public static boolean isEditTextEmpty(EditText editText) {
        if (editText == null) {
            return true;
        }
        return isBlankOrPlaceholder(editText.getText().toString());
    }
}
