/*
 * Holds named user parameters, each wrapped in a Para, in a map created on first write. Writes and
 * reads can be checked against the ParaDefines registry, so that a registered key holds only a
 * value of its declared type. toJSON and fromJSON convert the map to and from an "items" array of
 * key, value and numeric type code. Dates travel as milliseconds, and SqlString values travel
 * encrypted under the code USER_SQLSTRING.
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

public class Paras{
	
	/**
	 * Null until the first put, iterator or fromJSON call; the readers treat null as an empty map.
	 */
	private StringHashMap<Para> paraMap = null;
	
	/**
	 * Type code written for encrypted SqlString values and recognised again by fromJSON.
	 */
	public static final int USER_SQLSTRING = 99;
	
	/** 
	 * 已经废弃
	 * @param key
	 * @param value
	 * @param check
	 */
	@Deprecated
	public void put(String key, Object value, boolean check){
		if(paraMap == null){
			paraMap = new StringHashMap<Para>();
		}
		// Passing false stores any value unchecked; the two-argument put always checks.
		if(check){
			checkValue(key, value);
		}
		// An existing key is replaced by a new Para.
		paraMap.put(key, new Para(key, value));
	}

	public void put(String key, Object value) {
		put(key, value, true);
	}

	public void remove(String key){
		if(paraMap == null){
			return;
		}	
		paraMap.remove(key);
	}
	
	/** 
	 * 已经废弃
	 * @param key
	 * @param check
	 * @return
	 */
	@Deprecated
	public Object get(String key, boolean check){
		Para val = paraMap != null ? paraMap.get(key) : null;		
		Object value = val != null ? val.getValue() : null;
		// A missing key gives null, which checkValue accepts.
		if(check){
			checkValue(key, value);
		}
		return value;
	}

	public Object get(String key) {
		return get(key, true);
	}

	/**
	 * Creates the map if needed, so an empty Paras still yields an iterator, one with no entries.
	 */
	public Iterator<Map.Entry<String, Para>> iterator(){
		if(paraMap == null){
			paraMap = new StringHashMap<Para>();
		}
		return paraMap.entrySet().iterator();
	}
	
	private static void checkValue(String key, Object value){
		// Null values pass whatever the declared type.
		if(value == null){
			return;
		}
		// Only keys registered in ParaDefines are checked, and only while the global check flag is
		// on; other keys accept any value.
		if(ParaDefines.getParaCheck() && ParaDefines.instance.containsKey(key)){
			if(!ParaDefines.instance.containsKey(key)){
				throw new RuntimeException("Yigo-ERP产品中未定义" + key + "的Para参数，请检查！");
			}else{
				ParaDefine paraDef = ParaDefines.instance.get(key);
				if(paraDef == null){
					throw new RuntimeException("定义Para参数" + key + "的时候未定义对应的ParaDefine注解!");
				}
				checkValueType(key, value, paraDef.type());
			}
		}
	}
	
	private static void checkValueType(String key, Object value, String type){
		// An empty project key of the definition's scope is shown as 全局 in the error messages.
		String scope = ParaDefines.instance.get(key).scope().getProjectKey();
		if("".equals(scope)){
			scope="全局";
		}
		switch (type) {
		case "Integer":
			// An Integer definition also accepts Long, while a Long definition does not accept
			// Integer.
			if(!(value instanceof Integer) && !(value instanceof Long)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是Integer，请检查!");
			}
			break;
		case "Long":
			if(!(value instanceof Long)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是Long，请检查!");
			}
			break;
		case "Varchar":
			if(!(value instanceof String)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是String，请检查!");
			}
			break;
		case "Date":
			if(!(value instanceof Date)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是Date，请检查!");
			}
			break;
		// DateTime, like Date, needs a java.util.Date.
		case "DateTime":
			if(!(value instanceof Date)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是Date，请检查!");
			}
			break;
		case "Numeric":
			if(!(value instanceof BigDecimal)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是BigDecimal，请检查!");
			}
			break;
		case "Boolean":
			if(!(value instanceof Boolean)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是Boolean，请检查!");
			}
			break;
		case "SqlString":
			// Blank values pass as well as SqlString instances.
			if(!ERPStringUtil.isBlankOrNull(value) && !(value instanceof SqlString)){
				throw new RuntimeException("定义Para参数" + key + "("+scope+")的对应的值类型应该是SqlString，请检查!");
			}
			break;
		case "Object":
			break;
		// A type name not listed here fails even for a value that would otherwise fit.
		default:
			throw new RuntimeException("定义Para参数" + key + "的对应的值类型系统不支持，请检查!");
		}
		return;
	}

	public JSONObject toJSON() throws JSONException{
		JSONObject inst_json = new JSONObject();
		if(paraMap != null){
			JSONArray items_array = new JSONArray();
			Object value = null;
			for(Map.Entry<String, Para> e : paraMap.entrySet()){
				Para data = e.getValue();
				JSONObject obj = new JSONObject();
				obj.put("key", e.getKey());
				value = data.getValue();
				// The type code from BaseTypeUtil is written beside the value so fromJSON can
				// rebuild the right Java type.
				int sType= BaseTypeUtil.getType(data.getValue());
				//特殊处理
				if(value instanceof SqlString){//兼容加密Sql
					String valueStr = String.valueOf(value);
					// Text that already carries the encryption marker is rejected, so a value is
					// never encrypted twice.
					if(valueStr.contains("MARK(")){
						throw new RuntimeException("当前状态不应该存在加密的数据,不应该的错误！");
					}
					value = SqlEncryptUtil.getEncryptByDESAddMD5(value);
					sType = USER_SQLSTRING;
				}
				//继续执行
				switch (sType) {
					// Code 3 is cast to Date and written as epoch milliseconds, which fromJSON
					// reads back with getLong.
					case 3:{
						obj.put("value", ((Date)value).getTime());
						break;
					}
					default:{
						obj.put("value", value);
						break;
					}
				}
				obj.put("type", sType);
				items_array.put(obj);
			}
			inst_json.put("items", items_array);
		}
		return inst_json;
	}

	public void fromJSON(JSONObject body) throws JSONException{
		// Items are merged into the current map; keys already present and absent from the JSON
		// remain.
		JSONArray items_array = (JSONArray) body.opt("items");
		if(items_array != null){
			Object value = null;
			for(int i = 0, n = items_array.length(); i < n; i++){
				JSONObject obj = (JSONObject) items_array.get(i);
				Para item = new Para();
				item.setKey(obj.optString("key"));
				int type = obj.optInt("type");
				value = obj.opt("value");
				
				//特殊处理
				String valueStr = String.valueOf(value);
				// A value whose text carries both markers is decrypted back into obj and forced to
				// USER_SQLSTRING, whatever type code was sent.
				if(valueStr.contains("MARK(") && valueStr.contains(")MARK")){
					obj.put("value", SqlEncryptUtil.getDecryptByDESAddMD5(String.valueOf(value)));
					type = USER_SQLSTRING;
				}
				
				//继续执行
				switch (type) {
				// The opt getters fall back to defaults (0, empty string, false) when a value is
				// missing or cannot convert, while case 3 uses getLong, which throws instead.
				case 7:
					long l = obj.optLong("value");
					item.setValue(l);
					break;
				case 1:
					int j = obj.optInt("value");
					item.setValue(j);
					break;
				case 2:
					String str = obj.optString("value");
					item.setValue(str);
					break;
				case 3:
					Date d = new Date(obj.getLong("value"));
					item.setValue(d);
					break;
				case 4:
					// The number is rebuilt from its string form; a missing value yields "", for
					// which new BigDecimal throws NumberFormatException.
					BigDecimal bd = new BigDecimal(obj.optString("value"));
					item.setValue(bd);
					break;
				case 6:
					boolean b = obj.optBoolean("value");
					item.setValue(b);
					break;
				// Reads the decrypted value stored back into obj above.
				case USER_SQLSTRING:
					item.setValue(obj.opt("value"));
					break;
				default:
					value = obj.opt("value");
					// JSONObject.NULL is turned back into Java null.
					if (value == JSONObject.NULL)
						value = null;
					item.setValue(value);
					break;
				}
				if(paraMap == null){
					paraMap = new StringHashMap<Para>();
				}
				// A later item with the same key replaces an earlier one.
				paraMap.put(item.getKey(), item);
			}
		}
	}

}
