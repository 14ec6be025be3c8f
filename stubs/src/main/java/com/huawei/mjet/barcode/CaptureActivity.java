// Stand-in for the maker's mjet framework (com.huawei.mjet): the barcode scanner. There is no camera here: the
// code is typed into the field and "OK" returns it as the "result" extra (a list in bulk mode).
package com.huawei.mjet.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;

import java.util.ArrayList;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("barcode");
        Button ok = new Button(this);
        ok.setText("OK");
        root.addView(code);
        root.addView(ok);
        setContentView(root);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                String text = code.getText().toString();
                if (getIntent().getBooleanExtra("isBulkMode", false)) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(text);
                    data.putStringArrayListExtra("result", list);
                } else {
                    data.putExtra("result", text);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
