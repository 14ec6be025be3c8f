/*
 * Shows four toggle switches and saves each one as a boolean in shared preferences. Each key is a
 * flag prefix plus the account string from IPreferences.getW3Account(). onCreate binds the views,
 * then initData loads each stored value into its switch, then initEvent attaches listeners that
 * write the value back on every change. Reads and writes both build keys through getKeyName, so
 * each account keeps its own four settings.
 */
package com.huawei.it.iadmin.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.SlidButton;

/**
 * 提示卡片设置：订车、电子卡、停车、午夜提醒的开关，按用户的w3帐号分别保存
 */
public class PromptCardSettingActivity extends Activity{
    /**
     * Key prefixes only: the account is appended, so FLAG_BOOKCAR with account "abc" is stored as
     * "flag_bookcarabc". Renaming a prefix leaves values saved under the old key unread.
     */
    private static final String FLAG_BOOKCAR = "flag_bookcar";
    private static final String FLAG_ECARD = "flag_ecard";
    private static final String FLAG_PARKING = "flag_parking";
    private static final String FLAG_MIDNIGHT = "flag_midnight";
    
    private ImageView mBackIv;
    private TextView mTitleTv;
    private SlidButton mBookCarSbtn;
    private SlidButton mEcardSbtn;
    private SlidButton mParkingSbtn;
    private SlidButton mMidnightSbtn;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_prompt_card_setting);
        // Order matters: initData and initEvent use the views found in initView, and the saved
        // states are loaded before any change listener is attached.
        initView();
        initData();
        initEvent();
    }
    
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.id_header_back);
        mTitleTv = (TextView) findViewById(R.id.id_header_centerTitle);
        // Hides the header's down-arrow view, which this screen never uses.
        findViewById(R.id.id_header_arrawDown).setVisibility(View.GONE);
        mBookCarSbtn = (SlidButton) findViewById(R.id.bookcar_sbtn);
        mEcardSbtn = (SlidButton) findViewById(R.id.ecard_sbtn);
        mParkingSbtn = (SlidButton) findViewById(R.id.parking_sbtn);
        mMidnightSbtn = (SlidButton) findViewById(R.id.midnaght_sbtn);
    }
    
    protected void initData() {
        mTitleTv.setText(R.string.prompt_card_title);
        // A key never saved reads as true through getSbtnFlag, so an account with no stored
        // settings starts with every switch on.
        mBookCarSbtn.setCheckState(getSbtnFlag(getKeyName(FLAG_BOOKCAR)));
        mEcardSbtn.setCheckState(getSbtnFlag(getKeyName(FLAG_ECARD)));
        mParkingSbtn.setCheckState(getSbtnFlag(getKeyName(FLAG_PARKING)));
        mMidnightSbtn.setCheckState(getSbtnFlag(getKeyName(FLAG_MIDNIGHT)));
    }

    /**
     * 获取开关状态， 默认为true
     */
    private boolean getSbtnFlag(String key) {
        return SharedPreferencesUtil.read(key,true);
    }
    
    /**
     * 在key后拼接用户的w3帐号
     */
    private String getKeyName(String key) {
        // Plain string concatenation, so a null account is appended as the text "null" and all
        // such cases share one set of keys.
        return key + IPreferences.getW3Account();
    }
    
    protected void initEvent() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mBookCarSbtn.setOnChangedListener(new SlidButton.OnChangedListener() {
            
            @Override
            public void OnChanged(boolean CheckState) {
                // Each change is written at once with the same key the read in initData uses, so
                // the state holds when the screen is reopened; the back button saves nothing
                // extra.
                SharedPreferencesUtil.save(getKeyName(FLAG_BOOKCAR), CheckState);
            }
        });
        
        mEcardSbtn.setOnChangedListener(new SlidButton.OnChangedListener() {
            
            @Override
            public void OnChanged(boolean CheckState) {
                SharedPreferencesUtil.save(getKeyName(FLAG_ECARD), CheckState);
            }
        });
        
        mParkingSbtn.setOnChangedListener(new SlidButton.OnChangedListener() {
            
            @Override
            public void OnChanged(boolean CheckState) {
                SharedPreferencesUtil.save(getKeyName(FLAG_PARKING), CheckState);
            }
        });
        
        mMidnightSbtn.setOnChangedListener(new SlidButton.OnChangedListener() {
            
            @Override
            public void OnChanged(boolean CheckState) {
                SharedPreferencesUtil.save(getKeyName(FLAG_MIDNIGHT), CheckState);
            }
        });
        
    }
}
