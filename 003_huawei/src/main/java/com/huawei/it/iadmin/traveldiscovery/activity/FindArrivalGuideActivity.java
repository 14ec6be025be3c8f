/*
 * Shows the guide for one chosen entry as tabbed pages in a ViewPager, together with the entry's
 * comments and related questions. Setup reads the entry from the intent and builds the title bar,
 * an entry-picker popup and the download bar. It then uses a locally stored guide detail or
 * fetches one through GuideDetailDownloader, and each content string is passed through
 * FileDownloader. Three flags, isDownWebContent, isLoadCompleteComment and isDownAnswer, are set
 * by the content, comment and related-question paths, and each path posts GET_COMMENT_COMPLATE
 * once it finds all three true, which makes the handler rebuild the pages. A bound
 * GuideDetailService runs the offline download of a city's guides and reports progress back to the
 * handler as message 6.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.CommentListAdapter;
import com.huawei.it.iadmin.traveldiscovery.adapter.PopEntryListAdpater;
import com.huawei.it.iadmin.traveldiscovery.adapter.TabFragmentListAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.traveldiscovery.bean.EndDrawWebView;
import com.huawei.it.iadmin.traveldiscovery.dao.DiscoveryDao;
import com.huawei.it.iadmin.traveldiscovery.protocol.CommentList;
import com.huawei.it.iadmin.traveldiscovery.protocol.QuestionList;
import com.huawei.it.iadmin.traveldiscovery.service.EntryLoader;
import com.huawei.it.iadmin.traveldiscovery.service.FileDownloader;
import com.huawei.it.iadmin.traveldiscovery.service.GuideDetailDownloader;
import com.huawei.it.iadmin.traveldiscovery.service.GuideDetailService;
import com.huawei.it.iadmin.traveldiscovery.utils.EntryIdComparator;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.CommentListEntity;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.traveldiscovery.widget.fab.FloatingActionButton;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.widget.common.CustemListView;
import com.huawei.it.iadmin.widget.tagpage.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * desc: 展示指定进入的攻略
 */
