/*
 * Helps rewrite parsed SELECT statements for database and table sharding. It builds and combines
 * conditions and picks table and column aliases that do not clash. It finds FROM items, joins,
 * select items and constants by name or alias, splits or prunes AND chains of WHERE conditions,
 * and deep-copies expressions and select bodies. It also checks against group metadata whether a
 * statement's tables share one sharding group. Subclasses supply the abstract lookups such as
 * isUseTable and findObjectByColumn, which several concrete methods here call. Many methods change
 * the PlainSelect, Join or Column objects they receive, and the group checks read the singletons
 * TableGroupProps, DataObjects, SqlInfos and DBStruct.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.ISqlElement;
import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.Distinct;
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

import org.apache.commons.lang3.StringUtils;

/*
 * 本类仅能用于select语句中。
 */
public abstract class ParsedSqlUtil {
	
	/**
	 * Only subclasses can create an instance, and they must implement the abstract lookups that
	 * the concrete helpers below depend on.
	 */
	protected ParsedSqlUtil() {
	}
	// 默认Or会加小括号。
	public Expression newAndExpression(Expression e1, Expression e2) {
		// If either operand is null the other is returned unchanged, so two nulls give null; this
		// lets callers fold optional conditions without checking first.
		if (e1==null) {
			return e2;
		}
		if (e2==null) {
			return e1;
		}
		// AND binds tighter than OR when the tree is printed, so an OR operand is wrapped in
		// parentheses. For example, a=1 OR b=2 combined with c=3 becomes (a=1 OR b=2) AND c=3
		// instead of a=1 OR (b=2 AND c=3).
		if (e1 instanceof OrExpression) {
			e1 = new Parenthesis(e1);
		}
		if (e2 instanceof OrExpression) {
			e2 = new Parenthesis(e2);
		}
		return new AndExpression(e1, e2);
	}
	
	public EqualsTo newEqualsToExpression(Expression e1, Expression e2) {
		EqualsTo e = new EqualsTo();
		e.setLeftExpression(e1);
		e.setRightExpression(e2);
		return e;
	}	
	
	public NotEqualsTo newNotEqualsToExpression(Expression e1, Expression e2) {
		NotEqualsTo e = new NotEqualsTo();
		e.setLeftExpression(e1);
		e.setRightExpression(e2);
		return e;
	}
	// 恒假表达式。
	public final Expression Exp_Impossible = newEqualsToExpression(toValueExpression(1), toValueExpression(2));
	
	/**
	 * 取得新的条件表达式.<br/>
	 * 1、如果匹配值为空，isNullIfEmpty和isEquals都为true时返回恒假表达式，否则返回null。
	 * 2、如果matchValues只有一个值，则仅返回一个等号或不等号。
	 * 3、如果matchValues有多个值，返回In。
	 */
	public Expression newExpression(Expression columnExpression, boolean isEquals, boolean isNullIfEmpty,
			List<Object> matchValues, int beginParameterIndex) {
		// The values in matchValues never appear in the SQL; only their count matters. Each value
		// becomes a numbered JdbcParameter placeholder starting at beginParameterIndex, so the
		// caller must bind the values in list order at those positions.
		Expression newExpression = null;
		// matchValues must not be null. An empty list gives either the always-false expression
		// (equality wanted and empty meaning no rows) or null, which means that no condition is
		// added.
		if (matchValues.size() == 0) {
			if (isNullIfEmpty) {
				if (isEquals) {
					return Exp_Impossible;// 返回一个恒假值。
				}
				else {
					return null;
				}
			}
			else {
				return null;
			}
		}
		else if (matchValues.size() == 1) {
			if (isEquals) {
				// A single value uses only the placeholder at beginParameterIndex, for example
				// column = ? with index 4 when beginParameterIndex is 4.
				newExpression = newEqualsToExpression(columnExpression, new JdbcParameter(beginParameterIndex, true));
			}
			else {
				newExpression = newNotEqualsToExpression(columnExpression, new JdbcParameter(beginParameterIndex, true));
			}
		}
		else {
			List<Expression> listExpression = new ArrayList<Expression>();
			// The loop variable is only counted. The index is advanced locally, so the caller does
			// not see the new value: with 3 values starting at 5 the placeholders are 5, 6 and 7,
			// and the caller must itself compute 8 as the next free index.
			for (Object o : matchValues) {
				listExpression.add(new JdbcParameter(beginParameterIndex++, true));
			}
			ExpressionList inValue= new ExpressionList(listExpression);
			newExpression = new InExpression(columnExpression, inValue);
			// With isEquals false the list becomes NOT IN, matching the NotEqualsTo used for a
			// single value.
			if (!isEquals) {
				((InExpression)newExpression).setNot(true);
			}
		}
		return newExpression;
	}
	
	/**
	 * Turns a Java value into a literal node. Integer and Long become LongValue from their decimal
	 * text, String becomes StringValue, and null becomes NullValue; the instanceof tests are false
	 * for null, so the null branch is reached. Any other type, such as Double or a date, throws.
	 */
	private Expression toValueExpression(Object value) {
		if (value instanceof Integer || value instanceof Long) {
			return new LongValue(value.toString());
		}
		else if (value instanceof String) {
			return new StringValue(value.toString());
		}
		else if (value==null){
			return new NullValue();
		}
		else {
			throw new RuntimeException("分库分表，不支持的值" + value + "。");
		}

	}
	
	/**
	 * Builds a table alias from tempAliasName plus a number starting at 2, so the bare name is
	 * never returned. For example, with t2 already in tables the loop tries t2, then t3, and
	 * returns t3. A candidate is rejected if it is a key in tables or matches the alias or name of
	 * a table in tablesInWhere, ignoring case.
	 */
	public String getNoRepeatTableAlias(HashMapIgnoreCase<FromItem> tables, List<Table> tablesInWhere,	String tempAliasName) {
		//表别名不能重复，重复将进行处理。
		int i = 2;
		String aliasName = tempAliasName + i;
		while (tables.containsKey(aliasName) || getTableByTableNameOrAlias(tablesInWhere, aliasName)!=null) {
			i++;
			aliasName = tempAliasName + i;
		}
		return aliasName;
	}
	
	/**
	 * 返回新的字段别名。<br/>
	 *  如果没有和已有的字段别名重复，则返回原名；如果重复，则返回原名+一个序号。
	 * @param newSqlInfo        整语句解析对象
	 * @param select            select语句解析对象
	 * @param newExpression     在select语句中的字段表达式
	 * @param oldSelectItems	用于判断是否重复的字段列表(原来已有的)
	 * @param addedSelectItems	用于判断是否重复的字段列表(新增的)
	 * @return 新的字段别名
	 */
	public String getNoRepeatColumnAlias(SelectSqlInfo newSqlInfo, PlainSelect select, 
			Expression newExpression, List<SelectExpressionItem> oldSelectItems, List<SelectExpressionItem> addedSelectItems) {
		// The base name is the column name for a plain column. Otherwise it is every run of
		// letters, digits and underscores in the expression text joined together: SUM(a.Amount)
		// gives SUMaAmount. Text with no such characters falls back to NewExp_.
		String aliasName = null;
		if (newExpression instanceof Column) {
			aliasName = ((Column)newExpression).getColumnName();
		}
		else {//NewExp_
			Pattern p = Pattern.compile("[a-zA-Z0-9_]+");
			// 获取matcher 对象
			Matcher m = p.matcher(newExpression.toString());
			StringBuilder sb = new StringBuilder(128);
			while (m.find()){
				sb.append(m.group());
			}
			if (sb.length() > 0) {
				aliasName = sb.toString();
			}
			else {
				aliasName = "NewExp_";
			}
		}
		// The first try uses the base name itself and later tries append the try count. Because
		// the count is already 2 on the second try, the suffix 1 is skipped: if Amount exists,
		// Amount2 is tried next, then Amount3.
		boolean isRepeat = true;
		int i=0;
		String aliasNameCache = null;
		while (isRepeat) {
			if ((++i) == 1) {
				aliasNameCache = aliasName;
			}
			else {
				aliasNameCache = aliasName + i;
			}
			// Each candidate rescans the select items, the metadata behind any star items, and
			// both extra lists until a free name is found.
			isRepeat = existsColumnInSelect(aliasNameCache, newSqlInfo, select, oldSelectItems, addedSelectItems);
		}
		return aliasNameCache;
	}
	
	/**
	 * Compares the candidate name, ignoring case, with the names the select already produces. A
	 * star expands through table metadata or, for a derived table, through that subquery's own
	 * items. The recursion passes null for the extra lists, so only the outer call checks them.
	 */
	private boolean existsColumnInSelect(String newColumnAlias, 
			SelectSqlInfo newSqlInfo, PlainSelect select, 
			List<SelectExpressionItem> oldSelectItems, List<SelectExpressionItem> addedSelectItems) {
		List<?> selectItems = select.getSelectItems();
		// Only a derived table whose body is a PlainSelect counts as a subquery here; a union body
		// does not.
		boolean isSubSelect = select.getFromItem() instanceof SubSelect && 
				((SubSelect)select.getFromItem()).getSelectBody() instanceof PlainSelect; 
		boolean existInSelectItems = false;
		int size = selectItems!=null?selectItems.size():0;
		for (int i=0; i<size; i++) {
			Object e = selectItems.get(i);
			// For a plain FROM table, a star is answered from the DBStruct column metadata of that
			// table.
			if (e instanceof AllColumns) {
				if (isSubSelect) {
					SelectBody subSelectBody = ((SubSelect)select.getFromItem()).getSelectBody();
					existInSelectItems = existsColumnInSelect(newColumnAlias, newSqlInfo, (PlainSelect)subSelectBody, null, null);
				}
				else {
					String fromTableName = ((Table)select.getFromItem()).getName();
					existInSelectItems = DBStruct.isExistColumnInTable(newColumnAlias, fromTableName);
				}
			}
			else if (e instanceof AllTableColumns) {
				// When FROM is a derived table, a qualified star such as t.* is also checked
				// against that subquery's items, whatever table the prefix names.
				if (isSubSelect) {
					SelectBody subSelectBody = ((SubSelect)select.getFromItem()).getSelectBody();
					existInSelectItems = existsColumnInSelect(newColumnAlias, newSqlInfo, (PlainSelect)subSelectBody, null, null);
				}
				else {
					String tableAliasOrName = ((AllTableColumns)e).getTable().getName();
					// The prefix may be an alias, so newSqlInfo maps it to the real table name
					// before the metadata lookup.
					String tableName = newSqlInfo.getTableName(tableAliasOrName);
					existInSelectItems = DBStruct.isExistColumnInTable(newColumnAlias, tableName);
				}
			}			
			else if (e instanceof SelectExpressionItem) {
				SelectExpressionItem sei = (SelectExpressionItem)e;
				// Unaliased computed items have no short name (null), so they never clash with a
				// candidate.
				String oldColumnAlias = getSelectItemShortName(sei);
				existInSelectItems = oldColumnAlias != null && oldColumnAlias.equalsIgnoreCase(newColumnAlias);
			}
			// The flag is overwritten for each item, so the method returns as soon as one item
			// matches.
			if (existInSelectItems) {
				return existInSelectItems;
			}
		}
		
		// The extra lists are compared only by explicit alias; an unaliased column in them does
		// not block its column name.
		if (oldSelectItems != null) {
			for (SelectExpressionItem o : oldSelectItems) {
				if (newColumnAlias.equalsIgnoreCase(o.getAlias())) {
					return true;
				}
			}
		}
		if (addedSelectItems != null) {
			for (SelectExpressionItem o : addedSelectItems) {
				if (newColumnAlias.equalsIgnoreCase(o.getAlias())) {
					return true;
				}
			}
		}
		// 注：Order by和group by中的字段名，重复也是允许的。
		return false;
	}
	
