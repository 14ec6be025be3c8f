/*
 * Keeps the airport code list cached as JSON in preferences under the key "airportCode_data" and
 * refreshes it from the server. loadAirportCode sends the cached timestamp, overwrites the cache
 * only when the response's result code is 0, and passes every callback on to the caller's
 * listener. getAirportCodeData reads and parses the cache on each call, with a default when
 * nothing is stored. The two lookup methods build on it, so each lookup re-parses the whole stored
 * list and sees whatever was last saved.
 */
package com.huawei.bocar;

import android.text.TextUtils;

import com.huawei.bocar.entity.AirportCode;
import com.huawei.bocar.entity.AirportCodeData;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.IRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirportCodeWrapper{
    
    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static AirportCodeWrapper instance;
    
    private AirportCodeWrapper(){
        
    }
    
    
    public static AirportCodeWrapper getInstance(){
        if(instance==null){
            instance=new AirportCodeWrapper();
        }
        return instance;
    }
    
    public void  loadAirportCode(final IRequestListener listener){
        // Stays 0 when the cached list is empty, so an empty cache sends "0" even if a timestamp
        // is stored with it.
        long timestamp=0l;
        // Each getAirportCodeData call parses the preferences again, so this check and the next
        // line read the cache separately.
        if(getAirportCodeData().getAirportCodes().size()>0){
            timestamp=getAirportCodeData().getTimestamp();
        }
        HashMap<String, String> param=new HashMap<String, String>();
        param.put("timestamp", timestamp+"");
        HttpUtils.getContentAsync(MyApplication.getInstance(), MyApplication.getInstance().getUrl("app/passenger/airportCode_list.do"), param, new IRequestListener(){

            @Override
            public void onSuccess(String json) {
                JsonParser<Result> jsonParser=new JsonParser<Result>();
                Result result=jsonParser.parserResult(json);
                // A null result, a missing code or any code other than 0 leaves the old cache
                // unchanged, but the listener below still receives the raw json.
                if(result!=null&&result.getResult()!=null&&result.getResult()==0){
                    // The same response text is parsed a second time, now into the full data
                    // object that gets stored.
                    AirportCodeData airportCodeData=new JsonParser<AirportCodeData>().parserEntity(json, AirportCodeData.class);
                    saveAirportCodeData(airportCodeData);
                }
                // The listener may be null; every callback below checks it before forwarding.
                if(listener!=null){
                    listener.onSuccess(json);
                }
            }

            @Override
            public void onPrepare() {
                if(listener!=null){
                    listener.onPrepare();
                }
            }

            @Override
            public void onComplete() {
                if(listener!=null){
                    listener.onComplete();
                }
            }

            @Override
            public void onError(String json) {
                if(listener!=null){
                    listener.onError(json);
                }
            }

            @Override
            public void onException(Exception e) {
                if(listener!=null){
                    listener.onException(e);
                }
            }
            
        });
    }
    
    private void saveAirportCodeData(AirportCodeData airportCodeData){
        // Serializes the whole object and replaces any previously stored value under the same key.
        PreferencesWrapper.getInstance().setPreferenceStringValue("airportCode_data", Common.writeValueAsString(airportCodeData));  
    }
    
    public AirportCodeData getAirportCodeData(){
        // Default with timestamp 0 and an empty list, returned when nothing is stored, so callers
        // can call getAirportCodes().size() directly.
        AirportCodeData ac=new AirportCodeData();
        ac.setTimestamp(0l);
        ac.setAirportCodes(new ArrayList<AirportCode>());
        String acStr=PreferencesWrapper.getInstance().getPreferenceStringValue("airportCode_data", null);
        if(acStr!=null){
            // When a stored string exists, the parser's result replaces the default object
            // entirely.
            ac=new JsonParser<AirportCodeData>().parser(acStr, AirportCodeData.class);
        }
        return ac;
    }
    
    /**
     * Linear scan that returns the first entry whose id matches, or null when none does or the
     * cache is empty.
     */
    public AirportCode getAirportCodeById(int id){
        List<AirportCode> list=getAirportCodeData().getAirportCodes();
        for(int i=0;i<list.size();i++){
            AirportCode obj=list.get(i);
            if(obj.getId()==id){
                return obj;
            }
        }
        return null;
    }
    
    public List<AirportCode> getAirportCodeListByCityId(int cityId){
        List<AirportCode> list=getAirportCodeData().getAirportCodes();
        List<AirportCode> ackList=new ArrayList<AirportCode>();
        for(int i=0;i<list.size();i++){
            AirportCode obj=list.get(i);
            // City ids are stored as strings and compared to String.valueOf(cityId), so 21 matches
            // "21" but not "021"; entries with an empty or null city id are skipped.
            if(!TextUtils.isEmpty(obj.getCityId())&&obj.getCityId().equals(String.valueOf(cityId))){
                 ackList.add(obj);
            }
        }
        // Empty, never null, when no entry matches.
        return ackList;
    }
  
    public interface AirportCodeListener{
        void onChange();
        
    }

}
