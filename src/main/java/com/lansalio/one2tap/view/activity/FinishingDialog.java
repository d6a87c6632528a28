/*
 * A Dialog whose back press and finishActivity() both finish the Activity it was built with,
 * rather than only dismissing. The constructor's context must be an Activity, because both paths
 * cast it.
 */
package com.lansalio.one2tap.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class FinishingDialog extends Dialog {

    private Context context;

    public FinishingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void finishActivity() {
      ((Activity)context).finish();
    }

    @Override
    public void onBackPressed() {
      ((Activity)context).finish();
    }
}
