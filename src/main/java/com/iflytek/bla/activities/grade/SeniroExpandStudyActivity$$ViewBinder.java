/*
 * Connects the layout's views and click handlers to SeniroExpandStudyActivity through ButterKnife.
 * bind looks up each id in source and casts the view into the matching target field. For the eight
 * views that have handlers, it installs a DebouncingOnClickListener that calls the target's
 * handler method. unbind sets the eleven bound fields back to null so the activity no longer holds
 * them.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class SeniroExpandStudyActivity$$ViewBinder<T extends com.iflytek.bla.activities.grade.SeniroExpandStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field assignment reads it right after its own
    // findRequiredView call.
    View view;
    // The quoted description names the member that needs this id, and ButterKnife puts it in the
    // error raised when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.tv_bookcontent, "field 'mTVbookContent'");
    target.mTVbookContent = finder.castView(view, R.id.tv_bookcontent, "field 'mTVbookContent'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'indicators'");
    target.indicators = finder.castView(view, R.id.pager_indicator, "field 'indicators'");
    view = finder.findRequiredView(source, R.id.tv_bookTitle, "field 'mTVbookTitle'");
    target.mTVbookTitle = finder.castView(view, R.id.tv_bookTitle, "field 'mTVbookTitle'");
    // img_play is bound both as a field and as the source of the img_play() click.
    view = finder.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'img_play'");
    target.img_play = finder.castView(view, R.id.img_play, "field 'img_play'");
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // does not start and stop playback at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_play();
      }
    });
    view = finder.findRequiredView(source, R.id.img_record, "field 'img_record' and method 'img_record'");
    target.img_record = finder.castView(view, R.id.img_record, "field 'img_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
      @Override
      public void doClick(View p0) {
        // Only compareVideo receives the clicked view; the other handlers take no arguments.
        target.compareVideo(p0);
      }
    });
    // The views from here on are looked up only to attach a click handler and are not stored in
    // any field.
    view = finder.findRequiredView(source, R.id.llBack, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_goto_last, "method 'gotoNextClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNextClass();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_listening_last, "method 'last'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.last();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_record, "method 'ok_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok_record();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_record, "method 'cancel_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel_record();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the click listeners stay on the views, which keep their
    // reference to target.
    target.mTVbookContent = null;
    target.tvTitle = null;
    target.scrollview = null;
    target.indicators = null;
    target.mTVbookTitle = null;
    target.img_play = null;
    target.img_record = null;
    target.voiceLineView = null;
    target.mLine3 = null;
    target.mLine4 = null;
    target.img_compare = null;
  }
}
