package com.huawei.bocar.dialog.areaDialog;

import com.huawei.bocar.entity.AreaConfig;
import com.huawei.bocar.entity.ZoneConfig;

/**
 * Invoked before the selector dismisses its dialog. An area without zones gives a null zone.
 */
public interface OnAddressSelectedListener {
    /**
     *
     * @param areaConfigSelected the selected {@link AreaConfig} or null if no area configs
     * @param zoneConfigSelected the selected {@link ZoneConfig} or null if no zone configs
     */
    void onAddressSelected(AreaConfig areaConfigSelected, ZoneConfig zoneConfigSelected);
}
