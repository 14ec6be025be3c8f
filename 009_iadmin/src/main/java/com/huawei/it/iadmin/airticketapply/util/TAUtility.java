/*
 * Turns backend change and refund status codes into localized labels by their position in
 * string-array resources, and shows a two-button confirm dialog whose OK button hands off to
 * BaseActivity.processDialogOK. The label lookups depend on each code array matching its resource
 * array in order.
 */
package com.huawei.it.iadmin.airticketapply.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.activity.BaseActivity;

import java.util.Arrays;

public class TAUtility {

    // Status codes, in the same order as R.array.ticket_change_state
    private static final String[] CHANGE_STATUS_CODE_ARRAY = {"0", "2", "1001", "1002", "1003", "1004", "1005", "1006",
            "1007", "1008", "1009", "10041", "10042", "10043", "10050", "10070"};
    // Status codes, in the same order as R.array.ticket_quit_state
    private static final String[] REFUND_STATUS_CODE_ARRAY = {"0", "3", "10", "20", "30", "31", "32", "33", "40", "50",
            "51", "60", "61", "70", "80"};

    /**
     * Maps a status code to its label by position. For example, "1001" is at index 2, so the third
     * entry of ticket_change_state is returned. An unknown or null code gives index -1, and
     * an empty label is returned.
     */
    public static String getTicketChangeState(Context cxt, String code) {
        int index = Arrays.asList(CHANGE_STATUS_CODE_ARRAY).indexOf(code);
        String[] states = cxt.getResources().getStringArray(R.array.ticket_change_state);

        // ticket_change_state needs at least 16 entries, one for each code; a shorter array throws
        // ArrayIndexOutOfBoundsException for the later codes.
        return index < 0 ? "" : states[index];
    }

    /**
     * Same lookup for refund codes: "30" is at index 4 and gets the fifth ticket_quit_state label,
     * and ticket_quit_state needs at least 15 entries.
     */
    public static String getTicketQuitState(Context cxt, String code) {
        int index = Arrays.asList(REFUND_STATUS_CODE_ARRAY).indexOf(code);
        String[] states = cxt.getResources().getStringArray(R.array.ticket_quit_state);

        return index < 0 ? "" : states[index];
    }

    /**
     * The dialog cannot be dismissed by Back or by an outside touch, and only Cancel dismisses it;
     * OK passes the caller's type and the dialog to processDialogOK, which decides whether to
     * close it.
     */
    public static void showDialog(final BaseActivity context, final int type, String msgTitle, String cancelBtnStr, String okBtnStr){
        final Dialog d = new Dialog(context, R.style.CustomDialog);
        d.setContentView(R.layout.dialog_close_rescheduling);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        // Sized to the full display width before show.
        lp.width = display.getWidth();

        TextView tv = (TextView) d.findViewById(R.id.title);
        // A null or empty argument keeps the layout's own text; the same holds for both buttons.
        if (!TextUtils.isEmpty(msgTitle)) {
            tv.setText(msgTitle);
        }

        TextView cancel = (TextView) d.findViewById(R.id.cancel);
        if (!TextUtils.isEmpty(cancelBtnStr)) {
            cancel.setText(cancelBtnStr);
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        TextView ok = (TextView) d.findViewById(R.id.ok);
        if (!TextUtils.isEmpty(okBtnStr)) {
            ok.setText(okBtnStr);
        }
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // OK does not dismiss the dialog here; the activity receives d for that.
                context.processDialogOK(type, d);
            }
        });
        d.show();
    }

}
