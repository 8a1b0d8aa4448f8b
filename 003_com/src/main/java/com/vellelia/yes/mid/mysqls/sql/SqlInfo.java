/*
 * Base for a parsed SQL statement's routing data, holding the SQL text and, per column key, lazily
 * parsed ColumnValue descriptions of the column's original and new values that subclasses produce.
 * Callers ask for a key's value together with a Parameters set. getPrimaryKeyValue resolves the
 * ColumnValue to a literal, a bound parameter, a BetweenValue range or a Long[] IN list.
 * processGroupValue turns that result into group values of a date, year-month, year or dict
 * GroupField. The two ColumnValue caches, the table name and the placeholder list are filled on
 * first use and shared by all later calls.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.DateGroupField;
import com.vellelia.yes.mid.mysqls.group.DictGroupField;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.YearGroupField;
import com.vellelia.yes.mid.mysqls.group.YearMonthGroupField;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.update.Update;

public abstract class SqlInfo {
	/**
	 * Set once in the constructor; toString returns it.
	 */
	protected final String sql;
	
	SqlInfo(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return this.sql;
	}
	
	abstract public Statement getStatement();

	/**
	 * Filled on the first getTableName call from the subclass's parseTableName; a null result is
	 * parsed again on the next call.
	 */
	private String tableName = null;

	public String getTableName() {
		if (tableName == null) {
			tableName = parseTableName();
		}
		return tableName;
	}
	
	abstract public String parseTableName();

	/**
	 * Keyed by column name ignoring case, and created on first use inside the synchronized has*
	 * methods, so other reads of these maps come after one of those calls.
	 */
	HashMapIgnoreCase<ColumnValue> columnOriginalValues, columnNewValues;
	
	synchronized public boolean hasGroupOriginalValue(String columnKey) throws SQLException {
		if (columnOriginalValues == null) {
			columnOriginalValues = new HashMapIgnoreCase<ColumnValue>();
		}
		
		// A key whose parsed value was null is parsed again on every call, while hasGroupNewValue
		// keeps a stored null.
		if (!columnOriginalValues.containsKey(columnKey) || columnOriginalValues.get(columnKey) == null ) {
			ColumnValue columnValue = parseGroupOriginalValue(columnKey);
			columnOriginalValues.put(columnKey, columnValue);

		}
		ColumnValue columnValue = columnOriginalValues.get(columnKey);
		// True only when a ColumnValue exists and reports a value; a missing or empty one counts
		// as no group value.
		if (columnValue != null && columnValue.hasValue()) {
			return true;
		}
		return false;
	}
	
	synchronized public boolean hasGroupNewValue(String columnKey) throws SQLException {
		if (columnNewValues == null) {
			columnNewValues = new HashMapIgnoreCase<ColumnValue>();
		}
		
		if (!columnNewValues.containsKey(columnKey)) {
			ColumnValue columnValue = parseGroupNewValue(columnKey);
			columnNewValues.put(columnKey, columnValue);
		}

		ColumnValue columnValue = columnNewValues.get(columnKey);
		if (columnValue != null && columnValue.hasValue()) {
			return true;
		}
		return false;
	}
	
	abstract protected ColumnValue parseGroupOriginalValue(String columnKey) throws SQLException;
	abstract protected ColumnValue parseGroupNewValue(String columnKey) throws SQLException;
	
	/**
	 * When the key is the column that Parameters names as referring to the head OID, the head OID
	 * from the parameters is used and the SQL is not consulted. Otherwise the parsed new value is
	 * converted with TypeConvertor.toLong.
	 */
	public Long getPrimaryKeyLongNewValue(String columnKey, Parameters parameters) throws SQLException {
		Long result;
		if (parameters != null && columnKey.equalsIgnoreCase(parameters.getColumnNameRefHeadOID())) {
			result = parameters.getHeadOID(columnKey);
		} else {
			Object value = getPrimaryKeyNewValue(columnKey, parameters);
			result = TypeConvertor.toLong(value);
		}
		return result;
	}
	
	/**
	 * Same head-OID short cut as the new-value method, but the parsed original value may be a list
	 * or a range, so it goes through OneOrMultiValue.getLongs instead of becoming a single Long.
	 */
	synchronized public OneOrMultiValue<Long> getPrimaryKeyLongOriginalValue(String columnKey, Parameters parameters) throws SQLException {
		OneOrMultiValue<Long> result = new OneOrMultiValue<>();
		if (parameters != null && columnKey.equalsIgnoreCase(parameters.getColumnNameRefHeadOID())) {
			result.addValue(parameters.getHeadOID(columnKey));
		} else {
			Object value = getPrimaryKeyOriginalValue(columnKey, parameters);
			result = OneOrMultiValue.getLongs(value);
		}
		return result;
	}
	
	/**
	 * Values from each Parameters set are merged into the first set's result object. An empty list
	 * gives null, and a null list means a single lookup without parameters.
	 */
	synchronized public OneOrMultiValue<Long> getPrimaryKeyLongOriginalValue(String columnKey, List<Parameters> parametersList) throws SQLException {
		OneOrMultiValue<Long> result = null;
		if (parametersList != null) {
			for(Parameters parameters: parametersList) {
				OneOrMultiValue<Long> tmp = getPrimaryKeyLongOriginalValue(columnKey, parameters);
				if (result == null) {
					result = tmp;
				} else {
					result.addAllValue(tmp);
				}
			}
		} else {
			result = getPrimaryKeyLongOriginalValue(columnKey, (Parameters)null);
		}
		return result;
	}
	
	/**
	 * Unlike the original-value merge, this returns a non-null holder with one addValue per
	 * Parameters set; a null list gives a single lookup without parameters.
	 */
	synchronized public OneOrMultiValue<Long> getPrimaryKeyLongNewValue(String columnKey, List<Parameters> parametersList) throws SQLException {
		OneOrMultiValue<Long> result = new OneOrMultiValue<>();
		if (parametersList != null) {
			for(Parameters parameters: parametersList) {
				Long tmp = getPrimaryKeyLongNewValue(columnKey, parameters);
				result.addValue(tmp);
			}
		} else {
			Long tmp = getPrimaryKeyLongNewValue(columnKey, (Parameters)null);
			result.addValue(tmp);
		}
		return result;
	}
	
	synchronized public Object getPrimaryKeyOriginalValue(String columnKey, Parameters parameters) throws SQLException {
		// Calling hasGroupOriginalValue first fills the cache entry and filters out keys with no
		// value, so the get below reads a populated map.
		if (hasGroupOriginalValue(columnKey)) {
			ColumnValue columnValue = columnOriginalValues.get(columnKey);
			if (columnValue != null) {
				return getPrimaryKeyValue(columnValue, parameters);
			}
		}
		return null;
	}

	synchronized public Object getPrimaryKeyNewValue(String columnKey, Parameters parameters) throws SQLException {
		if (hasGroupNewValue(columnKey)) {
			ColumnValue columnValue = columnNewValues.get(columnKey);
			if (columnValue != null) {
				return getPrimaryKeyValue(columnValue, parameters);
			}
		}
		return null;
	}
	
	/**
	 * Checks the forms in a fixed order (SQL literal, single placeholder, range, then IN list) and
	 * the first one present wins. Any placeholder form needs non-null parameters.
	 */
	private Object getPrimaryKeyValue(ColumnValue columnValue, Parameters parameters) throws SQLException {
		if (columnValue == null) {
			return null;
		}
		if (columnValue.valueInSQL != null) {
			return columnValue.valueInSQL;
		} else if (columnValue.parameterIndex != -1) {
			return parameters.getValue(columnValue.parameterIndex);
		} else if (columnValue.start != null) {
			// Each end of the range is its own literal or placeholder. For example, BETWEEN 10 AND
			// ? with 20 bound at that index gives BetweenValue(10, 20).
			ColumnValue start = columnValue.start;
			Object startValue;
			if (start.valueInSQL != null) {
				startValue = start.valueInSQL;
			} else {
				startValue = parameters.getValue(start.parameterIndex);
			}
			ColumnValue end = columnValue.end;
			Object endValue;
			if (end.valueInSQL != null) {
				endValue = end.valueInSQL;
			} else {
				endValue = parameters.getValue(end.parameterIndex);
			}
			return new BetweenValue<Object>(startValue, endValue);
		} else if ((columnValue.inValues != null && columnValue.inValues.size() > 0) || (columnValue.inParameterIndexes != null && columnValue.inParameterIndexes.size() > 0)) {
			//使用In语句时，非空列表只包含Long类型数值
			int size2 = columnValue.inParameterIndexes != null ? columnValue.inParameterIndexes.size() : 0;
			// Literals only: the stored Long list is returned as an array without reading
			// parameters.
			if (size2 == 0) {
				return columnValue.inValues.toArray(new Long[columnValue.inValues.size()]);
			} else {
				int size1 = columnValue.inValues != null ? columnValue.inValues.size() : 0;
				// Literals come first, then placeholders in stored order. For example, inValues
				// [5] plus one placeholder whose bound value converts to 7 gives [5, 7].
				List<Long> result = new ArrayList<>(size1 + size2);
				if (size1 > 0) {
					result.addAll(columnValue.inValues);
				}
				for(int i = 0; i < size2; i++) {
					Object obj = parameters.getValue(columnValue.inParameterIndexes.get(i).intValue());
					result.add(TypeConvertor.toLong(obj));
				}
				return result.toArray(new Long[result.size()]);
			}
		} else {
			return null;
		}
	}

	/**
	 * Original values are expanded into group values here, whereas getGroupNewValue below returns
	 * the raw resolved value without this step.
	 */
	public OneOrMultiValue<Object> getGroupOriginalValue(GroupField groupField, String columnKey, Parameters parameters) throws SQLException {
		Object value = getPrimaryKeyOriginalValue(columnKey, parameters);
		return processGroupValue(groupField, value);
	}
	
	public Object getGroupNewValue(String columnKey, Parameters parameters) throws SQLException {
		Object value = getPrimaryKeyNewValue(columnKey, parameters);
		return value;
	}
	
	/**
	 * Each time-based field maps null to UndefinedGroupValue and expands a BetweenValue through
	 * the field's getValues(start, end). It copies array elements as they are and converts a
	 * scalar to Integer.
	 */
	private OneOrMultiValue<Object> processGroupValue(GroupField groupField, Object value) {
		OneOrMultiValue<Object> result = new OneOrMultiValue<>();
		
		if (groupField instanceof DateGroupField) {
			if (value == null) {
				result.addValue(GroupField.UndefinedGroupValue);
			} else if (value instanceof BetweenValue) {
				int start = TypeConvertor.toInteger(((BetweenValue)value).start);
				int end = TypeConvertor.toInteger(((BetweenValue)value).end);
				int[] values = ((DateGroupField)groupField).getValues(start, end);					
				result.addAllValue(values);
			} else if (value instanceof Object[]) {
				result.addAllValue((Object[])value);
			} else {
				result.addValue(TypeConvertor.toInteger(value));
			}
		} else if (groupField instanceof YearMonthGroupField) {
			if (value == null) {
				result.addValue(GroupField.UndefinedGroupValue);
			} else if (value instanceof BetweenValue) {
				int start = TypeConvertor.toInteger(((BetweenValue)value).start);
				int end = TypeConvertor.toInteger(((BetweenValue)value).end);
				int[] values = ((YearMonthGroupField)groupField).getValues(start, end);
				result.addAllValue(values);
			} else if (value instanceof Object[]) {
				result.addAllValue((Object[])value);
			} else {
				result.addValue(TypeConvertor.toInteger(value));
			}
		} else if (groupField instanceof YearGroupField) {
			if (value == null) {
				result.addValue(GroupField.UndefinedGroupValue);
			} else if (value instanceof BetweenValue) {
				int start = TypeConvertor.toInteger(((BetweenValue)value).start);
				int end = TypeConvertor.toInteger(((BetweenValue)value).end);		
				int[] values = ((YearGroupField)groupField).getValues(start, end);
				result.addAllValue(values);
			} else if (value instanceof Object[]) {
				result.addAllValue((Object[])value);
			} else {
				result.addValue(TypeConvertor.toInteger(value));
			}
		} else if (groupField instanceof DictGroupField) {
			// Dict fields accept no range, so a BetweenValue throws, and a scalar becomes a Long
			// instead of an Integer.
			if (value == null) {
				result.addValue(GroupField.UndefinedGroupValue);
			} else {
				if (value instanceof BetweenValue) {
					throw new RuntimeException("分库字段" + groupField.getKey() + "不支持范围。");
				} else if (value instanceof Object[]) {
					result.addAllValue((Object[])value);
				} else {
					result.addValue(TypeConvertor.toLong(value));					
				}
			}
		} else {
			// Any other GroupField subtype is rejected.
			throw new RuntimeException("ERROR!");
		}		
		return result;
	}
	
	public boolean isInsert() {//插入语句
		Statement statement = getStatement();
		return statement instanceof Insert;
	}
	
	public boolean isInsertOrDeleteOrUpdate() {//插入或删除或修改
		Statement statement = getStatement();
		if (statement instanceof Insert || statement instanceof Delete || statement instanceof Update) {
			return true;
		}
		return false;
	}

	public boolean isQuery() {//查询
		Statement statement = getStatement();
		return statement instanceof Select;
	}
	
	public int getJDBCParameterCount() {
		return getJdbcParameters().size();
	}
	
	private List<JdbcParameter> jdbcParameters;
	
	/**
	 * Built once under double-checked locking from getStatement(). Placeholders without a position
	 * get their list position, while those already carrying one keep it.
	 */
	public List<JdbcParameter> getJdbcParameters() {
 		if(jdbcParameters == null) {
			synchronized(this) {
				if (jdbcParameters == null) {
					List<JdbcParameter> tmp = FindJdbcParameter.getAllJdbcParameters(getStatement());
					int size = tmp.size();
					for(int i = 0; i < size; i++) {
						JdbcParameter jdbcParameter = tmp.get(i);
						// For example, the third placeholder with no position gets index 2.
						if (jdbcParameter.getIndexInSql() < 0) {
							jdbcParameter.setIndexInSql(i);
						}
					}
					jdbcParameters = tmp;
				}
			}
		}
		return jdbcParameters;
	}
	
	/**
	 * A later getJdbcParameters call rebuilds the list from the current statement.
	 */
	public void clearJdbcParameters() {
		jdbcParameters = null;
	}
	
	/**
	 * Parses with a fresh parser on each call with no cache lookup, and a parse failure becomes a
	 * RuntimeException carrying the SQL text.
	 */
	protected Statement getStatementNoCache(String sql) {
		CCJSqlParserManager parser = new CCJSqlParserManager();
		try {
			Statement statement = parser.parse(new StringReader(sql));
			return statement;
		} catch (JSQLParserException e) {
			throw new RuntimeException("SQL语句解析失败：" + sql, e);
		} 
	}
	
	@Override
	public String toString() {
		return sql;
	}
}
