/*
 * Keeps an ordered list of embedded objects (text, image or chart) and serializes them as a JSON
 * array under "objs". On reading, each element's "type" code picks the subclass to construct,
 * matching the getType values 0, 1 and 2 of the three subclasses. Each element then fills itself
 * through its own fromJSON.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 嵌入对象的集合，可包含文本、图片和图表嵌入对象<br>
 */
public class OutputEmbed implements JSONSerializable {

	/**
	 * 嵌入对象数组
	 */
	private ArrayList<OutputEmbedObject> objArray = null;

	// ---------------------- 构造函数区 ----------------------
	public OutputEmbed() {
		this.objArray = new ArrayList<OutputEmbedObject>();
	}

	/**
	 * 添加一个嵌入对象
	 * 
	 * @param embedObj
	 */
	public void add(OutputEmbedObject embedObj) {
		this.objArray.add(embedObj);
	}

	/**
	 * 获取嵌入对象的个数
	 * 
	 * @return
	 */
	public int size() {
		return this.objArray.size();
	}

	/**
	 * 获取索引下的嵌入对象
	 * 
	 * @param index
	 *            索引值
	 * @return
	 */
	public OutputEmbedObject get(int index) {
		return this.objArray.get(index);
	}

	/**
	 * 迭代器接口
	 * 
	 * @return
	 */
	public Iterator<OutputEmbedObject> iterator() {
		return this.objArray.iterator();
	}

	// ---------------------- json序列化，反序列化区 ----------------------
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = new JSONObject();

		if (this.objArray != null) {
			JSONArray array = new JSONArray();
			for (OutputEmbedObject item : this.objArray) {
				array.put(item.toJSON());
			}
			jsonObj.put("objs", array);
		}

		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		JSONArray array = jsonObj.optJSONArray("objs");

		if (array != null) {
			int len = array.length();

			for (int i = 0; i < len; i++) {
				// getJSONObject throws a JSONException when an element is not an object, which
				// stops the loop after the earlier items have already been added.
				JSONObject itemJsonObj = array.getJSONObject(i);

				int objType = itemJsonObj.optInt("type");
				OutputEmbedObject obj = null;

				// 0：文本，1：图片，2：图表
				switch (objType) {
				case 0:
					obj = new OutputEmbedText();
					break;

				case 1:
					obj = new OutputEmbedImage();
					break;

				case 2:
					obj = new OutputEmbedChart();
					break;
				}

				obj.fromJSON(itemJsonObj);
				// Items are appended to whatever the list already holds, so calling fromJSON on a
				// non-empty instance adds to it instead of replacing it.
				this.objArray.add(obj);
			}
		}
	}
}
