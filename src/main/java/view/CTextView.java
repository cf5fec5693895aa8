/*
 * A TextView that applies the regular asset font from each constructor, so views created from XML
 * or from code both get it. In the layout editor preview it keeps the default typeface instead.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanotra.leddigitalclock.utils.FontLoader;

public class CTextView extends TextView {
	public CTextView(Context context)
	{
		super(context);
		applyRegularFont();
	}

	public CTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyRegularFont();
	}

	public CTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyRegularFont();
	}

	public void applyRegularFont()
	{
		if (!isInEditMode()) {
			try
			{
				setTypeface(FontLoader.loadRegularFont(getContext()));
			}
			catch (Exception e)	{  }
		}
	}



}
