/*
 * Represents one WHERE comparison between a column and either a literal or another column, using
 * the numeric operator codes listed below. It renders parameterized SQL, tests a DataTable row
 * against its literal, and reports the tables, columns and value range it constrains, which AndExp
 * and the table-tree builder consume. SQL generation and row matching both read leftColumn, so it
 * must be a column there; the left value is only used when ranging a right-hand column.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/*
 * Operators: 1.>=, 2.==, 3.<=, 4.>, 5.!=, 6.<, 8.in
 * 注意：既可以是值类型，也可以是 ColumnExp 类型。比如：`=`，后继的操作者认为是两个 column 相等。
 */
class CompareExp extends WhereExp {
	protected Object value; // It MUST be set if 'rightColumn' is not set.
	protected ColumnExp rightColumn; // It MUST be set if 'value' is not set.
	protected int operator; // comparing operator
	protected ColumnExp leftColumn; // EXCEPT for some operator, such 'in', such as n1='02', full(f1=f2)(usually f2 from sourceTable)
	/**
	 * Set instead of leftColumn when the constructor's left operand is not a ColumnExp; only
	 * getValueRange reads it.
	 */
	protected Object leftValue;

	public CompareExp(Object leftValue, Object rightValue, int operator) {
		// Each operand lands in exactly one of its two fields depending on whether it is a
		// ColumnExp; the other field stays null.
		if (leftValue instanceof ColumnExp) {
			this.leftColumn = (ColumnExp) leftValue;
		} else {
			this.leftValue = leftValue;
		}

		if (rightValue instanceof ColumnExp) {
			this.rightColumn = (ColumnExp) rightValue;
		} else {
			this.value = rightValue;
		}

		this.operator = operator;
	}

	public CompareExp(ColumnExp leftColumn, Object rightValue) {
		// defaults to equality
		this(leftColumn, rightValue, 2);
	}

	@Override
	public SqlString toSQL() throws Throwable {
		SqlString sb = new SqlString(64);
		return this.toSQL(sb);
	}

	@Override
	public SqlString toSQL(SqlString sb) throws Throwable {
		String tblKey = this.leftColumn.table.getKey() + ".";
		int columnType = leftColumn.column.getDataType();
		// For code 8 the value must be an array whose element type matches the column data type:
		// String[] with 1002, int[] or Integer[] with 1001, Long[] with 1010, BigDecimal[] with
		// 1005. Any other pairing throws.
		if (8 == operator) {
			sb.append(tblKey);
			sb.append(leftColumn.column.getBindingDBColumnName()).append(" in (");
			if (columnType == 1002 && (value instanceof String[])) {
				String[] values = (String[]) value;
				int size = values.length;
				for (int i = 0; i < size; i++) {
					if (i != 0) {
						sb.append(", ");
					}
					sb.appendPara(values[i]);
				}
			} else if (columnType == 1001 && (value instanceof int[] || value instanceof Integer[])) {
				int[] values;
				// Integer[] is unboxed so both array forms share one loop.
				if (value instanceof Integer[])
					values = ArrayUtils.toPrimitive((Integer[]) value);
				else
					values = (int[]) value;
				int size = values.length;

				for (int i = 0; i < size; i++) {
					if (i != 0) {
						sb.append(", ");
					}
					sb.appendPara(values[i]);
				}
			} else if (columnType == 1010 && (value instanceof Long[])) {
				Long[] values = (Long[]) value;
				int size = values.length;
				for (int i = 0; i < size; i++) {
					if (i != 0) {
						sb.append(", ");
					}
					sb.appendPara(values[i]);
				}
			} else if (columnType == 1005 && (value instanceof BigDecimal[])) {
				BigDecimal[] values = (BigDecimal[]) value;
				int size = values.length;
				for (int i = 0; i < size; i++) {
					if (i != 0) {
						sb.append(", ");
					}
					sb.appendPara(values[i]);
				}
			} else {
				throw new RuntimeException("类型'" + DataType.toString(columnType) + "'和值" + value + "组合还不支持,请修改代码.");
			}
			sb.append(")");
		} else {// col<=>?

			// Builds "(key.column", then the operator text, then either the other column qualified
			// by its own table key or a bound parameter, then ")". The parentheses keep the
			// optional or clause below grouped with its comparison when it is joined with and.
			sb.append("(").append(tblKey).append(leftColumn.column.getBindingDBColumnName());
			sb.append(getOperatorString(operator));
			if (rightColumn != null) {
				sb.append(rightColumn.table.getKey()).append(".");
				sb.append(rightColumn.column.getBindingDBColumnName());
			} else {
				if (columnType == 1001) {
					sb.appendPara(TypeConvertor.toInteger(value).intValue());
				} else if (columnType == 1010) {
					sb.appendPara(TypeConvertor.toLong(value));
				} else if (columnType == 1002) {
					String realValue = TypeConvertor.toString(value);
					sb.appendPara(realValue);
					
					// a blank string also matches null columns
					if (StringUtil.isBlankOrNull(realValue)) {
						// Only codes 2 and 5 add the null test. For example, code 2 with value ""
						// on column NAME of table H yields "(H.NAME", the operator, the parameter,
						// " or H.NAME is null" and ")".
						if (2 == operator) {
							sb.append(" or ").append(tblKey).append(leftColumn.column.getBindingDBColumnName())
									.append(" is null");
						} else if (5 == operator) {
							sb.append(" or ").append(tblKey).append(leftColumn.column.getBindingDBColumnName())
									.append(" is not null");
						}
					}
				} else if (columnType == 1005) {
					sb.appendPara(TypeConvertor.toBigDecimal(value));
				} else {
					throw new Exception("目前不支持这个类型" + DataType.toString(columnType) + ",请修改相关代码.");
				}
			}
			sb.append(")");
		}
		return sb;
	}