	public abstract SelectItem findSelectItemByColumnOrExpression(PlainSelect select,
			Expression columnExp, boolean searchForSubSelect, boolean onlySelf, RefObject<PlainSelect> foundSelectIn);
	
	public abstract SelectItem findSelectItemByColumnName(PlainSelect select, Column selectItemColumn,
			boolean searchForSubSelect, boolean onlySelf, int level, RefObject<PlainSelect> foundSelectIn);

	/**
	 * 判断字段是否在表中，将会调用元数据。<br/>
	 * 不支持子查询和别名。
	 * @param columnExp			字段
	 * @param table				此表不应该有别名。
	 * @param aliasTabelName	key表的别名，Value表的真名。
	 */
	public boolean isColumnInTable(Expression columnExp, Table table, HashMapIgnoreCase<String> aliasTabelName) {
		// Returns false for anything but a Column. An unqualified column is checked by metadata
		// against the table's name. A qualified column is true when its qualifier equals the
		// table's alias name. Otherwise, if aliasTabelName knows the qualifier, the column is
		// moved onto the real table name and checked again.
		boolean r = false;
		if (columnExp instanceof Column) {
			Column c = (Column)columnExp;
			String nameOrAlias = null;
			if (c.getTable()!=null) {
				nameOrAlias = c.getTable().getAliasName();//需要支持判断是否为别名的字段。//还需要支持判断是否为表名的字段。
			}
			if (nameOrAlias==null || nameOrAlias.length()==0) {
				// Tables whose name starts with RemoveIN_, ignoring case, never report unqualified
				// columns as theirs; the metadata lookup is skipped for them.
				if (StringUtils.startsWithIgnoreCase(table.getName(), "RemoveIN_")) {
					return false;
				}
				return DBStruct.isExistColumnInTable(c.getColumnName(), table.getName());
			}
			// 要判断两头，因为有的字段知道表名和列名，却缺少表别名。
			if (table!=null && nameOrAlias.equalsIgnoreCase(table.getAliasName())) {
				return true;
			}
			if (aliasTabelName!=null && aliasTabelName.size()>0) {
				String tableName = aliasTabelName.get(nameOrAlias);
				if (tableName!=null && tableName.length()>0) {
					// 替换基表名称，别名。有待改进。
					c.getTable().setName(tableName);
					return isColumnInTable(columnExp, table);// aliasTabelName有可能不包含子表，仍然用基表处理。
				}
			}
		}
		return r;
	}

	public boolean isColumnInTable(Expression columnExp, Table table) {
		// Without an alias map the method never renames the column's table.
		return isColumnInTable(columnExp, table, null);
	}
	
	/**
	 * 获得语句中对此表的引用名称<br/>
	 * 优先取别名，没有别名时取表名。<br/>
	 */
	public String getFromItemShortName(FromItem fromItem) {
		// Returns the name a statement uses for the item: its alias if it has one, else the table
		// name. It returns null for an unaliased subquery or subjoin and for a null item.
		String tableName = null;
		if (fromItem != null && fromItem.getAlias() != null) {
			tableName = fromItem.getAlias();
		}
		else if (fromItem instanceof Table) {
			tableName = ((Table)fromItem).getName();
		}
		return tableName;
	}
	
	public String getFromItemTableName(FromItem fromItem) {
		// Only real tables have a table name; derived tables and subjoins give null even when they
		// have an alias.
		String tableName = null;
		if (fromItem instanceof Table) {
			tableName = ((Table)fromItem).getName();
		}
		return tableName;
	}

	/**
	 * 表名是否符合，表名或别名，或表名。
	 */
	public boolean isFitFromItem(FromItem fromItem, String tableName) {
		// Matches by alias or by real table name, ignoring case. For orders AS o, both O and
		// orders match. tableName must not be null.
		return tableName.equalsIgnoreCase(this.getFromItemShortName(fromItem)) ||
				(fromItem instanceof Table && tableName.equalsIgnoreCase(((Table)fromItem).getName())) ? true : false;	
	}

	public PlainSelect getPlainSelect(SelectBody body) {
		PlainSelect plainSelect = null;
		// For a union only the first branch is returned, so callers see the column layout of that
		// branch alone. A body that is neither a PlainSelect nor a Union fails the cast.
		if (body instanceof PlainSelect) {
			plainSelect = (PlainSelect) body;
		} else {
			plainSelect = (PlainSelect) ((Union) body).getPlainSelects().get(0);
		}
		return plainSelect;
	}
	
