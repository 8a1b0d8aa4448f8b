/*
 * Gives an aliased subquery a source node with one child built from its select body. That child
 * becomes the primary source that answers all result lookups.
 */
package net.dallatro.jsqlparser.query.source;

import java.sql.SQLException;

import net.dallatro.jsqlparser.statement.select.SubSelect;

public class SubSelectSource extends AbstractSelectSource<SubSelect> {
  public SubSelectSource(SubSelect sqlItem) throws SQLException {
    super(sqlItem, sqlItem.getAlias());
  }

  protected void addFromSubSelect(SubSelect subSelect) throws SQLException {
    this.addFromSource(QuerySourceFactory.create(subSelect.getSelectBody()));
  }

  public static SubSelectSource newInstance(SubSelect sqlItem) throws SQLException {
    return new SubSelectSource(sqlItem);
  }

  @Override
  protected void buildSubSource(SubSelect sqlItem) throws SQLException {
    this.addFromSubSelect(sqlItem);
  }
}
