/*
 * Models one node in a tree of query sources built from a parsed SELECT, and answers which node
 * supplies a given column and which select item finally produces it. The constructor binds the SQL
 * item to the node and then calls the subclass hook buildSubSource. That hook creates children
 * through QuerySourceFactory and registers them with addFromSource, which also sets each child's
 * parent link. Children live in mapFromSources keyed by alias, and join-on parts live in a
 * separate list. Lookups walk this tree depth first, bindPartsSource pushes binding down through
 * join-ons and children, and clearAll tears the tree down.
 */
package net.dallatro.jsqlparser.query.source;

import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mysqls.sql.Field;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.ISourceBindable;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.query.source.part.QueryJoinOn;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractQuerySource<T extends ISourceBindable> {
  protected static final Logger logger = LoggerFactory.getLogger(AbstractQuerySource.class);
  private T sqlItem = null;
  private AbstractQuerySource<?> parentSource = null;

  /**
   * Children keyed by their alias. It stays null until the first addFromSource, so every reader
   * checks for null and treats it as having no children.
   */
  protected LinkedHashMapIgnoreCase<AbstractQuerySource<?>> mapFromSources = null;
  /**
   * Join conditions added by subclasses while building. It stays null until the first addJoinOn,
   * which is why isJoinSource checks for null before checking size.
   */
  private ArrayList<QueryJoinOn> joinOns = null;

  protected String alias = null;
  private boolean union = false;

  public AbstractQuerySource(final T sqlItem, final String alias) throws SQLException {
    this.sqlItem = sqlItem;
    this.alias = alias;

    // The item is linked to this source before buildSubSource runs, so the item already points
    // here while children are being created.
    sqlItem.bindQuerySource(this);

    // This runs inside the superclass constructor, before subclass field initializers. A subclass
    // that sets its own fields must do so after super returns, as PlainSource and
    // AbstractSelectSource do.
    this.buildSubSource(sqlItem);
  }

  public String getAlias() {
    return this.alias;
  }

  public T getSqlItem() {
    return this.sqlItem;
  }

  public boolean isUnion() {
    return this.union;
  }

  /**
   * The base answer is false. Select-based sources override it to report the underlying
   * PlainSelect's flag, which getFinalSelectItem consults.
   */
  public boolean isNoSplit() {
    return false;
  }

  /**
   * Turns one select expression into a Field. A column is resolved through its bound source and a
   * scalar subquery through its first select item. Any other expression gets a Field named by the
   * item alias with a computed data type.
   */
  public Field parseSelectItem2Field(SelectExpressionItem itemExpr) throws SQLException {
    Field field = null;
    SelectExpressionItem item = itemExpr;
    String itemAlias = item.getAlias();
    Expression fromExpr = item.getExpression();
    if (fromExpr instanceof Column) {
      field = this.parseColumn2Field(itemAlias, (Column) fromExpr);
    } else if (fromExpr instanceof JdbcParameter) {
      // Placeholders are rejected outright, because they carry no source or type.
      throw new RuntimeException("分库分表 未支持 parseSelectItem2Field:" + fromExpr.toString());
    } else if (fromExpr instanceof SubSelect) {
      Object selectItem = null;
      SubSelect subSelect = (SubSelect) fromExpr;
      SelectBody subBody = subSelect.getSelectBody();
      if (subBody instanceof PlainSelect) {
        selectItem = SourceHelperUtil.getFirstSelectItem((PlainSelect) subBody);
      } else if (subBody instanceof Union) {
        // For a union, only the first item of the first branch is inspected.
        selectItem = SourceHelperUtil.getFirstSelectItem((PlainSelect) ((Union) subBody).getPlainSelects().get(0));
      }

      if (selectItem instanceof SelectExpressionItem) {
        // The recursion resolves the inner item the same way, so a column inside the subquery is
        // traced to its own source.
        field = this.parseSelectItem2Field((SelectExpressionItem) selectItem);
      } else {
        throw new RuntimeException("分库分表:" + itemExpr.toString() + " 字段没有处理");
      }
    } else if (fromExpr instanceof Expression) {
      field = new Field(itemAlias, SourceHelperUtil.getCalcItemDataType(fromExpr));

    } else {
      throw new RuntimeException("分库分表:" + itemExpr.toString() + " 字段没有处理");
    }

    return field;
  }

  // returns null when the column is not bound to a query source
  public Field parseColumn2Field(String alias, Column column) throws SQLException {
    if (column.getQuerySource() == null) {
      return null;
    }

    // The bound source builds the Field from its own item; the alias and column name are then
    // overwritten on that returned object.
    Field fld = column.getQuerySource().getField(column.getColumnName());

    String field = column.getColumnName();
    // A blank item alias falls back to the column name. For t.id AS uid the alias is uid; for a
    // plain t.id it is id.
    fld.setAlias(StringUtil.isBlankOrNull(alias) ? column.getColumnName() : alias);
    fld.setColumnName(field);
    return fld;
  }

  public void addJoinOn(QueryJoinOn joinOnBlock) {
    ensureJoinOns().add(joinOnBlock);
  }

  public boolean isJoinSource() {
    if (this.joinOns == null) {
      return false;
    }
    return this.joinOns.size() > 0;
  }

  public AbstractQuerySource<?> getSourceByTableAlias(String alias) {
    if (this.mapFromSources == null) return null;

    return this.mapFromSources.get(alias);
  }

  public Collection<AbstractQuerySource<?>> getSubSources() {
    if (this.mapFromSources == null) return Collections.emptyList();
    return this.mapFromSources.values();
  }

  public AbstractQuerySource<?> getSourceByColumn(Column column) throws SQLException {
    return findSourceByColumn(column);
  }

  /**
   * Matches by alias only. It returns this when the alias equals tableAlias, otherwise the first
   * descendant found depth first in child order. A blank tableAlias always ends in null.
   */
  public AbstractQuerySource<?> deepMatchSource(String columnName, final String tableAlias) {
    AbstractQuerySource<?> subQs = null;
    if (!StringUtil.isBlankOrNull(tableAlias) && tableAlias.equalsIgnoreCase(this.getAlias()))
      return this;

    if (this.mapFromSources == null) return null;
    for (AbstractQuerySource<?> qs : this.mapFromSources.values()) {
      subQs = qs.deepMatchSource(columnName, tableAlias);
      if (subQs != null) return subQs;
    }

    return subQs;
  }

  /**
   * Tries each column linked inside the element and returns the source of the first one that
   * resolves.
   */
  private AbstractQuerySource<?> findSourceByElement(AbstractSqlElement element) throws SQLException {
    for (Column column : SourceHelperUtil.getLinkedColumns(element)) {
      AbstractQuerySource<?> qs = this.findSourceByColumn(column);
      if (qs != null) return qs;
    }

    return null;
  }

  /**
   * Resolution order: a table alias naming this source returns this, and an alias naming any
   * descendant returns that descendant. Otherwise the bare column name is searched among the
   * children's result columns. For o.amount where a child has alias o, the second step returns
   * that child.
   */
  private AbstractQuerySource<?> findSourceByColumn(Column column) throws SQLException {
    AbstractQuerySource<?> qs = null;

    final Table table = column.getTable();
    if (table != null && table.getAliasName() != null) {
      if (table.getAliasName().equalsIgnoreCase(this.getAlias())) return this;

      qs = this.findSourceByAlias(table.getAliasName());
      if (qs != null) return qs;
    }

    return this.findSourceByResultColumn(column.getColumnName());
  }

  private AbstractQuerySource<?> findSourceByAlias(String columnTableName) {
    AbstractQuerySource<?> subQs = null;

    if (columnTableName != null && columnTableName.equalsIgnoreCase(this.getAlias())) return this;

    if (this.mapFromSources == null) return null;

    for (AbstractQuerySource<?> qs : this.mapFromSources.values()) {
      subQs = qs.findSourceByAlias(columnTableName);
      if (subQs != null) return subQs;
    }

    return null;
  }

  /**
   * A child that exposes the name directly wins. Otherwise the child's item for that name is
   * searched for columns, and those are resolved inside the child, which follows a renamed item
   * such as x.a AS b down through nested sources.
   */
  private AbstractQuerySource<?> findSourceByResultColumn(String columnName) throws SQLException {
    if (this.mapFromSources == null) return null;

    AbstractQuerySource<?> subQs;
    for (AbstractQuerySource<?> source : this.mapFromSources.values()) {
      if (source.isResultColumn(columnName)) return source;

      subQs = source.findSourceByElement(source.getResultItem(columnName, null));
      if (subQs != null) return subQs;
    }

    return null;
  }

  /**
   * Checks direct children only, without recursing.
   */
  public boolean isResultItemInSubSources(String alias) {
    if (this.mapFromSources == null) return false;

    for (AbstractQuerySource<?> source : this.mapFromSources.values()) {
      if (source.isResultColumn(alias)) return true;
    }
    return false;
  }

  public void addFromSource(AbstractQuerySource<?> querySrc) {
    // A source with this alias is never registered and gets no parent link.
    if ("TmpOnlyOneRow".equalsIgnoreCase(querySrc.getAlias())) return;
    // Sources are keyed by alias, so a later source whose key matches an existing one replaces it
    // in the map.
    ensureMapSourceFromBlocks().put(querySrc.getAlias(), querySrc);
    // This parent link is what getRoot climbs.
    querySrc.setParentSource(this);
  }

  public void setParentSource(AbstractQuerySource<?> querySrc) {
    this.parentSource = querySrc;
  }

  public AbstractQuerySource<?> getParentSource() {
    return this.parentSource;
  }

  public boolean isTable() {
    return false;
  }

  protected LinkedHashMapIgnoreCase<AbstractQuerySource<?>> ensureMapSourceFromBlocks() {
    if (mapFromSources == null) {
      mapFromSources = new LinkedHashMapIgnoreCase<AbstractQuerySource<?>>();
    }
    return mapFromSources;
  }

  protected abstract void buildSubSource(final T sqlItem) throws SQLException;

  private ArrayList<QueryJoinOn> ensureJoinOns() {
    if (joinOns == null) {
      joinOns = new ArrayList<QueryJoinOn>();
    }
    return joinOns;
  }

  public abstract List<Field> getAllFields() throws Throwable;

  public abstract List<Field> getResultFields() throws Throwable;

  public abstract Field getField(String column) throws SQLException;

  public abstract boolean isResultColumn(String column);

  public abstract AbstractSqlElement getResultItem(String column, String table);

  public abstract AbstractSqlElement getResultItemInSubSources(String column);

  /**
   * Recursively detaches the tree, clearing children before the map is dropped. Afterwards
   * getSubSources returns an empty list and getSqlItem returns null.
   */
  public void clearAll() {
    this.sqlItem = null;
    this.parentSource = null;

    if (this.joinOns != null) {
      this.joinOns.clear();
      this.joinOns = null;
    }

    if (this.mapFromSources != null) {
      for (AbstractQuerySource<?> source : this.mapFromSources.values()) {
        source.clearAll();
      }
      this.mapFromSources.clear();
      this.mapFromSources = null;
    }
  }

  /**
   * Join-on parts bind before children, then each child repeats the same walk, so one call on the
   * root binds the whole subtree.
   */
  public void bindPartsSource() throws SQLException {
    if (this.joinOns != null) {
      for (QueryJoinOn qjo : this.joinOns) {
        qjo.bindSource();
      }
    }

    if (this.mapFromSources != null) {
      for (AbstractQuerySource<?> source : this.mapFromSources.values()) {
        source.bindPartsSource();
      }
    }
  }

  /**
   * Follows parent links to the top; a source with no parent is its own root.
   */
  public AbstractQuerySource<?> getRoot() {
    AbstractQuerySource<?> source = this.getParentSource();

    if (source == null) return this;

    while (source.getParentSource() != null) {
      source = source.getParentSource();
    }

    return source;
  }

  /**
   * With both aliases present, the answer depends only on the alias match, not on the column. For
   * example, ("id", "o") on a source aliased o is true even if no item is named id. A blank alias
   * on either side falls back to the name check.
   */
  public boolean isResultColumn(String columnName, String tableAlias) {
    if (StringUtil.isBlankOrNull(tableAlias) || StringUtil.isBlankOrNull(this.getAlias())) return this.isResultColumn(columnName);

    return tableAlias.equalsIgnoreCase(this.getAlias());
  }

  /**
   * Returns true at once when the column is bound to this source or to one sharing the same SQL
   * item. Otherwise it falls back to the name and table-alias check.
   */
  public boolean isResultColumn(Column column) {
    AbstractQuerySource<?> qs = column.getQuerySource();
    boolean matched = qs == null ? false : (qs == this || qs.getSqlItem() == this.getSqlItem());

    if (!matched) {
      String tableAlias = column.getTable() == null ? "" : column.getTable().getAliasName();
      return this.isResultColumn(column.getColumnName(), tableAlias);
    }
    return matched;
  }

  public AbstractSqlElement getResultItem(Column column) {
    String tableAlias = column.getTable() == null ? "" : column.getTable().getAliasName();
    // An alias naming this source is dropped, so the item lookup matches on the column name alone.
    if (!StringUtil.isBlankOrNull(tableAlias) && tableAlias.equalsIgnoreCase(this.getAlias())) tableAlias = null;

    return this.getResultItem(column.getColumnName(), tableAlias);
  }

  public AbstractSqlElement getResultItem(String columnName) throws SQLException {
    return this.getResultItem(columnName, null);
  }

  public SelectItem getFinalSelectItemFromSub(Column column, boolean isAggrExcluded) {
    return findFinalSelectItem(column, this.getSubSources(), isAggrExcluded);
  }

  /**
   * Follows a column down through nested selects to the select item that produces it. It stops at
   * a table source or at an item SourceHelperUtil reports as coming from a table. When the item is
   * itself a column, the search continues in the children. The exception is a deeper item whose
   * source is no-split while isAggrExcluded is set; then this level's item is kept. The result may
   * be null.
   */
  public SelectItem getFinalSelectItem(Column column, boolean isAggrExcluded) {
    SelectItem finalPart = (SelectItem) this.getResultItem(column);
    if (this.isTable() && finalPart != null) return finalPart;

    if (SourceHelperUtil.isSelectItemFromTable(finalPart)) return finalPart;

    if (finalPart instanceof SelectExpressionItem && ((SelectExpressionItem) finalPart).getExpression() instanceof Column) {
      SelectItem finalSubItem = findFinalSelectItem((Column) ((SelectExpressionItem) finalPart).getExpression(), this.getSubSources(), isAggrExcluded);
      if (finalSubItem != null) {
        if (finalSubItem.getQuerySource().isNoSplit() && isAggrExcluded) {
          return finalPart;
        }
        return finalSubItem;
      }
    }

    return finalPart;
  }

  private SelectItem findFinalSelectItem(Column column, Collection<AbstractQuerySource<?>> sources, boolean isAggrExcluded) {
    SelectItem finalPart = null;
    for (AbstractQuerySource<?> source : sources) {
      // A child is tried when the column has no table name or its table name equals the child's
      // alias; the first non-null result wins.
      if (column.getTable() == null || column.getTable().getName() == null || column.getTable().getName().equalsIgnoreCase(source.getAlias())) {
        finalPart = source.getFinalSelectItem(column, isAggrExcluded);
      }

      if (finalPart != null) {
        return finalPart;
      }
    }

    return finalPart;
  }
}
