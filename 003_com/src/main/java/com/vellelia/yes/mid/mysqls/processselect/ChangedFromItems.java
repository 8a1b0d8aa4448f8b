/*
 * Collects the FROM-clause changes made while rewriting one PlainSelect: removed subqueries, joins
 * to add, and joins that duplicate a table already present. Each add method appends one entry to
 * the shared list and then calls regularSql.changeColumn on the select, so column rewriting sees
 * the list with the new entry in it. addInsertJoin chooses between an InsertJoin and a
 * DeletedTable entry by first looking for a same table and then for an including table, using the
 * private matchers below. getDeleteTableName reads back DeletedTable entries already recorded, so
 * later joins can be matched through their aliases.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

public class ChangedFromItems implements Iterable<ChangedFromItem> {

    /**
     * Entries in insertion order; null until the first add, so getDatas returns null and getSize
     * returns 0 before then.
     */
    List<ChangedFromItem> datas;
    RegularSql regularSql;

    public ChangedFromItems(RegularSql regularSql) {
        this.regularSql = regularSql;
    }

    public boolean addDeletedSubSelect(PlainSelect plainSelect, DeletedSubSelect deletedSubSelect) {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        datas.add(deletedSubSelect);
        regularSql.changeColumn(plainSelect);
        return true;
    }

    /**
     * @return true: Join 被作为 InsertJoin 记录
     * <p>
     * false: Join 的表与已有的表相同或相包含，被作为 DeletedTable 记录
     */
    public boolean addInsertJoin(PlainSelect plainSelect, InsertJoin insertJoin) {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        // Only a plain table on the right of the join can be merged; a subquery join skips both
        // checks and is recorded as an InsertJoin.
        FromItem insertFromItem = (insertJoin.join.getRightItem());
        if (insertFromItem instanceof Table) {
            Table insertTable = (Table) insertFromItem;
            Table sameExistTable = findSameExistFromItem(plainSelect, insertTable, insertJoin.join.getOnExpression());
            if (sameExistTable != null) {
                String sameTableAlias = sameExistTable.getAlias();
                if (sameTableAlias == null)
                    sameTableAlias = sameExistTable.getName();
                // The DeletedTable points at the existing table's alias, or at its name when it
                // has no alias, and carries the join's where expression, tying the new join to the
                // table already in the query.
                datas.add(new DeletedTable(insertTable, sameTableAlias, insertJoin.whereExpression));
                regularSql.changeColumn(plainSelect);
                return false;
            } else {
                // The including check runs only when no same table was found, and it looks at the
                // joins alone, not at the main FROM item.
                Table includeExistTable = findIncludeExistFromItem(plainSelect, insertTable, insertJoin.join.getOnExpression());
                if (includeExistTable != null) {
                    // Prefers the alias of the containing join; falls back to the bare table name.
                    String includeTableAlias = includeExistTable.getAlias();
                    if (includeTableAlias == null)
                        includeTableAlias = includeExistTable.getName();
                    datas.add(new DeletedTable(insertTable, includeTableAlias, insertJoin.whereExpression));
                    regularSql.changeColumn(plainSelect);
                    return false;
                }
            }
        }

        datas.add(insertJoin);
        regularSql.changeColumn(plainSelect);
        return true;
    }

    /**
     * 查找是否有相同的表
     */
    private Table findSameExistFromItem(PlainSelect plainSelect, Table insertTable, Expression onExpression) {
        String tableName = insertTable.getName();
        FromItem fromItem = plainSelect.getFromItem();
        // The main FROM item is tested before the joins, so when both qualify the FROM table is
        // returned; table names compare case-insensitively.
        if ((fromItem instanceof Table) &&
                ((Table) fromItem).getName().equalsIgnoreCase(tableName) &&
                isSameTable(insertTable, onExpression, (Table) fromItem))
            return (Table) fromItem;

        if (plainSelect.getJoins() != null) {
            for (Object joinTmp : plainSelect.getJoins()) {
                Join join = (Join) joinTmp;
                FromItem joinFromItem = join.getRightItem();
                if ((joinFromItem instanceof Table) &&
                        ((Table) joinFromItem).getName().equalsIgnoreCase(tableName) &&
                        isSameTable(insertTable, onExpression, (Table) joinFromItem)) {
                    return (Table) joinFromItem;
                }
            }

        }
        return null;
    }

    /**
     * Matches only an ON of the form column = column with equal column names. Example: FROM t a
     * JOIN t b ON b.id = a.id gives insert alias b and existing alias a; the left qualifier b and
     * the right qualifier a match in one of the two orders, so the result is true. Unaliased
     * tables are matched by their names.
     */
    private boolean isSameTable(Table insertTable, Expression onExpression, Table existTable) {
        if (onExpression instanceof EqualsTo) {

            String existTableName = existTable.getAlias();
            if (existTableName == null)
                existTableName = existTable.getName();
            String insertTableName = insertTable.getAlias();
            if (insertTableName == null)
                insertTableName = insertTable.getName();

            EqualsTo equalsTo = (EqualsTo) onExpression;

            if ((equalsTo.getLeftExpression() instanceof Column) &&
                    (equalsTo.getRightExpression() instanceof Column)) {
                Column leftColumn = (Column) equalsTo.getLeftExpression();
                Column rightColumn = (Column) equalsTo.getRightExpression();

                if (leftColumn.getColumnName().equalsIgnoreCase(rightColumn.getColumnName())) {
                    String leftTableName = leftColumn.getTable().getName();
                    String rightTableName = rightColumn.getTable().getName();
                    if ((leftTableName.equalsIgnoreCase(insertTableName) &&
                            rightTableName.equalsIgnoreCase(existTableName)) ||
                            (leftTableName.equalsIgnoreCase(existTableName) &&
                                    rightTableName.equalsIgnoreCase(insertTableName))) {
                        return true;
                    }

                    // Second chance: qualifiers that are aliases of DeletedTable entries already
                    // recorded are mapped to their real table names, and the pair matches when
                    // either mapped name equals both the inserted and the existing table's name.
                    leftTableName = getDeleteTableName(leftTableName);
                    rightTableName = getDeleteTableName(rightTableName);

                    // && binds tighter than ||, so this reads as (left matches both) or (right
                    // matches both).
                    if ((leftTableName.equalsIgnoreCase(insertTable.getName()) &&
                            leftTableName.equalsIgnoreCase(existTable.getName())) ||
                            (rightTableName.equalsIgnoreCase(insertTable.getName())) &&
                                    rightTableName.equalsIgnoreCase(existTable.getName())) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    // 按别名查找已删除表的真实表名，找不到时返回空串
    private String getDeleteTableName(String srcTableName) {
        // The first recorded DeletedTable whose alias matches is used; datas is non-null here
        // because addInsertJoin creates it before calling the matchers.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof DeletedTable) {
                DeletedTable delTable = (DeletedTable) datas.get(i);
                if (delTable.table.getAlias().equalsIgnoreCase(srcTableName)) {
                    return delTable.table.getName();
                }
            }
        }

        return "";
    }

    /**
     * 查找是否有相包含的表
     */
    private Table findIncludeExistFromItem(PlainSelect plainSelect, Table insertTable, Expression onExpression) {
        String tableName = insertTable.getName();

        if (plainSelect.getJoins() != null) {
            for (Object joinTmp : plainSelect.getJoins()) {
                Join join = (Join) joinTmp;
                FromItem joinFromItem = join.getRightItem();
                if ((joinFromItem instanceof Table) &&
                        ((Table) joinFromItem).getName().equalsIgnoreCase(tableName) &&
                        isIncludeTable(insertTable, onExpression, (Table) joinFromItem, join.getOnExpression())) {
                    return (Table) joinFromItem;
                }
            }

        }
        return null;
    }

    /**
     * Finds the side of the inserted ON that ParsedSqlUtil.isColumnInTable assigns to the inserted
     * table and takes the other side. It then compares that side with the expression
     * ParsedSqlUtil.findExpression returns for the same column name from the existing join's ON.
     * Example: an existing JOIN u x ON x.uid = o.id and a new JOIN u y ON y.uid = o.id both pair
     * uid with o.id, so the result is true.
     */
    private boolean isIncludeTable(Table insertTable, Expression insertOnExpression, Table existTable, Expression existOnExpression) {
        if (insertOnExpression instanceof EqualsTo) {
            EqualsTo equalsTo = (EqualsTo) insertOnExpression;

            Column column = null;
            Expression insertExpression = null;
            if (ParsedSqlUtil.isColumnInTable(equalsTo.getLeftExpression(), insertTable)) {
                column = (Column) equalsTo.getLeftExpression();
                insertExpression = equalsTo.getRightExpression();
            } else if (ParsedSqlUtil.isColumnInTable(equalsTo.getRightExpression(), insertTable)) {
                column = (Column) equalsTo.getRightExpression();
                insertExpression = equalsTo.getLeftExpression();
            }

            if (column != null) {
                Expression existExpression = ParsedSqlUtil.findExpression(existTable, column.getColumnName(), existOnExpression);

                if (isSameExpression(insertExpression, existExpression))
                    return true;
            }
        }
        return false;
    }

    /**
     * Only column-to-column comparisons count, by full qualified name ignoring case; o.id and O.ID
     * are equal, but o.id and the literal 1 never match.
     */
    private boolean isSameExpression(Expression exp1, Expression exp2) {
        if ((exp1 instanceof Column) && (exp2 instanceof Column)) {
            if (((Column) exp1).getWholeColumnName().equalsIgnoreCase
                    (((Column) exp2).getWholeColumnName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<ChangedFromItem> iterator() {
        return datas.iterator();
    }

    public int getSize() {
        if (datas != null)
            return datas.size();
        return 0;
    }

    public List<ChangedFromItem> getDatas() {
        return datas;
    }
}
