/*
 * Forms one node of I18NInfo's five-level translation tree. Child nodes are held by key, and at
 * the form level, records are held by translation key. Lookups always go through a parent's child
 * map, so the node's own key and map type serve only as labels.
 */
package com.vellelia.yigo.struct.i18n;

import java.util.HashMap;

public class I18NInfoMap {
	
	// Map的类别
	public static final String MapType_TranslationType = "TranslationType";
	public static final String MapType_Solution = "Solution";
	public static final String MapType_Project = "Project";
	public static final String MapType_Form = "Form";
	public static final String MapType_Lang = "Lang";
	
	private String mapType = null;
	private String key = null;

	/**
	 * The getters hand out these live maps, so a caller's changes alter the tree directly;
	 * getLanguages reads the keys of the child map.
	 */
	private final HashMap<String, I18NInfoMap> childMap = new HashMap<String, I18NInfoMap>();

	private final HashMap<String, I18NInfoItem> itemMap = new HashMap<String, I18NInfoItem>();

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
	public String getMapType() {
		return mapType;
	}

	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}

	public HashMap<String, I18NInfoMap> getChildMap() {
		return childMap;
	}

	public HashMap<String, I18NInfoItem> getItemMap() {
		return itemMap;
	}

	public void putChildByKey(String key, I18NInfoMap childMap) {
		this.childMap.put(key, childMap);
	}

	public I18NInfoMap getChildByKey(String key) {
		return childMap.get(key);
	}
	
	/**
	 * An existing item under the same key is replaced.
	 */
	public void putItemByKey(String key, I18NInfoItem item) {
		itemMap.put(key, item);
	}

	public I18NInfoItem getItemByKey(String key) {
		return itemMap.get(key);
	}
	
	/**
	 * A key that is not present leaves the map unchanged.
	 */
	public void removeItem(String key) {
		itemMap.remove(key);
	}
	
	
}
