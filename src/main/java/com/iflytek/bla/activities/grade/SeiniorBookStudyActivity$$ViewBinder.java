/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each view by id
 * in source, casts it, and stores it in the matching field of target. For buttons it installs a
 * listener that calls the matching method on target. unbind clears the stored fields again. bind
 * has to run after the activity's content view is set, because ButterKnife's findRequiredView
 * throws when an id is not found.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.MyVoiceView;

/**
 * T may be SeiniorBookStudyActivity or any subclass of it. The binder writes the activity's
 * package-private and public fields directly, so it must share the activity's package.
 */
public class SeiniorBookStudyActivity$$ViewBinder<T extends SeiniorBookStudyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each value is used only for its own cast and
        // listener before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_bookTitle, "field 'mTVbookTitle'");
        target.mTVbookTitle = finder.castView(view, R.id.tv_bookTitle, "field 'mTVbookTitle'");
        view = finder.findRequiredView(source, R.id.tv_bookcontent, "field 'mTVbookContent'");
        target.mTVbookContent = finder.castView(view, R.id.tv_bookcontent, "field 'mTVbookContent'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        // The description string names both the field and the method because this one view serves
        // both. The text only appears in ButterKnife's failure message when the view is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'img_play'");
        target.img_play = finder.castView(view, R.id.img_play, "field 'img_play'");
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the
        // activity, adding to the activity's own clickable flags.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.img_play();
            }
        });
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = finder.findRequiredView(source, R.id.img_record, "field 'img_record' and method 'img_record'");
        target.img_record = finder.castView(view, R.id.img_record, "field 'img_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.img_record();
            }
        });
        view = finder.findRequiredView(source, R.id.voicLine, "field 'voiceLineView'");
        target.voiceLineView = finder.castView(view, R.id.voicLine, "field 'voiceLineView'");
        view = finder.findRequiredView(source, R.id.pager_indicator, "field 'indicators'");
        target.indicators = finder.castView(view, R.id.pager_indicator, "field 'indicators'");
        view = finder.findRequiredView(source, R.id.llayout3, "field 'mLine3'");
        target.mLine3 = finder.castView(view, R.id.llayout3, "field 'mLine3'");
        view = finder.findRequiredView(source, R.id.llayout4, "field 'mLine4'");
        target.mLine4 = finder.castView(view, R.id.llayout4, "field 'mLine4'");
        // compareVideo is the only handler that takes the clicked view as an argument; the other
        // handlers are called with no arguments.
        view = finder.findRequiredView(source, R.id.img_compare, "field 'img_compare' and method 'compareVideo'");
        target.img_compare = finder.castView(view, R.id.img_compare, "field 'img_compare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.compareVideo(view);
            }
        });
        view = finder.findRequiredView(source, R.id.textView_goto_tuozhan, "field 'textView_goto_tuozhan'");
        target.textView_goto_tuozhan = finder.castView(view, R.id.textView_goto_tuozhan, "field 'textView_goto_tuozhan'");
        // The back, previous, extension, confirm and cancel views get only a listener, not a
        // field. unbind therefore has nothing of theirs to clear, and their listeners stay
        // attached to the views.
        view = finder.findRequiredView(source, R.id.llBack, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_listening_last, "method 'goLast'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goLast();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_goto_tuozhan, "method 'gotoTuoZhan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoTuoZhan();
            }
        });
        view = finder.findRequiredView(source, R.id.ok_record, "method 'ok_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ok_record();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel_record, "method 'cancel_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel_record();
            }
        });
    }

    /**
     * Nulls exactly the twelve fields assigned in bind so the activity no longer holds its views.
     * Click listeners set in bind are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.mTVbookTitle = null;
        target.mTVbookContent = null;
        target.tvTitle = null;
        target.img_play = null;
        target.scrollview = null;
        target.img_record = null;
        target.voiceLineView = null;
        target.indicators = null;
        target.mLine3 = null;
        target.mLine4 = null;
        target.img_compare = null;
        target.textView_goto_tuozhan = null;
    }
}
