/*
 * Splits a parsed SELECT into groups of sub-queries, so that tables in different table groups can
 * run as separate queries linked by relations. splitSelectIntoGroup sends a UNION, or a SELECT *
 * over a UNION sub-select, to getUnionsResult, which builds one SubQuerys per branch. Any other
 * select goes through buildSubQuerys, which returns null when everything stays in one sub-query.
 * buildSubQuerys places the FROM item and then each join's right item through
 * addFromItemToSubQuery, feeds WHERE, ORDER BY, ON, select items, GROUP BY, DISTINCT and LIMIT
 * into the shared SubQuerys, and finally rewrites IN table groups. The parse tree and the
 * SubQuerys (its subQueryList and relations) are changed in place, and rebindRootSource is called
 * again after each batch of structural changes.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.mysqls.execute.QueryPlan;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Holds only static helpers and no fields, so every call works only on the objects passed in.
 */
public class SplitSelectIntoGroup {

    /**
     * Returns a Unions for the two UNION shapes, otherwise a SubQuerys or null. Null means the
     * select needs no split, and preProcessSubQuery is not run. A body that is neither a Union nor
     * a PlainSelect fails with ClassCastException at the cast below.
     */
    public static IComplexSQL splitSelectIntoGroup(SelectSqlInfo selectSqlInfo) throws SQLException {
        ParseHelper.rebindRootSource(selectSqlInfo.getSelect());
        SelectBody selectBody = selectSqlInfo.getSelect().getSelectBody();
        if (selectBody instanceof Union) {
            RegularSelectSQL.instance.regularSelectSQL(selectSqlInfo.getSelect());
            return getUnionsResult(selectSqlInfo, (Union) selectBody);
        } else {
            PlainSelect plainSelect = (PlainSelect) selectBody;
            // Only a single * item over a sub-select whose body is a UNION is unwrapped, e.g.
            // SELECT * FROM (SELECT a FROM t1 UNION SELECT a FROM t2) x WHERE a = 1. This path
            // skips regularSelectSQL, and getUnionsResult then pushes the outer WHERE into every
            // branch. SELECT x.* or a second item falls through to the plain path.
            if (plainSelect.getSelectItems().size() == 1 && plainSelect.getSelectItems().get(0) instanceof AllColumns) {
                FromItem fromItem = plainSelect.getFromItem();
                if (fromItem instanceof SubSelect && ((SubSelect) fromItem).getSelectBody() instanceof Union) {
                    return getUnionsResult(selectSqlInfo, (Union) ((SubSelect) fromItem).getSelectBody());
                }
            }
        }
        // Reached only for plain selects, because both UNION shapes have already returned above.
        SubQuerys sq = buildSubQuerys(selectSqlInfo, (PlainSelect) selectBody);
        if (sq != null) {
            QueryPlan.preProcessSubQuery(sq);
        }
        return sq;
    }

    /**
     * The outer WHERE is read only when the statement body is a PlainSelect, i.e. the SELECT *
     * wrapper; a direct UNION has no outer filter. Each branch is built with isUnion true, and
     * that path of buildSubQuerys has no null return, so every branch adds one SubQuerys in branch
     * order.
     */
    public static Unions getUnionsResult(SelectSqlInfo selectSqlInfo, Union union) throws SQLException {
        SelectBody selectBody = selectSqlInfo.getSelect().getSelectBody();
        Expression whereExpression = null;
        if (selectBody instanceof Union) {
            whereExpression = null;
        } else {
            PlainSelect plainSelect = (PlainSelect) selectBody;
            whereExpression = plainSelect.getWhere();
        }

        // The ALL flag of the union is carried into the result object.
        Unions unions = new Unions(union.isAll());
        List<PlainSelect> plainSelects = union.getPlainSelects();
        int unionSelectSize = plainSelects.size();

        for (int i = 0; i < unionSelectSize; i++) {
            PlainSelect plainSelect = plainSelects.get(i);

            // The branch is changed in place before it is split, so its own WHERE processing
            // includes the pushed-down filter.
            ParseHelper.getParsedSqlUtil().addWhereExpression(plainSelect, whereExpression);

            SubQuerys sq = buildSubQuerys(selectSqlInfo, plainSelect, true);

            if (sq != null) {
                QueryPlan.preProcessSubQuery(sq);
            }

            unions.addSubSelects(sq);
        }

        return unions;
    }

    private static SubQuerys buildSubQuerys(SelectSqlInfo selectSqlInfo, PlainSelect plainSelect) throws SQLException {
        return buildSubQuerys(selectSqlInfo, plainSelect, false);
    }

