/*
 * Base class for parsed SELECT statements that routes and splits queries across sharded tables and
 * databases. It wraps a parsed Select, caches the tables it references, and pulls from the WHERE
 * clause the value that restricts a key column, which is used for routing. A lazy, synchronized
 * pass (processFunctionGroupByOrderBy) walks the select items, GROUP BY and ORDER BY, looking
 * through `select * from (subquery)` layers, and records the aggregate function of each result
 * column plus the group and sort aliases, adding aliased select items where needed. getComplexSQL
 * checks that a multi-table query can be split, rewrites it and hands it to SplitSelectIntoGroup;
 * when no split results, it reparses the original text. Most getters run the lazy pass first, so
 * their first call may change the parse tree.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;
import com.vellelia.yes.mid.mysqls.processselect.InTableGroups;
import com.vellelia.yes.mid.mysqls.processselect.SplitSelectIntoGroup;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.base.ISqlElement;
import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * select语句解析的基类，包含对分页、分表分库等相关处理
 * 
 */
public abstract class SelectSqlInfo extends SqlInfo {

	/**
	 * Keeps both the SQL text (given to SqlInfo) and its parsed tree. getComplexSQL later replaces
	 * the tree, but reparses this same text when no split is produced.
	 */
	public SelectSqlInfo(String sql, Select select) {
		super(sql);
		this.select = select;
	}

	@Override
	public Statement getStatement() {
		// Returns the current tree, which getComplexSQL may have replaced with a rewritten one.
		return this.select;
	}

	/**
	 * Every cached value in this class (tables, names, functions, aliases, flags) is derived from
	 * this tree, so replacing it requires the matching reset calls.
	 */
	protected Select select;

	/**
	 * 获取分页信息， limit offset,range
	 * 
	 * @return
	 */
	public Limit getLimit() {
		// Only a top-level PlainSelect carries a limit here; a Union body yields null rather than
		// the limit of any branch.
		if (this.select.getSelectBody() instanceof PlainSelect) {
			return ((PlainSelect) this.select.getSelectBody()).getLimit();
		} else {
			return null;
		}

	}

	/**
	 * 获取去掉了分页信息的新的select语句
	 * 
	 * @return
	 */
	public String getSqlWithoutLimit() {
		// Casts the body to PlainSelect with no check, so callers must only use this on a plain
		// select; a Union body fails with ClassCastException.
		return ((PlainSelect) this.select.getSelectBody()).toStringWithoutLimit();
	}

	/**
	 * De-duplicated table names, built lazily by getAllTableNames and reset by reProcessAllTables.
	 */
	private List<String> cachedTableNames = null;
	@Override
	public String parseTableName() {
		// The main table is the first entry in the order getAllTable returns tables; an empty
		// table list yields null.
		List<Table> tables = this.getAllTables();
		return tables.isEmpty() ? null : tables.get(0).getName();
	}

	
	/**
	 * 要根据别名取出表名
	 * 需要考虑多重子查询中的别名 ，目前只支持最外层的别名，后续需要处理
	 * @param tableNameOrAlias
	 * @return
	 */
	public String getTableName(String tableNameOrAlias){
		// Tries the alias map of the outer select first, then searches the full table list by name
		// or alias; returns null if neither step finds a match.
		String tableName = this.select.getTableNameByAlias(tableNameOrAlias);
		if (tableName == null) {
			Table table = ParseHelper.getParsedSqlUtil().getTableByTableNameOrAlias(this.getAllTables(), tableNameOrAlias);
			if (table != null) {
				tableName = table.getName();
			}
		}
		return tableName;
	}
	
	public List<Table> getAllTables(){
		// allInTables and inTableGroups are passed to getAllTable together with the tree, which is
		// why getInTableGroups calls this method before returning its field.
		if (cachedTables == null) {
			cachedTables = ParseHelper.getParsedSqlUtil().getAllTable(this.select, this.allInTables, this.inTableGroups);
		}
		return cachedTables;
	}
	/**
	 * Used after the tree is replaced: both caches are dropped and the two collections are
	 * replaced with new ones, so entries from the old tree do not remain. The table list is then
	 * rebuilt at once.
	 */
	public void reProcessAllTables() {
		this.cachedTables = null;
		this.cachedTableNames = null;
		this.allInTables = new ArrayList<Table>();
		this.inTableGroups = new InTableGroups();
		this.getAllTables();
	}
	
	public List<String> getAllTableNames(){
		if (this.cachedTableNames != null) {
			return this.cachedTableNames;
		}
		// Keeps the first-seen order and drops repeats. A self join over tables A, B, A gives [A,
		// B]. That count is what getComplexSQL compares against 1.
		cachedTableNames = Collections.synchronizedList(new ArrayList<String>());
		for (Table table : this.getAllTables()) {
			String name = table.getName();
			if (!cachedTableNames.contains(name)) {
				cachedTableNames.add(name);
			}
		}
		return cachedTableNames;
	}

	@Override
	public ColumnValue parseGroupOriginalValue(String column) throws SQLException {
		// Reads the WHERE of the plain select behind the body and starts with a null accumulator,
		// so the result is null when no recognised condition on the column exists.
		PlainSelect plainSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(this.select.getSelectBody());
		Expression where = plainSelect.getWhere();
		return parsePrimaryKeyValueInWhere(where, column, this, null);

	}

	@Override
	public ColumnValue parseGroupNewValue(String column) throws SQLException {
		// A SELECT writes no new values, so there is no new group value to report.
		return null;
	}

