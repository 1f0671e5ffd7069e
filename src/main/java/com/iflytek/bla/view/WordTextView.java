/*
 * TextView that sets its look in code: centred bold 28sp text, 8dp padding on every side and a
 * fixed background drawable.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 解析中逐字显示的汉字格：大号字、居中、带边框
 */
public class WordTextView extends TextView {

    public WordTextView(Context context) {
        this(context, null);
    }

    public WordTextView(Context context, AttributeSet attrs) {
        // These calls run after the parent has read attrs, so they replace any gravity, size,
        // colour, typeface, padding or background given in XML.
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(Color.parseColor("#333333"));
        setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(com.iflytek.bla.R.drawable.fragment_game_sentence_answer_textbg);
    }
}
