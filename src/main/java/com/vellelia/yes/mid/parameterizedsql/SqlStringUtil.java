/*
 * Converts a SqlString (SQL text plus a positional parameter list) to and from two text forms and
 * offers small helpers for building and inspecting it. The plain form is "sql;Parameter:[json
 * array];", written by SqlStringToString and read back by StringToSqlString. The JSON object form
 * is written by toJsonString and read by fromJson. That form stores a type code for each
 * parameter, from toParameterTypes, because JSON alone loses Java types; convertToType uses the
 * codes to restore them. getSOID reads the SOID condition, taking its value either from the SQL
 * text or from the matching parameter.
 */
package com.vellelia.yes.mid.parameterizedsql;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlStringUtil {

	// soid的匹配正则表达式,分别2组
	private static Pattern pattern = Pattern.compile("(\\s(?i)SOID|^(?i)SOID)\\s*=\\s*(\\d+|\\?)(?=\\s|$)");

	/***
	 * 根据SqlString 获取配置的SOID,若不存在 soid 则返回为 null
	 *	SOID = ?
	 *  SOID = 100
	 */
	public static Long getSOID(SqlString sqlString){
		String sql = sqlString.getSql();
		Matcher matcher = pattern.matcher(sql);
		if (matcher.find()) {
			String condition = matcher.group(2);
			if("?".equals(condition)){
				int parameterIndex = 0;
				// Counting the '?' marks before this position gives the zero-based parameter
				// index. In "A = ? and SOID = ?" one mark comes first, so parameters[1] is read.
				int index = matcher.start(2);//此为字符的位置
				char[] sqlCharArray = sql.toCharArray();
				for (int i = 0; i < index; i++) {
					if(sqlCharArray[i] == '?'){
						parameterIndex += 1;
					}
				}
				Object paramObj = sqlString.getParameters()[parameterIndex];
				return TypeConvertor.toLong(paramObj);
			}else{
				// A literal value such as "SOID = 100" is parsed straight from the text and
				// returns 100.
				return Long.parseLong(condition);
			}
		}
		// No SOID condition found, so the caller gets null rather than a number.
		return null;
	}

	// SqlString转为字符串，参数以JSON附加在后
	public static String SqlStringToString(SqlString sqlString) {
		if(sqlString == null){
			return "";
		}
		Object[] parameters = sqlString.getParameters();
		int conditionsLength = parameters.length;
		// With no parameters the bare SQL is returned with no ";Parameter:" suffix, which
		// StringToSqlString reads back as plain SQL.
		if (conditionsLength == 0) {
			return sqlString.getSql();
		}

		StringBuilder str = new StringBuilder(1024);

		str.append(sqlString.getSql()).append(";Parameter:");
		List<Object> parameterList = new ArrayList<Object>();
		for (Object obj : parameters) {
			parameterList.add(obj);
		}
		// For example, SQL "A=?" with parameter 5 yields "A=?;Parameter:[5];".
		str.append(JSONObject.toJSONString(parameterList)).append(";");

		return str.toString();
	}

	// 字符串解析为SqlString
	public static SqlString StringToSqlString(String sqlSring) {
		if(sqlSring == null || sqlSring.length() == 0){
			return null;
		}
		String parameterExp = ";Parameter:";
		int parameterIndex = sqlSring.indexOf(parameterExp);
		// Without the marker, the whole string becomes SQL with no parameters.
		if (parameterIndex < 0) {
			SqlString sqlString = new SqlString(sqlSring.length());
			sqlString.append(sqlSring);
			return sqlString;
		}

		// The JSON array ends at the last "];". Text after those two characters is appended as
		// more SQL, and the substring ending at parameterEndIndex + 1 keeps the closing ']' for
		// parsing. For "A=?;Parameter:[5];" this gives SQL "A=?" and parameters [5].
		int parameterEndIndex = sqlSring.lastIndexOf("];");

		SqlString sqlString = new SqlString(sqlSring.length());
		sqlString.append(sqlSring.substring(0, parameterIndex));
		sqlString.append(sqlSring.substring(parameterEndIndex + 2, sqlSring.length()));
		List<Object> paramaterList = sqlString.getParameterListNotNull();
		paramaterList
				.addAll(JSONArray.parseArray(sqlSring.substring(parameterIndex + parameterExp.length(), parameterEndIndex + 1)));
		return sqlString;
	}

	public static SqlString ToSqlString(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof SqlString) {
			return (SqlString)obj;
		}else if(obj instanceof String){
			String sql = (String) obj;
			// Strings wrapped in MARK( ... )MARK go to SqlEncryptUtil for decryption; all other
			// strings are parsed as the plain serialized form.
			if (sql.startsWith("MARK(") && sql.endsWith(")MARK")) {
				return SqlEncryptUtil.getDecryptByDESAddMD5(sql);
			} else {
				return StringToSqlString(sql);
			}
		}else{
			// Any type other than SqlString or String is rejected.
			throw new RuntimeException("转化为SqlString，不支持数据" + obj);
		}
	}

	/**
	 * Each comma-separated value is trimmed and added through appendPara, with ", " between them,
	 * so "a, b" gives two parameters "a" and "b".
	 */
	public static SqlString genMultiParameters(String values) {// value1,value2,...
		String[] arrayValues = values.split(",");
		SqlString sqlString = new SqlString();
		int len = arrayValues.length;
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				sqlString.append(", ");
			}
			sqlString.appendPara(arrayValues[i].trim());
		}
		return sqlString;
	}

	/**
	 * Null or empty parts are skipped, and " and " goes only between non-empty parts. The parts
	 * are appended as they are, without parentheses, and if every part is empty the result is an
	 * empty SqlString.
	 */
	public static SqlString joinAnd(SqlString ... sqls){
		SqlString s = new SqlString();
		for (SqlString sql : sqls) {
			if (sql==null || sql.isEmpty()) {
				continue;
			}
			if (s.length()>0) {
				s.append(" and ");
			}
			s.append(sql);
		}
		return s;
	}

	public static String toJsonString(Object obj) {
		
		SqlString sql = null;
		if(obj instanceof SqlString) {
			sql = (SqlString)obj;
		} else {
			// Any other object is read through its toString in the plain serialized form.
			sql = SqlStringUtil.StringToSqlString(obj.toString());		
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("sql", sql.sql);
		jsonObj.put("parameters", sql.parameters);
		jsonObj.put("isFinalResult",sql.isFinalResult);
		// This list runs parallel to parameters and is what lets fromJson restore each value's
		// Java type.
		jsonObj.put("parametersType", toParameterTypes(sql.parameters));		
		return jsonObj.toString();
	}
	
	public static SqlString fromJson(String json) {
		SqlString s = new SqlString();
		
		JSONObject jsonObj = JSONObject.parseObject(json);
		StringBuilder sql = new StringBuilder().append(jsonObj.getString("sql"));
		Boolean finalResult = TypeConvertor.toBoolean(jsonObj.getString("isFinalResult"));
		
		s.sql = sql;
		s.isFinalResult = finalResult;
		JSONArray jsonArray = jsonObj.getJSONArray("parameters");
		
		// When "parameters" is absent, the new SqlString keeps its default parameter list.
		if(jsonArray != null) {
			List<Object> parameters = new ArrayList<Object>();
			parameters.addAll(jsonArray);
			List<Object> parametersType = new ArrayList<Object>();
			parametersType.addAll(jsonObj.getJSONArray("parametersType"));

			int len = parameters.size();
			for(int i=0;i<len;++i) {
				Object param = parameters.get(i);
				// parametersType must have an integer code at every index of parameters. Each
				// value is converted by its code, so a number stored for a Long parameter comes
				// back as a Long.
				Integer at = (Integer) parametersType.get(i);
				Object nv = convertToType(param,at);
				parameters.set(i, nv);
			}	
			s.parameters = parameters;
		}
		
		return s;
	}
	
	/**
	 * Classes are matched exactly, not through instanceof, so Timestamp and Date get different
	 * codes. A null list gives an empty list, and any other class throws.
	 */
	private static ArrayList<Integer> toParameterTypes(List<Object> parameters) {
		
		ArrayList<Integer> ts = new ArrayList<Integer>();		
		if(parameters == null) return ts;
		
		for(Object obj : parameters) {
			Class<? extends Object> cls = obj.getClass();
			if(cls == String.class ) {
				ts.add(1002); // unicode string
			} else if(cls == java.math.BigDecimal.class ) {
				ts.add(1005); // decimal
			} else if(cls == Long.class  || cls == long .class) {
				ts.add(1010); // int64
			} else if(cls == Integer.class  || cls == int .class) {				
				ts.add(1001); // int32
			} else if(cls == Boolean.class || cls == boolean.class) {
				ts.add(1009); // boolean
			} else if(cls == java.sql.Timestamp.class) {
				ts.add(1101); // datetime
			} else if(cls == java.util.Date.class) {
				ts.add(1003); // date
			} else {
				throw new RuntimeException("不支持的类型"+cls.getName());
			}
		}
				
		return ts;
	}
	
	/**
	 * This reverses toParameterTypes: each code maps back to one conversion, and an unknown code
	 * throws.
	 */
	private static Object convertToType(Object value, int type) {
		Object ret = null;		
		if(type == 1002) { // unicode string
			ret = TypeConvertor.toString(value);
		} else if(type == 1005) { // decimal
			ret = TypeConvertor.toBigDecimal(value);
		} else if(type == 1010) { // int64
			ret = TypeConvertor.toLong(value);
		}  else if(type == 1001) { // int32
			ret = TypeConvertor.toInteger(value);
		} else if(type == 1009) { // boolean
			ret = TypeConvertor.toBoolean(value);
		} else if(type == 1101) { // datetime
			ret = VarUtil.toTimestamp(value);
		}  else if(type == 1003) { // date
			ret = TypeConvertor.toDate(value);
		} else {
			throw new RuntimeException("不支持的类型"+type);
		}
		
		return ret;
	}

}
