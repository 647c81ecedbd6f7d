/*
 * Stand-in for the Android support library's ViewPager: shows the adapter's fragment for the
 * current page through the fragment manager; a horizontal swipe moves one page.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private FragmentPagerAdapter adapter;
	private int currentItem = -1;
	private OnPageChangeListener listener;
	private float downX;
	private final int touchSlop;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(0);
	}

	public FragmentPagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Out-of-range items are ignored here; the library's ViewPager clamps them to the first or
	 * last page.
	 */
	public void setCurrentItem(int item) {
		if (item == currentItem || item < 0 || item >= adapter.getCount())
			return;
		currentItem = item;
		// Only the current page's fragment stays attached; the library also keeps neighbouring
		// pages.
		adapter.fragmentManager.beginTransaction()
				.replace(getId(), adapter.getItem(item)).commitNow();
		if (listener != null)
			listener.onPageSelected(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		return Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > touchSlop)
			setCurrentItem(currentItem + (event.getX() < downX ? 1 : -1));
		return true;
	}
}
