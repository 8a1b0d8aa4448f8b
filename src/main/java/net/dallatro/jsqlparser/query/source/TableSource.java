/*
 * Represents one physical table as a query source. Every column lookup, existence check and Field
 * list comes from the column map that ensureJoinOns fetches from DataObjects by the table's name
 * on each call. Name lookups from enclosing queries go through getResultItem. It wraps a found
 * column in a SelectExpressionItem: the column is bound to this source and the item to the parent
 * source. getField and getResultFields turn MetaColumn entries into Field objects tagged with the
 * table's real name. A single table has no sub-sources, so building them does nothing.
 */
package net.dallatro.jsqlparser.query.source;

import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.sql.Field;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.ISourceBindable;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * 单表查询数据源
 */
public class TableSource extends AbstractQuerySource {

	public TableSource(Table fromItem) throws SQLException {
		// The table's alias name is handed to the super constructor as this source's alias.
		super(fromItem,fromItem.getAliasName());
	}

	protected void initSubSource(Table srcItem) throws SQLException {
		// 单表无子查询
	}

	@Override
	public String getAlias() {
		// When the alias field is blank or null, the table's own alias name is used instead.
		if (StringUtil.isBlankOrNull(alias)) {
			return (((Table) getSqlItem()).getAliasName());

		} else {
			return alias;
		}
	}


	/**
	 * 按名称搜索查询结果项，
	 * 查询对象中包含则返回，否则为null
	 */
	@Override
	public AbstractSqlElement getResultItem(String colName, String tabAlias) {
		// A qualifier rejects the lookup only when both it and the table alias are non-blank and
		// they differ ignoring case. For example, "t.qty" against a table aliased t proceeds,
		// against s returns null, and an unqualified "qty" proceeds on the column name alone.
		String tabNameAlias=(((Table) getSqlItem()).getAlias());
		if (!StringUtil.isBlankOrStrNull(tabAlias) && !StringUtil.isBlankOrNull(tabNameAlias)
				&& !tabAlias.equalsIgnoreCase(tabNameAlias)) {
			return null;
		}

		if (isResultColumn(colName)) {
			// The column is qualified by the table's alias name and bound to this source. The
			// wrapping item is bound to the parent source, so it reads as an item of the enclosing
			// query.
			Column col=new Column(new Table(null,((Table) getSqlItem()).getAliasName()),colName);
			col.bindQuerySource(this);
			SelectExpressionItem selItem =new SelectExpressionItem(col);
			selItem.bindQuerySource(getParentSource());
			return selItem;
		}
		return null;
	}

	/**
	 * 返回当前查询对象是否包含指定列
	 */
	@Override
	public boolean isResultColumn(String colName) {
		LinkedHashMapIgnoreCase<MetaColumn> cols=this.ensureJoinOns();
		// When no column map comes back, every column is reported as missing.
		if(cols==null){
			return false;
		}
		return cols.containsKey(colName);
	}

	/**
	 * 按列名取字段，列不存在时抛出异常
	 */
	@Override
	public Field getField(String colName) throws SQLException {
		MetaColumn col=findSourceByAlias(colName);
		if(col==null){
			// Example message for table ORDERS and column qty: "ORDERS not exist column:'qty'".
			throw new SQLException(((Table) getSqlItem()).getName()+" not exist column:'"+colName+"'");
		}
		return createField(col);
	}


	@Override
	public List<Field> getAllFields() throws Throwable {
		// For a plain table, all fields and result fields are the same list.
		return getResultFields();
	}

	/**
	 * 取出查询结果所有列，
	 */
	@Override
	public List<Field> getResultFields() throws Throwable {
		List<Field> fields = new ArrayList<Field>();
		LinkedHashMapIgnoreCase<MetaColumn> cols=this.ensureJoinOns();
		if(cols==null){
			// Returns null rather than an empty list when no column map is available.
			return null;
		}
		// One Field per MetaColumn, in the map's iteration order.
		for (MetaColumn c : cols.values()) {
			fields.add(this.createField(c));
		}
		return fields;
	}

	private Field createField(MetaColumn col){
		// Fields carry the table's real name, not its alias.
		String tabName=(((Table) getSqlItem()).getName());
		Field f=new Field(tabName,col);
		return f;
	}

	@Override
	public Field parseColumn2Field(String queryTabAlias, Column col) throws SQLException {
		// The query alias and the column's table qualifier are not used; only the column name is
		// resolved.
		return getField(col.getColumnName());
	}

	@Override
	public AbstractSqlElement getResultItemInSubSources(String colAlias) {
		// With no sub-sources, the search runs against this table's own columns with no qualifier.
		return getResultItem(colAlias, null);
	}
	
	@Override
	public AbstractQuerySource<?> deepMatchSource(String tabName, String tabAlias) {
		// 先按别名匹配
		if (!StringUtil.isBlankOrNull(tabAlias)&&tabAlias.equalsIgnoreCase(this.getAlias())) {
			return this;
		}
		// 再按表名匹配
		if(tabName.equalsIgnoreCase((((Table) getSqlItem()).getAliasName()))) {
			return this;
		}
		return null;
	}
	
	@Override
	public boolean isTable() {
		return true;
	}

	// 用别名搜索，
	private MetaColumn findSourceByAlias(String colAlias) throws SQLException {
		LinkedHashMapIgnoreCase<MetaColumn> cols=this.ensureJoinOns();
		if(cols==null){
			return null;
		}
		return cols.get(colAlias);
	}
	
	/**
	 * Nothing is cached, so each call queries DataObjects again. Any failure is logged and
	 * rethrown as a RuntimeException, so callers such as isResultColumn propagate it instead of
	 * returning false.
	 */
	private  LinkedHashMapIgnoreCase<MetaColumn> ensureJoinOns(){
		String tableName=(((Table) getSqlItem()).getName());
		LinkedHashMapIgnoreCase<MetaColumn> fields=null;
		try {
			fields= DataObjects.getInstance().getColumnsByTableName(tableName);
		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
			throw new RuntimeException(e);
		}
		return fields;
	}
	
	public static TableSource newInstance(Table fromItem) throws SQLException {
		return new TableSource(fromItem);
	}

	@Override
	protected void buildSubSource(ISourceBindable fromItem) throws SQLException {
		// fromItem must be a Table because of the cast; the delegated initializer does nothing.
		initSubSource((Table)fromItem);
	}

}
