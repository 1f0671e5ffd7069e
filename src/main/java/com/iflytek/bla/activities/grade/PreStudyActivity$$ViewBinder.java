/*
 * Wires PreStudyActivity's layout views into its fields and sends their clicks to its handler
 * methods, as ButterKnife does when ButterKnife.bind(this) runs in onCreate. bind looks up each id
 * in the source and casts it into the matching field. For clickable ids it also attaches a
 * DebouncingOnClickListener that calls the target method. unbind clears the fields afterwards.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.bla.R;

public class PreStudyActivity$$ViewBinder<T extends com.iflytek.bla.activities.grade.PreStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id bound here must exist in activity_pre_study.
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'close'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'");
    target.pdfview = finder.castView(view, R.id.pdfview, "field 'pdfview'");
    view = finder.findRequiredView(source, R.id.relative_goto_video, "field 'relativeGotoVideo' and method 'gotoVideo'");
    target.relativeGotoVideo = finder.castView(view, R.id.relative_goto_video, "field 'relativeGotoVideo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.last, "field 'mTVlast' and method 'Finish'");
    target.mTVlast = finder.castView(view, R.id.last, "field 'mTVlast'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.Finish();
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // This id is bound only for its click, so no field receives it and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.relative_listening_commit, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the five fields are cleared; the click listeners stay attached to their views.
    target.llBack = null;
    target.pdfview = null;
    target.relativeGotoVideo = null;
    target.mTVlast = null;
    target.tvTitle = null;
  }
}
