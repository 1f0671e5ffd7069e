/*
 * Connects SerniorPingYingStudyPreActivity to its layout. bind looks up the title text, the grid
 * and the content container by id and stores them in the activity's fields. It then attaches click
 * listeners that call close, Finish and gotoNext. unbind clears only the three view fields, and
 * the listeners stay on their views.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class SerniorPingYingStudyPreActivity$$ViewBinder<T extends com.iflytek.bla.activities.grade.SerniorPingYingStudyPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, naming the quoted field or
    // method in its message, so a layout without these ids cannot bind.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.rl_all_content, "field 'rl_all_content'");
    target.rl_all_content = finder.castView(view, R.id.rl_all_content, "field 'rl_all_content'");
    view = finder.findRequiredView(source, R.id.llBack, "method 'close'");
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.last, "method 'Finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Finish();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_goto_next, "method 'gotoNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNext();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.mGridView = null;
    target.rl_all_content = null;
  }
}
