/*
 * Single shared instance that fetches a discovery entry's detail and its comments by entryId and
 * reports each result to a listener together with that entryId. Both requests are built with
 * HttpUtils and handled by ObjectCallback parsers.
 */
package com.huawei.it.iadmin.traveldiscovery.service;

import android.content.Context;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.traveldiscovery.protocol.CommentList;
import com.huawei.it.iadmin.traveldiscovery.protocol.GuideDetailList;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.CommentListEntity;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;

import java.util.ArrayList;
import java.util.List;

public class GuideDetailDownloader {
	private final static String TAG = "GuideDownload";
	private Context mContext;
	private static GuideDetailDownloader instance;

	/**
	 * Keeps the application context, so the static instance does not hold on to the caller's
	 * context.
	 */
	GuideDetailDownloader(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * The first caller's context creates the instance; contexts passed in later calls are ignored.
	 */
	public static synchronized GuideDetailDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new GuideDetailDownloader(context);
		}
		return instance;
	}

	/**
	 * The lock covers only building and starting the request, not the response handling.
	 */
	public synchronized void downloadJson(String entryId, final JsonDownloadListener downloadListener) {
		downlaodGuide(downloadListener, entryId);
	}

	public synchronized void downloadCommentJson(String entryId,
			final JsonCommentListListener commentListListener) {
		downlaodCommentList(commentListListener, entryId);
	}

	private void downlaodGuide(final JsonDownloadListener downloadListener, final String entryId) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("entryId", entryId);
		HttpUtils.create(mContext)
		.setUrl(IUrlUtil.DISCOVERY_DETAIL)
		.setParams(requestParams)
		.setMethod(HttpRequest.Method.GET)
		.setCallback(new ObjectCallback<GuideDetailList>() {
			@Override
			public void onResponse(int statusCode, String message, GuideDetailList referenceCollection) {
				// A null response gives the listener a null list; this callback does not call
				// onFail().
				List<GuideDetailVO> entrys = null;
				if(referenceCollection != null){
					entrys = referenceCollection.entryContents;
				}
				if (downloadListener != null) {
					downloadListener.downloadComplete(entryId, entrys);
				}
			}
		})
		.execute();
	}

	private void downlaodCommentList(final JsonCommentListListener commentListListener, final String entryId) {
		RequestParams requestParams = new RequestParams();
		// The request carries entryId as the resource_id, and entryId is passed to the listener.
		requestParams.add("resource_id", entryId);
		// The comment request sets an expiry with setExpired, while the detail request does not.
		HttpUtils.create(mContext)
		.setUrl(IUrlUtil.DISCOVERY_DETAIL_COMMENTARIES)
		.setExpired(1209600000L)
		.setParams(requestParams)
		.setMethod(HttpRequest.Method.GET)
		.setCallback(new ObjectCallback<CommentList>() {
			@Override
			public void onResponse(int statusCode, String message, CommentList commentListVO) {
				// Always passes a non-null list, empty when the response or its commentList is
				// null.
				List<CommentListEntity> commentListEntities = new ArrayList<CommentListEntity>();
				if(commentListVO!=null && commentListVO.commentList != null){
					commentListEntities.addAll(commentListVO.commentList);
				}
				commentListListener.downloadCommentComplete(entryId, commentListEntities);
			}
		})
		.execute();
	}

	/**
	 * Receives the detail entries for an entryId, or null when no response object was parsed.
	 */
	public interface JsonDownloadListener {
		void downloadComplete(String entryId, List<GuideDetailVO> guideDetails);

		void onFail();
	}


	public interface JsonCommentListListener {
		void downloadCommentComplete(String entryId, List<CommentListEntity> commentListEntities);
	}
}
