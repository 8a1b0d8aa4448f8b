/*
 * Represents a parenthesised join whose children are the left item and the join's right item, with
 * one join-on part for the ON condition. It exposes no result columns of its own, so every result
 * query answers false or null. Column lookups reach it or its children only through alias
 * searches.
 */
package net.dallatro.jsqlparser.query.source;

import com.vellelia.yes.mid.mysqls.sql.Field;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.query.source.part.QueryJoinOn;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.SubJoin;

public class SubJoinSource extends AbstractQuerySource<SubJoin> {
  public SubJoinSource(SubJoin sqlItem) throws SQLException {
    super(sqlItem, sqlItem.getAlias());
  }

  public static SubJoinSource newInstance(SubJoin sqlItem) throws SQLException {
    return new SubJoinSource(sqlItem);
  }

  protected void addFromJoin(SubJoin subJoin) throws SQLException {
    this.addFromSource(QuerySourceFactory.create(subJoin.getLeft()));

    Join innerJoin = subJoin.getJoin();
    this.addFromSource(QuerySourceFactory.create(innerJoin.getRightItem()));
    // The join-on is added after both sides are registered, so both are in the map when it is
    // created.
    this.addJoinOn(new QueryJoinOn(innerJoin.getOnExpression(), this));
  }

  public boolean isResultColumn(String column) {
    return false;
  }

  public Field getField(String column) throws SQLException {
    return null;
  }

  public List<Field> getAllFields() throws Throwable {
    return null;
  }

  public List<Field> getResultFields() throws Throwable {
    return null;
  }

  public AbstractSqlElement getResultItem(String column, String table) {
    return null;
  }

  public AbstractSqlElement getResultItemInSubSources(String alias) {
    return null;
  }

  @Override
  protected void buildSubSource(SubJoin sqlItem) throws SQLException {
    this.addFromJoin(sqlItem);
  }
}
