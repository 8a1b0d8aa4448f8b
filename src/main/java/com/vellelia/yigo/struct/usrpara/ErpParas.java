/*
 * Holds a keyed set of parameter values, checks each value against its registered ParaDefine type,
 * and converts the set to and from a JSON object with an "items" array. The two-argument put and
 * get always check the value through checkParaValue. That check only acts when the global check
 * switch is on and the key is registered; checkValueType then compares the value's runtime class
 * to the declared type name. toJSON writes each entry as a key, a value and a numeric type code,
 * writing dates as milliseconds and SqlString values encrypted under type 99. fromJSON reverses
 * this, decrypting marked values and adding the entries to the same lazily created map.
 */
package com.vellelia.yigo.struct.usrpara;

import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlEncryptUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErpParas{
	
	/**
	 * Created lazily by put, iterator and fromJSON; get and remove treat a null map as empty.
	 */
	private StringHashMap<Para> paraMap = null;
	
	//SqlString类型参数在JSON中使用的类型值
	public static final int USER_SQLSTRING = 99;
	/**
	 * 你可以控制是否进行参数类型检查
	 * @param key
	 * @param value
	 * @param check
	 */
	@Deprecated
	public void put(String key, Object value, boolean check) {
		if(paraMap==null) {
			paraMap = new StringHashMap();
		}
		// With check false any value type is stored, so a later get(key) can throw when it checks
		// on read.
		if(check) {
			checkParaValue(key,value);
		}
		// Storing an existing key replaces its previous Para.
		paraMap.put(key, new Para(key, value));
	}
	/**
	 * 该重载方法默认进行参数类型校验
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		this.put(key, value, true);
	}
	
	public void remove(String key) {
		if(null == paraMap) {
			return;
		}
		paraMap.remove(key);
	}

	@Deprecated
	public Object get(String key, boolean check) {
		// A missing map or key yields null, and null always passes the check, so reading an absent
		// key never throws.
		Para para = paraMap!=null?paraMap.get(key) : null;
		Object value = para!= null ? para.getValue() : null;
		//进行类型检查
		if(check) {
			checkParaValue(key,value);
		}
		return value;
	}
	public Object get(String key) {
		return this.get(key, true);
	}
	
	public Iterator<Map.Entry<String, Para>> iterator() {
		// Creating the map here means callers get an empty iteration instead of a null map.
		if(paraMap==null) {
			paraMap = new StringHashMap<Para>();
		}
		return paraMap.entrySet().iterator();
	}

	/**
	 * Unregistered keys, and every key while ParaDefines.getParaCheck() is off, pass without any
	 * type check.
	 */
	private static void checkParaValue(String key, Object value) {
		//允许值为空
		if(value == null) {
			return;
		}
		//如果开启UserPara的检查
		if(ParaDefines.getParaCheck() && ParaDefines.instance.containsKey(key)) {
			if(!ParaDefines.instance.containsKey(key)) {
				throw new RuntimeException("YigoERP产品中未定义" + key + "的Para参数，请检查！");
			}
			//需要检查定义的该参数对应的ParaDefine类型
			ParaDefine paraDefine = ParaDefines.instance.get(key);
			// A registered key whose definition is null is a definition error and throws.
			if(paraDefine == null) {
				throw new RuntimeException("定义Para参数" + key + "的时候未定义对应的ParaDefine注解!");
			}
			checkValueType(key, value, paraDefine.type());
		}
	}

	/**
	 * Values that ERPStringUtil.isBlankOrNull reports as blank return early for every declared
	 * type; scopeName is only used in the error messages.
	 */
	private static void checkValueType(String key, Object value,String valueType) {
		String scopeName = ParaDefines.instance.get(key).scope().getProjectKey();
		if (scopeName == "") {
			scopeName = "全局";
		}
		//空值不做检查
		if(ERPStringUtil.isBlankOrNull(value)) {
			return;
		}
		//根据不同的ParaDefine类型需要检查参数值类型
		switch(valueType) {
		case "Integer":{
			// A declared Integer also accepts a Long, but a declared Long accepts only Long, so
			// Integer 5 for a "Long" parameter throws.
			if(!(value instanceof Integer) && !(value instanceof Long)) {
				throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是Integer，请检查!");
			}
			break;
		}
		case "Long":{
			if(!(value instanceof Long)) {
				throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是Long，请检查!");
			}
			break;
		}
		case "Varchar":{
			if(!(value instanceof String)) {
				throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是String，请检查!");
			}
			break;
		}
		case "Date":{
			if(!(value instanceof Date)) {
				throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是Date，请检查!");
			}
			break;
		}
		// Date and DateTime both accept any java.util.Date.
		case "DateTime":{
			if(!(value instanceof Date)) {
				throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是Date，请检查!");
			}
			break;
		}
		case "Numeric":{
			if(!(value instanceof BigDecimal)) {
				throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是BigDecimal，请检查!");
			}
			break;
		}
		case "Boolean":{
			if(!(value instanceof Boolean)) {
				throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是Boolean，请检查!");
			}
			break;
		}
		case "SqlString":{
			if(!(ERPStringUtil.isBlankOrNull(value))) {
				if(!(value instanceof SqlString)) {
					throw new RuntimeException("定义Para参数" + key + "("+scopeName+")的对应的值类型应该是SqlString，请检查!");
				}break;
			}
			break;
		}
		// Object accepts any value, while an unknown type name throws even for a non-blank value.
		case "Object":{
			break;
		}
		default:{
			//对应的值类型应该是ERP产品ParaDefine中定义的类型
			throw new RuntimeException("定义Para参数" + key + "的对应的值类型系统不支持，请检查!");
		}
		}
		return;
	}
	
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		
		if(paraMap!=null) {
			JSONArray items = new JSONArray();
			Para para = null;
			Object value = null;
			for(Map.Entry<String, Para> entry : paraMap.entrySet()) {
				para = entry.getValue();
				
				JSONObject prop = new JSONObject();
				prop.put("key", entry.getKey());
				
				value = para.getValue();
				// This code comes from BaseTypeUtil and is the same code fromJSON switches on.
				int valueType = BaseTypeUtil.getType(para.getValue());
				
				//对SqlString进行DES加密
				if(value instanceof SqlString) {
					// A SqlString whose text already holds the MARK( marker is rejected, so a
					// value is never encrypted twice.
					if (String.valueOf(value).contains("MARK(")) {
						throw new RuntimeException("当前状态不应该存在加密的数据,不应该的错误！");
					}
					//进行加密加MD5校验,标记MARK()MARK
					value = SqlEncryptUtil.getEncryptByDESAddMD5(value);
					valueType = ErpParas.USER_SQLSTRING;
				}
				
				// Code 3 is written as epoch milliseconds, which fromJSON turns back into a Date;
				// for example a Date at 1000 ms is written as value 1000 with type 3.
				switch (valueType) {
				case 3:{
					prop.put("value", ((Date)value).getTime());
					break;
				}
				default:
					prop.put("value", value);
				}
				prop.put("type", valueType);
				items.put(prop);
			}
			json.put("items", items);
		}

		return json;
	}
	
	/**
	 * Entries are added to the existing ones: equal keys are overwritten and other keys remain.
	 */
	public void fromJSON(JSONObject json) throws JSONException {
		JSONArray items;
		// Without an "items" array nothing changes.
		items = (JSONArray)json.opt("items");
		if(items != null) {
			int length = items.length();
			JSONObject prop;
			Para para;
			int type;
			for(int i=0; i<length; i++) {
				prop = (JSONObject)items.get(i);
				para = new Para();
				
				para.setKey(prop.optString("key"));
				
				type = prop.optInt("type");
				Object opt = prop.opt("value");
				// The marker test runs on the text of every value, whatever its type; the
				// decrypted result replaces the value in prop and type 99 stores it unchanged.
				if(String.valueOf(opt).contains("MARK(") && String.valueOf(opt).contains(")MARK")) {
					//先进行加密校验的逻辑,然后解密
					prop.put("value", SqlEncryptUtil.getDecryptByDESAddMD5(String.valueOf(opt)));
					type = ErpParas.USER_SQLSTRING;
				}
				//value类型的对应
				switch (type) {

				case 1:{
					
					para.setValue(prop.optInt("value"));
					break;
				}
				
				case 2:{
					para.setValue(prop.optString("value"));
					break;
				}
				
				case 3:{
					para.setValue(new Date(prop.getLong("value")));
					break;
				}
				
				case 4:{
					// Numeric values are read through their string form, so the BigDecimal is
					// parsed from the JSON text rather than from a double.
					para.setValue(new BigDecimal(prop.optString("value")));
					break;
				}
				
				case 6:{
					para.setValue(prop.optBoolean("value"));
					break;
				}
				
				case 7:{
					para.setValue(prop.optLong("value"));
					break;
				}
				
				case ErpParas.USER_SQLSTRING:{
					para.setValue(prop.opt("value"));
					break;
				}
				
				default:
					Object object = prop.opt("value");
					// For unrecognized codes a JSON null becomes a Java null.
					if(object==JSONObject.NULL) {
						object = null;
					}
					para.setValue(object);
				}
				
				if(this.paraMap==null) {
					paraMap = new StringHashMap<Para>();
				}
				paraMap.put(para.getKey(), para);
			}
		}
	}
}
