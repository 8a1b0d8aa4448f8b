/*
 * Flattens a parsed SELECT in place so that nested subqueries become joins of one select.
 * visit(PlainSelect) drives the work. It lifts select-list subqueries into left joins, rewrites
 * column tables and recurses into the FROM item and join items. It then narrows some left joins to
 * inner joins and merges a FROM subquery into the outer select. Join subqueries, IN/EXISTS
 * expressions and removed tables are recorded as ChangedFromItems entries and applied at the end,
 * before columns are rewritten. The three visitor fields share one ChangedFromItems list, and each
 * entry names the select it belongs to, so changes recorded while a nested select is visited are
 * applied only by that select.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.OrderByVisitor;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SelectItemVisitor;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

class RegularSql
implements FromItemVisitor, OrderByVisitor, SelectItemVisitor, SelectVisitor {
    /**
     * Pending FROM changes (inserted joins, deleted subselects, deleted tables), each tagged with
     * its select; shared with both visitors below so all record into one list.
     */
    ChangedFromItems changedFromItems = new ChangedFromItems(this);
    SelectChangeColumnVisitor selectChangeColumnVisitor = new SelectChangeColumnVisitor(this.changedFromItems);
    ExpressionRemoveInExistVisitor removeInExistVisitor = new ExpressionRemoveInExistVisitor(this, this.changedFromItems);

    /**
     * When the select reads from a subquery aliased "RemoveIN_<n>", the IN-removal numbering
     * continues after n: alias RemoveIN_2 sets the index to 3. A suffix that is not an integer
     * makes Integer.valueOf throw NumberFormatException.
     */
    public RegularSql(SelectBody filterResultSelect) {
        if (filterResultSelect instanceof PlainSelect && ((PlainSelect)filterResultSelect).getFromItem() instanceof SubSelect) {
            String aliasName = ((PlainSelect)filterResultSelect).getFromItem().getAlias();
            if (aliasName.startsWith("RemoveIN_")) {
                int inExp2join = Integer.valueOf(aliasName.substring("RemoveIN_".length()));
                this.removeInExistVisitor.setRemoveInExpIndex(inExp2join + 1);
            }
        }
    }

    /**
     * Recursing here flattens a nested select before the enclosing visit(PlainSelect) merges it,
     * because that method visits its FROM and join items before it merges them.
     */
    public void visit(SubSelect subSelect) {
        subSelect.getSelectBody().accept(this);
    }

    /**
     * Plain tables, subjoins and star items hold no expression to rewrite, so these visits do
     * nothing.
     */
    public void visit(Table tableName) {
    }

    public void visit(SubJoin subjoin) {
    }

    public void visit(AllColumns allColumns) {
    }

    public void visit(AllTableColumns allTableColumns) {
    }

    /**
     * Used when this visitor is applied to a select item; the expression is handed to the shared
     * column-rewriting visitor.
     */
    public void visit(SelectExpressionItem selectExpressionItem) {
        selectExpressionItem.getExpression().accept(this.selectChangeColumnVisitor);
    }

    public void visit(OrderByElement orderBy) {
        orderBy.getExpression().accept(this.selectChangeColumnVisitor);
    }

    /**
     * Runs one ChangeFieldTable over the select items, WHERE, GROUP BY, ORDER BY and HAVING, in
     * that order. selectItemMode is true only while GROUP BY and ORDER BY are visited and is reset
     * right after each one, so WHERE and HAVING are always visited with it false.
     */
    private void changeFieldTables(PlainSelect plainSelect) {
        ChangeFieldTable changeFieldTable = new ChangeFieldTable(plainSelect);
        for (Object item : plainSelect.getSelectItems()) {
            if (item instanceof SelectExpressionItem) {
                ((SelectExpressionItem)item).accept(changeFieldTable);
            }
        }
        if (plainSelect.getWhere() != null) {
            plainSelect.getWhere().accept(changeFieldTable);
        }
        if (plainSelect.getGroupByColumnReferences() != null) {
            // GROUP BY is a bare list, so it is wrapped in an ExpressionList to be able to accept
            // the visitor.
            ExpressionList expressionList = new ExpressionList(plainSelect.getGroupByColumnReferences());
            changeFieldTable.selectItemMode = true;
            expressionList.accept(changeFieldTable);
            changeFieldTable.selectItemMode = false;
        }
        if (plainSelect.getOrderByElements() != null) {
            for (Object element2 : plainSelect.getOrderByElements()) {
                if (!(element2 instanceof OrderByElement)) continue;
                OrderByElement element = (OrderByElement)element2;
                changeFieldTable.selectItemMode = true;
                element.accept(changeFieldTable);
                changeFieldTable.selectItemMode = false;
            }
        }
        if (plainSelect.getHaving() != null) {
            plainSelect.getHaving().accept(changeFieldTable);
        }
    }

    public void visit(PlainSelect plainSelect) {
        // A select marked no-split is left completely unchanged, and so are the selects nested in
        // it.
        if (plainSelect.isNoSplit()) {
            return;
        }
        // Select-list subqueries become joins first, so the field-table rewrite and every join
        // step below already see those joins.
        this.expandSubQuerySelectItems(plainSelect);
        this.changeFieldTables(plainSelect);
        // The FROM item and each join's right item are visited before any merging, which flattens
        // their inner selects first.
        if (plainSelect.getFromItem() != null) {
            plainSelect.getFromItem().accept(this);
        }
        List<Join> joins = plainSelect.getJoins();
        int joinsSize = joins != null ? joins.size() : 0;
        for (int joinIndex = 0; joinIndex < joinsSize; ++joinIndex) {
            joins.get(joinIndex).getRightItem().accept(this);
        }
        // Walks the joins from last to first and turns a left join into an inner join when the
        // helper reports that the WHERE clause uses its table. Failing that, the helper must
        // report that the ON clause of a later plain join (not left, right or full) uses it. Going
        // backwards lets joins already narrowed count as plain. Example: in A LEFT JOIN B ON ..
        // LEFT JOIN C ON C.x = B.y WHERE C.z = 1, C is narrowed first. B then finds C plain, with
        // an ON that uses B, and is narrowed too.
        for (int joinIndex = joinsSize - 1; joinIndex >= 0; --joinIndex) {
            Join join = joins.get(joinIndex);
            if (!join.isLeft()) continue;
            boolean isUse = ParseHelper.getParsedSqlUtil().isUseTableNotIsNull(plainSelect.getWhere(), join.getRightItem());
            if (!isUse) {
                boolean find = false;
                for (int idx2 = joinIndex + 1; idx2 < joinsSize; ++idx2) {
                    Join rightJoin = joins.get(idx2);
                    if (rightJoin.isLeft() || rightJoin.isRight() || rightJoin.isFull() || !ParseHelper.getParsedSqlUtil().isUseTableNotIsNull(rightJoin.getOnExpression(), join.getRightItem())) continue;
                    join.setInner(true);
                    join.setLeft(false);
                    find = true;
                    break;
                }
                // No later join qualifies, so this join stays a left join.
                if (!find) continue;
            }
            // Reached when WHERE uses the table or the search found a join; when the search found
            // one, these two settings were already applied and repeating them changes nothing.
            join.setInner(true);
            join.setLeft(false);
        }
        FromItem fromItem = plainSelect.getFromItem();
        if (fromItem instanceof SubSelect) {
            SubSelect inValuesForSubQuery = (SubSelect)fromItem;
            SelectBody subSelectBody = inValuesForSubQuery.getSelectBody();
            if (subSelectBody instanceof PlainSelect && ((PlainSelect)subSelectBody).getFromItem() != null) {
                PlainSelect plainSelectSub = (PlainSelect)subSelectBody;
                // For "SELECT * FROM (sub)" with no joins, the subquery replaces the outer select.
                // It takes over the sub's items, FROM and joins. The WHERE and HAVING clauses are
                // ANDed, and the sub's DISTINCT, GROUP BY and ORDER BY are kept only if the outer
                // has none.
                if (plainSelect.getSelectItems().size() == 1 && plainSelect.getSelectItems().get(0) instanceof AllColumns && joins == null) {
                    plainSelect.setSelectItems(plainSelectSub.getSelectItems());
                    if (plainSelect.getDistinct() == null) {
                        plainSelect.setDistinct(plainSelectSub.getDistinct());
                    }
                    plainSelect.setFromItem(plainSelectSub.getFromItem());
                    plainSelect.setJoins(plainSelectSub.getJoins());
                    // The local joins must follow the list just taken from the subquery, because
                    // the join loop and the apply step below both use the local variable.
                    joins = plainSelect.getJoins();
                    if (joins != null) {
                        ParseHelper.rebindRootSource(plainSelect);
                        ArrayList<String> tableAliasNames = new ArrayList<String>();
                        // Collects the alias names the helper finds for the outer WHERE; joined
                        // tables with one of those aliases become inner joins.
                        ParseHelper.getParsedSqlUtil().findTablesByWhereExpression(plainSelectSub, plainSelect.getWhere(), tableAliasNames);
                        for (Join join : joins) {
                            if (!(join.getRightItem() instanceof Table)) continue;
                            String tableAliasName = ((Table)join.getRightItem()).getAliasName();
                            if (!tableAliasNames.contains(tableAliasName)) continue;
                            join.setInner(true);
                            join.setLeft(false);
                        }
                    }
                    if (plainSelect.getGroupByColumnReferences() == null) {
                        plainSelect.setGroupByColumnReferences(plainSelectSub.getGroupByColumnReferences());
                    }
                    plainSelect.setWhere(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getWhere(), plainSelectSub.getWhere()));
                    plainSelect.setHaving(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getHaving(), plainSelectSub.getHaving()));
                    if (plainSelect.getOrderByElements() == null && plainSelectSub.getOrderByElements() != null) {
                        plainSelect.setOrderByElements(plainSelectSub.getOrderByElements());
                    }
                    // Recording the merged subquery makes the apply step remove any join still
                    // pointing at it and consider its GROUP BY.
                    this.changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect(inValuesForSubQuery, plainSelect));
                } else {
                    // The outer select keeps its own items. The subquery's joins go in front of
                    // the outer joins because they attach to the subquery's FROM, which becomes
                    // the outer FROM. The subquery's WHERE and HAVING are ANDed in, and its
                    // DISTINCT is taken only when the outer has none. Its GROUP BY and ORDER BY
                    // are not copied here. Example: SELECT a FROM (SELECT a FROM t JOIN u ON ..) s
                    // JOIN v ON .. becomes FROM t JOIN u ON .. JOIN v ON ..
                    if (plainSelectSub.getJoins() != null) {
                        if (joins != null) {
                            joins.addAll(0, plainSelectSub.getJoins());
                        } else {
                            joins = plainSelectSub.getJoins();
                            plainSelect.setJoins(joins);
                        }
                    }
                    if (plainSelectSub.getDistinct() != null && plainSelect.getDistinct() == null) {
                        plainSelect.setDistinct(plainSelectSub.getDistinct());
                    }
                    if (plainSelectSub.getWhere() != null) {
                        plainSelect.setWhere(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getWhere(), plainSelectSub.getWhere()));
                    }
                    if (plainSelectSub.getHaving() != null) {
                        plainSelect.setHaving(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getHaving(), plainSelectSub.getHaving()));
                    }
                    this.changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect(inValuesForSubQuery, plainSelect));
                    plainSelect.setFromItem(plainSelectSub.getFromItem());
                }
            }
        }
        // The size is read again because the list may have grown or been replaced above.
        int joinsSize2 = joins != null ? joins.size() : 0;
        // Each join whose right item is a splittable plain subquery is replaced by a join on the
        // subquery's FROM, with the same inner/left flags, followed by the subquery's own joins.
        // Union bodies and no-split selects are skipped.
        for (int joinIndex = 0; joinIndex < joinsSize2; ++joinIndex) {
            Join oldJoin = joins.get(joinIndex);
            FromItem fromItemNew = oldJoin.getRightItem();
            if (!(fromItemNew instanceof SubSelect)) continue;
            SubSelect subSelectNew = (SubSelect)fromItemNew;
            SelectBody subSelectBody = subSelectNew.getSelectBody();
            if (subSelectBody instanceof Union) continue;
            PlainSelect plainSelectSub = (PlainSelect)subSelectBody;
            if (plainSelectSub.isNoSplit()) continue;
            Join joinNew = new Join();
            joinNew.setRightItem(plainSelectSub.getFromItem());
            joinNew.setInner(oldJoin.isInner());
            joinNew.setLeft(oldJoin.isLeft());
            // The inserted joins are placed before the join that followed the subquery join, so
            // they take its position. For the last join this is null, and the apply step then
            // appends them.
            Join nextJoin = joinIndex < joinsSize2 - 1 ? joins.get(joinIndex + 1) : null;
            // For a left join the subquery's WHERE goes into the ON clause, so it filters only the
            // joined rows. Otherwise ON and WHERE together form a condition that the apply step
            // ANDs into the outer WHERE, and the new join gets no ON.
            if (oldJoin.isLeft()) {
                joinNew.setOnExpression(ParseHelper.getParsedSqlUtil().newAndExpression(oldJoin.getOnExpression(), plainSelectSub.getWhere()));
                this.changedFromItems.addInsertJoin(plainSelect, new InsertJoin(joinNew, null, plainSelect, nextJoin));
            } else {
                this.changedFromItems.addInsertJoin(plainSelect, new InsertJoin(joinNew, ParseHelper.getParsedSqlUtil().newAndExpression(oldJoin.getOnExpression(), plainSelectSub.getWhere()), plainSelect, nextJoin));
            }
            if (plainSelectSub.getJoins() != null) {
                for (Object addJoin : plainSelectSub.getJoins()) {
                    ((Join)addJoin).setParentLeftJoin(oldJoin.isLeft());
                    // Each of these is also inserted just before nextJoin, after the joins
                    // inserted earlier, so the new FROM join comes first and the subquery's joins
                    // keep their order.
                    this.changedFromItems.addInsertJoin(plainSelect, new InsertJoin((Join)addJoin, null, plainSelect, nextJoin));
                }
            }
            this.changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect(subSelectNew, plainSelect));
        }
        // IN/EXISTS removal runs after the join rewrites and before the apply loop, over each ON
        // clause and then WHERE.
        this.removeInExistExpressions(plainSelect);
        if (this.changedFromItems.getSize() > 0) {
            // Entries already applied or belonging to another select are skipped. setAppend then
            // marks each applied entry, so an entry left in the shared list is applied only once.
            for (ChangedFromItem fi : this.changedFromItems) {
                if (fi.isAppend() || fi.select != plainSelect) continue;
                if (fi instanceof InsertJoin) {
                    InsertJoin ij = (InsertJoin)fi;
                    FromItem ij_rightItem = ij.join.getRightItem();
                    boolean differ_db = false;
                    // For a subquery right item, descends the left operands of the ON expression
                    // to its leftmost leaf. If that leaf is not a Column, a RuntimeException is
                    // thrown; if the helper finds a FROM item for the column in this select, the
                    // join may be inserted.
                    if (ij_rightItem instanceof SubSelect) {
                        Expression onLeftExp;
                        for (onLeftExp = ((BinaryExpression)ij.join.getOnExpression()).getLeftExpression(); onLeftExp instanceof BinaryExpression; onLeftExp = ((BinaryExpression)onLeftExp).getLeftExpression()) {
                        }
                        if (!(onLeftExp instanceof Column)) {
                            throw new RuntimeException("\u5206\u5e93\u5206\u8868,\u8f6c\u6362in\u8868\u8fbe\u5f0f\u5230join\u9519\u8bef,\u627e\u4e0d\u5230OnExpression\u4e2d\u7684Column");
                        }
                        Column onLeftColumn = (Column)onLeftExp;
                        FromItem tmpFromItem = ParseHelper.getParsedSqlUtil().getTableFromItemByColumnName(plainSelect, onLeftColumn);
                        if (tmpFromItem != null) {
                            differ_db = true;
                        }
                    }
                    // Any other join is inserted only when its right item is a Table; otherwise a
                    // RuntimeException is thrown.
                    if (!differ_db && !(ij_rightItem instanceof Table)) {
                        throw new RuntimeException("\u5206\u5e93\u51fa\u9519\uff0cIn\u8bed\u53e5\u4e22\u5931\u3002");
                    }
                    // When the select had no joins, each bare * item becomes <from-name>.*, so
                    // that after joins are added it still yields only the original FROM item's
                    // columns.
                    if (joins == null) {
                        joins = new ArrayList<Join>();
                        plainSelect.setJoins(joins);
                        List<SelectItem> selectItems = plainSelect.getSelectItems();
                        for (int scanIndex = 0; scanIndex < (selectItems != null ? selectItems.size() : 0); ++scanIndex) {
                            if (!(selectItems.get(scanIndex) instanceof AllColumns)) continue;
                            Table newTable2 = new Table(null, ParseHelper.getParsedSqlUtil().getFromItemShortName(plainSelect.getFromItem()));
                            selectItems.set(scanIndex, new AllTableColumns(newTable2));
                        }
                    }
                    // Places the join before its recorded following join, or at the end when that
                    // join is null or no longer in the list.
                    int indexOfOtherJoin = joins.indexOf(ij.otherJoin);
                    if (indexOfOtherJoin == -1) {
                        joins.add(ij.join);
                    } else {
                        joins.add(indexOfOtherJoin, ij.join);
                    }
                    if (ij.condition != null) {
                        plainSelect.setWhere(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getWhere(), ij.condition));
                    }
                } else if (fi instanceof DeletedSubSelect) {
                    if (joins == null) {
                        joins = new ArrayList<Join>();
                        plainSelect.setJoins(joins);
                    }
                    SubSelect removedSubQuery = ((DeletedSubSelect)fi).subSelect;
                    if (removedSubQuery.getSelectBody() instanceof PlainSelect) {
                        PlainSelect tmpSubSelect = (PlainSelect)removedSubQuery.getSelectBody();
                        // The removed subquery's GROUP BY is used only when the outer select has
                        // none; an outer GROUP BY is kept as it is.
                        if (tmpSubSelect.getGroupByColumnReferences() != null) {
                            List<Expression> exps = plainSelect.getGroupByColumnReferences();
                            if (exps == null) {
                                exps = tmpSubSelect.getGroupByColumnReferences();
                            }
                            plainSelect.setGroupByColumnReferences(exps);
                        }
                    }
                    // Removes every join whose right item is this very subquery object (compared
                    // by identity).
                    Iterator<Join> itor = joins.iterator();
                    while (itor.hasNext()) {
                        if (itor.next().getRightItem() != ((DeletedSubSelect)fi).subSelect) continue;
                        itor.remove();
                    }
                } else if (fi instanceof DeletedTable) {
                    DeletedTable dt = (DeletedTable)fi;
                    // A deleted table's ON condition is kept by ANDing it into WHERE.
                    if (dt.onExpression != null) {
                        plainSelect.setWhere(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getWhere(), dt.onExpression));
                    }
                }
                fi.setAppend();
            }
        }
        // Columns are rewritten last, after every FROM change for this select has been applied.
        this.changeColumns(plainSelect);
    }

    /**
     * Turns each scalar-subquery select item such as (SELECT x FROM t WHERE c) AS a into the item
     * x AS a plus LEFT JOIN t ON c, appended after the existing joins. A subquery without WHERE is
     * joined on 1 = 1. The subquery must have exactly one select item, or a RuntimeException is
     * thrown. The casts require a plain-select body, a Table in its FROM and an expression item.
     * Other items keep their place, and the rebuilt list replaces the old one.
     */
    private void expandSubQuerySelectItems(PlainSelect plainSelect) {
        List<SelectItem> selectItems = plainSelect.getSelectItems();
        ArrayList<SelectItem> selectItemsNew = new ArrayList<SelectItem>();
        for (int selectItemsIndex = 0; selectItemsIndex < selectItems.size(); ++selectItemsIndex) {
            SelectItem selectItem = selectItems.get(selectItemsIndex);
            if (!(selectItem instanceof SelectExpressionItem)) {
                selectItemsNew.add(selectItem);
                continue;
            }
            SelectExpressionItem sei = (SelectExpressionItem)selectItem;
            Expression expression = sei.getExpression();
            if (expression instanceof SubSelect) {
                SubSelect ss = (SubSelect)expression;
                PlainSelect dbSummaryQuerySelect = (PlainSelect)ss.getSelectBody();
                List<SelectItem> ssSelectItems = dbSummaryQuerySelect.getSelectItems();
                if (ssSelectItems.size() != 1) {
                    throw new RuntimeException("\u67e5\u8be2\u5217\u4e2d\u5b50\u67e5\u8be2\u5217\u6570\u4e0d\u7b49\u4e8e1");
                }
                Table ss_fromItem = (Table)dbSummaryQuerySelect.getFromItem();
                Expression addedOnExpression = dbSummaryQuerySelect.getWhere();
                // A subquery without WHERE is joined on a condition that always holds.
                if (addedOnExpression == null) {
                    addedOnExpression = new EqualsTo(new LongValue("1"), new LongValue("1"));
                }
                Join newJoin = new Join();
                newJoin.setInner(false);
                newJoin.setLeft(true);
                newJoin.setOnExpression(addedOnExpression);
                newJoin.setRightItem(ss_fromItem);
                List<Join> joins = plainSelect.getJoins();
                if (joins == null) {
                    joins = new ArrayList<Join>();
                    plainSelect.setJoins(joins);
                }
                joins.add(newJoin);
                List<Join> subJoins = dbSummaryQuerySelect.getJoins();
                if (subJoins != null) {
                    for (Join jsub : subJoins) {
                        // The subquery's inner joins follow the left join as left joins, so outer
                        // rows without a match are kept.
                        if (!jsub.isLeft() && !jsub.isRight() && !jsub.isFull() && !jsub.isSimple()) {
                            jsub.setInner(false);
                            jsub.setLeft(true);
                        }
                        joins.add(jsub);
                    }
                }
                SelectExpressionItem selectExpressionItemNew = new SelectExpressionItem();
                SelectExpressionItem ssSelectItem = (SelectExpressionItem)ssSelectItems.get(0);
                selectExpressionItemNew.setExpression(ssSelectItem.getExpression());
                selectExpressionItemNew.setAlias(sei.getAlias());
                selectItemsNew.add(selectExpressionItemNew);
                continue;
            }
            selectItemsNew.add(selectItem);
        }
        plainSelect.setSelectItems(selectItemsNew);
    }

    /**
     * Points the visitor's rootSelect at this select for the duration and restores the previous
     * one at the end, so a nested call leaves the caller's root intact.
     */
    private void removeInExistExpressions(PlainSelect plainSelect) {
        PlainSelect oldSelect = this.removeInExistVisitor.rootSelect;
        this.removeInExistVisitor.rootSelect = plainSelect;
        List<Join> joins = plainSelect.getJoins();
        int joinsSize = joins != null ? joins.size() : 0;
        for (int joinIndex = 0; joinIndex < joinsSize; ++joinIndex) {
            Join join = joins.get(joinIndex);
            Expression onExpression = join.getOnExpression();
            if (onExpression == null) continue;
            // Each ON clause is visited with the following join set (null for the last join). The
            // rewritten expression is read back from currentExpression, since accept returns
            // nothing. The value setNextJoin returned is then passed to restorePreFromItem.
            Join nextJoin = this.removeInExistVisitor.setNextJoin(joinIndex < joinsSize - 1 ? joins.get(joinIndex + 1) : null);
            onExpression.accept(this.removeInExistVisitor);
            join.setOnExpression(this.removeInExistVisitor.currentExpression);
            this.removeInExistVisitor.restorePreFromItem(nextJoin);
        }
        Expression whereExpression = plainSelect.getWhere();
        if (whereExpression != null) {
            whereExpression.accept(this.removeInExistVisitor);
            plainSelect.setWhere(this.removeInExistVisitor.currentExpression);
        }
        this.removeInExistVisitor.rootSelect = oldSelect;
    }

    public void changeColumns(PlainSelect plainSelect) {
        plainSelect.accept(this.selectChangeColumnVisitor);
    }

    /**
     * Members that the helper reports as single-table or same-single-group are not visited. The
     * shared change list is cleared after every member, so entries recorded for one member are
     * gone before the next is processed.
     */
    public void visit(Union union) {
        List<PlainSelect> selects = union.getPlainSelects();
        int selectsSize = selects.size();
        for (int selectsIndex = 0; selectsIndex < selectsSize; ++selectsIndex) {
            PlainSelect select = selects.get(selectsIndex);
            if (!ParseHelper.getParsedSqlUtil().isSingleTableOrSameSingleGroup(select)) {
                select.accept(this);
            }
            if (this.changedFromItems == null || this.changedFromItems.items == null) continue;
            this.changedFromItems.items.clear();
        }
    }
}
