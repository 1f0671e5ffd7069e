/*
 * Binds the spoken-record result fragment's layout to its fields and click handlers. bind looks up
 * twelve required views in the given source and casts each into the matching field of the target.
 * It also attaches debounced click listeners that forward taps on the three play images and the
 * back area to the fragment's methods. unbind clears those twelve fields so the fragment stops
 * referring to the view hierarchy.
 */
package com.iflytek.bla.private_speech.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

/**
 * The type parameter lets this binder serve the fragment or any subclass of it, since it writes
 * only fields and methods the fragment declares.
 */
public class PrivateBLASpokenRecordFragment$$ViewBinder<T extends PrivateBLASpokenRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the
    // source, so each id listed here must exist in the layout. castView then converts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.questiona_tv, "field 'questionaTv'");
    target.questionaTv = finder.castView(view, R.id.questiona_tv, "field 'questionaTv'");
    view = finder.findRequiredView(source, R.id.questionb_tv, "field 'questionbTv'");
    target.questionbTv = finder.castView(view, R.id.questionb_tv, "field 'questionbTv'");
    view = finder.findRequiredView(source, R.id.report_score, "field 'report_score'");
    target.report_score = finder.castView(view, R.id.report_score, "field 'report_score'");
    view = finder.findRequiredView(source, R.id.report_tv, "field 'reportTv'");
    target.reportTv = finder.castView(view, R.id.report_tv, "field 'reportTv'");
    // This view feeds both a field and a click method, so the lookup text names both, and the same
    // view reference then receives the listener.
    view = finder.findRequiredView(source, R.id.img_duanwen, "field 'imgDuanwen' and method 'playReadAudio'");
    target.imgDuanwen = finder.castView(view, R.id.img_duanwen, "field 'imgDuanwen'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap toggles playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playReadAudio();
      }
    });
    view = finder.findRequiredView(source, R.id.img_questiona, "field 'imgQuestiona' and method 'playFQuestionAudio'");
    target.imgQuestiona = finder.castView(view, R.id.img_questiona, "field 'imgQuestiona'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playFQuestionAudio();
      }
    });
    view = finder.findRequiredView(source, R.id.img_questionb, "field 'imgQuestionb' and method 'playSQuestionAudio'");
    target.imgQuestionb = finder.castView(view, R.id.img_questionb, "field 'imgQuestionb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSQuestionAudio();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_score1, "field 'tv_score1'");
    target.tv_score1 = finder.castView(view, R.id.tv_score1, "field 'tv_score1'");
    view = finder.findRequiredView(source, R.id.tv_score2, "field 'tv_score2'");
    target.tv_score2 = finder.castView(view, R.id.tv_score2, "field 'tv_score2'");
    view = finder.findRequiredView(source, R.id.tv_score3, "field 'tv_score3'");
    target.tv_score3 = finder.castView(view, R.id.tv_score3, "field 'tv_score3'");
    // The back area is looked up only to attach its listener and is kept in no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.llBack, "method 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.contentTv = null;
    target.questionaTv = null;
    target.questionbTv = null;
    target.report_score = null;
    target.reportTv = null;
    target.imgDuanwen = null;
    target.imgQuestiona = null;
    target.imgQuestionb = null;
    target.tv_score1 = null;
    target.tv_score2 = null;
    target.tv_score3 = null;
  }
}
