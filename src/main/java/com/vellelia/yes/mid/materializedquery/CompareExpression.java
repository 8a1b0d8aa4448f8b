/*
 * Represents one condition that compares a single metadata column with a stored value, or with an
 * in-list of values. It can turn the condition into a parameterized SQL fragment or test it
 * against a row of a DataTable. toSQL chooses how to emit parameters from the column's data type
 * code and, for operator 8, from the runtime array class of the value, throwing when the pairing
 * isn't handled. matches applies the same operator codes in memory, and isEquivalentTo with
 * valuesEqual decides whether two conditions are the same; the other methods report the one column
 * and table involved.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

// 表示字段比较
class CompareExpression extends WhereExpression {

	/**
	 * Scalar for comparison operators, or an array for operator 8 (in).
	 */
	protected Object value;
	/**
	 * Operator codes as used below: 1 >=, 2 =, 3 <=, 4 >, 5 not equal, 6 <, 8 in.
	 */
	protected int operator;
	protected MetaColumn column;

	/**
	 * Stores the arguments as given without validation, so a type or operator mismatch only
	 * surfaces when toSQL or matches runs.
	 */
	public CompareExpression(MetaColumn column, Object value, int operator) {
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public CompareExpression(MetaColumn column, Object value) {
		// 默认为等于
		this(column, value, 2);
	}

	@Override
	public SqlString toSQL(boolean leftValue) throws Throwable {
		// Creates a fresh buffer and delegates to the two-argument overload, so both overloads
		// emit identical text.
		SqlString sql = new SqlString(64);
		toSQL(sql, leftValue);
		return sql;
	}

	@Override
	public SqlString toSQL(SqlString sql, boolean leftValue) throws Throwable {
		// Stays empty when leftValue is false, leaving the column name unqualified in every
		// fragment below.
		String metaColumnKeyWords = "";
		// leftValue qualifies the column with its bound table name, for example
		// EMM_PurchaseOrderDtl.OID.
		if (leftValue) {
			MetaTable metaTable = this.column.getTable();
			metaColumnKeyWords = metaTable.getBindingDBTableName() + ".";
		}

		// The type code decides both which array class an in-list accepts and which TypeConvertor
		// method converts a scalar value.
		int columnType = column.getDataType();

		// 8: in
		if (operator == 8) {
			sql.append(metaColumnKeyWords);
			sql.append(column.getBindingDBColumnName());
			sql.append(" in (");

			// 按字段类型和值数组类型逐个追加参数
			if (columnType == 1002 && value instanceof String[]) {
				String[] valueArray = (String[]) value;
				// One appendPara call per element, with ", " written only before the second and
				// later elements, so String[]{"A","B"} yields two parameters separated by one
				// comma.
				for (int i = 0, size = valueArray.length; i < size; i++) {
					if (i != 0) {
						sql.append(", ");
					}
					sql.appendPara(valueArray[i]);
				}
			} else if (columnType == 1001 && (value instanceof int[] || value instanceof Integer[])) {
				// An Integer[] is unboxed first so one loop serves both forms;
				// ArrayUtils.toPrimitive throws on a null element.
				int[] valueArray = (value instanceof Integer[]) ? ArrayUtils.toPrimitive((Integer[]) value)
						: (int[]) value;
				for (int i = 0, size = valueArray.length; i < size; i++) {
					if (i != 0) {
						sql.append(", ");
					}
					sql.appendPara(valueArray[i]);
				}
			} else if (columnType == 1010 && value instanceof Long[]) {
				Long[] valueArray = (Long[]) value;
				for (int i = 0, size = valueArray.length; i < size; i++) {
					if (i != 0) {
						sql.append(", ");
					}
					sql.appendPara(valueArray[i]);
				}
			} else if (columnType == 1005 && value instanceof BigDecimal[]) {
				BigDecimal[] valueArray = (BigDecimal[]) value;
				for (int i = 0, size = valueArray.length; i < size; i++) {
					if (i != 0) {
						sql.append(", ");
					}
					sql.appendPara(valueArray[i]);
				}
			} else {
				throw new RuntimeException(
						"类型'" + DataType.toString(columnType) + "'和值" + value + "组合还不支持,请修改代码.");
			}
			sql.append(")");
		} else {
			// 非in模式
			sql.append("(");
			// Parentheses keep the added "or ... is null" inside this clause when it is joined
			// with "and".
			sql.append(metaColumnKeyWords).append(column.getBindingDBColumnName());
			sql.append(getOperatorString(operator));
			// Scalar values are converted to the column's type before binding, so a String "5" on
			// a 1001 column is bound as the int 5.
			if (columnType == 1001) {
				sql.appendPara(TypeConvertor.toInteger(value).intValue());
			} else if (columnType == 1010) {
				sql.appendPara(TypeConvertor.toLong(value));
			} else if (columnType == 1002) {
				String valueString = TypeConvertor.toString(value);
				sql.appendPara(valueString);
				// For a string column, a blank value also matches NULL under "=", and the opposite
				// under operator 5, e.g. "(Code = ? or Code is null)".
				if (StringUtil.isBlankOrNull(valueString)) {
					if (operator == 2) {
						sql.append(" or ").append(metaColumnKeyWords).append(column.getBindingDBColumnName())
								.append(" is null");
					} else if (operator == 5) {
						sql.append(" and ").append(metaColumnKeyWords).append(column.getBindingDBColumnName())
								.append(" is not null");
					}
				}
			} else if (columnType == 1005) {
				sql.appendPara(TypeConvertor.toBigDecimal(value));
			} else {
				// Unlike the in-list branch, which throws a RuntimeException, an unsupported type
				// here throws a checked Exception.
				throw new Exception(
						"目前不支持这个类型" + DataType.toString(columnType) + ",请修改相关代码.");
			}
			sql.append(")");
		}
		return sql;
	}

	@Override
	public List<MetaTable> getMetaTables() {
		// Always builds a new one-element list holding the column's table, so a caller can change
		// it without affecting this object.
		MetaTable metaTable = this.column.getTable();
		List<MetaTable> metaTables = new ArrayList<MetaTable>();
		metaTables.add(metaTable);
		return metaTables;
	}

	@Override
	public HashMap<String, MetaColumn> getMetaColumns() {
		// Keyed by the column's key, while toSQL and matches use its binding database column name.
		HashMap<String, MetaColumn> mcs = new HashMap<String, MetaColumn>();
		mcs.put(this.column.getKey(), this.column);
		return mcs;
	}

	@Override
	boolean matches(DataTable dataTable, int rowIndex, boolean originValue) throws Throwable {
		// The row is read by the binding database column name, not by the column key used in
		// getMetaColumns.
		String fieldKey = column.getBindingDBColumnName();
		// originValue reads the row's original value instead of the current one, so the test can
		// be made against data before it was changed.
		Object fieldValue = originValue ? dataTable.getOriginalObject(rowIndex, fieldKey) : dataTable.getObject(rowIndex, fieldKey);
		// Operators 1 to 6 use only the sign of VarUtil.compare; case 8 always returns or throws,
		// so the exception after the switch is reached only for an unknown code such as 7.
		switch (operator) {
		case 2:
			return (VarUtil.compare(fieldValue, value) == 0);

		case 5:
			return (VarUtil.compare(fieldValue, value) != 0);

		case 4:
			return (VarUtil.compare(fieldValue, value) > 0);

		case 1:
			return (VarUtil.compare(fieldValue, value) >= 0);

		case 3:
			return (VarUtil.compare(fieldValue, value) <= 0);

		case 6:
			return (VarUtil.compare(fieldValue, value) < 0);

		case 8:
			// Like toSQL, this path also handles a Long[] in-list.
			if (value instanceof int[] && fieldValue instanceof Integer) {				
			    return ArrayUtils.contains((int[]) value, (int)fieldValue);
			} else if (value instanceof Integer[] && fieldValue instanceof Integer) {
			    return ArrayUtils.contains((Integer[]) value, (Integer)fieldValue);
			} else if (value instanceof String[] && fieldValue instanceof String) {
			    return ArrayUtils.contains((String[]) value, (String)fieldValue);
			} else if (value instanceof BigDecimal[] && fieldValue instanceof BigDecimal) {
			    return ArrayUtils.contains((BigDecimal[])value, (BigDecimal)fieldValue);
			} else if (value instanceof Long[] && fieldValue instanceof Long) {
			    return ArrayUtils.contains((Long[]) value, (Long)fieldValue);
			}
			throw new Exception("数组数据'" + value + "'和值" + fieldValue + "无法比较,请修改代码.");
		}
		throw new Exception("目前不支持这个操作符" + operator + ".");
	}

	@Override
	boolean isEquivalentTo(WhereExpression that) {
		// Any other WhereExpression subclass is never equivalent, even if it would produce the
		// same SQL.
		if (!(that instanceof CompareExpression))
			return false;
		CompareExpression thatCompare = (CompareExpression) that;
        // Column names are compared case-insensitively, while values must have the same Java type:
        // Integer 1 and Long 1 do not match.
        return this.operator == thatCompare.operator
                && column.getBindingDBColumnName().equalsIgnoreCase(thatCompare.column.getBindingDBColumnName())
                && valuesEqual(this.value, thatCompare.value);
	}

    /**
     * Dispatches on the class of lhs, and rhs must be of the same kind; a mismatch or an unhandled
     * class such as Double returns false.
     */
    private boolean valuesEqual(Object lhs, Object rhs) {
        // A null value is never equivalent, even to another null.
        if (lhs == null || rhs == null) return false;
        if (lhs instanceof Integer) {
            if(rhs instanceof Integer)
                return lhs.equals(rhs);
            else 
                return false;
        } else if (lhs instanceof Long) {
            if (rhs instanceof Long)
                return lhs.equals(rhs);
            else
                return false;
        } else if (lhs instanceof String) {
            if(rhs instanceof String)
                return lhs.equals(rhs);
            else
                return false;
        } else if (lhs instanceof BigDecimal) {
            // BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equivalent here.
            if (rhs instanceof BigDecimal)
                return lhs.equals(rhs);
            else
                return false;
        } else if ((lhs instanceof int[]) || (lhs instanceof Integer[])) {
            // int[] and Integer[] count as the same kind: int[]{1,2} and Integer[]{2,1} both have
            // length 2 and each element of the first occurs in the second, so they are equivalent.
            if ((rhs instanceof int[]) || (rhs instanceof Integer[])) {
                int[] lvi = lhs instanceof int[] ? (int[]) lhs
                        : ArrayUtils.toPrimitive((Integer[]) lhs);
                int[] rvi = rhs instanceof int[] ? (int[]) rhs
                        : ArrayUtils.toPrimitive((Integer[]) rhs);                      
                // The arrays are compared as sets of equal length: [1,1,2] matches [1,2,2].
                if (lvi.length != rvi.length) return false;
                else { for (int i : lvi) {
                    if (!ArrayUtils.contains(rvi, i)) return false; } }
                return true;
            } else
                return false;
        } else if ((lhs instanceof long[]) || (lhs instanceof Long[])) {
            if((rhs instanceof long[]) || (rhs instanceof Long[])){
                long[] lvi = lhs instanceof long[] ? (long[]) lhs
                        : ArrayUtils.toPrimitive((Long[]) lhs);
                long[] rvi = rhs instanceof long[] ? (long[]) rhs
                        : ArrayUtils.toPrimitive((Long[]) rhs);
                if (lvi.length != rvi.length) return false;
                else { for (long i : lvi) {
                        if (!ArrayUtils.contains(rvi, i)) return false; } }
                return true;
            } else
                return false;            
        } else if ((lhs instanceof String[]) && (rhs instanceof String[])) {
            String[] lvi = (String[]) lhs;
            String[] rvi = (String[]) rhs;            
            if (lvi.length != rvi.length) return false;
            else { for (String s : lvi) {
                if (!ArrayUtils.contains(rvi, s)) return false; } }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean hasMetaColumnWhereClause(MetaColumn metaColumn) {
        // Uses MetaColumn.compareTo instead of the binding-name comparison used in isEquivalentTo.
        return this.column.compareTo(metaColumn) == 0 ? true : false;
    }

    @Override
    public Object getMetaColumnValue(MetaColumn metaColumn) {
        // A null result means either that the column differs or that the stored value itself is
        // null.
        return this.column.compareTo(metaColumn) == 0 ? this.value : null;
    }

    @Override
    public MetaColumn getMetaColumn() {
        // Returns the stored instance, not a copy.
        return this.column;
    }

}
