/*
 * Abstract base for one SQL statement, used to find the values of sharding (group) columns.
 * Subclasses supply the parsed Statement and parse each column into a ColumnValue. This class
 * caches those ColumnValues per column name, ignoring case. resolveValue then turns a ColumnValue
 * into a literal, a prepared-statement parameter, a BetweenValue range or a Long[] IN list, using
 * the Parameters of one execution. toGroupValues maps a resolved original value to group keys
 * according to the GroupField kind. The JDBC parameter list is collected lazily, and the
 * synchronized methods guard the per-column caches.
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

import org.apache.commons.lang3.ArrayUtils;

/** SQl信息 */
public abstract class SqlInfo {

    /**
     * Only the raw text is stored; parsing is left to subclasses through getStatement.
     */
    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    protected final String sql;
    
    public abstract Statement getStatement();
    
    /**
     * A null here means not computed yet; if parseTableName itself returns null, it is called
     * again on every getTableName.
     */
    private String tableName = null;

    /** 获得主表名 */
    public String getTableName() {
        if (this.tableName == null) {
        	tableName = parseTableName();
        }
        return tableName;
    }
    
    public abstract String parseTableName();

    /**
     * Per-column cache for parseGroupOriginalValue, keyed ignoring case; entries may be null.
     */
    HashMapIgnoreCase<ColumnValue> originalValues;

    HashMapIgnoreCase<ColumnValue> newValues;

    /** 判断是否有分库、分表字段的原始值
     * @throws SQLException */
    public synchronized boolean hasGroupOriginalValue(String group) throws SQLException {
        if (originalValues == null) {
            originalValues = new HashMapIgnoreCase<ColumnValue>();
        }
        // A cached null is parsed again on the next call, unlike newValues at 152, where a stored
        // null is kept because only containsKey is checked.
        if (!originalValues.containsKey(group) || originalValues.get(group) == null) {
            ColumnValue value = this.parseGroupOriginalValue(group);
            originalValues.put(group, value);
        }
        ColumnValue value = originalValues.get(group);
        // A ColumnValue that exists but reports no value counts as absent.
        return (value != null && value.hasValue());
    }

    /** 判断是否有分库、分表字段的新值
     * @throws SQLException */
    public synchronized boolean hasGroupNewValue(String group) throws SQLException {
        if (newValues == null) {
            newValues = new HashMapIgnoreCase<ColumnValue>();
        }
        // Storing even a null result means a column with no new value is parsed only once.
        if (!newValues.containsKey(group)) {
            ColumnValue value = this.parseGroupNewValue(group);
            newValues.put(group, value);
        }
        ColumnValue value = newValues.get(group);
        return (value != null && value.hasValue());
    }

    protected abstract ColumnValue parseGroupOriginalValue(String group) throws SQLException;

    protected abstract ColumnValue parseGroupNewValue(String group) throws SQLException;

    public Long getPrimaryKeyLongNewValue(String field, Parameters psParams) throws SQLException {
    	Long value;
    	// Shortcut: when the field is the column that psParams names as referring to the head OID,
    	// the value comes straight from psParams.getHeadOID and the statement is not inspected.
    	if (psParams != null 
    			&& field.equalsIgnoreCase(psParams.getColumnNameRefHeadOID())) {
    		value = psParams.getHeadOID(field);
    	} else {
    		value = TypeConvertor.toLong(this.getPrimaryKeyNewValue(field, psParams));
    	}
    	return value;
    }
    
    public synchronized OneOrMultiValue<Long> getPrimaryKeyLongOriginalValue(String field,
                                                                             Parameters psParams) throws SQLException {
        OneOrMultiValue<Long> values = new OneOrMultiValue<Long>();
    	if (psParams != null 
    			&& field.equalsIgnoreCase(psParams.getColumnNameRefHeadOID())) {
    		values.addValue(psParams.getHeadOID(field));
    	} else {
    		// The empty container made above is discarded here and replaced by whatever getLongs
    		// builds from the resolved value.
    		values = OneOrMultiValue.getLongs(this.getPrimaryKeyOriginalValue(field, psParams));
    	}
    	return values;
    }

