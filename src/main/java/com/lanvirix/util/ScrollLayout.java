/*
 * Horizontal pager that lays its children out side by side, each as wide as the layout, and
 * scrolls so that one child fills the view. Touches are intercepted once a horizontal move passes
 * the touch slop. They are then dragged directly with scrollBy, and on release snapped to a page
 * chosen by fling velocity or by nearest position. snapToScreen starts a Scroller animation that
 * computeScroll advances frame by frame, and it reports page changes to the PageChangeListener and
 * to LayoutState.lastScreen.
 */
package com.lanvirix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Fling velocity (pixels per second) needed to move to the neighbouring page
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller scroller;
    /**
     * Index of the page being shown or animated to. snapToScreen updates it when the animation
     * starts, and onMeasure uses it to restore the scroll offset.
     */
    private int currentScreen;
    private int defaultScreen = 0;
    /**
     * Either TOUCH_STATE_REST or TOUCH_STATE_SCROLLING, shared by the intercept and touch handlers
     * so that a detected drag keeps flowing to onTouchEvent.
     */
    private int touchState = 0;

    private PageChangeListener listener;

    /**
     * X-coordinate of the latest event
     */
    private float lastTouchX;

    /**
     * Distance in pixels, scaled for the screen, that a finger must travel before a press counts
     * as a horizontal drag.
     */
    private int touchSlop;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(context);
        this.currentScreen = this.defaultScreen;
        this.touchSlop = ViewConfiguration.get(this.getContext())
                .getScaledTouchSlop();
    }

    public final void snapToScreen(int viewIndex) {
        // Clamps the index into the child range. With no children, min gives -1 and max raises it
        // to 0.
        viewIndex = Math.max(0, Math.min(viewIndex, this.getChildCount() - 1));
        if (this.getScrollX() != this.getWidth() * viewIndex) {
            final int delta = this.getWidth() * viewIndex - this.getScrollX();
            // The animation lasts 2 ms per pixel. At width 480 and scrollX 0, snapping to page 1
            // gives a delta of 480 and a duration of 960 ms.
            this.scroller.startScroll(this.getScrollX(), 0, delta, 0,
                    Math.abs(delta) * 2);
            final int previousScreen = this.currentScreen;
            this.currentScreen = viewIndex;

            // The listener fires only when the target differs from this layout's previous page;
            // LayoutState.lastScreen records the target. It is not null-checked, so
            // setOnPageChangeListener must be called before any page change.
            if (this.currentScreen > previousScreen) {
                LayoutState.lastScreen = viewIndex;
                this.listener.onPageChanged(LayoutState.lastScreen);
            } else if (this.currentScreen < previousScreen) {
                LayoutState.lastScreen = viewIndex;
                this.listener.onPageChanged(LayoutState.lastScreen);
            }

            // Triggers a redraw so that computeScroll begins pulling positions from the scroller.
            this.invalidate();
        }
    }

    public final void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void computeScroll() {
        // True while the animation runs. Each frame moves the view to the interpolated X and posts
        // another invalidate, so the loop ends when the scroller finishes.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While touch is locked, nothing is intercepted and children receive every event.
        if (!LayoutState.touchLocked) {
            final int action = ev.getAction();

            // A drag already in progress keeps being taken without further checks.
            if (action == MotionEvent.ACTION_MOVE
                    && this.touchState != TOUCH_STATE_REST) {
                return true;
            }

            final float x = ev.getX();
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down position, because lastTouchX is not updated
                // here.
                final int xDiff = (int) Math.abs(this.lastTouchX - x);
                if (xDiff > this.touchSlop) {
                    this.touchState = TOUCH_STATE_SCROLLING;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                this.lastTouchX = x;
                // Pressing during a running snap animation intercepts at once, so the user can
                // catch the page mid-flight.
                this.touchState = this.scroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_SCROLLING;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.touchState = TOUCH_STATE_REST;
                break;
            }

            // Returning true hands the rest of the gesture to onTouchEvent.
            return this.touchState != TOUCH_STATE_REST;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = this.getChildAt(i);
            // GONE children are skipped and take no horizontal space.
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // A fixed size is required in both directions, because every page width and snap offset is
        // derived from this width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }

        // The children are given the same width and height as this layout
        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets this layout's exact size, so page i starts at i times the width.
            this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page in view after a size change: page 2 at width 480 scrolls to 960.
        this.scrollTo(this.currentScreen * width, 0);
    }

    private VelocityTracker velocityTracker;

    /**
     * According to the position of current layout scroll to correct page
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily on the first event and recycled on ACTION_UP.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Stops a running snap so the page follows the finger from where it was caught.
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }
            this.lastTouchX = x;
            break;

        case MotionEvent.ACTION_MOVE:
            // A finger moving left gives a positive delta, which scrolls toward the next page.
            final int deltaX = (int) (this.lastTouchX - x);
            this.lastTouchX = x;
            this.scrollBy(deltaX, 0);
            break;

        case MotionEvent.ACTION_UP:
            final VelocityTracker velocityTracker = this.velocityTracker;
            velocityTracker.computeCurrentVelocity(1000); // pixels per second

            final int velocityX = (int) velocityTracker.getXVelocity();
            // A rightward fling faster than 600 px/s goes back one page and a leftward one goes
            // forward, unless the layout is already at the first or last page.
            if (velocityX > SNAP_VELOCITY
                    && this.currentScreen > 0) {
                this.snapToScreen(this.currentScreen - 1);
            } else if (velocityX < -SNAP_VELOCITY
                    && this.currentScreen < this.getChildCount() - 1) {
                this.snapToScreen(this.currentScreen + 1);
            } else {
                final int width = this.getWidth();
                // Otherwise rounds to the nearest page: scrollX 700 at width 480 gives (700 + 240)
                // / 480 = 1.
                this.snapToScreen((this.getScrollX() + width / 2) / width);
            }

            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
            this.touchState = TOUCH_STATE_REST;
            break;
        case MotionEvent.ACTION_CANCEL:
            this.touchState = TOUCH_STATE_REST;
        }

        // Consumes every event, so the whole gesture keeps arriving here.
        return true;
    }
}
