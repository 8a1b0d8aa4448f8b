/*
 * Builds parameterized SQL step by step, keeping two texts side by side plus an ordered parameter
 * list meant to line up with the placeholders. The sql text holds '?' placeholders, while
 * completeSql holds the same text with the parameter values written inline. Fragments are joined
 * with append, insertBefore or the operator methods, values are added with appendPara or sqlPara,
 * and format expands %s/%? templates into a new instance. After setFinalResult, append and
 * insertBefore work on a copy and leave the instance unchanged.
 */
package com.vellelia.yes.mid.parameterizedsql;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.parser.ICustomObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class SqlString implements ICustomObject {
	/**
	 * Marker for "no SQL" (e.g. a table without metadata), compared by identity.
	 */
	public static final SqlString SqlString_Null = new SqlString(0);

	/**
	 * Text meant for execution; its '?' placeholders are expected to match the entries of
	 * parameters in order.
	 */
	StringBuilder sql;
	/**
	 * Same text as sql but with each parameter value inlined where sql has '?', e.g. appendPara(5)
	 * adds '?' to sql and '5' here.
	 */
	StringBuilder completeSql;
	List<Object> parameters;
	/**
	 * Set by setFinalResult; append and insertBefore check it so that a finished instance is
	 * copied rather than altered.
	 */
	protected boolean isFinalResult = false;

	public SqlString() {
		this(256);
	}

	/**
	 * Both builders get the same initial capacity; parameters stays null until a parameter is
	 * first added.
	 */
	public SqlString(int capacity) {
		this.sql = new StringBuilder(capacity);
		this.completeSql = new StringBuilder(capacity);
	}

	public void setFinalResult() {
		this.isFinalResult = true;
	}

	/**
	 * Returns null when no parameter has been added; getParameterListNotNull or getParameters
	 * avoid that.
	 */
	public List<Object> getParameterList() {
		return this.parameters;
	}

	public List<Object> getParameterListNotNull() {
		if (this.parameters == null) {
			this.parameters = new ArrayList<Object>();
		}
		return this.parameters;
	}

	public SqlString append(Object... objList) {
		// A final instance is deep-cloned first, so the result may not be this and callers must
		// use the return value; null arguments are skipped.
		SqlString sqlString = this.isFinalResult ? this.deepClone() : this;
		for (Object obj : objList) {
			if (obj == null)
				continue;
			// A nested SqlString contributes both texts and its parameters in order, keeping
			// placeholders and parameters aligned.
			if ((obj instanceof SqlString)) {
				SqlString sqlStringObj = (SqlString) obj;
				sqlString.sql.append(sqlStringObj.sql);
				sqlString.completeSql.append(sqlStringObj.completeSql);
				if (sqlStringObj.parameters != null) {
					sqlString.getParameterListNotNull().addAll(sqlStringObj.parameters);
				}
			} else if (obj instanceof PrepareSQL) {
				PrepareSQL prepareSQL = (PrepareSQL) obj;
				sqlString.sql.append(prepareSQL.getSQL());
				sqlString.completeSql.append(prepareSQL.getSQL());
				List<Object> objArray = prepareSQL.getPrepareValues();
				if (objArray.size() > 0) {
					sqlString.getParameterListNotNull().addAll(objArray);
				}
			} else {
				// Anything else, including the single characters format passes in, is appended as
				// text with no parameter.
				sqlString.sql.append(obj);
				sqlString.completeSql.append(obj);
			}
		}

		return sqlString;
	}

	public static SqlString sqlPara(Object para) {
		// An empty-string parameter becomes two spaces, both in the parameter list and in
		// completeSql.
		if ("".equals(para)) {
			para = "  ";
		}
		SqlString sqlString = new SqlString(2);
		sqlString.sql.append("?");
		sqlString.completeSql.append(para);
		sqlString.parameters = new ArrayList<Object>(1);
		sqlString.parameters.add(para);
		return sqlString;
	}

	public SqlString appendPara(Object para) {
		// Same empty-string substitution as sqlPara, but applied to this instance and without
		// checking the final flag.
		if ("".equals(para)) {
			para = "  ";
		}
		this.sql.append("?");
		this.completeSql.append(para);
		this.getParameterListNotNull().add(para);
		return this;
	}

	public String getSql() {
		return this.sql.toString();
	}

	public String getCompleteSql() {
		return this.completeSql.toString();
	}

	public Object[] getParameters() {
		// A new array of the parameters, or the shared empty array when there are none.
		return this.parameters == null ? ArrayUtils.EMPTY_OBJECT_ARRAY : this.parameters.toArray(ArrayUtils.EMPTY_OBJECT_ARRAY);
	}

	// %s inserts the argument as text, %? inserts it as a parameter; a '?' in a SqlString template takes its own next parameter
	public static SqlString format(Object template, Object... args) {
		// A null template is rejected; with no args the template is only copied, so any %s or %?
		// in it stays unexpanded.
		if (template == null) {
			throw new RuntimeException("sql为空");
		}
		if ((args == null) || (args.length == 0)) {
			return new SqlString().append(template);
		}
		int argIndex = 0;
		int parameterIndex = 0;
		boolean inParameter = false;
		String sql = null;
		List<Object> parameters = null;
		if ((template instanceof SqlString)) {
			SqlString sqlString = (SqlString) template;
			sql = sqlString.getSql();
			parameters = sqlString.getParameterList();
			inParameter = true;
		} else if ((template instanceof String)) {
			sql = (String) template;
		} else {
			throw new RuntimeException("不支持的类型");
		}
		SqlString sqlString = new SqlString();
		// Example: format("select * from %s where id=%?", "t", 5) gives sql "select * from t where
		// id=?", completeSql "select * from t where id=5" and parameters [5].
		for (int i = 0; i < sql.length(); ++i) {
			// A '%' as the final character is copied as text; a '%' followed by any other
			// character is copied, and that next character is handled on the following pass.
			if ((sql.charAt(i) == '%') && (i < sql.length() - 1)) {
				if ((sql.charAt(i + 1) == 's') || (sql.charAt(i + 1) == 'S')) {
					sqlString.append(args[(argIndex++)]);
					++i;
				} else if (sql.charAt(i + 1) == '?') {
					sqlString.appendPara(args[(argIndex++)]);
					++i;
				} else {
					sqlString.append(sql.charAt(i));
				}
			} else {
				if ((sql.charAt(i) == '?') && (inParameter)) {
					sqlString.appendPara(parameters.get(parameterIndex++));
					continue;
				}
				sqlString.append(sql.charAt(i));
			}

		}

		// Leftover args or leftover template parameters raise an error, so the template and its
		// arguments must match in count.
		if ((argIndex < args.length) || ((parameters != null) && (parameterIndex < parameters.size()))) {
			throw new RuntimeException("format参数异常:\n" + sqlString.getSql() + " args length : " + args.length + "\n" + args.toString()
					+ (parameters == null ? "parameters is null" : new StringBuilder().append("parameters length:").append(parameters.size()).append("\n").append(parameters.toString()).toString()));
		}

		return sqlString;
	}

	public SqlString insertBefore(Object beforeObj) {
		// clone, unlike deepClone, leaves the final flag false, so the copy returned for a final
		// instance can be changed further.
		SqlString sqlString = this.isFinalResult ? this.clone() : this;
		// A null prefix returns null rather than the instance.
		if (beforeObj == null) {
			return null;
		}
		if ((beforeObj instanceof SqlString)) {
			SqlString sqlStringObj = (SqlString) beforeObj;
			sqlString.sql.insert(0, sqlStringObj.sql);
			sqlString.completeSql.insert(0, sqlStringObj.completeSql);
			if (sqlStringObj.parameters != null) {
				// Prefix parameters go to the front of the list, matching their placeholders now
				// at the front of sql.
				sqlString.getParameterListNotNull().addAll(0, sqlStringObj.parameters);
			}
		} else {
			sqlString.sql.insert(0, beforeObj);
			sqlString.completeSql.insert(0, beforeObj);
		}

		return sqlString;
	}

	public SqlString deleteLeft(int length) {
		// Only characters are removed; the parameter list is left as is, so callers must not cut
		// away a '?'.
		this.sql.delete(0, length);
		this.completeSql.delete(0, length);
		return this;
	}

	public SqlString deleteRight(int length) {
		int len = this.sql.length();
		this.sql.delete(len - length, len);
		this.completeSql.delete(len - length, len);
		return this;
	}

	public int length() {
		return this.sql.length();
	}

	public SqlString subString(int begin) {
		return subString(begin, this.sql.length());
	}

	public SqlString subString(int begin, int length) {
		if (begin < 0) {
			throw new IndexOutOfBoundsException("SqlString index out of range: " + begin);
		}

		// Works in place on sql only; completeSql and parameters keep their old contents. A length
		// past the end takes the rest: for "abcdef", subString(2, 10) gives "cdef" and
		// subString(2, 3) gives "cde".
		String oldString = this.sql.toString();
		if (begin + length > this.sql.length()) {
			String newSql = oldString.substring(begin);
			this.sql = new StringBuilder(newSql.length()).append(newSql);

			return this;
		}

		String newSql = oldString.substring(begin, begin + length);
		this.sql = new StringBuilder(newSql.length()).append(newSql);

		return this;
	}

	/**
	 * Of the operator hooks only plus and string concatenation work: left variants append the
	 * operand after this text, right variants insert it before, and the other arithmetic forms
	 * throw.
	 */
	public Object leftDiv(Object leftObj) {
		throw new UnsupportedOperationException();
	}

	public Object leftMul(Object leftObj) {
		throw new UnsupportedOperationException();
	}

	public Object leftPlus(Object leftObj) {
		return append(leftObj);
	}

	public Object leftStrcat(Object leftObj) {
		return append(leftObj);
	}

	public Object leftSub(Object leftObj) {
		throw new UnsupportedOperationException();
	}

	public Object rightDiv(Object rightObj) {
		throw new UnsupportedOperationException();
	}

	public Object rightMul(Object rightObj) {
		throw new UnsupportedOperationException();
	}

	public Object rightPlus(Object rightObj) {
		return insertBefore(rightObj);
	}

	public Object rightStrcat(Object rightObj) {
		return insertBefore(rightObj);
	}

	public Object rightSub(Object rightObj) {
		throw new UnsupportedOperationException();
	}

	public String toString() {
		// Shows sql followed by the parameter list, e.g. "id=?[5]".
		StringBuilder sb = new StringBuilder(1024);
		sb.append(this.sql.toString());

		if (this.parameters != null) {
			sb.append(this.parameters.toString());
		}
		return sb.toString();
	}
	
	public String completeSqltoString() {
		StringBuilder sb = new StringBuilder(1024);
		sb.append("完整Sql：");
		sb.append(this.completeSql.toString());

		return sb.toString();
	}

	/**
	 * Emptiness, contains and indexOf all look at sql, never at completeSql.
	 */
	public boolean isEmpty() {
		if (this.sql.length() == 0) {
			return true;
		}
		return false;
	}

	public boolean contains(CharSequence c) {
		int index = indexOf(c.toString());
		if (index >= 0)
			return true;
		return false;
	}

	public int indexOf(String subSql) {
		return this.sql.toString().indexOf(subSql);
	}

	/**
	 * Both copies get a new list holding the same parameter objects; clone leaves isFinalResult
	 * false while deepClone carries it over.
	 */
	public SqlString clone() {
		SqlString newObj = new SqlString();
		newObj.sql.append(this.sql.toString());
		newObj.completeSql.append(this.completeSql.toString());
		if (this.parameters != null) {
			newObj.parameters = new ArrayList<Object>();
			newObj.parameters.addAll(this.parameters);
		}
		return newObj;
	}

	public SqlString deepClone() {
		SqlString newObj = new SqlString();
		newObj.sql.append(this.sql.toString());
		newObj.completeSql.append(this.completeSql.toString());
		newObj.isFinalResult = this.isFinalResult;
		if (this.parameters != null) {
			newObj.parameters = new ArrayList<Object>();
			newObj.parameters.addAll(this.parameters);
		}
		return newObj;
	}

	public SqlString replaceAll(String oldSubString, String newSubString) {
		// Nothing happens unless sql and both strings are non-null and neither sql nor
		// oldSubString is empty.
		if ((this.sql != null) && (oldSubString != null) && (newSubString != null) && (this.sql.length() != 0) && (oldSubString.length() != 0)) {
			int index = this.sql.indexOf(oldSubString);
			if ((index >= 0) && (!oldSubString.equals(newSubString))) {
				while (index >= 0) {
					this.sql.replace(index, index + oldSubString.length(), newSubString);
					// Searching resumes after the inserted text, so a replacement containing the
					// old string cannot loop: replacing "a" with "aa" in "aba" gives "aabaa".
					index = this.sql.indexOf(oldSubString, index + newSubString.length());
				}
			}
			// completeSql is rebuilt from sql whenever the guard passes, even with no match, so
			// afterwards it shows '?' placeholders instead of inlined values.
			this.completeSql = new StringBuilder(this.sql);
		}
		return this;
	}
}
