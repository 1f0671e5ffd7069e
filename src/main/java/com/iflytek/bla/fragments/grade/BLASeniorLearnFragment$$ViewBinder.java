/*
 * Wires the fragment's layout views into its fields and sends their touch events to the fragment's
 * handler methods. bind looks up each required view by id in source, casts it to the field's type
 * and stores it on target. Five views also get click listeners and one gets a long-click listener,
 * each calling back into target. unbind clears the same eleven fields, in the same order bind
 * filled them.
 */
package com.iflytek.bla.fragments.grade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class BLASeniorLearnFragment$$ViewBinder<T extends BLASeniorLearnFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing view using the quoted description, so each string must
    // name the field it fills and any handler method it wires.
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout' and method 'FlashPause'");
    // mVideoLayout is declared as a plain View, so it is stored directly without going through
    // castView.
    target.mVideoLayout = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap on the video area calls FlashPause only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.FlashPause(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.element_tv, "field 'elementTv'");
    target.elementTv = finder.castView(view, R.id.element_tv, "field 'elementTv'");
    view = finder.findRequiredView(source, R.id.intro_tv, "field 'introTv'");
    target.introTv = finder.castView(view, R.id.intro_tv, "field 'introTv'");
    view = finder.findRequiredView(source, R.id.centerplay_btn, "field 'player_center' and method 'playFlash'");
    target.player_center = finder.castView(view, R.id.centerplay_btn, "field 'player_center'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.playFlash(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_compare, "field 'img_compare' and method 'compareVideo'");
    target.img_compare = finder.castView(view, R.id.img_compare, "field 'img_compare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.compareVideo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'palyVideo'");
    target.img_play = finder.castView(view, R.id.img_play, "field 'img_play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.palyVideo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_start, "field 'button' and method 'recorder'");
    target.button = finder.castView(view, R.id.img_start, "field 'button'");
    // The record button gets a plain long-click listener, not a debounced one, and the boolean
    // that recorder returns is handed straight back to Android as the long click's consumed flag.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.recorder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'kjScrollView'");
    target.kjScrollView = finder.castView(view, R.id.scrollview, "field 'kjScrollView'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.test_entry, "field 'mEtry' and method 'test_entry'");
    target.mEtry = finder.castView(view, R.id.test_entry, "field 'mEtry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.test_entry(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, so the fragment no longer holds these views; the listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mVideoLayout = null;
    target.elementTv = null;
    target.introTv = null;
    target.player_center = null;
    target.img_compare = null;
    target.img_play = null;
    target.button = null;
    target.kjScrollView = null;
    target.imageView = null;
    target.mEtry = null;
  }
}
