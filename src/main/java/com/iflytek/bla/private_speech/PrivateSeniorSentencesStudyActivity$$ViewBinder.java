/*
 * Connects the sentence-study screen's layout to PrivateSeniorSentencesStudyActivity. bind looks
 * up each view by id, casts it into the matching field on the target, and attaches click listeners
 * that call the activity's handler methods. unbind clears only the view fields. Because bind
 * writes the fields directly, the activity must call bind after setContentView and before it reads
 * any of those fields.
 */
package com.iflytek.bla.private_speech;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.kjframe.widget.NoScrolllListView;
import com.iflytek.bla.view.MyVoiceView;

public class PrivateSeniorSentencesStudyActivity$$ViewBinder<T extends PrivateSeniorSentencesStudyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout has no view with this
        // id. castView reports a type mismatch using the same kind of text, so a renamed or
        // retyped view shows up at bind time rather than as a later null.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (NoScrolllListView) finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'img_play'");
        target.img_play = (ImageView) finder.castView(view, R.id.img_play, "field 'img_play'");
        // DebouncingOnClickListener drops a click that comes in too soon after the one before it,
        // so a fast double tap on play does not toggle playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.img_play();
            }
        });

        view = finder.findRequiredView(source, R.id.img_record, "field 'img_record' and method 'img_record'");
        target.img_record = (ImageView) finder.castView(view, R.id.img_record, "field 'img_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.img_record();
            }
        });

        view = finder.findRequiredView(source, R.id.voicLine, "field 'voiceLineView'");
        target.voiceLineView = (MyVoiceView) finder.castView(view, R.id.voicLine, "field 'voiceLineView'");
        view = finder.findRequiredView(source, R.id.llayout3, "field 'mLine3'");
        target.mLine3 = (LinearLayout) finder.castView(view, R.id.llayout3, "field 'mLine3'");
        view = finder.findRequiredView(source, R.id.llayout4, "field 'mLine4'");
        target.mLine4 = (RelativeLayout) finder.castView(view, R.id.llayout4, "field 'mLine4'");
        view = finder.findRequiredView(source, R.id.img_compare, "field 'img_compare' and method 'compareVideo'");
        target.img_compare = (ImageView) finder.castView(view, R.id.img_compare, "field 'img_compare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only this handler gets the clicked view; the activity's compareVideo takes a
                // View parameter, while the other handlers take none.
                target.compareVideo(p0);
            }
        });

        // Back, confirm and cancel are bound to methods only, with no field on the target, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.llBack, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });

        view = finder.findRequiredView(source, R.id.ok_record, "method 'ok_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ok_record();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel_record, "method 'cancel_record'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel_record();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are set to null here. The listeners attached in bind stay on the views and
        // still refer to the target.
        target.mListView = null;
        target.tvTitle = null;
        target.img_play = null;
        target.img_record = null;
        target.voiceLineView = null;
        target.mLine3 = null;
        target.mLine4 = null;
        target.img_compare = null;
    }
}
