/*
 * Process-wide registry that indexes DSN names by company code and by period, periods and years by
 * company code, and maps each DSN name to a real name. Callers get the single instance through
 * getInstance. They fill it through the ensure methods, which return the live set stored in the
 * map, so additions land in the registry directly. The get methods read it back and return null
 * for a key that was never ensured, while the ensure methods never return null.
 */
package com.vellelia.yes.mid.mysqls.group;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the DSN layout of the company codes: all DSN names for a company code, a year and a period,
 * and the real database name behind each DSN name.
 */
public class GroupKeyConfigInfo {

	
	/**
	 * Private so that getInstance is the only way to obtain an object.
	 */
	private GroupKeyConfigInfo(){
		
	}
	
	public void addDsnNameToRealDsnName(String dsnName,String realDsnName){
		if(!realDsnNames.containsValue(dsnName)){
			realDsnNames.put(dsnName, realDsnName);
		}
	}
	
	public Set<String> getDSNNamesByCompanyCode(String companyCodeStr){
		return dsnNamesByCompanyCode.get(companyCodeStr);
	}
	
	public Set<String> getDSNNamesByPeriod(String periodStr){
		return dsnNamesByPeriod.get(periodStr);
	}
	
	public Set<String> getPeriodsByCompanyCode(String companyCodeStr){
		return periodsByCompanyCode.get(companyCodeStr);
	}
	
	public Set<String> getYearsByCompanyCode(String companyCodeStr){
		return yearsByCompanyCode.get(companyCodeStr);
	}
	
	/**
	 * Looks up the set and, on first use of this key, creates and stores an empty one; every later
	 * call returns that same set object, so call ensure before adding to avoid getting null from
	 * the getter.
	 */
	public Set<String> ensureDsnNamesByCompanyCode(String companyCodeStr){
		Set<String> dsnSet = dsnNamesByCompanyCode.get(companyCodeStr);
		if(dsnSet == null){
			dsnSet = new HashSet<String>();
			dsnNamesByCompanyCode.put(companyCodeStr, dsnSet);
		}
		return dsnSet;
	}
	
	public Set<String> ensureDsnNamesByPeriod(String periodStr){
		Set<String> dsnSet = dsnNamesByPeriod.get(periodStr);
		if(dsnSet == null){
			dsnSet = new HashSet<String>();
			dsnNamesByPeriod.put(periodStr, dsnSet);
		}
		return dsnSet;
	}
	
	public Set<String> ensurePeriodsByCompanyCode(String companyCodeStr){
		Set<String> periodSet = periodsByCompanyCode.get(companyCodeStr);
		if(periodSet == null){
			periodSet = new HashSet<String>();
			periodsByCompanyCode.put(companyCodeStr, periodSet);
		}
		return periodSet;
	}
	
	public Set<String> ensureYearsByCompanyCode(String companyCodeStr){
		Set<String> yearSet = yearsByCompanyCode.get(companyCodeStr);
		if(yearSet == null){
			yearSet = new HashSet<String>();
			yearsByCompanyCode.put(companyCodeStr, yearSet);
		}
		return yearSet;
	}
	
	public String getRealDsnName(String dsnName){
		return realDsnNames.get(dsnName);
	}
	private HashMap<String, Set<String>> dsnNamesByCompanyCode = new HashMap<String, Set<String>>();
	private HashMap<String, Set<String>> dsnNamesByPeriod = new HashMap<String, Set<String>>();
	private HashMap<String, Set<String>> periodsByCompanyCode = new HashMap<String, Set<String>>();
	private HashMap<String, Set<String>> yearsByCompanyCode = new HashMap<String, Set<String>>();
	private HashMap<String, String> realDsnNames = new HashMap<String, String>();
	
	private static GroupKeyConfigInfo instance = null;
	public static synchronized  GroupKeyConfigInfo getInstance(){		
		if(instance == null){
		    	instance = new GroupKeyConfigInfo();
		    } 	
		return instance;
	}	

}
