/*
 * Small view helpers: one reads the theme's action bar height, and the other limits an EditText to
 * money amounts by checking the whole text each edit would produce.
 */
package com.fentavio.market.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * View工具.
 */
public class ViewUtils {

    /**
     * The theme's actionBarSize in px.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // Converts the attribute's packed dimension value to pixels for the current display. A
            // theme without the attribute gives 0.
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Money input: decimal number with at most two decimals.
     */
    public static void initEditTextInputMoney(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Replaces any filters set earlier on the field.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: the part before dstart, then
                // the new characters, then the rest after dend.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // Empty text, "12", "12." and ".5" all pass, and null keeps the edit unchanged.
                // After "12.34", typing "5" gives "12.345", which fails, so "" is returned and the
                // edit is dropped.
                if (result.matches("\\d*(\\.\\d{0,2})?")) {
                    return null;
                }
                return "";
            }
        }});
    }
}