	/**
	 * 返回主键相关过滤条件的值
	 * 		目前支持ID=OID 或 SOID OR ID=SOID 或 等于、区间(大于、小于、between)、in 6种形式
	 * @param where
	 * @param fieldName
	 * @param si
	 * @param value
	 * @return
	 * @throws SQLException
	 */
	public static ColumnValue parsePrimaryKeyValueInWhere(Expression where, String fieldName, SqlInfo si,
			ColumnValue value) throws SQLException {
		// Parentheses are transparent: (ID = 5) is handled exactly like ID = 5.
		if (where instanceof Parenthesis) {
			return parsePrimaryKeyValueInWhere(((Parenthesis) where).getExpression(), fieldName, si, value);
		}
		// Both sides of an AND feed one accumulator. For ID >= ? AND ID <= ?, the left side sets
		// the start and the right side sets the end on the same ColumnValue.
		if (where instanceof AndExpression) {
			ColumnValue tempValue = parsePrimaryKeyValueInWhere(((AndExpression) where).getLeftExpression(), fieldName, si,
					value);
			return parsePrimaryKeyValueInWhere(((AndExpression) where).getRightExpression(), fieldName, si, tempValue);
		} else if (where instanceof EqualsTo) {
			EqualsTo equalsto = (EqualsTo) where;
			// Negated comparisons cannot pin a value, so the accumulator passes through unchanged.
			if (equalsto.isNot())//排除掉ID<>null之类
				return value;
			// The column may be on either side: ID = 5 and 5 = ID both match. When the other side
			// is also a column (a join condition such as a.ID = b.ID), no value is taken.
			if (equalsto.getLeftExpression() instanceof Column) {
				Column field = (Column) equalsto.getLeftExpression();
				if (fieldName.equalsIgnoreCase(field.getColumnName())) {
					Expression exp = equalsto.getRightExpression();
					// 右侧是字段之类的
					if (exp instanceof Column) {
						return value;
					}
					if (value == null) {
						value = new ColumnValue();
					}
					if (exp instanceof JdbcParameter) {
						// Parameter positions are 1-based, the JDBC convention. The first ? in
						// getJdbcParameters gives 1; an expression not found by indexOf gives 0.
						value.parameterIndex = si.getJdbcParameters().indexOf(exp) + 1;
					} else {
						// Literals are stored as their SQL text, so a string literal keeps its
						// quotes.
						value.value = exp.toString();
					}
					return value;
				}
			} else if (equalsto.getRightExpression() instanceof Column) {
				Column field = (Column) equalsto.getRightExpression();
				if (fieldName.equalsIgnoreCase(field.getColumnName())) {
					Expression exp = equalsto.getLeftExpression();
					if (exp instanceof Column) {
						return value;
					}
					if (value == null) {
						value = new ColumnValue();
					}
					if (exp instanceof JdbcParameter) {
						value.parameterIndex = si.getJdbcParameters().indexOf(exp) + 1;
					} else {
						value.value = exp.toString();
					}
					return value;
				}
			}

		} else if (where instanceof InExpression) {
			InExpression in = (InExpression) where;
			// NOT IN cannot pin values, so the accumulator is returned as is.
			if (in.isNot())
				return value;
			String leftName = null;
			if (in.getLeftExpression() instanceof Column) {
				leftName = ((Column) (in.getLeftExpression())).getColumnName();
			} else {
				// A non-column left side is compared by its printed text, so only an exact textual
				// match with fieldName is recognised.
				leftName = in.getLeftExpression().toString();
			}
			if (fieldName.equalsIgnoreCase(leftName)) {
				if (in.getItemsList() instanceof SubSelect) {
					// An IN (subquery) cannot be resolved to values; returning null drops anything
					// gathered earlier in the AND chain.
					return null;
				} else {
					ExpressionList list = (ExpressionList) in.getItemsList();
					List<Expression> values = list.getExpressions();
					if (value == null) {
						value = new ColumnValue();
					}
					// Each item adds either a 1-based parameter index or a literal value to the
					// in-lists of the same ColumnValue.
					for(int i=0;i<values.size();i++){
						Expression exp = values.get(i);
						if (exp instanceof JdbcParameter) {
							value.addInParameterIndex(si.getJdbcParameters().indexOf(exp) + 1);
						} else {
							// Literal items are cast to LongValue, so this branch expects integer
							// literals or ? placeholders.
							value.addInValue(((LongValue)exp).getValue());
						}
					}
				}
				return value;
			}

		} else if (where instanceof MultiInExpression) {
			MultiInExpression in = (MultiInExpression) where;

			List<Column> columnList = in.getColumnList();
			int length = columnList.size();
			// Finds the position of fieldName in the column tuple and takes that position from
			// every row. For (A, B) IN ((1,2),(3,4)) with fieldName B, the values 2 and 4 are
			// added. NOT is not checked in this branch.
			for (int i = 0; i < length; i++) {
				Column colum = columnList.get(i);
				if (fieldName.equalsIgnoreCase(colum.getColumnName())) {
					if (value == null) {
						value = new ColumnValue();
					}
					List<List<Expression>> valuesList = in.getValuesList();
					for (List<Expression> eachRow : valuesList) {
						Expression eachValue = eachRow.get(i);
						if (eachValue instanceof JdbcParameter) {
							value.addInParameterIndex(si.getJdbcParameters().indexOf(eachValue) + 1);
						} else {
							value.addInValue(((LongValue)eachValue).getValue());
						}
					}
					return value;
				}
			}

		} else if (where instanceof Between) {
			Between between = (Between) where;
			if (between.isNot())
				return value;
			Expression leftExpression = between.getLeftExpression();
			// Only BETWEEN whose tested side is a plain column is recognised.
			if (!(leftExpression instanceof Column)) {
				return value;
			}
			Column field = (Column) (leftExpression);
			if (fieldName.equalsIgnoreCase(field.getColumnName())) {
				ColumnValue tempValue = new ColumnValue();
				Expression exp = between.getBetweenExpressionStart();
				if (exp instanceof JdbcParameter) {
					tempValue.parameterIndex = si.getJdbcParameters().indexOf(exp) + 1;
				} else {
					tempValue.value = exp.toString();
				}
				ColumnValue tempValueEnd = new ColumnValue();
				exp = between.getBetweenExpressionEnd();
				if (exp instanceof JdbcParameter) {
					tempValueEnd.parameterIndex = si.getJdbcParameters().indexOf(exp) + 1;
				} else {
					tempValueEnd.value = exp.toString();
				}
				if (value == null) {
					value = new ColumnValue();
				}
				// Sets both bounds, replacing any start or end that an earlier AND branch placed
				// on the same accumulator.
				value.setStart(tempValue);
				value.setEnd(tempValueEnd);
				return value;
			}

		} else if (where instanceof GreaterThanEquals) {
			GreaterThanEquals equalsto = (GreaterThanEquals) where;
			// Only the column >= value form is recognised. Writing value <= column, or using
			// strict > and <, falls through and leaves the accumulator unchanged.
			if (equalsto.getLeftExpression() instanceof Column) {
				Column field = (Column) equalsto.getLeftExpression();
				if (fieldName.equalsIgnoreCase(field.getColumnName())) {
					ColumnValue tempValue = new ColumnValue();
					Expression exp = equalsto.getRightExpression();
					if (exp instanceof JdbcParameter) {
						tempValue.parameterIndex = si.getJdbcParameters().indexOf(exp) + 1;
					} else {
						tempValue.value = exp.toString();
					}
					if (value == null) {
						value = new ColumnValue();
					}
					// Sets only the lower bound, so a later <= in the same AND chain can complete
					// the range.
					value.setStart(tempValue);
					return value;
				}
			}

		} else if (where instanceof MinorThanEquals) {
			MinorThanEquals equalsto = (MinorThanEquals) where;
			if (equalsto.getLeftExpression() instanceof Column) {
				Column field = (Column) equalsto.getLeftExpression();
				if (fieldName.equalsIgnoreCase(field.getColumnName())) {
					ColumnValue tempValue = new ColumnValue();
					if (value == null) {
						value = new ColumnValue();
					}
					Expression exp = equalsto.getRightExpression();
					if (exp instanceof JdbcParameter) {
						tempValue.parameterIndex = si.getJdbcParameters().indexOf(exp) + 1;
					} else {
						tempValue.value = exp.toString();
					}
					if (value == null) {
						value = new ColumnValue();
					}
					// Sets only the upper bound of the range.
					value.setEnd(tempValue);
					return value;
				}
			}

		} else if (where instanceof OrExpression) {// 只考虑id=oid或soid这些
			// Matches only the exact shape OID = n OR SOID = n, with OID on the left branch, SOID
			// on the right, and the same integer literal on both. For example, OID = 7 OR SOID = 7
			// yields 7 when fieldName is OID or SOID.
			if ((fieldName.equalsIgnoreCase("OID") || fieldName.equalsIgnoreCase("SOID"))
					&& (((OrExpression) where).getLeftExpression() instanceof EqualsTo)
					&& (((OrExpression) where).getRightExpression() instanceof EqualsTo)) {
				EqualsTo eqLeft = (EqualsTo) ((OrExpression) where).getLeftExpression();
				EqualsTo eqRight = (EqualsTo) ((OrExpression) where).getRightExpression();
				if (eqLeft.getLeftExpression() instanceof Column) {
					Column eqLeftLeftEx = (Column) eqLeft.getLeftExpression();
					if (!eqLeftLeftEx.getColumnName().equalsIgnoreCase("OID"))
						return value;
				} else
					return value;
				if (eqRight.getLeftExpression() instanceof Column) {
					Column eqRightLeftEx = (Column) eqRight.getLeftExpression();
					if (!eqRightLeftEx.getColumnName().equalsIgnoreCase("SOID"))
						return value;
				} else
					return value;
				if (eqLeft.getRightExpression() instanceof LongValue && eqRight.getRightExpression() instanceof LongValue) {
					LongValue eqLeftRightEx = (LongValue) eqLeft.getRightExpression();
					LongValue eqRigthRightEx = (LongValue) eqRight.getRightExpression();
					if (eqLeftRightEx.getValue() == eqRigthRightEx.getValue()) {
						if (value == null) {
							value = new ColumnValue();
						}
						// The value is stored as the long itself, not as text as in the equality
						// branch.
						value.value = eqLeftRightEx.getValue();
						return value;
					}
				}
			}
		}
		// Any other shape, including a null WHERE, returns the accumulator unchanged.
		return value;
	}

	// ---------------------------字段信息解析---------------------------------------------

	protected List<Field> fields;

	/**
	 * Extra summed fields added through addColumnIndex, keyed by alias without regard to case.
	 */
	HashMapIgnoreCase<Field> fieldByName;

	protected List<Field> getFields() throws Throwable {
		// Passes null parameters to the subclass implementation.
		return getFields(null);
	}

	public int getColumnCount() throws Throwable {
		return getFields().size();
	}

	/**
	 * Linear, case-insensitive search on each field key; returns -1 when no field matches.
	 */
	public int getColumnIndex(String columnName) throws Throwable {
		List<Field> fields = this.getFields();
		int fieldCount = fields.size();
		for (int i = 0; i < fieldCount; i++) {
			if (columnName.equalsIgnoreCase(fields.get(i).getKey())) { // 这里不对key进行转换
				return i;
			}
		}
		return -1;
	}

	public String getColumnTableName(int columnIndex) throws Throwable {
		// Position is 0-based into getFields(); a position outside the list throws from List.get.
		Field field = getFields().get(columnIndex);
		return field.getTableName();
	}

	public String getColumnNameInResultSet(int columnIndex) throws Throwable {
		Field field = getFields().get(columnIndex);
		return field.getSqlName();
	}

	/**
	 * 根据字段位置获得数据类型
	 * 
	 * @param columnIndex
	 * @return
	 * @throws Throwable
	 */
	public int getColumnDataType(int columnIndex) throws Throwable {
		Field field = getFields().get(columnIndex);
		return field.getDataType();
	}

