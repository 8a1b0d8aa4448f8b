/*
 * Holds one solution: its key, caption, path, its CacheProject entries, its solution-level lists,
 * a permission setting and a column list. Projects are kept in insertion order and are found or
 * removed by key without regard to case, first match only. The column list has no setter.
 * syncColumn builds it by merging the columns of the shared Cache's "BPM_Migration" data object
 * with the BPM table of a MetaSetting. All other lists stay null until their setters run.
 */
package com.vellelia.yes.design.basis.cache.project;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroupList;
import com.vellelia.yes.design.basis.cache.i18n.CacheStringTableList;
import com.vellelia.yes.design.basis.cache.opt.CacheOperatorList;
import com.vellelia.yes.design.basis.cache.permissionsetting.CachePermissionSetting;
import com.vellelia.yes.design.basis.cache.query.CacheQueryList;
import com.vellelia.yes.design.basis.cache.setting.CacheColumnList;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CacheSolution {

	private String key = "";
	
	private String caption = "";

	private String solutionPath = "";
	
	private ArrayList<CacheProject> projects = null;
	
	private CacheStatusList statusList = null;
	
	private CacheParaGroupList paraGroupList = null;
	
	/**
	 * Null until syncColumn first runs, so getColumnList returns null before then.
	 */
	private CacheColumnList columnList = null;
	
	private CacheOperatorList operatorList = null;
	
	private CacheQueryList queryList = null;
	
	private CacheStringTableList stringTableList = null;
	
	private CachePermissionSetting permissionSetting = null;
	
	public CacheSolution() {
		
		this.projects = new ArrayList<CacheProject>();
		
	}
	
	/**
	 * Rebuilds the column list. Example: data object columns A, B and one system field, plus table
	 * columns B and C, give A and B from the data object with only caption, data type and key,
	 * then C from the table with all its attributes. setting must be non-null.
	 */
	public void syncColumn(MetaSetting setting) {
		
		if(this.columnList == null) {
			this.columnList = new CacheColumnList();
		}
		
		// Clearing keeps the same CacheColumnList object, so a reference taken earlier from
		// getColumnList sees the new columns.
		this.columnList.getColumns().clear();
		
		// Holds the keys taken from the data object. Table columns with these keys are skipped
		// later, so the data object's version wins.
		HashSet<String> matchSet = new HashSet<String>();
		
		Cache cache = Cache.getInstance();
		
		CacheDataObject cacheDataObject = cache.getDataObjectList().getBy("BPM_Migration");
		
		if(cacheDataObject != null) {
			
			// Only the entry at index 0 of the data object is read.
			List<CacheColumn> list = cacheDataObject.get(0).getColumns();
			
			for(CacheColumn d : list) {
				
				com.vellelia.yes.design.basis.cache.setting.CacheColumn c  = new com.vellelia.yes.design.basis.cache.setting.CacheColumn();
				
				c.setCaption(d.getCaption());
				c.setDataType(d.getDataType());
				c.setKey(d.getKey());
				
				// System fields are skipped and also left out of matchSet, so a table column with
				// the same key is still added below.
				if(SystemField.isSystemField(d.getKey())) {
					continue;
				}
				
				this.columnList.getColumns().add(c);
				
				matchSet.add(d.getKey());
			}
		}
		
		
		// With no BPM setting or BPMM table, the method returns early and keeps only the data
		// object's columns.
		MetaBPMSetting bs = setting.getBPMSetting();
		
		if(bs == null)
			return;
		
		MetaBPMMTable table = bs.getBPMMTable();
		
		if(table == null)
			return;
		
		// Table columns also bring DB column name, default value, length, precision and scale,
		// which the data object copy above does not set.
		for(MetaBPMMColumn d : table) {
			
			if(matchSet.contains(d.getKey()))
				continue;
			
			com.vellelia.yes.design.basis.cache.setting.CacheColumn c  = new com.vellelia.yes.design.basis.cache.setting.CacheColumn();
			
			c.setCaption(d.getCaption());
			c.setDataType(d.getDataType());
			c.setDbColumnName(d.getDBColumnName());
			c.setDefaultValue(d.getDefaultValue());
			c.setKey(d.getKey());
			c.setLength(d.getLength());
			c.setPrecision(d.getPrecision());
			c.setScale(d.getScale());
			
			this.columnList.getColumns().add(c);
		}
	}

	public void add(CacheProject project) {
		this.projects.add(project);
	}
	
	public int size() {
		return this.projects.size();
	}
	
	public CacheProject get(int index) {
		return this.projects.get(index);
	}
	
	/**
	 * Returns the first project whose key matches without regard to case, or null. key must be
	 * non-null.
	 */
	public CacheProject getBy(String key) {
		
		CacheProject result = null;
		
		Iterator<CacheProject> it = this.projects.iterator();
		CacheProject project = null;
		
		while (it.hasNext()) {
			project = it.next();
			
			if(key.equalsIgnoreCase(project.getKey())) {
				result = project;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Removes only the first match, through the iterator so the loop stays valid, and returns
	 * nothing.
	 */
	public void removeBy(String key) {
		
		Iterator<CacheProject> it = this.projects.iterator();
		CacheProject project = null;
		
		while (it.hasNext()) {
			project = it.next();
			
			if(key.equalsIgnoreCase(project.getKey())) {
				it.remove();
				break;
			}
		}
		
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setOperatorList(CacheOperatorList operatorList) {
		this.operatorList = operatorList;
	}

	public CacheOperatorList getOperatorList() {
		return operatorList;
	}

	public void setStatusList(CacheStatusList statusList) {
		this.statusList = statusList;
	}

	public CacheStatusList getStatusList() {
		return statusList;
	}
	
	public CacheParaGroupList getParaGroupList() {
		return paraGroupList;
	}

	public void setParaGroupList(CacheParaGroupList paraGroupList) {
		this.paraGroupList = paraGroupList;
	}

	public CacheColumnList getColumnList() {
		return columnList;
	}

	public void setStringTableList(CacheStringTableList stringTableList) {
		this.stringTableList = stringTableList;
	}

	public CacheStringTableList getStringTableList() {
		return stringTableList;
	}

	public void setQueryList(CacheQueryList queryList) {
		this.queryList = queryList;
	}

	public CacheQueryList getQueryList() {
		return queryList;
	}

	public void setPermissionSetting(CachePermissionSetting permissionSetting) {
		this.permissionSetting = permissionSetting;
	}

	public CachePermissionSetting getPermissionSetting() {
		return permissionSetting;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return solutionPath;
	}

	public static CacheSolution newInstance() {
		return new CacheSolution();
	}
}
