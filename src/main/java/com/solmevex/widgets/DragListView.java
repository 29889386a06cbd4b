/*
 * Lets the user reorder rows by pressing a handle view inside a row and dragging it.
 * onInterceptTouchEvent takes over the gesture only when startDrag finds the press inside the
 * handle. onTouchEvent then tracks the finger, scrolls near the edges and, on release, reports the
 * source and target as positions minus header rows. dispatchDraw paints a translucent snapshot of
 * the lifted row under the finger. These methods share the drag fields: dragSrcPosition set to
 * INVALID_POSITION means no drag is running, and stopDrag resets the fields and frees the bitmap.
 */
package com.solmevex.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖拽排序的列表：按住行内的拖拽把手（setHandlerResId）拖动该行，松手时落在哪一行，
 * 就通知DropListener从哪里移到哪里。
 * 
 */
public class DragListView extends ListView {

	/**
	 * 拖放监听，from、to是数据中的位置
	 */
	public interface DropListener {
		/**
		 * Both positions already exclude header rows, and the listener is called only when they
		 * differ.
		 */
		void drop(int from, int to);
	}

	/**
	 * Id of the handle view looked up in each row; the default of 0 turns dragging off, because
	 * startDrag then refuses to start.
	 */
	private int handlerResId;
	private DropListener dropListener;

	/**
	 * 被拖起的行、当前手指下的行
	 */
	private int dragSrcPosition = INVALID_POSITION;
	private int dragPosition = INVALID_POSITION;
	/**
	 * 被拖起的行的影像，随手指上下移动
	 */
	private Bitmap dragBitmap;
	/**
	 * Distance from the row's top to the finger at press time, so the snapshot keeps the same grip
	 * point; it is drawn at dragY - dragOffsetY.
	 */
	private int dragOffsetY;
	/**
	 * Latest finger y in list coordinates, updated on every event while a drag runs.
	 */
	private int dragY;
	private Paint dragPaint = new Paint();

	public DragListView(Context context) {
		super(context);
		// An alpha of 160 out of 255 makes the floating snapshot partly see-through, so the rows
		// beneath it stay visible.
		dragPaint.setAlpha(160);
	}

	public void setHandlerResId(int handlerResId) {
		this.handlerResId = handlerResId;
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按在把手上才开始拖拽，其余的触摸照常滚动、点击
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				&& startDrag((int) ev.getX(), (int) ev.getY())) {
			// Returning true on ACTION_DOWN sends the rest of the gesture to onTouchEvent, so the
			// row's children never receive this press.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag running, the list scrolls and handles clicks as usual.
		if (dragSrcPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		dragY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			updatePosition((int) ev.getX());
			// 靠近上下边缘时滚动列表
			int edge = getHeight() / 6;
			// Example: in a 600 px tall list the edge band is 100 px, so a finger above y=100
			// scrolls the list up by 100 px over 50 ms on each move event.
			if (dragY < edge) {
				smoothScrollBy(-edge, 50);
			} else if (dragY > getHeight() - edge) {
				smoothScrollBy(edge, 50);
			}
			// Redraws so that dispatchDraw moves the snapshot to the new dragY.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			updatePosition((int) ev.getX());
			// Subtracting the header rows turns list positions into data positions; with one
			// header, dragging list row 3 onto row 1 reports drop(2, 0).
			int from = dragSrcPosition - getHeaderViewsCount();
			int to = dragPosition - getHeaderViewsCount();
			// The drag state is cleared before the listener runs, so a listener that changes the
			// adapter sees a list with no drag in progress.
			stopDrag();
			if (from != to && dropListener != null) {
				dropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// Every event of a drag is consumed, including ACTION_DOWN, which matches no case in the
		// switch.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The bitmap is null when the row had no size at press time; the drop target is still
		// tracked, but no snapshot is drawn.
		if (dragSrcPosition != INVALID_POSITION && dragBitmap != null) {
			// Drawn at x=0 and at the finger minus the grip offset, on top of the rows because
			// super.dispatchDraw has already run.
			canvas.drawBitmap(dragBitmap, 0, dragY - dragOffsetY, dragPaint);
		}
	}

	/**
	 * 手指按在某行的把手上时拖起该行
	 */
	private boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		// Headers, footers and points that fall between rows never start a drag.
		if (handlerResId == 0 || !isDataRow(position)) {
			return false;
		}
		// pointToPosition gives an adapter position while getChildAt counts only visible children,
		// hence the subtraction of the first visible position.
		View row = getChildAt(position - getFirstVisiblePosition());
		View handler = row.findViewById(handlerResId);
		if (handler == null) {
			return false;
		}
		Rect rect = new Rect();
		handler.getDrawingRect(rect);
		// Converts the handle's own bounds into this list's coordinates so they can be compared
		// with the touch point.
		offsetDescendantRectToMyCoords(handler, rect);
		if (!rect.contains(x, y)) {
			return false;
		}
		dragSrcPosition = position;
		dragPosition = position;
		dragOffsetY = y - row.getTop();
		dragY = y;
		// createBitmap fails on a zero width or height, so the snapshot is skipped for a row that
		// has not been laid out yet.
		if (row.getWidth() > 0 && row.getHeight() > 0) {
			dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(),
					Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(dragBitmap));
		}
		invalidate();
		return true;
	}

	/**
	 * 手指下是数据行时记为落点，否则保留上一个落点
	 */
	private void updatePosition(int x) {
		// Uses the stored dragY rather than the event's y; onTouchEvent sets dragY before calling
		// this.
		int position = pointToPosition(x, dragY);
		if (isDataRow(position)) {
			dragPosition = position;
		}
	}

	/**
	 * True only for rows backed by data. With 2 headers, 1 footer and 10 positions in all, only
	 * positions 2 to 8 qualify.
	 */
	private boolean isDataRow(int position) {
		return position != INVALID_POSITION
				&& position >= getHeaderViewsCount()
				&& position < getCount() - getFooterViewsCount();
	}

	private void stopDrag() {
		dragSrcPosition = INVALID_POSITION;
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			// Recycling frees the pixel memory at once, and the field is set to null so
			// dispatchDraw never draws a recycled bitmap.
			dragBitmap.recycle();
			dragBitmap = null;
		}
		invalidate();
	}
}
