package com.vellelia.yigo.tools.dict;

import java.util.List;

import org.json.JSONObject;

/**
 * 字典项过滤：来自表单上某个字典字段的第几个过滤条件及其取值。
 */
public interface IItemFilter {

	/**
	 * @return 字典标识
	 */
	public String getItemKey();

	/**
	 * @return 过滤所在的表单标识
	 */
	public String getFormKey();

	/**
	 * @return 过滤所在的字段标识
	 */
	public String getFieldKey();

	/**
	 * @return 字典类型定义的标识
	 */
	public String getTypeDefKey();

	/**
	 * @return 过滤条件在字段过滤集合中的序号
	 */
	public int getFilterIndex();

	/**
	 * @return 过滤条件各参数的取值
	 */
	public List<Object> getFilterValues();

	/**
	 * 转为JSON（客户端与服务端之间传递）
	 */
	public JSONObject toJSON();

	/**
	 * 从JSON读入
	 */
	public void fromJSON(JSONObject json);
}