    /**
     * Creates the SubQuerys, chooses the source info, distributes the from items, then processes
     * the clauses in a fixed order. For a union branch the source info is the one held by the new
     * SubQuerys rather than the caller's. The one-sub-query checks are skipped for a branch, so a
     * branch always yields a result.
     */
    private static SubQuerys buildSubQuerys(SelectSqlInfo selectSqlInfo, PlainSelect plainSelect, boolean isUnion)
            throws SQLException {
        SubQuerys sq = new SubQuerys(selectSqlInfo, plainSelect, isUnion);
        SelectSqlInfo selectSqlInfoForSrc = isUnion ? sq.getSelectSqlInfo() : selectSqlInfo;

        // A no-group select returns the fresh SubQuerys before any from item is added. This is a
        // non-null return even outside unions.
        if (selectSqlInfoForSrc.isNoGroup()) {
            return sq;
        }
        // A UNION statement was already regularized at the top level in splitSelectIntoGroup, so
        // this step runs only for non-union selects.
        if (!isUnion) {
            
            /** 如果规整后groupby的数量有变化，那么必须重新进行一次预处理 */ 
            int beforeRegular=0,afterRegular=0;
            if(plainSelect.getGroupByColumnReferences()!=null) { 
                beforeRegular=plainSelect.getGroupByColumnReferences().size();
            }
            RegularSelectSQL.instance.regularSelectSQL(selectSqlInfoForSrc.getSelect());
            if(plainSelect.getGroupByColumnReferences()!=null) { 
                afterRegular= plainSelect.getGroupByColumnReferences().size();
            }
            if(beforeRegular!=afterRegular) { 
                selectSqlInfoForSrc.reProcessFunctionGroupByOrderBy();
            }
        }
        // Runs over the whole select of the chosen source info before the from items are
        // distributed, so the partner searches below work on the tree after replacement.
        ExpressionConstantValueEqual.ReplanceConstantValue(selectSqlInfoForSrc.getSelect());

        PlainSelect mySelect = plainSelect;

        // The FROM item is passed with no ON and no join, so no partner search runs. It lands in
        // the sub-query looked up for a null partner, and it becomes the main select if that
        // leaves exactly one sub-query.
        addFromItemToSubQuery(sq, mySelect.getFromItem(), mySelect, null, mySelect.getWhere(), null);

        List<Join> joins = mySelect.getJoins();
        if (joins != null) {
            for (Join join : joins) {
                // Join right items are placed in join order. Each is passed its own ON and the
                // full WHERE, and both are used to look for a partner item.
                addFromItemToSubQuery(sq, join.getRightItem(), mySelect, join.getOnExpression(), mySelect.getWhere(), join);
            }
        }

        // If every item landed in one sub-query and this is not a union branch, null tells the
        // caller to run the select unsplit.
        if ((sq.subQueryList.size() == 1) && !isUnion) {
            return null;
        }

        ParseHelper.rebindRootSource(mySelect);

        // WHERE is processed with the top-level flag true and no join, and each ON with false and
        // its own join; ORDER BY is handled between them.
        sq.processExpression(mySelect.getWhere(), null, true);

        sq.processOrderByExpression(mySelect.getOrderByElements());

        if (joins != null) {
            for (Join join : joins) {
                sq.processExpression(join.getOnExpression(), join, false);
            }
        }

        // Merging can combine sub-queries that share a data object relation, so the sub-query
        // count is checked again afterwards.
        sq.mergeSubSelectSameDataObjectByRelation();

        if (sq.subQueryList.size() == 1 && !isUnion)// 如果只有一个子查询，并不是Union的查询，那么就不分库
        {
            return null;
        }

        ParseHelper.rebindRootSource(mySelect);

        // Select items, GROUP BY, DISTINCT and LIMIT are applied only after merging, so they are
        // spread over the final set of sub-queries.
        addSelectItems(sq, plainSelect.getSelectItems());

        sq.processGroupByExpression(mySelect.getGroupByColumnReferences());

        // Runs before the DISTINCT additions below and in processInTableGroups, so it does not
        // overwrite them.
        applyDistinct(sq, mySelect.getDistinct());

        applyLimit(sq, plainSelect.getLimit());

        sq.processGroupbyExt();

        // The IN table groups always come from the caller's info, also for union branches.
        processInTableGroups(sq, selectSqlInfo.getInTableGroups());

        // A union branch's own info keeps a reference to its SubQuerys.
        if (isUnion) {
            selectSqlInfoForSrc.setComplexSQL(sq);
        }

        // A sub-query whose items are all Tables registered with fixed type
        // DataObjectRelationTable gets DISTINCT if it has none. One unregistered table, a table of
        // another type, or any sub-select item clears the flag. For example, two relation tables
        // get DISTINCT, while a relation table plus an unregistered one does not; an empty item
        // list keeps the flag true.
        for (SubQuery aSubQuerys : sq.subQueryList) {
            boolean isAllGroupTables = true;
            List<FromItem> fromItems = aSubQuerys.fromItems;
            for (FromItem fromItem : fromItems) {
                if (fromItem instanceof Table) {
                    TableGroupProp tgp = TableGroupProps.getInstance()
                            .getTableGroupProp(((Table) fromItem).getName());
                    if (tgp == null) {
                        isAllGroupTables = false;
                    } else if (tgp.getFixedType() != TableGroupType.DataObjectRelationTable) {
                        isAllGroupTables = false;
                    }
                } else {
                    isAllGroupTables = false;
                }
            }
            if (isAllGroupTables) {
                if (aSubQuerys.getPlainSelect().getDistinct() == null) {
                    aSubQuerys.getPlainSelect().setDistinct(new Distinct());
                }
            }
        }
        
        return sq;
    }

    /**
     * A null limit is a no-op. Otherwise the LIMIT is set only on the first main-select sub-query,
     * and the others keep none.
     */
    private static void applyLimit(SubQuerys sq, Limit limit) {
        if (limit == null) {
            return;
        }
        for (SubQuery subQuery : sq.getSubQuerys()) {
            if (subQuery.isMainSelect()) {
                subQuery.getPlainSelect().setLimit(limit);
                break;
            }
        }
    }

    /**
     * Sets the same Distinct object on every sub-query, replacing any existing one; a null
     * distinct clears DISTINCT everywhere.
     */
    private static void applyDistinct(SubQuerys sq, Distinct distinct) {
        for (SubQuery aSubQuerys : sq.subQueryList) {
            aSubQuerys.getPlainSelect().setDistinct(distinct);
        }
    }

