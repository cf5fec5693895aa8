/*
 * Builds an alert dialog whose content is a colour swatch above three SeekBars for red, green and
 * blue, each ranging 0 to 255 and seeded from the initial colour's channels. Every progress change
 * repaints the swatch from getColor. The positive button passes that same getColor value to the
 * listener, so the reported colour matches the swatch. getColor builds an opaque colour from the
 * three bars, so the initial colour's alpha is not carried over.
 */
package colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

/**
 * Picks a colour with red, green and blue sliders that start from the given colour; OK reports
 * the colour shown in the swatch.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Final and built before the bars so each bar's listener can repaint it.
     */
    private final View swatch;
    private final SeekBar[] channels = new SeekBar[3];

    public ColorPickerDialog(Activity activity, int initialColor, final OnColorSelectedListener listener) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        swatch = new View(activity);
        content.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        // Channel values in bar order, 0 red, 1 green, 2 blue, the same order getColor reads them
        // back in.
        int[] start = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(activity);
            channels[i].setMax(255);
            channels[i].setProgress(start[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for any progress change, from the user or from code, so setting a bar
                    // programmatically also repaints the swatch.
                    swatch.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(channels[i]);
        }
        // Needed once because each bar got its start value before its listener was attached, so no
        // change event painted the swatch.
        swatch.setBackgroundColor(getColor());
        setTitle("Text colour");
        setView(content);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(getColor());
            }
        });
        // A null listener lets Cancel simply dismiss the dialog without notifying anyone.
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
    }

    /**
     * Color.rgb fixes alpha at 0xFF; for example, bars at 0x20, 0x80 and 0xC0 give 0xFF2080C0.
     */
    private int getColor() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }
}
