package com.huawei.bocar.DateWheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView adapter interface 
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * get a View that corresponds to the data at the specified position.
     *
     * @param index the item index
     * @param convertView the old view
     * @param parent the parent group
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets an empty item view object
     * @param convertView the old view to reuse if possible
     * @param parent the parent group
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * register the dataset observer.
     *
     * @param observer the observer
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * unRegisters an dataSetObserver.
     *
     * @param observer the System's date observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
