/*
 * Lets one row at a time slide sideways by scrolling the row view itself. A down touch picks the
 * row under the finger, closing any other open row, and measures its menu width; a mostly
 * horizontal move past the touch slop makes the list intercept, after which onTouchEvent drags the
 * row within 0..menuWidth and on release snaps it with the Scroller, whose steps computeScroll
 * applies frame by frame. The row stays in slideView until the next down touch.
 */
package com.zenlevio.toolslib.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * RecyclerView whose rows slide left to show a menu. A row's layout is a horizontal group: its
 * first child fills the row, the children after it (of fixed width) form the menu to its right.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private final Scroller scroller;
    private View slideView;
    private int menuWidth;
    /**
     * firstX and firstY hold the down point for the direction test; lastX is the previous move's
     * x, used for incremental drags.
     */
    private float firstX, firstY, lastX;
    /**
     * True from an intercepted swipe until its up or cancel; only then does onTouchEvent handle
     * events itself.
     */
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = lastX = x;
                firstY = y;
                View child = findChildViewUnder(x, y);
                if (slideView != null && slideView != child) {
                    closeMenu();
                }
                slideView = child;
                // A row with no menu children, or no row under the finger, gives width 0, and
                // width 0 never starts a slide.
                menuWidth = menuWidthOf(child);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - firstX);
                // The swipe must pass the slop and be more horizontal than vertical, so vertical
                // list scrolling still works.
                if (menuWidth > 0 && dx > touchSlop && dx > Math.abs(y - firstY)) {
                    sliding = true;
                    lastX = x;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || slideView == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left opens the menu: with lastX 300 and the finger now at 250, scrollX
                // grows by 50, then is clamped to 0..menuWidth.
                int scrollX = slideView.getScrollX() + (int) (lastX - e.getX());
                slideView.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = slideView.getScrollX();
                // Snaps to the nearer end: with a 200-pixel menu, release at 120 opens fully and
                // at 80 closes.
                int to = from > menuWidth / 2 ? menuWidth : 0;
                scroller.startScroll(from, 0, to - from, 0);
                invalidate();
                sliding = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row to the Scroller's current x and asks for another frame until
        // the animation ends.
        if (scroller.computeScrollOffset() && slideView != null) {
            slideView.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * Slides the open row back.
     */
    public void closeMenu() {
        // Stopping the Scroller first keeps a running snap from reopening the row after it is
        // reset.
        scroller.forceFinished(true);
        if (slideView != null && slideView.getScrollX() != 0) {
            slideView.scrollTo(0, 0);
        }
    }

    private static int menuWidthOf(View row) {
        int width = 0;
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            // Starts at index 1 because child 0 is the row's content; laid-out widths are summed,
            // so a row not yet laid out gives 0.
            for (int i = 1; i < group.getChildCount(); i++) {
                width += group.getChildAt(i).getWidth();
            }
        }
        return width;
    }
}
