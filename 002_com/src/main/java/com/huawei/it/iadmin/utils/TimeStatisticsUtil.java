/*
 * A singleton records timestamped notes and formats them as timing reports. addNote appends to an
 * untagged list. addNoteByTag appends to a per-tag list, which getTimeStatisticsStringByTag turns
 * into text. Every public method locks the instance, so notes from several threads interleave
 * safely in the lists.
 */
package com.huawei.it.iadmin.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 时间统计工具类
 * 在代码中添加备注时间，查看得到时间统计的字符串
 */
public class TimeStatisticsUtil {
	private static TimeStatisticsUtil instance;
	
	private List<Note> noteList = new ArrayList<>();
	private HashMap<String, List<Note>> tagMap = new HashMap<>();
	
	private TimeStatisticsUtil(){
		
	}

	public static synchronized TimeStatisticsUtil getInstance() {
		if(instance == null){
			instance = new TimeStatisticsUtil();
		}
		return instance;
	}
	
	/**
	 * 清除所有时间统计备注
	 */
	public synchronized void clearAllNote(){
		noteList.clear();
		tagMap.clear();
	}
	
	/**
	 * 添加一个时间统计备注
	 * @param name
	 */
	public synchronized void addNote(String name){
		if( !TextUtils.isEmpty(name) ){
			Note note = new Note();
			// Prefixing the thread id keeps notes from different threads apart, e.g. "12:load".
			note.name = Thread.currentThread().getId() + ":" + name;
			note.time = System.currentTimeMillis();
			noteList.add(note);
		}
	}

	/**
	 * 添加一个带标签的统计备注
	 * @param tag
	 * @param name
	 */
	public synchronized void addNoteByTag(String tag,String name){
		// Notes with an empty name are dropped.
		if( !TextUtils.isEmpty(name) ){
			Note note = new Note();
			note.name = Thread.currentThread().getId() + ":" + name;
			note.time = System.currentTimeMillis();
			
			List<Note> list = null;
			if(tagMap.containsKey(tag)){
				list = tagMap.get(tag);
			}else{
				list = new ArrayList<>();
			}
			
			list.add(note);
			tagMap.put(tag, list);
		}
	}
	
	public synchronized String getTimeStatisticsStringByTag(String tag){
		if(tagMap.containsKey(tag)){
			// An unknown tag gives an empty string.
			return tag + "\n" + getTimeStatisticsString(tagMap.get(tag));
		}else{
			return "";
		}
	}
	
	/**
	 * Notes "1:a" at 1000 and "1:b" at 1250 give one line each; the second line also shows the gap
	 * 250, and the total is 250. The total always equals the last time minus the first.
	 */
	private String getTimeStatisticsString(List<Note> list){
		if(list == null){
			return "";
		}else{
			StringBuffer sb = new StringBuffer();
			long timeCount = 0;
			
			for(int i=0; i<list.size(); i++){
				Note note = list.get(i);
				if(i == 0){
					note = list.get(0);
					sb.append(note.name);
					sb.append("\t - \t");
					sb.append(note.time);
					sb.append("\n");
					timeCount = 0;
				}else{
					sb.append(note.name);
					sb.append("\t - \t");
					sb.append(note.time);
					sb.append("\t - \t");
					long value = note.time - list.get(i-1).time;
					sb.append(value);
					sb.append("\n");
					
					timeCount += value;
				}
			}
			
			// The label reads "total time".
			sb.append("总耗时:\t");
			sb.append(timeCount);
			
			return sb.toString();
		}
	}
	
	@Override
	public String toString() {
		return "";
	}

	private static class Note{
		public String name;  //唯一标识 标签
		public long time;
	}
}
