/*
 * Derives cache file paths for downloaded images and guide EDM content, and drives image display.
 * It starts the host's zoom screen through IContainerBundleService, loads EDM images with
 * Universal Image Loader and shows up to four thumbnails. Paths come from
 * FileCacheUtils.getDiskCacheDir, with the PluginApp instance as context.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具类
 */
public class ImageUtils {
    private ImageUtils() {

    }

    /**
     * Computed once at class load from the external storage root, with a trailing separator.
     */
    public static String GuideDetailPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GuideDetailFile" + File.separator;

    /*
    * 以后如果不是在SD卡存储图片，只需要改imgSavePath方法
     */
    private static String getImgSavePath(String url, boolean isGuidePicPath) {
        String path;
        if (isGuidePicPath) {
            path = FileCacheUtils.getDiskCacheDir(PluginApp.getInstance(), "discoeryDetailI") + File.separator + getUrlHashCode(url);
        } else {
            path = FileCacheUtils.getDiskCacheDir(PluginApp.getInstance(), "imagedownload") + File.separator + getUrlHashCode(url);
        }
        if (url.length() > 4) {
            String suffix = url.substring(url.length() - 4);
            path += suffix;
        }
        return path;
    }

    /**
     * 获取指南图片保存路径
     * 地址为缓存目录/discoeryDetailI/url.hashCode + url末尾4个字符
     *
     * @param url
     * @return
     */
    public static String getGuideImageSavePath(String url) {
        return getImgSavePath(url, true);
    }

    /**
     * 获取指南edm的保存目录
     * 地址为缓存目录/discoeryEdm/
     *
     * @return
     */
    public static String getGuideEdmSavePath() {
        return FileCacheUtils.getDiskCacheDir(PluginApp.getInstance(), "discoeryEdm") + File.separator;
    }

    /**
     * 获取请求地址的hashCode
     *
     * @param url
     * @return
     */
    private static String getUrlHashCode(String url) {
        return String.valueOf(url.hashCode());
    }

    /**
     * 打开图片放大页面
     *
     * @param position 当前图片位置，按照0开始
     * @param docIdList docid列表
     */
    public static void startImageZoomActivity(int position, List<EdmVo> docIdList) {
        // Only the edmId of each item is passed on, in list order, so position refers to that same
        // order.
        ArrayList<String> docIdStr = new ArrayList<>();
        for (int i = 0; i < docIdList.size(); i++) {
            EdmVo edmVo = docIdList.get(i);
            docIdStr.add(edmVo.edmId);
        }
        Intent intent = new Intent();
        intent.putExtra("currentPosition", position);
        intent.putExtra("docIds", docIdStr);
        IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null, intent);
    }

    /**
     * 绑定edm图片到ImageView
     *
     * @param edmId 图片对应的edm信息
     */
    public static void bindEdmImage(EdmVo edmId, ImageView imageView) {
        String edmIdStr = edmId.edmId;
        DisplayImageOptions build = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage("edm://" + edmIdStr, imageView, build);
    }


    /**
     * 动态显示图片
     *
     * @param size
     */
    public static void imageShow(int size, ImageView image1Iv, ImageView image2Iv, ImageView image3Iv, ImageView image4Iv) {

        // size selects how many of the four views are visible, filled in order. Any value outside
        // 1 to 4 leaves every view's visibility unchanged.
        switch (size) {
            case 1:
                image1Iv.setVisibility(View.VISIBLE);
                image2Iv.setVisibility(View.GONE);
                image3Iv.setVisibility(View.GONE);
                image4Iv.setVisibility(View.GONE);
                break;
            case 2:
                image1Iv.setVisibility(View.VISIBLE);
                image2Iv.setVisibility(View.VISIBLE);
                image3Iv.setVisibility(View.GONE);
                image4Iv.setVisibility(View.GONE);
                break;
            case 3:
                image1Iv.setVisibility(View.VISIBLE);
                image2Iv.setVisibility(View.VISIBLE);
                image3Iv.setVisibility(View.VISIBLE);
                image4Iv.setVisibility(View.GONE);
                break;
            case 4:
                image1Iv.setVisibility(View.VISIBLE);
                image2Iv.setVisibility(View.VISIBLE);
                image3Iv.setVisibility(View.VISIBLE);
                image4Iv.setVisibility(View.VISIBLE);
                break;
        }
    }
}
