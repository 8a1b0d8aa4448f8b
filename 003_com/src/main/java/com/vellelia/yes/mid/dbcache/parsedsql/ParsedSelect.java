/*
 * Wraps a parsed SELECT and decides once whether its rows can be served from a table cache. It
 * requires one table, bare select columns, no LIMIT, column-only ORDER BY and no FROM subquery.
 * Its WHERE must be AND-ed filters that pin OID, or pin SOID with OID selected, and table metadata
 * and the ignore setting must allow it. While checking, it records the select column names and the
 * OID, SOID and second-field JDBC parameter positions for callers. Column positions for select
 * fields and ORDER BY are resolved lazily against a supplied DataTable and cached.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.dbcache.config.IgnoreSqlCacheSetting;
import com.vellelia.yes.mid.dbcache.config.TablePrimarySetting;
import com.vellelia.yes.mid.dbcache.datatable.CacheDataTable;
import com.vellelia.yes.mid.dbcache.datatable.ReadOnlyDataTable;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class ParsedSelect extends ParsedSql {

	/**
	 * The parsed statement; every check below reads its select body.
	 */
	final Select select;
	/**
	 * Built on the first getOrderByElements call and reused afterwards.
	 */
	private List<OrderBy> orderByObjects;

	public ParsedSelect(String sql, Select select) {
		super(sql);
		this.select = select;
	}

	public Statement getStatement() {
		return this.select;
	}

	private DataTableMetaData dataTableMetaData = null;

	public DataTableMetaData getDataTableMetaData() throws Throwable {
		return this.dataTableMetaData;
	}

	/**
	 * Metadata may be set only once; a second call throws even when it passes the same value.
	 */
	public void setDataTableMetaData(DataTableMetaData metaData) {
		if (this.dataTableMetaData != null) {
			throw new RuntimeException("ERROR");
		}
		this.dataTableMetaData = metaData;
	}

	private Boolean isSupportCache;

	/**
	 * Computed once under the instance lock with a re-check, then served from the cached Boolean.
	 * Each later test runs only if the earlier ones passed.
	 */
	public boolean isSupportCache() throws Throwable {
		if (this.isSupportCache == null) {
			synchronized (this) {
				if (this.isSupportCache == null) {
					boolean notOnlyOneTable = getTableNames().size() != 1;

					// Evaluated even when there are several tables, because it fills selectFields,
					// which isWhereClauseSupport and getSelectFields read.
					boolean isSupportSqlField = !isSelectItemsSupport();

					if (notOnlyOneTable || isSupportSqlField) {
						this.isSupportCache = false;
					} else if (!isWhereClauseSupport()) {
						this.isSupportCache = false;
					} else if (!isLimitSupport()) {
						this.isSupportCache = false;
					} else if (!isOrderBySupport()) {
						this.isSupportCache = false;
					} else if (isSubSelectSupport()) {
						this.isSupportCache = false;
					} else {
						// The last gates are that full table metadata exists for the cache table
						// and that IgnoreSqlCacheSetting accepts the table list.
						this.isSupportCache = MetaTableCache.getFullMetaTable(getCacheTableName()) != null;
						if(this.isSupportCache){
							boolean b = IgnoreSqlCacheSetting.isSupportCacheTables(getTableNames());
							this.isSupportCache = b ;
						}
						
					}
				}
			}
		}
		return this.isSupportCache;
	}

	/**
	 * Column names of the select items in order, or null when any item is not an accepted bare
	 * column.
	 */
	private String[] selectFields;

	@SuppressWarnings("rawtypes")
	private boolean isSelectItemsSupport() {
		boolean result = true;
		if (!(this.select.getSelectBody() instanceof PlainSelect)) {
			return false;
		}
		PlainSelect plainSelect = (PlainSelect) this.select.getSelectBody();
		List selectItems = plainSelect.getSelectItems();
		int size = selectItems.size();
		String[] selectFields = new String[size];
		Object item;
		for (int i = 0; i < size; i++) {
			item = selectItems.get(i);
			if (!(item instanceof net.dallatro.jsqlparser.statement.select.SelectExpressionItem)) {
				selectFields = null;
				result = false;
				break;
			}
			net.dallatro.jsqlparser.statement.select.SelectExpressionItem selectExpressionItem = (net.dallatro.jsqlparser.statement.select.SelectExpressionItem) item;
			Expression expression = selectExpressionItem.getExpression();
			if (!(expression instanceof Column)) {
				selectFields = null;
				result = false;
				break;
			}
			String columnKey = ((Column) expression).getColumnName();
			String alias = selectExpressionItem.getAlias();
			// An alias is allowed only when it equals the column name ignoring case, so each field
			// name stays the column key.
			if (alias != null && !alias.equalsIgnoreCase(columnKey)) {
				selectFields = null;
				result = false;
				break;
			}
			selectFields[i] = columnKey;
		}
		this.selectFields = selectFields;
		return result;
	}

	/**
	 * Position of the JDBC parameter bound to the second unique-index field, or -1 when none was
	 * found.
	 */
	private int secondFieldIndex = -1;

	/**
	 * The whole WHERE must parse as supported. An OID parameter then suffices alone, while a SOID
	 * parameter also needs OID among the selected fields.
	 */
	private boolean isWhereClauseSupport() {
		String tableName = getTableNames().get(0);
		String oidField = TablePrimarySetting.getOIDField(tableName);
		String soidField = TablePrimarySetting.getSOIDField(tableName);
		// secondField stays null without a group SOID unique index, and then no column name
		// matches it.
		String secondField = TablePrimarySetting.hasGroupSOIDUniqueIndex(tableName)
				? TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName)
				: null;
		Expression where = getWhereClause();
		boolean pass = parseWhere(where, oidField, soidField, secondField);
		if (!pass) {
			return false;
		}
		if (hasOIDWhere()) {
			return true;
		}
		// soidIndex is set through setSOIDIndex during parseWhere. selectFields is non-null here
		// because the select-item check already passed.
		if (this.soidIndex >= 0) {
			boolean itemHasOID = false;
			for (String selectField : this.selectFields) {
				if (oidField.equalsIgnoreCase(selectField)) {
					itemHasOID = true;
					break;
				}
			}
			return itemHasOID;
		}
		return false;
	}

	private boolean isSubSelectSupport() {
		// The cast holds because isSupportCache only gets here after isSelectItemsSupport
		// confirmed a PlainSelect.
		PlainSelect chkSelect = (PlainSelect) this.select.getSelectBody();
		FromItem fromItem = chkSelect.getFromItem();
		if (fromItem != null) {
			return fromItem instanceof SubSelect;
		}
		return false;
	}

	@SuppressWarnings("rawtypes")
	private boolean parseWhere(Expression expression, String oidField, String soidField, String secondField) {
		if (expression instanceof Parenthesis) {
			return parseWhere(((Parenthesis) expression).getExpression(), oidField, soidField, secondField);
		}
		if ((expression instanceof AndExpression)) {
			// Both sides are always evaluated, with no short-circuit, so parameter positions are
			// recorded on each.
			boolean result1 = parseWhere(((AndExpression) expression).getLeftExpression(), oidField, soidField,
					secondField);

			boolean result2 = parseWhere(((AndExpression) expression).getRightExpression(), oidField, soidField,
					secondField);

			// A conjunction means the filter is no longer OID or SOID alone.
			this.isOnlyOidOrSoid = false;

			if (!result1 || !result2) {
				return false;
			}
			return true;
		} else if ((expression instanceof EqualsTo)) {
			EqualsTo binaryExpression = (EqualsTo) expression;

			// Two constants, such as 1 = 1, impose no column filter and are accepted.
			if ((ParsedSqlUtil.isConstant(binaryExpression.getLeftExpression()))
					&& (ParsedSqlUtil.isConstant(binaryExpression.getRightExpression()))) {
				return true;
			}
			if ((!binaryExpression.isNot())) {
				if ((binaryExpression.getLeftExpression() instanceof Column)) {
					String columnName = ((Column) binaryExpression.getLeftExpression()).getColumnName();
					Object value = binaryExpression.getRightExpression();
					if ((oidField.equalsIgnoreCase(columnName)) && ((value instanceof JdbcParameter))) {
						JdbcParameter jdbcParameter = (JdbcParameter) value;
						int oidIndex = jdbcParameter.getIndexInSql();
						// The zero-based position is looked up in getJdbcParameters once and
						// stored on the parameter, so later parses reuse it.
						if (oidIndex == -1) {
							oidIndex = getJdbcParameters().indexOf(jdbcParameter);
							jdbcParameter.setIndexInSql(oidIndex);
						}
						// The result of setOIDIndex decides whether this filter is accepted.
						return setOIDIndex(oidIndex);
					}
					if ((columnName.equalsIgnoreCase(soidField)) && ((value instanceof JdbcParameter))) {
						JdbcParameter jdbcParameter = (JdbcParameter) value;
						int soidIndex = jdbcParameter.getIndexInSql();
						if (soidIndex == -1) {
							soidIndex = getJdbcParameters().indexOf(jdbcParameter);
							jdbcParameter.setIndexInSql(soidIndex);
						}
						return setSOIDIndex(soidIndex);
					}
					if ((columnName.equalsIgnoreCase(secondField)) && ((value instanceof JdbcParameter))) {
						JdbcParameter jdbcParameter = (JdbcParameter) value;
						int secondFieldIndex = jdbcParameter.getIndexInSql();
						if (secondFieldIndex == -1) {
							secondFieldIndex = getJdbcParameters().indexOf(jdbcParameter);
							jdbcParameter.setIndexInSql(secondFieldIndex);
						}
						// Unlike OID and SOID, a second-field match is only recorded and then
						// falls through to accept.
						setSecondFieldIndex(secondFieldIndex);
					}
					// Any other column compared to anything is accepted as a plain filter, with no
					// index recorded.
					return true;
				}
			}
		} else if ((expression instanceof InExpression)) {
			InExpression inexp = (InExpression) expression;
			// Only a column on the left side of IN is supported.
			if (!(inexp.getLeftExpression() instanceof Column)) {
				return false;
			}
			String columnName = ((Column) inexp.getLeftExpression()).getColumnName();

			// OID IN (?, ?) with only parameters records every position; if they are the second
			// and third parameters, indexes become [1, 2]. NOT IN, another column, or a non-list
			// right side falls through to false.
			if (!inexp.isNot() && (oidField.equalsIgnoreCase(columnName)) && ((inexp.getItemsList() instanceof ExpressionList))) {
				List expressionList = ((ExpressionList) inexp.getItemsList()).getExpressions();
				int count = expressionList.size();
				int[] indexes = new int[count];
				for (int i = 0; i < count; i++) {
					Object tmp = expressionList.get(i);
					// A literal in the list rejects the whole filter.
					if (!(tmp instanceof JdbcParameter)) {
						return false;
					}
					int index = ((JdbcParameter) tmp).getIndexInSql();
					if (index == -1) {
						index = getJdbcParameters().indexOf(tmp);
						((JdbcParameter) tmp).setIndexInSql(index);
					}
					indexes[i] = index;
				}
				return setOIDIndex(indexes);
			}
		} else if ((expression instanceof GreaterThan)) {
			GreaterThan greaterThan = (GreaterThan) expression;
			if ((greaterThan.getLeftExpression() instanceof Column)) {
				String columnName = ((Column) greaterThan.getLeftExpression()).getColumnName();
				// OID > x is accepted but records no index, while greater-than on other columns is
				// rejected.
				if ((oidField.equalsIgnoreCase(columnName))) {
					return true;
				}
			}
		} else if ((expression instanceof Between)) {
		} else if ((expression instanceof OrExpression)) {
			this.isOnlyOidOrSoid = false;
		}
		return false;
	}

	/**
	 * Only a PlainSelect without LIMIT qualifies.
	 */
	private boolean isLimitSupport() {
		SelectBody selectBody = this.select.getSelectBody();
		if ((selectBody instanceof PlainSelect)) {
			PlainSelect plainSelect = (PlainSelect) selectBody;
			Limit limit = plainSelect.getLimit();
			if (limit == null) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("rawtypes")
	private boolean isOrderBySupport() {
		boolean isSupport = false;
		SelectBody selectBody = this.select.getSelectBody();
		if ((selectBody instanceof PlainSelect)) {
			PlainSelect plainSelect = (PlainSelect) selectBody;
			List orderByElements = plainSelect.getOrderByElements();
			if (orderByElements == null) {
				return true;
			}
			for (Object object : orderByElements) {
				OrderByElement orderByElement = (OrderByElement) object;
				Expression expression = orderByElement.getExpression();
				if ((expression instanceof Column)) {
					isSupport = true;
				} else {
					isSupport = false;
					break;
				}
			}
		}
		return isSupport;
	}

	@SuppressWarnings("rawtypes")
	public List<OrderBy> getOrderByElements(com.vellelia.yigo.struct.datatable.DataTable dataTable) {
		if (this.orderByObjects == null) {
			SelectBody selectBody = this.select.getSelectBody();
			if ((selectBody instanceof PlainSelect)) {
				PlainSelect plainSelect = (PlainSelect) selectBody;
				List orderByElements = plainSelect.getOrderByElements();
				int size = orderByElements == null ? 0 : orderByElements.size();
				List<OrderBy> orderByObjectsTmp = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					Expression expression = ((OrderByElement) orderByElements.get(i)).getExpression();
					boolean isAsc = ((OrderByElement) orderByElements.get(i)).isAsc();
					if ((expression instanceof Column)) {
						Column column = (Column) expression;
						String columnName = column.getColumnName();
						int columnIndex = dataTable.getMetaData().findColumnIndexByKey(columnName);
						orderByObjectsTmp.add(new OrderBy(columnName, Integer.valueOf(columnIndex), isAsc));
					}
				}
				this.orderByObjects = orderByObjectsTmp;
			}
		}
		return this.orderByObjects;
	}

	@SuppressWarnings("rawtypes")
	public boolean subSelectHasAlia() {
		SelectBody selectBody = this.select.getSelectBody();
		if (!(selectBody instanceof PlainSelect)) {
			return false;
		}
		boolean result = true;
		FromItem fromItem = ((PlainSelect) selectBody).getFromItem();
		if ((fromItem instanceof SubSelect)) {
			SubSelect subSelect = (SubSelect) fromItem;
			List selectItems = ((PlainSelect) subSelect.getSelectBody()).getSelectItems();
			int size = selectItems.size();
			for (int i = 0; i < size; i++) {
				Object item = selectItems.get(i);
				if ((item instanceof SelectExpressionItem)) {

					SelectExpressionItem selectExpressionItem = (SelectExpressionItem) item;
					String alias = selectExpressionItem.getAlias();
					Expression expression = selectExpressionItem.getExpression();

					if (!(expression instanceof Column)) {
						result = false;
						break;
					}
					String columnKey = ((Column) expression).getColumnName();
					if (alias != null && !alias.equalsIgnoreCase(columnKey)) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	protected List<String> findTableNames() {
		// The deparser walks the select body and must fill tmp, which is returned. buffer is
		// passed along and not read here.
		List<String> tmp = new ArrayList<>();
		StringBuffer buffer = new StringBuffer(512);

		DeParser selectDeParser1 = getSelectDeParser(tmp, buffer);

		this.select.getSelectBody().accept(selectDeParser1.getSelectDeParser());
		return tmp;
	}

	public boolean hasSecondFieldWhere() {
		// True once parseWhere has recorded a second-field parameter.
		if (getSecondFieldIndex() >= 0) {
			return true;
		}
		return false;
	}

	public int getSecondFieldIndex() {
		return this.secondFieldIndex;
	}

	public void setSecondFieldIndex(int i) {
		this.secondFieldIndex = i;
	}

	private Boolean isGlobalQuery = null;

	/**
	 * True only when every table is global, so an empty table list also gives true. The result is
	 * cached after the first call.
	 */
	public boolean isGlobalQuery() throws Throwable {
		if (isGlobalQuery == null) {
			List<String> tableNames = this.getTableNames();
			boolean tmp = true;
			for (String tableName : tableNames) {
				if (!GlobalSetting.isGlobalTable(tableName)) {
					tmp = false;
					break;
				}
			}
			isGlobalQuery = tmp;
		}
		return this.isGlobalQuery;
	}

	private int[] columnIndexes;

	/**
	 * Maps each select field to its column position in the table metadata, in select order. It is
	 * rebuilt when not yet built or when isNeedResetColumnIndex asks for it.
	 */
	public int[] getColumnIndexes(DataTable cache) throws Throwable {
		if (this.columnIndexes == null || isNeedResetColumnIndex(cache)) {
			String[] selectFields = this.getSelectFields();
			int count = selectFields.length;
			int[] result = new int[count];
			DataTableMetaData metaData = cache.getMetaData();
			for (int i = 0; i < count; i++) {
				result[i] = metaData.findColumnIndexByKey(selectFields[i]);
			}
			this.columnIndexes = result;
		}
		return this.columnIndexes;
	}

	/**
	 * Only a global query with existing indexes resets, and only for a table that is neither a
	 * CacheDataTable nor a ReadOnlyDataTable. Example: built from a CacheDataTable, then called
	 * with a plain DataTable, the positions are resolved again.
	 */
	private boolean isNeedResetColumnIndex(DataTable table) throws Throwable {
		if (columnIndexes != null && this.isGlobalQuery()) {
			// 是否为缓存
			if (table instanceof CacheDataTable) {
				return false;
			}
			if (table instanceof ReadOnlyDataTable) {
				return false;
			}
			return true;
		}
		return false;
	}

	public String[] getSelectFields() throws Throwable {
		// Forces the cache check, which fills selectFields; the result stays null when the select
		// items were rejected.
		if (this.selectFields == null) {
			this.isSupportCache();
		}
		return this.selectFields;
	}
}
