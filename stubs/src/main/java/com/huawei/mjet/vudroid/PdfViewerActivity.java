// Stand-in for the maker's mjet framework (com.huawei.mjet): the PDF reader. No renderer is rebuilt: the screen
// names the file ("fileName", "fileUrl" extras) and hands it to a viewer app when one is installed.
package com.huawei.mjet.vudroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class PdfViewerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("fileName");
        String url = getIntent().getStringExtra("fileUrl");
        TextView text = new TextView(this);
        text.setText(name + "\n" + url);
        setContentView(text);
        if (url != null) {
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url), "application/pdf");
            if (view.resolveActivity(getPackageManager()) != null) {
                startActivity(view);
            }
        }
    }
}
