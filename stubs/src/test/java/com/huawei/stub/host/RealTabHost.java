package com.huawei.stub.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the host (the device), not a test: Robolectric's own TabHost shadow fakes addTab (the
 * indicator goes into the TabHost itself, not its TabWidget, and gets no click listener) and the tab
 * spec keeps the indicator and content to itself. These empty shadows, named in robolectric.properties,
 * replace both, so the framework's TabHost runs as on a device: a bottom TabWidget whose tabs switch on a click.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's TabSpec unchanged. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
