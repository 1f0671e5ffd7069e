/*
 * Wires the views of a VideoStudyActivity to its fields and click handlers, and clears those
 * fields again. bind looks up each view by id in the given source through the ButterKnife finder,
 * casts it to the field's type and stores it on the target. Five of those views also get a click
 * listener that calls one target method, and two more views get only a listener. unbind nulls the
 * sixteen stored fields and leaves the listeners in place on their views.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.utils.VideoView;

public class VideoStudyActivity$$ViewBinder<T extends VideoStudyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in declaration order and reuse the one local view variable. Each listener captures
   * target, so clicks call back into the same activity instance that was bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every id here must exist in the layout inflated before bind.
    view = finder.findRequiredView(source, R.id.prograssbar, "field 'mProgressBar'");
    // castView casts to the field's declared type; a view of another class under this id makes the
    // call fail with a message naming the field.
    target.mProgressBar = finder.castView(view, R.id.prograssbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoview, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.play, "field 'mIVplay' and method 'play'");
    target.mIVplay = finder.castView(view, R.id.play, "field 'mIVplay'");
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // been re-enabled on the main thread, so a fast double tap calls play once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.play();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_video_currenttime, "field 'tv_video_currenttime'");
    target.tv_video_currenttime = finder.castView(view, R.id.tv_video_currenttime, "field 'tv_video_currenttime'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'close'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_play_small, "field 'bt_play_small' and method 'pauseAndPlay'");
    target.bt_play_small = finder.castView(view, R.id.bt_play_small, "field 'bt_play_small'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pauseAndPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.rlNavBar, "field 'mRltop'");
    target.mRltop = finder.castView(view, R.id.rlNavBar, "field 'mRltop'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'mRLvideo'");
    target.mRLvideo = finder.castView(view, R.id.rl_video, "field 'mRLvideo'");
    view = finder.findRequiredView(source, R.id.rl_seek, "field 'mRLseek'");
    target.mRLseek = finder.castView(view, R.id.rl_seek, "field 'mRLseek'");
    view = finder.findRequiredView(source, R.id.relative_book_next, "field 'mLL' and method 'gotoBookStudy'");
    target.mLL = finder.castView(view, R.id.relative_book_next, "field 'mLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoBookStudy();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_back, "field 'mIVback' and method 'goSmall'");
    target.mIVback = finder.castView(view, R.id.bt_back, "field 'mIVback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goSmall();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.seekbar_vidoe, "field 'seekbar_vidoe'");
    target.seekbar_vidoe = finder.castView(view, R.id.seekbar_vidoe, "field 'seekbar_vidoe'");
    view = finder.findRequiredView(source, R.id.tv_video_duration, "field 'tv_video_duration'");
    target.tv_video_duration = finder.castView(view, R.id.tv_video_duration, "field 'tv_video_duration'");
    // No field is bound for this view, so only its listener holds it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.bt_change, "method 'changeToScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeToScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.last, "method 'Finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Finish();
      }
    });
  }

  /**
   * Drops the stored references so the target no longer points at the views; the click listeners
   * stay attached, and the two listener-only views are untouched.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mVideoView = null;
    target.mIVplay = null;
    target.tv_video_currenttime = null;
    target.next = null;
    target.llBack = null;
    target.bt_play_small = null;
    target.mRltop = null;
    target.mRlBottom = null;
    target.mRLvideo = null;
    target.mRLseek = null;
    target.mLL = null;
    target.mIVback = null;
    target.tvTitle = null;
    target.seekbar_vidoe = null;
    target.tv_video_duration = null;
  }
}
