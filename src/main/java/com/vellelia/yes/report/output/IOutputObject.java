package com.vellelia.yes.report.output;

import org.json.JSONObject;

/**
 * 用于额外的json数据传递接口
 */
public interface IOutputObject {

	/**
	 * 序列化该接口的json数据
	 * @return
	 * @throws Throwable
	 */
	JSONObject toJSON() throws Throwable;

	
	/**
	 * 反序列化该接口的json数据,用于从json中生成一个实列对象
	 * @param jsonObj
	 * @throws Throwable
	 */
	void fromJSON(JSONObject jsonObj) throws Throwable;
}
