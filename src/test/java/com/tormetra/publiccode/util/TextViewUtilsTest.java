/*
 * Exercises the TextViewUtils rules for what counts as empty text. setTextOrEmpty writes the given
 * text but clears the view for null or the string "null", and does not fail on a null view.
 * isBlankOrPlaceholder treats null, blank, any-case "null" and the "请选择" placeholder as empty, and
 * isEditTextEmpty applies the same rule to an EditText's content.
 */
package com.tormetra.publiccode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nullTextShowsEmpty() {
        TextView view = new TextView(app);
        TextViewUtils.setTextOrEmpty(view, "书名");
        assertEquals("书名", view.getText().toString());
        TextViewUtils.setTextOrEmpty(view, "null");
        assertEquals("", view.getText().toString());
        // Real text is set first, so the null call is seen clearing existing text rather than
        // leaving an already empty view.
        TextViewUtils.setTextOrEmpty(view, "书名");
        TextViewUtils.setTextOrEmpty(view, null);
        assertEquals("", view.getText().toString());
        TextViewUtils.setTextOrEmpty(null, "书名");
    }

    @Test
    public void blankNullAndPlaceholderCountAsEmpty() {
        for (String empty : new String[]{null, "", "  ", "NULL", "请选择"}) {
            assertTrue(empty, TextViewUtils.isBlankOrPlaceholder(empty));
        }
        assertFalse(TextViewUtils.isBlankOrPlaceholder("北京"));

        EditText edit = new EditText(app);
        edit.setText("请选择");
        assertTrue(TextViewUtils.isEditTextEmpty(edit));
        edit.setText("北京");
        assertFalse(TextViewUtils.isEditTextEmpty(edit));
        // A null EditText counts as empty instead of throwing.
        assertTrue(TextViewUtils.isEditTextEmpty(null));
    }
}
