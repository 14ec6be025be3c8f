/*
 * Lets the user pick favourite dishes for one restaurant from a grid and returns the picks to the
 * calling activity. The restaurant id and any previous picks arrive in the starting intent. The
 * previous picks seed the selection, and the full dish list is then loaded through the presenter
 * into the grid. Each tap on a cell toggles that dish in two parallel id and name lists. Submit
 * rebuilds the pick list from those lists and finishes with it as the result.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.adapter.CommonAdapter;
import com.huawei.it.iadmin.restaurantbundle.adapter.ViewHolder;
import com.huawei.it.iadmin.restaurantbundle.base.BaseActivity;
import com.huawei.it.iadmin.restaurantbundle.presenter.FavourateFoodPresenter;
import com.huawei.it.iadmin.restaurantbundle.vo.FavorMenuVO;
import com.huawei.it.iadmin.util.IDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择喜好菜品
 *
 */
public class FavourateFoodActivity extends BaseActivity {
    private GridView gv_favorFood;
    //喜好菜品列表数据
    private List<FavorMenuVO> selectMenus;
    /**
     * menuIds and menuNames are parallel lists in which index i of each describes the same
     * selected dish, so every add or remove must touch both at the same index.
     */
    private List<String> menuIds = new ArrayList<>();
    private List<String> menuNames = new ArrayList<>();
    //根据餐厅id请求到的所有栏目数据
    private List<FavorMenuVO> allMenus = new ArrayList<>();
    /**
     * The adapter wraps the allMenus list itself, so appending to allMenus and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private CommonAdapter<FavorMenuVO> adapter;
    private String restaurantId;
    public static final String RESTAURANT_ID = "restaurantId";
    public static final String FAVOR_MENU_BEAN = "favor_menu_bean";
    private TextView tv_isEmptyDesc;
    private RelativeLayout rl_isEmpty;
    private FavourateFoodPresenter presenter;
    private ProgressDialog pd;

    @Override
    protected int inflateView() {
        return R.layout.activity_favourite_food;
    }

    @Override
    protected void initView() {
        gv_favorFood = (GridView) findViewById(R.id.favourite_food_gv);
        rl_isEmpty = (RelativeLayout) findViewById(R.id.rl_isEmpty);
        tv_isEmptyDesc = (TextView) findViewById(R.id.iv_isEmpty_desc);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(R.string.favor_food_getfavor_title);
        setSubmitText(R.string.favor_food_getfavor_submit);
        restaurantId = getIntent().getStringExtra(RESTAURANT_ID);
        presenter = new FavourateFoodPresenter(this);
        // The cast expects the extra to be an ArrayList; when the extra is absent the result is
        // null, which the next check replaces with an empty list.
        selectMenus = (ArrayList<FavorMenuVO>) getIntent().getSerializableExtra(FAVOR_MENU_BEAN);
        if (selectMenus == null || selectMenus.isEmpty()) {
            selectMenus = new ArrayList<>();
        } else {
            getSelectMenu();
        }

        adapter = new CommonAdapter<FavorMenuVO>(this, allMenus, R.layout.item_favor_food) {
            @Override
            public void convert(final ViewHolder helper, final FavorMenuVO item, int position) {

                helper.setText(R.id.favor_food_content, item.name);
                // Selection is set in both branches on every bind because GridView reuses cell
                // views, and a reused cell would otherwise keep the highlight of whatever dish it
                // showed before.
                if (menuIds.contains(item.id)) {
                    helper.getView(R.id.favor_food_content).setSelected(true);
                } else {
                    helper.getView(R.id.favor_food_content).setSelected(false);
                }
                helper.getView(R.id.favor_food_content).setOnClickListener
                        (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuIds.contains(item.id)) {
                            // Removing by the same index keeps the two lists aligned: with ids
                            // [a,b,c] and names [A,B,C], tapping b finds index 1 and leaves [a,c]
                            // and [A,C].
                            int index = menuIds.indexOf(item.id);
                            menuIds.remove(index);
                            menuNames.remove(index);
                            helper.getView(R.id.favor_food_content).setSelected(false);
                        } else {
                            menuIds.add(item.id);
                            menuNames.add(item.name);
                            helper.getView(R.id.favor_food_content).setSelected(true);
                        }
                    }
                });
            }
        };
        gv_favorFood.setAdapter(adapter);
        getDataForNetwork(restaurantId);
    }

    /**
     * 网络请求获取喜好菜品列表
     */
    private void getDataForNetwork(String id) {
        showPDialog();
        presenter.requestData(id, new FavourateFoodPresenter.OnRequestDataListener() {

            @Override
            public void onRequestData(List<FavorMenuVO> item) {
                dismissPDialog();
                rl_isEmpty.setVisibility(View.GONE);
                gv_favorFood.setVisibility(View.VISIBLE);
                // Results are appended to what allMenus already holds rather than replacing it.
                allMenus.addAll(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFailed() {
                dismissPDialog();
                // The empty layout shown on failure also acts as the retry button wired in
                // initEvent, which repeats the request for the same restaurant id.
                rl_isEmpty.setVisibility(View.VISIBLE);
                gv_favorFood.setVisibility(View.GONE);
                tv_isEmptyDesc.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置选中的喜好菜品
     */
    private void getSelectMenu() {
        for (FavorMenuVO item : selectMenus) {
            menuIds.add(item.id);
            menuNames.add(item.name);
        }
    }

    @Override
    protected void initEvent() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the result holds only the current selection and not the
                // picks that came in with the intent.
                selectMenus.clear();
                setSelectMenu();
                Intent intent = new Intent();
                intent.putExtra(FAVOR_MENU_BEAN, (Serializable) selectMenus);
                // The result uses the same FAVOR_MENU_BEAN key as the input extra, so a caller can
                // pass the returned list straight back in later.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rl_isEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataForNetwork(restaurantId);
            }
        });
    }

    /**
     * 设置回传选择的菜品
     */
    private void setSelectMenu() {
        int size = menuIds.size();
        for (int i = 0; i < size; i++) {
            // The returned objects carry only id and name; any other fields of the original items
            // are not copied.
            FavorMenuVO menuVO = new FavorMenuVO();
            menuVO.id = menuIds.get(i);
            menuVO.name = menuNames.get(i);
            selectMenus.add(menuVO);
        }

    }

    /**
     * 取消 加载数据对话框
     */
    public void dismissPDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * 显示 加载数据对话框
     */
    public void showPDialog() {
        // The dialog is created once and shown again on later calls; dismissPDialog checks for
        // null and isShowing, so a dismiss before any show, or a second dismiss, does nothing.
        if (pd == null) {
            pd = IDialogUtils.showProgress(this, false, true);
        } else {
            pd.show();
        }
    }
}
