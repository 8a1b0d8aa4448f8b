/*
 * Maps form codes to LocationInfo objects read from a JSON object; getLocationInfo returns null
 * for an unknown code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class LocationMap{
    private HashMap<String, LocationInfo> infos = null;
    
    public LocationMap(){
        this.infos = new HashMap<String, LocationInfo>();
    }
    
    public LocationInfo getLocationInfo(String formCode){
        return this.infos.get(formCode);
    }
   
    /**
     * Each top-level key names an object that must hold "key", "row" and "column", or org.json
     * throws; entries are added to the existing map, and a repeated code replaces its older entry.
     */
    public void fromJSON(JSONObject json){
        Set<String> keys = json.keySet();
        Iterator<String> it = keys.iterator();
        while(it.hasNext()){
            String key = it.next();
            JSONObject jsonInfo = json.getJSONObject(key);
            String locationKey = jsonInfo.getString("key");
            int column = jsonInfo.getInt("column");
            int row = jsonInfo.getInt("row");
            LocationInfo locationInfo = new LocationInfo(locationKey, row, column);           
            this.infos.put(key, locationInfo);
        }
    }
}
