/*
 * Offers three ways to show a selection dialog. Two show methods build an AlertDialog list from a
 * string array or an array resource, and report the tapped index with the view passed in to a
 * shared OnSelectedListener. showDialog fills a full-width custom dialog with approver entries and
 * reports the tapped item to an IListDialogItemClick. Both show methods read the context field, so
 * they need an instance made with the Context constructor. The getInstance singleton has no
 * context and suits only showDialog, which takes its own.
 */
package com.huawei.it.iadmin.travelapply.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.adapter.TravelChooseApprover;
import com.huawei.it.iadmin.travelapply.bean.TrToChooseApproverDetail;

import java.util.ArrayList;

public class ListDialog {
    private Context context;
    private OnSelectedListener onSelectedListener;
    /**
     * 单例
     */
    private static ListDialog instance;

    /**
     * Used only by getInstance; it leaves context null.
     */
    private ListDialog() {

    }


    public ListDialog(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance without synchronization; its listener is shared by every
     * caller of that instance.
     */
    public static ListDialog getInstance() {
        if (instance == null) {
            instance = new ListDialog();
        }
        return instance;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(View view, int position);
    }

    /**
     * The view comes back unchanged with the tapped index, so tapping the third caption reports
     * position 2 for that view.
     */
    public void show(final View view, int resIdTitle, String[] captions) {
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        // A title id of zero or less shows the list with no title.
        if (resIdTitle > 0) {
            ad.setTitle(resIdTitle);
        }
        // 添加列表项选择事件处理程序
        ad.setItems(captions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(view, which);
                }
                // Closes the dialog after notifying, whether or not a listener is set.
                dialog.dismiss();
            }
        });
        Dialog d = ad.create();
        d.show();
    }

    /**
     * Unlike the array version, this one always sets the title, so resIdTitle must be a valid
     * string id.
     */
    public void show(final View view, int resIdTitle, int listId) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(resIdTitle)
                .setItems(listId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSelectedListener != null) {
                            onSelectedListener.onSelected(view, which);
                        }
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    public void showDialog(final Context context,
                           int title, ArrayList<TrToChooseApproverDetail> data, final IListDialogItemClick click) {
        final Dialog d = new Dialog(context, R.style.CustomDialog);
        d.setContentView(R.layout.list_dialog);

        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        // Stretches the dialog to the full display width through the window's attribute object.
        lp.width = display.getWidth();

        ((TextView) d.findViewById(R.id.title_txt)).setText(title);

        ListView listView = (ListView) d.findViewById(R.id.option_list);

        final TravelChooseApprover adapter = new TravelChooseApprover(
                context, data);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int pos, long id) {
                try {
                    // Marks the row in the adapter before notifying, then closes the dialog. The
                    // callback gets a null view and the list's item at pos.
                    adapter.setSelected(pos);
                    click.itemClick(null, adapterView.getItemAtPosition(pos));
                    d.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


        // A touch outside closes the dialog without calling click.
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
