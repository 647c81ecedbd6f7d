/*
 * Stand-in for the Android support library's Snackbar as this app calls it: a short message bar
 * at the bottom of the given layout, removed after a while.
 */
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
	public static final int LENGTH_LONG = 0;

	private final ViewGroup parent;
	private final LinearLayout bar;

	private Snackbar(ViewGroup parent, CharSequence text) {
		this.parent = parent;
		bar = new LinearLayout(parent.getContext());
		bar.setBackgroundColor(0xFF323232);
		bar.addView(textView(text, Color.WHITE));
	}

	/** Makes a message bar for the layout. */
	public static Snackbar make(View view, CharSequence text, int duration) {
		return new Snackbar((ViewGroup) view, text);
	}

	/** An action; with no listener there is none. */
	public void setAction(CharSequence text, final View.OnClickListener listener) {
		if (listener == null)
			return;
		TextView action = textView(text, 0xFFFFC107);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				parent.removeView(bar);
			}
		});
		bar.addView(action);
	}

	/** Shows the message bar. */
	public void show() {
		parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(bar);
			}
		}, 2750);
	}

	private TextView textView(CharSequence text, int color) {
		TextView view = new TextView(parent.getContext());
		view.setText(text);
		view.setTextColor(color);
		view.setPadding(32, 32, 32, 32);
		return view;
	}
}
