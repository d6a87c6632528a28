/*
 * Builds a non-cancelable Material dialog holding a sample text and a slider that changes the
 * shared ResizableTextView size as it moves. Size and slider position map as size = progress * 2 +
 * 16, and every move redraws the sample. The caller decides what the close button does.
 */
package com.lansalio.one2tap.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.ResizableTextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FontSizeDialogs {

    public static AlertDialog createFontSizeDialog(Context context, DialogInterface.OnClickListener closeListener) {
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_font_size, null);
        ResizableTextView sampleText = dialogView.findViewById(R.id.fontSizeSample);
        SeekBar fontSlider = dialogView.findViewById(R.id.fontSizeSlider);

        // Seeds the slider from the current size, clamped at 0 so a size under 16 starts at the
        // left end; size 24 gives (24 - 16) / 2 = 4. The listener is attached only afterwards, so
        // this first setProgress writes no size back.
        fontSlider.setProgress((int) Math.max((ResizableTextView.getSize() - 16) / 2, 0));
        fontSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 4 gives 4 * 2 + 16 = 24. The value is kept through a static setter, and
                // updateTextSize() makes the sample show it at once.
                ResizableTextView.setSize(progress * 2 + 16);
                sampleText.updateTextSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // With cancelable false, only the positive button closes the dialog. Its listener is
        // whatever the caller passes as closeListener.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme);
        builder.setView(dialogView)
               .setTitle(R.string.action_text_size)
               .setCancelable(false)
               .setPositiveButton(R.string.close, closeListener);
        return builder.create();
    }
}
