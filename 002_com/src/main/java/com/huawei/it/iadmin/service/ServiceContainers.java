/*
 * Declares twenty-six service classes, ServiceContainer0 to ServiceContainer25, each an empty
 * subclass of PluginContainerService. None of them adds fields or methods, so each behaves exactly
 * like PluginContainerService and differs only in its class name.
 */
package com.huawei.it.iadmin.service;

import com.huawei.hae.mcloud.rt.pluginloader.PluginContainerService;

/**
 * Holds only the nested classes; it is never needed as an instance itself.
 */
public class ServiceContainers {

    /**
     * Being static and public with the implicit no-arg constructor, each class can be created by
     * class name without a ServiceContainers object.
     */
    public static class ServiceContainer0 extends PluginContainerService {
    }

    public static class ServiceContainer1 extends PluginContainerService {
    }

    public static class ServiceContainer2 extends PluginContainerService {
    }

    public static class ServiceContainer3 extends PluginContainerService {
    }

    public static class ServiceContainer4 extends PluginContainerService {
    }

    public static class ServiceContainer5 extends PluginContainerService {
    }

    public static class ServiceContainer6 extends PluginContainerService {
    }

    public static class ServiceContainer7 extends PluginContainerService {
    }

    public static class ServiceContainer8 extends PluginContainerService {
    }

    public static class ServiceContainer9 extends PluginContainerService {
    }

    public static class ServiceContainer10 extends PluginContainerService {
    }

    public static class ServiceContainer11 extends PluginContainerService {
    }

    public static class ServiceContainer12 extends PluginContainerService {
    }

    public static class ServiceContainer13 extends PluginContainerService {
    }

    public static class ServiceContainer14 extends PluginContainerService {
    }

    public static class ServiceContainer15 extends PluginContainerService {
    }

    public static class ServiceContainer16 extends PluginContainerService {
    }

    public static class ServiceContainer17 extends PluginContainerService {
    }

    public static class ServiceContainer18 extends PluginContainerService {
    }

    public static class ServiceContainer19 extends PluginContainerService {
    }

    public static class ServiceContainer20 extends PluginContainerService {
    }

    public static class ServiceContainer21 extends PluginContainerService {
    }

    public static class ServiceContainer22 extends PluginContainerService {
    }

    public static class ServiceContainer23 extends PluginContainerService {
    }

    public static class ServiceContainer24 extends PluginContainerService {
    }

    /**
     * The numbering runs from 0 to 25 with no gaps, and each class is written out in the same
     * empty form.
     */
    public static class ServiceContainer25 extends PluginContainerService {
    }
}
