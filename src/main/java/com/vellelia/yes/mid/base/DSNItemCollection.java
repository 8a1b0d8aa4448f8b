/*
 * Holds the data sources by name, plus a default data source and a default archive data source.
 * The two defaults are set separately and are not checked against the named map.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * 数据源集合
 */
public class DSNItemCollection {
    private StringHashMap<DSNItem> dsnMap = null;
    private DSNItem defaultDSN = null;
    private DSNItem defaultArchiveDSN;
    public DSNItemCollection(){
        this.dsnMap = new StringHashMap<DSNItem>();
    }
    
    /**
     * Keys the item by item.getName(), read at the moment it is added.
     */
    public void addDSNItem(DSNItem item){
        this.dsnMap.put(item.getName(), item);
    }
    
    public DSNItem getDSNItem(String dsnName){
    	return this.dsnMap.get(dsnName);
    }
    
    public void setDefaultDSN(DSNItem defaultDSN){
        this.defaultDSN = defaultDSN;
    }
    
    public DSNItem getDefaultDSN(){
        return this.defaultDSN;
    }

    public void setDefaultArchiveDSN(DSNItem defaultArchiveDSN) {
        this.defaultArchiveDSN = defaultArchiveDSN;
    }

    public DSNItem getDefaultArchiveDSN() {
        return defaultArchiveDSN;
    }
}
