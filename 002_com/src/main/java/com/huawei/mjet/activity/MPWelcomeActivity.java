/*
 * Base welcome screen that runs startup as a chain of steps, each identified by one of the seven
 * NOTIFY constants and dispatched through a Handler. onCreate sets the content and calls
 * checkMatchStatus directly; after that, each step's call to moveToNext advances an index into
 * NOTIFY_FLAG_VALUES and posts the next constant, whose handler case calls the matching method.
 * The default middle steps only advance, so a subclass that overrides one must call moveToNext
 * itself for the chain to continue, and startNextActivity ends it.
 */
package com.huawei.mjet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

public abstract class MPWelcomeActivity extends MPBaseActivity {

    public static final int NOTIFY_CHECK_MATCH_STATUS = 9;
    public static final int NOTIFY_BEFORE_UPGRADE_CLIENT = 10;
    public static final int NOTIFY_UPGRADE_CLIENT = 11;
    public static final int NOTIFY_BEFORE_CHECK_USER_PERMISSION = 12;
    public static final int NOTIFY_CHECK_USER_PERMISSION = 13;
    public static final int NOTIFY_BEFORE_START_NEXT_ACTIVITY = 14;
    public static final int NOTIFY_START_NEXT_ACTIVITY = 15;

    /**
     * The order of this array is the step order; moveToNext walks it from index 0.
     */
    private int[] NOTIFY_FLAG_VALUES = { NOTIFY_CHECK_MATCH_STATUS,
            NOTIFY_BEFORE_UPGRADE_CLIENT, NOTIFY_UPGRADE_CLIENT,
            NOTIFY_BEFORE_CHECK_USER_PERMISSION, NOTIFY_CHECK_USER_PERMISSION,
            NOTIFY_BEFORE_START_NEXT_ACTIVITY, NOTIFY_START_NEXT_ACTIVITY };
    private int notifyFlagIndex = 0;

    /**
     * Messages are handled on the looper of the thread that built the activity, so each step runs
     * in a later loop pass, after the current step has returned.
     */
    private Handler notifyHandler = new Handler() {
        public void handleMessage(Message msg) {
            int notifyFlag = msg.what;
            switch (notifyFlag) {
                case NOTIFY_CHECK_MATCH_STATUS: {
                    checkMatchStatus();
                    break;
                }

                case NOTIFY_BEFORE_UPGRADE_CLIENT: {
                    beforeUpgradeClient();
                    break;
                }

                case NOTIFY_UPGRADE_CLIENT: {
                    upgradeClient();
                    break;
                }

                case NOTIFY_BEFORE_CHECK_USER_PERMISSION: {
                    beforeCheckUserPermission();
                    break;
                }

                case NOTIFY_CHECK_USER_PERMISSION: {
                    checkUserPermission();
                    break;
                }

                case NOTIFY_BEFORE_START_NEXT_ACTIVITY: {
                    beforeStartNextActivity();
                    break;
                }

                case NOTIFY_START_NEXT_ACTIVITY: {
                    startNextActivity();
                    break;
                }

                default: {
                    break;
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        checkMatchStatus();
    }

    protected abstract void setContentView();

    protected void checkMatchStatus() {
        // Only a result of 0 opens the not-match dialog; any other value does nothing. The base
        // version never calls moveToNext, so the chain moves past this step only if an override
        // calls it.
        int matchStatus = Commons.isMatchW3client(MPWelcomeActivity.this);

        switch (matchStatus) {

            case 0: {
                Commons.openW3NotMatchDialog(MPWelcomeActivity.this);
                break;
            }

            default:
                break;
        }
    }

    protected void beforeUpgradeClient() {
        LogTools.d("welcomStep", "beforeUpgradeClient");
        moveToNext();
    }

    protected void upgradeClient() {
        moveToNext();
    }

    protected void beforeCheckUserPermission() {
        moveToNext();
    }

    protected void checkUserPermission() {
        moveToNext();
    }

    protected void beforeStartNextActivity() {
        moveToNext();
    }

    protected String getCheckUserPermissionUrl() {
        return "";
    }

    protected abstract void startNextActivity();

    protected void moveToNext() {
        // The index advances for every step.
        // Example: index 0 (9) becomes 1 and sends 10.
        notifyFlagIndex++;

        // Valid indices run from 0 to 6; calling this once index 6 is reached reads past the array
        // and throws ArrayIndexOutOfBoundsException.
        int notifyFlag = NOTIFY_FLAG_VALUES[notifyFlagIndex];
        notifyHandler.sendEmptyMessage(notifyFlag);

    }

    /**
     * Lets subclasses see which step is current; for example, it is 2 while upgradeClient runs.
     */
    protected int getNotifyFlagIndex() {
        return notifyFlagIndex;
    }
}
