/*
 * Carries one office's map data as a Serializable tree: the office's names, image ids, addresses
 * and numeric coordinates, then a list of service categories, each holding a list of points with
 * their own names, addresses, descriptions, coordinates and image id. Coordinates here are
 * doubles, where ContactVo stores the same kind of values as strings.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.List;

public class MapOfficeData implements Serializable{
	private static final long serialVersionUID = 1L;
    public String configId;
	public String officeName;//办公室名称
	public String officeNameCN;//办公室名称中文
	public String officeNameEN;//办公室名称英文
	public String mapChartEdm;//导航图片标识
	public String chartEdm;//大图标识，用于获取大图
	public double lng;//开始导航前的经过的经度
	public double lat;
	public double chartLngUL;//地图所需的室内经度左边
	public double chartLngLR;
	public double chartLatUL;//地图所需的室内纬度左边
	public double chartLatLR;
	public String addrCN;//联系人地址中文
	public String addrEN;//联系人地址英文

	public  List<ClassList> classList;
	/**
	 * A non-static inner class, so each instance holds a hidden reference to an enclosing
	 * MapOfficeData; creating one needs an outer instance, and serializing one also writes that
	 * outer object.
	 */
	public class ClassList implements Serializable{
		private static final long serialVersionUID = 3L;
        public String serviceTypeId;//服务类型基础编码
        public String serviceTypeNameCN;//服务类型中文名称
        public String serviceTypeNameEN;//服务类型英文名称
        public String typePictureDocId;//服务图标（对应EDM中docId）
        public List<PointList> pointList ;
    }

	/**
	 * Also a non-static inner class, so each point drags its enclosing MapOfficeData into
	 * construction and serialization the same way ClassList does.
	 */
	public class PointList implements Serializable{
		private static final long serialVersionUID = 2L;
        public String merchId;//点的id
        public String merchPhone;//点联系方式
        public String merchAddrCN;//点的详细地址中文
        public String merchAddrEN;//点的详细地址英文
        public String merchNameCN;//点的名称中文
        public String merchNameEN;//点的名称英文
        public String merchDesCN;//点描述中文
        public String merchDesEN;//点描述英文
        public double merchLat;//点的纬度
        public double merchLng;//点的经度
        public String merchEdmId;//点的图片（对用edm表docId）
        public String merchDate;//点信息更新时间
    }

}
