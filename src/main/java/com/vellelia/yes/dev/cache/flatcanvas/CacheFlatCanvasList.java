/*
 * Keeps an ordered list of CacheFlatCanvas entries that callers fill with add and then read by
 * position or by key. Lookup by key, the contains check and removal by key each scan from the
 * front and stop at the first entry whose key equals the given one ignoring case, so a later entry
 * with a duplicate key is never reached by key.
 */
package com.vellelia.yes.dev.cache.flatcanvas;

import com.vellelia.yes.design.basis.cache.flatCanvas.CacheFlatCanvas;
import java.util.ArrayList;
import java.util.Iterator;

public class CacheFlatCanvasList {
	
	// Fields
	private ArrayList<CacheFlatCanvas> flatcanvasList = null;
	
	
	// Constructor
	public CacheFlatCanvasList(){
		flatcanvasList = new ArrayList<CacheFlatCanvas>();
	}
	
	
	// Public Interface
	public void add(CacheFlatCanvas flatcanvas){
		flatcanvasList.add(flatcanvas);
	}
	
	public int size(){
		return flatcanvasList.size();
	}
	
	public CacheFlatCanvas get(int index){
		return flatcanvasList.get(index);
	}
	
	/**
	 * Returns null when nothing matches; on an empty list a null key also just returns null, but
	 * once there is an entry a null key throws NullPointerException.
	 */
	public CacheFlatCanvas getBy(String key){
		CacheFlatCanvas result = null;
		
		CacheFlatCanvas flatcanvas = null;
		Iterator<CacheFlatCanvas> it = flatcanvasList.iterator();
		while(it.hasNext()){
			flatcanvas = it.next();
			if (key.equalsIgnoreCase(flatcanvas.getKey())){
				result = flatcanvas;
				break;
			}
		}
		
		return result;
	}
	
	public boolean contains(String key){
		boolean result = false;
		
		CacheFlatCanvas flatcanvas = null;
		Iterator<CacheFlatCanvas> it = flatcanvasList.iterator();
		while(it.hasNext()){
			flatcanvas = it.next();
			if (key.equalsIgnoreCase(flatcanvas.getKey())){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public CacheFlatCanvas removeBy(String key){
		CacheFlatCanvas result = null;
		
		CacheFlatCanvas flatcanvas = null;
		Iterator<CacheFlatCanvas> it = flatcanvasList.iterator();
		while(it.hasNext()){
			flatcanvas = it.next();
			if (key.equalsIgnoreCase(flatcanvas.getKey())){
				result = flatcanvas;
				// Removing through the iterator avoids a ConcurrentModificationException; only the
				// first match is removed and returned, or null if none matched.
				it.remove();
				break;
			}
		}
		
		return result;
	}

}
