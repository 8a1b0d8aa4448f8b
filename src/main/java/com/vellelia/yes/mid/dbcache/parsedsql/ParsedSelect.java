/*
 * Wraps a parsed SELECT statement and decides, once per instance, whether its results can be
 * served from the table cache. The query qualifies with a single table, a plain list of bare
 * columns, a WHERE clause keyed on an OID or SOID parameter, no LIMIT, ORDER BY on columns only
 * and no subquery in FROM. While deciding, it records which JDBC parameter positions hold the OID,
 * SOID and group second-field values, and the selected column names, in fields shared with
 * ParsedSql. Later callers use those positions and names to map select fields and ORDER BY columns
 * to column positions of a DataTable, and check whether every table involved is global.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.dbcache.config.IgnoreSqlCacheSetting;
import com.vellelia.yes.mid.dbcache.config.TablePrimarySetting;
import com.vellelia.yes.mid.dbcache.datatable.CacheDataTable;
import com.vellelia.yes.mid.dbcache.datatable.ReadOnlyDataTable;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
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
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class ParsedSelect extends ParsedSql {

	final Select select;
	/**
	 * Built by the first getOrderByElements call and then reused for every later DataTable.
	 */
	private List<OrderBy> orderBys;

	public ParsedSelect(String sql, Select selectClause) {
		super(sql);
		this.select = selectClause;
	}

	@Override
	public Statement getStatement() {
		return this.select;
	}

	/**
	 * Null until setDataTableMetaData assigns it; only one assignment is accepted.
	 */
	private DataTableMetaData metaData = null;

	public DataTableMetaData getDataTableMetaData() throws Throwable {
		return this.metaData;
	}

	public void setDataTableMetaData(DataTableMetaData metaData) {
		if (this.metaData != null) {
			// A second assignment is refused even with the same value, so readers never see the
			// metadata change once set.
			throw new RuntimeException("ERROR");
		}
		this.metaData = metaData;
	}

	/**
	 * Null until the first isSupportCache call; afterwards it holds the cached decision.
	 */
	private Boolean supportCache;
	/**
	 * Bare column names from the select list, filled as a side effect of isPlainColumnSelect; null
	 * when the list is not made of plain columns.
	 */
	private String[] selectFields;

	@Override
	public boolean isSupportCache() throws Throwable {
		// Double-checked locking on this instance makes the checks run once; their side effects
		// record parameter indexes, and since setOIDIndex and setSOIDIndex refuse a second value,
		// a rerun would see the indexes already set and reject the clause.
		if (supportCache == null) {
			synchronized (this) {
				if (supportCache == null) {
					// Both flags are computed before the if, so isPlainColumnSelect always fills
					// selectFields, which isOidOrSoidQuery reads when a SOID key is used. Example:
					// two table names, or a select item such as COUNT(*), make the query
					// uncacheable.
					boolean multipleTable = getTableNames().size() != 1;
					boolean notPlainColumnSelect = !isPlainColumnSelect();
					// Order matters: later checks read table name 0 and cast the body to
					// PlainSelect, which only holds once this first test has passed.
					if (multipleTable || notPlainColumnSelect) {
						supportCache = false;
					} else if (!isOidOrSoidQuery()) {
						supportCache = false;
					} else if (!hasNoLimit()) {
						supportCache = false;
					} else if (!isOrderByColumnsOnly()) {
						supportCache = false;
					} else if (hasSubSelectFrom()) {
						supportCache = false;
					} else {
						// The single table must have full cached metadata, and every table name
						// must be allowed by the ignore setting.
						supportCache = (MetaTableCache.getFullMetaTable(getCacheTableName()) != null && IgnoreSqlCacheSetting.isSupportCacheTables(getTableNames()));
					}
				}
			}
		}
		return supportCache;
	}

	/**
	 * Returns true only when every select item is a bare column with no alias, or with an alias
	 * equal to its name ignoring case, and stores the names in selectFields; otherwise
	 * selectFields becomes null. Example: SELECT OID, Name AS Name gives ["OID","Name"], while
	 * SELECT OID, Name AS N gives false.
	 */
	private boolean isPlainColumnSelect() {
		boolean result = true;
		SelectBody selectBody = select.getSelectBody();
		if (!(selectBody instanceof PlainSelect)) {
			this.selectFields = null;
			return false;
		}
		List selects0 = ((PlainSelect) selectBody).getSelectItems();
		int count = selects0.size();
		String[] fields = new String[count];
		for (int i = 0; i < count; i++) {
			Object obj = selects0.get(i);
			if (obj instanceof SelectExpressionItem) {
				SelectExpressionItem sels = (SelectExpressionItem) obj;
				Expression exp = sels.getExpression();
				if (exp instanceof Column) {
					String field = ((Column) exp).getColumnName();
					String alias = sels.getAlias();
					if (alias == null || alias.equalsIgnoreCase(field)) {
						fields[i] = field;
					} else {
						fields = null;
						result = false;
						break;
					}
				} else {
					fields = null;
					result = false;
					break;
				}
			} else {
				fields = null;
				result = false;
				break;
			}
		}
		this.selectFields = fields;
		return result;
	}

	/**
	 * Parameter position of the group SOID second field in the WHERE clause; -1 until
	 * matchesKeyWhere records one.
	 */
	private int secondFieldIndex = -1;

	/**
	 * Accepts the query when matchesKeyWhere holds and either an OID parameter was found, or a
	 * SOID parameter was found and the OID column is among the selected fields. Example: WHERE
	 * SOID=? with SELECT OID, Name passes, while SELECT Name alone fails.
	 */
	private boolean isOidOrSoidQuery() {
		String tableName = getTableNames().get(0);
		String oidField = TablePrimarySetting.getOIDField(tableName);
		String soidField = TablePrimarySetting.getSOIDField(tableName);
		// Null when the table has no group SOID unique index, so no column can match the
		// second-field branch.
		String secondFieldForGrpSoid = TablePrimarySetting.hasGroupSOIDUniqueIndex(tableName) ? TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName) : null;
		boolean result = matchesKeyWhere(getWhereClause(), oidField, soidField, secondFieldForGrpSoid);
		if (!result) {
			return false;
		}

		if (hasOIDWhere()) { // 有OID，直接返回true
			return true;
		}

		if (this.soidIndex >= 0) {// 不是主键唯一标识，需要在select字段中查是否有OID字段
			boolean hasOid = false;
			// selectFields was filled by isPlainColumnSelect earlier in isSupportCache.
			for (String selectField : selectFields) {
				if (oidField.equalsIgnoreCase(selectField)) {
					hasOid = true;
					break;
				}
			}
			return hasOid;
		}

		return false;
	}

	/**
	 * Called only after isPlainColumnSelect has confirmed a PlainSelect body, so the cast holds.
	 */
	private boolean hasSubSelectFrom() {
		PlainSelect select0 = (PlainSelect) select.getSelectBody();
		FromItem fromItem = select0.getFromItem();
		if (fromItem != null) {
			boolean result = fromItem instanceof SubSelect;
			return result;
		} else {
			return false;
		}
	}

	/**
	 * Walks the WHERE tree and returns true when every leaf is an accepted key condition,
	 * recording parameter positions on the way. Example: OID=? AND Name=? records the OID index,
	 * clears isOnlyOidOrSoid and returns true, while OID=? OR SOID=? returns false. A null clause,
	 * a BETWEEN or any expression type not listed here returns false.
	 */
	private boolean matchesKeyWhere(Expression expression, String oidField, String soidField, String secondFieldForGrpSoid) {
		if (expression instanceof Parenthesis) {
			return matchesKeyWhere(((Parenthesis) expression).getExpression(), oidField, soidField, secondFieldForGrpSoid);
		} else if (expression instanceof AndExpression) {
			AndExpression andExp = (AndExpression) expression;
			// Both sides are evaluated before combining, so indexes on the right are recorded even
			// when the left side fails.
			boolean result1 = matchesKeyWhere(andExp.getLeftExpression(), oidField, soidField, secondFieldForGrpSoid);
			boolean result2 = matchesKeyWhere(andExp.getRightExpression(), oidField, soidField, secondFieldForGrpSoid);
			this.isOnlyOidOrSoid = false;
			return result1 && result2;
		} else if (expression instanceof EqualsTo) {
			EqualsTo exp = (EqualsTo) expression;
			// A condition whose two sides both pass ParseHelper's constant test is accepted
			// without recording anything.
			if (ParseHelper.getParsedSqlUtil().isConstant(exp.getLeftExpression()) && ParseHelper.getParsedSqlUtil().isConstant(exp.getRightExpression())) {
				return true;
			}
			if (exp.isNot() == false && exp.getLeftExpression() instanceof Column) {
				String left = ((Column) exp.getLeftExpression()).getColumnName();
				Expression rightExpression = exp.getRightExpression();
				if (oidField.equalsIgnoreCase(left) && rightExpression instanceof JdbcParameter) {
					JdbcParameter jdbcparam = (JdbcParameter) rightExpression;
					// A parameter's position is cached on the parameter itself; -1 means not yet
					// known, so its position in getJdbcParameters is looked up and stored.
					// setOIDIndex returns false if an OID index is already set, so OID=? AND OID=?
					// fails.
					int oidIdx = jdbcparam.getIndexInSql();
					if (oidIdx == -1) {
						oidIdx = getJdbcParameters().indexOf(jdbcparam);
						jdbcparam.setIndexInSql(oidIdx);
					}
					return setOIDIndex(oidIdx);
				} else if (left.equalsIgnoreCase(soidField) && rightExpression instanceof JdbcParameter) {
					JdbcParameter jdbcparam = (JdbcParameter) rightExpression;
					int soidIdx = jdbcparam.getIndexInSql();
					if (soidIdx == -1) {
						soidIdx = getJdbcParameters().indexOf(jdbcparam);
						jdbcparam.setIndexInSql(soidIdx);
					}
					return setSOIDIndex(soidIdx);
				} else if (left.equalsIgnoreCase(secondFieldForGrpSoid) && rightExpression instanceof JdbcParameter) {
					JdbcParameter jdbcparam = (JdbcParameter) rightExpression;
					int secondFieldIndex = jdbcparam.getIndexInSql();
					if (secondFieldIndex == -1) {
						secondFieldIndex = getJdbcParameters().indexOf(jdbcparam);
						jdbcparam.setIndexInSql(secondFieldIndex);
					}
					setSecondFieldIndex(secondFieldIndex);
				}
				// Any other non-negated equality with a column on the left is accepted, including
				// a second-field match or a key column compared with a literal; negated equalities
				// and non-column left sides fall through to false.
				return true;
			}
		} else if (expression instanceof InExpression) {
			InExpression exp = (InExpression) expression;
			// Only a column on the left side of IN is supported.
			if (!(exp.getLeftExpression() instanceof Column)) {
				return false;
			}
			String left = ((Column) exp.getLeftExpression()).getColumnName();
			// Only a non-negated IN on the OID column with an explicit value list qualifies, and
			// every item must be a parameter; positions are collected in list order. Example: OID
			// IN (?, ?) as the first two parameters gives [0, 1]. Other IN forms fall through to
			// false.
			if (!exp.isNot() && oidField.equalsIgnoreCase(left) && exp.getItemsList() instanceof ExpressionList) {
				ExpressionList expressionList = (ExpressionList) exp.getItemsList();
				List<Expression> exps = expressionList.getExpressions();
				int count = exps.size();
				int[] oidIdxArray = new int[count];
				for (int i = 0; i < count; i++) {
					Object obj = exps.get(i);
					if (obj instanceof JdbcParameter) {
						int oidIdx = ((JdbcParameter) obj).getIndexInSql();
						if (oidIdx == -1) {
							oidIdx = getJdbcParameters().indexOf(obj);
							((JdbcParameter) obj).setIndexInSql(oidIdx);
						}
						oidIdxArray[i] = oidIdx;
					} else {
						return false;
					}
				}
				return setOIDIndex(oidIdxArray);
			}
		} else if (expression instanceof GreaterThan) {
			GreaterThan exp = (GreaterThan) expression;
			if (exp.getLeftExpression() instanceof Column) {
				String left = ((Column) exp.getLeftExpression()).getColumnName();
				// An OID greater-than is accepted without recording an index, so on its own it
				// does not make the query cacheable, since isOidOrSoidQuery still needs an OID or
				// SOID parameter.
				if (oidField.equalsIgnoreCase(left)) {
					return true;
				}
			}
		} else if (expression instanceof Between) {
			// Between 不作处理
		} else if (expression instanceof OrExpression) {
			// OR clears isOnlyOidOrSoid and rejects the whole clause.
			this.isOnlyOidOrSoid = false;
		}
		return false;
	}

	/**
	 * Only a PlainSelect body can report its LIMIT here; any other body returns false.
	 */
	private boolean hasNoLimit() {
		SelectBody selectBody = select.getSelectBody();
		if (selectBody instanceof PlainSelect) {
			return ((PlainSelect) selectBody).getLimit() == null;
		}
		return false;
	}

	/**
	 * True when ORDER BY is absent or lists only columns; a non-column element, a non-PlainSelect
	 * body or an empty non-null list returns false.
	 */
	private boolean isOrderByColumnsOnly() {
		boolean hasOrderByElements = false;
		SelectBody selectBody = select.getSelectBody();
		if (selectBody instanceof PlainSelect) {
			List<OrderByElement> orderByElements = ((PlainSelect) selectBody).getOrderByElements();
			if (orderByElements == null) {
				return true;
			}
			for (OrderByElement orderByElement : orderByElements) {
				Expression expression = orderByElement.getExpression();
				if (expression instanceof Column) {
					hasOrderByElements = true;
				} else {
					return false;
				}
			}
		}
		return hasOrderByElements;
	}

	/**
	 * Builds the list once, resolving each column's position in the given table's metadata; later
	 * calls return that list whatever table is passed. Non-column elements are skipped, and a
	 * non-PlainSelect body leaves the result null.
	 */
	public List<OrderBy> getOrderByElements(DataTable dataTable) {
		if (orderBys == null) {
			SelectBody selectBody = select.getSelectBody();
			if (selectBody instanceof PlainSelect) {
				List<OrderByElement> orderByElements = ((PlainSelect) selectBody).getOrderByElements();
				int count = orderByElements == null ? 0 : orderByElements.size();
				List<OrderBy> array = new ArrayList<OrderBy>(count);
				for (int index = 0; index < count; index++) {
					Expression expression = orderByElements.get(index).getExpression();
					boolean asc = orderByElements.get(index).isAsc();
					if (expression instanceof Column) {
						String columnName = ((Column) expression).getColumnName();
						int columnIndex = dataTable.getMetaData().findColumnIndexByKey(columnName);
						array.add(new OrderBy(columnName, columnIndex, Boolean.valueOf(asc)));
					}
				}
				orderBys = array;
			}
		}
		return orderBys;
	}

	/**
	 * Returns false for a non-PlainSelect body and true when FROM is not a subquery. For a
	 * subquery, each expression item is checked, and a non-column expression or an alias differing
	 * from its column name gives false; items of other kinds are skipped.
	 */
	public boolean subSelectHasAlia() {
		SelectBody selectBody = select.getSelectBody();
		if (!(selectBody instanceof PlainSelect)) {
			return false;
		}
		PlainSelect selectBody0 = (PlainSelect) selectBody;
		FromItem fromItem = selectBody0.getFromItem();
		boolean result = true;
		if (fromItem instanceof SubSelect) {
			List selectItems = ((PlainSelect) ((SubSelect) fromItem).getSelectBody()).getSelectItems();
			int count = selectItems.size();
			for (int i = 0; i < count; i++) {
				Object obj = selectItems.get(i);
				if (obj instanceof SelectExpressionItem) {
					SelectExpressionItem sels = (SelectExpressionItem) obj;
					String alise = sels.getAlias();
					Expression expression = sels.getExpression();
					if (!(expression instanceof Column)) {
						return false;
					} else {
						String name = ((Column) expression).getColumnName();
						if (alise != null && !alise.equalsIgnoreCase(name)) {
							return false;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Runs the deparser over the body for its visitor, which adds each table name, plus any
	 * related migration tables, to the list in the order they are met.
	 */
	@Override
	protected List<String> findTableNames() {
		List<String> tableNames = new ArrayList<>();
		StringBuffer buffer = new StringBuffer(512);
		DeParser deParser = getSelectDeParser(tableNames, buffer);
		SelectBody selectBody = select.getSelectBody();
		selectBody.accept(deParser.getSelectDeParser());
		return tableNames;
	}

	public boolean hasSecondFieldWhere() {
		return getSecondFieldIndex() >= 0;
	}

	public int getSecondFieldIndex() {
		return secondFieldIndex;
	}

	public void setSecondFieldIndex(int secondFieldIndex) {
		this.secondFieldIndex = secondFieldIndex;
	}

	/**
	 * Cached result of isGlobalQuery; null until first computed.
	 */
	private Boolean globalQuery = null;

	/**
	 * True only when every collected table name, including migration tables added by
	 * findTableNames, is global; an empty list gives true.
	 */
	public boolean isGlobalQuery() throws Throwable {
		if (this.globalQuery == null) {
			List<String> tableNames = this.getTableNames();
			boolean allIsGlobal = true;
			for (String tableName : tableNames) {
				boolean isGlobal = GlobalSetting.isGlobalTable(tableName);
				if (!isGlobal) {
					allIsGlobal = false;
					break;
				}
			}
			this.globalQuery = allIsGlobal;
		}
		return this.globalQuery;
	}

	/**
	 * Cached positions of selectFields in a DataTable's metadata.
	 */
	private int[] columnIndexes;

	/**
	 * Positions are computed on the first call and reused. A global query against a table that is
	 * neither a CacheDataTable nor a ReadOnlyDataTable recomputes them on each call from that
	 * table's metadata.
	 */
	public int[] getColumnIndexes(DataTable dataTable) throws Throwable {
		if (this.columnIndexes == null || isGlobalNonCacheTable(dataTable)) {
			// Needs a non-null selectFields, which holds only for plain column selects.
			String[] selectFields = this.getSelectFields();
			int count = selectFields.length;
			int[] colinds = new int[count];
			DataTableMetaData metaData = dataTable.getMetaData();
			for (int i = 0; i < count; i++) {
				colinds[i] = metaData.findColumnIndexByKey(selectFields[i]);
			}
			this.columnIndexes = colinds;
		}
		return columnIndexes;
	}

	private boolean isGlobalNonCacheTable(DataTable dataTable) throws Throwable {
		if (this.columnIndexes == null) {
			return false;
		} else if (!isGlobalQuery()) {
			return false;
		} else if (dataTable instanceof CacheDataTable) {
			return false;
		} else if (dataTable instanceof ReadOnlyDataTable) {
			return false;
		}
		return true;
	}

	/**
	 * While selectFields is null this runs isSupportCache to fill it; for a select that is not a
	 * plain column list it stays null.
	 */
	public String[] getSelectFields() throws Throwable {
		if (this.selectFields == null) {
			this.isSupportCache();
		}
		return selectFields;
	}
}