    public synchronized OneOrMultiValue<Long> getPrimaryKeyLongOriginalValue(String field, List<Parameters> psParamsList) throws SQLException {
        // With a non-null but empty list the loop never runs and null is returned; otherwise the
        // first Parameters' result becomes the accumulator and later results are appended to it.
        OneOrMultiValue<Long> result = null;
        if (psParamsList == null) {
            result = this.getPrimaryKeyLongOriginalValue(field, (Parameters) null);
        } else {
            for (Parameters params : psParamsList) {
                OneOrMultiValue<Long> values = this.getPrimaryKeyLongOriginalValue(field, params);
                if (result == null) {
                    result = values;
                } else {
                    result.addAllValue(values);
                }
            }
        }
        return result;
    }

    public synchronized OneOrMultiValue<Long> getPrimaryKeyLongNewValue(String field, List<Parameters> psParamsList) throws SQLException {
        // Unlike the original-value variant, this never returns null: an empty list gives an empty
        // container, and each Parameters adds exactly one value.
        OneOrMultiValue<Long> result = new OneOrMultiValue<Long>();
        if (psParamsList == null) {
        	result.addValue(this.getPrimaryKeyLongNewValue(field, (Parameters) null));
        } else {
            for (Parameters params : psParamsList) {
            	result.addValue(this.getPrimaryKeyLongNewValue(field, params));
            }
        }
        return result;
    }

    public synchronized Object getPrimaryKeyOriginalValue(String field,
                                                          Parameters psParams) throws SQLException {
        // hasGroupOriginalValue fills originalValues for this field first, so the lookup below
        // reads the freshly cached entry.
        if (this.hasGroupOriginalValue(field)) {
            ColumnValue original = originalValues.get(field);
            if (original != null) {
                return resolveValue(original, psParams);
            }
        }
        return null;
    }
    
