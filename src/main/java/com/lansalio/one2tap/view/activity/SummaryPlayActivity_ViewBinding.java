/*
 * ButterKnife binder for SummaryPlayActivity. The constructor looks up nine views under the decor
 * view, or under a given root, stores them in the activity's fields and fails if an id is missing.
 * The next, previous and play circles also get click listeners that call next(), previous() and
 * onPlayButtonClick(). Those views are kept so unbind can remove the listeners. unbind nulls the
 * fields and the target, so a second call throws.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.ViewPagerCustomDuration;

public class SummaryPlayActivity_ViewBinding implements Unbinder {
  private SummaryPlayActivity target;

  private View playCircleView;
  private View nextCircleView;

  @UiThread
  public SummaryPlayActivity_ViewBinding(SummaryPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryPlayActivity_ViewBinding(SummaryPlayActivity target, View source) {
    this.target = target;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.player_pager, "field 'viewPager'", ViewPagerCustomDuration.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageView.class);
    target.previousButton = Utils.findRequiredViewAsType(source, R.id.previous_button, "field 'previousButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", ImageView.class);
    View view;
    // One lookup serves both the field and the click binding, so the view is fetched once and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.next_circle, "field 'nextCircle' and method 'next'");
    target.nextCircle = Utils.castView(view, R.id.next_circle, "field 'nextCircle'", ImageView.class);
    nextCircleView = view;
    // DebouncingOnClickListener lets near-simultaneous repeat clicks through only once before
    // calling the activity.
    nextCircleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_circle, "field 'previousCircle' and method 'previous'");
    target.previousCircle = Utils.castView(view, R.id.previous_circle, "field 'previousCircle'", ImageView.class);
    previousCircleView = view;
    previousCircleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous();
      }
    });

    target.articleCounter = Utils.findRequiredViewAsType(source, R.id.article_counter, "field 'articleCounter'", TextView.class);
    target.loadingSpeech = Utils.findRequiredViewAsType(source, R.id.loading_speech, "field 'loadingSpeech'", ProgressBar.class);
    // play_circle has only a click binding and no field, so only its view reference is kept.
    view = Utils.findRequiredView(source, R.id.play_circle, "method 'onPlayButtonClick'");
    playCircleView = view;
    playCircleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButtonClick();
      }
    });
  }

  /**
   * Declared apart from the other view references, but still assigned in the constructor before
   * unbind can use it.
   */
  private View previousCircleView;

  @Override
  @CallSuper
  public void unbind() {
    SummaryPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.playButton = null;
    target.previousButton = null;
    target.nextButton = null;
    target.nextCircle = null;
    target.previousCircle = null;
    target.articleCounter = null;
    target.loadingSpeech = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes, which capture target.
    nextCircleView.setOnClickListener(null);
    nextCircleView = null;
    previousCircleView.setOnClickListener(null);
    previousCircleView = null;
    playCircleView.setOnClickListener(null);
    playCircleView = null;
  }
}
