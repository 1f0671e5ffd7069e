/*
 * Connects each view of the learn fragment's layout to its matching field on a BLALearnFragment,
 * and routes clicks and long clicks on five of those views to the fragment's handler methods. bind
 * looks up every id through the Finder, casts it to the field's type and assigns it; for views
 * that have a handler it also attaches a listener that calls back into the same target. unbind
 * sets the same eleven fields back to null, so the fragment stops holding views once it is unbound
 * in onDestroy.
 */
package com.iflytek.bla.fragments.foundation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.record.AudioRecordButton;
import com.universalvideoview.UniversalVideoView;

public class BLALearnFragment$$ViewBinder<T extends BLALearnFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each description string names the field and method it serves, so if an id is missing from
     * the inflated view or has the wrong type, findRequiredView or castView fails with a message
     * naming that member.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        target.mVideoView = (UniversalVideoView) finder.castView(view, R.id.videoView, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout' and method 'FlashPause'");
        target.mVideoLayout = (FrameLayout) finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
        // The debouncing listener drops rapid repeat clicks, so a double tap on the video area
        // calls FlashPause only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.FlashPause(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.element_tv, "field 'elementTv'");
        target.elementTv = (TextView) finder.castView(view, R.id.element_tv, "field 'elementTv'");
        view = finder.findRequiredView(source, R.id.intro_tv, "field 'introTv'");
        target.introTv = (TextView) finder.castView(view, R.id.intro_tv, "field 'introTv'");
        view = finder.findRequiredView(source, R.id.centerplay_btn, "field 'player_center' and method 'playFlash'");
        target.player_center = (ImageView) finder.castView(view, R.id.centerplay_btn, "field 'player_center'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.playFlash(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_compare, "field 'img_compare' and method 'compareVideo'");
        target.img_compare = (ImageView) finder.castView(view, R.id.img_compare, "field 'img_compare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.compareVideo(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'palyVideo'");
        target.img_play = (ImageView) finder.castView(view, R.id.img_play, "field 'img_play'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.palyVideo(p0);
            }
        });
        // The record button has no click handler, only a long-click handler.
        view = finder.findRequiredView(source, R.id.img_start, "field 'button' and method 'recorder'");
        target.button = (AudioRecordButton) finder.castView(view, R.id.img_start, "field 'button'");
        // The long click uses a plain listener, not a debouncing one, and returns whatever
        // recorder returns; recorder returns false, so the long press is not reported as consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View p0) {
                return target.recorder(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scrollview, "field 'kjScrollView'");
        target.kjScrollView = (ScrollView) finder.castView(view, R.id.scrollview, "field 'kjScrollView'");
        view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.test_entry, "field 'mEtry' and method 'test_entry'");
        target.mEtry = (TextView) finder.castView(view, R.id.test_entry, "field 'mEtry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.test_entry(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay attached to the views.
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
