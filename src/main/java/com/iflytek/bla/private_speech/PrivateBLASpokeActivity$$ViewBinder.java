/*
 * Connects the views of the spoken-test layout to the fields of PrivateBLASpokeActivity and wires
 * four of its click handlers. bind looks up each id in the source view with findRequiredView,
 * casts it with castView and stores it straight into the target's field. The quoted descriptions
 * only label the error raised when a view is missing or has the wrong type. unbind undoes just the
 * field assignments by setting them back to null.
 */
package com.iflytek.bla.private_speech;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.MyVoiceView;

/**
 * The type parameter lets any subclass of the activity reuse this binder; every field it assigns
 * must stay non-private in the activity, because it writes to them directly.
 */
public class PrivateBLASpokeActivity$$ViewBinder<T extends PrivateBLASpokeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails during bind if the layout has no view with this id, so an id renamed
    // in the layout must be renamed here and in the activity's @Bind annotation as well.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.tvTitle, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.timu_tip, "field 'timuTip'");
    target.timuTip = finder.castView(view, R.id.timu_tip, "field 'timuTip'");
    view = finder.findRequiredView(source, R.id.timu_tip_small, "field 'timuTipSmall'");
    target.timuTipSmall = finder.castView(view, R.id.timu_tip_small, "field 'timuTipSmall'");
    view = finder.findRequiredView(source, R.id.timu_tip_third, "field 'timu_tip_third'");
    target.timu_tip_third = finder.castView(view, R.id.timu_tip_third, "field 'timu_tip_third'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timer'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
    view = finder.findRequiredView(source, R.id.llayout3, "field 'llayout3'");
    target.llayout3 = finder.castView(view, R.id.llayout3, "field 'llayout3'");
    view = finder.findRequiredView(source, R.id.timer_two, "field 'timerTwo'");
    target.timerTwo = finder.castView(view, R.id.timer_two, "field 'timerTwo'");
    view = finder.findRequiredView(source, R.id.voicLine, "field 'voiceLineView'");
    target.voiceLineView = finder.castView(view, R.id.voicLine, "field 'voiceLineView'");
    view = finder.findRequiredView(source, R.id.llayout4, "field 'llayout4'");
    target.llayout4 = finder.castView(view, R.id.llayout4, "field 'llayout4'");
    view = finder.findRequiredView(source, R.id.timulayout, "field 'timulayout'");
    target.timulayout = finder.castView(view, R.id.timulayout, "field 'timulayout'");
    view = finder.findRequiredView(source, R.id.finish_layout, "field 'finish_layout'");
    target.finish_layout = finder.castView(view, R.id.finish_layout, "field 'finish_layout'");
    view = finder.findRequiredView(source, R.id.fragment_record, "field 'fragmentRecord'");
    target.fragmentRecord = finder.castView(view, R.id.fragment_record, "field 'fragmentRecord'");
    view = finder.findRequiredView(source, R.id.reslyout, "field 'reslyout'");
    target.reslyout = finder.castView(view, R.id.reslyout, "field 'reslyout'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    // begin_btn and ok_record are bound both as fields and as click targets, so the description
    // names both uses for the error message.
    view = finder.findRequiredView(source, R.id.begin_btn, "field 'beginBtn' and method 'begin_btn'");
    target.beginBtn = finder.castView(view, R.id.begin_btn, "field 'beginBtn'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread
    // re-enables it, so a fast double tap reaches begin_btn once; the activity adds its own
    // 3-second guard on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.begin_btn();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_record, "field 'ok_record' and method 'ok_record'");
    target.ok_record = finder.castView(view, R.id.ok_record, "field 'ok_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.ok_record();
      }
    });
    // sub_btn and llBack get only a click listener and no field, which is why unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.sub_btn, "method 'sub_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.sub_btn();
      }
    });
    view = finder.findRequiredView(source, R.id.llBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are set to null; the click listeners attached in bind remain on their views.
   */
  @Override
  public void unbind(T target) {
    target.titleTV = null;
    target.timuTip = null;
    target.timuTipSmall = null;
    target.timu_tip_third = null;
    target.contentTv = null;
    target.timer = null;
    target.llayout3 = null;
    target.timerTwo = null;
    target.voiceLineView = null;
    target.llayout4 = null;
    target.timulayout = null;
    target.finish_layout = null;
    target.fragmentRecord = null;
    target.reslyout = null;
    target.tip = null;
    target.beginBtn = null;
    target.ok_record = null;
  }
}
