/*
 * Dialog for choosing pen color and width. The color picker view reports colors straight to the
 * PenChangeListener. The seek bar sets a width level from 1 to 10, which is sent as level times
 * three when the finger lifts or OK is pressed. onCreate must run before any seek bar callback,
 * because those write to the label it looks up.
 */
package com.calderel.screenshot;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calderel.screenshotzwb.R;

public class PenWidthDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    PenChangeListener listener = null;
    ColorPickerView colorPickerView = null;

    private Button okButton = null;

    private SeekBar widthSeekBar = null;
    private TextView widthText = null;

    private Context context = null;

    /**
     * This is the level until the seek bar moves, so pressing OK at once sends width 18.
     */
    int widthLevel = 6;
    private int color;

    public PenWidthDialog(Context context, PenChangeListener listener, int color) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.color_picker_dialog);

        colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
        colorPickerView.setup(listener, color);

        widthText = (TextView) findViewById(R.id.pen_width_text);
        widthSeekBar = (SeekBar) findViewById(R.id.pen_width_seekbar);
        widthSeekBar.setOnSeekBarChangeListener(this);

        okButton = (Button) findViewById(R.id.input_text_ok);
        okButton.setOnClickListener(new PenWidthOkListener(this));

        setOnDismissListener(new PenDialogDismissListener(this));

        // The label is filled here because onProgressChanged has not run yet.
        String num = widthLevel + "";
        String text = String.format(context.getResources().getString(R.string.input_text_size), num);
        widthText.setText(text);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        widthLevel = progress;

        // Progress 0 to 19 maps to level 1 and 100 and above to 10. Values in between are divided
        // by ten, so 47 gives 4 and 99 gives 9.
        if (widthLevel < 10)
            widthLevel = 1;
        else if (widthLevel > 99)
            widthLevel = 10;
        else
            widthLevel = widthLevel / 10;

        String num = widthLevel + "";
        String text = String.format(context.getResources().getString(R.string.input_text_size), num);
        widthText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        listener.onPenWidthChanged(widthLevel * 3);

    }
}
