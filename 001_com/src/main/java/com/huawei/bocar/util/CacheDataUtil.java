/*
 * Stores objects and lists as JSON strings in the app preferences under a cache name, and keeps a
 * recent-address history on top of that. Every write serialises the whole value and replaces the
 * stored string, so the list methods read the full list, change it in memory and write all of it
 * back. saveHistoryAddr reads the history, drops entries named like the new start or end, puts the
 * new pair at the front and saves the list.
 */
package com.huawei.bocar.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.bocar.Constants;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.ParentBean;
import com.huawei.bocar.parser.JsonParser;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheDataUtil<T> {

	/**
	 * Returns null when nothing is stored under the name; otherwise the stored JSON is parsed into
	 * the given type.
	 */
	public T get(String cacheName, Class<T> type){
		T returnObj = null;
		String currentValue = PreferencesWrapper.getInstance().getPreferenceStringValue(cacheName);
		if(currentValue!=null){
			JsonParser<T> parser = new JsonParser<T>();
			returnObj =  parser.parser(currentValue, type);
		}
		return returnObj;
	}

	/**
	 * With nothing stored, this gives an empty list that callers can add to; otherwise the parser
	 * supplies the list.
	 */
	public List<T> getList(String cacheName, Class<T[]> type){
		List<T> result = new CopyOnWriteArrayList<T>();
		String currentValue = PreferencesWrapper.getInstance().getPreferenceStringValue(cacheName);
		if(currentValue!=null) {
			JsonParser<T> parser = new JsonParser<T>();
			result =  parser.parserListWithoutResult(currentValue, type);
		}
		return result;
	}

	public void save(String cacheName, T t){
		String value = Common.writeValueAsString(t);
		PreferencesWrapper.getInstance().setPreferenceStringValue(cacheName, value);
	}

	public void save(String cacheName,Class<T[]> type, T t){
		List<T> currentList = getList(cacheName, type);
		currentList.add(0,t);
		String value = Common.writeValueAsString(currentList);
		PreferencesWrapper.getInstance().setPreferenceStringValue(cacheName, value);
	}

	public void save(String cacheName, List<T> t){
		String value = Common.writeValueAsString(t);
		PreferencesWrapper.getInstance().setPreferenceStringValue(cacheName, value);
	}

	/**
	 * Each element is cast to ParentBean to read its id, and only the first match is removed; the
	 * list is written back even when no id matches.
	 */
	public void remove(String cacheName,Class<T[]> type, int id){
		List<T> currentList = getList(cacheName, type);
		T t = null;
		for(T temp : currentList) {
			if(((ParentBean)temp).getId()==id) {
				t = temp;
				break;
			}
		}
		if(t!=null) {
			currentList.remove(t);
		}
		String value = Common.writeValueAsString(currentList);
		PreferencesWrapper.getInstance().setPreferenceStringValue(cacheName, value);
	}

	public static void saveHistoryAddr(Addr start,Addr end,Context context){
		CacheDataUtil<Addr> addrCacheDataUtil = new CacheDataUtil<Addr>();
		//查询之前的历史地址缓存
		CopyOnWriteArrayList<Addr> historyAddrs = (CopyOnWriteArrayList<Addr>)addrCacheDataUtil.getList(Constants.getHistoryAddrCacheName(),Addr[].class);
		start.setInsertd(new Date());
		end.setInsertd(new Date());
		//添加缓存之前先移除所有已存在的对象
		historyRemove(start, end, historyAddrs);
		historyAdd(start, end, context, historyAddrs);

		//缓存到偏好设置内
		CacheDataUtil<Addr> addrDataUtil = new CacheDataUtil<Addr>();
		addrDataUtil.save(Constants.getHistoryAddrCacheName(),historyAddrs);
	}

	/**
	 * Start goes to index 0 first and end is inserted at 0 after it, so [A, B] with start S and
	 * end E becomes [E, S, A, B].
	 */
	private static void historyAdd(Addr start, Addr end, Context context, CopyOnWriteArrayList<Addr> historyAddrs    ) {
		String endName;
		String endAddr;
		String appen;
		String[] endNames;
		if(null == end || null == start){
			return;
		}
		//将最新的起点插入到历史记录第一个
		historyAddrs.add(0, start);
		endName = end.getName();
		endAddr = end.getAddr();
		appen = context.getString(R.string.string_apend_addr);
		//对终点名称进行后缀处理
		if(endName.indexOf(appen) == -1){
			end.setName(endName);
			end.setAddr(endAddr);
		}else{
			// Keeps the part of the name before the appended text, so a name of "Station" + appen
			// + "North" is stored as "Station".
			endNames = endName.split(appen);
			end.setName(endNames[0]);
			end.setAddr(endAddr);
		}
		// When either name is empty, start has already been inserted but end is not.
		if(TextUtils.isEmpty(start.getName()) || TextUtils.isEmpty(end.getName())){
			return;
		}
		//终点不能与起点是同一个地址
		if(!start.getName().equals(end.getName())){
			historyAddrs.add(0, end);
		}
	}

	private static void historyRemove(Addr start, Addr end, CopyOnWriteArrayList<Addr> historyAddrs) {
		for(int i = 0; i < historyAddrs.size(); i++){
			Addr addr = historyAddrs.get(i);
			// A null entry stops the scan, so entries after it are left as they are.
			if(addr==null){
				break;
			}
			//如果出发地存在于缓存中，先移除缓存中旧的出发地对象
			if(start!=null && addr.getName()!=null && start.getName()!=null && addr.getName().equals(start.getName())){
				// Scanning continues after a start match, so later entries are also checked in
				// this call.
				historyAddrs.remove(i);
				// Removing at i shifts the next entry into slot i, so i-- makes the loop check
				// that slot again instead of skipping it.
				i--;
				continue;
			}
			//如果目的地存在于缓存中，先移除缓存中旧的目的地地址对象
			if(end!=null && addr.getName()!=null && start!=null && start.getName()!=null && addr.getName().equals(end.getName())){
				historyAddrs.remove(i);
				i--;
			}
		}
	}


}
