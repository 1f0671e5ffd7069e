/*
 * Generated ButterKnife binder: bind assigns the title text and grid views to the activity's
 * fields and attaches click listeners that call close for the back area, Finish for the last
 * button and gotoNextClass for the next-lesson area. Every lookup is required, so a missing id
 * fails binding. Unbind nulls only the two fields; the listeners stay on their views.
 */
package com.iflytek.bla.activities.grade;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.bla.R;

public class JuniorBookStudyActivity$$ViewBinder<T extends com.iflytek.bla.activities.grade.JuniorBookStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.llBack, "method 'close'");
    // DebouncingOnClickListener ignores a click arriving right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.last, "method 'Finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view) {
        target.Finish();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_goto_next, "method 'gotoNextClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view) {
        target.gotoNextClass();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.mGridView = null;
  }
}
