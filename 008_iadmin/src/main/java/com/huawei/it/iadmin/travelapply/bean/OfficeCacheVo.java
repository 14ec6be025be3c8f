/*
 * Keeps the out-of-office configuration in memory: offices, address options, type options and
 * approver items. cacheOffices sets all four lists in one call, and the getters return those same
 * list references, so a change made through a returned list also shows up in the cache. Until
 * cacheOffices runs, every getter returns null.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.util.List;

/**
 * 数据缓存VO
 * 适用于查询外出申请配置接口
 */
public class OfficeCacheVo {

    private List<OfficeVo> cacheOffices = null;
    private List<OfficeAddressVo> officeAddressVos;
    private List<OutOfficeTypeVo> officeTypeVos;
    private List<OutOfficeApprovePersonVo.ApproveItem> approveManagers;

    public void cacheOffices(List<OfficeVo> offices, List<OfficeAddressVo> officeAddressVos, List<OutOfficeTypeVo> typeVos,
                             final List<OutOfficeApprovePersonVo.ApproveItem> approveManagers){
        this.cacheOffices = offices;
        this.officeAddressVos = officeAddressVos;
        this.officeTypeVos = typeVos;
        this.approveManagers = approveManagers;
    }

    public List<OfficeVo> getCacheOffices() {
        return cacheOffices;
    }

    public List<OfficeAddressVo> getOfficeAddressVos() {
        return officeAddressVos;
    }

    public List<OutOfficeTypeVo> getOfficeTypeVos() {
        return officeTypeVos;
    }

    public List<OutOfficeApprovePersonVo.ApproveItem> getApproveManagers() {
        return approveManagers;
    }
}
