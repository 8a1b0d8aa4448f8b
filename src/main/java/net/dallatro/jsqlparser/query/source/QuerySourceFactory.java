/*
 * Maps a parsed SQL element to the matching query source type. It is how every source creates its
 * children, so building one source recursively builds its whole subtree. Anything other than a
 * subquery, sub-join, table, plain select or union is rejected with a SQLException.
 */
package net.dallatro.jsqlparser.query.source;

import java.sql.SQLException;

import net.dallatro.jsqlparser.base.ISqlElement;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class QuerySourceFactory {
  // from sqlItem to source
  public static AbstractQuerySource<?> create(ISqlElement sqlItem) throws SQLException {
    if (sqlItem instanceof SubSelect) {
      return SubSelectSource.newInstance((SubSelect) sqlItem);
    } else if (sqlItem instanceof SubJoin) {
      return SubJoinSource.newInstance((SubJoin) sqlItem);
    } else if (sqlItem instanceof Table) {
      return TableSource.newInstance((Table) sqlItem);
    } else if (sqlItem instanceof PlainSelect) {
      return new PlainSource((PlainSelect) sqlItem);
    } else if (sqlItem instanceof Union) {
      return new UnionSource((Union) sqlItem);
    } else {
      throw new SQLException("Sqlitem unsupport to create query block:" + sqlItem.toString());
    }
  }
}
