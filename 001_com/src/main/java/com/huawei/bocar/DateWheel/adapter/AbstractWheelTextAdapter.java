/*
 * Base for picker-wheel adapters that turns each index into a single-line, centred TextView. The
 * text comes from getItemText in the subclass, and the colour and size come from the setters.
 * Out-of-range indexes give no view, and padding slots get a blank view drawn in transparent text.
 * Registered observers are kept in a plain list.
 */
package com.huawei.bocar.DateWheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Wheel adapter whose items are text views showing getItemText(index). */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/**
	 * Passed to TextView.setTextSize(float), which reads the value as scaled pixels (sp), not raw
	 * pixels.
	 */
	public static final int DEFAULT_TEXT_SIZE = 24;

	protected Context context;
	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;
	/**
	 * A plain list, so registering the same observer twice stores it twice, and one unregister
	 * removes one entry.
	 */
	private final List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Returns null for any index outside 0..getItemsCount()-1, and WheelView skips a null item
		// rather than adding it.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A recycled view is reused only if it is a TextView, and any other view is replaced by a
		// new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText("");
		configureTextView(view);
		// Must come after configureTextView, which sets the normal text colour; in the other order
		// the padding item would not be invisible.
		view.setTextColor(Color.TRANSPARENT);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
