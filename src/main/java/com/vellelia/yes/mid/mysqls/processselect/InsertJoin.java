/*
 * Qualifies bare column references for a join. When DBStruct says a bare column name belongs to
 * the plain table on the join's right side, the column is tied to the first table of the enclosing
 * select that has such a column. The select's FROM item is tried before its joins, in order, and
 * only plain tables are considered, never subselects.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

public class InsertJoin extends ChangedFromItem {
    final Join join;

    final Expression condition;

    final Join otherJoin;

    public InsertJoin(Join join, Expression condition, PlainSelect plainSelect, Join otherJoin) {
        super(plainSelect);
        this.join = join;
        this.condition = condition;
        this.otherJoin = otherJoin;
    }

    /**
     * 注意: newTable 的 alias未指定的要自行指定为table name
     */
    @Override
    public Expression checkColumn(Column tableColumn, PlainSelect plainSelect) {
        Table table = tableColumn.getTable();
        // Columns that already carry a table name are left alone. checkColumn always returns null
        // and only changes the column in place.
        if (table == null || table.getWholeTableName() == null) {
            String columnName = tableColumn.getColumnName();
            FromItem right = join.getRightItem();
            if (right instanceof Table) {
                if (DBStruct.isExistColumnInTable(columnName, ((Table) right).getName())) {
                    // The chosen table may differ from the join's right table. Example: in FROM a
                    // JOIN b, with column x in both a and b, x is qualified to a because the FROM
                    // item is checked first.
                    Table newTable = findColumnTable(plainSelect, columnName);
                    if (newTable != null) {
                        String alias = newTable.getAlias();
                        // A table without an alias is referred to by its bare name, and the
                        // reference built next has no schema.
                        if (alias == null || alias.length() == 0) {
                            alias = newTable.getName();
                        }
                        table = new Table(null, alias);
                        tableColumn.setTable(table);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 返回null，表示未找到
     */
    private Table findColumnTable(PlainSelect plainSelect, String columnName) {
        Table table = tableHasColumn(plainSelect.getFromItem(), columnName);
        if (table == null) {
            List<Join> joins = plainSelect.getJoins();
            // With no joins, the null from the FROM check is returned as not found.
            if (joins == null) return table;
            for (Join join : joins) {
                table = tableHasColumn(join.getRightItem(), columnName);
                if (table != null) {
                    break;
                }
            }
        }
        return table;
    }

    private Table tableHasColumn(FromItem rightItem, String columnName) {
        if (rightItem instanceof Table) {
            if (DBStruct.isExistColumnInTable(columnName, ((Table) rightItem).getName())) {
                return (Table) rightItem;
            }
        }
        return null;
    }


}
