/*
 * Top of the source tree for a whole SELECT statement. It has an empty alias and a single child
 * built from the statement body, which becomes its primary source.
 */
package net.dallatro.jsqlparser.query.source;

import java.sql.SQLException;

import net.dallatro.jsqlparser.statement.select.Select;

public class RootSource extends AbstractSelectSource<Select> {
  public RootSource(Select select) throws SQLException {
    super(select, "");
  }

  protected void addFromSelect(Select sqlItem) throws SQLException {
    this.addFromSource(QuerySourceFactory.create(sqlItem.getSelectBody()));
  }

  @Override
  protected void buildSubSource(Select sqlItem) throws SQLException {
    this.addFromSelect(sqlItem);
  }
}