    /**
     * Chooses the sub-query that receives fromItem. A partner item is searched for in the
     * conditions; if one is accepted, the lookup uses that partner, otherwise it uses null. The
     * relation name is the alias of a sub-select or the main table name of a table, and it stays
     * empty for any other item type.
     */
    private static void addFromItemToSubQuery(SubQuerys subQuerys, FromItem fromItem, PlainSelect plainSelect, Expression onExpression, Expression where, Join join) {
        String fromItemName = "";

        if (fromItem instanceof SubSelect) {
            fromItemName = fromItem.getAlias();
        } else if (fromItem instanceof Table) {
            fromItemName = ParseHelper.getParsedSqlUtil().getMainTableName(fromItem);
        }

        Table rs = null;
        FromItem alwaysFromItem = null;

        // A LEFT JOIN skips the partner search once any sub-query already has a left-join
        // predecessor, so alwaysFromItem stays null.
        boolean mustReCreate = join == null ? false : join.isLeft()&&hasLeftJoinSubQuery(subQuerys.subQueryList);
        if (join != null && !mustReCreate) {
            boolean finded = false;
            // Only a table or a simple sub-select is searched. The search goes in this order: a
            // same-data-object equality (OID, SOID, POID, SrcLangOID on both sides) in ON, dropped
            // if isJoinConditionCompatible rejects it; then the same in WHERE; then any
            // column-to-column comparison in ON; then in WHERE. finded is set only by the last
            // two.
            if (fromItem instanceof Table || isSimpleSubSelect((SubSelect) fromItem)) {
                if (onExpression != null) {
                    rs = findTableFromEquality(fromItem, onExpression);
                    if (rs != null && !isJoinConditionCompatible(plainSelect, rs, fromItem, onExpression)) {
                        rs = null;
                    }
                }

                if (rs == null && where != null) {
                    rs = findTableFromEquality(fromItem, where);
                }

                if (rs == null) {
                    rs = findTableFromBinary(fromItem, onExpression);
                    if (rs != null)
                    {
                        finded = true;
                    }

                    if (rs == null && where != null) {
                        rs = findTableFromBinary(fromItem, where);
                        if (rs != null) {
                            finded = true;
                        }
                    }
                }
            }

            if (rs != null) {
                // Resolves the partner's Table, which may carry only an alias, to the actual from
                // item. An unresolvable name throws RuntimeException.
                alwaysFromItem = findFromItemByName(rs.getName(), plainSelect);
                // An equality partner is always recorded as a table relation. A partner found only
                // by a comparison is kept only when it is in the default group; otherwise it is
                // dropped and the lookup below runs with null. A Table partner is recorded under
                // its real name, a sub-select under the name from the condition.
                if (!finded || ParseHelper.getParsedSqlUtil().isDefaultGroup(alwaysFromItem)) {
                    subQuerys.addTableRelation(fromItemName, fromItem,
                            alwaysFromItem instanceof Table ? ((Table) alwaysFromItem).getName() : rs.getName(),
                            alwaysFromItem);
                } else {
                    alwaysFromItem = null;
                }
            }
        }
        // The lookup key is the accepted partner item, or null when none was accepted.
        SubQuery sq = subQuerys.getSubSelectEnsure(alwaysFromItem);

        // A left-joined item keeps its partner only if the partner's sub-query is the last one in
        // the list. Otherwise the partner is dropped and the lookup is repeated with null.
        if (join != null && join.isLeft()) {
            if (alwaysFromItem != null && sq != subQuerys.subQueryList.get(subQuerys.subQueryList.size() - 1)) {
                alwaysFromItem = null;
                sq = subQuerys.getSubSelectEnsure(null);
            }
        }

        // A left-joined item without a partner records the second-to-last sub-query in the list as
        // its left-join predecessor.
        if (join != null && join.isLeft() && alwaysFromItem == null) {
            sq.setLeftJoinPerSubQuery(subQuerys.subQueryList.get(subQuerys.subQueryList.size() - 2));
        }

        // Whenever the list holds exactly one sub-query after the lookup, that sub-query is marked
        // as the main select.
        if (subQuerys.subQueryList.size() == 1) {
            sq.setMainSelect(true);
        }

        sq.addFromItem(fromItem, join);
    }

