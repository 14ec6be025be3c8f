package com.huawei.bocar.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversions between BD-09 and GCJ-02 coordinates. Results are returned as maps keyed "lng" and
 * "lat".
 */
public class Baidu2TencentUtils {
	/** 
	 * 百度坐标系 (BD-09) 到 火星坐标系 (GCJ-02) 的转换    
	 * @param lat  
	 * @param lng  
	 * @return Map<String,Double> 转换后的坐标  
	 */  
	public static Map<String, Double> Convert_BD09_To_GCJ02(double lat, double lng) {

		// x_pi is pi times 3000/180, about 52.36. It scales the small sine and cosine corrections
		// below.
		double x_pi = 3.14159265358979324 * 3000.0 / 180.0;  
		// The BD-09 offsets are removed before the polar step. For example, lng 116.4040 gives x
		// 116.3975.
		double x = lng - 0.0065;  
		double y = lat - 0.0060;  
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);  
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);  
		double gcj_lng = z * Math.cos(theta);  
		double gcj_lat = z * Math.sin(theta);  
		Map<String, Double> map = new HashMap<String, Double>();
		map.put("lng", gcj_lng);
		map.put("lat", gcj_lat);
		return map;  
	}
	
  /**
   * 百度坐标系 (BD-09) 与 腾讯地图坐标系 (GCJ-02)的转换
   * 即 百度转 腾讯
   * @param lat
   * @param lon
   * @return
   */
  public static Map<String, Double> map_bd2tx(double lat, double lon){
        // x_pi is pi times 3000/180, the same value as in Convert_BD09_To_GCJ02, so the
        // two methods give the same result for the same input.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double gg_lng , gg_lat , z , theta , tx_lon ,tx_lat;
        gg_lng = lon - 0.0065;
        gg_lat = lat - 0.006;
       
         z = Math.sqrt(gg_lng * gg_lng + gg_lat * gg_lat) - 0.00002 * Math.sin(gg_lat * x_pi);
         theta = Math.atan2(gg_lat, gg_lng) - 0.000003 * Math.cos(gg_lng * x_pi);
       
         tx_lon = z * Math.cos(theta);
         tx_lat = z * Math.sin(theta);
       
         Map<String, Double> map = new HashMap<String, Double>();
     	 map.put("lng", tx_lon);
     	 map.put("lat", tx_lat);
     	 return map; 
  }
  /**
   * 腾讯地图坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换
   * 即腾讯转百度
   * @param lat
   * @param lon
   * @return
   */
  public static Map<String, Double> map_tx2bd(double lat, double lon){
         double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
         double gg_lng , gg_lat, z , theta , bd_lon , bd_lat;
         gg_lng = lon;
         gg_lat = lat;
        
         // This reverses map_bd2tx: the corrections are added instead of subtracted, and the
         // offsets are added back after the polar step.
         z = Math.sqrt(gg_lng * gg_lng + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_pi);
         theta = Math.atan2(gg_lat, gg_lng) + 0.000003 * Math.cos(gg_lng * x_pi);
        
         bd_lon = z * Math.cos(theta) + 0.0065;
         bd_lat = z * Math.sin(theta) + 0.006;
         Map<String, Double> map = new HashMap<String, Double>();
    	 map.put("lng", bd_lon);
    	 map.put("lat", bd_lat);
    	 return map; 
  }
}