	/**
	 * Subclasses build the result-column metadata; the index-based getters above all depend on it.
	 */
	public abstract List<Field> getFields(List<Parameters> parameters) throws Throwable;

	/**
	 * 获取当前SQL的计算表达式的数据类型，表达式需要引用字段时，字段必须指明了数据类型
	 * 
	 * @param expression
	 * @return
	 * @throws SQLException
	 */
	public abstract int getCalcItemDataType(ISqlElement expression) throws SQLException;

	/**
	 * 获取当前SQL的某个字段对应的表达式<br>
	 * 
	 * @param resultColumnName
	 * @return
	 * @throws SQLException
	 */
	public abstract ISqlElement getResultElement(String resultColumnName) throws SQLException;

	// ---------------------------字段信息解析结束---------------------------------------------

	// ---------------------------function信息解析开始---------------------------------------------

	public static final String STR_FUN_SUM = "sum";

	public static final String STR_FUN_MAX = "max";

	public static final String STR_FUN_MIN = "min";

	public static final String STR_FUN_COUNT = "count";

	public static final String STR_FUN_COALESCE = "coalesce";

	public static final String STR_FUN_IFNULL = "ifnull";

	public static final String STR_FUN_CONCAT = "concat";

	public static final String STR_FUN_AVG = "avg";

	public static final String STR_FUN_GROUP_CONCAT = "group_concat";

	/**
	 * These aggregates may not appear inside non-aggregate result expressions; countResultColumns
	 * enforces this through SqlUtil.checkNoFunction. sum is absent from this list.
	 */
	public static final String[] STRS_NoSupportFunctionsInExpression = { STR_FUN_MAX, STR_FUN_MIN, STR_FUN_COUNT,
			STR_FUN_AVG };

	/**
	 * Guards the lazy analysis. It is tested both outside and inside the lock in
	 * processFunctionGroupByOrderBy, and addColumnIndex behaves differently before and after it is
	 * set.
	 */
	private boolean functionsProcessed = false;

	/**
	 * Indexed by result-column position, with null for columns that have no aggregate. For select
	 * a, sum(b) it becomes [null, "sum"], and names keep the case used in the SQL.
	 */
	private List<String> functionNames;

	/**
	 * Group-by expressions in query order, without ? placeholders; parallel to groupByAliases.
	 */
	private List<Expression> groupByColumns;

	private List<String> groupByAliases;

	/**
	 * Sort criteria keyed by result-column alias, one per ORDER BY element; null when there is no
	 * ORDER BY.
	 */
	private SortCriteria[] sortCriteriaArray;

	/**
	 * Holds the same aliases and directions as sortCriteriaArray, in separately created objects.
	 */
	private SortCriteria[] sortCriteriaAliasArray;

	/**
	 * 获取每个列的聚合函数
	 * 
	 * @return
	 */
	public String[] getFunctions() {
		if (!functionsProcessed) {
			processFunctionGroupByOrderBy();
		}

		// Null means no result column carries an aggregate, because the list is only created when
		// checkFunctionSupported or addColumnIndex records one.
		return functionNames == null ? null : functionNames
				.toArray(new String[functionNames.size()]);
	}
	/**
	 * Cached answer for the no-group case only; the grouped case is recomputed from getFunctions
	 * each time.
	 */
	Boolean hasStatisticsCache = null;
	public boolean hasStatisticsFunction(){
		// Without grouping, the whole plain select tree is scanned for sum, max, min, avg or count
		// anywhere, including WHERE and nested calls. With grouping, only aggregates recorded per
		// result column count.
		if (isNoGroup()) {
			if (hasStatisticsCache == null) {
				
				final RefObject value = new RefObject(false);
				PlainSelect select = ParseHelper.getParsedSqlUtil().getPlainSelect(this.select.getSelectBody());
				select.accept(new BaseExpressionVisitor(){
					@Override
					public void visit(Function function) {
						String name = function.getName();
						if (SelectSqlInfo.STR_FUN_SUM.equalsIgnoreCase(name) || 
								SelectSqlInfo.STR_FUN_MAX.equalsIgnoreCase(name) || 
								SelectSqlInfo.STR_FUN_MIN.equalsIgnoreCase(name) || 
								SelectSqlInfo.STR_FUN_AVG.equalsIgnoreCase(name) || 
								SelectSqlInfo.STR_FUN_COUNT.equalsIgnoreCase(name) ) {
							value.setValue(true);
						}
						// Continuing into the function's arguments lets nested aggregates such as
						// ifnull(sum(a),0) be found.
						super.visit(function);
					}
				});
				this.hasStatisticsCache = (Boolean)value.getValue();
				
			}
			return this.hasStatisticsCache;
		} else {
			return this.getFunctions() != null;
		}
		
			
	}

	public List<String> getFunctionsForAssert() {
		if (!functionsProcessed) {
			processFunctionGroupByOrderBy();
		}
		// Returns the internal list itself, or null, rather than a copy.
		return functionNames;
	}

	/**
	 * 获取原始的列
	 * 
	 * @return
	 */
	public List<Expression> getGroupColumns() {
		if (!functionsProcessed) {
			processFunctionGroupByOrderBy();
		}
		return groupByColumns;
	}

	/**
	 * 获取Group Column对应的别名for group by 子句<br>
	 * 有可能从表达式计算得来，没有别名就单独加一列<br>
	 * 在后面验证逻辑会判断，要check all group column有别名，否则抛出异常<br>
	 * 
	 * @return
	 */
	public List<String> getGroupColumnAlias() {
		if (!functionsProcessed) {
			processFunctionGroupByOrderBy();
		}
		// Aliases match getGroupColumns one for one, because both skip the same ? placeholders.
		return groupByAliases;
	}

	/**
	 * 获取order by
	 * 
	 * @return
	 */
	public SortCriteria[] getSortCriteria() {
		if (!functionsProcessed) {
			processFunctionGroupByOrderBy();
		}
		return sortCriteriaArray;
	}

	public SortCriteria[] getSortCriteriaAlias() {
		if (!functionsProcessed) {
			processFunctionGroupByOrderBy();
		}
		return sortCriteriaAliasArray;
	}

