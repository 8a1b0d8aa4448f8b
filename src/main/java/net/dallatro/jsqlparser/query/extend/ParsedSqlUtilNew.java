/*
 * Answers column and table lookups on a parsed SELECT by following the query-source objects bound
 * to each element, through one shared instance. Several lookups first call
 * ParseHelper.rebindRootSource so getQuerySource is filled in, then ask that source for result
 * items, final items or matching sources. Expression searches walk the tree with traversal, store
 * a hit in a RefObject holder from inside the callback, and answer false once a hit is stored.
 */
package net.dallatro.jsqlparser.query.extend;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;

import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParsedSqlUtilNew extends ParsedSqlUtil {

    private static final Logger logger = LoggerFactory.getLogger(ParsedSqlUtilNew.class);

    private static ParsedSqlUtilNew me = new ParsedSqlUtilNew();

    private ParsedSqlUtilNew() {
    }

    public static ParsedSqlUtilNew getInstance() {
        return me;
    }

    /**
     * 得到表或子查询的别名
     * 
     * @param select
     * @param where
     * @param list
     */
    @Override
    public void findTablesByWhereExpression(PlainSelect select, Expression where, List<String> list) {
        // Relies on the sources already bound to the columns; an alias is added once per matching
        // column, so a table used by two columns appears twice.
        if (where != null) {
            where.traversal(t -> {
                if (t instanceof Column) {
                    Column col = (Column) t;
                    if (col.getQuerySource().isTable()) {
                        list.add(col.getQuerySource().getAlias());
                    }
                }

                return true;
            });
        }
    }

    /**
     * 通过列或表达式找到SelectItem
     * 
     * @param select
     * @param expr
     * @param includeSub
     */
    @Override
    public SelectItem findSelectItemByColumnOrExpression(PlainSelect select, Expression expr, boolean includeSub,boolean resultOnly, RefObject<PlainSelect> refSelect) {
        SelectItem si = null;
        // Columns are resolved through their sources; any other expression is matched by text
        // against the select list.
        if (expr instanceof Column) {
            Column col = (Column) expr;
            return this.findSelectItemByColumnName(select, col, includeSub, resultOnly, 0, refSelect);
        } else {
            List items = select.getSelectItems();
            int count = items == null ? 0 : items.size();
            String curExprString = expr.toString();
            for (int i = 0; i < count; i++) {
                SelectItem item = (SelectItem) items.get(i);
                if (item instanceof SelectExpressionItem) {
                    SelectExpressionItem sei = (SelectExpressionItem) item;
                    Expression expr1 = sei.getExpression();
                    String exprString1 = expr1.toString();
                    // Text is compared ignoring case and the first match wins, e.g. SUM(a) matches
                    // an item written sum(A); only SelectExpressionItem entries are considered.
                    if (curExprString.equalsIgnoreCase(exprString1)) {
                        si = item;
                        if(refSelect!=null) {
                            refSelect.setValue(select);
                        }
                        break;
                    }
                }
            }

        }
        return si;
    }

    /**
     * 通过列名在SELECT中找到对应的SelectItem
     */
    @Override
    public SelectItem findSelectItemByColumnName(PlainSelect select, Column col, boolean includeSub, boolean resultOnly,
            int index, RefObject<PlainSelect> refSelect)  {
        // Rebinding first ensures select.getQuerySource is set before the search.
        ParseHelper.rebindRootSource(select);
        return this.findItem(select.getQuerySource(), col, includeSub, resultOnly, refSelect);
    }

    /**
     * 通过列定位当前被引用的final column
     * 
     * @param source
     * @param col
     * @param includeSub
     * @param resultOnly
     * @param refSelect
     */
    private SelectItem findItem(AbstractQuerySource<?> source,  Column col,boolean includeSub,boolean resultOnly, RefObject<PlainSelect> refSelect) {
        //1.找到最近的SelectItem
        SelectItem si = (SelectItem) source.getResultItem(col);
        // With no result item the answer is null and refSelect is left untouched.
        if (si != null) {
            //2.找到最终的列
            if (!resultOnly) {
                // With resultOnly the nearest item in this select is returned; otherwise
                // getFinalSelectItem follows it further, passing includeSub.
                si = source.getFinalSelectItem(col, includeSub);
            }
            if (refSelect != null){
                if(si!=null) {
                    // refSelect receives the select that owns the returned item, which may differ
                    // from the select searched.
                    refSelect.setValue((PlainSelect) si.getQuerySource().getSqlItem());
                }
            }
        }

        return si;
    }

    @Override
    public boolean isColumnInFromItem(Column col, FromItem from, HashMapIgnoreCase<String> tableList) {
        // True when the FROM item's source reports the column among its result columns.
        return from.getQuerySource().isResultColumn(col);
    }

    @Override
    public String findSelectItemAliasByColumnName(PlainSelect selectSql, Column column) {
        String aliasName = null;
        ParseHelper.rebindRootSource(selectSql);
        SelectItem si = (SelectItem) selectSql.getQuerySource().getResultItem(column);
        if(si!=null) {
            // Null when the column is not in the result; an item without an alias falls back to
            // the column's own name.
            if (si instanceof SelectExpressionItem  && 
                    ((SelectExpressionItem) si).getAlias() != null) {
                aliasName = ((SelectExpressionItem) si).getAlias();
            } else {
                aliasName = column.getColumnName();// 如果没有别名，就使用最原始的名称
            }
        }

        return aliasName;
    }

    /**
     * @param selectSql
     * @param col
     * @return 返回表达式或SelectItem
     */
    @Override
    public Object findObjectByColumn(PlainSelect selectSql, Column col, boolean b, RefObject<FromItem> curTable,
            RefObject<PlainSelect> refSelect) {
        ParseHelper.rebindRootSource(selectSql);
        // Finds the final item behind the column, passing b through.
        SelectItem si = selectSql.getQuerySource().getFinalSelectItemFromSub(col, b);
        Object obj = si;
        if (si != null) {
            // curTable gets the FROM item that owns the column's source.
            if (curTable != null && col.getQuerySource()!=null) {
                curTable.setValue((FromItem) col.getQuerySource().getSqlItem());
            }
            AbstractQuerySource<?> source = si.getQuerySource();
            if (refSelect != null && source!=null ) {
                refSelect.setValue((PlainSelect) source.getSqlItem());
            }
            //如果就是表字段，返回表达式
            if(col.getQuerySource()!=null) {
                // When the column comes straight from a table and its final item is a plain
                // column, that Column expression is returned instead of the SelectItem; otherwise
                // the item is returned, or null when nothing was found.
                if(col.getQuerySource().isTable()) {
                    if (si instanceof SelectExpressionItem) {
                        SelectExpressionItem exprSelect = (SelectExpressionItem) si;
                        Expression expr = exprSelect.getExpression();
                        if(expr instanceof Column) {
                            obj = exprSelect.getExpression();
                        }
                        
                    }
                }   
            }
        } 

        return obj;
    }

    /**
     * from SELECT中找到对应列名的FROM项，可能是TABLE，也可能来自子查询。
     */
    @Override
    public FromItem getTableFromItemByColumnName(PlainSelect selectSql, Column column) {
        RefObject<FromItem> curTable= new RefObject<FromItem>(null);
        // Returns whatever FROM item the lookup stores in curTable, or null if it stores none.
        this.findObjectByColumnOrExpression(selectSql, column, false, curTable, null);
        return curTable.getValue();
    }

    /**
     * 查找ON表达式中是否包含指定表名
     * 
     * @param table
     * @param onExpression
     */
    @Override
    public Expression findOnExpression(Table table, Expression onExpression) {
        // Answers the whole ON expression, not the part that names the table, once any column in
        // it belongs to table; otherwise null.
        if (onExpression == null) {
            return null;
        }
        
        RefObject<Expression> exprRef = new RefObject<Expression>(null);
        onExpression.traversal((t) -> {
            if (t instanceof Column) {
                Column col = (Column) t;
                if (this.isColumnInTable(col, table)) {
                    exprRef.setValue(onExpression);
                    return false;
                }
            }

            return true;
        });

        return exprRef.getValue();
    }

    /**
     * 在表达式中查找是否存在字段名称，完整名称或字段名称相同即可
     * 
     * @param column
     * @param onExpression
     */
    @Override
    public boolean isExistColumn(String column, Expression onExpression) {
        boolean exists = false;
        if (onExpression == null) {
            return exists;
        }

        // The lambda cannot assign the local exists, so the result travels in a holder; exists is
        // returned only for a null expression.
        RefObject<Boolean> ref = new RefObject<Boolean>(false);

        onExpression.traversal((t) -> {
            if (t instanceof Column) {
                Column col = (Column) t;
                // The full name is tried first, then the bare column name, both ignoring case;
                // e.g. "ID" matches a column written t.id by its bare name.
                String colName = col.getWholeColumnName();
                if (column.equalsIgnoreCase(colName)) {
                    ref.setValue(true);
                    return false;
                }
                colName = col.getColumnName();
                if (column.equalsIgnoreCase(colName)) {
                    ref.setValue(true);
                    return false;
                }
            }
            return true;
        });

        return ref.getValue();
    }

    /**
     * 查找表对应的PlainSelect
     * 
     * @param plainSelect
     * @param table
     */
    @Override
    public PlainSelect getPlainSelectByTable(PlainSelect plainSelect, Table table) {
        PlainSelect selectSql = null;
        ParseHelper.rebindRootSource(plainSelect);
        // Matches on both the table's name and its alias, searching below this select's source.
        AbstractQuerySource<?> source = plainSelect.getQuerySource().deepMatchSource(table.getName(),table.getAlias());
        // A table source yields its parent PlainSelect; any other source, or no match, gives null.
        if(source != null && source.isTable()) {
            selectSql = (PlainSelect) source.getParentSource().getSqlItem();
        }
        
        return selectSql;
    }

    /**
     * Expression(where等)是否使用指定表
     * 
     * @param expression
     * @param fromItem
     */
    @Override
    public boolean isUseTable(Expression expression, FromItem fromItem) {
        // Only a Table qualifies; a FROM item of any other kind gives false here.
        if (!(fromItem instanceof Table)) {
            return false;
        }

        List<FromItem> listTables = Collections.singletonList(fromItem);
        return this.isUseTable(expression, listTables);
    }

    @Override
    public boolean isUseTable(Expression expression, List<FromItem> listTables) {
        RefObject<Boolean> exists = new RefObject<Boolean>(false);

        expression.traversal(t -> {
            if (t instanceof Column) {
                Column col = (Column) t;
                // A null list counts as empty, so the answer is false; the first column found in
                // any listed FROM item sets true and stops the search.
                int count = listTables == null ? 0 : listTables.size();
                for (int i = 0; i < count; i++) {
                    FromItem tbl = listTables.get(i);
                    if (isColumnInFromItem(col, tbl, null)) {
                        exists.setValue(true);
                        return false;
                    }
                }
            }

            return true;
        });

        return exists.getValue();
    }
}
