/*
 * Holds three shared static maps from a string key to ServiceRights, one for each cache type:
 * "Entry", "FormOpt" or "Custom". Callers can append service ids to an existing entry or dump one
 * map's contents. The maps are public, and addServiceID never creates entries, so other code must
 * fill them first.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BindingServiceIDsCache {

    private static final Logger logger = LoggerFactory.getLogger(BindingServiceIDsCache.class);
    
    public static Map<String, ServiceRights> entryBindingServices;
    public static Map<String, ServiceRights> formoptBindingServices;
    public static Map<String, ServiceRights> customBindingServices;
    
    static {
        entryBindingServices = new ConcurrentHashMap<String, ServiceRights>();
        formoptBindingServices = new ConcurrentHashMap<String, ServiceRights>();
        customBindingServices = new ConcurrentHashMap<String, ServiceRights>();
    }
    
    /**
     * The key must already be present in the map for cacheType, because the ServiceRights is
     * fetched and changed in place; a missing key makes sr null and throws NullPointerException.
     * An unrecognised cacheType does nothing, and a null cacheType throws on equals.
     */
    public static void addServiceID(String key, String sid, String cacheType) {
        logger.debug("--- BindingServiceIDsCache.addServiceID().key:" + key + ", sid:" + sid);
        if (cacheType.equals("Entry")) {
            ServiceRights sr = entryBindingServices.get(key);
            sr.addServiceID(sid);
            // Puts the same object back under its key once it holds at least one service id; the
            // add above has already changed the stored object.
            if (!sr.getServiceIDs().isEmpty()) {
                entryBindingServices.put(key, sr);
            }
        } else if (cacheType.equals("FormOpt")) {
            ServiceRights sr = formoptBindingServices.get(key);
            logger.debug("--- BindingServiceIDsCache.sr.getServiceIDs():" + sr.getServiceIDs().toString());
            sr.addServiceID(sid);
            if (!sr.getServiceIDs().isEmpty()) {
                logger.debug("--- BindingServiceIDsCache.sr.getServiceIDs():" + sr.getServiceIDs().toString());
                formoptBindingServices.put(key, sr);
            }
        } else if (cacheType.equals("Custom")) {
            ServiceRights sr = customBindingServices.get(key);
            sr.addServiceID(sid);
            if (!sr.getServiceIDs().isEmpty()) {
                customBindingServices.put(key, sr);
            }
        }
    }

    /**
     * cacheType must be one of the three names; any other value leaves iterator null, and hasNext
     * throws NullPointerException. Entries print to standard output, while the header and footer
     * go to the debug log.
     */
    public static void printCache(String cacheType) {
        Iterator<Map.Entry<String, ServiceRights>> iterator = null;
        if (cacheType.equals("FormOpt")) {
            iterator = formoptBindingServices.entrySet().iterator();
        } else if (cacheType.equals("Entry")) {
            iterator = entryBindingServices.entrySet().iterator();
        } else if (cacheType.equals("Custom")) {
            iterator = customBindingServices.entrySet().iterator();
        }
        logger.debug(cacheType + " cache context:");
        while (iterator.hasNext()) {
            Map.Entry<String, ServiceRights> entry = iterator.next();
            System.out.println("key:" + entry.getKey());
            System.out.println("value:" + entry.getValue().getServiceIDs().toString());
        }
        logger.debug("cache context end--------------!!!!");
    }
    
    
}
