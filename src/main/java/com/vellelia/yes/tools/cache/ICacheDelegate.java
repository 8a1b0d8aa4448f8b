package com.vellelia.yes.tools.cache;

import java.util.List;
import java.util.Set;

/**
 * Operations are grouped by region name, and every key is scoped to the region passed with it.
 */
public interface ICacheDelegate {
	
	/******************************* cache ****************************************************/
    public void setValue(String regionName, String key, Object value);

    public Object getValue(String regionName, String key);
    
    public boolean contains(String regionName, String key);

    public void remove(String regionName, String key);

    public void removeAll(String regionName, List<String> keys);

    /**
     * Count of entries held in the given region.
     */
    public long size(String regionName);
    
    public Set<String> getKeys(String regionName);

    public void clear(String regionName);

    /**
     * Adds delta to the numeric value under key in the region and returns the result; a missing
     * value is first set up through the callback.
     */
    public long incr(String regionName, String key, long delta, ICacheCallback callback);
}
