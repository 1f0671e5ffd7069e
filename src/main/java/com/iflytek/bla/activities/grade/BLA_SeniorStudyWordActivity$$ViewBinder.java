/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each view by id,
 * casts it into the matching field of the target, and wraps every clickable view in a debouncing
 * listener that calls the activity's own method. unbind clears the same fields again.
 * findRequiredView makes every id mandatory, so a layout that lacks one of them fails inside bind
 * instead of later, when the field is first used.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;
import com.iflytek.bla.view.MyVoiceView;

public class BLA_SeniorStudyWordActivity$$ViewBinder<T extends BLA_SeniorStudyWordActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string is only used to word the error raised when the view is missing or
		// has the wrong type.
		view = finder.findRequiredView(source, R.id.wordslist, "field 'wordslist'");
		target.wordslist = finder.castView(view, R.id.wordslist, "field 'wordslist'");
		view = finder.findRequiredView(source, R.id.llayout3, "field 'llayout3'");
		target.llayout3 = finder.castView(view, R.id.llayout3, "field 'llayout3'");
		view = finder.findRequiredView(source, R.id.llayout4, "field 'llayout4'");
		target.llayout4 = finder.castView(view, R.id.llayout4, "field 'llayout4'");
		// img_play is both stored in a field and given a click handler, so its description names
		// the field and the method.
		view = finder.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'img_play'");
		target.img_play = finder.castView(view, R.id.img_play, "field 'img_play'");
		// The debouncing listener drops rapid repeat clicks, so a double tap calls img_play once
		// rather than toggling playback on and then off again.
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
		view = finder.findRequiredView(source, R.id.img_compare, "field 'img_compare' and method 'compareVideo'");
		target.img_compare = finder.castView(view, R.id.img_compare, "field 'img_compare'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// compareVideo is the only handler here that receives the clicked view as its
				// argument.
				target.compareVideo(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.voicLine, "field 'voiceLineView'");
		target.voiceLineView = finder.castView(view, R.id.voicLine, "field 'voiceLineView'");
		view = finder.findRequiredView(source, R.id.checkbox, "field 'check'");
		target.check = finder.castView(view, R.id.checkbox, "field 'check'");
		view = finder.findRequiredView(source, R.id.zccode, "field 'codeTV'");
		target.codeTV = finder.castView(view, R.id.zccode, "field 'codeTV'");
		view = finder.findRequiredView(source, R.id.renewword, "field 'renewword' and method 'renewword'");
		target.renewword = finder.castView(view, R.id.renewword, "field 'renewword'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.renewword();
			}
		});
		// cancel_record and ok_record are wired only to methods and have no field, so unbind has
		// nothing to clear for them.
		view = finder.findRequiredView(source, R.id.cancel_record, "method 'cancel_record'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.cancel_record();
			}
		});
		view = finder.findRequiredView(source, R.id.ok_record, "method 'ok_record'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ok_record();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Each bound field is set back to null so the activity stops holding its views; the click
		// listeners stay attached to the views themselves.
		target.wordslist = null;
		target.llayout3 = null;
		target.llayout4 = null;
		target.img_play = null;
		target.img_record = null;
		target.img_compare = null;
		target.voiceLineView = null;
		target.check = null;
		target.codeTV = null;
		target.renewword = null;
	}
}
