// Stand-in for the maker's mjet framework (com.huawei.mjet): plays the video at the "VideoUrl" extra.
package com.huawei.mjet.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        setContentView(video);
        String url = getIntent().getStringExtra("VideoUrl");
        if (url != null) {
            video.setVideoURI(Uri.parse(url));
            video.start();
        }
    }
}
