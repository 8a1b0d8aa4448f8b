/*
 * Wraps a select whose result shape comes from a single child source. The superclass constructor
 * builds the children, then the first one becomes primarySource. Every result, field and no-split
 * query is forwarded to it, so subclasses only decide which child to build.
 */
package net.dallatro.jsqlparser.query.source;

import com.vellelia.yes.mid.mysqls.sql.Field;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.ISourceBindable;

public abstract class AbstractSelectSource<T extends ISourceBindable> extends AbstractQuerySource<T> {
  protected AbstractQuerySource<?> primarySource = null;

  public AbstractSelectSource(T sqlItem, String alias) throws SQLException {
    super(sqlItem, alias);
    // Runs after buildSubSource has filled mapFromSources, so the child already exists. The field
    // initializer has already run at this point, so it does not reset the value.
    primarySource = findPrimarySource();
  }

  // the first from-source built for this select
  private AbstractQuerySource<?> findPrimarySource() {
    Iterator<AbstractQuerySource<?>> it = mapFromSources.values().iterator();
    if (it.hasNext()) {
      return it.next();
    }

    return null;
  }

  public List<Field> getResultFields() throws Throwable {
    return primarySource.getResultFields();
  }

  public boolean isResultColumn(String column) {
    return primarySource.isResultColumn(column);
  }

  public Field getField(String column) throws SQLException {
    return primarySource.getField(column);
  }

  public List<Field> getAllFields() throws Throwable {
    return primarySource.getAllFields();
  }

  public AbstractSqlElement getResultItem(String column, String table) {
    return primarySource.getResultItem(column, table);
  }

  public AbstractSqlElement getResultItemInSubSources(String alias) {
    return primarySource.getResultItemInSubSources(alias);
  }

  @Override
  public boolean isNoSplit() {
    return primarySource.isNoSplit();
  }

  @Override
  public void clearAll() {
    super.clearAll();
    // Dropped after the superclass has already cleared the child itself.
    primarySource = null;
  }
}