    public synchronized String[] getPrimaryKeyOriginalStringValues(String field,
                                                          Parameters psParams) throws SQLException {
        if (this.hasGroupOriginalValue(field)) {
            ColumnValue original = originalValues.get(field);
            if (original != null) {
                return resolveStringValues(original, psParams);
            }
        }
        // The no-value case gives an empty array rather than null, so callers can iterate without
        // a check.
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    public synchronized Object getPrimaryKeyNewValue(String field, Parameters psParams) throws SQLException {
        if (this.hasGroupNewValue(field)) {
            ColumnValue value = newValues.get(field);
            if (value != null) {
                return resolveValue(value, psParams);
            }
        }
        return null;
    }

    /**
     * Forms are tried in a fixed order: literal, single parameter (index -1 means none), range
     * with both ends, then IN list. For example, inValues [3] plus two IN parameters bound to 7
     * and 9 gives Long[]{3, 7, 9}; if no form applies, the result is null.
     */
    private Object resolveValue(ColumnValue value, Parameters psParams) throws SQLException {
        if (value == null) {
            return null;
        }
        if (value.value != null) {
            return value.value;
        } else if (value.parameterIndex != -1) {
            // psParams is dereferenced whenever the value comes from a parameter, so callers must
            // pass non-null Parameters for parameterised statements.
            return psParams.getValue(value.parameterIndex);
        } else if (value.getStart() != null && value.getEnd() != null) {
            // Each end of the range is resolved on its own: a literal if present, otherwise the
            // parameter at that end's index.
            ColumnValue tmp = value.getStart();
            Object start;
            if (tmp.value != null) {
                start = tmp.value;
            } else {
                start = psParams.getValue(tmp.parameterIndex);
            }
            tmp = value.getEnd();
            Object end;
            if (tmp.value != null) {
                end = tmp.value;
            } else {
                end = psParams.getValue(tmp.parameterIndex);
            }
            // The range ends are returned as they are; conversion to integers happens later in
            // toGroupValues.
            return new BetweenValue(start, end);
        } else if ((value.inValues != null && value.inValues.size() > 0)
                || (value.inParameterIndexes != null && value.inParameterIndexes.size() > 0)) {
            int inParameterSize = 0;
            if (value.inParameterIndexes != null) {
                inParameterSize = value.inParameterIndexes.size();
            }
            if (inParameterSize == 0) {
                // With literals only, the stored list is returned directly as an array, without
                // TypeConvertor.
                return value.inValues.toArray(new Long[value.inValues.size()]);
            } else {
                int size = 0;
                if (value.inValues != null) {
                    size = value.inValues.size();
                }
                // Literals come first and parameter values after them, each converted with
                // TypeConvertor.toLong, so the order follows the ColumnValue lists rather than the
                // SQL text.
                List<Long> psObjects = new ArrayList<Long>(size + inParameterSize);
                if (size > 0) {
                    psObjects.addAll(value.inValues);
                }
                for (int i = 0; i < inParameterSize; i++) {
                    Object val = psParams.getValue(value.inParameterIndexes.get(i));
                    psObjects.add(TypeConvertor.toLong(val));
                }
                return psObjects.toArray(new Long[psObjects.size()]);
            }
        } else {
            return null;
        }
    }
    
    /**
     * Unlike resolveValue, ranges are not handled and give an empty array; IN literals come
     * first, then IN parameters, all converted to strings.
     */
    private String[] resolveStringValues(ColumnValue value, Parameters psParams) throws SQLException {
        if (value != null) {
            if (value.value != null) {
                return new String[] {TypeConvertor.toString(value.value)};
            } else if (value.parameterIndex != -1) {
                return new String[] {TypeConvertor.toString(psParams.getValue(value.parameterIndex))};
            } else if ((value.inValues != null && value.inValues.size() > 0)
                    || (value.inParameterIndexes != null && value.inParameterIndexes.size() > 0)) {
                int inParameterSize = 0;
                if (value.inParameterIndexes != null) {
                    inParameterSize = value.inParameterIndexes.size();
                }
                // The capacity counts only parameters; the list grows past it when literals are
                // also present.
                List<String> psObjects = new ArrayList<String>(inParameterSize);
                if (value.inValues != null) {
                    for (Object inValue : value.inValues) {
                        psObjects.add(TypeConvertor.toString(inValue));
                    }
                }
                for (int i = 0; i < inParameterSize; i++) {
                    Object val = psParams.getValue(value.inParameterIndexes.get(i));
                    psObjects.add(TypeConvertor.toString(val));
                }
                return psObjects.toArray(new String[psObjects.size()]);
            }
        } 
        // Reached for a null ColumnValue and for any value matching none of the forms above.
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    /**
     * Original values are mapped to group keys, while getGroupNewValue below returns the raw
     * resolved value without any mapping.
     */
    public OneOrMultiValue<Object> getGroupOriginalValue(GroupField group, String key, Parameters psParams) throws SQLException {
        return toGroupValues(group, this.getPrimaryKeyOriginalValue(key, psParams));
    }

    public Object getGroupNewValue(String key, Parameters psParams) throws SQLException {
        return this.getPrimaryKeyNewValue(key, psParams);
    }

    /**
     * Maps one resolved value to group keys. A null value becomes GroupField.UndefinedGroupValue,
     * and an Object[] is added element by element without conversion. Date-like fields expand a
     * range through their getValues and turn a scalar into an Integer. Dict fields reject ranges
     * and turn a scalar into a Long. Any other GroupField kind throws.
     */
    private OneOrMultiValue<Object> toGroupValues(GroupField groupKey, Object value) {
        OneOrMultiValue<Object> groupValues = new OneOrMultiValue<Object>();

        if (groupKey instanceof DateGroupField) {
            if (value == null) {
                groupValues.addValue(GroupField.UndefinedGroupValue);
            } else if (value instanceof BetweenValue) { // 如果是范围
                BetweenValue between = (BetweenValue) value;
                // Both ends go through TypeConvertor.toInteger; for example, BetweenValue(10, 12)
                // calls getValues(10, 12) and adds whatever keys that range yields.
                int start = TypeConvertor.toInteger(between.low);
                int end = TypeConvertor.toInteger(between.high);
                groupValues.addAllValue(((DateGroupField) groupKey).getValues(start, end));
            } else if (value instanceof Object[]) {
                Object[] objs = (Object[])value;
                groupValues.addAllValue(objs);
            } else {
                groupValues.addValue(TypeConvertor.toInteger(value));
            }
        } else if (groupKey instanceof YearMonthGroupField) {
            if (value == null) {
                groupValues.addValue(GroupField.UndefinedGroupValue);
            } else if (value instanceof BetweenValue) { // 如果是范围
                BetweenValue between = (BetweenValue) value;
                int start = TypeConvertor.toInteger(between.low);
                int end = TypeConvertor.toInteger(between.high);
                groupValues.addAllValue(((YearMonthGroupField) groupKey).getValues(start, end));
            } else if (value instanceof Object[]) {
                Object[] objs = (Object[])value;
                groupValues.addAllValue(objs);
            } else {
                groupValues.addValue(TypeConvertor.toInteger(value));
            }
        } else if (groupKey instanceof YearGroupField) {
            if (value == null) {
                groupValues.addValue(GroupField.UndefinedGroupValue);
            } else if (value instanceof BetweenValue) { // 如果是范围
                BetweenValue between = (BetweenValue) value;
                int start = TypeConvertor.toInteger(between.low);
                int end = TypeConvertor.toInteger(between.high);
                groupValues.addAllValue(((YearGroupField) groupKey).getValues(start, end));
            } else if (value instanceof Object[]) {
                Object[] objs = (Object[])value;
                groupValues.addAllValue(objs);
            } else {
                groupValues.addValue(TypeConvertor.toInteger(value));
            }
        } else if (groupKey instanceof DictGroupField) {
            if (value == null) {
                groupValues.addValue(GroupField.UndefinedGroupValue);
            } else {
                if (value instanceof BetweenValue) { // 如果是范围
                    // Dict-based sharding cannot enumerate a range, so a BETWEEN on such a field
                    // fails the statement instead of routing it.
                    throw new RuntimeException("分库字段" + groupKey.getKey() + "不支持范围。");
                } else if (value instanceof Object[]) {
                    Object[] objs = (Object[])value;
                    groupValues.addAllValue(objs);
                } else {
                    groupValues.addValue(TypeConvertor.toLong(value));
                }
            }
        } else {
            // An unrecognised GroupField subtype is treated as an error rather than routed.
            throw new RuntimeException("ERROR!");
        }
        return groupValues;
    }

    public boolean isInsert() {
        // These type checks call the subclass's getStatement on every call; nothing is cached
        // here.
        return this.getStatement() instanceof Insert;
    }

    public boolean isInsertOrDeleteOrUpdate() {
        Statement statement = this.getStatement();
        return (statement instanceof Insert) || (statement instanceof Delete) || (statement instanceof Update);
    }

    public boolean isQuery() {
        return this.getStatement() instanceof Select;
    }

    private List<JdbcParameter> jdbcParameters;

    public int getJDBCParameterCount() {
        return this.getJdbcParameters().size();
    }

    public List<JdbcParameter> getJdbcParameters() {
        // Double-checked: the list is built once under the lock, and later calls return it without
        // locking.
        if (jdbcParameters == null) {
            synchronized (this) {
                if (jdbcParameters == null) {
                    Statement statement = this.getStatement();
                    List<JdbcParameter> parameters = FindJdbcParameter.getAllJdbcParameters(statement);
                    int size = parameters.size();
                    for (int i = 0; i < size; i++) {
                        JdbcParameter param = parameters.get(i);
                        // The fallback index is the parameter's position in the list
                        // FindJdbcParameter returns, so the third parameter found without an index
                        // gets 2.
                        if (param.getIndexInSql() < 0) { // 如果Sql语句是用jsqlparser组装的，需要指定indexInSql
                            param.setIndexInSql(i);
                        }
                    }
                    // The field is assigned only after all indexes are set, so other threads never
                    // see a half-prepared list through this path.
                    jdbcParameters = parameters;
                }
            }
        }
        return jdbcParameters;
    }

    public void clearJdbcParameters() {
        // The next getJdbcParameters call collects the parameters again from getStatement.
        jdbcParameters = null;
    }

    /** 每次都解析SQL */
    protected Statement getStatementNoCache(String sql) {
        // A new parser is made on each call; a parse failure is rethrown unchecked, with the SQL
        // text in the message.
        CCJSqlParserManager pm = new CCJSqlParserManager();
        try {
            return pm.parse(new StringReader(sql));
        } catch (JSQLParserException e) {
            throw new RuntimeException("SQL语句解析失败：" + sql, e);
        }
    }

    /** 判断是否含group by */
    public abstract boolean isNoGroup();

    @Override
    public String toString() {
        return sql;
    }
}
