/*
 * Connects the study activity to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching field of target. For clickable views it also installs a
 * debouncing listener that forwards the click to an activity method. unbind is meant to follow
 * bind for the same target: it nulls the twelve view fields but leaves the click listeners
 * attached to the views.
 */
package com.iflytek.bla.private_speech;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class PrivateSeiniorBookStudyActivity$$ViewBinder<T extends PrivateSeiniorBookStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not present in source, and the quoted text names the
    // field or method in that error. Every id used here therefore has to exist in the activity's
    // layout.
    view = finder.findRequiredView(source, R.id.tv_bookcontent, "field 'mTVbookContent'");
    target.mTVbookContent = finder.castView(view, R.id.tv_bookcontent, "field 'mTVbookContent'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_bookTitle, "field 'mTVbookTitle'");
    target.mTVbookTitle = finder.castView(view, R.id.tv_bookTitle, "field 'mTVbookTitle'");
    // img_play, img_record and img_compare are each both a field and a click target: the same
    // found view is cast into the field and then given its listener.
    view = finder.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'img_play'");
    target.img_play = finder.castView(view, R.id.img_play, "field 'img_play'");
    // The debouncing listener drops a click that arrives before the re-enable task posted by the
    // previous click has run. That flag is shared by all such listeners, so a fast second tap on
    // any bound button is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.img_play();
      }
    });
    view = finder.findRequiredView(source, R.id.img_record, "field 'img_record' and method 'img_record'");
    target.img_record = finder.castView(view, R.id.img_record, "field 'img_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.img_record();
      }
    });
    view = finder.findRequiredView(source, R.id.voicLine, "field 'voiceLineView'");
    target.voiceLineView = finder.castView(view, R.id.voicLine, "field 'voiceLineView'");
    view = finder.findRequiredView(source, R.id.llayout3, "field 'mLine3'");
    target.mLine3 = finder.castView(view, R.id.llayout3, "field 'mLine3'");
    view = finder.findRequiredView(source, R.id.llayout4, "field 'mLine4'");
    target.mLine4 = finder.castView(view, R.id.llayout4, "field 'mLine4'");
    view = finder.findRequiredView(source, R.id.img_compare, "field 'img_compare' and method 'compareVideo'");
    target.img_compare = finder.castView(view, R.id.img_compare, "field 'img_compare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // compareVideo is the only handler that receives the clicked view; the other handlers take
        // no arguments.
        target.compareVideo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'indicators'");
    target.indicators = finder.castView(view, R.id.pager_indicator, "field 'indicators'");
    view = finder.findRequiredView(source, R.id.textView_goto_tuozhan, "field 'textView_goto_tuozhan'");
    target.textView_goto_tuozhan = finder.castView(view, R.id.textView_goto_tuozhan, "field 'textView_goto_tuozhan'");
    // These last five views are bound only for clicks and get no field, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.llBack, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_listening_last, "method 'goLast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLast();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_goto_tuozhan, "method 'gotoTuoZhan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoTuoZhan();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_record, "method 'ok_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ok_record();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_record, "method 'cancel_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel_record();
      }
    });
  }

  @Override public void unbind(T target) {
    // After unbind, any code that reads these fields sees null.
    target.mTVbookContent = null;
    target.tvTitle = null;
    target.mTVbookTitle = null;
    target.img_play = null;
    target.img_record = null;
    target.voiceLineView = null;
    target.mLine3 = null;
    target.mLine4 = null;
    target.img_compare = null;
    target.scrollview = null;
    target.indicators = null;
    target.textView_goto_tuozhan = null;
  }
}