    /**
     * True when any sub-query already has a left-join predecessor; an empty list gives false.
     */
    private static boolean hasLeftJoinSubQuery(List<SubQuery> subQueryList) {
        for (SubQuery sq : subQueryList) {
            if (sq.getLeftJoinPerSubQuery() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects a partner only when a column-to-column = or != reaches a table joined after the
     * partner, and neither of its columns is a same-data-object field. AND trees are walked left
     * side first and stop at the first rejection; parentheses, OR and other shapes count as
     * compatible. It is only called for join items, so plainSelect has a non-null join list.
     */
    private static boolean isJoinConditionCompatible(PlainSelect plainSelect, Table rs, FromItem alwaysFromItem,
            Expression expression) {
        if (expression == null) {
            return true;
        } else if (expression instanceof AndExpression) {
            boolean isComp = isJoinConditionCompatible(plainSelect, rs, alwaysFromItem,
                    ((AndExpression) expression).getLeftExpression());
            if (isComp) {
                isComp = isJoinConditionCompatible(plainSelect, rs, alwaysFromItem,
                        ((AndExpression) expression).getRightExpression());
            }
            return isComp;
        } else if (!(expression instanceof EqualsTo || expression instanceof NotEqualsTo)) {
            return true;
        }
        
        Expression leftExpression = ((BinaryExpression) expression).getLeftExpression();
        Expression rightExpression = ((BinaryExpression) expression).getRightExpression();
        
        if (!(leftExpression instanceof Column && rightExpression instanceof Column)) {
            return true;
        } else if (isJoinFieldSameDataObject(((Column) leftExpression).getColumnName())) {
            return true;
        } else if (isJoinFieldSameDataObject(((Column) rightExpression).getColumnName())) {
            return true;
        }

        String leftAliasName = ((Column) leftExpression).getTable().getName();
        String rightAliasName = ((Column) rightExpression).getTable().getName();

        // relationIndex is the 1-based position of the last join whose right table matches the
        // partner by name or alias. It stays 0 when the partner is the FROM item.
        int relationIndex = 0;
        List<Join> joins = plainSelect.getJoins();
        for (Join join : joins) {
            if (join.getRightItem() instanceof Table) {
                Table rsTable = (Table) join.getRightItem();
                if (rsTable.getName().equalsIgnoreCase(rs.getName())
                        || (rsTable.getAlias() != null && rsTable.getAlias().equalsIgnoreCase(rs.getAlias()))) {
                    relationIndex = joins.indexOf(join) + 1;
                }
            }
        }
        // dependentIndex is the 1-based position of the last join matching the side that belongs
        // to neither the partner nor the added item. Example: with joins [B, C, D], adding C with
        // partner B (relationIndex 1) and ON C.k = D.k, the side D gives dependentIndex 3, and 3 >
        // 1 rejects B.
        int dependentIndex = 0;
        if (ParseHelper.getParsedSqlUtil().isFitFromItem(rs, leftAliasName)
                || ParseHelper.getParsedSqlUtil().isFitFromItem(alwaysFromItem, leftAliasName)) {
            if (ParseHelper.getParsedSqlUtil().isFitFromItem(rs, rightAliasName)
                    || ParseHelper.getParsedSqlUtil().isFitFromItem(alwaysFromItem, rightAliasName)) {
                return true;
            } else {
                for (Join join : joins) {
                    if (join.getRightItem() instanceof Table) {
                        Table rsTable = (Table) join.getRightItem();
                        if (rightAliasName.equalsIgnoreCase(rsTable.getName())
                                || rightAliasName.equalsIgnoreCase(join.getRightItem().getAlias())) {
                            dependentIndex = joins.indexOf(join) + 1;
                        }
                    }
                }
            }
        } else {
            // When the left column belongs to neither the partner nor the added item, the left
            // side is taken as the dependency, whatever the right side is.
            for (Join join : joins) {
                if (join.getRightItem() instanceof Table) {
                    Table rsTable = (Table) join.getRightItem();
                    if (leftAliasName.equalsIgnoreCase(rsTable.getName())
                            || leftAliasName.equalsIgnoreCase(join.getRightItem().getAlias())) {
                        dependentIndex = joins.indexOf(join) + 1;
                    }
                }
            }
        }
        
        if (dependentIndex>relationIndex) {
        	return false;
        }
        
        return true;
    }

    /**
     * Looks in the FROM item first: a table by alias then by name, any other item by alias. Then
     * it looks in the joins: a table by name then by alias, a sub-select by alias. All matches are
     * case-insensitive, the first match wins, and no match throws RuntimeException.
     */
    private static FromItem findFromItemByName(String fromItemName, PlainSelect plainSelect) {
        FromItem fromItem = plainSelect.getFromItem();
        String alias = fromItem.getAlias();
        Table rsTable = null;
        if (fromItem instanceof Table) {
            rsTable = (Table) plainSelect.getFromItem();
            if (alias != null && alias.equalsIgnoreCase(fromItemName)) {
                return rsTable;
            } else {
                if (rsTable.getName().equalsIgnoreCase(fromItemName)) {
                    return rsTable;
                }
            }
        } else {
            if (alias != null && alias.equalsIgnoreCase(fromItemName)) {
                return fromItem;
            }
        }
        
        if (plainSelect.getJoins() != null) {
            for (Join join : plainSelect.getJoins()) {
                fromItem = join.getRightItem();
                if (fromItem instanceof Table) {
                    rsTable = (Table) fromItem;
                    if (rsTable.getName().equalsIgnoreCase(fromItemName)) {
                        return rsTable;
                    } else if (rsTable.getAlias() != null && rsTable.getAlias().equalsIgnoreCase(fromItemName)) {
                        return rsTable;
                    }
                } else {
                    if (fromItem instanceof SubSelect && ((SubSelect) fromItem).getAlias().equalsIgnoreCase(fromItemName)) {
                        return fromItem;
                    }
                }
            }
        }
        throw new RuntimeException("分库出错，表" + fromItemName + "找不到From项。");
    }

    /**
     * Returns the table on the far side of the first = or != between two same-data-object columns
     * where one side belongs to alwaysFromItem; the left side is tested first. For example, with
     * item b and ON b.SOID = a.OID, the column table a is returned. Parentheses are unwrapped, AND
     * is searched left then right, and anything else, including OR, yields null.
     */
    private static Table findTableFromEquality(FromItem alwaysFromItem, Expression expression) {
        if (expression == null) {
            return null;
        }

        if (expression instanceof Parenthesis) {
            return findTableFromEquality(alwaysFromItem, ((Parenthesis) expression).getExpression());
        } else if (expression instanceof AndExpression) {
            Table rs = findTableFromEquality(alwaysFromItem, ((AndExpression) expression).getLeftExpression());
            if (rs == null) {
                rs = findTableFromEquality(alwaysFromItem, ((AndExpression) expression).getRightExpression());
            }
            return rs;
        } else if (expression instanceof EqualsTo || expression instanceof NotEqualsTo) {
            Expression leftExpression = ((BinaryExpression) expression).getLeftExpression();
            Expression rightExpression = ((BinaryExpression) expression).getRightExpression();
            if (leftExpression instanceof Column && rightExpression instanceof Column) {
                // One ordinary column on either side discards the whole comparison, so b.SOID =
                // a.code yields null.
                if (!isJoinFieldSameDataObject(((Column) leftExpression).getColumnName())) {
                    return null;
                } else if (!isJoinFieldSameDataObject(((Column) rightExpression).getColumnName())) {
                    return null;
                }

                Table leftTable = ((Column) leftExpression).getTable();
                Table rightTable = ((Column) rightExpression).getTable();

                if (ParseHelper.getParsedSqlUtil().isFitFromItem(alwaysFromItem, leftTable.getName())) {
                    return rightTable;
                } else if (ParseHelper.getParsedSqlUtil().isFitFromItem(alwaysFromItem, rightTable.getName())) {
                    return leftTable;
                }
            }
        }
        return null;
    }

    /**
     * A looser search, used only for items in no table group. Any binary expression between two
     * columns, such as b.x < a.y or b.code = a.code, yields the table on the far side. Parentheses
     * and AND are walked as in findTableFromEquality.
     */
    private static Table findTableFromBinary(FromItem alwaysFromItem, Expression expression) {
        if ((!isFromItemNotGrouped(alwaysFromItem))) {
            return null;
        }

        if (expression == null) {
            return null;
        }

        if (expression instanceof Parenthesis) {
            return findTableFromBinary(alwaysFromItem, ((Parenthesis) expression).getExpression());
        } else if (expression instanceof AndExpression) {
            Table rs = findTableFromBinary(alwaysFromItem, ((AndExpression) expression).getLeftExpression());
            if (rs == null) {
                rs = findTableFromBinary(alwaysFromItem, ((AndExpression) expression).getRightExpression());
            }
            return rs;
        } else if (expression instanceof BinaryExpression) {
            Expression leftExpression = ((BinaryExpression) expression).getLeftExpression();
            Expression rightExpression = ((BinaryExpression) expression).getRightExpression();
            if (leftExpression instanceof Column && rightExpression instanceof Column) {
                Table leftTable = ((Column) leftExpression).getTable();
                Table rightTable = ((Column) rightExpression).getTable();

                if (ParseHelper.getParsedSqlUtil().isFitFromItem(alwaysFromItem, leftTable.getName())) {
                    return rightTable;
                } else if (ParseHelper.getParsedSqlUtil().isFitFromItem(alwaysFromItem, rightTable.getName())) {
                    return leftTable;
                }
            }
        }
        return null;
    }

    /**
     * A table is ungrouped when it has no TableGroupProp. A sub-select is ungrouped when none of
     * the tables in its body has one, so a body with no tables counts as ungrouped. Other item
     * types count as grouped.
     */
    private static boolean isFromItemNotGrouped(FromItem alwaysFromItem) {
        if (alwaysFromItem instanceof Table) {
            Table table = ((Table) alwaysFromItem);
            TableGroupProp tgp = TableGroupProps.getInstance().getTableGroupProp(table.getName());
            return tgp == null;
        } else if (alwaysFromItem instanceof SubSelect) {
            SubSelect subSelect = (SubSelect) alwaysFromItem;
            List<Table> tables = ParseHelper.getParsedSqlUtil().getAllTableBySelectBody(subSelect.getSelectBody(), null,
                    null);
            for (Table table : tables) {
                if (TableGroupProps.getInstance().getTableGroupProp(table.getName()) != null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 如果是这样的字段，指这个表达式不需要进行刚性关联条件的处理。
     */
    public static boolean isJoinFieldSameDataObject(String columnName) {
        // Case-insensitive match against four fixed column names; columnName must not be null.
        return columnName.equalsIgnoreCase("OID") || columnName.equalsIgnoreCase("SOID")
                || columnName.equalsIgnoreCase("POID") || columnName.equalsIgnoreCase("SrcLangOID");
    }

    /**
     * A sub-select is simple when its body is a PlainSelect, any nested sub-select in its FROM or
     * joins is itself simple, and every join links its right item through a same-data-object
     * equality in its ON. A UNION body is never simple, and a PlainSelect with a table FROM and no
     * joins always is.
     */
    private static boolean isSimpleSubSelect(SubSelect subSelect) {
        if (subSelect.getSelectBody() instanceof PlainSelect) {
            PlainSelect plainSelect = (PlainSelect) subSelect.getSelectBody();
            FromItem fromItem = plainSelect.getFromItem();
            if (fromItem instanceof SubSelect && !isSimpleSubSelect((SubSelect) fromItem)) {
                return false;
            }
            List<Join> joins = plainSelect.getJoins();
            int joinsSize = joins != null ? joins.size() : 0;
            for (int i = 0; i < joinsSize; i++) {
                Join join = joins.get(i);
                if (join.getRightItem() instanceof SubSelect && !isSimpleSubSelect((SubSelect) join.getRightItem())) {
                    return false;
                }
                if (findTableFromEquality(join.getRightItem(), join.getOnExpression()) == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Expression items that addSelectItem does not accept are collected as calculated items. Star
     * items are passed through with their return value ignored, and other item types are skipped.
     */
    private static void addSelectItems(SubQuerys subQuerys, List<?> items) throws SQLException {
        List<SelectExpressionItem> calcItems = null;
        for (Object obj : items) {
            if (obj instanceof SelectExpressionItem) {
                SelectExpressionItem selectExpressionItem = (SelectExpressionItem) obj;
                if (!subQuerys.addSelectItem(selectExpressionItem)) {
                    if (calcItems == null) {
                        calcItems = new ArrayList<>();
                    }
                    calcItems.add(selectExpressionItem);
                }
            } else if (obj instanceof AllTableColumns || obj instanceof AllColumns) {
                subQuerys.addSelectItem((SelectItem) obj);
            }
        }

        if (calcItems != null) {
            // 先进行所有的calcItem的添加，再将calcItem中的column添加进入selectItem
            for (SelectExpressionItem sei : calcItems) {
                subQuerys.addCalcItem(sei);
            }
            for (SelectExpressionItem sei : calcItems) {
                subQuerys.addColumnInCalcItem(sei.getExpression());
            }
        }

        // Columns used by left-join conditions and by the extended HAVING expression are also
        // added as select columns, after the calculated items.
        for (SubQuery sq : subQuerys.subQueryList) {
            if (sq.getLeftJoinCondition() != null) {
                subQuerys.addColumnInCalcItem(sq.getLeftJoinCondition());
            }
        }

        if (subQuerys.getExtendHavingExpression() != null) {
            subQuerys.addColumnInCalcItem(subQuerys.getExtendHavingExpression());
        }

        // Rebinds the root of the statement held by the SubQuerys' own info, not just the select
        // being split.
        ParseHelper.rebindRootSource(subQuerys.getSelectSqlInfo().getSelect());
    }

    /**
     * True when subQuery takes part in at most one relation whose other side is not in an IN
     * select. A null list, or one with fewer than two relations, returns true without counting.
     * For example, with three relations where two link subQuery to ordinary sub-queries, the
     * second of those returns false.
     */
    private static boolean isOnlyRelationOf(List<RelationBetweenSubQuery> relations, SubQuery subQuery) {
        int count = 0;
        if (relations != null && relations.size() > 1) {
            for (RelationBetweenSubQuery rbsq : relations) {
                SubQuery left = rbsq.getLeftSubQuery();
                SubQuery right = rbsq.getRightSubQuery();

                if (!((left == subQuery) ^ (right == subQuery)))// 两个位置有且仅有一个是自己
                {
                    continue;
                }
                // 另一侧在InSelect中的关系不计数
                if ((left == subQuery ? right : left).isInSelect()) {
                    continue;
                }

                if (++count > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * For each sub-query, the items of an IN table group are either folded into an IN (sub-select)
     * predicate or deferred to addTwiceQueries. They are deferred when a relation between
     * sub-queries uses one of their tables. Each group must be linked to the rest of the select by
     * exactly one column-to-column = or != in the first conjunct of a member's ON, or a
     * RuntimeException is thrown.
     */
    private static void processInTableGroups(SubQuerys subQuerys, InTableGroups inTableGroups) {
        List<ColumnAndInExpression> columnAndInExpressionList = new ArrayList<>();

        Map<SubQuery, List<TwiceQueryInValue>> twiceInValueHouse = null;

        for (SubQuery sq : subQuerys.subQueryList) {
            List<FromItem> fromItems = sq.fromItems;

            // A sub-query that already has DISTINCT is left alone unless hasNotInOrExist reports
            // its items.
            if (sq.getPlainSelect().getDistinct() != null && !inTableGroups.hasNotInOrExist(fromItems)) {
                continue;
            }
            
            List<TwiceQueryInValue> twiceQueryInValueList = null;
            // 如果所有表都是InGroup，那么只需要设置Distinct即可。
            boolean allInGroupTable = true;
            // An empty item list keeps allInGroupTable true, so only DISTINCT is set.
            for (FromItem fi : fromItems) {
                if (!inTableGroups.contains(fi)) {
                    allInGroupTable = false;
                    break;
                }
            }
            if (allInGroupTable) {
                sq.plainSelect.setDistinct(new Distinct());
                continue;
            }

            // Only the groups whose items appear in this sub-query are handled; null means there
            // are none.
            InTableGroups inGroups = inTableGroups.getSubGroups(fromItems);
            int gc = inGroups != null ? inGroups.size() : 0;

            for (int x = 0; x < gc; x++) {
                List<FromItem> inGroup = inGroups.get(x);
                int inFromItemCount = inGroup.size();

                List<Join> joins = new ArrayList<>(inFromItemCount);
                BinaryExpression bexp = null;

                for (int y = 0; y < inFromItemCount; y++) {
                    FromItem inFromItem = inGroup.get(y);

                    // Each member must be a joined item, not the FROM item, or a RuntimeException
                    // with the SQL text is thrown.
                    Join join = ParseHelper.getParsedSqlUtil().getJoinByFromItem(sq.plainSelect, inFromItem);
                    if (join == null) {
                        throw new RuntimeException("分库出错，没有找到In子句中的表" + inGroup.get(y) + "对应的From项。\n" + sq.plainSelect.toString());
                    }
                    joins.add(join);

                    // 取Join条件中的第一个表达式。
                    Expression exp = join.getOnExpression();
                    Expression predicateExp = exp instanceof AndExpression ? ParseHelper.getParsedSqlUtil().
                            getFirstExpressionFromAnds((AndExpression) exp) : exp;

                    // A null ON, or any first conjunct other than = or !=, leaves this member
                    // without a link predicate.
                    if (predicateExp != null && (predicateExp instanceof EqualsTo || predicateExp instanceof NotEqualsTo)) {
                    } else {
                        predicateExp = null;
                    }

                    if (predicateExp != null) {
                        BinaryExpression rbe = (BinaryExpression) predicateExp;

                        if (!(rbe.getRightExpression() instanceof Column
                                && rbe.getLeftExpression() instanceof Column)) {
                            rbe = null;
                        }
                        if (rbe != null) {
                            Column leftColumn = (Column) rbe.getLeftExpression();
                            Column rightColumn = (Column) rbe.getRightExpression();

                            // The predicate qualifies when its right column is on this member and
                            // its left column is on a table outside the group. For member c, ON
                            // a.cid = c.id AND c.flag = 1 gives bexp a.cid = c.id.
                            if (ParseHelper.getParsedSqlUtil().getFromItemShortName(inFromItem)
                                    .equals(rightColumn.getTable().getAliasName())) {
                                if (ParseHelper.getParsedSqlUtil().getFromItemByTableNameOrAlias(inGroup,
                                        leftColumn.getTable().getAliasName()) == null) {
                                    // A second qualifying predicate in the same group throws, so
                                    // each group has exactly one link to the outer select.
                                    if (bexp != null) {
                                        throw new RuntimeException("分库出错，找到Join的两个条件表达，后一个是" + rbe + "。\n" + sq.plainSelect.toString());
                                    }
                                    bexp = rbe;
                                }
                            }
                        }
                    }
                }
                if (bexp == null) {
                    throw new RuntimeException("分库出错，找不到Join的条件表达，相关表是" + inGroup + "。\n" + sq.plainSelect.toString());
                }

                // 判断是否inGroup存在需要联二次查询的情况。
                int relationCount = subQuerys.relations == null ? 0 : subQuerys.relations.size();
                // 是否需要联二次查询，比单纯的去除更为复杂需要重写SQL
                boolean needAddTwiceQueryValue = false;

                // Any relation between sub-queries whose left or right column uses a table of the
                // group forces a twice query. With no relations, the group is always folded into
                // IN.
                for (int y = 0; y < relationCount; y++) {
                    if (ParseHelper.getParsedSqlUtil().isUseTable(subQuerys.relations.get(y).getLeftColumn(), inGroup)
                            || ParseHelper.getParsedSqlUtil().isUseTable(subQuerys.relations.get(y).getRightColumn(),
                                    inGroup)) {
                        needAddTwiceQueryValue = true;
                        break;
                    }
                }

                // The same per-sub-query list is stored under sq for each deferred group, so the
                // map ends with one list per sub-query that holds all of its deferred groups.
                if (needAddTwiceQueryValue) {
                    if (twiceQueryInValueList == null) {
                        twiceQueryInValueList = new ArrayList<>();
                    }
                    twiceQueryInValueList.add(new TwiceQueryInValue(bexp, inGroup, joins));

                    if (twiceInValueHouse == null) {
                        twiceInValueHouse = new HashMap<>();
                    }
                    twiceInValueHouse.put(sq, twiceQueryInValueList);
                } else {// 否则直接去除掉。
                    // Builds the IN sub-select. It selects the group-side column of bexp from the
                    // first member. Its filter is the first member's ON minus bexp, plus that
                    // member's WHERE conditions, which are taken out of the outer select. For
                    // example, a.cid = c.id with an ON that also holds c.flag = 1 gives SELECT
                    // c.id FROM c WHERE c.flag = 1.
                    PlainSelect plainSelect = new PlainSelect();
                    ParseHelper.getParsedSqlUtil().addSelectItem(plainSelect,
                            new SelectExpressionItem(bexp.getRightExpression()));

                    FromItem fromItem = inGroup.get(0);
                    plainSelect.setFromItem(fromItem);

                    // 将Join添加到In子句中，而不是添加到原语句中
                    Expression onExp = joins.get(0).getOnExpression();// 这里可能会为null
                    plainSelect.setWhere(ParseHelper.getParsedSqlUtil().removeFirstExpressionFromAnds(onExp, bexp));

                    Expression where = ParseHelper.getParsedSqlUtil().removeAndReturnWhereOfTable(sq.plainSelect,
                            fromItem);
                    ParseHelper.getParsedSqlUtil().addWhereExpression(plainSelect, where);

                    // 从原语句中删除该join
                    sq.plainSelect.getJoins().remove(joins.get(0));

                    // The other members move into the IN sub-select as its joins, with bexp
                    // stripped from their ON. Their WHERE conditions move with them, and they are
                    // removed from the outer join list.
                    if (inFromItemCount > 1) {
                        List<Join> innerJoinList = new ArrayList<>(inFromItemCount - 1);
                        for (int y = 1; y < inFromItemCount; y++) {
                            Join innerJoin = joins.get(y);
                            innerJoinList.add(innerJoin);
                            Expression any = innerJoin.getOnExpression();
                            innerJoin.setOnExpression(
                                    ParseHelper.getParsedSqlUtil().removeFirstExpressionFromAnds(any, bexp));
                            where = ParseHelper.getParsedSqlUtil().removeAndReturnWhereOfTable(sq.plainSelect,
                                    inGroup.get(y));
                            ParseHelper.getParsedSqlUtil().addWhereExpression(plainSelect, where);

                            sq.plainSelect.getJoins().remove(innerJoin);
                        }
                        plainSelect.setJoins(innerJoinList);
                    }

                    SubSelect subSelect = new SubSelect();
                    subSelect.setSelectBody(plainSelect);

                    // The outer column of bexp becomes the IN operand, and != turns it into NOT
                    // IN, e.g. a.cid IN (SELECT c.id ...) or a.cid NOT IN (...). The Column cast
                    // holds because both sides were checked to be columns.
                    InExpression ie = new InExpression(bexp.getLeftExpression(), subSelect);
                    if (bexp instanceof NotEqualsTo) {
                        ie.setNot(true);
                    }
                    columnAndInExpressionList.add(new ColumnAndInExpression((Column) bexp.getLeftExpression(), ie));
                }
            }
            
            // Each IN predicate is added to the select found for its column's table. Predicates
            // that find no select are retried in another pass, and more passes than this sub-query
            // has items raises AssertionError. The list is empty again when the loop ends, so
            // nothing carries into the next sub-query.
            int count = 0;
            while (columnAndInExpressionList.size() > 0) {
                List<ColumnAndInExpression> errorColumnAndInExpressionList = new ArrayList<>();
                for (ColumnAndInExpression ciex : columnAndInExpressionList) {
                    PlainSelect ps = ParseHelper.getParsedSqlUtil().getPlainSelectByTable(sq.plainSelect, ciex.column.getTable());

                    if (ps != null) {
                        ParseHelper.getParsedSqlUtil().addWhereExpression(ps, ciex.inExpression);
                    } else {
                        errorColumnAndInExpressionList.add(ciex);
                    }
                }

                columnAndInExpressionList = errorColumnAndInExpressionList;
                ++count;

                if (count > sq.fromItems.size()) {
                    throw new AssertionError("分库SQL解析死循环。");
                }
            }
        }
        // Deferred groups are handled only after every sub-query has been scanned; a null map
        // means none were deferred.
        addTwiceQueries(subQuerys, twiceInValueHouse);
    }

    /**
     * 为需要二次查询In值的表组创建额外的子查询，并用关联关系把它们和原子查询连接起来。
     */
    private static void addTwiceQueries(SubQuerys subQuerys, Map<SubQuery, List<TwiceQueryInValue>> twiceInValueHouse) {
        if (twiceInValueHouse == null) {
            return;
        }
        // Each source sub-query is handled in two passes. All child sub-queries are built from its
        // FROM and joins before any join is removed, so a later group's child still gets the joins
        // of the earlier groups.
        for (Map.Entry<SubQuery, List<TwiceQueryInValue>> entry : twiceInValueHouse.entrySet()) {
            SubQuery sq = entry.getKey();
            List<TwiceQueryInValue> twiceInValueList = entry.getValue();
            int count = twiceInValueList.size();
            for (int x = 0; x < count; x++) {
                TwiceQueryInValue twiceInValue = twiceInValueList.get(x);

                SubQuery querySon = new SubQuery(subQuerys, sq);

                PlainSelect plainSelect = sq.plainSelect;
                querySon.addFromItem(plainSelect.getFromItem(), null);
                Join join;
                // The join list is non-null here because each deferred member was matched to a
                // join of this select.
                for (int y = 0, s = plainSelect.getJoins().size(); y < s; y++) {
                    join = plainSelect.getJoins().get(y);
                    querySon.addFromItem(join.getRightItem(), join);
                    if (join.getOnExpression() != null) {
                        ParseHelper.getParsedSqlUtil().getJoinByFromItem(querySon.plainSelect, join.getRightItem())
                                .setOnExpression(ParseHelper.getParsedSqlUtil().cloneExpression(join.getOnExpression()));
                    }
                }

                // A relation side that points at sq, and whose column uses a table of this group,
                // is re-pointed to the child.
                for (RelationBetweenSubQuery rbs : subQuerys.getRelations()) {
                    if (rbs.getLeftSubQuery() == sq) {
                        if (ParseHelper.getParsedSqlUtil().isUseTable(rbs.getLeftColumn(), twiceInValue.fromItems)) {
                            rbs.setLeftSubQuery(querySon);
                        }
                    } else if (rbs.getRightSubQuery() == sq) {
                        if (ParseHelper.getParsedSqlUtil().isUseTable(rbs.getRightColumn(), twiceInValue.fromItems)) {
                            rbs.setRightSubQuery(querySon);
                        }
                    }
                }

                // The child selects DISTINCT rows and gets cloneExpression of the source WHERE as
                // its filter.
                querySon.plainSelect.setDistinct(new Distinct());
                                
                ParseHelper.getParsedSqlUtil().addWhereExpression(querySon.plainSelect,
                        ParseHelper.getParsedSqlUtil().cloneExpression(plainSelect.getWhere()));

                // A HAVING on the source select aborts with RuntimeException. By then the child
                // exists and the relations have already been re-pointed.
                if (plainSelect.getHaving() != null) {
                    throw new RuntimeException("分库出错，In值二次查询不支持Having。" + plainSelect.toString());
                }

                twiceInValue.subQuery = querySon;
            }

            count = twiceInValueList.size();
            for (int x = 0; x < count; x++) {
                TwiceQueryInValue twiceInValue = twiceInValueList.get(x);
                PlainSelect plainSelect = sq.plainSelect;
                for (Join join : twiceInValue.joins) {
                    ParseHelper.getParsedSqlUtil().removeJoin(plainSelect, join);

                    // 在离开了join之后，必须将其中用作关联条件的表达式给去除
                    Expression exp = join.getOnExpression();
                    if (exp != null) {
                        ParseHelper.getParsedSqlUtil().removeFirstExpressionFromAnds(exp, twiceInValue.expression);
                    }
                }

                // removeExpressionFromAnds takes the WHERE conjuncts tied to the group's items out
                // of the source select, just as the group's joins were removed.
                plainSelect.setWhere(ParseHelper.getParsedSqlUtil().removeExpressionFromAnds(plainSelect.getWhere(), twiceInValue.fromItems));

                // 之前已经设置了subQuery，这里可以直接使用
                RelationBetweenSubQuery relation = new RelationBetweenSubQuery();
                // Links sq to its child through the removed predicate. The left side is the outer
                // expression of bexp in sq, the right side is the group column in the child, and
                // equal is false for !=. For example, a.cid = c.id becomes sq.a.cid = child.c.id.
                relation.setEqual(twiceInValue.expression instanceof EqualsTo);
                relation.setLeftExpression(twiceInValue.expression.getLeftExpression());
                relation.setLeftSubQuery(sq);
                relation.setRightColumn((Column) twiceInValue.expression.getRightExpression());
                relation.setRightSubQuery(twiceInValue.subQuery);

                subQuerys.addRelation(relation);
            }
        }
    }

}
