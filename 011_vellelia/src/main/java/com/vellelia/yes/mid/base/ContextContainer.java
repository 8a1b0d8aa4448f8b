/*
 * Keeps service contexts in a map keyed by a Long id and an Integer type, wrapped in ContextKey
 * objects built with this container as owner. putContext stores a context, and getContext and the
 * key-based containsContext rebuild an equal key to look it up. existContextByType and the
 * value-based containsContext scan the stored contexts instead.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.HashMap;
import java.util.Set;

public class ContextContainer{
    private HashMap<ContextKey, IServiceContext> contextMap = new HashMap<ContextKey, IServiceContext>();
     
    public IServiceContext getContext(Long id, Integer type){
    	ContextKey key = new ContextKey(this, id, type);
		return contextMap.get(key);
    }
    
    /**
     * Matches the context by identity (==), not equals, and needs that same object stored under
     * the given type; an empty map gives false.
     */
    public boolean existContextByType(int type, IServiceContext item){
    	Set<ContextKey> set = contextMap.keySet();
    	for (ContextKey key : set) {
			if(contextMap.get(key) == item && key.type == type){
				return true;
			}
		}
    	
		return false;
    }
    
    public void putContext(Long id, Integer type, IServiceContext item){
    	ContextKey key = new ContextKey(this, id, type);
		contextMap.put(key, item);
    }
    
    public boolean containsContext(Long id, Integer type){
    	ContextKey key = new ContextKey(this, id, type);
    	return contextMap.containsKey(key);
    }
    
    /**
     * Uses HashMap.containsValue, so the context is compared with equals and every entry may be
     * scanned.
     */
    public boolean containsContext(IServiceContext item){
    	return contextMap.containsValue(item);
    }
}
