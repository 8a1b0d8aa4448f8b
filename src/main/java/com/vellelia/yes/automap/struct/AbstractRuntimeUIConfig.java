/*
 * Records which fields of a form are visible, plus a child config for each grid key that holds
 * that grid's visible columns. Subclasses create the children through createChildContainer. The
 * first addVisibleField(gridKey, field) call for a grid builds its child, and later calls for that
 * grid reuse it. Lookups for a grid that was never registered return false, and until a field is
 * added the field list stays null and every field counts as hidden.
 */
package com.vellelia.yes.automap.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 根据模板获取出来的页面显示字段数据
 */
public abstract class AbstractRuntimeUIConfig {
	
	private String key = null;
	
	/** 表单中可见的字段，包括主表和长表 */
	protected List<String> visibleFields = null;
	
	/** 长表key到其可见列配置的映射，未登记的长表没有可见列 */
	private HashMap<String, AbstractRuntimeUIConfig> mapGridConfig = new HashMap<>();
	
	/**
	 * @param key
	 */
	public AbstractRuntimeUIConfig(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}

	/**
	 * 确保可见字段容器已被初始化
	 */
	private List<String> ensureVisibleFields() {
		// The list is created only when a field is added; isVisibleField checks for null instead
		// of creating an empty list.
		if (this.visibleFields == null) {
			this.visibleFields = new ArrayList<>();
		}
		return this.visibleFields;
	}
	
	/**
	 * 添加可见主表字段
	 * 
	 * @param field
	 */
	public void addVisibleField(String field) {
		ensureVisibleFields().add(field);
	}
	
	/**
	 * 添加可见长表字段
	 * 
	 * @param gridKey
	 * @param field
	 */
	public void addVisibleField(String gridKey, String field) {
		// Each grid key gets exactly one child, built by the subclass on first use; adding the
		// same field twice stores it twice, which contains still handles.
		if (!mapGridConfig.containsKey(gridKey)) {
			mapGridConfig.put(gridKey, createChildContainer(gridKey));
		}
		mapGridConfig.get(gridKey).addVisibleField(field);
	}
	/**
	 * 创建子容器
	 * @param key
	 * @return
	 */
	protected abstract AbstractRuntimeUIConfig createChildContainer(String key);

	/**
	 * 是否为当前容器中的可见字段
	 * @param field
	 * @return
	 */
	public boolean isVisibleField(String field) {
		if (this.visibleFields == null) {
			return false;
		}
		return this.visibleFields.contains(field);
	}
	
	/**
	 * 是否为指定长表中的可见字段
	 * @param gridKey
	 * @param field
	 * @return
	 */
	public boolean isVisibleField(String gridKey, String field) {
		AbstractRuntimeUIConfig childRCfg = null;
		// An unregistered grid key yields null here, so the method returns false.
		if ((childRCfg = mapGridConfig.get(gridKey)) != null) {
			return childRCfg.isVisibleField(field);
		}
		return false;
	}

}
