package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.ViewPagerCustomDuration;

/**
 * The click views are kept in fields alongside the bound targets.
 */
public class SummaryPlayActivity_ViewBinding implements Unbinder {
  private View playCircleView;
  private View nextCircleView;

  @UiThread
  public SummaryPlayActivity_ViewBinding(SummaryPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryPlayActivity_ViewBinding(SummaryPlayActivity target, View source) {
    target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = c_2.c(source, R.id.player_pager, "field 'viewPager'", ViewPagerCustomDuration.class);
    target.playButton = c_2.c(source, R.id.play_button, "field 'playButton'", ImageView.class);
    target.previousButton = c_2.c(source, R.id.previous_button, "field 'previousButton'", ImageView.class);
    target.nextButton = c_2.c(source, R.id.next_button, "field 'nextButton'", ImageView.class);
    View view;
    // next_circle is both bound as a field and wired to next(), so one lookup serves both.
    view = c_2.b(source, R.id.next_circle, "field 'nextCircle' and method 'next'");
    target.nextCircle = c_2.a(view, R.id.next_circle, "field 'nextCircle'", ImageView.class);
    nextCircleView = view;
    nextCircleView.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.next();
      }
    });
    // previous_circle is bound and wired to previous() the same way as next_circle.
    view = c_2.b(source, R.id.previous_circle, "field 'previousCircle' and method 'previous'");
    target.previousCircle = c_2.a(view, R.id.previous_circle, "field 'previousCircle'", ImageView.class);
    previousCircleView = view;
    previousCircleView.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.previous();
      }
    });

    target.articleCounter = c_2.c(source, R.id.article_counter, "field 'articleCounter'", TextView.class);
    target.loadingSpeech = c_2.c(source, R.id.loading_speech, "field 'loadingSpeech'", ProgressBar.class);
    // play_circle only gets a click listener. The activity has no field for it.
    view = c_2.b(source, R.id.play_circle, "method 'onPlayButtonClick'");
    playCircleView = view;
    playCircleView.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onPlayButtonClick();
      }
    });
  }

  private View previousCircleView;

}
