/*
 * Open and close set the status, show or hide the first child and shift the second, then tell the
 * listener the drag fraction, 1 or 0, followed by onOpen or onClose.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's side drawer: the first child is the menu, the second the main content; open
 * slides the content aside to show the menu, close brings it back.
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	public Status status = Status.Close;
	private DragListener dragListener;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public Status getStatus() {
		return status;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 1) {
			// The menu starts hidden, matching the Close status the layout starts in.
			getChildAt(0).setVisibility(View.GONE);
		}
		// getChildAt gives null past the child count and instanceof is false for null, so a layout
		// with one child skips this.
		if (getChildAt(1) instanceof MainContentLayout) {
			((MainContentLayout) getChildAt(1)).setDragLayout(this);
		}
	}

	public void open() {
		status = Status.Open;
		if (getChildCount() > 1) {
			getChildAt(0).setVisibility(View.VISIBLE);
			// The content slides right by 60% of the layout's width, e.g. 432 px on a 720 px wide
			// layout.
			getChildAt(1).setTranslationX(getWidth() * 0.6f);
		}
		if (dragListener != null) {
			dragListener.onDrag(1);
			dragListener.onOpen();
		}
	}

	public void close() {
		close(true);
	}

	public void close(boolean animate) {
		status = Status.Close;
		if (getChildCount() > 1) {
			getChildAt(0).setVisibility(View.GONE);
			getChildAt(1).setTranslationX(0);
		}
		if (dragListener != null) {
			dragListener.onDrag(0);
			dragListener.onClose();
		}
	}
}