	@Override
	public List<MetaDataStructTable> getTables() {
		// A list is returned only when both sides are columns, giving the left table then the
		// right one. Value comparisons return null, which AndExp treats as empty.
		MetaDataStructTable leftTbl = null;
		MetaDataStructTable rightTbl = null;
		List<MetaDataStructTable> result = null;
		if (null != leftColumn) {
			leftTbl = leftColumn.table;
		}
		if (null != rightColumn) {
			rightTbl = rightColumn.table;
		}
		if (leftTbl != null && rightTbl != null) {
			result = new ArrayList<MetaDataStructTable>();
			if (leftTbl != null) {
				result.add(leftTbl);
			}
			if (rightTbl != null) {
				result.add(rightTbl);
			}
		}
		return result;
	}

	@Override
	public List<ColumnExp> getColumns(MetaDataStructTable table) {
		List<ColumnExp> columns = new ArrayList<ColumnExp>();
		if (this.leftColumn != null && this.leftColumn.table == table) {
			columns.add(leftColumn);
		}
		if (this.rightColumn != null && this.rightColumn.table == table) {
			columns.add(rightColumn);
		}
		return columns;
	}

	@Override
	boolean matches(DataTable dataTable, int pos, boolean isOriginalPos) throws Throwable {
		String dbColumnName = leftColumn.column.getBindingDBColumnName();
		// Reads the original or the current cell of the left column and compares it only against
		// value; rightColumn is not read here.
		Object v = isOriginalPos ? dataTable.getOriginalObject(pos, dbColumnName) : dataTable.getObject(pos, dbColumnName);
		boolean result = true;
		switch (operator) {
		case 1: // >=
			result = VarUtil.compare(v, value) >= 0;
			break;
		case 2: // ==
			result = VarUtil.compare(v, value) == 0;
			break;
		case 3: // <=
			result = VarUtil.compare(v, value) <= 0;
			break;
		case 4: // >
			result = VarUtil.compare(v, value) > 0;
			break;
		case 5: // !=
			result = VarUtil.compare(v, value) != 0;
			break;
		case 6: // <
			result = VarUtil.compare(v, value) < 0;
			break;
		case 8: // in
			// For code 8 the cell must be an Integer, String or BigDecimal matching the array's
			// element type. Other combinations, a null cell included, throw instead of returning
			// false.
			if (value instanceof int[] && v instanceof Integer) {
				result = ArrayUtils.contains((int[]) value, (Integer) v);
			} else if (value instanceof Integer[] && v instanceof Integer) {
				result = ArrayUtils.contains((Integer[]) value, (Integer) v);
			} else if (value instanceof String[] && v instanceof String) {
				result = ArrayUtils.contains((String[]) value, (String) v);
			} else if (value instanceof BigDecimal[] && v instanceof BigDecimal) {
				result = ArrayUtils.contains((BigDecimal[]) value, (BigDecimal) v);
			} else {
				throw new Exception("数组数据'" + value + "'和值" + v + "无法比较,请修改代码.");
			}
			break;
		default:
			throw new Exception("目前不支持这个操作符" + operator + ".");
		}
		return result;
	}

	@Override
	public boolean hasColumnWhereClause(ColumnExp column) {
		return column.equals(leftColumn) || column.equals(rightColumn);
	}

	@Override
	public Object getColumnValue(ColumnExp column) {
		// Matches on the MetaColumn alone through compareTo, without checking the table. It
		// returns the right-hand literal, which is null when the right side is a column.
		if (leftColumn.column.compareTo(column.column) == 0) {
			return value;
		}
		return null;
	}

	@Override
	protected ValueRange getValueRange(ColumnExp column) {
		if (column.equals(leftColumn)) {
			// The bound is the literal, or the right column itself when no literal was given.
			// Interval flags are true for the inclusive codes 1 and 3 and false for 4 and 6;
			// Point's flag is true only for code 5. For example, code 4 with value 5 gives
			// Interval(5, false, null, false), an exclusive lower bound of 5 and no upper bound.
			Object v = this.value == null ? rightColumn : this.value;
			switch (this.operator) {
			case 1: return new Interval(v, true, null, false, column.column.getDataType());
			case 2: return new Point(v, false, column.column.getDataType());
			case 3: return new Interval(null, false, v, true, column.column.getDataType());
			case 4: return new Interval(v, false, null, false, column.column.getDataType());
			case 5: return new Point(v, true, column.column.getDataType());
			case 6: return new Interval(null, false, v, false, column.column.getDataType());
			case 8: {
				// Requires the literal to be an object array; a primitive int[] fails this cast.
				return new Points((Object[]) this.value, column.column.getDataType());
			}
			default:
				throw new AssertionError("目前不支持这个操作符" + operator + ".");
			}
		} else if (column.equals(rightColumn)) {
			// the column is on the right side, so the comparison is mirrored
			Object v = this.leftValue == null ? leftColumn : this.leftValue;
			// For example, 10 < col (code 6 with leftValue 10) yields Interval(10, false, null,
			// false), an exclusive lower bound of 10 for the right column. Code 8 has no case
			// here.
			switch (operator) {
			case 1: return new Interval(null, false, v, true, column.column.getDataType());
			case 2: return new Point(v, false, column.column.getDataType());
			case 3: return new Interval(v, true, null, false, column.column.getDataType());
			case 4: return new Interval(null, false, v, false, column.column.getDataType());
			case 5: return new Point(v, true, column.column.getDataType());
			case 6: return new Interval(v, false, null, false, column.column.getDataType());
			default:
				throw new AssertionError("目前不支持这个操作符" + operator + ".");
			}
		}
		return null;
	}
}
