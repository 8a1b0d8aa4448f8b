/*
 * Stands for a FROM subquery and, through checkColumn, resolves a column of the outer select
 * against that subquery's select list. The column is first given a table if it has none. Only
 * columns qualified by the subquery alias, or left without a table, are then looked up. The result
 * is either the aliased inner expression or the same Column object, requalified in place to the
 * inner table; null means this subquery does not supply the column.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class DeletedSubSelect extends ChangedFromItem {
    final SubSelect subSelect;

    public DeletedSubSelect(SubSelect subSelect) {
        this.subSelect = subSelect;
    }

    @Override
    public Expression checkColumn(Column column, PlainSelect plainSelect) {
        String alias = subSelect.getAlias();
        Table table = column.getTable();
        // An unqualified column gets the FROM item ParsedSqlUtil picks for it. The qualifier is a
        // new Table named by that item's alias when it has one; otherwise the table object itself
        // is reused. This changes the caller's column.
        if (table == null || table.getWholeTableName() == null) {
            table = ParsedSqlUtil.getTableFromItemByColumnName(plainSelect, column);
            if (table != null) {
                Table colTable = new Table();
                if (table.getAlias() != null) {
                    colTable.setName(table.getAlias());
                } else {
                    colTable = table;
                }

                column.setTable(colTable);
            }
        }
        // A column still without a table at this point is taken to belong to this subquery; the
        // cast requires the subquery body to be a PlainSelect.
        if (table == null || table.getWholeTableName().equalsIgnoreCase(alias)) {
            PlainSelect subPlainSelect = (PlainSelect) subSelect.getSelectBody();

            String subTableAlias = null;
            Table subTable = null;
            // For an inner subquery the alias is wrapped in a new Table, so both FROM kinds give
            // something to qualify with; a plain table's alias may be null.
            if (subPlainSelect.getFromItem() instanceof Table) {
                subTable = (Table) subPlainSelect.getFromItem();
                subTableAlias = subTable.getAlias();
            } else if (subPlainSelect.getFromItem() instanceof SubSelect) {
                subTableAlias = subPlainSelect.getFromItem().getAlias();
                subTable = new Table();
                subTable.setName(subTableAlias);
            }

            String columnName = column.getColumnName();

            List<?> selectItems = subPlainSelect.getSelectItems();
            // Select items are scanned in order and the first match wins, so a * placed before an
            // explicit item claims the column. Example: for (SELECT sum(x) AS total FROM o) s, the
            // column s.total returns sum(x) itself.
            for (Object selectItem : selectItems) {
                if (selectItem instanceof SelectExpressionItem) {
                    SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItem;
                    if (selectExpressionItem.getAlias() != null &&
                            columnName.equalsIgnoreCase(selectExpressionItem.getAlias())) {
                        return selectExpressionItem.getExpression();
                    } else {
                        Expression colExpression = selectExpressionItem.getExpression();
                        if ((colExpression instanceof Column) &&
                                columnName.equalsIgnoreCase(((Column) colExpression).getColumnName())) {
                            Table colTable = ((Column) colExpression).getTable();
                            // An unqualified inner column is qualified by the inner FROM alias, or
                            // by the inner table when that has no alias.
                            if (colTable == null || colTable.getWholeTableName() == null) {
                                if (subTableAlias != null) {
                                    colTable = new Table();
                                    colTable.setName(subTableAlias);
                                } else {
                                    colTable = subTable;
                                }
                            }
                            column.setTable(colTable);

                            return column;
                        }
                    }
                } else if (selectItem instanceof AllColumns) {
                    if (subTableAlias != null) {
                        Table newTable = new Table();
                        newTable.setName(subTableAlias);
                        column.setTable(newTable);
                    } else {
                        column.setTable(subTable);
                    }

                    return column;
                } else if (selectItem instanceof AllTableColumns) {
                    // For t.* the column takes that item's own table, with no check that the
                    // column exists in it.
                    column.setTable(((AllTableColumns) selectItem).getTable());

                    return column;
                }

            }
        }
        return null;
    }


}
