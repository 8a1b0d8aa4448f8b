/*
 * Describes one table of a materialized query. It records which result columns take values from
 * this table's fields, calculated expressions and literals, along with its join and where
 * conditions. Parsing code fills the lists through the add methods. Later getters build the row
 * template, join columns and key indexes once and cache them; the caches are never reset, so all
 * add calls must come first. Right-column and key lookups reach sibling tables through the shared
 * query, and the two build methods add a parameterised "where ... in" clause to the query's load
 * SQL.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

@SuppressWarnings("deprecation")
class MQTableStruct {
	/**
	 * Owning query; supplies the result column names, the ordered table list and the base load
	 * SQL.
	 */
	public final MaterializedQueryStruct query;
	public final String tableName;
	public String alias;
	
	/**
	 * Parallel with fieldIndexes: the field at position i fills result column fieldIndexes.get(i).
	 * Both stay null until the first addField.
	 */
	public List<String> fieldNames;
	public List<Integer> fieldIndexes; 
	
	/**
	 * Three parallel lists; calcNames holds SQL expression text rather than column names, so
	 * findIndex and findColumnIndex never search it.
	 */
	public List<String> calcNames;
	public List<Integer> calcIndexes;
	public List<MetaColumn> calcColumns;
	
	/**
	 * Kept unique case-insensitively; a repeated name is ignored silently, unlike addField, which
	 * throws.
	 */
	public List<String> extraColumns;
	
	public List<MQJoinStruct> joins;
	
	/**
	 * Parallel with literalIndexes; duplicates are not checked.
	 */
	public List<String> literalNames;
	public List<Integer> literalIndexes;
	
	/**
	 * When set, toString puts it before the select and adds an "on" clause.
	 */
	public JoinType joinType;
	public List<MQJoinStruct> joinAndConditions;
	public List<MQJoinStruct> joinOrConditions;
	public WhereExpression whereExpression;
	
	/**
	 * Result column index of this table's OID, used by findColumnIndex and buildLoadByOidSql.
	 */
	public int oidIndex;

	/**
	 * Lazy caches filled by their getters on first call.
	 */
	private Object[] rowValues;
	private String[] joinLeftColumns;
	private String[] joinRightColumns;
	private int[] keyIndexes;

	/**
	 * Only the query and table name are set here; every list stays null until its matching add
	 * method runs.
	 */
	public MQTableStruct(MaterializedQueryStruct q, String tName) throws Throwable {
		this.query =q;
		this.tableName = tName;
	}
	public void addField(String fieldName,int index) {
		if(this.fieldNames==null) {
			this.fieldNames = new ArrayList<String>();
			this.fieldIndexes = new ArrayList<Integer>();
		}
		for(String exFieldName:this.fieldNames) {
			if(exFieldName.equalsIgnoreCase(fieldName)) {
				// The same field may be mapped only once per table, compared case-insensitively.
				throw new RuntimeException("物化查询表解析失败，表"+this.tableName+"字段"+fieldName+"被查询两次。");
			}
		}
		this.fieldNames.add(fieldName);
		this.fieldIndexes.add(index);
	}
	/**
	 * No duplicate check here; the metaColumn is kept because an expression has no name that could
	 * be looked up in the table's metadata.
	 */
	public void addCalcField(String calcSql,int index,MetaColumn metaColumn) {
		if(this.calcNames==null) {
			this.calcNames = new ArrayList<String>();
			this.calcIndexes = new ArrayList<Integer>();
			this.calcColumns = new ArrayList<MetaColumn>();
		}
		this.calcNames.add(calcSql);
		this.calcIndexes.add(index);
		this.calcColumns.add(metaColumn);
	}
	/**
	 * Answers from the table's metadata in DataObjects, not from the fields added to this struct.
	 */
	public boolean hasColumn(String colName) throws Throwable {
		LinkedHashMapIgnoreCase<MetaColumn> metaColumns = DataObjects.getInstance()
				.getColumnsByTableName(this.tableName);
		return metaColumns.containsKey(colName);
	}
	public void addExtraColumn(String colName) {
		if(this.extraColumns==null) {
			this.extraColumns = new ArrayList<String>();
		}
		for(String exColumnName:this.extraColumns) {
			if(exColumnName.equalsIgnoreCase(colName)) {
				return;
			}
		}
		this.extraColumns.add(colName);
	}
	public void addLiteral(String literalCol,int literalIndex) {
		if(this.literalNames==null) {
			this.literalNames = new ArrayList<String>();
			this.literalIndexes = new ArrayList<Integer>();
		}
		this.literalNames.add(literalCol);
		this.literalIndexes.add(literalIndex);
	}
	/**
	 * Searches fields first, then literals, and returns -1 when neither matches. Unlike
	 * findColumnIndex, OID gets no special case and calculated columns are not searched.
	 */
	public int findIndex(String columnName) {
		int rst = -1;
		if(this.fieldNames!=null) {
			int len = this.fieldNames.size();
			for(int i=0;i<len;i++) {
				String fieldName = this.fieldNames.get(i);
				if(fieldName.equalsIgnoreCase(columnName)) {
					rst = this.fieldIndexes.get(i);
					break;
				}
			}
		}
		if(rst==-1) {
			if(this.literalNames!=null) {
				int len = this.literalNames.size();
				for(int i=0;i<len;i++) {
					String literalName = this.literalNames.get(i);
					if(literalName.equalsIgnoreCase(columnName)) {
						rst = this.literalIndexes.get(i);
						break;
					}
				}
			}
		}
		return rst;
	}
	public void addJoinAnd(MQJoinStruct joinStruct) {
		// Join conditions are all "and" or all "or"; adding the other kind throws.
		if(this.joinOrConditions!=null) {
			throw new RuntimeException("物化查询表解析失败，Join的条件不支持and和or混用。");
		}
		if(this.joinAndConditions==null) {
			this.joinAndConditions = new ArrayList<MQJoinStruct>();
		}
		this.joinAndConditions.add(joinStruct);
	}
	public void addJoinOr(MQJoinStruct joinStruct) {
		if(this.joinAndConditions!=null) {
			throw new RuntimeException("物化查询表解析失败，Join的条件不支持and和or混用。");
		}
		if(this.joinOrConditions==null) {
			this.joinOrConditions = new ArrayList<MQJoinStruct>();
		}
		this.joinOrConditions.add(joinStruct);
	}
	/**
	 * Stored apart from the and/or condition lists; toString and the join column getters do not
	 * read this list.
	 */
	public void addJoin(MQJoinStruct joinStruct) {
		if(this.joins==null) {
			this.joins = new ArrayList<MQJoinStruct>();
		}
		this.joins.add(joinStruct);
	}
	/**
	 * Each call ANDs a new comparison onto the existing tree, nesting on the left: three calls
	 * give And(And(c1,c2),c3).
	 */
	public void addWhere(String columnKey,int compare,Object value) throws Throwable {
		LinkedHashMapIgnoreCase<MetaColumn> metaColumns = DataObjects.getInstance()
				.getColumnsByTableName(this.tableName);
		MetaColumn metaCol = metaColumns.get(columnKey);
		if(this.whereExpression==null) {
			this.whereExpression = new CompareExpression(metaCol,value,compare);
		} else {
			this.whereExpression = new AndExpression(
					this.whereExpression,
					new CompareExpression(metaCol, value, compare)
					);
		}
	}
	/**
	 * Built once and cached: each of this table's result columns gets its type default, and the
	 * other columns stay null so callers can skip them.
	 */
	public Object[] getRowValues() throws Throwable {
		if(this.rowValues==null) {
			// Sized to the whole query's column count so it can be indexed directly by result
			// column indexes.
			Object[] rowValues = new Object[this.query.columnNames.length];
			LinkedHashMapIgnoreCase<MetaColumn> metaColumns = DataObjects.getInstance()
					.getColumnsByTableName(this.tableName);			
			if(this.fieldNames!=null) {
				int len = this.fieldNames.size();
				for(int i=0;i<len;i++) {
					String fieldName = this.fieldNames.get(i);
					MetaColumn metaColumn = metaColumns.get(fieldName);
					int index = this.fieldIndexes.get(i);
					rowValues[index] = defaultValue(metaColumn);
				}
			}
			if(this.calcNames!=null) {
				int len = this.calcNames.size();
				for(int i=0;i<len;i++) {
					MetaColumn metaColumn = this.calcColumns.get(i);
					int index = this.calcIndexes.get(i);
					rowValues[index] = defaultValue(metaColumn);
				}
			}
			if(this.literalNames!=null) {
				int len = this.literalNames.size();
				for(int i=0;i<len;i++) {
					String fieldName = this.literalNames.get(i);
					// A literal is typed by looking up its name in this table's metadata, so the
					// literal needs a matching column here.
					MetaColumn metaColumn = metaColumns.get(fieldName);
					int index = this.literalIndexes.get(i);
					rowValues[index] = defaultValue(metaColumn);
				}
			}
			this.rowValues = rowValues;
		}
		return this.rowValues;
	}
	/**
	 * Only four data types have defaults: 1001 and 1005 give 0, string gives "_", and long gives
	 * 0L; any other type throws.
	 */
	public static Object defaultValue(MetaColumn metaColumn) {

		Object value = null;
		
		switch(metaColumn.getDataType()) {
		case 1001:
			value = 0;
			break;
		//字符串	
		case 1002:
			value = "_";
			break;
		case 1005:
			value = 0;
			break;
		//长整数
		case 1010:
			value = 0L;
			break;
		default:
			throw new RuntimeException("物化查询表不支持的类型"+DataType.toString(metaColumn.getDataType())+"，请联系开发人员，谢谢！");
		}

		return value;
	}
	@Override
	public String toString() {
		StringBuilder sqlBuilder = new StringBuilder(1024);
		// The join type is added directly before "select", with no separator added here.
		if(this.joinType!=null) {
			sqlBuilder.append(this.joinType);
		}
		sqlBuilder.append("select ");
		if(this.fieldNames!=null) {
			for(String fieldName:this.fieldNames) {
				sqlBuilder.append(fieldName).append(",");
			}
		}
		if(this.calcNames!=null) {
			for(String calcName:this.calcNames) {
				sqlBuilder.append(calcName).append(",");
			}
		}		
		if(this.literalNames!=null) {
			int len = this.literalNames.size();
			for(int i=0;i<len;i++) {
				// Literal names are bracketed in the select list, e.g. "[x],".
				sqlBuilder.append("[").append(this.literalNames.get(i)).append("],");
			}
		}
		// Drops the trailing comma from the select list; at least one column is expected.
		sqlBuilder.deleteCharAt(sqlBuilder.length()-1);
		sqlBuilder.append(" from ").append(this.tableName);
		
		if(this.joinType!=null) {
			// And-conditions are checked first, but addJoinAnd and addJoinOr keep only one kind
			// non-null. The on clause appears only when joinType is set, even if conditions exist.
			if(this.joinAndConditions!=null && this.joinAndConditions.size()>0) {
				sqlBuilder.append(" on ").append(this.joinAndConditions.get(0));
				int len = this.joinAndConditions.size();
				for(int i=1;i<len;i++) {
					sqlBuilder.append(" and ").append(this.joinAndConditions.get(i));
				}
			} else if(this.joinOrConditions!=null && this.joinOrConditions.size()>0) {
				sqlBuilder.append(" on ").append(this.joinOrConditions.get(0));
				int len = this.joinOrConditions.size();
				for(int i=1;i<len;i++) {
					sqlBuilder.append(" or ").append(this.joinOrConditions.get(i));
				}				
			}
		}
		if(this.whereExpression!=null) {
			sqlBuilder.append(" where ").append(this.whereExpression.toString());
		}
		return sqlBuilder.toString();
	}
	public String[] getJoinLeftColumns() {
		if(this.joinLeftColumns==null) {
			// Only and-conditions supply join columns; with or-conditions this gives an empty
			// array, which is cached as well.
			int len = this.joinAndConditions==null?0:this.joinAndConditions.size();
			if(len==0) {
				this.joinLeftColumns = ArrayUtils.EMPTY_STRING_ARRAY;
			} else {
				String[] cols = new String[len];
				for(int i=0;i<len;i++) {
					cols[i] = this.joinAndConditions.get(i).leftColumn;
				}
				this.joinLeftColumns = cols;
			}
		}
		return this.joinLeftColumns;
	}
	public String[] getJoinRightColumns() {
		if(this.joinRightColumns==null) {
			int len = this.joinAndConditions==null?0:this.joinAndConditions.size();
			if(len==0) {
				this.joinRightColumns = ArrayUtils.EMPTY_STRING_ARRAY;
			} else {
				String[] cols = new String[len];
				for(int i=0;i<len;i++) {
					MQJoinStruct joinStruct = this.joinAndConditions.get(i);
					// Right columns are turned into result column names through the right table's
					// index, so they line up with mqData's columns.
					MQTableStruct tableStruct = this.query.getTableStruct(joinStruct.rightTable);
					int index = tableStruct.findColumnIndex(joinStruct.rightColumn);
					// For example, a right column mapped to result index 4 yields
					// query.columnNames[4].
					cols[i] = this.query.columnNames[index];
				}
				this.joinRightColumns = cols;
			}
		}
		return this.joinRightColumns;
	}
	/**
	 * OID maps directly to oidIndex; otherwise field names are searched first, then literal names.
	 */
	private int findColumnIndex(String columnName) {
		// This check comes before the field search, so even a field named OID resolves to
		// oidIndex.
		if(columnName.equalsIgnoreCase("OID")) {
			return this.oidIndex;
		}
		int index = -1;
		if(this.fieldNames!=null) {
			index = indexOfName(this.fieldNames, columnName);
			if(index>=0) {
				index = this.fieldIndexes.get(index);
				return index;
			}
		}
		index = indexOfName(this.literalNames, columnName);
		index = this.literalIndexes.get(index);
		return index;		
	}
	/**
	 * Case-insensitive linear search that returns the position within the list, not a result
	 * column index, or -1 when the name is absent.
	 */
	private static int indexOfName(List<String> fieldNames,String fieldName) {
		int size = fieldNames.size();
		for(int i=0;i<size;i++) {
			if(fieldName.equalsIgnoreCase(fieldNames.get(i))) {
				return i;
			}
		}
		return -1;
	}
	public int[] getKeyIndexes() {
		if(this.keyIndexes==null) {
			List<Integer> kIndexes = new ArrayList<Integer>();
			// Key indexes are collected from the join left columns of every table up to and
			// including this one, in query order.
			for(MQTableStruct tableStruct:this.query.tableStructs) {
				String[] keys = tableStruct.getJoinLeftColumns();
				for(String key:keys) {
					// TODO 考虑查不到的情况
					int index = -1;
					if(tableStruct.fieldNames!=null) {
						index = indexOfName(tableStruct.fieldNames, key);
						if(index>=0) {
							// The list position is turned into a result column index, searching
							// fields before literals, like findColumnIndex but with no OID case.
							index = tableStruct.fieldIndexes.get(index);
							kIndexes.add(index);
							continue;
						}
					}
					index = indexOfName(tableStruct.literalNames, key);
					index = tableStruct.literalIndexes.get(index);
					kIndexes.add(index);
				}
				if(tableStruct==this) {
					// Cached at the moment this table is reached, so this table's keys come last
					// in the array.
					this.keyIndexes = ArrayUtils.toPrimitive(kIndexes.toArray(new Integer[kIndexes.size()]));
					break;
				}				
			}
		}
		return this.keyIndexes;
	}
	public String buildLoadSql(int rowC) throws Throwable {
		StringBuilder sqlBuilder = new StringBuilder(1024);
		sqlBuilder.append(this.query.getLoadSql());
		sqlBuilder.append(" where ");
		// These are result column names; one column is written bare, and several are written as a
		// tuple such as "(a,b)".
		String[] columns = this.getJoinRightColumns();
		if(columns.length==1) {
			sqlBuilder.append(columns[0]);
		} else {
			sqlBuilder.append("(");
			for(String column:columns) {
				sqlBuilder.append(column).append(",");
			}
			sqlBuilder.deleteCharAt(sqlBuilder.length()-1);			
			sqlBuilder.append(")");
		}
		sqlBuilder.append(" in ");
		// For several rows the list is wrapped again, e.g. 2 rows of 2 columns give "(a,b) in
		// ((?,?),(?,?))", and 1 column with 1 row gives "a in (?)".
		if(rowC>1) {
			sqlBuilder.append("(");
		}
		
		int colC = columns.length;
		for(int rowIndex=0;rowIndex<rowC;rowIndex++) {
			// Each row adds "(?" plus ",?" for every further column, then "),"; the last comma is
			// removed afterwards.
			sqlBuilder.append("(?");
			
			for(int colIndex=1;colIndex<colC;colIndex++) {
				sqlBuilder.append(",?");
			}
			sqlBuilder.append("),");
		}
		// For example, one column with three rows gives "(?),(?),(?)", which the outer parentheses
		// turn into "((?),(?),(?))".
		sqlBuilder.deleteCharAt(sqlBuilder.length()-1);
		
		if(rowC>1) {
			sqlBuilder.append(")");
		}		
		return sqlBuilder.toString();
	}
	public String buildLoadByOidSql(int rowC) throws Throwable {
		StringBuilder sqlBuilder = new StringBuilder(1024);
		sqlBuilder.append(this.query.getLoadSql());
		sqlBuilder.append(" where ");
		
		// Emits one placeholder per OID, e.g. 3 OIDs give "in (?,?,?)".
		sqlBuilder.append(this.query.columnNames[oidIndex]);
		sqlBuilder.append(" in ");
		sqlBuilder.append("(?");
		// A rowC of 0 or 1 both give "(?)", because the first placeholder is always written.
		for(int rowIndex=1;rowIndex<rowC;rowIndex++) {
			sqlBuilder.append(",?");
		}
		sqlBuilder.append(")");
		
		return sqlBuilder.toString();		
	}


}
