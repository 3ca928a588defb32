/*
 * A TextWatcher that strips every disallowed character after each edit and writes the result back
 * into the watched EditText.
 */
package com.garretia.qdg_oil.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 姓名输入框只保留汉字，其余字符输入后即被去掉
 */
public class LimitInputTextWatcher implements TextWatcher {

    /**
     * This regex matches any character outside U+4E00–U+9FA5.
     */
    private static final String REGEX = "[^\\u4E00-\\u9FA5]";

    private EditText mEditText;

    public LimitInputTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String inputStr = str.replaceAll(REGEX, "");
        if (!str.equals(inputStr)) {
            // setText 会再次触发本方法，此时已无可去的字符
            mEditText.setText(inputStr);
            // setText puts the cursor at the start, so it is moved to the end of the cleaned text.
            mEditText.setSelection(inputStr.length());
        }
    }
}
