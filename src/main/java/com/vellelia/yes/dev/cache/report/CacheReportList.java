/*
 * Keeps an ordered list of CacheReport entries that can be read by position or found, checked and
 * removed by key. Each key operation scans from the front and stops at the first report whose key
 * equals the given one ignoring case, so a later duplicate is never reached by key.
 */
package com.vellelia.yes.dev.cache.report;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheReportList {
	
	// Fields
	private ArrayList<CacheReport> reports = null;
	
	
	// Constructor
	public CacheReportList(){
		reports = new ArrayList<CacheReport>();
	}
	
	
	// Public Interface
	public void add(CacheReport report){
		reports.add(report);
	}
	
	public int size(){
		return reports.size();
	}
	
	public CacheReport get(int index){
		return reports.get(index);
	}
	
	/**
	 * Returns null when nothing matches; a null key throws NullPointerException once the list has
	 * an entry.
	 */
	public CacheReport getBy(String key){
		CacheReport result = null;
		
		CacheReport report = null;
		Iterator<CacheReport> it = reports.iterator();
		while(it.hasNext()){
			report = it.next();
			if (key.equalsIgnoreCase(report.getKey())){
				result = report;
				break;
			}
		}
		
		return result;
	}
	
	public boolean contains(String key){
		boolean result = false;
		
		CacheReport report = null;
		Iterator<CacheReport> it = reports.iterator();
		while(it.hasNext()){
			report = it.next();
			if (key.equalsIgnoreCase(report.getKey())){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Removal goes through the iterator so the scan stays valid; only the first match is removed
	 * and returned, or null.
	 */
	public CacheReport removeBy(String key){
		CacheReport result = null;
		
		CacheReport report = null;
		Iterator<CacheReport> it = reports.iterator();
		while(it.hasNext()){
			report = it.next();
			if (key.equalsIgnoreCase(report.getKey())){
				result = report;
				it.remove();
				break;
			}
		}
		
		return result;
	}

}
