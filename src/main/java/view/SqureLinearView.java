/*
 * A LinearLayout measured with its width spec for both dimensions, so its height follows its
 * width. For example, a parent giving exactly 300 pixels of width yields a 300 by 300 layout.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SqureLinearView extends LinearLayout {

	public SqureLinearView(Context context) {
		super(context);
	}

	public SqureLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqureLinearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Make height equal to width
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