	/**
	 * 是否在排序字段或分组字段中。
	 */
	public Boolean isGroupOrOrderField(PlainSelect select, Column column) {
		// Uses the list's contains and the elements' equals method, so only an equal Column object
		// counts. Order-by entries are compared by their expression only, ignoring direction.
		if (select.getGroupByColumnReferences() != null
				&& select.getGroupByColumnReferences().contains(column)) {
			return true;
		}

		if (select.getOrderByElements() != null) {
			for (Object o : select.getOrderByElements()) {
				if (column.equals(((OrderByElement) o).getExpression())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 获取表的常量值。<br/>
	 * 依据where条件查询表是否有常量值与之对应，如果所有常量值都不符合当前分片的分库分表规则，则改写过程终止，后续的子查询处理没有意义了。<br/>
	 * 一般此方法是与单据的分库分表表达相匹配的，即获取单据字段的常量值。
	 * 
	 * @param columnName 暂时不支持
	 * @return 匹配表达式右边的常量值
	 * 
	 * fin 存在隐患：用在IN子查询的查询表的条件中可能性较小，通常是用主查询的表字段对应子查询表；<br/>
	 *              而如果IN子查询的查询表的条件中出现常量，且部分常量不生成分库分表值时，作别的处理不论是否与单据字段常量相关都不适当，特别是多分库的情况。
	 */
	public Expression findConstantValue(Table table, String column, Expression whereExp) {
		// Walks only parentheses and AND chains, left side first, and returns the first constant
		// compared by equality with a column of table. OR branches, IN lists and other comparisons
		// give null. For k = 5 AND m = 'A' where k belongs to the table, the result is LongValue
		// 5. A ? placeholder also counts as a constant.
		if (whereExp == null) {
			return null;
		}

		if (whereExp instanceof Parenthesis) {
			return findConstantValue(table, column,((Parenthesis) whereExp).getExpression());
		}

		// 表达式是AndExpression的情况
		if (whereExp instanceof AndExpression) {
			Expression cv = findConstantValue(table, column, ((AndExpression) whereExp).getLeftExpression());
			if (cv == null) {
				cv = findConstantValue(table, column, ((AndExpression) whereExp).getRightExpression());
			}
			return cv;
		}

		if (whereExp instanceof EqualsTo) {
			// The left side is tried as the column first. If the left side is a column of the
			// table but the right side is not constant, the mirrored case is not tried for this
			// equality.
			if (isColumnInTable(((EqualsTo) whereExp).getLeftExpression(), table)) {
				Expression exp = ((EqualsTo) whereExp).getRightExpression();
				if (isConstant(exp)) {
					return exp;
				}
			}
			else if (isColumnInTable(((EqualsTo) whereExp).getRightExpression(), table)) {
				Expression exp = ((EqualsTo) whereExp).getLeftExpression();
				if (isConstant(exp)) {
					return exp;
				}
			}
		}

		return null;
	}

	/**
	 * 由表名或别名查找FromItem，只支持最外层，不支持子查询。
	 */
	public FromItem getFromItem(PlainSelect select, String tableNameOrAlias) {
		// Only the top-level FROM item and its joins are searched, in order, matching alias or
		// real table name while ignoring case. The first hit wins, and null means no item matches.
		FromItem fromItem = select.getFromItem();
		if (tableNameOrAlias.equalsIgnoreCase(fromItem.getAlias()) || (fromItem instanceof Table && ((Table)fromItem).getName().equalsIgnoreCase(tableNameOrAlias))) {
			return fromItem;
		}

		List<Join> joins = select.getJoins();
		if (joins != null) {
			for (Join o : joins) {
				fromItem = o.getRightItem();
				if (tableNameOrAlias.equalsIgnoreCase(fromItem.getAlias()) || 
						(fromItem instanceof Table && ((Table)fromItem).getName().equalsIgnoreCase(tableNameOrAlias))) {
					return fromItem;
				}
			}
		}

		return null;
	}

	/**获得查询实体对应的连接声明，如果是第一个实体则抛出异常。
	 * 此方法仅用于子查询。
	 * @return 在子查询或者父子查询中提供，如果在主查询中，会报异常。
	 */
	public Join getJoinByFromItem(PlainSelect select, FromItem fromItem) {
		// Items are compared by identity, so an equal copy of a FROM item is not found. Passing
		// the first FROM item throws, because it has no join, and an item that is not joined gives
		// null.
		FromItem firstFromItem = select.getFromItem();
		if (firstFromItem == fromItem) {
			throw new RuntimeException("分库出错，子查询第一张表是In子句中的表，而存在其他表不是In子句中的表。" + "\n"
					+ select.toString());
		}
		List<Join> joins = select.getJoins();
		if (joins != null) {
			for (Join join : joins) {
				if (join.getRightItem() == fromItem) {
					return join;
				}
			}
		}

		return null;
	}

	public List<Table> getAllTable(Select select, List<Table> tables, InTableGroups group) {
		// The visitor fills the new list while walking the body of the whole Select; what it adds
		// depends on tables and group.
		List<Table> list = new ArrayList<Table>();
		GetAllTableVisitor visitor = new GetAllTableVisitor(list, tables, group);
		select.getSelectBody().accept(visitor);
		return list;
	}
	
	public List<Table> getAllTableBySelectBody(SelectBody selectBody, List<Table> tables, InTableGroups group) {
		// Same walk as getAllTable, but it starts from a select body, for example one inside a
		// subquery.
		List<Table> list = new ArrayList<Table>();
		GetAllTableVisitor visitor = new GetAllTableVisitor(list, tables, group);
		selectBody.accept(visitor);
		return list;
	}

	public Table getTableByTableNameOrAlias(List<Table> tables, String nameOrAlias) {
		// Returns the first table whose alias or name equals nameOrAlias, ignoring case. A null
		// list gives null, but nameOrAlias must not be null when the list has entries.
		int size = tables!=null?tables.size():0;
		for (int i=0; i<size; i++) {
			Table o = tables.get(i);
			if (nameOrAlias.equalsIgnoreCase(o.getAlias()) || nameOrAlias.equalsIgnoreCase(o.getName())) {
				return o;
			}
		}
		return null;
	}
	
	public FromItem getFromItemByTableNameOrAlias(List<FromItem> fromItems, String nameOrAlias) {
		// Like getTableByTableNameOrAlias for FROM items in general; derived tables and subjoins
		// can match only by alias, because they have no table name.
		int size = fromItems!=null?fromItems.size():0;
		for (int i=0; i<size; i++) {
			FromItem o = fromItems.get(i);
			if (nameOrAlias.equalsIgnoreCase(o.getAlias()) || nameOrAlias.equalsIgnoreCase(getFromItemTableName(o))) {
				return o;
			}
		}
		return null;
	}

	public Expression getTableOnExpression(PlainSelect select, String tableName) {
		// Only joined items are searched, not the first FROM item, and only real tables are
		// matched by name rather than alias. The first such join's ON condition is returned, which
		// may itself be null.
		List<Join> joins = select.getJoins();
		if (joins != null) {
			for (Join join : joins) {
				FromItem fromItem = join.getRightItem();
				if (fromItem instanceof Table) {
					if (((Table) fromItem).getName().equalsIgnoreCase(tableName)) {
						return join.getOnExpression();
					}
				}
			}
		}

		return null;
	}

	public void addGroupByField(PlainSelect select, Expression groupByExp) {
		// The GROUP BY list is created on first use. An expression that is already there by equals
		// is not added again, so repeated calls do not duplicate it.
		List<Expression> groupbyList = select.getGroupByColumnReferences();
		if (groupbyList == null) {
			groupbyList = new ArrayList<Expression>();
			select.setGroupByColumnReferences(groupbyList);
		}
		if (!groupbyList.contains(groupByExp)) {
			groupbyList.add(groupByExp);
		}
	}

	public void addOrderByItem(PlainSelect select, OrderByElement orderByItem) {
		// Same lazy creation and equals-based duplicate check as addGroupByField, applied to ORDER
		// BY entries.
		List<OrderByElement> orderbyList = select.getOrderByElements();
		if (orderbyList == null) {
			orderbyList = new ArrayList<OrderByElement>();
			select.setOrderByElements(orderbyList);
		}
		if (!orderbyList.contains(orderByItem)) {
			orderbyList.add(orderByItem);
		}
	}

	public void addWhereExpression(PlainSelect select, Expression addExp) {
		// A null condition leaves WHERE untouched. Otherwise the new condition is ANDed after the
		// old one, so WHERE a=1 OR b=2 plus c=3 becomes (a=1 OR b=2) AND c=3.
		if (addExp == null) {
			return;
		}
		Expression where = select.getWhere();
		if (where == null) {
			select.setWhere(addExp);
		}
		else {
			select.setWhere(newAndExpression(where, addExp));
		}
	}

	public void addJoinOnExpression(Join join, Expression onExpression) {
		// A null onExpression combined with an existing ON condition leaves it as it was, because
		// newAndExpression then returns the old condition.
		Expression oldExp = join.getOnExpression();
		if (oldExp == null) {
			join.setOnExpression(onExpression);
		}
		else {
			join.setOnExpression(newAndExpression(oldExp, onExpression));
		}
	}

	public abstract Expression findOnExpression(Table table, Expression whereExp);
	
	public boolean isConstant(Expression exp) {
		// Literals, NULL and ? placeholders count as constants; columns, functions and arithmetic
		// do not, even when they would evaluate to a fixed value.
		return exp != null && (exp instanceof LongValue || exp instanceof StringValue || exp instanceof DoubleValue
				|| exp instanceof DateValue || exp instanceof TimestampValue || exp instanceof TimeValue
				|| exp instanceof NullValue || exp instanceof JdbcParameter);
	}

	public boolean isConstantZero(Expression exp) {
		// Only numeric zero literals match. A DoubleValue of 0.0 or -0.0 compares equal to 0, and
		// the text '0' as a string literal does not match.
		return exp != null && (exp instanceof LongValue && ((LongValue) exp).getValue() == 0
				|| exp instanceof DoubleValue && ((DoubleValue) exp).getValue() == 0);
	}

	public Object getConstantValue(Expression exp) {
		// Converts a literal node to a Java value. A DoubleValue becomes a BigDecimal through
		// TypeConvertor. Date, time and ? placeholder nodes throw here, even though isConstant
		// accepts them.
		if (exp instanceof LongValue) {
			return ((LongValue) exp).getValue();
		}
		else if (exp instanceof DoubleValue) {
			return TypeConvertor.toBigDecimal(((DoubleValue) exp).getValue());
		}
		else if (exp instanceof StringValue) {
			return ((StringValue) exp).getValue();
		}
		else if (exp instanceof NullValue) {
			return null;
		}
		else {
			throw new RuntimeException("物化查询表解析失败，不支持的表达式，" + exp.toString());
		}
	}

	public boolean hasOIDOrSOIDInWhereExpression(Expression where) {
		// True only when some conjunct in the AND or parenthesis structure is an equality between
		// a column named OID or SOID (ignoring case and qualifier) and a constant. For h.SOID = ?
		// AND d.x > 3 the result is true; for (OID = 1 OR OID = 2) it is false.
		boolean exist = false;
		if (where instanceof Parenthesis) {
			return hasOIDOrSOIDInWhereExpression(((Parenthesis) where).getExpression());
		}
		if (where instanceof AndExpression) {
			return hasOIDOrSOIDInWhereExpression(((AndExpression) where).getLeftExpression())
					|| hasOIDOrSOIDInWhereExpression(((AndExpression) where).getRightExpression());
		}

		// An OR branch always yields false, even when both sides test OID.
		if (where instanceof OrExpression) {
			return false;
		}

		if (where instanceof EqualsTo) {
			Expression leftExp = ((EqualsTo) where).getLeftExpression();
			Expression rightExp = ((EqualsTo) where).getRightExpression();
			String columnName = null;
			if (leftExp instanceof Column && isConstant(rightExp)) {
				columnName = ((Column) leftExp).getColumnName();
			}
			else if (isConstant(leftExp) && rightExp instanceof Column) {
				columnName = ((Column) rightExp).getColumnName();
			}

			if (columnName != null && (columnName.equalsIgnoreCase("OID") || columnName.equalsIgnoreCase("SOID"))) {
				exist = true;
			}
		}
		else if (where instanceof InExpression) {
			exist = false;
		}
		return exist;
	}

	/**
	 * 是否表达式中有界约型单据字段。
	 */
	public boolean hasRefOIDInWhereExpression(Expression where) {

		// Same walk as hasOIDOrSOIDInWhereExpression, but the column name is upper-cased and
		// matches POID, anything containing BILLID or BILLDTLID, or anything containing OID. The
		// OID test also covers names such as SOID or SrcOID.
		boolean exist = false;
		if (where instanceof Parenthesis) { // 感觉应该不会直接有括号。
			return hasRefOIDInWhereExpression(((Parenthesis) where).getExpression());
		}
		if (where instanceof AndExpression) {
			return hasRefOIDInWhereExpression(((AndExpression) where).getLeftExpression())
					|| hasRefOIDInWhereExpression(((AndExpression) where).getRightExpression());
		}

		if (where instanceof OrExpression) {
			return false;// 不可判断是不是引用单据字段。正确语句为(Carticle.POID = Bcart.OID OR 1=2)
		}
		// 可能存在误判，如where (tb_yphl_stodtl.POID in (1,2,3))
		if (where instanceof EqualsTo) {
			Expression leftExp = ((EqualsTo) where).getLeftExpression();
			Expression rightExp = ((EqualsTo) where).getRightExpression();
			String columnName = null;
			if (leftExp instanceof Column && isConstant(rightExp)) {
				columnName = ((Column) leftExp).getColumnName().toUpperCase();
			}
			else if (isConstant(leftExp) && rightExp instanceof Column) {
				columnName = ((Column) rightExp).getColumnName().toUpperCase();
			}

			if (columnName != null && (columnName.equals("POID") || columnName.indexOf("BILLID") > -1
					|| columnName.indexOf("BILLDTLID") > -1 || columnName.indexOf("OID") > -1)) {
				exist = true;
			}
		}
		else if (where instanceof InExpression) {
			exist = false;
		}
		return exist;
	}

	/**
	 * Exists子句中的字段会有相当一部分的字段对应名称改为主语句的表名称，另外，是别名时也需要改过来。
	 */
	public void changeExpressionTableName(SubQuery subQuery, Expression exp) {
		// Rewrites column qualifiers in place, recursing through parentheses, AND, OR, other
		// binary operators and the left side of IN. IN lists, functions, CASE and other shapes are
		// not entered.
		if (exp instanceof Parenthesis) {
			changeExpressionTableName(subQuery, ((Parenthesis) exp).getExpression());
		}
		else if (exp instanceof AndExpression) {
			changeExpressionTableName(subQuery, ((AndExpression) exp).getLeftExpression());
			changeExpressionTableName(subQuery, ((AndExpression) exp).getRightExpression());
		}
		else if (exp instanceof OrExpression) {
			changeExpressionTableName(subQuery, ((OrExpression) exp).getLeftExpression());
			changeExpressionTableName(subQuery, ((OrExpression) exp).getRightExpression());
		}
		else if (exp instanceof BinaryExpression) {
			changeExpressionTableName(subQuery, ((BinaryExpression) exp).getLeftExpression());
			changeExpressionTableName(subQuery, ((BinaryExpression) exp).getRightExpression());
		}
		else if (exp instanceof InExpression) {
			changeExpressionTableName(subQuery, ((InExpression) exp).getLeftExpression());
		}
		else if (exp instanceof Column) {// 关联字段
			Column keyColumn = (Column) exp;
			Table table = keyColumn.getTable();
			if (table != null) {
				// When the qualifier table has an alias, its name is set to that alias, so the
				// column is written with the alias rather than the real table name.
				String nameOrAlias = table.getAlias();
				if (nameOrAlias != null) {
					table.setName(nameOrAlias);// 防止由于别名重复但表名称相同而出现的别名标注。
				}
				else {
					// Without an alias, subQuery is asked for the alias of that table name; if it
					// has none, the column is left unchanged.
					nameOrAlias = subQuery.getAliasNameByTableName(table.getName());
					if (nameOrAlias != null) {
						table.setName(nameOrAlias);//标注别名。
					}
				}
			}
		}
	}

	/**
	 * True when exp reads a column of fromItem anywhere except inside an OR that checks for null.
	 * AND and plain binary operators succeed if either side does. A column counts only when
	 * fromItem is a real table and isColumnInTable accepts it; derived tables and subjoins always
	 * give false.
	 */
	public boolean isUseTableNotIsNull(Expression exp, FromItem fromItem) {
		if (exp instanceof Parenthesis) {
			return isUseTableNotIsNull(((Parenthesis) exp).getExpression(), fromItem);
		}
		else if (exp instanceof AndExpression) {
			return isUseTableNotIsNull(((AndExpression) exp).getLeftExpression(), fromItem)
					|| isUseTableNotIsNull(((AndExpression) exp).getRightExpression(), fromItem);
		}
		else if (exp instanceof OrExpression) {
			// Java lambdas and anonymous classes need effectively final locals, so the found flag
			// is kept in a RefObject that the visitor can set.
			final RefObject<Boolean> found = new RefObject<Boolean>(false);
			BaseExpressionVisitor visitor = new BaseExpressionVisitor() {
				@Override
				public void visit(IsNullExpression expr) {
					found.setValue(true);
				}
				@Override
				public void visit(Function expr) {
					String name = expr.getName();
					if(name.equalsIgnoreCase("IfNull") || name.equalsIgnoreCase("COALESCE")) {
						found.setValue(true);
					}
					// Calling the parent visit continues into the function's arguments, so an IS
					// NULL nested inside them is still found.
					super.visit(expr);
				}
			};
			((OrExpression) exp).getLeftExpression().accept(visitor);
			// If either OR side mentions IS NULL, IFNULL or COALESCE anywhere, the whole OR is
			// treated as not using the table, because such a branch can hold for rows where the
			// table's columns are null. The right side is scanned only when the left side is
			// clean.
			if(found.getValue()) {
				return false;
			}else {
				((OrExpression) exp).getRightExpression().accept(visitor);
				if(found.getValue()) {
					return false;
				}else {					
					return isUseTableNotIsNull(((OrExpression) exp).getLeftExpression(), fromItem)
							|| isUseTableNotIsNull(((OrExpression) exp).getRightExpression(), fromItem);
				}
			}
		}
		else if (exp instanceof InExpression) {
			// Only the left operand of IN is checked; the values or subquery on the right are
			// ignored.
			return isUseTableNotIsNull(((InExpression) exp).getLeftExpression(), fromItem);
		}		
		else if (exp instanceof BinaryExpression) {// 连线的一边是原表的字段，改为子查询表的字段，连线的另外一边是原查询条件。
			return isUseTableNotIsNull(((BinaryExpression) exp).getLeftExpression(), fromItem)
					|| isUseTableNotIsNull(((BinaryExpression) exp).getRightExpression(), fromItem);
		}
		else if (exp instanceof Column) {// 关联字段
			if(!(fromItem instanceof Table)) {
				return false;
			}else {				
				return isColumnInTable(exp, (Table) fromItem);
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Adds to findTables the FROM item and joined items of plainSelect that the expression uses
	 * other than through IS NULL (see isUseTableNotIsNull).
	 */
	public void findTablesByWhereExpressionExceptIsNull(PlainSelect plainSelect, Expression exp, List<FromItem> findTables) {
		// The FROM item is tested first, then each joined item in order; every match is appended
		// to findTables without removing duplicates. A null condition adds nothing.
		if (exp == null) {
			return;
		}
		if (plainSelect.getFromItem() != null && isUseTableNotIsNull(exp, plainSelect.getFromItem())) {
			findTables.add(plainSelect.getFromItem());
		}
		List<?> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object join : joins) {
				FromItem rightItem = ((Join) join).getRightItem();
				if (isUseTableNotIsNull(exp, rightItem)) {
					findTables.add(rightItem);
				}
			}
		}
	}

	public boolean isNoGroup(SelectSqlInfo sqlInfo) {
		// True when none of the statement's table names has group properties; a statement with no
		// table names also gives true.
		List<String> tableNames = sqlInfo.getAllTableNames();
		for (String tableName : tableNames) {
			if (TableGroupProps.getInstance().getTableGroupProp(tableName) != null) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 是否为同一个分库分表，如果只用一个表的分库分表剪枝，容易错判。
	 * 对int型的总是剪枝不了的。
	 */
	public boolean isSameSingleGroup(List<String> tableNames) {

		// Decides whether all tables land in one shard. Tables with a fixed group must share the
		// same Group object and, unless its key is Default, belong to a data object of the first
		// fixed table. Tables with variable group properties are collected and must reference that
		// fixed table among their variable types. If there is no fixed table, each must share a
		// variable-type key with the first. For example, fixed tables H and D in group G where
		// some data object of H contains D give true.
		Group oGroup = null;
		String oTableName = null;
		List<String> defaultTables = new ArrayList<String>();
		for (String tableName : tableNames) {
			Group group = TableGroupProps.getInstance().getFixedGroup(tableName);
			if (group == null) {//第一个变量类型
				TableGroupProp p = TableGroupProps.getInstance().getTableGroupProp(tableName);
				// A table with no group properties that appears after a fixed-group table means
				// the statement mixes sharded and unsharded storage, so the result is false.
				if (p == null && oGroup != null) {
					return false;
				}
				if (p != null) {
					// A variable-group table without variable types that follows a fixed-group
					// table fails, because it has no key to link it to the fixed group.
					if(null ==p.getVariableTypes() && oGroup != null) {//int
						return false;					
					}
					defaultTables.add(tableName);
					continue;// 暂不支持动态值的特征值。
				}
			}
			if (oGroup == null) {
				oGroup = group;
				oTableName = tableName;
			} else {
				// Groups are compared by object identity, so each fixed table must resolve to the
				// very same Group instance.
				if (oGroup != group) {// 一定要固定分库的分表，也不能是基表。
					return false;
				}
				// Under a Default group any two fixed tables are accepted; under other keys the
				// later table must appear in a data object that contains the first fixed table.
				if (!oGroup.getKey().equalsIgnoreCase("Default")
						&& !hasTableKey(oTableName, tableName)) {// 其实就是属性相同。
					return false;
				}
			}
		}
		if (oGroup != null) {
			// Variable tables can be tied to a fixed group only when the group has group fields.
			if(null ==oGroup.getGroupFields() && defaultTables.size() > 0 ) {
				return false;
			}
			// 要检查外键。比如Carticle和BillDtl不是同一分库分表：BillDtl单独一库，Carticle单独一库。
			for (String tableName : defaultTables) {
				Map<String, ?> variableTypes = TableGroupProps.getInstance().getTableGroupProp(tableName)
						.getVariableTypes();
				boolean find = false;
				if(null == variableTypes) {
					return false;
				}
				for (Map.Entry<String, ?> entry : variableTypes.entrySet()) {
					if (oTableName.equalsIgnoreCase(entry.getKey())) {
						find = true;
						break;
					}
				}
				if (!find) {
					return false;
				}
			}
		}
		else if (defaultTables.size() > 1) {//多个分库分表表之间自己互相要有外键。
			Map<String, ?> variableTypes = TableGroupProps.getInstance()
					.getTableGroupProp(defaultTables.get(0)).getVariableTypes();
			for (int i = 1; i < defaultTables.size(); i++) {
				Map<String, ?> variableTypes2 = TableGroupProps.getInstance()
						.getTableGroupProp(defaultTables.get(i)).getVariableTypes();
				if(null == variableTypes || null == variableTypes2) {
					return false;
				}
				boolean find = false;
				for (Map.Entry<String, ?> entry : variableTypes.entrySet()) {
					for (Map.Entry<String, ?> entry2 : variableTypes2.entrySet()) {
						if (entry2.getKey().equalsIgnoreCase(entry.getKey())) {
							find = true;
							break;
						}
					}
					if (find) {
						break;
					}
				}
				if (!find) {
					return false;
				}
			}
		}
		return true;
	}
	
	
	// 包含oTableName的数据对象中是否有表tableName。
	private boolean hasTableKey(String oTableName, String tableName) {
		// Looks through every data object that contains oTableName and returns true as soon as one
		// of its tables has a key equal to tableName, ignoring case. Any Throwable from the
		// metadata lookup is rethrown wrapped in a RuntimeException.
		boolean r = false;
		try {
			for (MetaDataObject o : DataObjects.getInstance().getDataObjectsByTableName(oTableName)) {
				for (Iterator<?> it = o.getTableCollection().iterator(); it.hasNext();) {
					MetaTable t = (MetaTable) it.next();
					if(t.getKey().equalsIgnoreCase(tableName)) {
						r = true;
						break;
					}
				}
				if(r) {
					break;
				}
			}
		}
		catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return r;
	}

	public boolean isSingleTableOrSameSingleGroup(PlainSelect select) {
		// The statement's printed text is the key into SqlInfos, so an entry must already exist
		// under exactly that text; any change to the tree after it was registered changes the key.
		// A single table passes without any group check.
		String keyForThisTime = select.toString();
		SelectSqlInfo newSqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(keyForThisTime);
		List<String> tableNames = newSqlInfo.getAllTableNames();
		if (tableNames.size() == 1) {
			return true;
		}
		return isSameSingleGroup(tableNames);
	}

	public boolean isDefaultGroup(FromItem fromItem) {
		// A real table is in the default group when it has no group properties. A derived table
		// with a PlainSelect body qualifies when none of its tables are grouped. Subjoins and
		// union subqueries give false.
		if (fromItem instanceof Table) {
			return TableGroupProps.getInstance().getTableGroupProp(((Table) fromItem).getName()) == null;
		}
		else if (fromItem instanceof SubSelect && ((SubSelect) fromItem).getSelectBody() instanceof PlainSelect) {
			PlainSelect select = (PlainSelect) ((SubSelect) fromItem).getSelectBody();
			return isNoGroupSelect(select);
		}
		return false;
	}

	// 语句中的表是否都不分库分表。
	private boolean isNoGroupSelect(PlainSelect select) {
		// Looks up the subquery's table list in SqlInfos by the subquery's printed text, so that
		// text must already be registered there.
		String keyForThisTime = select.toString();
		SelectSqlInfo sqlInfoOfHead = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(keyForThisTime);
		List<String> tableNames = sqlInfoOfHead.getAllTableNames();
		for (String tableName : tableNames) {
			if (TableGroupProps.getInstance().getTableGroupProp(tableName) != null) {
				return false;
			}
		}
		return true;
	}

	public String getMainTableName(FromItem fromItem) {
		// Follows the FROM item down through nested derived tables to the first real table and
		// returns its name. It returns an empty string for subjoins, union bodies or a missing
		// FROM item.
		String mainTableName = "";
		if (fromItem instanceof Table) {
			mainTableName = ((Table) fromItem).getName();
		}
		else if (fromItem instanceof SubSelect) {
			SelectBody selectBody = ((SubSelect) fromItem).getSelectBody();
			if (selectBody instanceof PlainSelect) {
				return getMainTableName(((PlainSelect) selectBody).getFromItem());
			}
		}
		return mainTableName;
	}
	
	public String getFilterByHaving(Expression exp, PlainSelect select) {
		// Translates a HAVING condition into an operator string over select-item names: AND
		// becomes &&, OR becomes ||, = becomes ==, and != becomes <>. For SUM(Amt) > 100 AND Flag
		// = 1 with items SUM(Amt) AS total and Flag, the result is total > 100 && Flag == 1.
		StringBuilder sbExp =new StringBuilder();

		if (exp instanceof Parenthesis) {
			String part = getFilterByHaving(((Parenthesis) exp).getExpression(), select);
			sbExp.append("(");
			sbExp.append(part);
			sbExp.append(")");
		}
		else if(exp instanceof AndExpression) {
			String left = getFilterByHaving(((AndExpression) exp).getLeftExpression(), select);
			// A side that maps to no select item returns null and is dropped, so the AND or OR
			// keeps only the other side. If both sides drop out, the result is an empty string
			// rather than null.
			if(left != null) {
				sbExp.append(left);
			}
			String right = getFilterByHaving(((AndExpression) exp).getRightExpression(), select);
			if(right != null) {
				if(left != null) {
					sbExp.append(" && ");
				}
				sbExp.append(right);
			}
		}
		else if(exp instanceof OrExpression) {
			String left = getFilterByHaving(((OrExpression) exp).getLeftExpression(), select);
			if(left != null) {
				sbExp.append(left);
			}
			String right = getFilterByHaving(((OrExpression) exp).getRightExpression(), select);
			if(right != null) {
				if(left != null) {
					sbExp.append(" || ");
				}
				sbExp.append(right);
			}			
		}
		else if(exp instanceof NotEqualsTo) {
			String left = getFilterByHaving(((NotEqualsTo) exp).getLeftExpression(), select);
			// A comparison whose left side has no select-item name returns null as a whole, which
			// removes it from the enclosing AND or OR.
			if(left == null) {
				return null;
			}
			String right = getFilterByHaving(((NotEqualsTo) exp).getRightExpression(), select);
			sbExp.append(left);
			sbExp.append(" <> ");
			sbExp.append(right);			
		}
		else if(exp instanceof EqualsTo) {
			String left = getFilterByHaving(((EqualsTo) exp).getLeftExpression(), select);
			if(left == null) {
				return null;
			}
			String right = getFilterByHaving(((EqualsTo) exp).getRightExpression(), select);
			sbExp.append(left);
			sbExp.append(" == ");
			sbExp.append(right);
		}
		else if(exp instanceof GreaterThan) {
			String left = getFilterByHaving(((GreaterThan) exp).getLeftExpression(), select);
			if(left == null) {
				return null;
			}
			String right = getFilterByHaving(((GreaterThan) exp).getRightExpression(), select);
			sbExp.append(left);
			sbExp.append(" > ");
			sbExp.append(right);
		}
		else if(exp instanceof GreaterThanEquals) {
			String left = getFilterByHaving(((GreaterThanEquals) exp).getLeftExpression(), select);
			if(left == null) {
				return null;
			}
			String right = getFilterByHaving(((GreaterThanEquals) exp).getRightExpression(), select);
			sbExp.append(left);
			sbExp.append(" >= ");
			sbExp.append(right);
		}
		else if(exp instanceof MinorThan) {
			String left = getFilterByHaving(((MinorThan) exp).getLeftExpression(), select);
			if(left == null) {
				return null;
			}
			String right = getFilterByHaving(((MinorThan) exp).getRightExpression(), select);
			sbExp.append(left);
			sbExp.append(" < ");
			sbExp.append(right);
		}
		else if(exp instanceof MinorThanEquals) {
			String left = getFilterByHaving(((MinorThanEquals) exp).getLeftExpression(), select);
			if(left == null) {
				return null;
			}
			String right = getFilterByHaving(((MinorThanEquals) exp).getRightExpression(), select);
			sbExp.append(left);
			sbExp.append(" <= ");
			sbExp.append(right);
		}
		else if(isConstant(exp)) {
			return exp.toString();
		}
		else {
			return getColumnNameInSelectItems(exp, select);
		}
		return sbExp.toString();
	}
	/**
	 * 获取Column在select中字段名称，字段名称可用于Having.<br/>
	 * 此功能未考察外部表字段<br/>
	 */
	public String getColumnNameInSelectItems(Expression exp, PlainSelect select) {
		// One outer pair of parentheses is removed from exp and from each item. Functions and CASE
		// match by full text and return the item's alias, which may be null. Columns match by
		// column name, ignoring qualifiers, and return the alias or else the bare name. Any other
		// item matches when its alias equals the text, which lets a column total find SUM(Amt) AS
		// total.
		if(exp instanceof Parenthesis) {
			exp = ((Parenthesis)exp).getExpression();
		}
		String columnName = exp.toString();
		if(exp instanceof Column) {
			columnName = ((Column)exp).getColumnName();			
		}
		// Star items are skipped, and the first matching item wins.
		for(Object o : select.getSelectItems()) {
			if(o instanceof SelectExpressionItem) {
				Expression expression = ((SelectExpressionItem) o).getExpression();
				if(expression instanceof Parenthesis) {
					expression = ((Parenthesis)expression).getExpression();
				}
				if(expression instanceof Function && exp instanceof Function) {
					if(((Function)expression).toString().equalsIgnoreCase(columnName)) {
						return  ((SelectExpressionItem)o).getAlias();
					}
				}
				else if(expression instanceof Column && exp instanceof Column
						&& ((Column)expression).getColumnName().equalsIgnoreCase(columnName)) {
					return ((SelectExpressionItem) o).getAlias()!=null? ((SelectExpressionItem) o).getAlias():((Column)exp).getColumnName();
				}
				else if(expression instanceof CaseExpression) {
					if(expression.toString().equalsIgnoreCase(columnName)) {
						return  ((SelectExpressionItem)o).getAlias();
					}
				}
				else {
					String alias = ((SelectExpressionItem) o).getAlias();
					if(alias != null) {
						if(alias.equalsIgnoreCase(columnName)) {
							return columnName;
						}
					}
				}
			}
		}
		LogSvr.getInstance().debug("未找到：" + exp +"，在" + select);
		return null;
	}

	/**
	 * Returns the leftmost leaf of a left-nested AND chain: for (a AND b) AND c the result is a.
	 * AND nodes nested on the right side are not searched.
	 */
	public  Expression getFirstExpressionFromAnds(AndExpression andExp){
		Expression oldleft = andExp.getLeftExpression();
		if(oldleft instanceof AndExpression) {
			return getFirstExpressionFromAnds((AndExpression)oldleft);
		}
		return oldleft;
	}
	/**
	 * Rebuilds the left spine with new AND nodes that leave out the leftmost leaf, so ((a AND b)
	 * AND c) becomes (b AND c). The input nodes are not changed, and no parentheses are added.
	 */
	public  Expression removeFirstExpressionFromAnds(AndExpression andExp){
		Expression oldleft = andExp.getLeftExpression();
		if(oldleft instanceof AndExpression) {
			Expression left = removeFirstExpressionFromAnds((AndExpression)oldleft);
			return new AndExpression(left, andExp.getRightExpression());
		}
		return andExp.getRightExpression();
	}
	/**
	 * Removes the leftmost leaf only when its text equals exp's text: (a=1 AND b=2) AND c=3 with
	 * exp a=1 gives b=2 AND c=3. The outer levels are rebuilt even when nothing is removed. A
	 * non-AND where becomes null only when it is the very same object as exp.
	 */
	public  Expression removeFirstExpressionFromAnds(Expression where,Expression exp){
		if(where instanceof AndExpression) {
			AndExpression andExp = (AndExpression)where;
			Expression oldleft = andExp.getLeftExpression();
			if(oldleft instanceof AndExpression) {
				Expression left = removeFirstExpressionFromAnds((AndExpression)oldleft, exp);
				return new AndExpression(left, andExp.getRightExpression());
			}
			else {
				if(oldleft.toString().equals(exp.toString())) {
					return andExp.getRightExpression();					
				}
				return andExp;
			}
		}
		if(where == exp) {
			return null;
		}
		return where;
	}

	
	/**
	 * Adds the item unless an equal item exists or its alias or column name already appears,
	 * ignoring case; the result tells whether it was added. Unaliased computed items and stars
	 * have no short name, so only equality can reject them.
	 */
	public boolean addSelectItem(PlainSelect select, SelectItem item) {
		@SuppressWarnings("unchecked")
		List<SelectItem> selectItems = (List<SelectItem>) select.getSelectItems();
		if (selectItems == null) {
			selectItems = new ArrayList<SelectItem>();
			select.setSelectItems(selectItems);
		}
		String oNewAlias = getSelectItemShortName(item);
		int size = selectItems.size();
		for(int i=0; i<size; i++){
			SelectItem oItem = selectItems.get(i);
			if(oItem.equals(item)){
				return false;
			}
			if(oNewAlias !=null && oNewAlias.equalsIgnoreCase(getSelectItemShortName(oItem))) {
				return false;
			}
		}
		selectItems.add(item);
		return true;
	}
	
	/**
	 * Prefers the explicit alias, falls back to the column name for an unaliased column, and gives
	 * null for anything else, including stars.
	 */
	public String getSelectItemShortName(SelectItem item) {
		if (item instanceof SelectExpressionItem) {
			SelectExpressionItem sExpItem = (SelectExpressionItem) item;
			if (sExpItem.getAlias() != null) {
				return sExpItem.getAlias();
			}
			else {
				if (sExpItem.getExpression() instanceof Column) {
					return ((Column) sExpItem.getExpression()).getColumnName();
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects the subqueries in the condition and returns the first whose FROM item is used by
	 * column, according to the subclass's isUseTable.
	 */
	public SubSelect getSubSelectInExpression(Expression exp, Column column) {
		if(exp == null) {
			return null;
		}
		
		List<SubSelect> subSelects = new ArrayList<SubSelect>();
		collectSubSelects(exp, subSelects);
		for(SubSelect subSelect : subSelects) {
			if(isUseTable(column, ((PlainSelect)subSelect.getSelectBody()).getFromItem())) {
				return subSelect;
			}
		}
		return null;
	}
	
	/**
	 * Descends through parentheses and binary operators. IN subqueries with a PlainSelect body and
	 * bare subqueries are added before the subqueries found in their own WHERE, so outer ones come
	 * first. Functions, CASE and other shapes are not entered.
	 */
	private void collectSubSelects(Expression whereExpression, List<SubSelect> subSelects) {

		Expression where = whereExpression;
		if(where instanceof Parenthesis) {
			// Parenthesis 是一个 表达式, 里边有一个表达式, equal也有两个表达式, 要递归往下收集
			collectSubSelects(((Parenthesis)where).getExpression(), subSelects);
		}
		else if(where instanceof BinaryExpression) {
			collectSubSelects(((BinaryExpression)where).getLeftExpression(), subSelects);
			collectSubSelects(((BinaryExpression)where).getRightExpression(), subSelects);
		}		
		else if(where instanceof InExpression) {
			ItemsList itemsList = ((InExpression)where).getItemsList();
			if(itemsList instanceof SubSelect && ((SubSelect)itemsList).getSelectBody() instanceof PlainSelect) {
				subSelects.add((SubSelect)itemsList);
				SelectBody body = ((SubSelect)itemsList).getSelectBody();
				PlainSelect sePlainSelect = ((PlainSelect)body);
				collectSubSelects(sePlainSelect.getWhere(), subSelects);
			}
		}
		else if(where instanceof SubSelect) {
			subSelects.add((SubSelect)where);

			SelectBody body = ((SubSelect)where).getSelectBody();
			PlainSelect sePlainSelect = ((PlainSelect)body);
			collectSubSelects(sePlainSelect.getWhere(), subSelects);
		}
	}

	public abstract String findSelectItemAliasByColumnName(PlainSelect select, Column selectItemColumn);
	
	public abstract boolean isColumnInFromItem(Column column, FromItem fromItem, HashMapIgnoreCase<String> aliasTabelName);

	/**
	 * Moves the conjuncts that use table out of the WHERE and returns them joined with AND in
	 * their original order, or null if none. For a.x=1 AND b.y=2 AND a.z>0 and table a, the WHERE
	 * becomes b.y=2 and the result is a.x=1 AND a.z>0.
	 */
	public  Expression removeAndReturnWhereOfTable(PlainSelect select, FromItem table) {
		Expression where = select.getWhere();
		List<Expression> expLstOfTable = new ArrayList<Expression>();
		select.setWhere(removeTableExpressions(where, table, expLstOfTable));
		
		Expression tableExps = null;
		int size = expLstOfTable.size();
		if(size > 0) {
			tableExps = expLstOfTable.get(0);
		}
		for(int i=1; i< size; i++) {
			tableExps = this.newAndExpression(tableExps, expLstOfTable.get(i));
		}
		return tableExps;
	}
	
	private Expression removeTableExpressions(Expression where,FromItem table,List<Expression> expLstOfTable){
		Expression newWhere = null;
		// AND is tested before the general binary case (AND is itself a binary expression) so that
		// its conjuncts are split, not moved as one unit.
		if(where instanceof AndExpression) {
			Expression left = ((AndExpression)where).getLeftExpression();
			Expression newLeft = removeTableExpressions(left, table, expLstOfTable);
			Expression right = ((AndExpression)where).getRightExpression();
			Expression newRight = removeTableExpressions(right, table, expLstOfTable);
			if(newLeft == null && newRight == null) {
				newWhere = null;
			}
			else if(newLeft == null) {
				newWhere = newRight;
			}
			else if(newRight == null) {
				newWhere = newLeft;
			}
			else if(newLeft == left && newRight == right) {
				newWhere = where;				
			}
			else {
				// newAndExpression wraps any OR leaf in parentheses when the two surviving parts
				// are joined.
				newWhere = newAndExpression(newLeft,newRight);
			}
		}else if((where instanceof BinaryExpression) || (where instanceof InExpression) || (where instanceof Between)) {
			// A comparison, OR, IN or BETWEEN that uses the table is moved as a whole, even if it
			// also uses other tables.
			if(this.isUseTable(where, table)) {
				expLstOfTable.add(where);
				newWhere = null;
			}
			else {
				newWhere = where;
			}
		}else if((where instanceof Parenthesis)) {
			if(this.isUseTable(where, table)) {
				expLstOfTable.add(where);
				newWhere = null;
			}
			else {
				newWhere = where;
			}
		}
		else {
			newWhere = where;
		}
		
		return newWhere;
	}
	
	// where 中删除掉某次table 中对应的表达式
	public  Expression removeExpressionFromAnds(Expression where, List<FromItem> excludeFromItems) {
		// Same pruning as removeTableExpressions, but conjuncts that use any of excludeFromItems
		// are thrown away rather than returned. An AND whose two sides are both removed becomes
		// null.
		Expression newWhere = null;
		
		if(where instanceof AndExpression) {
			Expression left = ((AndExpression)where).getLeftExpression();
			Expression newLeft = removeExpressionFromAnds(left, excludeFromItems);
			Expression right = ((AndExpression)where).getRightExpression();
			Expression newRight = removeExpressionFromAnds(right, excludeFromItems);
			if(newLeft == null && newRight == null) {
				newWhere = null;
			}
			else if(newLeft == null) {
				newWhere = newRight;
			}
			else if(newRight == null) {
				newWhere = newLeft;
			}
			else if(newLeft == left && newRight == right) {
				newWhere = where;				
			}
			else {
				newWhere = newAndExpression(newLeft,newRight);
			}
		}else if((where instanceof BinaryExpression) || (where instanceof InExpression)) {// !! 此处应该是所有的表达式，但没有
			if(this.isUseTable(where, excludeFromItems)) {
				newWhere = null;
			}
			else {
				newWhere = where;
			}
		}else if((where instanceof Parenthesis)) {
			if(this.isUseTable(where, excludeFromItems)) {
				newWhere = null;
			}
			else {
				newWhere = where;
			}
		}else {
			newWhere = where;
		}
		
		return newWhere;
	}
	
	/**
	 * Searches the select's WHERE for the very same IN node, by identity. It descends through AND
	 * and parentheses and into the WHERE of IN subqueries with a PlainSelect body; OR branches are
	 * not searched.
	 */
	public  boolean existInExpression(PlainSelect select, InExpression in) {
		Expression where = select.getWhere();
		boolean exist = false;
		if(where instanceof InExpression) {
			if(where == in) {
				return true;	
			}
			ItemsList itemList = ((InExpression)where).getItemsList();
			if(itemList instanceof SubSelect) {
				if(((SubSelect) itemList).getSelectBody() instanceof PlainSelect) {
					exist = existInExpression((PlainSelect)((SubSelect) itemList).getSelectBody(), in);
					if(exist) {
						return true;
					}
				}
			}
		}else if(where instanceof Parenthesis) {
			return existInExpression(where, in);
		}else if(where instanceof AndExpression) {
			AndExpression andExp = (AndExpression)where;
			return existInExpression(andExp.getLeftExpression(), in) || existInExpression(andExp.getRightExpression(), in);
		}
		return exist;
	}
	
	/**
	 * Does the same search as the public overload, starting from any expression instead of a
	 * select's WHERE.
	 */
	private  boolean existInExpression(Expression where, InExpression in) {
		boolean exist = false;
		if(where instanceof InExpression) {
			if(where == in) {
				return true;	
			}
			ItemsList itemList = ((InExpression)where).getItemsList();
			if(itemList instanceof SubSelect) {
				if(((SubSelect) itemList).getSelectBody() instanceof PlainSelect) {
					exist = existInExpression((PlainSelect)((SubSelect) itemList).getSelectBody(), in);
					if(exist) {
						return true;
					}
				}
			}
		}else if(where instanceof Parenthesis) {
			return existInExpression(((Parenthesis)where).getExpression(), in);
		}else if(where instanceof AndExpression) {
			AndExpression andExp = (AndExpression)where;
			return existInExpression(andExp.getLeftExpression(), in) || existInExpression(andExp.getRightExpression(), in);
		}
		return exist;
	}

	/**
	 * True if the body is a union or its chain of derived FROM tables ends in one; joins and
	 * subqueries in the WHERE are not checked.
	 */
	public boolean hasUnionInSelectBody(SelectBody body) {
		if(body instanceof PlainSelect) {
			FromItem fromItem = ((PlainSelect)body).getFromItem();
			if(fromItem instanceof SubSelect) {
				return this.hasUnionInSelectBody(((SubSelect)fromItem).getSelectBody());
			}
		}
		else if(body instanceof Union) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the first DISTINCT found while going down the chain of derived FROM tables, or null
	 * if none is found or a union is reached.
	 */
	public Distinct findDistinctByFromItem(SelectBody body) {
		if(body instanceof PlainSelect) {
			Distinct distinct = ((PlainSelect)body).getDistinct();
			if(distinct == null) {
				FromItem fromItem = ((PlainSelect)body).getFromItem();
				if(fromItem instanceof SubSelect) {
					return findDistinctByFromItem(((SubSelect)fromItem).getSelectBody());
				}
				return null;
			}
			return distinct;
		}
		else if(body instanceof Union) {
			// 产品暂不处理这种情况。
			return null;
		}
		return null;
	}
	
	/**
	 * Only SUM, MAX, MIN and AVG count here; COUNT does not, unlike isGroupFunc. Star items are
	 * skipped.
	 */
	public boolean hasStatisticalFunction(List<?> selectItems) {
		for(Object selectItem : selectItems) {
			if(selectItem instanceof SelectExpressionItem) {
				if(this.isStatisticalExpression(((SelectExpressionItem) selectItem).getExpression())) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isStatisticalExpression(Expression exp) {
		final RefObject<Boolean> found = new RefObject<Boolean>(false);
		// The visitor keeps descending through function arguments, so an aggregate nested in
		// another expression, such as SUM(x) + 1, is still found.
		exp.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(Function expr) {
				if(expr.getName().equalsIgnoreCase("sum") 
						|| expr.getName().equalsIgnoreCase("max")
						|| expr.getName().equalsIgnoreCase("min")
						|| expr.getName().equalsIgnoreCase("avg")) {
					found.setValue(true);
				}
				super.visit(expr);
			}
		});
		return found.getValue();
	}
	
	/**
	 * Aggregate functions: sum, max, min, avg, count and group_concat.
	 */
	public boolean isGroupFunc(String functionName) {
		// A null name gives false.
		return functionName != null && (functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_SUM)
				|| functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_MAX)
				|| functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_MIN)
				|| functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_AVG)
				|| functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_COUNT)
				|| functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_GROUP_CONCAT));
	}

	/**
	 * The name of a function expression; null for any other expression.
	 */
	public String getFunctionName(Expression exp) {
		return exp instanceof Function ? ((Function) exp).getName() : null;
	}

	/**
	 * True when the expression is or contains an aggregate function outside a subquery.
	 */
	public boolean hasGroupFunc(Expression exp) {
		// Returning false from the traversal callback stops exploring that element. Subqueries are
		// skipped, and once found is set every later callback returns false, so no more nodes are
		// explored.
		if (exp == null) {
			return false;
		}
		final RefObject<Boolean> found = new RefObject<Boolean>(false);
		exp.traversal(elem -> {
			if (found.getValue() || elem instanceof SubSelect) {
				return false;
			}
			if (elem instanceof Function && isGroupFunc(((Function) elem).getName())) {
				found.setValue(true);
				return false;
			}
			return true;
		});
		return found.getValue();
	}

	/**
	 * True when every column inside the aggregate functions of the select items comes from one
	 * FROM item (also when there is none).
	 */
	public boolean isGroupFunctionColumnsInSameFromItem(List<?> selectItems) {
		// Collects the columns inside aggregate calls, skipping subqueries, and requires them all
		// to have the same extend FROM item, compared by identity. For SUM(a.Qty) + MAX(b.Price),
		// with a and b different items, the result is false; COUNT(*) contributes no columns.
		final List<Column> columns = new ArrayList<Column>();
		for (Object item : selectItems) {
			if (item instanceof SelectExpressionItem) {
				((SelectExpressionItem) item).getExpression().traversal(elem -> {
					if (elem instanceof SubSelect) {
						return false;
					}
					if (elem instanceof Function && isGroupFunc(((Function) elem).getName())) {
						// The whole aggregate is gathered at once and not entered again, so an
						// aggregate nested inside another is not counted twice.
						fetchExpressionLinkedColumns((Function) elem, columns);
						return false;
					}
					return true;
				});
			}
		}
		FromItem fromItem = null;
		for (Column column : columns) {
			if (fromItem == null) {
				fromItem = column.getExtendFromItem();
			} else if (column.getExtendFromItem() != fromItem) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the columns the expression reads (not those inside its subqueries) to columns.
	 */
	public void fetchExpressionLinkedColumns(Expression exp, List<Column> columns) {
		// Appends every column found, keeping duplicates, and does not enter subqueries or the
		// inside of a column.
		if (exp == null) {
			return;
		}
		exp.traversal(elem -> {
			if (elem instanceof SubSelect) {
				return false;
			}
			if (elem instanceof Column) {
				columns.add((Column) elem);
				return false;
			}
			return true;
		});
	}

	/**
	 * An alias for a computed column built from the expression text: "F" and the hex hash of the
	 * text, so equal texts get equal aliases.
	 */
	public String getFuncAlias(String expressionText) {
		// Integer.toHexString treats the hash as unsigned, so a hash of -1 gives Fffffffff;
		// non-negative hashes give shorter strings.
		return "F" + Integer.toHexString(expressionText.hashCode());
	}

	/**
	 * Parses a lone expression such as a condition.
	 */
	public Expression parseExpresssion(String expression) throws net.dallatro.jsqlparser.JSQLParserException {
		// A new parser manager is made on every call; text that does not parse as an expression
		// raises JSQLParserException.
		return new net.dallatro.jsqlparser.parser.CCJSqlParserManager().parseExpression(new java.io.StringReader(expression));
	}

	public abstract FromItem getTableFromItemByColumnName(PlainSelect select, Column column);
	
	/**
	 * Deep-copies a list item by item into a list of the same size, and null gives null. ORDER BY
	 * entries keep their direction and select items keep their alias. A table-star reuses the same
	 * Table object. Any element kind not handled here throws.
	 */
	public List<?> cloneList(List<?> sourceList) {//select_item_list 列的表达式
		if(sourceList == null) {
			return null;
		}
		List<Object> newList = new ArrayList<Object>(sourceList.size());
		for(int i=0; i !=sourceList.size(); i++) {
			Object e = sourceList.get(i);
			if(e instanceof OrderByElement) {
				OrderByElement ele = new OrderByElement();
				ele.setExpression(this.cloneExpression(((OrderByElement) e).getExpression()));
				ele.setAsc(((OrderByElement) e).isAsc());
				newList.add(ele);
			}
			else if(e instanceof Expression) {
				newList.add(this.cloneExpression((Expression) e));
			}
			else if(e instanceof AllColumns) {//少处理AllColumns的table属性，因为当前没有。
				newList.add(new AllColumns());
			}
			else if(e instanceof AllTableColumns) {//少处理AllColumns的table属性，因为当前没有。暂未处理别名
				newList.add(new AllTableColumns(((AllTableColumns) e).getTable()));
			}
			else if(e instanceof SelectExpressionItem) {
				SelectExpressionItem oldItem = (SelectExpressionItem)e;
				SelectExpressionItem newItem = new SelectExpressionItem(this.cloneExpression(oldItem.getExpression()));
				if(oldItem.getAlias() != null) {
					newItem.setAlias(oldItem.getAlias());
				}
				newList.add(newItem);
			}else if(e instanceof Join) {
				Join newJoinItem = this.cloneJoin((Join)e);
				newList.add(newJoinItem);
			}
			else {
				throw new RuntimeException("分库错误，深度复制表达式列表不支持 " + e + "。");
			}
		}
		return newList;
	}
	
	/**
	 * Expression lists are copied element by element and subqueries through cloneExpression; any
	 * other ItemsList type throws.
	 */
	public ItemsList cloneItemList(ItemsList sourceList) {//select_item_list 列的表达式
		if(sourceList instanceof ExpressionList) {
			ExpressionList newList = new ExpressionList();
			newList.setExpressions(cloneList(((ExpressionList)sourceList).getExpressions()));	
			return newList;
		}
		else if(sourceList instanceof SubSelect) {
			return (SubSelect)this.cloneExpression((SubSelect)sourceList);
		}else {
			throw new RuntimeException("分库分表，深度复制表达式对象未支持的计算表达式，" + sourceList + "。");
		}
	}

	/**
	 * Rebuilds the tree node by node so the copy can be changed without affecting the source. Null
	 * gives null, and a node type without a branch here throws. ? placeholders are the one node
	 * shared, not copied, so copy and source point to the same parameter object.
	 */
	public Expression cloneExpression(Expression source) {//源表达式
		if (source == null) {
			return null;
		}
		if(source instanceof LongValue) {
			return new LongValue(((LongValue) source).getStringValue());
		}
		else if(source instanceof DoubleValue) {
			return new DoubleValue(((DoubleValue) source).getStringValue());
		}
		else if(source instanceof StringValue) {			
			return new StringValue(((StringValue) source).getValue());
		}
		else if(source instanceof DateValue) {
			return new DateValue(((DateValue) source).getValue());
		}
		else if(source instanceof Column) {
			// The copied column gets a new Table holding only the name and alias, plus the
			// column's escape characters.
			Table newTable = new Table(null, ((Column) source).getTable().getName());
			if(((Column) source).getTable().getAlias() != null) {
				newTable.setAlias(((Column) source).getTable().getAlias());
			}
			Column newColumn = new Column(newTable, ((Column) source).getColumnName());
			newColumn.setKeyWordEscapeStart(((Column) source).getKeyWordEscapeStart());
			newColumn.setKeyWordEscapeEnd(((Column) source).getKeyWordEscapeEnd());
			return newColumn;
		}
		else if(source instanceof Parenthesis) {
			return new Parenthesis(this.cloneExpression(((Parenthesis) source).getExpression()));
		}
		else if(source instanceof BinaryExpression) {//本类是公共父类
			BinaryExpression oldBinaryExpression = (BinaryExpression)source;
			if(source instanceof AndExpression) {
				return new AndExpression( this.cloneExpression(oldBinaryExpression.getLeftExpression()), this.cloneExpression(oldBinaryExpression.getRightExpression()));
			}
			else if(source instanceof OrExpression) {
				return new OrExpression( this.cloneExpression(oldBinaryExpression.getLeftExpression()), this.cloneExpression(oldBinaryExpression.getRightExpression()));
			}else if(source instanceof Addition) {
				Addition newAddtion = new Addition();
				newAddtion.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newAddtion.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newAddtion;
			}else if(source instanceof Subtraction) {
				Subtraction newAddtion = new Subtraction();
				newAddtion.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newAddtion.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newAddtion;
			}else if(source instanceof Multiplication) {
				Multiplication newAddtion = new Multiplication();
				newAddtion.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newAddtion.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newAddtion;
			}else if(source instanceof Modulo) {
				Modulo newAddtion = new Modulo();
				newAddtion.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newAddtion.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newAddtion;
			}else if(source instanceof Modulo) {
				Modulo newAddtion = new Modulo();
				newAddtion.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newAddtion.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newAddtion;
			}else if(source instanceof EqualsTo) {
				EqualsTo newBinaryExp = new EqualsTo();
				newBinaryExp.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newBinaryExp;
			}else if(source instanceof NotEqualsTo) {
				NotEqualsTo newBinaryExp = new NotEqualsTo();
				newBinaryExp.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newBinaryExp;
			}else if(source instanceof GreaterThan) {
				GreaterThan newBinaryExp = new GreaterThan();
				newBinaryExp.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newBinaryExp;
			}else if(source instanceof GreaterThanEquals) {
				GreaterThanEquals newBinaryExp = new GreaterThanEquals();
				newBinaryExp.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newBinaryExp;
			}else if(source instanceof MinorThan) {
				MinorThan newBinaryExp = new MinorThan();
				newBinaryExp.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newBinaryExp;
			}else if(source instanceof MinorThanEquals) {
				MinorThanEquals newBinaryExp = new MinorThanEquals();
				newBinaryExp.setLeftExpression(this.cloneExpression(oldBinaryExpression.getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(oldBinaryExpression.getRightExpression()));
				return newBinaryExp;
			}else if(source instanceof LikeExpression) {
				LikeExpression newBinaryExp = new LikeExpression();
				// The escape text and the NOT flag are copied along with both operands.
				newBinaryExp.setEscape(((LikeExpression) source).getEscape());
				newBinaryExp.setNot(((LikeExpression) source).isNot());
				newBinaryExp.setLeftExpression(this.cloneExpression(((LikeExpression) source).getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(((LikeExpression) source).getRightExpression()));
				return newBinaryExp;
			}else if(source instanceof Division) {
				Division newBinaryExp = new Division();
				newBinaryExp.setLeftExpression(this.cloneExpression(((Division) source).getLeftExpression()));
				newBinaryExp.setRightExpression(this.cloneExpression(((Division) source).getRightExpression()));
				return newBinaryExp;
			}
		}
		else if(source instanceof CaseExpression) {
			CaseExpression newExp = new CaseExpression();
			// The switch and ELSE parts may be null; cloneExpression returns null for them.
			newExp.setSwitchExpression(this.cloneExpression(((CaseExpression) source).getSwitchExpression()));
			List<Expression> oldWhenList = ((CaseExpression) source).getWhenClauses();
			List<Expression> newWhenList = new ArrayList<Expression>(oldWhenList.size());
			for(Expression when : oldWhenList) {
				newWhenList.add(this.cloneExpression(when));
			}
			newExp.setWhenClauses(newWhenList);
			newExp.setElseExpression(this.cloneExpression(((CaseExpression) source).getElseExpression()));
			return newExp;
		}
		else if(source instanceof WhenClause) {
			WhenClause newWhenClause = new WhenClause();
			newWhenClause.setWhenExpression(this.cloneExpression(((WhenClause) source).getWhenExpression()));
			newWhenClause.setThenExpression(this.cloneExpression(((WhenClause) source).getThenExpression()));
			return newWhenClause;
		}
		else if(source instanceof Function) {
			Function newFunction = new Function();
			newFunction.setName(((Function) source).getName());
			newFunction.setDistinct(((Function) source).isDistinct());
			if(((Function) source).isAllColumns()) {
				newFunction.setAllColumns(true);
			}
			else if(((Function) source).getParameters() != null) {
				// The new list is attached to the function first and filled afterwards; since it
				// is the same list object, the function ends up with the copied arguments.
				// Functions with a star argument keep only the flag.
				List<Expression> oldExps = ((Function) source).getParameters().getExpressions();
				List<Expression> newExps = new ArrayList<Expression>(oldExps.size());
				newFunction.setParameters(new ExpressionList(newExps));
				int nSize = oldExps.size();
				for (int i = 0; i < nSize; i++) {
					newExps.add(this.cloneExpression(oldExps.get(i)));
				}				
			}
			return newFunction;
		}
		else if(source instanceof IsNullExpression) {
			IsNullExpression newNull = new IsNullExpression();
			newNull.setLeftExpression(this.cloneExpression(((IsNullExpression) source).getLeftExpression()));
			newNull.setNot(((IsNullExpression) source).isNot());
			return newNull;
		}
		else if(source instanceof InExpression) {
			InExpression newExp = new InExpression();
			newExp.setLeftExpression(this.cloneExpression(((InExpression) source).getLeftExpression()));
			newExp.setItemsList(this.cloneItemList(((InExpression) source).getItemsList()));
			newExp.setNot(((InExpression) source).isNot());
			return newExp;
		}
		else if(source instanceof Between) {
			Between newExp = new Between();
			newExp.setLeftExpression(this.cloneExpression(((Between) source).getLeftExpression()));
			newExp.setBetweenExpressionStart(this.cloneExpression(((Between) source).getBetweenExpressionStart()));
			newExp.setBetweenExpressionEnd(this.cloneExpression(((Between) source).getBetweenExpressionEnd()));
			newExp.setNot(((Between) source).isNot());
			return newExp;
		}
		else if(source instanceof JdbcParameter) {
			// Placeholders are shared between copy and source instead of being copied.
			return (JdbcParameter)source;
		}
		else if(source instanceof SubSelect) {
			// Union bodies cannot be copied; cloneSelectBody throws for them.
			SubSelect newSelect = new SubSelect();
			newSelect.setSelectBody(this.cloneSelectBody(((SubSelect) source).getSelectBody()));
			if(((SubSelect) source).getAlias() != null) {
				newSelect.setAlias(((SubSelect) source).getAlias());
			}
			return newSelect;
		}

		throw new RuntimeException("分库分表，深度复制表达式对象未支持的计算表达式，" + source + "。");
	}

	/**
	 * Copies every clause of a PlainSelect through the list, expression and FROM helpers; the
	 * Distinct object is reused and the noSplit flag is carried over. Any other body type throws.
	 */
	private SelectBody cloneSelectBody(SelectBody sourceSelect) {
		if(sourceSelect instanceof PlainSelect) {
			PlainSelect newSelect = new PlainSelect();
			newSelect.setSelectItems(cloneList(((PlainSelect) sourceSelect).getSelectItems()));
			newSelect.setDistinct(((PlainSelect) sourceSelect).getDistinct());
			newSelect.setFromItem(this.cloneFromItem(((PlainSelect) sourceSelect).getFromItem()));
			newSelect.setJoins(cloneList(((PlainSelect) sourceSelect).getJoins()));
			newSelect.setWhere(this.cloneExpression(((PlainSelect) sourceSelect).getWhere()));
			newSelect.setHaving(this.cloneExpression(((PlainSelect) sourceSelect).getHaving()));
			newSelect.setGroupByColumnReferences(cloneList(((PlainSelect) sourceSelect).getGroupByColumnReferences()));
			newSelect.setOrderByElements(cloneList(((PlainSelect) sourceSelect).getOrderByElements()));
			newSelect.setLimit(this.cloneLimit(((PlainSelect) sourceSelect).getLimit()));
			if(((PlainSelect) sourceSelect).isNoSplit()) {
				newSelect.setNoSplit(true);
			}
			return newSelect;
		}
		else {
			throw new RuntimeException("分库分表，深度复制不支持Union。，" + sourceSelect + "。");
			
		}
	}

	private Limit cloneLimit(Limit limit) {
		if(limit == null) {
			return null;
		}
		// Limit has a copy constructor, so a new Limit is made only when one exists.
		return new Limit(limit);
	}

	/**
	 * Subjoins and derived tables are copied recursively with their alias. Everything else is cast
	 * to Table and rebuilt from its schema, name and alias, so another FromItem type fails the
	 * cast.
	 */
	private FromItem cloneFromItem(FromItem fromItem) {
		if(fromItem instanceof SubJoin) {
			SubJoin newFromItem = new SubJoin();
			SubJoin srcFromItem = ((SubJoin)fromItem);
			newFromItem.setLeft(cloneFromItem(srcFromItem.getLeft()));
			newFromItem.setJoin(this.cloneJoin(srcFromItem.getJoin()));
			if(srcFromItem.getAlias() != null) {
				newFromItem.setAlias(srcFromItem.getAlias());
			}
			return newFromItem;
		}
		else if(fromItem instanceof SubSelect) {
			SubSelect newFromItem = new SubSelect();
			SubSelect srcFromItem = ((SubSelect)fromItem);
			newFromItem.setSelectBody(this.cloneSelectBody(srcFromItem.getSelectBody()));
			if(srcFromItem.getAlias() != null) {
				newFromItem.setAlias(srcFromItem.getAlias());
			}
			return newFromItem;
		}
		// 剩下的情况是表。
		else  {
			Table newTable = new Table();
			Table srcFromItem = ((Table)fromItem);
			if(srcFromItem.getSchemaName() != null) {
				newTable.setSchemaName(srcFromItem.getSchemaName());
			}
			newTable.setName(srcFromItem.getName());
			if(srcFromItem.getAlias() != null) {
				newTable.setAlias(srcFromItem.getAlias());
			}
			return newTable;
		}
	}
	
	/**
	 * 复制Join对象
	 */
	private Join cloneJoin(Join oldJoinItem) {
		// The copied join gets a copied right item and ON condition, plus its inner, left, right,
		// outer and full flags.
		Join newJoinItem = new Join();
		newJoinItem.setRightItem(this.cloneFromItem(oldJoinItem.getRightItem()));
		newJoinItem.setOnExpression(this.cloneExpression(oldJoinItem.getOnExpression()));
		newJoinItem.setInner(oldJoinItem.isInner());
		newJoinItem.setLeft(oldJoinItem.isLeft());
		newJoinItem.setRight(oldJoinItem.isRight());
		newJoinItem.setOuter(oldJoinItem.isOuter());
		newJoinItem.setFull(oldJoinItem.isFull());
		return newJoinItem;
	}
	
	/**
	 * 不含关键字转义字符
	 */
	public String getNameWithoutKeyWordEscape(String name) {
		// Strips one pair of quote characters when the name is longer than 2 characters and starts
		// with a backquote, [ or double quote and ends with a backquote, ] or double quote. For
		// example, `Order` gives Order. The pair need not match, and two-character names such as
		// `` are returned as they are.
		int length = name==null ? 0:name.length();
		if(length>2) {
			char c1 = name.charAt(0);
			char c2 = name.charAt(length-1);
			if((c1=='`' || c1 == '[' || c1 == '"') && (c2=='`' || c2 ==']' || c2=='"')) {
				return name.substring(1, length-1);
			}
			else {
				return name;
			}
		}
		else {
			return name;
		}
	}
	
	public boolean isSameNameMaybeWithKeyWordEscape(String name, String name2) {
		// Compares names after stripping quotes, ignoring case, so [Order] and `order` are the
		// same; both arguments must be non-null.
		return getNameWithoutKeyWordEscape(name).equalsIgnoreCase(getNameWithoutKeyWordEscape(name2));
	}

	public void removeJoin(PlainSelect select, Join j) {
		// Removes the join by identity, and every occurrence of it; the select must already have a
		// join list.
		Iterator<?> its = select.getJoins().iterator();
		while(its.hasNext()) {
			if(its.next() == j) {
				its.remove();
			}
		}
	}

	public boolean isExpressionInvolveNull(Expression exp) {
		// True when the visitor reaches an IS NULL test or an IFNULL or COALESCE call anywhere in
		// the expression, including inside function arguments.
		final RefObject<Boolean> found = new RefObject<Boolean>(false);
		exp.accept(new BaseExpressionVisitor() {			
			@Override
			public void visit(Function expr) {
				if(expr.getName().equalsIgnoreCase("IFNULL") || expr.getName().equalsIgnoreCase("COALESCE")) {
					found.setValue(true);
				}
				super.visit(expr);
			}

			@Override
			public void visit(IsNullExpression expr) {
				found.setValue(true);
				super.visit(expr);
			}
		});
		return found.getValue();	
	}

	public SubSelect genSubSelect0() {
		// Builds a derived table named TmpOnlyOneRow whose body selects the constant 0 with no
		// FROM clause, so it gives one row with one column. A fresh object is made on every call.
		PlainSelect select = new PlainSelect();
		List<SelectItem> items = new ArrayList<SelectItem>(1);
		items.add(new SelectExpressionItem(new LongValue("0")));
		select.setSelectItems(items);
		SubSelect subSelect = new SubSelect();
		subSelect.setSelectBody(select);
		subSelect.setAlias("TmpOnlyOneRow");
		return subSelect;
	}

	/**
	 * Columns are passed to the subclass's findObjectByColumn. Other expressions are matched,
	 * ignoring case, by text against the select items of this level only. The return slots are
	 * filled only on a match, and searchForSubSelect is used only for columns.
	 */
	public Object findObjectByColumnOrExpression(PlainSelect select, Expression exp, boolean searchForSubSelect, RefObject<FromItem> parentFromItemBack, RefObject<PlainSelect> parentSelectBack) {
		Object obj;
		if(exp instanceof Column) {
			obj = this.findObjectByColumn(select, (Column)exp, searchForSubSelect, parentFromItemBack, parentSelectBack); 
		}
		else {
			@SuppressWarnings("unchecked")
			List<SelectItem> selectItems = (List<SelectItem>)select.getSelectItems();
			String expString = exp.toString();
			int size = selectItems!=null ? selectItems.size():0;
			for(int i=0; i<size; i++) {
				SelectItem obj2 = selectItems.get(i);
				if(obj2 instanceof SelectExpressionItem) {
					if(expString.equalsIgnoreCase(((SelectExpressionItem) obj2).getExpression().toString())) {
						if(parentFromItemBack != null) {
							parentFromItemBack.setValue(select.getFromItem());
						}
						if(parentSelectBack != null) {
							parentSelectBack.setValue(select);
						}
						return obj2;
					}
				}
			}
			obj = null;
		}
		return obj;
	}

	/**
	 * The first column in traversal order is kept; returning false for it ends the search along
	 * that branch, and null means the expression has no column.
	 */
	public Column getOneColumnByExpression(Expression expression) {
		if(expression == null) {
			return null;
		}
		final RefObject<Column> oColumn = new RefObject<Column>(null);
		// 遍历表达式，找到第一个字段后停止。
		expression.traversal((ISqlElement sqlElement) -> {
			if(sqlElement instanceof Column) {
				oColumn.setValue((Column)sqlElement);
				return false;
			}
			return true;
		});
		return oColumn.getValue();
	}
	

	public Expression getRealExpression(Expression exp, AbstractQuerySource<?> derived) {
		// When derived maps the column to a select-expression item, the expression behind that
		// item is returned instead of the column. If derived has a column total defined as SUM(q)
		// AS total, the result is SUM(q); otherwise exp comes back unchanged.
		if(derived != null && exp instanceof Column) {
			AbstractSqlElement oItem = derived.getResultItem((Column) exp);
			if(oItem instanceof SelectExpressionItem) {
				return ((SelectExpressionItem) oItem).getExpression();
			}	
		}
		return exp;
	}

	public boolean isSelectItem(String columnName, AbstractQuerySource<?> derived) {
		// Without a derived source no column can be one of its results, so the answer is false.
		if(derived == null) {
			return false;
		}
		return derived.isResultColumn(columnName);
	}

	public SelectExpressionItem getSelectItem(Column column, AbstractQuerySource<?> derived) {
		// The result item is cast to SelectExpressionItem, so the derived source must return that
		// type or null for the column.
		if(derived !=null && column != null) {
			return (SelectExpressionItem) derived.getResultItem(column);
		}	
		return null;
	}
	
	public boolean isFunctionIFNULLOrCOALESCE(Expression exp) {
		if(exp instanceof Function) {
			return "coalesce".equalsIgnoreCase(((Function)exp).getName()) 
					|| "ifnull".equalsIgnoreCase(((Function)exp).getName());
		}
		return false;
	}

	/**
	 * Subclasses define these lookups. isUseTable backs removeAndReturnWhereOfTable,
	 * removeExpressionFromAnds and getSubSelectInExpression, and findObjectByColumn backs
	 * findObjectByColumnOrExpression.
	 */
	public abstract void findTablesByWhereExpression(PlainSelect select, Expression inExp, List<String> tableNames);
	public abstract Object findObjectByColumn(PlainSelect select, Column column, boolean searchForSubSelect,
			RefObject<FromItem> parentFromItemBack, RefObject<PlainSelect> parentSelectBack);
	public abstract boolean isExistColumn(String column, Expression e);
	public abstract PlainSelect getPlainSelectByTable(PlainSelect select, Table table);
	public abstract boolean isUseTable(Expression exp, FromItem fromItem);
	public abstract boolean isUseTable(Expression exp, List<FromItem> fromItems);
}
