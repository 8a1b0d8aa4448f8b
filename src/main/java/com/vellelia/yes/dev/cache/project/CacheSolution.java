/*
 * Holds a solution's key, caption, status and para group lists plus an ordered list of
 * CacheProject entries that are found and removed by case-insensitive key. It also builds a column
 * list: getColumnList loads setting.xml from the solution path on first use and hands the result
 * to syncColumn, which merges the columns of the cached BPM_Migration data object with those of
 * the setting's BPMM table. After that first build, the cached column list is returned until
 * syncColumn is called again.
 */
package com.vellelia.yes.dev.cache.project;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.group.CacheParaGroupList;
import com.vellelia.yes.dev.cache.setting.CacheColumnList;
import com.vellelia.yes.dev.cache.status.CacheStatusList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.meta.DesignSettingMetaResolver;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CacheSolution {
	
	// Fields
	private String key = "";
	private String caption = "";
	private ArrayList<CacheProject> projects = null;
	private CacheStatusList statusList = null;
	private CacheParaGroupList paraGroupList = null;
	/**
	 * Null until getColumnList or syncColumn first runs; afterwards it is reused and refilled by
	 * each syncColumn call.
	 */
	private CacheColumnList columnList = null;
	
	
	// Constructor
	public CacheSolution(){
		projects = new ArrayList<CacheProject>();
	}
	
	
	// Public Interface
	public void syncColumn(MetaSetting setting) {
		if(columnList == null){
			columnList = new CacheColumnList();
		}
		// Emptied before each rebuild so that repeated calls do not pile up columns.
		columnList.getColumns().clear();
		// Holds the keys taken from the data object; BPMM table columns with the same key are
		// skipped below, so the data object's version wins.
		HashSet<String> matchSet = new HashSet<String>();
		Cache cache = Cache.getInstance();
		CacheDataObject cacheDataObject = cache.getDataObjectList().getBy("BPM_Migration");
		if(cacheDataObject!=null) {
			// Only the columns of the entry at index 0 are copied.
			List<CacheColumn> list = cacheDataObject.get(0).getColumns();
			for(CacheColumn d : list) {
				com.vellelia.yes.design.basis.cache.setting.CacheColumn c = new com.vellelia.yes.design.basis.cache.setting.CacheColumn();
				c.setCaption(d.getCaption());
				c.setDataType(d.getDataType());
				c.setKey(d.getKey());
				// System fields are dropped from both the list and matchSet, so a BPMM table
				// column with such a key is still added below.
				if (SystemField.isSystemField(d.getKey())) {
					continue;
				}
				columnList.getColumns().add(c);
				matchSet.add(d.getKey());
			}
		}
		
		// Without a BPM setting or a BPMM table, the list keeps only the data object's columns, or
		// nothing at all.
		MetaBPMSetting bs = setting.getBPMSetting();
		if(bs == null)
			return;
		MetaBPMMTable table = bs.getBPMMTable();
		if(table == null)
			return;
		// For example, if the data object gives non-system keys A and B and the table has B and C,
		// the result is A and B from the data object, then C with its database column name,
		// default value, length, precision and scale.
		for(MetaBPMMColumn d : table) {
			if(matchSet.contains(d.getKey()))
				continue;
			com.vellelia.yes.design.basis.cache.setting.CacheColumn c = new com.vellelia.yes.design.basis.cache.setting.CacheColumn();
			c.setCaption(d.getCaption());
			c.setDataType(d.getDataType());
			c.setDbColumnName(d.getDBColumnName());
			c.setDefaultValue(d.getDefaultValue());
			c.setKey(d.getKey());
			c.setLength(d.getLength());
			c.setPrecision(d.getPrecision());
			c.setScale(d.getScale());
			columnList.getColumns().add(c);
		}
	}
	
	public void add(CacheProject project){
		projects.add(project);
	}
	
	public int size(){
		return projects.size();
	}
	
	public CacheProject get(int index){
		return projects.get(index);
	}
	
	/**
	 * Returns the first project whose key matches ignoring case, or null if none does.
	 */
	public CacheProject getBy(String key){
		CacheProject result = null;
		
		CacheProject project = null;
		Iterator<CacheProject> it = projects.iterator();
		while(it.hasNext()){
			project = it.next();
			if (key.equalsIgnoreCase(project.getKey())){
				result = project;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Removes only the first matching project; does nothing when no key matches.
	 */
	public void removeBy(String key){
		CacheProject project = null;
		Iterator<CacheProject> it = projects.iterator();
		while(it.hasNext()){
			project = it.next();
			if (key.equalsIgnoreCase(project.getKey())){
				it.remove();
				break;
			}
		}
	}
	
	
	// Setter & Getter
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

	/**
	 * Once columnList exists, from an earlier call or from syncColumn, no file is read.
	 */
	public CacheColumnList getColumnList() {
		if(columnList != null)
			return columnList;
		String sp = GlobalSetting.getSolutionPath();
		DesignSettingMetaResolver resolver = new DesignSettingMetaResolver();
		MetaSettingLoad load = new MetaSettingLoad(2);
		try {
			// The file path is the solution path joined to setting.xml with the platform's
			// separator.
			load.load(resolver,
					sp + File.separatorChar + "setting.xml");
		} catch (Exception e) {
			// A failed load is only printed if the loader still holds a root object, and
			// execution continues with it; otherwise the error is rethrown.
			e.printStackTrace();
			if (load.getRootMetaObject() == null)
				throw new RuntimeException(e);
		}
		MetaSetting metaSetting = (MetaSetting) load.getRootMetaObject();
		// syncColumn creates and fills columnList, which is then cached for later calls.
		this.syncColumn(metaSetting);
		return columnList;
	}
}