public class FindArrivalGuideActivity extends DiscoveryBaseActivity implements
		GuideDetailDownloader.JsonDownloadListener, FileDownloader.OnNewContentCallback,
		ViewPager.OnPageChangeListener {

	private static final String TAG = "FindArrivalGuideActivity";
	// 展示攻略的webview
	private EndDrawWebView detailWebView;
	// 当前的词条对象
	public EntryVo entryVo;
	// 攻略详情对象
	private GuideDetailVO voGuideDetail;
	// 进入攻略详情的左边返回按钮
	private LinearLayout backll;
	// 进入攻略详情的头部title
	private TextView titleTv;
	// 进入攻略详情的头部右边TextView
	private TextView rightTv;
	// 进入攻略详情头部右边按钮的LinearLayout
	private LinearLayout rightll;
	// 切换选中攻略类型的显示按钮
	private FloatingActionButton imageImageView;
	// 弹出的pop view
	private View popView;
	/**
	 * Set to this activity in initSetupView. downloadBtnShow and the download paths read strings
	 * through it, so they must not run before that method.
	 */
	private Context mContext;
	// 弹出出来展示词条的PopupWindow
	private PopupWindow popwindow;
	// 设置加载失败时候的图片
	private ImageView errorIv;
	// 设置无网络布局
	private TextView networkTv;
	// 设置重试按钮
	private Button errorBtn;
	// 加载失败或者网络错误时候显示的这个页面
	private LinearLayout errorll;
	private TextView errorTv;
	/**
	 * Location label on the right of the title bar: the city name when the entry's countryCode is
	 * "227", otherwise the country name, in Chinese or English depending on IUtility.isChinese().
	 */
	private String className;
	/**
	 * Holds the raw content of the current detail after downloadComplete, then the processed
	 * string FileDownloader hands back.
	 */
	private String webContent;
	/**
	 * Entries listed in the picker popup, replaced by the "dicoveryList" extra and sorted in place
	 * in initPopwindow. Its first element also supplies the city data for downlaodDetail.
	 */
	private List<EntryVo> entryVoList = new ArrayList<EntryVo>();
	/**
	 * Filled from the "entryVoList" extra only when no "vo" extra is present, and its first
	 * element then becomes entryVo.
	 */
	private List<EntryVo> entryList = new ArrayList<EntryVo>();
	/**
	 * Taken from the "city" extra. When it is absent, downlaodDetail builds one from an entry's
	 * codes and names.
	 */
	private City city;
	private TextView myProssBarhandleText;
	private ProgressBar progressBarHandle;
	private LinearLayout progressll;
	private RelativeLayout downloadRl;
	private TextView downloadTv;
	private boolean isDownload = false;
	private boolean isSelect = true;
	/**
	 * Sent as pageNo when related questions are requested, through getCurrentPage. Nothing in this
	 * class changes it from 1.
	 */
	private int mPage = 1;
	private int mCommentPage = 1; // 评论的pageNo,默认为第一页

	// 下载按钮的状态
	private static final String DOWNLOAD_COMPLETE = "dowmloadComplete";
	/**
	 * Keys for downloadBtnShow. DOWNLOAD_ING shows the initial download prompt, not progress.
	 * DONWNLOAD_UPDATE marks that a newer version exists.
	 */
	public static final String DOWNLOAD_ING = "downloading";
	public static final String DONWNLOAD_UPDATE = "donwnloadUpdate";

	// 处理下载进度和刷新界面的handler
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			ArrayList<EntryVo> list = (ArrayList<EntryVo>) msg.obj;
			switch (msg.what) {
			// Message 1 comes from pregress and carries a raw count in its data under "size".
			case 1: // 更新进度条
				progressBarHandle.setProgress(msg.getData().getInt("size"));

				// The percentage is progress over the bar's max. For example, with a max of 1000 a
				// size of 500 gives 0.5 and shows "50%".
				float num = (float) progressBarHandle.getProgress() / (float) progressBarHandle.getMax();
				int result = (int) (num * 100); // 换算为实际下载的百分比

				myProssBarhandleText.setText(result + "%");

				// Reaching the bar's max switches the button to its downloaded look.
				if (progressBarHandle.getProgress() == progressBarHandle.getMax()) {

					downloadBtnShow(DOWNLOAD_COMPLETE);
				}
				break;
			// Posted by the pregress thread when its sleep throws.
			case -1:
				// 下载失败
				Toast.makeText(FindArrivalGuideActivity.this, getResources().getString(R.string.down_load_fiald_hint),
						Toast.LENGTH_LONG).show();
				break;
			// Posted only once content, comments and related questions have all arrived. The pages
			// are then rebuilt from scratch.
			case GET_COMMENT_COMPLATE:
				createFragment();

				break;
			// Sent by the service listener built in downlaodDetail. arg1 is already a percentage,
			// and onSuccess sends 100, so the bar ends in the downloaded state.
			case 6:
				int progress = msg.arg1;
				myProssBarhandleText.setText(progress + "%");
				progressBarHandle.setProgress(progress);
				if (progress >= 100) {

					downloadBtnShow(DOWNLOAD_COMPLETE);
				}
				break;

			default:
				break;
			}

		}

	};
	private CommentListAdapter commentListAdapter;
	private CustemListView commentListView;
	private View writeCommentView;
	private View showMoreCommentView;
	private CustemListView relatedListView;
	/**
	 * Comments for the current entry, held in reverse of the server order. The same list object is
	 * handed to every page.
	 */
	private ArrayList<CommentListEntity> commentListEntities = new ArrayList<CommentListEntity>();
	/**
	 * Related questions for the current entry, refilled on each successful getRelatedList response
	 * and handed to every page.
	 */
	private ArrayList<QuestionVo> relatedQaaEntities = new ArrayList<QuestionVo>();
	private View questionsContainer;
	private View otherContainerLayout;

	private View topView;
	private static final int GET_COMMENT_COMPLATE = 5;
	private View relatedQaaView1;
	/**
	 * Detail being shown, either read from DiscoveryDao or built in downloadComplete. When it has
	 * childDetails each child becomes its own tab; otherwise its own content fills a single tab.
	 */
	private GuideDetailVO newGuideDetailVO;
	private List<FindArrivalGuideFragment> fragments = new ArrayList<FindArrivalGuideFragment>();
	private ViewPager pager;

	/**
	 * Parallel to fragments: the title at index i labels the page at index i in
	 * TabFragmentListAdapter.
	 */
	private List<String> mTitle = new ArrayList<String>();
	private TitlePageIndicator mIndicator;
	private boolean isLoadCompleteComment = false; // 评论是否加载完毕
	private boolean isDownWebContent = false; // 攻略内容是否下载完毕
	private boolean isDownAnswer = false; // 见闻点评是否下载完毕
	private TabFragmentListAdapter adapter = null;
	private boolean canShowBottomLayout = false;
	/**
	 * Index of the child whose content FileDownloader is processing. The value -1 means a single
	 * detail without children, which onCallback handles on its own branch.
	 */
	private int childPosition = 0;
	private View viewpage_title;
	private View viewpage_layout;

	private GuideDetailService guideDetailService = null;
	/**
	 * Fills guideDetailService once the binding completes. Until then downlaodDetail does nothing,
	 * because it checks the reference for null.
	 */
	private ServiceConnection guideServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			GuideDetailService.GuideBinder binder = (GuideDetailService.GuideBinder) service;
			guideDetailService = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	};

	@Override
	protected int getContentView() {
		return R.layout.arrival_guide_activity;
	}

	@Override
	protected void initView() {
		// Binds through the application context. onDestroy unbinds through the same context,
		// because Android requires the unbind to be made on the context that bound.
		Intent intent = new Intent(this, GuideDetailService.class);
		getApplicationContext().bindService(intent, guideServiceConnection, Context.BIND_AUTO_CREATE);

		// The pager, indicator and adapter must exist before initSetupView, since any path started
		// there can end in createFragment.
		initViewPage();
		initSetupView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both lists are requested again each time the activity comes back to the front. Their
		// callbacks may then trigger a page rebuild.
		getCommentList();

		getRelatedList();
	}

	/**
	 * 根据下载的攻略内容和见闻点评和问答集合创建对应的fragment
	 */
	private void createFragment() {
		// Dismisses the loading dialog and clears both page lists first, so repeated calls replace
		// the tabs instead of appending to them.
		dismissPDialog();
		fragments.clear();
		mTitle.clear();

		// A detail with children gets one tab per child, titled by that child. For example, three
		// children give three tabs, and the title strip is shown so the user can switch between
		// them.
		if (newGuideDetailVO.childDetails != null) {
			pager.setVisibility(View.VISIBLE);
			viewpage_title.setVisibility(View.VISIBLE);
			int length = newGuideDetailVO.childDetails.size();
			for (int i = 0; i < length; i++) {
				GuideDetailVO detailVO = newGuideDetailVO.childDetails.get(i);
				mTitle.add(detailVO.title);
				FindArrivalGuideFragment guideFragment = new FindArrivalGuideFragment();
				guideFragment.setWebContent(detailVO.content);
				fragments.add(guideFragment);
			}
		} else {
			// A single detail gets one tab, and the title strip is hidden.
			pager.setVisibility(View.VISIBLE);
			viewpage_title.setVisibility(View.GONE);
			FindArrivalGuideFragment guideFragment = new FindArrivalGuideFragment();
			guideFragment.setWebContent(newGuideDetailVO.content);
			mTitle.add(newGuideDetailVO.title);
			fragments.add(guideFragment);
		}

		// 给管理器中的词条加评论
		if (commentListEntities.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).setCommentListEntities(commentListEntities);
			}
		}
		// 给管理器中的攻略加回答
		if (relatedQaaEntities.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).setRelatedQaaEntities(relatedQaaEntities);
			}
		}

		// A new adapter is set instead of notifying the old one, because every fragment was
		// replaced. The indicator is then told to redraw its titles.
		adapter = new TabFragmentListAdapter(this, fragments, mTitle);
		pager.setAdapter(adapter);
		mIndicator.notifyDataSetChanged();

		// Each rebuild records one view event for the current entry.
		contentStatistics();
	}

	private void contentStatistics() {
		// The provider authority is built from the host application's package name, obtained
		// through Plugin. The row carries a fixed event id, name and module, plus the entry name
		// and Chinese country name in the two extension columns.
		String uristr = "content://" + Plugin.getApplication(this).getPackageName()
				+ ".provider.statistics/statistics";
		Uri uri = Uri.parse(uristr);

		// 插入统计数据的ContentValues
		ContentValues values = new ContentValues();
		// 插入事件ID
		values.put("eventId", "A_001");
		// 插入事件名称
		values.put("eventName", "查看攻略词条");
		// 插入功能（模块）名称
		values.put("functionalModule", "攻略");
		// 插入”词条名称“字段, 根据词条名称进行
		values.put("eventExtend1", entryVo.entryName);
		// 插入”国家名称“字段, 根据国家名称进行
		values.put("eventExtend2", entryVo.countryNameCN);

		ContentResolver contentProvider = getContentResolver();
		contentProvider.insert(uri, values);

	}

	/**
	 * 初始化ViewPage
	 */
	private void initViewPage() {

		// Starts with an empty adapter over the shared fragment and title lists. createFragment
		// later swaps in a filled one.
		pager = (ViewPager) findViewById(R.id.benefitPager_guide);
		View viewById1 = findViewById(R.id.viewpage_title);
		viewpage_title = viewById1;
		View viewById2 = findViewById(R.id.viewpage_layout);
		viewpage_layout = viewById2;

		adapter = new TabFragmentListAdapter(this, fragments, mTitle);
		pager.setAdapter(adapter);

		mIndicator = (TitlePageIndicator) this.findViewById(R.id.benefitIndicator_guide);
		mIndicator.setTextColor(this.getResources().getColor(R.color.gray_60));
		mIndicator.setSelectedColor(getResources().getColor(R.color.C0));
		mIndicator.setFooterLineHeight(1.0f);
		// The indicator is attached to the pager and also registered as its page listener, so the
		// highlighted title follows swipes.
		mIndicator.setViewPager(pager);
		mIndicator.setCurrentItem(0);
		pager.addOnPageChangeListener(mIndicator);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener exists only after a download was started, and the service only after
		// binding, so both are checked. The service keys listeners by the entry's English city
		// name.
		if (entryVo != null && guideDetailService != null && guideDetailDownloadListener != null) {
			guideDetailService.unregisterListener(entryVo.cityNameEN, guideDetailDownloadListener);
		}
		getApplicationContext().unbindService(guideServiceConnection);
	}

	private void initDownView() {
		// The download text view doubles as the button. Its current text decides what a tap does
		// in ProssBarHandleButtonListener.
		topView = findViewById(R.id.disable_search_layout);
		progressBarHandle = (ProgressBar) findViewById(R.id.progress_pb);
		myProssBarhandleText = (TextView) findViewById(R.id.progress_size_tv);
		downloadTv = (TextView) findViewById(R.id.download_tv);
		updateMessageIv = (ImageView) findViewById(R.id.update_msg_hit_iv);
		progressll = (LinearLayout) findViewById(R.id.myProssBarhandle_ll);
		downloadRl = (RelativeLayout) findViewById(R.id.download_ll);

		downloadTv.setOnClickListener(new ProssBarHandleButtonListener());
	}

	private ImageView updateMessageIv;

	protected void initSetupView() {

		// Order matters here. initData must set entryVo before setTitle and the DAO lookup read
		// it, and initLoadingView must run before initPopwindow, which hides errorll.
		isLoadCompleteComment = false;
		mContext = this;
		initData(); // 初始化传递过来的数据
		setTitle();// 初始化title中的数据

		// 初始化加载失败相关的视图
		initLoadingView();

		initDownView();
		imageImageView = (FloatingActionButton) findViewById(R.id.entry_image_fab_guide);
		popView = findViewById(R.id.pop_show_view);

		// 赋值
		newGuideDetailVO = DiscoveryDao.getInstance(mContext).getGuidetailVO(entryVo.entryId);

		initPopwindow();
		if (newGuideDetailVO != null
				&& (!TextUtils.isEmpty(newGuideDetailVO.content) || newGuideDetailVO.childDetails != null)) {
			isDownWebContent = true;

			downloadBtnShow(DOWNLOAD_COMPLETE);
			errorll.setVisibility(View.GONE);

			// Local content exists, so the bar starts in the downloaded state, and getUpdateTime
			// then asks the server whether a newer version is available.
			getUpdateTime();

		} else {
			isDownWebContent = false;
			downloadTv.setText(mContext.getString(R.string.down_load_guide_hint));
			getDetailNetwork(entryVo.entryId);

		}
		// An entry whose downloadState is "1" shows the downloaded text, overriding the download
		// prompt set just above.
		if ("1".equals(entryVo.downloadState)) {
			downloadTv.setText(mContext.getString(R.string.down_load_success_hint));
		}
		imageImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// 显示PopupWindow
				popwindow.showAtLocation(popView, Gravity.LEFT, 0, 0);
				// topView is shown while the popup is open and hidden again by the popup's dismiss
				// listener. Disabling the button stops a second tap from opening the popup again.
				topView.setVisibility(View.VISIBLE);
				imageImageView.setEnabled(false);

			}
		});
	}

	/**
	 * 获取网络上的当前词条版本的时间
	 */
	private void getUpdateTime() {

		// Queries with the city name when countryCode is "227", otherwise with the country name.
		// An empty answer keeps the downloaded look if a detail is present, or shows the download
		// prompt if not. A non-empty answer marks an update and stores the returned entries in
		// downloadEntryList.
		EntryLoader djLoader = new EntryLoader(this,
				entryVo.countryCode.equals("227") ? entryVo.cityNameCN : entryVo.countryNameCN, entryVo.countryCode,
				entryVo.cityCode, new EntryLoader.OnUpdateTimeListener() {

					@Override
					public void onUpdateTime(List<EntryVo> list) {
						if (list == null || list.isEmpty()) {
							if (newGuideDetailVO != null) {
								downloadBtnShow(DOWNLOAD_COMPLETE);

							} else {
								downloadBtnShow(DOWNLOAD_ING);
							}
						} else {
							downloadBtnShow(DONWNLOAD_UPDATE);

							downloadEntryList.addAll(list);

						}
					}
				});
		djLoader.getNetworkLastUpdateTime();
	}

	/**
	 * Entries reported as newer by getUpdateTime. Their presence switches the dialog to update
	 * wording and makes them a fallback source of city data in downlaodDetail.
	 */
	private List<EntryVo> downloadEntryList = new ArrayList<EntryVo>();

	/**
	 * 初始化传递过来的数据
	 */
	private void initData() {
		// entryVo comes from the "vo" extra when present, else from the first element of the
		// "entryVoList" extra. Callers must pass one of the two, since setup reads entryVo
		// directly.
		entryVoList.clear();
		entryList.clear();
		Intent intent = getIntent();
		// Replaces the list cleared above with the extra's list, which the picker then sorts and
		// shows.
		entryVoList = (List<EntryVo>) getIntent().getSerializableExtra("dicoveryList");

		if (getIntent().hasExtra("vo")) {
			entryVo = (EntryVo) getIntent().getSerializableExtra("vo");
		} else if (getIntent().hasExtra("entryVoList")) {
			entryList = (List<EntryVo>) getIntent().getSerializableExtra("entryVoList");
			entryVo = entryList.get(0);
		}
		city = (City) intent.getSerializableExtra("city");

	}

	private void setTitle() {

		backll = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
		titleTv = (TextView) findViewById(R.id.discovery_topar_title_tv);
		rightll = (LinearLayout) findViewById(R.id.discovery_topar_right_ll);
		rightll.setVisibility(View.GONE);
		rightTv = (TextView) findViewById(R.id.discovery_topar_right_tv);
		String title = entryVo.entryName;
		// Names longer than five characters are cut to their first five plus "...". For example, a
		// seven-character name loses its last two characters.
		if (title.length() > 5) {
			titleTv.setText(title.subSequence(0, 5) + "...");
		} else {
			titleTv.setText(title);
		}

		if (IUtility.isChinese()) {
			className = entryVo.countryCode.equals("227") ? entryVo.cityNameCN
					: entryVo.countryNameCN;
		} else {
			className = entryVo.countryCode.equals("227") ? entryVo.cityNameEN
					: entryVo.countryNameEN;
		}
		rightTv.setText(className);
		if (rightTv.getText().length() > 6) {
		}

		backll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindArrivalGuideActivity.this.finish();
			}
		});
	}

	private void initLoadingView() {
		errorIv = (ImageView) findViewById(R.id.error_hint_iv);
		networkTv = (TextView) findViewById(R.id.not_network_hint_tv);
		errorBtn = (Button) findViewById(R.id.error_btn);
		errorll = (LinearLayout) findViewById(R.id.error_hint_ll);
		errorTv = (TextView) findViewById(R.id.loding_error_hint_tv);
		// 重试按钮重新请求攻略详情
		errorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the detail fetch for whichever entry is current at the time of the tap.
				getDetailNetwork(entryVo.entryId);

			}
		});
	}

	private void initPopwindow() {

		errorll.setVisibility(View.GONE);
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_entry_layout, null);

		ListView popListView = (ListView) contentView.findViewById(R.id.listView);
		// 对词条按照id进行倒序排序
		EntryIdComparator npIdComparator = new EntryIdComparator();
		Comparator<EntryVo> descComparator = Collections.reverseOrder(npIdComparator);
		// The sort happens in place, so popup row positions match the indexes onItemClick reads
		// from entryVoList.
		Collections.sort(entryVoList, descComparator);

		final PopEntryListAdpater popEntryAdpater = new PopEntryListAdpater(this, entryVoList);
		// Highlights the current entry's name in the list.
		popEntryAdpater.setSelectName(entryVo.entryName);
		popEntryAdpater.setmActivity(this);

		popListView.setAdapter(popEntryAdpater);
		// 关联ListView和Adapter
		popEntryAdpater.setListView(popListView);
		// 创建一个PopuWidow对象
		popwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		// 设置SelectPicPopupWindow弹出窗体的背景
		popwindow.setBackgroundDrawable(dw);
		// 点击其他地方消失
		popwindow.setOutsideTouchable(true);
		// 获得焦点
		popwindow.setFocusable(true);
		// 设置PopupWindow消失监听
		popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Runs whenever the popup closes, including a tap outside it, since it is
			// outside-touchable and focusable. It undoes the button click: re-enables the button,
			// restores full window alpha and hides topView.
			@Override
			public void onDismiss() {
				imageImageView.setEnabled(true);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				topView.setVisibility(View.GONE);
			}
		});
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parant, View v, int position, long id) {
				// Switching entries reloads comments and related questions. It reuses a stored
				// detail if one exists, or else fetches the detail. The pages rebuild only when a
				// callback finds all three flags true.
				entryVo = entryVoList.get(position);
				titleTv.setText(entryVo.entryName);
				popEntryAdpater.setSelectName(entryVo.entryName);
				popwindow.dismiss();
				popEntryAdpater.notifyDataSetChanged();
				newGuideDetailVO = DiscoveryDao.getInstance(mContext).getGuidetailVO(entryVo.entryId);

				getCommentList();

				getRelatedList();

				if (newGuideDetailVO != null
						&& (!TextUtils.isEmpty(newGuideDetailVO.content) || newGuideDetailVO.childDetails != null)) {
					isDownWebContent = true;
				} else {
					isDownWebContent = false;
					getDetailNetwork(entryVo.entryId);
				}

			}
		});

	}

	/**
	 * 获取攻略详情网络数据
	 * 
	 * @param entryId
	 */
	private void getDetailNetwork(String entryId) {

		// Clears the content flag first, so a comment or question callback cannot rebuild the
		// pages with old content while this fetch runs.
		isDownWebContent = false;
		boolean isNetworkWork = NetworkUtil.getNewWorkStryle(FindArrivalGuideActivity.this) != NetworkUtil.NETWORK_TYPE.NETWORK_NULL;
		if (!isNetworkWork) {
			// 如果网络断开，直接给出提示
			ToastUtils.show(
					FindArrivalGuideActivity.this,
					FindArrivalGuideActivity.this.getResources().getString(R.string.network_error_hint));
			// Passing true selects the no-data look, which hides the retry button.
			showErrorLayout(true);
		} else {
			showPDialog();
			// Stays -1 until downloadComplete knows whether the result has children.
			childPosition = -1;
			GuideDetailDownloader
					.getInstance(FindArrivalGuideActivity.this.mContext)
					.downloadJson(entryId,
							FindArrivalGuideActivity.this);
		}

	}

	@Override
	public void downloadComplete(String entryId, List<GuideDetailVO> guideDetailDatas) {
		// A null or empty result shows the no-data layout and stops, with no callback to
		// onCallback.
		if (guideDetailDatas == null || guideDetailDatas.size() <= 0) {
			showErrorLayout(true);
			return;
		}
		GuideDetailVO curDetialVo;
		// Several parts become children of a new parent detail. Each child gets an id generated
		// from the parent id and its order, and the orders are joined into obligate_3. For
		// example, orders 1, 2 and 3 give "1,2,3,".
		if (guideDetailDatas.size() > 1) {
			GuideDetailVO mHtmlEntry = new GuideDetailVO();
			setEntryDetailValue(mHtmlEntry);
			mHtmlEntry.entryId = entryId;
			mHtmlEntry.childDetails = guideDetailDatas;
			mHtmlEntry.title = entryVo.entryName;
			StringBuffer stringBuffer = new StringBuffer();
			for (GuideDetailVO child : guideDetailDatas) {
				setEntryDetailValue(child);
				child.parentEntryId = entryId;
				child.entryId = GuideDetailVO.generateChildIdByOrder(entryId, child.order);
				stringBuffer.append(child.order).append(",");
				// A blank or "&nbsp;" child title falls back to the entry name.
				if ("".equals(child.title) || "&nbsp;".equals(child.title)) {
					child.title = mHtmlEntry.title;
				}
			}
			mHtmlEntry.obligate_3 = stringBuffer.toString();
			// Content processing starts at child 0, and onCallback moves through the remaining
			// children in order.
			childPosition = 0;
			curDetialVo = mHtmlEntry.childDetails.get(childPosition);
			newGuideDetailVO = mHtmlEntry;
		} else {
			// A single part becomes the detail itself. childPosition stays -1, so onCallback
			// writes the content straight onto it.
			childPosition = -1;
			curDetialVo = guideDetailDatas.get(0);
			setEntryDetailValue(curDetialVo);
			curDetialVo.entryId = entryId;
			newGuideDetailVO = curDetialVo;
		}
		
		this.voGuideDetail = curDetialVo ;
		voGuideDetail.entryId = entryId;
		webContent = voGuideDetail.content;
		// FileDownloader processes the content string and calls onCallback with the result. Empty
		// content skips this, so no callback follows.
		if (!TextUtils.isEmpty(webContent)) {
			FileDownloader fileDownloader = new FileDownloader(
					this.mContext, this.webContent, this);
			fileDownloader.downloadFile();
		}
	}

	private void setEntryDetailValue(GuideDetailVO mHtmlEntry) {
		// Copies the entry's className and obligate_2 onto a detail, then stamps it with the
		// current time in full and as a date only.
		mHtmlEntry.className = entryVo.className;
		mHtmlEntry.obligate_2 = entryVo.obligate_2;
		mHtmlEntry.downloadDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		mHtmlEntry.showDowanloadDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Override
	public void onCallback(String newContent) {
		isDownWebContent = true;
		// For example, with three children the results for child 0 and child 1 each start the next
		// child's processing, and only the result for child 2 reaches loadResultContent.
		if (childPosition >= 0) {
			// Each child first stores its own content. The gate check and the optional save run
			// once, after the last child's result.
			if (newGuideDetailVO.childDetails != null
					&& newGuideDetailVO.childDetails.size() > childPosition) {
				newGuideDetailVO.childDetails.get(childPosition).content = newContent;
			}
			if (newGuideDetailVO.childDetails != null
					&& newGuideDetailVO.childDetails.size() > (childPosition + 1)) {
				childPosition++;
				GuideDetailVO child = newGuideDetailVO.childDetails
						.get(childPosition);
				FileDownloader fileDownloader = new FileDownloader(mContext,
						child.content, this);
				fileDownloader.downloadFile();
			} else {
				loadResultContent(newContent);
			}
		} else {
			// Single detail: the processed string replaces its content before the optional save.
			if(newGuideDetailVO != null){
				newGuideDetailVO.content = newContent;
			}
			loadResultContent(newContent);
		}
	}

	private void loadResultContent(String newContent) {
		webContent = newContent;
		// Saves the whole detail, including any children, through DiscoveryDao only for entries
		// whose downloadState is "1".
		if ("1".equals(entryVo.downloadState)) {
			DiscoveryDao.getInstance(mContext).addOrUpdate(
					newGuideDetailVO);

		}
		if (isLoadCompleteComment && isDownWebContent && isDownAnswer) {
			// 通知跟新UI
			handler.sendEmptyMessage(FindArrivalGuideActivity.GET_COMMENT_COMPLATE);

		}
	}

	@Override
	public void onFail() {
	}

	/**
	 * 当攻略内容没有数据或者请求不成功时显示错误页面
	 */
	private void showErrorLayout(boolean isNetwork) {
		// The progress dialog is dismissed in both cases. false gives the load-failed look with
		// the retry button and network hint; true gives the no-data look with both hidden.
		dismissPDialog();
		errorll.setVisibility(View.VISIBLE);
		if (!isNetwork) {
			errorBtn.setVisibility(View.VISIBLE);
			networkTv.setVisibility(View.VISIBLE);
			errorIv.setImageResource(R.drawable.no_network_img);
			errorTv.setText(getResources().getString(R.string.data_loading_faild_hint));
		} else {
			errorBtn.setVisibility(View.GONE);
			networkTv.setVisibility(View.GONE);
			errorIv.setImageResource(R.drawable.no_data_img);
			errorTv.setText(getResources().getString(R.string.not_data_hint));
		}

	}

	// 创建一个下载和更新的dialog
	private void createDowanloadDialog(final boolean isUpdate) {

		final Dialog dialog = new Dialog(this, R.style.dialog);
		View contentView = getLayoutInflater().inflate(R.layout.discovery_update_dialog, null);
		TextView cancelTv = (TextView) contentView.findViewById(R.id.dialog_cancel_tv);
		TextView cleanTV = (TextView) contentView.findViewById(R.id.dialog_clean_tv);
		TextView titlteTv = (TextView) contentView.findViewById(R.id.dialog_title_tv);

		// The title reads as an update whenever downloadEntryList has entries. The same test
		// decides which bar state cancel restores below.
		if (downloadEntryList == null || downloadEntryList.isEmpty()) {

			titlteTv.setText(mContext.getString(R.string.down_load_isdownload_hint));
		} else {
			titlteTv.setText(mContext.getString(R.string.detail_update_hint));
		}

		dialog.setContentView(contentView);
		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downloadEntryList == null || downloadEntryList.isEmpty()) {

					downloadBtnShow(DOWNLOAD_ING);
				} else {
					downloadBtnShow(DONWNLOAD_UPDATE);
				}
				dialog.dismiss();

			}
		});

		cleanTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming starts the service download, in update mode when the dialog was
				// opened for an update.
				downlaodDetail(isUpdate);
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * 下载按钮的切换
	 */
	private void downloadBtnShow(String type) {

		// The text set in each branch is what ProssBarHandleButtonListener compares against.
		// DONWNLOAD_UPDATE leaves the visibility of the progress area and the button area
		// unchanged.
		if (type.equals(DOWNLOAD_ING)) {
			downloadTv.setText(mContext.getString(R.string.down_load_guide_hint));
			downloadTv.setBackgroundColor(getResources().getColor(R.color.transparent));
			downloadTv.setTextColor(mContext.getResources().getColor(R.color.white));
			progressll.setVisibility(View.GONE);
			downloadRl.setVisibility(View.VISIBLE);
			updateMessageIv.setVisibility(View.INVISIBLE);
		} else if (type.equals(DOWNLOAD_COMPLETE)) {
			progressll.setVisibility(View.GONE);
			downloadRl.setVisibility(View.VISIBLE);
			updateMessageIv.setVisibility(View.INVISIBLE);
			downloadTv.setText(getResources().getString(R.string.down_load_success_hint));
			downloadTv.setBackgroundColor(getResources().getColor(R.color.transparent));
			downloadTv.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if (type.equals(DONWNLOAD_UPDATE)) {
			downloadTv.setText(mContext.getString(R.string.down_load_update_hint));
			downloadTv.setBackgroundResource(R.drawable.discovery_update_btn_bg);
			downloadTv.setTextColor(mContext.getResources().getColor(R.color.download_update));
			updateMessageIv.setVisibility(View.VISIBLE);

		}
	}

	// 攻略下载的监听
	private GuideDetailService.GuideDetailDownloadListener guideDetailDownloadListener = null;

	/**
	 * 下载详情
	 */
	private void downlaodDetail(boolean update) {
		// Does nothing until the service is bound. City data comes from the first element of
		// entryVoList or, failing that, the first element of downloadEntryList.
		if (guideDetailService != null) {
			// This local shadows the field, so the city built below comes from the list entry and
			// not necessarily from the entry on screen.
			EntryVo entryVo = null;
			if (entryVoList != null && entryVoList.size() > 0) {
				entryVo = entryVoList.get(0);
			} else if (downloadEntryList != null && downloadEntryList.size() > 0) {
				entryVo = downloadEntryList.get(0);
			}
			if (entryVo != null) {
				// Progress and success go through the handler, which was created with the activity
				// and runs its messages on that thread, so the bar is changed there.
				guideDetailDownloadListener = new GuideDetailService.GuideDetailDownloadListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int process) {
						Message message = handler.obtainMessage();
						message.what = 6;
						message.arg1 = process;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess() {
						Message message = handler.obtainMessage();
						message.what = 6;
						message.arg1 = 100;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(int process, String desc) {

					}
				};
				// With no city from the intent, one is assembled from the chosen entry's country
				// and city codes and names.
				if (city == null) {
					city = new City();
					city.countryCode = entryVo.countryCode;
					city.countryNameCn = entryVo.countryNameCN;
					city.countryNameEn = entryVo.countryNameEN;
					city.cityCode = entryVo.cityCode;
					city.cityNameCn = entryVo.cityNameCN;
					city.cityNameEn = entryVo.cityNameEN;
				}
				guideDetailService.downloadGuide(city, update, guideDetailDownloadListener);
				// Swaps the button area for the progress area while the download runs.
				progressll.setVisibility(View.VISIBLE);
				downloadRl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Simulates progress on a background thread. It posts message 1 with sizes 0, 10, … 1000, one
	 * every 200 ms, which is 101 messages over about 20 seconds. If sleep throws, it posts -1 and
	 * retries the same value.
	 */
	private void pregress() {
		new Thread() {
			public void run() {
				int i = 0;
				while (i <= 1000) {
					try {
						Message m = new Message();
						m.what = 1;
						m.getData().putInt("size", i);
						handler.sendMessage(m);
						sleep(200); // 休眠200毫秒
						i += 10;
					} catch (Exception e) {
						handler.obtainMessage(-1).sendToTarget();
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 获取评论列表
	 */
	private void getCommentList() {
		// Clears the comment flag, then requests comments with resource_id set to the current
		// entryId. The callback sets the flag whether or not the response succeeds, so a failed
		// request still lets the pages build.
		isLoadCompleteComment = false;
		RequestParams requestParams = new RequestParams();
		requestParams.add("resource_id", entryVo.entryId);
		HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.DISCOVERY_DETAIL_COMMENTARIES)
				.setExpired(1209600000L)
				.setParams(requestParams).setMethod(HttpRequest.Method.GET).setCallback(new ObjectCallback<CommentList>() {
					@Override
					public void onResponse(int statusCode, String msg, CommentList commentList) {
						isLoadCompleteComment = true;
						if (!IUrlUtil.isResponseSuccess(commentList, "100")) {
							if (isLoadCompleteComment && isDownWebContent && isDownAnswer) {
								// 通知跟新UI
								handler.sendEmptyMessage(FindArrivalGuideActivity.GET_COMMENT_COMPLATE);
							}
							return;
						}

						List<CommentListEntity> list = commentList.commentList;
						if (list != null) {
							if (commentListEntities.size() > 0) {
								commentListEntities.clear();
							}
							for (int i = 0; i < list.size(); i++) {
								// Copies in reverse. For example, server order A, B, C is stored
								// as C, B, A.
								commentListEntities.add(list.get(list.size() - 1 - i));
							}

							// 给管理器中的词条加评论
							if (fragments.size() > 0) {
								for (int i = 0; i < fragments.size(); i++) {
									fragments.get(i).setCommentListEntities(commentListEntities);
								}
							}

						}
						if (isLoadCompleteComment && isDownWebContent && isDownAnswer) {
							// 通知跟新UI
							handler.sendEmptyMessage(FindArrivalGuideActivity.GET_COMMENT_COMPLATE);
						}
					}
				}).execute();
	}

	/**
	 * @return the currentPage
	 */
	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * 获取相关问答
	 */
	private void getRelatedList() {

		RequestParams requestParams = new RequestParams();
		// Filters by cityCode when countryCode is "227", otherwise by countryCode. It also sends
		// the entry name and asks for up to 1000 items on page mPage. Success and failure both end
		// in RefreshFragment.
		if (entryVo.countryCode.equals("227")) {
			requestParams.add("cityCode", entryVo.cityCode);
		} else {
			requestParams.add("countryCode", entryVo.countryCode);
		}
		requestParams.add("pageNo", getCurrentPage());
		requestParams.add("pageSize", 1000);
		requestParams.add("entryTitle", entryVo.entryName);
		HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.QAA_LIST_BY_ENTRY).setParams(requestParams)
				.setMethod(HttpRequest.Method.GET).setCallback(new ObjectCallback<QuestionList>() {
					@Override
					public void onResponse(int statusCode, String msg, QuestionList qaaList) {
						if (!IUrlUtil.isResponseSuccess(qaaList, "100")) {
							RefreshFragment();
							return;
						}
						List<QuestionVo> list = qaaList.entityList;
						if (relatedQaaEntities.size() > 0) {
							relatedQaaEntities.clear();
						}
						relatedQaaEntities.addAll(list);

						RefreshFragment();

					}
				}).execute();
	}

	private void RefreshFragment() {
		// Marks related questions as arrived, then posts the rebuild if content and comments are
		// already in.
		isDownAnswer = true;
		if (isLoadCompleteComment && isDownWebContent && isDownAnswer) {
			// 通知跟新UI
			handler.sendEmptyMessage(FindArrivalGuideActivity.GET_COMMENT_COMPLATE);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A result for request code 111 reloads the comments.
		case 111:
			getCommentList();
			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * 进度条旁边按钮的OnClickListener
	 * 
	 */
	class ProssBarHandleButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Taps do nothing while the text shows the downloaded state. Otherwise, when a network
			// is available, the download prompt opens the dialog in download mode and the update
			// text opens it in update mode; any other text is ignored.
			if (!downloadTv.getText().toString().equals(mContext.getString(R.string.down_load_success_hint))) {
				boolean isNetworkWork = NetworkUtil.getNewWorkStryle(FindArrivalGuideActivity.this) != NetworkUtil.NETWORK_TYPE.NETWORK_NULL;
				if (!isNetworkWork) {
					// 如果网络断开，直接给出提示
					ToastUtils.show(
							FindArrivalGuideActivity.this,
							FindArrivalGuideActivity.this.getResources().getString(
									R.string.network_error_hint));

					return;
				}
				if (downloadTv.getText().toString().equals(mContext.getString(R.string.down_load_guide_hint))) { // 下载
					createDowanloadDialog(false);
				} else if (downloadTv.getText().toString().equals(mContext.getString(R.string.down_load_update_hint))) {
					createDowanloadDialog(true);
				}
			}
		}
	}
}
