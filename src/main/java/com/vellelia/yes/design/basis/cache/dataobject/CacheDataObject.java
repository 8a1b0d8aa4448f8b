/*
 * Models a cached data object: identity and type fields, an ordered list of CacheTable entries
 * with unique keys, a status list, the owning project, and two semicolon-separated strings that
 * name the display and query columns. Tables enter through add, which rejects a key already
 * present ignoring case, and are found or removed by case-insensitive key. clone gives a copy with
 * new table and column objects, but the status list and project are shared with the source.
 */
package com.vellelia.yes.design.basis.cache.dataobject;

import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheDataObject {
	private String key = "";
	private String caption = "";
	private int primaryType = -1;
	private int secondaryType = -1;
	private String resource = "";
	private String formKey = "";
	private ArrayList<CacheTable> tables = null;
	private CacheStatusList statusList = null;
	private MetaProject project = null;

	// path of the solution the project belongs to
	private String solutionPath = null;
	private boolean standalone = false;
	private String primaryTableKey = "";
	/**
	 * Semicolon-separated column keys read by isQueryColumn; null or empty means no column
	 * matches.
	 */
	private String queryColumnsStr = null;
	private String displayColumnsStr = null;

	public CacheDataObject() {
		this.tables = new ArrayList<CacheTable>();
	}

	/**
	 * Throws RuntimeException when a table with the same key ignoring case exists, such as adding
	 * "Head" after "HEAD"; the list is left unchanged.
	 */
	public void add(CacheTable table) {
		int size = this.tables.size();
		for (int i = 0; i < size; i++) {
			CacheTable t = this.tables.get(i);
			if (t.getKey().equalsIgnoreCase(table.getKey())) {
				throw new RuntimeException("Table repeated");
			}
		}
		this.tables.add(table);
	}

	public int size() {
		return this.tables.size();
	}

	public CacheTable get(int i) {
		return this.tables.get(i);
	}

	/**
	 * Returns the first table whose key matches ignoring case, or null; tableKey must not be null.
	 */
	public CacheTable getBy(String tableKey) {
		CacheTable result = null;
		Iterator<CacheTable> i = this.tables.iterator();
		CacheTable table = null;
		while (i.hasNext()) {
			table = i.next();
			if (tableKey.equalsIgnoreCase(table.getKey())) {
				result = table;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes only the first match and does nothing when no key matches.
	 */
	public void remove(String tableKey) {
		Iterator<CacheTable> i = this.tables.iterator();
		CacheTable table = null;
		while (i.hasNext()) {
			table = i.next();
			if (tableKey.equalsIgnoreCase(table.getKey())) {
				i.remove();
				break;
			}
		}
	}
	
	public void setDisplayColumns(String columnsStr) {
		this.displayColumnsStr = columnsStr;
	}
	
	public void setQueryColumn(String queryColumnsStr) {
		this.queryColumnsStr = queryColumnsStr;
	}
	
	/**
	 * Splits the stored string on ";" and compares each piece exactly, case-sensitive and without
	 * trimming: for "A;B", "B" matches but " B" and "b" do not.
	 */
	public boolean isDisplayColumn(String columnKey) {
		if (this.displayColumnsStr != null && !this.displayColumnsStr.isEmpty()) {
			String[] columns = this.displayColumnsStr.split(";");
			for (String column : columns) {
				if (column.equals(columnKey)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same matching as isDisplayColumn, applied to the query column string.
	 */
	public boolean isQueryColumn(String columnKey) {
		if (this.queryColumnsStr != null && !this.queryColumnsStr.isEmpty()) {
			String[] columns = this.queryColumnsStr.split(";");
			for (String column : columns) {
				if (column.equals(columnKey)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setPrimaryType(int primaryType) {
		this.primaryType = primaryType;
	}

	public int getPrimaryType() {
		return this.primaryType;
	}

	public void setSecondaryType(int secondaryType) {
		this.secondaryType = secondaryType;
	}

	public int getSecondaryType() {
		return this.secondaryType;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return this.resource;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaProject getProject() {
		return this.project;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	public boolean isStandalone() {
		return this.standalone;
	}

	public void setPrimaryTableKey(String primaryTableKey) {
		this.primaryTableKey = primaryTableKey;
	}

	public String getPrimaryTableKey() {
		return this.primaryTableKey;
	}

	public void setStatusList(CacheStatusList statusList) {
		this.statusList = statusList;
	}

	public CacheStatusList getStatusList() {
		return this.statusList;
	}

	/**
	 * Returns the internal list itself, so changes made through it skip the duplicate-key check in
	 * add.
	 */
	public List<CacheTable> getTables() {
		return this.tables;
	}

	public CacheDataObject clone() {
		CacheDataObject obj = new CacheDataObject();
		obj.setKey(this.key);
		obj.setCaption(this.caption);
		obj.setPrimaryType(this.primaryType);
		obj.setSecondaryType(this.secondaryType);
		obj.setResource(this.resource);
		obj.setFormKey(this.formKey);
		// Each table is cloned and re-added through add, so the copy's tables and columns are
		// independent, and the duplicate check runs again here.
		Iterator<CacheTable> i = this.tables.iterator();
		while (i.hasNext()) {
			obj.add(i.next().clone());
		}
		// The status list and project are passed by reference, so the copy shares them with the
		// original.
		obj.setStatusList(this.statusList);
		obj.setProject(this.project);
		obj.setSolutionPath(solutionPath);
		obj.setStandalone(this.standalone);
		obj.setPrimaryTableKey(this.primaryTableKey);
		obj.setQueryColumn(this.queryColumnsStr);
		obj.setDisplayColumns(this.displayColumnsStr);
		return obj;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return solutionPath;
	}
}
