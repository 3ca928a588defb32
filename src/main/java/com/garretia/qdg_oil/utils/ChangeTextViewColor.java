/*
 * Stores the text, color and keywords at construction; fillColor then scans the text for each
 * keyword in turn and adds one color span per match to a SpannableStringBuilder.
 */
package com.garretia.qdg_oil.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 把文字中的每个关键字（每处出现）都设为指定颜色
 */
public class ChangeTextViewColor {

    private String text;
    private int color;
    private String[] keywords;

    public ChangeTextViewColor(String text, int color, String... keywords) {
        this.text = StringUtils.valueOf(text);
        this.color = color;
        this.keywords = keywords;
    }

    public CharSequence fillColor() {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String keyword : keywords) {
            int start = text.indexOf(keyword);
            while (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after the match, so matches never overlap: in "ab ab"
                // with keyword "ab" the spans cover 0–2 and 3–5, and "aaa" with "aa" colors only
                // 0–2.
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return builder;
    }
}
