/*
 * Builds an arrival-guide page inside a HoveringScrollview: an HTML body in an EndDrawWebView,
 * followed by a comment list and a related-question list, each with a header that sticks to the
 * top bar while it is scrolled past. The host sets webContent, the comments and the questions
 * through the setters before the view is created. initView reads them once to fill the WebView,
 * the adapters, the count label and the "more" links. A global-layout listener measures each
 * section's offset inside the scroll content, and onScroll compares scrollY with those offsets to
 * move the headers between their in-page slots and common_title. The bottom container stays hidden
 * until the WebView reports that it has finished drawing.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.CommentListAdapter;
import com.huawei.it.iadmin.traveldiscovery.adapter.RelatedQaaListAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.EndDrawWebView;
import com.huawei.it.iadmin.traveldiscovery.fragment.BaseFragment;
import com.huawei.it.iadmin.traveldiscovery.utils.FileCacheUtils;
import com.huawei.it.iadmin.traveldiscovery.utils.HoveringScrollview;
import com.huawei.it.iadmin.traveldiscovery.vo.CommentListEntity;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.widget.common.CustemListView;

import java.util.ArrayList;

public class FindArrivalGuideFragment extends BaseFragment implements HoveringScrollview.OnScrollListener {
    private EndDrawWebView detailWebView;
    private String webContent = "";
    private LinearLayout common_title;
    private LinearLayout comment_top_title_layout;
    private LinearLayout comment_top_title;
    private LinearLayout relate_question_title;
    private LinearLayout relate_question_title_layout;
    private LinearLayout related_qaa_view;
    private CustemListView related_qaa_list;
    private CommentListAdapter commentListAdapter;
    private RelatedQaaListAdapter relatedQaaListAdapter;
    private CustemListView commentListView;
    private LinearLayout write_relate;
    private TextView rightTitle;
    private TextView releta_question_count;
    private View writeCommentView;
    private ArrayList<CommentListEntity> commentListEntities = new ArrayList<CommentListEntity>();
    private ArrayList<QuestionVo> relatedQaaEntities = new ArrayList<QuestionVo>();
    private HoveringScrollview hoveringScrollview;
    /**
     * These are the offsets of the comment and related-question sections, measured from the top of
     * the scroll content. The global-layout listener fills them in and onScroll compares them with
     * scrollY. Both stay 0 until the first layout pass.
     */
    private int comment_top_title_layout_top;
    private int comment_top_title_layout_height;
    private int relate_question_title_layout_top;
    private int relate_question_title_layout_height;
    private boolean isshow_comment_title;
    private boolean isShow_relate_title;
    private HoveringScrollview hhoveringScrollview;
    private LinearLayout comment_list_title;
    private TextView guide_show_more_relates_question;
    private View otherContainerLayout;
    private View showMoreCommentView;
    private View view;
    /**
     * Becomes true in onEndDraw. showMoreCommentView checks it together with the comment count.
     */
    private boolean canShowBottomLayout = false;

    @Override
    protected int inflateResouse() {
        return R.layout.arrival_guide;
    }

    @Override
    protected void initView(View v) {
        otherContainerLayout = v.findViewById(R.id.other_container_layout);
        showMoreCommentView = v.findViewById(R.id.guide_show_more_commentaries);
        showMoreCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                // The current comment list is passed as a parcelable list extra, so
                // CommentListEntity has to be Parcelable.
                intent.putParcelableArrayListExtra("commentList", getCommentListEntities());
                startActivity(intent);
            }
        });
        initCommentUI(v);
        initWebView(v);
    }


    /**
     * 到达攻略 webview 页面
     *
     * @param view
     */
    private void initWebView(View view) {
        detailWebView = (EndDrawWebView) view
                .findViewById(R.id.ichannal_consult_details_web);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setVerticalScrollBarEnabled(false);
        detailWebView.getSettings().setSupportZoom(true);
        detailWebView.getSettings().setAllowFileAccess(true);
        detailWebView.getSettings().setAppCacheEnabled(true);
        detailWebView.getSettings().setDatabaseEnabled(true);
        // The WebView's application cache is kept in a "webCache" folder under the directory that
        // FileCacheUtils.getDiskCacheDir returns.
        detailWebView.getSettings().setAppCachePath(
                FileCacheUtils.getDiskCacheDir(getActivity(), "webCache")
                        .getPath());
        loadWebContent();

        detailWebView.setOnEndDrawListener(new EndDrawWebView.OnEndDrawListener() {
            @Override
            public void onEndDraw() {
                // The flag is set before showMoreCommentView runs; in the other order the link
                // would stay hidden even with more than three comments.
                canShowBottomLayout = true;
                otherContainerLayout.setVisibility(View.VISIBLE);
                showMoreCommentView();
            }
        });

        detailWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press
                // handling, such as text selection, does not start.
                return true;
            }
        });
    }

    /**
     * 到达攻略 评论和关联问答UI
     */
    private void initCommentUI(View view) {

        comment_list_title = (LinearLayout) view.findViewById(R.id.comment_list_title);
        related_qaa_view = (LinearLayout) view.findViewById(R.id.related_qaa_view);
        common_title = (LinearLayout) view.findViewById(R.id.common_title);
        guide_show_more_relates_question = (TextView) view.findViewById(R.id.guide_show_more_relates_question);
        final EntryVo entryVo = getEntryVo();
        // The link is hidden from the list size at setup time only. The click handler checks the
        // size again, so with three or fewer questions a tap does nothing.
        if (relatedQaaEntities.size() <= 3) {
            guide_show_more_relates_question.setVisibility(View.GONE);
        }
        guide_show_more_relates_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (relatedQaaEntities.size() > 3) {
                    Intent intent = new Intent(getActivity(), QuesActivity.class);
                    intent.putExtra("entryVo", entryVo);
                    intent.putExtra("relatedQaaEntities", getRelatedQaaEntities());
                    startActivity(intent);
                }
            }
        });
        hoveringScrollview = (HoveringScrollview) view.findViewById(R.id.hoveringScrollview);
        hoveringScrollview.setOnScrollListener(this);
        comment_top_title_layout = (LinearLayout) view.findViewById(R.id.comment_top_title_layout);
        comment_top_title = (LinearLayout) view.findViewById(R.id.comment_top_title);
        relate_question_title_layout = (LinearLayout) view.findViewById(R.id.relate_question_title_layout);
        relate_question_title = (LinearLayout) view.findViewById(R.id.relate_question_title);
        write_relate = (LinearLayout) view.findViewById(R.id.write_relate);
        rightTitle = (TextView) view.findViewById(R.id.me_ask_some_one);
        writeCommentView = view.findViewById(R.id.write_comment);
        commentListView = (CustemListView) view.findViewById(R.id.commentaries_list);
        related_qaa_list = (CustemListView) view.findViewById(R.id.related_qaa_list);
        releta_question_count = (TextView) view.findViewById(R.id.releta_question_count);
        // The label shows the size as "(n)", for example "(5)" for five questions, and is set only
        // here.
        releta_question_count.setText("(" + relatedQaaEntities.size() + ")");


        write_relate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QAAQuestionActivity.class);
                EntryVo entryVo = getEntryVo();
                if (entryVo != null) {
                    // Only the country and city codes and names are copied into AreaVo. When
                    // getEntryVo returns null, no area extra is sent.
                    AreaVo areaVo = new AreaVo();
                    areaVo.countyCode = entryVo.countryCode;
                    areaVo.countyName = entryVo.countryNameCN;
                    areaVo.countryNameEn = entryVo.countryNameEN;
                    areaVo.cityCode = entryVo.cityCode;
                    areaVo.cityName = entryVo.cityNameCN;
                    areaVo.cityNameEN = entryVo.cityNameEN;
                    intent.putExtra("area", areaVo);
                }


                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        commentListAdapter = new CommentListAdapter(getActivity(), getCommentListEntities());
        relatedQaaListAdapter = new RelatedQaaListAdapter(getActivity(), getRelatedQaaEntities());

        commentListAdapter.setIsSupportShowMore(true);
        commentListView.setAdapter(commentListAdapter);
        related_qaa_list.setAdapter(relatedQaaListAdapter);
        related_qaa_list.setFocusable(true);
        related_qaa_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes relatedQaaEntities directly, so that list has to be the one
                // the adapter shows.
                QuestionVo relatedQaaEntity = relatedQaaEntities.get(position);
                Intent intents = new Intent(getActivity(), QAAQuestionDetailActivity.class);
                intents.putExtra("INTENT_QUESTION_VO", relatedQaaEntity);
                startActivity(intents);
            }
        });

        writeCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishCommentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Reads entryId and entryName from the entryVo captured when initCommentUI ran.
                intent.putExtra("entryId", entryVo.entryId);
                intent.putExtra("entryName", entryVo.entryName);
                Log.i("jdoe", "entryId == " + entryVo.entryId + " ----entryName == " + entryVo.entryName);
                // The request is started on the host activity with request code 111, so the result
                // reaches the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 111);
            }
        });

        // The listener stays registered, so the offsets are recomputed on every layout pass, for
        // example after the WebView content or the lists change height.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取hoveringScrollview到屏幕的顶部的距离
                int[] hocation = new int[2];
                hoveringScrollview.getLocationInWindow(hocation);
                int top = hocation[1];

                int[] location = new int[2];
                comment_list_title.getLocationInWindow(location);
                relate_question_title_layout_height = relate_question_title_layout.getHeight();
                //获取到到顶部为准
                comment_top_title_layout_top = location[1] - top + hoveringScrollview.getScrollY();

                int[] relate_location = new int[2];
                related_qaa_view.getLocationInWindow(relate_location);
                comment_top_title_layout_height = comment_top_title_layout.getHeight();
                // The same conversion is applied to the related-question section, so both offsets
                // are in the units that onScroll receives.
                relate_question_title_layout_top = relate_location[1] - top + hoveringScrollview.getScrollY();


            }
        });

    }

    private EntryVo getEntryVo() {
        EntryVo entryVo = new EntryVo();
        // Outside FindArrivalGuideActivity this returns a new empty EntryVo. Inside it, it returns
        // the activity's entryVo field as is.
        if (getActivity() instanceof FindArrivalGuideActivity) {
            entryVo = ((FindArrivalGuideActivity) getActivity()).entryVo;
        }
        return entryVo;
    }

    @Override
    public void onScroll(int scrollY) {
        // Take offsets of 800 for comments and 1500 for related questions. At scrollY 1000 the
        // comment header is pinned in common_title, and at 1600 it is swapped for the
        // related-question header. Below 800 the comment header goes back to its in-page slot.
        if (scrollY >= comment_top_title_layout_top) {
            // The parent checks stop each move from running again on every scroll event while the
            // header is already in place.
            if (comment_top_title.getParent() != common_title
                    && scrollY < relate_question_title_layout_top) {
                comment_top_title_layout.removeView(comment_top_title);
                common_title.addView(comment_top_title);
            }
        } else {
            if (comment_top_title.getParent() != comment_top_title_layout) {
                common_title.removeView(comment_top_title);
                comment_top_title_layout.addView(comment_top_title);
            }
        }

        if (scrollY >= relate_question_title_layout_top) {
            isShow_relate_title = true;
            if (relate_question_title.getParent() != common_title) {
                // Pinning the related header takes the comment header out of common_title without
                // putting it back in its layout. It gets a parent again only when scrollY drops
                // below the related offset, where the first branch pins it again, or below the
                // comment offset.
                common_title.removeView(comment_top_title);
                relate_question_title_layout.removeView(relate_question_title);
                common_title.addView(relate_question_title);
            }
        } else {
            // isShow_relate_title records that the related header was pinned, so it is moved back
            // only once after scrolling up past its offset.
            if (isShow_relate_title) {
                if (relate_question_title.getParent() != relate_question_title_layout) {
                    common_title.removeView(relate_question_title);
                    relate_question_title_layout.addView(relate_question_title);
                    isShow_relate_title = false;
                }
            }
        }
    }

    public ArrayList<CommentListEntity> getCommentListEntities() {
        return commentListEntities;
    }

    public void setCommentListEntities(
            ArrayList<CommentListEntity> commentListEntities) {
        this.commentListEntities = commentListEntities;
    }

    public ArrayList<QuestionVo> getRelatedQaaEntities() {
        return relatedQaaEntities;
    }

    public void setRelatedQaaEntities(
            ArrayList<QuestionVo> relatedQaaEntities) {
        this.relatedQaaEntities = relatedQaaEntities;
    }

    private void loadWebContent() {
        try {
            // The WebView is hidden while its cache and history are cleared and content is loaded,
            // then made visible again at the end.
            detailWebView.setVisibility(View.GONE);
            detailWebView.clearCache(true);
            detailWebView.clearHistory();
            StringBuffer sb = new StringBuffer();
            // The style block makes table cells wrap long words and scales images down to the page
            // width while keeping their aspect ratio. It is prepended to the HTML from webContent.
            sb.append("<style>");
            sb.append("td{word-break:break-all;word-wrap:break-word;white-space:normal}");
            sb.append("img{max-width:100%;height:auto;}");
            sb.append("</style>");
            sb.append(getWebContent());

            detailWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

            });
            // A short placeholder page is loaded first and then replaced by the real content. Both
            // loads use a null base URL.
            detailWebView.loadDataWithBaseURL(null, "loading...", "text/html",
                    "utf-8", null);
            detailWebView.loadDataWithBaseURL(null, sb.toString(), "text/html",
                    "utf-8", null);
            detailWebView.requestFocus();
        } catch (Exception e) {
            if (detailWebView != null) {
                detailWebView.destroy();
            }
            e.printStackTrace();
        }
        detailWebView.setVisibility(View.VISIBLE);
    }

    private void showMoreCommentView() {
        // Shows the more-comments link only when there are more than three comments and the page
        // has drawn. This method never hides the link again.
        if (commentListEntities.size() > 3
                && canShowBottomLayout) {
            showMoreCommentView.setVisibility(View.VISIBLE);
        }
    }

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }

}
