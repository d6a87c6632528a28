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

import d.b.b.c.t.b_2;

import java.util.concurrent.TimeUnit;

import o.c_2;
import o.i_2;
import o.j_2;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.init_progress_bar)
    protected ProgressBar progressBar;

    private AlertDialog errorDialog;
    private InitLoader initializer;

    /**
     * Builds the init stream for one download state reported by prepareDownload. It runs per
     * emitted state, not once.
     */
    private c_2 createInitSource(Integer downloadState) {
        return initializer.runInit(getApplicationContext(), downloadState);
    }

    private void onRetryClick(Context context, View view) {
        startInit(context);
        errorDialog.dismiss();
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * The dialog is built on the first failure and reused on every later one, so repeated errors
     * never stack dialogs.
     */
    private void showConnectionError(Context context) {
        if (errorDialog == null) {
            b_2 builder = new b_2(context, R.style.AlertDialogTheme);
            LayoutInflater inflater = this.getLayoutInflater();
            builder
                .setView(inflater.inflate(R.layout.dialog_connection_error, null))
                .setCancelable(false)
                .setTitle(R.string.connection_error_title);
            // Null listeners here, with real ones attached after show(). A listener set straight
            // on the button replaces AlertDialog's auto-dismiss, which is why onRetryClick
            // dismisses explicitly.
            builder.setPositiveButton(R.string.retry, null);
            builder.setNegativeButton(R.string.cancel, null);
            errorDialog = builder.create();
        }
        // AlertDialog buttons only exist once the dialog is shown, so getButton must come after
        // show().
        errorDialog.show();
        errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onRetryClick(context, v));
        errorDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * From the progress observer the observer itself is passed in. From onCreate it is null
     * because no init ran.
     */
    private void openSection(Context context, j_2 subscription) {
        Intent i = new Intent(context, SectionActivity.class);
        startActivity(i);
        if (subscription != null) {
            subscription.d();
        }
        finish();
    }

    /**
     * Init starts before setContentView and binding in onCreate, so early progress can arrive
     * while progressBar is still null.
     */
    private void updateProgress(int progress) {
      if (progressBar != null) {
        progressBar.setProgress(progress);
      }
    }

    private void startInit(Context context) {
        initializer.prepareDownload(getApplicationContext())
                .n(250, TimeUnit.MILLISECONDS)
                .l()
                .s(o.q.a.b())
                .i(o.q.a.a())
                .d(downloadState -> createInitSource(downloadState))
                .i(o.k.b.a.a())
                .q(new i_2<Integer>() {
                  @Override
                  public void e(Throwable value) {
                    p.a.a.e("subscribe onError", value);
                    showConnectionError(context);
                  }
                  @Override
                  public void f() {
                    p.a.a.e("subscribe completed");
                  }
                  @Override
                  public void b(Integer value) {
                    p.a.a.e("init progress: " + value + " Thread: " + Thread.currentThread().getId());
                    updateProgress(value);
                    // 100 is the final progress value. It records the same key onCreate checks, so
                    // later launches skip straight to SectionActivity.
                    if (value==100) {
                      j.a.c_2.d("download_init_zip_room");
                      One2TapApplication.getInstance().initDownloadIfNeeded();
                      openSection(context, this);
                    }
                  }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        p.a.a.a("Start Splash");
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        // The initial download only runs until it has been marked as done once
        if (!j.a.c_2.a(0, "download_init_zip_room")) {
          initializer = new InitLoader();
          startInit(this);
          setContentView(R.layout.splash_screen);
          ButterKnife.a(this);
        } else {
          openSection(this, null);
        }
    }

}
