package com.huawei.bocar.DateWheel.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter{
    
    // items
    private T items[];
    protected int currentItem;
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        this.items = items;
    }

    /**
     * Returns the text of the item at the given index, or null if the index is out of range.
     */
    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null rather than throwing. In-range elements must be
        // non-null, because anything that is not a CharSequence is converted with toString().
        // CharSequence items are returned as they are.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.huawei.bocar.DateWheel.adapter.WheelViewAdapter#getItemsCount()
     */
    @Override
    public int getItemsCount() {
        return items.length;
    }
}
