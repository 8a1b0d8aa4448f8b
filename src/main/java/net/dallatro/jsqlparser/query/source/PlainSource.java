/*
 * Models one plain SELECT block: its FROM item, joined items, select list and WHERE, GROUP BY,
 * ORDER BY and HAVING clauses. The superclass constructor calls buildSubSource, which adds the
 * FROM item as the first child. The constructor then adds each joined item, wraps each ON
 * condition and builds the select-item and clause parts. Result lookups go through the select
 * items, while getAllFields gathers the children's result fields for SELECT *. bindPartsSource
 * binds this block's parts before the inherited join-on and child walk.
 */
package net.dallatro.jsqlparser.query.source;

import com.vellelia.yes.mid.mysqls.sql.Field;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.query.source.part.QueryGroupby;
import net.dallatro.jsqlparser.query.source.part.QueryHaving;
import net.dallatro.jsqlparser.query.source.part.QueryItems;
import net.dallatro.jsqlparser.query.source.part.QueryJoinOn;
import net.dallatro.jsqlparser.query.source.part.QueryOrderby;
import net.dallatro.jsqlparser.query.source.part.QueryWhere;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class PlainSource extends AbstractQuerySource<PlainSelect> {
  private QueryItems items = null;
  private QueryWhere where = null;
  private QueryGroupby groupby = null;
  private QueryOrderby orderby = null;
  private QueryHaving having = null;

  public PlainSource(PlainSelect sqlItem) throws SQLException {
    // A plain block has an empty alias of its own.
    super(sqlItem, "");

    // Runs after super returns, because field initializers would otherwise reset items and clauses
    // to null.
    this.buildJoinsAndItems(sqlItem);
  }

  @SuppressWarnings("unchecked")
  protected void addFromItem(PlainSelect sqlItem) throws SQLException {
    FromItem from = sqlItem.getFromItem();

    // A select without FROM adds no child.
    if (from == null) return;

    this.addFromSource(QuerySourceFactory.create(from));
  }

  @SuppressWarnings("unchecked")
  protected void buildJoinsAndItems(PlainSelect sqlItem) throws SQLException {
    List<Join> joins = sqlItem.getJoins();

    // process joined items
    if (joins != null) {
      // All joined items are registered before any ON condition is wrapped, so every join-on part
      // is created with all of the block's sources already in the map.
      for (Join join : joins) {
        this.addFromSource(QuerySourceFactory.create(join.getRightItem()));
      }

      for (Join join : joins) {
        this.addJoinOn(new QueryJoinOn(join.getOnExpression(), this));
      }
    }

    this.setItems(new QueryItems(sqlItem.getSelectItems(), this));

    addClauses(this, sqlItem);
  }

  protected void addClauses(PlainSource querySource, PlainSelect sqlItem) throws SQLException {
    if (sqlItem.getWhere() != null) {
      querySource.setWhere(new QueryWhere(sqlItem.getWhere(), querySource));
    }

    if (sqlItem.getGroupByColumnReferences() != null) {
      querySource.setGroupby(new QueryGroupby(sqlItem.getGroupByColumnReferences(), querySource));
    }

    if (sqlItem.getOrderByElements() != null) {
      querySource.setOrderby(new QueryOrderby(sqlItem.getOrderByElements(), querySource));
    }

    if (sqlItem.getHaving() != null) {
      querySource.setHaving(new QueryHaving(sqlItem.getHaving(), querySource));
    }
  }

  protected void setItems(QueryItems items) {
    this.items = items;
  }

  protected void setWhere(QueryWhere where) {
    this.where = where;
  }

  protected void setGroupby(QueryGroupby groupby) {
    this.groupby = groupby;
  }

  protected void setOrderby(QueryOrderby orderby) {
    this.orderby = orderby;
  }

  private void setHaving(QueryHaving having) {
    this.having = having;
  }

  public AbstractSqlElement getResultItem(String columnName, String tableAlias) {
    if (items == null) return null;
    return this.items.getItemByColumnName(columnName, tableAlias);
  }

  public List<Field> getResultFields() throws Throwable {
    return this.items.getResultFields();
  }

  /**
   * Looks the name up in the select list and parses the matching item. Unlike parseColumn2Field, a
   * missing name raises an error instead of returning null.
   */
  public Field getField(String columnName) throws SQLException {
    AbstractSqlElement item = this.getResultItem(columnName);
    if (item != null) {
      return this.parseSelectItem2Field((SelectExpressionItem) item);
    }

    throw new SQLException("Can't match column:" + columnName);
  }

  // 获取select *
  public List<Field> getAllFields() throws Throwable {
    // Concatenates the result fields of each child in map order; a block with no FROM yields an
    // empty list.
    List<Field> fields = new ArrayList<Field>();

    if (this.mapFromSources == null) return fields;

    for (AbstractQuerySource<?> source : this.mapFromSources.values()) {
      fields.addAll(source.getResultFields());
    }

    return fields;
  }

  public AbstractSqlElement getResultItemInSubSources(String columnName) {
    if (this.mapFromSources == null) return null;

    AbstractSqlElement item;
    // The first child with a matching item wins, and table aliases are ignored.
    for (AbstractQuerySource<?> source : this.mapFromSources.values()) {
      item = source.getResultItem(columnName, null);

      if (item != null) return item;
    }

    return null;
  }

  public boolean isResultColumn(String columnName) {
    return items.containResultColumn(columnName);
  }

  public boolean isNoSplit() {
    return this.getSqlItem().isNoSplit();
  }

  @Override
  public void bindPartsSource() throws SQLException {
    if (this.items != null) {
      this.items.bindSource();
    }

    if (this.where != null) {
      this.where.bindSource();
    }

    if (this.groupby != null) {
      this.groupby.bindSource();
    }

    if (this.orderby != null) {
      this.orderby.bindSource();
    }

    if (this.having != null) {
      this.having.bindSource();
    }

    super.bindPartsSource();
  }

  @Override
  public void clearAll() {
    this.items = null;
    this.where = null;
    this.groupby = null;
    this.orderby = null;
    this.having = null;

    super.clearAll();
  }

  @Override
  protected void buildSubSource(PlainSelect sqlItem) throws SQLException {
    this.addFromItem(sqlItem);
  }
}
