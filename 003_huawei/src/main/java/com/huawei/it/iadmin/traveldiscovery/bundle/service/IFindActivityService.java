/*
 * Declares the calls a host makes into the discovery module. Two methods return fragments and one
 * returns a version string. The other ten open screens, taking their inputs from the extras of an
 * Intent.
 */
package com.huawei.it.iadmin.traveldiscovery.bundle.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface IFindActivityService {
    /**
     * Constant string shared by every implementer. Keep the spelling exactly as written.
     */
    public static final String SERVICES_ALISA = "DiscoveryBundle";

    public Fragment startFragment(Context context, Bundle bundle);

    public void startDownloadActivity(Context context, Intent intent);

    public void startDownloadActivityAuto(Intent intent);

    public String getCurVersion();

    public void startQAAMainActivity(Intent intent);

    public void startQAAMyActivity(Intent intent);

    public void startQAAQuestionDetailActivity(Intent intent, java.lang.String questionId);

    public void startQAAEntryActivity(Intent intent);

    public void startFindGuideActivity(Intent intent);

    public void startOfficeActivity(Intent intent);

    public Fragment getFreshlyQuestionFragment();

    public void startFindGuideMapActivity(Intent intent);

    public void startAskTheCardActivity(Intent intent);

}
