/*
 * First-launch screen that runs the initial download and setup, shows its progress, then hands
 * over to SectionActivity. Once a Once tag is set, later launches skip straight to that screen.
 * Otherwise startInit feeds each download state from InitLoader.prepareDownload into runInit and
 * delivers integer progress on the main thread. Progress 100 sets the tag and opens the section
 * screen, while an error shows a retry dialog that runs startInit again. initSubscription holds
 * the running chain so that onDestroy can stop it.
 */
package com.lansalio.one2tap.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.sections.InitLoader;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.init_progress_bar)
    protected ProgressBar progressBar;

    /**
     * Built on the first error and reused by every later one, so repeated failures show the same
     * dialog.
     */
    private AlertDialog errorDialog;
    private InitLoader initializer;
    private Subscription initSubscription;

    private Observable createInitSource(Integer downloadState) {
        return initializer.runInit(getApplicationContext(), downloadState);
    }

    /**
     * Starts a new chain in place of the one that failed, then closes the dialog by hand, because
     * the button's own listener does not close it.
     */
    private void onRetryClick(Context context, View view) {
        startInit(context);
        errorDialog.dismiss();
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void showConnectionError(Context context) {
        if (errorDialog == null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme);
            LayoutInflater inflater = this.getLayoutInflater();
            builder
                .setView(inflater.inflate(R.layout.dialog_connection_error, null))
                .setCancelable(false)
                .setTitle(R.string.connection_error_title);
            builder.setPositiveButton(R.string.retry, null);
            builder.setNegativeButton(R.string.cancel, null);
            errorDialog = builder.create();
        }
        errorDialog.show();
        // The buttons exist only once the dialog is shown, so their listeners are set after
        // show(). Setting them on the buttons instead of through the builder keeps the dialog open
        // on a click, which is why onRetryClick dismisses it itself.
        errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onRetryClick(context, v));
        errorDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * Unsubscribes the subscriber it is given before finish(), so no further progress reaches a
     * closing screen. onCreate passes null because nothing was started.
     */
    private void openSection(Context context, Subscription subscription) {
        Intent i = new Intent(context, SectionActivity.class);
        startActivity(i);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        finish();
    }

    private void updateProgress(int progress) {
      // progressBar stays null until ButterKnife.bind, which onCreate calls after startInit, so
      // any update before binding is skipped.
      if (progressBar != null) {
        progressBar.setProgress(progress);
      }
    }

    private void startInit(Context context) {
        // sample passes on at most the latest download state every 250 ms, and
        // onBackpressureLatest drops older ones when the consumer lags. This limits how often
        // flatMap starts a new runInit. The download runs on the io scheduler and runInit on the
        // computation scheduler, and results return to the main thread for the UI.
        initSubscription = initializer.prepareDownload(getApplicationContext())
                .sample(250, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(downloadState -> createInitSource(downloadState))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                  @Override
                  public void onError(Throwable value) {
                    Timber.i("subscribe onError", value);
                    showConnectionError(context);
                  }
                  @Override
                  public void onCompleted() {
                    Timber.i("subscribe completed");
                  }
                  @Override
                  public void onNext(Integer value) {
                    Timber.i("init progress: " + value + " Thread: " + Thread.currentThread().getId());
                    updateProgress(value);
                    // Only exactly 100 ends the splash. The tag is set first so the next launch
                    // skips the download, and openSection then receives this subscriber so it can
                    // unsubscribe it.
                    if (value==100) {
                      Once.markDone("download_init_zip_room");
                      One2TapApplication.getInstance().initDownloadIfNeeded();
                      openSection(context, this);
                    }
                  }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("Start Splash");
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before setContentView, so this runs before either
            // branch sets content.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        // The initial download only runs until it has been marked as done once
        if (!Once.beenDone(0, "download_init_zip_room")) {
          initializer = new InitLoader();
          startInit(this);
          setContentView(R.layout.splash_screen);
          ButterKnife.bind(this);
        } else {
          openSection(this, null);
        }
    }

    @Override
    protected void onDestroy() {
        if (initSubscription != null) {
            initSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
