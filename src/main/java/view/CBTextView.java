/*
 * A TextView that sets the bold asset font in every constructor. The font is skipped in the layout
 * editor, and a load failure leaves the default typeface because loadBoldFont returns null.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanotra.leddigitalclock.utils.FontLoader;

public class CBTextView extends TextView {
	public CBTextView(Context context)
	{
		super(context);
		applyBoldFont();
	}

	public CBTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyBoldFont();
	}

	public CBTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyBoldFont();
	}

	public void applyBoldFont()
	{
		if (!isInEditMode()) {
			try
			{
				setTypeface(FontLoader.loadBoldFont(getContext()));
			}
			catch (Exception e)	{	}
		}
	}

}
