/*
 * Draws the letter table b as rows of equal height and maps the y position of each touch to one of
 * those rows. Every touch except ACTION_UP reports the letter under the finger to the listener and
 * shows it in the optional text view, and ACTION_UP hides that view. dispatchTouchEvent returns
 * true for every event.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** The A-Z letter bar beside the city list: touching a letter reports it and shows it in a text view. */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] b = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// Each entry gets an equal share of the height. Integer division leaves any remainder
		// unused below the last letter.
		int single = height / b.length;
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		// The text is 70% of a row's height, but never smaller than 10.
		paint.setTextSize(Math.max(10, single * 0.7f));
		for (int i = 0; i < b.length; i++) {
			float x = getWidth() / 2f - paint.measureText(b[i]) / 2f;
			canvas.drawText(b[i], x, single * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Scales y to a row index. For example, y 150 on a bar 270 pixels high with 27 entries
		// gives 150 / 270 * 27 = 15. Indexes outside 0..26 are ignored below, except on ACTION_UP.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c >= 0 && c < b.length) {
			if (listener != null) {
				listener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}
}
