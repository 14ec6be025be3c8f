package com.huawei.ichannel;

/**
 * The container's bus service (alias "iAdmin") under the name that this bundle imports. It is the
 * same service as com.huawei.it.iadmin.midl.IContainerBundleService, whose proxy it hands out.
 */
public interface IContainerBundleService extends com.huawei.it.iadmin.midl.IContainerBundleService {

    class Proxy {
        public static com.huawei.it.iadmin.midl.IContainerBundleService asInterface() {
            return com.huawei.it.iadmin.midl.IContainerBundleService.Proxy.asInterface();
        }
    }
}
