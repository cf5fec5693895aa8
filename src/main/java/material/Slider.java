/*
 * A SeekBar that installs its own change listener in the constructor and remembers the last
 * progress, so each change can be reported as a move from one position to another. Only changes
 * made by the user reach the listener, but changes from code still update the remembered position.
 */
package material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that reports each move by the user as a change from one position to another.
 */
public class Slider extends SeekBar {

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider slider, float fromValue, float toValue, int fromPosition, int toPosition);
    }

    private OnPositionChangeListener listener;
    /**
     * Last progress seen, seeded from the progress set by the layout attributes.
     */
    private int position;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        position = getProgress();
        // This takes the SeekBar's single change-listener slot, so a later
        // setOnSeekBarChangeListener call would replace it and stop position tracking.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int from = position;
                position = progress;
                if (fromUser && listener != null) {
                    // Values and positions are passed as the same integers; for example, a drag
                    // from 40 to 55 reports 40.0, 55.0, 40, 55.
                    listener.onPositionChanged(Slider.this, from, progress, from, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setValue(float value, boolean animate) {
        // Rounds to the nearest whole step; for example, 12.5 becomes 13.
        setProgress(Math.round(value), animate);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }
}