	/**
	 * 解析function, group by 和order by除了表的主键以外不允许出现其它的
	 */
	public void processFunctionGroupByOrderBy() {
		// Double-checked locking keeps the pass to one run. If it throws, the flag stays false and
		// the next call tries again.
		if (!functionsProcessed) {
			synchronized (this) {
				if (!functionsProcessed) {
					SelectBody body = select.getSelectBody();
					ParseHelper.rebindRootSource(select);
					// Only a plain select that needs grouping is analysed. Unions and no-group
					// queries still get the flag set, leaving functions, groups and sorts null.
					if (body instanceof PlainSelect && !this.isNoGroup()) { // All Union
						PlainSelect pSelect = (PlainSelect) body;

						List<?> selectItems = pSelect.getSelectItems();
						List<?> groupByColumnReferences = pSelect.getGroupByColumnReferences();

						List<?> orderByElements = pSelect.getOrderByElements();
						boolean subQueryGroupBy = false;

						{
							// Descends through `select * from (subquery)` layers. GROUP BY and
							// ORDER BY are taken from the outermost layer that has them. For
							// select * from (select a, sum(b) s from t group by a), pSelect
							// becomes the inner select and its GROUP BY is used.
							while (selectItems.size() == 1 && selectItems.get(0) instanceof AllColumns
									&& pSelect.getFromItem() instanceof SubSelect) {
								SelectBody subBody = ((SubSelect) pSelect.getFromItem()).getSelectBody();
								if (subBody instanceof PlainSelect) {
									pSelect = (PlainSelect) subBody;
									selectItems = pSelect.getSelectItems();
									if (groupByColumnReferences == null) {
										groupByColumnReferences = pSelect.getGroupByColumnReferences();
									}
									if (orderByElements == null) {
										orderByElements = pSelect.getOrderByElements();
									}
									
								} else {
									break;
								}
							}
						}

						// 正常情况下，当select * from select calc field ... group by xx 模式时：此时 groupByColumnReferences 和
						// orderByElements 在最外层不会有值，需要对他们进行一次语法映射
						if (pSelect.getFromItem() instanceof SubSelect && pSelect == this.select.getSelectBody()
								&& ((SubSelect) pSelect.getFromItem()).getSelectBody() instanceof PlainSelect && pSelect.getJoins() == null) {
							PlainSelect subSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) pSelect.getFromItem()).getSelectBody());
							if (groupByColumnReferences == null) {
								groupByColumnReferences = mapGroupColumnsToSubSelect(pSelect, subSelect,
										subSelect.getGroupByColumnReferences());
								subQueryGroupBy = groupByColumnReferences != null;
							}
							if (orderByElements == null) {
								orderByElements = mapGroupColumnsToSubSelect(pSelect, subSelect, subSelect.getOrderByElements());
							}
						}

						// Grouping and sorting run before counting because both may append aliased
						// select items, which the count must include. The final count becomes the
						// cursor that addColumnIndex starts from.
						buildGroupByColumns(pSelect, groupByColumnReferences);

						buildSortCriteria(pSelect, orderByElements);
						columnIndexCursor = countResultColumns(pSelect, 0, subQueryGroupBy);
					}

					functionsProcessed = true;
				}
			}
		}

	}

	/**
	 * @param pSelect
	 * @param subSelect
	 * @param list
	 * @return list 为 null 时返回 null
	 */
	private static List<?> mapGroupColumnsToSubSelect(PlainSelect pSelect, PlainSelect subSelect, List<?> list) {
		// A null list gives null, meaning nothing to map, while an empty list gives an empty list.
		// Non-column items are dropped. Example: the inner select has `t.a as x ... group by t.a`
		// and the outer has `x as y`; the short name x is found, the outer item x maps to y, and
		// Column y is returned.
		if (list == null) {
			return null;
		}
		List<Expression> newList = new ArrayList<Expression>(list.size()); // 防止 list 为空时也返回
		// null(表示不需要进行后续操作)
		for (int i = 0; i < list.size(); i++) {
			Expression exp = (Expression) list.get(i);
			if (exp instanceof Column) {
				SelectItem selectItem = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(subSelect, exp,
						false, true, null);
				String shortName = ParseHelper.getParsedSqlUtil().getSelectItemShortName(selectItem);
				if (shortName == null) {
					// Every inner group column must be a select item of the subquery, otherwise
					// the query is rejected.
					throw new RuntimeException("分库出错，在子查询 " + subSelect + " 的查询项中找不到分组项 " + exp + "，不支持。");
				}

				String newName = null;
				// The loop has no break, so when several outer items project the same inner name,
				// the last one supplies the new name.
				for (int j = 0, itemCnt = pSelect.getSelectItems().size(); j < itemCnt; j++) {
					if (pSelect.getSelectItems().get(j) instanceof SelectExpressionItem) {
						SelectExpressionItem item = (SelectExpressionItem) pSelect.getSelectItems().get(j);
						if (item.getExpression() instanceof Column
								&& shortName.equalsIgnoreCase(((Column) item.getExpression()).getColumnName())) {
							newName = ParseHelper.getParsedSqlUtil().getSelectItemShortName(item);
						}
					}
				}
				if (newName == null) {
					throw new RuntimeException("分库出错，在查询 " + pSelect + " 的查询项中找不到子查询分组项 " + exp + "，不支持。");
				}
				Column column = new Column(null, newName);
				// 不需要显式赋alias
				newList.add(column);

			} else {
				// 在列名存在的情况下只被用做分组项，对于不是列名的不支持。
			}
		}

		return newList;
	}

	/**
	 * @param pSelect
	 * @param list
	 */
	private void buildSortCriteria(PlainSelect pSelect, List<?> list) {
		// A null or empty list leaves both sort arrays null.
		if (list != null && list.size() > 0) {
			sortCriteriaArray = new SortCriteria[list.size()];
			List<SortCriteria> sortCriteriaList = new ArrayList<SortCriteria>(); // 下面for循环排序字段对应的列别名

			for (int i = 0, cnt = list.size(); i < cnt; i++) {
				OrderByElement element = (OrderByElement) list.get(i);
				Expression exp = element.getExpression();

				// Entries that belong to pSelect are looked up there. Entries inherited from an
				// outer layer or produced by mapping are looked up in the top-level body, where
				// their names are valid.
				PlainSelect plainSel = (pSelect.getOrderByElements() == list) ? pSelect
						: (PlainSelect) this.select.getSelectBody();
				SelectItem effItem = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(plainSel, exp,
						true, true, null); // 多层的split找不到了，MySQL考虑排序对应的列可以不需要现实在select item中。那么需要在sql改成
				// select .. from (select .. order by )

				if (effItem == null
						&& ParseHelper.getParsedSqlUtil().isFunctionIFNULLOrCOALESCE(exp)) { // order by ifnull(name,'dfdf')、order
					// by
					// coalesce(name,'dfdf')是否正确？MySQL没有问题，但是可能无效，DB2 的话必须把ifnull(name,'dfdf')加到select item 中
					Column innerColumn = ParseHelper.getParsedSqlUtil().getOneColumnByExpression(exp);
					effItem = ParseHelper.getParsedSqlUtil().getSelectItem(innerColumn, pSelect.getQuerySource());
				}
				String alias = null;
				// A sort key not in the select list is appended under a generated alias that does
				// not collide, so every sort key appears in the result. addSelectItem may count it
				// in addColumnCount.
				if (effItem == null) { // MySQL支持, 虽然没有在select item中，我们必须采取分表校验可能有问题的。
					alias = ParseHelper.getParsedSqlUtil().getNoRepeatColumnAlias(this, pSelect, exp, null, null);
					SelectExpressionItem newItem = new SelectExpressionItem(exp);
					newItem.setAlias(alias);
					if (alias != null) {
						addSelectItem(pSelect, newItem);
					}
				}

				else if (effItem instanceof SelectExpressionItem) {
					SelectExpressionItem item = (SelectExpressionItem) effItem;
					alias = item.getAlias();
					// An unaliased plain column uses its column name. A computed item is given a
					// generated alias on the item itself, which changes the tree.
					if (alias == null) { // 无别名，必须加别名到查询项
						Expression expression = item.getExpression();
						if (expression instanceof Column) {
							alias = ((Column) expression).getColumnName();
						} else { // 计算表达式等
							alias = ParseHelper.getParsedSqlUtil().getNoRepeatColumnAlias(this, pSelect, expression, null, null);
							item.setAlias(alias);
						}
					}
				} else {
					// The match is some other item kind, such as a star; the sort expression is
					// then read as a column name, so it is expected to be a Column.
					alias = ((Column) exp).getColumnName();
				}

				// 排序不管是否按组内字段出现，都会加到查询项，所以这里的字段肯定有别名
				sortCriteriaArray[i] = new SortCriteria(alias, element.isAsc());
				sortCriteriaList.add(new SortCriteria(alias, element.isAsc()));
			}

			if (sortCriteriaList.size() > 0) {
				sortCriteriaAliasArray = new SortCriteria[sortCriteriaList.size()];
				sortCriteriaList.toArray(sortCriteriaAliasArray);
			}
		}
	}

	/**
	 * 获取查询项，外层为 select * from (子查询) 时取子查询的查询项
	 */
	private List<?> getUnwrappedSelectItems(PlainSelect pSelect) {
		// Recursive form of the unwrapping loop above: returns the items of the innermost plain
		// select reached through pure `select *` layers.
		List<?> selectItems = pSelect.getSelectItems();
		// 剥掉外层的 select * from ...
		if (selectItems.size() == 1 && selectItems.get(0) instanceof AllColumns
				&& pSelect.getFromItem() instanceof SubSelect) {
			SelectBody subBody = ((SubSelect) pSelect.getFromItem()).getSelectBody();
			if (subBody instanceof PlainSelect) {
				selectItems = getUnwrappedSelectItems((PlainSelect) subBody);
			}
		}
		
		return selectItems;
	}

	/**
	 * @param pSelect 
	 * @param columnIndex
	 * @param subQueryGroupBy 是否是子查询分组项
	 * @return
	 */
	private int countResultColumns(PlainSelect pSelect, int columnIndex, boolean subQueryGroupBy) {
		// Counts result columns from the given starting index and checks each one. A star expands
		// to the column count of the from item, t.* to that table's columns, and any other item
		// counts as one.
		List<?> selectItems = getUnwrappedSelectItems(pSelect);

		for (int i = 0, cnt = selectItems.size(); i < cnt; i++) {
			Object item0 = selectItems.get(i);
			if (item0 instanceof AllColumns) { // 有可能没有一个计算字段，那么这个字段就不能被查询。
				columnIndex = countFromItemColumns(pSelect.getFromItem(), columnIndex);
				// The star is counted before joins are rejected, so a star with a join throws
				// after counting.
				if (pSelect.getJoins() != null && pSelect.getJoins().size() > 0) {
					throw new RuntimeException("分库出错，不支持select * from后面直接带join。\n" + pSelect.toString());
				}
			} else if (item0 instanceof AllTableColumns) {
				String tableName = ((AllTableColumns) item0).getTable().getName();
				FromItem fromItem = ParseHelper.getParsedSqlUtil().getFromItem(pSelect, tableName);
				columnIndex = countFromItemColumns(fromItem, columnIndex);
			} else {
				SelectExpressionItem item = (SelectExpressionItem) item0;
				Expression exp = item.getExpression();
				if (subQueryGroupBy) {
					// With mapped grouping, the outer expression is replaced by the select item
					// that findSelectItemByColumnOrExpression finds for it, and the count proceeds
					// on that item's expression.
					SelectItem queryItem = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(pSelect, exp, false, false, null);
					exp = ((SelectExpressionItem)queryItem).getExpression();
				}
				if (exp instanceof Function) {
					// A supported aggregate is recorded at this index. Other functions such as
					// concat return false and go on to checkNoFunction.
					if (checkFunctionSupported((Function) exp, columnIndex)) {
						columnIndex++;
						continue;
					}
				} else if (exp instanceof BinaryExpression || exp instanceof CaseExpression || exp instanceof Parenthesis
						|| exp instanceof IsNullExpression) {
					// checkExpressionSupported either throws or returns true, so computed
					// expressions never reach checkNoFunction. Aggregates nested inside them are
					// recorded at this column's index.
					if (checkExpressionSupported(exp, columnIndex)) {
						columnIndex++;
						continue;
					}
				}
				// Remaining items such as columns, constants and other functions must not contain
				// max, min, count or avg.
				SqlUtil.checkNoFunction(exp, STRS_NoSupportFunctionsInExpression);
				columnIndex++;
			}
		}

		return columnIndex;
	}

	private int countFromItemColumns(FromItem fromItem, int columnIndex) {
		if (fromItem instanceof Table) {
			String tableName = ((Table) fromItem).getName();
			LinkedHashMapIgnoreCase<?> columns = null;
			try {
				// Column metadata from DataObjects gives the width of the table; any failure there
				// is rethrown unchecked.
				columns = DataObjects.getInstance().getColumnsByTableName(tableName);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
			columnIndex += columns.size();
		} else { // fromItem instanceof SubSelect
			// Only a subselect whose body is a PlainSelect is expanded here; other subselect
			// bodies add nothing to the count.
			if (((SubSelect) fromItem).getSelectBody() instanceof PlainSelect) {
				PlainSelect fromPSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) fromItem).getSelectBody());
				columnIndex = countResultColumns(fromPSelect, columnIndex, false);
			}
		}
		return columnIndex;
	}

	/**
	 * A null list leaves both group fields null. The ? placeholders allowed by MySQL in GROUP BY
	 * are skipped for both lists, so they stay the same length.
	 */
	private void buildGroupByColumns(PlainSelect pSelect, List<?> list) {
		if (list != null) {
			groupByColumns = new ArrayList<Expression>();
			groupByAliases = new ArrayList<String>();

			for (int i = 0, cnt = list.size(); i < cnt; i++) {

				Expression exp = (Expression) list.get(i);
				if (exp instanceof JdbcParameter) {
					continue; // MySQL语法可能带问号 group by ?
				}
				groupByColumns.add(exp);

				// Same rule as for sorting: the group list is looked up in pSelect if it belongs
				// there, otherwise in the top-level body.
				PlainSelect plainSel = (pSelect.getGroupByColumnReferences() == list) ? pSelect
						: (PlainSelect) this.select.getSelectBody();
				SelectItem effItem = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(plainSel, exp,
						true, true, null); // 多层的split找不到了，MySQL考虑排序对应的列可以不需要现实在select item中。那么需要在sql改成

				String alias = null;
				// A group key not in the select list is appended under a generated alias so that
				// its value comes back with every row.
				if (effItem == null) { // MySQL支持, 虽然没有在select item中，我们必须采取分表校验可能有问题的。
					alias = ParseHelper.getParsedSqlUtil().getNoRepeatColumnAlias(this, pSelect, exp, null, null);
					SelectExpressionItem newItem = new SelectExpressionItem(exp);
					newItem.setAlias(alias);
					if (alias != null) {
						addSelectItem(pSelect, newItem);
					}
				} else if (effItem instanceof SelectExpressionItem) {
					SelectExpressionItem item = (SelectExpressionItem) effItem;
					alias = item.getAlias();
					if (alias == null) { // 无别名，必须加别名到查询项
						Expression expression = item.getExpression();
						if (expression instanceof Column) {
							alias = ((Column) expression).getColumnName();
						} else { // 计算表达式等
							alias = ParseHelper.getParsedSqlUtil().getNoRepeatColumnAlias(this, pSelect, expression, null, null);
							item.setAlias(alias);
						}
					}

				} else {
					// The match is not an expression item, so the group expression is read as a
					// column name.
					alias = ((Column) exp).getColumnName();
				}

				groupByAliases.add(alias);
			}

		}
	}

	/**
	 * Walks a computed result expression and either throws on an unsupported node or returns true.
	 * columnIndex is passed down so nested aggregates are recorded at the enclosing column: sum(a)
	 * + sum(b) records sum, while sum(a) + max(b) throws the conflict in checkFunctionSupported.
	 */
	private boolean checkExpressionSupported(Expression expression, int columnIndex) {
		if (expression instanceof BinaryExpression) {
			BinaryExpression binaryExp = (BinaryExpression) expression;
			checkExpressionSupported(binaryExp.getLeftExpression(), columnIndex);
			checkExpressionSupported(binaryExp.getRightExpression(), columnIndex);
		} else if (expression instanceof Parenthesis) {
			Parenthesis parenExp = (Parenthesis) expression;
			checkExpressionSupported(parenExp.getExpression(), columnIndex);
		} else if (expression instanceof CaseExpression) {
			CaseExpression caseExp = (CaseExpression) expression;
			for (WhenClause c : (List<WhenClause>) caseExp.getWhenClauses()) {
				checkExpressionSupported(c, columnIndex);
			}
			Expression elseExp = ((CaseExpression) expression).getElseExpression();
			if (elseExp != null) {
				checkExpressionSupported(elseExp, columnIndex);
			}
		} else if (expression instanceof WhenClause) {
			checkExpressionSupported(((WhenClause) expression).getThenExpression(), columnIndex);
			checkExpressionSupported(((WhenClause) expression).getWhenExpression(), columnIndex);
		} else if (expression instanceof Function) {
			checkFunctionSupported((Function) expression, columnIndex);
		} else if (expression instanceof IsNullExpression) {
			checkExpressionSupported(((IsNullExpression) expression).getLeftExpression(), columnIndex);
		} else if (expression instanceof InverseExpression) {
			checkExpressionSupported(((InverseExpression) expression).getExpression(), columnIndex);
		} else if ((expression instanceof InExpression) || (expression instanceof Column)
				|| ParseHelper.getParsedSqlUtil().isConstant(expression)) {
		} else {
			throw new RuntimeException("分库分表，未支持的计算表达式，" + expression + "。");
		}
		return true;
	}

	private boolean checkFunctionSupported(Function function, int columnIndex) {
		String name = function.getName();
		// avg and group_concat are rejected outright.
		if (name.equalsIgnoreCase(STR_FUN_AVG)) {
			throw new RuntimeException("分表分库目前不支持avg函数，" + this.getSql() + "。");
		} else if (name.equalsIgnoreCase(STR_FUN_GROUP_CONCAT)) {
			throw new RuntimeException("分表分库目前不支持group_concat函数，" + this.getSql() + "。");
		} else if (name.equalsIgnoreCase(STR_FUN_MAX) || name.equalsIgnoreCase(STR_FUN_MIN)
				|| name.equalsIgnoreCase(STR_FUN_COUNT) || name.equalsIgnoreCase(STR_FUN_SUM)) {
			// 同一列只允许出现一种聚合函数
			if (functionNames != null && columnIndex < this.functionNames.size()
					&& this.functionNames.get(columnIndex) != null
					&& !this.functionNames.get(columnIndex).equalsIgnoreCase(name)) {
				throw new RuntimeException("分表分库目前不支持在同一列多个类型函数，" + getSql() + "。");
			}
			if (functionNames == null) {
				functionNames = new ArrayList<String>();
			}
			// Pads with nulls so the list reaches the index; for index 2 on an empty list it
			// becomes [null, null, name].
			while (functionNames.size() <= columnIndex) {
				functionNames.add(null);
			}
			functionNames.set(columnIndex, name);
			return true;
		} else if (name.equalsIgnoreCase(STR_FUN_COALESCE) || name.equalsIgnoreCase(STR_FUN_IFNULL)) {
			// 第二个参数为常量0时，按第一个参数检查
			List<Expression> paramList = function.getParameters().getExpressions();
			// ifnull(x, 0) or coalesce(x, 0) is treated as x, so ifnull(sum(a), 0) records sum at
			// this column. Any other form returns false.
			if (paramList.size() == 2 && ParseHelper.getParsedSqlUtil().isConstantZero(paramList.get(1))) {
				return checkExpressionSupported(paramList.get(0), columnIndex);
			}
		}
		// Returns false for functions that are not aggregates, which tells the caller to apply
		// checkNoFunction.
		return false;
	}

	/**
	 * getAliasByColumnName(前缀字段名,resultColumns)<br>
	 * 只考虑简单情况，即只取字段名<br>
	 * 
	 * @param tableNameColumnName
	 * @param resultColumns
	 * @return
	 */
	public String getAliasByColumnName(String tableNameColumnName, List<?> resultColumns) {

		// Everything after the first dot is the bare column name: "t.name" gives "name". A name
		// with no dot is kept whole, since indexOf returns -1.
		String columnName = (tableNameColumnName.substring(tableNameColumnName.indexOf(".") + 1));
		for (Object aResult : resultColumns) {
			if (aResult instanceof SelectExpressionItem) {
				SelectExpressionItem item = (SelectExpressionItem) aResult;
				String alias = item.getAlias();
				Expression exp = item.getExpression();
				if (exp instanceof Column) {
					String wholeColumnName = ((Column) exp).getWholeColumnName();
					String simpleColumnName = ((Column) exp).getColumnName();
					// A column item matches on its full qualified name, on its bare name equal to
					// the whole input, or on bare names equal to each other. It returns the alias,
					// or the column name when there is none.
					if (wholeColumnName.equalsIgnoreCase(tableNameColumnName)
							|| tableNameColumnName.equalsIgnoreCase(simpleColumnName)
							|| columnName.equalsIgnoreCase(simpleColumnName)) {
						if (alias != null) {
							return alias;
						} else {
							return ((Column) exp).getColumnName(); // select
							// Name from
							// Item
						}
					}
				} else if (exp instanceof Function) {
					if (tableNameColumnName.equalsIgnoreCase(exp.toString())) {
						return alias;
					}
				}
			} else if (aResult instanceof AllColumns) {
				// A bare star answers at once with the bare name, whatever items follow it.
				return columnName;
			} else if (aResult instanceof AllTableColumns) {
				String tableName = getTableName(((AllTableColumns) aResult).getTable().getName());
				// For t.*, the bare name is returned only if that column exists in the table
				// behind t.
				if (DBStruct.isExistColumnInTable(columnName, tableName)) {
					return columnName;
				}
			}
		}
		// 如果是Sum(tableNameColumnName)
		for (Object aResult : resultColumns) {
			if (aResult instanceof SelectExpressionItem) {
				SelectExpressionItem item = (SelectExpressionItem) aResult;
				String alias = item.getAlias();
				Expression exp = item.getExpression();
				// Second pass: a computed item that contains the column, for example sum(t.name)
				// as total, returns its alias.
				if (!(exp instanceof Column) && ParseHelper.getParsedSqlUtil().isExistColumn(tableNameColumnName, exp)) {
					return alias;
				}
			}
		}
		return null;
	}

	/**
	 * 找到名字对应的别名 找不到就是null<br>
	 * 支持()
	 * 
	 * @param tableNameColumnName
	 * @param resultColumns
	 * @return
	 */
	public String getAliasByColumnName(Object tableNameColumnName, List<?> resultColumns) {
		// Matches on a Column object. A same-table, same-column item returns immediately. A
		// column-only match is remembered in resultAlias, with later ones replacing earlier ones,
		// and is returned only if nothing better turns up.
		String fieldName = tableNameColumnName.toString();
		String resultAlias = null;
		// 完全匹配
		String columnName = (fieldName.substring(fieldName.indexOf(".") + 1));
		for (Object aResult : resultColumns) {
			if (aResult instanceof SelectExpressionItem) {
				SelectExpressionItem item = (SelectExpressionItem) aResult;
				String alias = item.getAlias();
				Expression exp = item.getExpression();
				if (exp instanceof Column && tableNameColumnName instanceof Column) {
					Table top = ((Column) (tableNameColumnName)).getTable();
					// A column without a table uses "" here, so an unqualified lookup matches
					// exactly an unqualified item with the same name. Table names are compared as
					// written, so an alias and a table name do not match.
					String topName = "";
					if (top != null) {
						topName = top.getName();
					}
					String colName = ((Column) exp).getColumnName();

					Expression effCOl = item.getExpression();

					Table bottom = ((Column) (effCOl)).getTable();
					String botName = "";
					if (bottom != null) {
						botName = bottom.getName();
					}
					// Example: looking up t.id among s.id as sid and t.id as tid. The first item
					// sets resultAlias to sid; the second matches table and column and returns
					// tid.
					if ((botName != null) && (topName != null) && botName.equalsIgnoreCase(topName)
							&& (colName.equalsIgnoreCase(((Column) tableNameColumnName).getColumnName()))) {
						if (alias != null) {
							return alias;
						} else {
							return ((Column) effCOl).getColumnName(); // select
							// Name from
							// Item
						}
					} else {
						if ((colName.equalsIgnoreCase(((Column) tableNameColumnName).getColumnName()))) {
							if (alias != null) {
								resultAlias = alias;
							} else {
								resultAlias = ((Column) effCOl).getColumnName();
							}

						}
					}
				} else if (exp instanceof Function) {
					// A function item matches only when its printed text equals the input's text
					// exactly.
					if (fieldName.equalsIgnoreCase(exp.toString())) {
						return alias;
					}
				}
			} else if (aResult instanceof AllColumns) {
				return columnName; // ID 对应的是ID，不加table名
			} else if (aResult instanceof AllTableColumns) {
				String tableName = getTableName(((AllTableColumns) aResult).getTable().getName());
				if (DBStruct.isExistColumnInTable(columnName, tableName)) {
					return columnName;
				}
			}
		}
		// 如果是Sum(tableNameColumnName)
		for (Object aResult : resultColumns) {
			if (aResult instanceof SelectExpressionItem) {
				SelectExpressionItem item = (SelectExpressionItem) aResult;
				String alias = item.getAlias();
				Expression exp = item.getExpression();
				if (!(exp instanceof Column) && ParseHelper.getParsedSqlUtil().isExistColumn(fieldName, exp)) {
					return alias;
				}
			}
		}

		// Falls back to the column-only match, or null when nothing matched.
		return resultAlias;

	}

	// ---------------------------function信息解析结束---------------------------------------------

	// ---------------------------按分组或其它约束拆分也在这里处理---------------------------------------------

	private boolean complexSqlProcessed = false;

	/**
	 * Stays null when no split is needed or none could be produced.
	 */
	private IComplexSQL complexSql = null;

	/**
	 * 当一个 {@link SelectSqlInfo} 不需要切分时这里返回 <code>null</code> <br>
	 * 如果切分了，那么就返回一个非 <code>null</code> 并且不一定等于原来的SelectSqlInfo对象<br>
	 * 
	 * @return
	 * @throws SQLException
	 */
	public IComplexSQL getComplexSQL() throws SQLException {
		if (!complexSqlProcessed) {
			synchronized (this) {
				if (!complexSqlProcessed) {
					// Splitting is considered only when more than one distinct table is used and
					// the tables do not all fall into one group.
					if (this.getAllTableNames().size() > 1 && !isSameSingleGroup()) {
						// All validations run first and throw before anything is rewritten.
						checkSupportMultiDBs();

						// Called for its effect before the tree is replaced; the fallback path
						// below clears it with clearJdbcParameters.
						this.getJdbcParameters();
						Select oldSelect = this.select;
						Select newSelect = new SplitSubUnion().splitSubUnion(sql, this.select);
						// The table cache still holds the old tree's tables here, so the main
						// table name comes from the statement as written.
						this.setSelectMainTable(this.parseTableName());
						this.select = newSelect;

						// Caches are rebuilt only when SplitSubUnion returned a different tree.
						if (oldSelect != newSelect) {
							this.reProcessAllTables();
						}
						complexSql = SplitSelectIntoGroup.splitSelectIntoGroup(this);
						// No split: the tree is restored by reparsing the original text, and
						// parameters and tables are rebuilt from it, so the object looks unsplit.
						// A parse failure becomes a RuntimeException without the cause.
						if (complexSql == null) {
							try {
								this.select = (Select) SqlInfos.instance.reparseSql(sql);
							} catch (JSQLParserException e) {
								throw new RuntimeException("ERROR");
							}
							this.clearJdbcParameters();
							this.reProcessAllTables();
						}
					}
					// The flag is set whether or not splitting applied, so the decision is made
					// once per object.
					complexSqlProcessed = true;
				}
			}
		}
		return complexSql;

	}

	/**
	 * Installs an already built result and skips the split analysis entirely.
	 */
	public void setComplexSQL(SubQuerys subQuerys){
		this.complexSqlProcessed = true;
		this.complexSql = subQuerys;
		
	}

	/**
	 * Set by getComplexSQL from the tree before rewriting.
	 */
	private String mainTableName;

	public Select getSelect() {
		return select;
	}
	
	
	public String getSelectMainTable() {
		return mainTableName;
	}
	public void setSelectMainTable(String mainTable) {
		this.mainTableName = mainTable;
	}
	@Deprecated
	private ArrayList<Table> allInTables = new ArrayList<Table>();

	/**
	 * Passed to getAllTable and replaced by reProcessAllTables.
	 */
	private InTableGroups inTableGroups = new InTableGroups();
	private List<Table> cachedTables;
	public InTableGroups getInTableGroups() {
		// Makes sure the table scan that receives this field has run before it is returned.
		getAllTables();
		return inTableGroups;
	}

	public void setInTableGroups(InTableGroups inTableGroups) {
		// Replacing the groups does not reset cachedTables, so the table list stays as computed.
		this.inTableGroups = inTableGroups;
	}

	@Deprecated
	public ArrayList<Table> getAllInTable() {
		return this.allInTables;
	}

	private List<OrderBy> orderByList;
	
	public List<OrderBy> getOrderByElements() {
		// Runs the lazy pass first, so aliases added by it are visible to the lookup below.
		processFunctionGroupByOrderBy();
	
		if (orderByList == null) {
			SelectBody body =  this.select.getSelectBody();
			ArrayList<OrderBy> ret = new ArrayList<OrderBy>();
			// Only column entries of the top-level ORDER BY become entries; computed keys are left
			// out. A Union or no-group query gives an empty list rather than null. The result is
			// built once and cached.
			if (body instanceof PlainSelect && !isNoGroup()) { // All Union
				PlainSelect pSelect = (PlainSelect) body;
				List<?> list = pSelect.getOrderByElements();
				int count = list != null ? list.size() : 0;
				ret.ensureCapacity(count);
				
				for (int i = 0, cnt = count; i < cnt; i++) {
					Expression exp = ((OrderByElement) list.get(i)).getExpression();
					boolean isAsc = ((OrderByElement) list.get(i)).isAsc();
					if (exp instanceof Column) {
						Column column = (Column) exp;
						String alias = ParseHelper.getParsedSqlUtil().findSelectItemAliasByColumnName(pSelect, column);
						ret.add(new OrderBy(alias, -1, isAsc));
					}
				}
			}
			this.orderByList = ret;
		}
		return orderByList;
	}

	private Boolean distinctFlag;
	public boolean isDistinct(){
		if (distinctFlag == null) {
			boolean flag = false;
			SelectBody body = select.getSelectBody();
			// Descends through pure `select * from (subquery)` layers and reports true if any
			// layer has DISTINCT. The walk stops at the first layer with explicit items.
			while (body instanceof PlainSelect) {
				PlainSelect plain = (PlainSelect) body;
				if (plain.getDistinct() != null) {
					flag = true;
					break;
				}
				body = null;
				List<?> list = plain.getSelectItems();
				if (list.size() == 1 && list.get(0) instanceof AllColumns
						&& plain.getFromItem() instanceof SubSelect) {
					body = ((SubSelect) plain.getFromItem()).getSelectBody();
				} 
			}
			distinctFlag = flag;
		}
		return distinctFlag;
		
	}

	private Boolean sameSingleGroupFlag = null;

	public boolean isSameSingleGroup() {
		if (sameSingleGroupFlag != null) {
			return sameSingleGroupFlag;
		}
		// Computed once under the lock; later calls return the cached flag.
		synchronized (this) {
			if (sameSingleGroupFlag == null) {
				sameSingleGroupFlag = ParseHelper.getParsedSqlUtil().isSameSingleGroup(this.getAllTableNames());
			}
		}
		return sameSingleGroupFlag;
	}

	// 补字段相关
	private int addColumnCount = 0;
	/**
	 * Set by the lazy pass to the result-column count, then advanced by addColumnIndex for each
	 * column added later.
	 */
	private int columnIndexCursor = 0;

	public int getAddColumnCount() {
		if (!functionsProcessed) {
			processFunctionGroupByOrderBy();
		}
		return addColumnCount;
	}

	/**
	 * Each check throws a RuntimeException naming the unsupported construct; getComplexSQL calls
	 * this before any rewrite.
	 */
	public void checkSupportMultiDBs() {
		SelectBody sBody = select.getSelectBody();
		checkSelectBodySupportMultiDBs(sBody);
		checkNoUnionInSubSelect(sBody);
		checkNoInSubSelectInOr(sBody);
		checkNoOuterJoin(sBody);
		checkAllColumnWithJoin(sBody);
		checkSelectItemNoName(sBody);
	}

	public void checkSelectItemNoName(SelectBody body) {
		if (body instanceof PlainSelect) {
			// Computed items need an alias so that the split queries can refer to them by name;
			// plain columns can use their column names.
			List<?> selectItems = getUnwrappedSelectItems((PlainSelect) body);
			for (int i = 0, cnt = selectItems.size(); i < cnt; i++) {
				Object item0 = selectItems.get(i);
				if (item0 instanceof SelectExpressionItem) {
					SelectExpressionItem selectItem = (SelectExpressionItem) item0;
					if (selectItem.getAlias() == null && !(selectItem.getExpression() instanceof Column)) {
						throw new RuntimeException("分库出错，不支持查询项 " + selectItem.toString() + " 没有别名。\n" + ((PlainSelect) body).toString());
					}
				}
			}
		} else if (body instanceof Union) {
			PlainSelect pSelect = (PlainSelect) ((Union) body).getPlainSelects().get(0);
			checkAllColumnWithJoin(pSelect); // 此处应该是checkSelectItemNoName(pSelect), 暂时不修改
		}

	}

	/**
	 * 
	 * 检查select *是从单表查的，如果有join的话，就抛出异常；
	 * 主要用来限制mysql中select mt1.m1,mt2.m2,md.m1column from mt1 inner mt2 在后续的处理流程中,生成的不规范的sql
	 */
	public void checkAllColumnWithJoin(SelectBody body) {
		List<?> resultColumns;

		if (body instanceof PlainSelect) {
			// Each star in the unwrapped items leads to a check of the subselect it reads from,
			// and then of the joins at this level.
			resultColumns = getUnwrappedSelectItems((PlainSelect) body);
			for (int i = 0, cnt = resultColumns.size(); i < cnt; i++) {
				if (resultColumns.get(i) instanceof AllColumns) {
					FromItem from = ((PlainSelect) body).getFromItem();
					if (from instanceof SubSelect) {
						checkAllColumnWithJoin(((SubSelect) from).getSelectBody());
					}

					if (((PlainSelect) body).getJoins() != null && ((PlainSelect) body).getJoins().size() > 0) {
						throw new RuntimeException("分库出错，不支持select * from后面直接带join。\n" + ((PlainSelect) body).toString());
					}
				}
			}
		} else if (body instanceof Union) {
			// For a union, only the first branch is checked.
			PlainSelect pSelect = (PlainSelect) ((Union) body).getPlainSelects().get(0);
			checkAllColumnWithJoin(pSelect);
		}

	}

	private void checkNoUnionInSubSelect(SelectBody body) {
		// 有些时候，需要union的子查询，会转成select * from(...)的形式，这种情况要处理，否则会误判
		if (body instanceof PlainSelect && ((PlainSelect) body).getSelectItems().size() == 1
				&& ((PlainSelect) body).getSelectItems().get(0) instanceof AllColumns
				&& ((PlainSelect) body).getJoins() == null
				&& ((PlainSelect) body).getFromItem() instanceof SubSelect) {
			body = ((SubSelect) ((PlainSelect) body).getFromItem()).getSelectBody();
		}


		final RefObject currentSubSelect = new RefObject(null);
		body.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(SubSelect subSelect) {
				// Tracks whether the visitor is inside a subselect; it is set back to null on
				// leaving one.
				currentSubSelect.setValue(subSelect);
				super.visit(subSelect);
				currentSubSelect.setValue(null);
			}

			@Override
			public void visit(Union union) {
				if (currentSubSelect.getValue() != null) {
					throw new RuntimeException("SQL不支持分库，子查询中不支持Union，子查询" + "" + ((SubSelect) currentSubSelect.getValue()).toString() + " 存在Union，请修改。\n" + sql);
				}
			}
		});
	}

	public void checkSelectBodySupportMultiDBs(SelectBody body) {
		if (body instanceof PlainSelect) {
			checkPlainSelectSupportMultiDBs((PlainSelect) body);
		} else {
			// A non-plain body must be a Union; debug mode rejects anything else, otherwise the
			// cast below is relied on.
			if (Performance.RUN_IN_DEBUG && !(body instanceof Union)) {
				throw new RuntimeException("SelectBody类型不对");
			}
			for (PlainSelect pSelect : (List<PlainSelect>) ((Union) body).getPlainSelects()) {
				checkPlainSelectSupportMultiDBs(pSelect);
			}
		}
	}

	public void checkPlainSelectSupportMultiDBs(PlainSelect plainSelect) {
		List<?> selectItems = plainSelect.getSelectItems();
		checkSelectItemsSupportMultiDBs(selectItems);

		FromItem fromItem = plainSelect.getFromItem();
		// The main from item and each join target are searched for subselects, which are checked
		// in turn.
		checkFromItemSupportMultiDBs(fromItem);

		if (plainSelect.getJoins() != null) {
			for (Join join : plainSelect.getJoins()) {
				checkFromItemSupportMultiDBs(join.getRightItem());
			}
		}
	}

	public void checkFromItemSupportMultiDBs(FromItem fromItem) {
		if (fromItem instanceof SubSelect) {
			checkSelectBodySupportMultiDBs(((SubSelect) fromItem).getSelectBody());
		} else if (fromItem instanceof SubJoin) {
			checkFromItemSupportMultiDBs(((SubJoin) fromItem).getLeft());
			checkFromItemSupportMultiDBs(((SubJoin) fromItem).getJoin().getRightItem());
		}
	}

	public void checkSelectItemsSupportMultiDBs(List<?> list) {
		for (Object selectItem : list) {
			if (selectItem instanceof SelectExpressionItem) {
				checkSelectItemExpSupportMultiDBs(((SelectExpressionItem) selectItem).getExpression(),
						(SelectExpressionItem) selectItem);
			}
		}
	}

	/**
	 * A ? anywhere inside a select item, including inside arithmetic, CASE or parentheses, is
	 * rejected. Subselects in select items are checked in turn. A missing CASE switch or ELSE
	 * (null) falls through every branch.
	 */
	public void checkSelectItemExpSupportMultiDBs(Expression exp, SelectExpressionItem selectItem) {
		if (exp instanceof BinaryExpression) {
			checkSelectItemExpSupportMultiDBs(((BinaryExpression) exp).getLeftExpression(), selectItem);
			checkSelectItemExpSupportMultiDBs(((BinaryExpression) exp).getRightExpression(), selectItem);
		} else if (exp instanceof CaseExpression) {
			for (Expression whenClauseExpression : (List<Expression>) ((CaseExpression) exp).getWhenClauses()) {
				checkSelectItemExpSupportMultiDBs(whenClauseExpression, selectItem);
			}
			checkSelectItemExpSupportMultiDBs(((CaseExpression) exp).getSwitchExpression(), selectItem);
			checkSelectItemExpSupportMultiDBs(((CaseExpression) exp).getElseExpression(), selectItem);
		} else if (exp instanceof Parenthesis) {
			checkSelectItemExpSupportMultiDBs(((Parenthesis) exp).getExpression(), selectItem);
		} else if (exp instanceof SubSelect) {
			checkSelectBodySupportMultiDBs(((SubSelect) exp).getSelectBody());
		} else if (exp instanceof JdbcParameter) {
			throw new RuntimeException("SQL不支持分库，查询项" + selectItem.toString() + "包含JDBC参数，请修改。\n" + sql);
		}
	}

	private void checkNoInSubSelectInOr(SelectBody body) {
		final RefObject inOr = new RefObject(false);
		final RefObject inSubSelect = new RefObject(false);
		body.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(OrExpression orExpression) {
				boolean iorX = (Boolean) inOr.getValue();
				inOr.setValue(true);
				inSubSelect.setValue(false);
				super.visit(orExpression);
				if ((Boolean) inSubSelect.getValue()) {
					throw new RuntimeException("SQL不支持分库，Or条件" + orExpression.toString() + "包含In子句，请修改。\n" + sql);
				}
				inOr.setValue(iorX);
			}

			@Override
			public void visit(InExpression inExpression) {
				if (inExpression.getItemsList() instanceof SubSelect) {
					inSubSelect.setValue(inOr.getValue());
				}
				super.visit(inExpression);
			}
		});
	}

	private void checkNoOuterJoin(SelectBody body) {
		body.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(PlainSelect plain) {
				List<Join> joins = plain.getJoins();
				if (joins != null) {
					for (Join join : joins) {
						if (join.isRight() || join.isOuter()) {
							throw new RuntimeException("分库出错，不支持RIGHT JOIN或OUTER JOIN，" + join.toString() + "\n" + sql);
						}
					}
				}
				super.visit(plain);
			}
		});
	}

	/**
	 * columnIndexCursor在提交之后不用修改不变
	 * 
	 * @param sum
	 * @param fieldName
	 */
	public void addColumnIndex(boolean sum, String fieldName) {
		if (this.functionsProcessed) { // 先查询完查询项功能，方可接着进行填充项，否则下面的逻辑存在问题
			if (sum) {
				if (functionNames == null) {
					functionNames = new ArrayList<String>(columnIndexCursor + 1);
				}
				while (functionNames.size() <= columnIndexCursor) {
					functionNames.add(null);
				}
				functionNames.set(columnIndexCursor, STR_FUN_SUM);
			}
			this.columnIndexCursor++;
		}
		if (sum) {
			// Registers a field entry under the given alias so the added summed column has
			// metadata.
			if (fieldByName == null) {
				fieldByName = new HashMapIgnoreCase<Field>();
			}
			Field field = new Field(null, null);
			field.alias = fieldName;
			field.dataType = 1005;
			fieldByName.put(fieldName, field);
		}

	}

	public boolean addSelectItem(PlainSelect pSelect, SelectItem item) {
		// A null target means the top-level plain select.
		if (pSelect == null) {
			pSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(this.select.getSelectBody());
		}
		boolean added = ParseHelper.getParsedSqlUtil().addSelectItem(pSelect, item);
		if (added) { // 因为getFields的时候可能会通过这个方法
			// Only items added before fields is built are counted in addColumnCount.
			if (this.fields == null) { // 最新一次对fields.clear()的时候其实是要统计到addColumnCount里面的
				addColumnCount++;
			}
		}
		return added;
	}

	Boolean noGroupCache = null;
	
	@Override
	public boolean isNoGroup() {
		// Computed once by isNoGroup in ParseHelper and cached.
		if (noGroupCache == null) {
			noGroupCache = ParseHelper.getParsedSqlUtil().isNoGroup(this);
		} 
		return this.noGroupCache;
	}
	
	Boolean dataMayRepeatCache = null;

	public boolean isDataMayRepeat() {
		if (this.dataMayRepeatCache != null) {
			return this.dataMayRepeatCache;
		}
		
		// True only for a non-distinct query where some table is classed as a head or other-detail
		// table in a group keyed by a detail table, while none is that detail table itself. Tables
		// listed in inTableGroups and tables without group properties are skipped. The result is
		// cached.
		boolean flag = false;
		
		boolean isHead = false;
		boolean isBody = false;
		if (!this.isDistinct()) {
			List<Table> allTables = this.getAllTables();
			InTableGroups inTableGroups = this.getInTableGroups();
			for (int i = 0, length = allTables.size(); i < length; i++) {
				if (inTableGroups != null && inTableGroups.containsObject(allTables.get(i))) {
					continue;
				}
				TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(allTables.get(i).getName());
				if (tableGroupProp == null) {
					continue;
				}
				if (tableGroupProp.getFixedType() == TableGroupType.DetailTableInGroupByDetailTable) {
					isBody = true;
				} else {
					if (tableGroupProp.getFixedType() == TableGroupType.HeadTableInGroupByDetailTable ||
							(tableGroupProp.getVariableTypes() != null &&
							tableGroupProp.getVariableTypes().containsValue(TableGroupType.HeadTableInGroupByDetailTable)) ||
							tableGroupProp.getFixedType() == TableGroupType.OtherDetailTableInGroupByDetailTable ||
							(tableGroupProp.getVariableTypes() != null && tableGroupProp.getVariableTypes().containsValue(
									TableGroupType.OtherDetailTableInGroupByDetailTable))) {
						isHead = true;
					}
				}
			}
		}
		if (isHead && !isBody) {
			flag = true;
		}
		
		this.dataMayRepeatCache = flag;
		return this.dataMayRepeatCache;
	}
	
	/**
	 * Clears the flag so the analysis runs again against the current tree, even if it already ran.
	 */
	public void reProcessFunctionGroupByOrderBy() {
		this.functionsProcessed = false;
		processFunctionGroupByOrderBy();
	}
	
}
