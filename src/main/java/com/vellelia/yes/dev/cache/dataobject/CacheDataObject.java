/*
 * Models a cache data object as an ordered list of CacheTable instances plus descriptive fields
 * and two semicolon-separated column lists, one naming query columns and one naming display
 * columns. Tables go in through add, which rejects a table whose key matches an existing one
 * ignoring case. They are found and removed by the same case-insensitive key match. clone builds a
 * new object and copies each table, while the status list and project are shared by reference.
 */
package com.vellelia.yes.dev.cache.dataobject;

import com.vellelia.yes.dev.cache.status.CacheStatusList;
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
	private boolean standalone = false;
	private String primaryTableKey = "";
	private String queryColumnsStr = null;//在缓存表中参与查询的列，以分号分隔
	private String displayColumnsStr = null;//显示列，以分号分隔
	
	public CacheDataObject(){
		this.tables = new ArrayList<CacheTable>();
	}
	
	/**
	 * Scans every existing table before appending; e.g. with "Head" present, adding "HEAD" throws
	 * RuntimeException("Table repeated") and leaves the list unchanged.
	 */
	public void add(CacheTable table){
		int size = this.tables.size();
		
		for (int i=0; i<size; i++) {
			CacheTable t = this.tables.get(i);
			
			if(t.getKey().equalsIgnoreCase(table.getKey())) {
				throw new RuntimeException("Table repeated");
			}
		}
		
		this.tables.add(table);
	}
	
	public int size(){
		return this.tables.size();
	}
	
	public CacheTable get(int index){
		return this.tables.get(index);
	}
	
	/**
	 * Returns the first table whose key equals the argument ignoring case, or null when none does;
	 * a null argument throws NullPointerException.
	 */
	public CacheTable getBy(String key){
		CacheTable result = null;
		Iterator<CacheTable> it = this.tables.iterator();
		CacheTable table = null;
		while(it.hasNext()){
			table = it.next();
			if(key.equalsIgnoreCase(table.getKey())){
				result = table;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Removes at most one table, the first case-insensitive match, through the iterator; an
	 * unknown key changes nothing.
	 */
	public void remove(String key){
		Iterator<CacheTable> it = this.tables.iterator();
		CacheTable table = null;
		while(it.hasNext()){
			table = it.next();
			if(key.equalsIgnoreCase(table.getKey())){
				it.remove();
				break;
			}
		}
	}

	
	public void setDisplayColumns(String displayColumnsStr) {
		this.displayColumnsStr = displayColumnsStr;
	}
	
	public void setQueryColumn(String queryColumnsStr) {
		this.queryColumnsStr = queryColumnsStr;
	}
	
	
	/**
	 * Splits the stored list on semicolons on every call and compares each piece with equals, so
	 * matching is case-sensitive and spaces count. With "A;B" set, "B" matches but "b" and " B" do
	 * not. A null or empty list yields false.
	 */
	public boolean isDisplayColumn(String columnKey) {
		boolean result = false;
		
		if (this.displayColumnsStr != null && !this.displayColumnsStr.isEmpty()) {
			String[] columns = displayColumnsStr.split(";");
			
			for (String column : columns) {
				if (column.equals(columnKey)) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Same check as isDisplayColumn, made against the query list; e.g. with "Code;Name",
	 * isQueryColumn("Name") is true and isQueryColumn("Price") is false.
	 */
	public boolean isQueryColumn(String columnKey) {
		boolean result = false;
		
		if (this.queryColumnsStr != null && !this.queryColumnsStr.isEmpty()) {
			String[] columns = queryColumnsStr.split(";");
			
			for (String column : columns) {
				if (column.equals(columnKey)) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	public void setKey(String key){
		this.key = key;
	}
	
	public String getKey(){
		return this.key;
	}
	
	public void setCaption(String caption){
		this.caption = caption;
	}
	
	public String getCaption(){
		return this.caption;
	}
	
	public void setPrimaryType(int primaryType){
		this.primaryType = primaryType;
	}
	
	public int getPrimaryType(){
		return this.primaryType;
	}
	
	public void setSecondaryType(int secondaryType){
		this.secondaryType = secondaryType;
	}
	
	public int getSecondaryType(){
		return this.secondaryType;
	}
	
	public void setResource(String resource){
		this.resource = resource;
	}
	
	public String getResource(){
		return this.resource;
	}
	
	public void setFormKey(String formKey){
		this.formKey = formKey;
	}
	
	public String getFormKey(){
		return this.formKey;
	}
	
	public void setProject(MetaProject project){
		this.project = project;
	}
	
	public MetaProject getProject(){
		return this.project;
	}
	
	public void setStandalone(boolean standalone){
		this.standalone = standalone;
	}
	
	public boolean isStandalone(){
		return this.standalone;
	}
	
	public void setPrimaryTableKey(String primaryTableKey){
		this.primaryTableKey = primaryTableKey;
	}
	
	public String getPrimaryTableKey(){
		return this.primaryTableKey;
	}
	
	public void setStatusList(CacheStatusList statusList){
		this.statusList = statusList;
	}
	
	public CacheStatusList getStatusList(){
		return this.statusList;
	}
	
	/**
	 * Returns the live internal list, so tables added through it skip the duplicate-key check in
	 * add.
	 */
	public List<CacheTable> getTables(){
		return this.tables;
	}
	
	@Override
	public CacheDataObject clone(){
		CacheDataObject object = new CacheDataObject();
		object.setKey(this.key);
		object.setCaption(this.caption);
		object.setPrimaryType(this.primaryType);
		object.setSecondaryType(this.secondaryType);
		object.setResource(this.resource);
		object.setFormKey(this.formKey);
		
		CacheTable table = null;
		Iterator<CacheTable> it = this.tables.iterator();
		while(it.hasNext()){
			table = it.next();
			// Each table is copied together with its columns via CacheTable.clone, so the copy's
			// tables can change without touching this object's.
			object.add(table.clone());
		}
		// The status list and project are shared by reference, not copied.
		object.setStatusList(this.statusList);
		object.setProject(this.project);
		object.setStandalone(standalone);
		object.setPrimaryTableKey(this.primaryTableKey);
		object.setQueryColumn(this.queryColumnsStr);
		object.setDisplayColumns(this.displayColumnsStr);
		return object;
	}
}
