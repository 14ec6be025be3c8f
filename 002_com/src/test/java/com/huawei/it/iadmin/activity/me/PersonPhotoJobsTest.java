package com.huawei.it.iadmin.activity.me;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.it.iadmin.img.HWImageDownloader;
import com.huawei.it.iadmin.util.IUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/**
 * A person's photo (the Me page, comments, answers): the image loader fetches it from the person
 * servlet with the size asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonPhotoJobsTest {

    @Test
    public void thePhotoOfTheSignedInUserIsServed() throws Exception {
        String url = "internal://" + IUtility.getHeadUrlById("a00123456", 120);
        try (InputStream in = new HWImageDownloader(RuntimeEnvironment.getApplication()).getStream(url, null)) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            assertEquals(120, photo.getWidth());
            assertEquals(120, photo.getHeight());
        }
    }
}
