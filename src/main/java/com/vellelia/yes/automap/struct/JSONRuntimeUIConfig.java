/*
 * Builds the visibility config from a JSON object whose keys are field names, each mapped to an
 * object with a "visible" flag. Fields whose flag is true go into the root list. Their visible
 * "columns" entries go into a child config named after that field. Columns nested inside columns
 * are flattened into the same child, so each top-level field has only one level of grid config.
 */
package com.vellelia.yes.automap.struct;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据JSON文件中的配置的前端页面配置数据，处理各方法的获取
 */
public class JSONRuntimeUIConfig extends AbstractRuntimeUIConfig {
	/** 根节点的key */
	private static final String K_ROOT = "__root__";
	
	/** 公共属性key */
	private static final String K_KEY = "key";
	/** 可见性的key */
	private static final String K_VISIBLE = "visible";
	/** 字段是主表控件还有有长表列标记的key */
	private static final String K_COLUMNS = "columns";
	
	public JSONRuntimeUIConfig() {
		super(K_ROOT);
	}
	
	/**
	 * 外部不能new
	 * @param key
	 */
	private JSONRuntimeUIConfig(String key) {
		super(key);
	}
	
	public void initByJSONObject(JSONObject jsonConfig) {
		if (jsonConfig == null) {
			return;
		}
		// 获取主表字段的显示配置
		Iterator<?> iter = jsonConfig.keys();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// Each value must be a JSON object; any other value makes this cast throw.
			JSONObject value = (JSONObject) jsonConfig.get(key);
			if (isVisiable(value)) {
				addVisibleField(key);
				// 主表字段的长表字段显示控制处理 
				initColumns(key, value);
			}
		}
	}
	
	/**
	 * 主表字段的长表字段显示控制处理
	 * 
	 * @param rootKey
	 * @param config
	 */
	private void initColumns(String rootKey, JSONObject config) {
		if (!config.has(K_COLUMNS)) {
			return;
		}

		// 循环处理显示字段列标的显示性
		JSONArray columns = config.getJSONArray(K_COLUMNS);
		JSONObject column = null;
		for (int idx = 0; idx < columns.length(); idx++) {
			column = (JSONObject) columns.get(idx);
			// A column with no "key", or one that is not visible, is skipped together with
			// everything nested under it.
			if (isVisiable(column) && column.has(K_KEY)) {
				addVisibleField(rootKey, (String) column.get(K_KEY));
				// 添加下一级长表字段的列显示性
				initColumns(rootKey, column);
			}
		}
	}
	
	/**
	 * 获取指定json的对象的显示性
	 * 
	 * @param obj
	 * @return true 可见，false不可见
	 */
	private boolean isVisiable(JSONObject obj) {
		// A missing "visible" entry counts as hidden.
		if (obj.has(K_VISIBLE) && obj.getBoolean(K_VISIBLE)) {
			return true;
		}
		return false;
	}

	@Override
	protected AbstractRuntimeUIConfig createChildContainer(String key) {
		return new JSONRuntimeUIConfig(key);
	}

}
