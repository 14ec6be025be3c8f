// Stand-in for the maker's mjet framework (com.huawei.mjet): file helpers.
package com.huawei.mjet.utility;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** The external storage folder, ending with a separator. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** Makes the file (and its folders) if it doesn't exist. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            LogTools.e("FileUtils", e);
        }
        return file;
    }
}
