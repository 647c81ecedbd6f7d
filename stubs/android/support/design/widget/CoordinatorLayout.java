/*
 * Stand-in for the Android support library's CoordinatorLayout: a FrameLayout that the message
 * bar joins.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
	public CoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
