/*
 * Resolves columns and expressions of a parsed PlainSelect against the query-source tree attached
 * to it, replacing the inherited ParsedSqlUtil lookups. Most column lookups first call
 * ParseHelper.rebindRootSource on the select and then ask plainSelect.getQuerySource() for result
 * items, final select items or matching sources. Expression scans walk the tree with traversal,
 * where a callback returning false stops the walk, and found values leave the lambda through
 * RefObject holders. Callers reach it through the single shared instance from getInstance.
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

    private ParsedSqlUtilNew() {
    }

    /**
     * Created eagerly; with the private constructor this is the only instance getInstance ever
     * returns.
     */
    private static ParsedSqlUtilNew instance = new ParsedSqlUtilNew();

    public static ParsedSqlUtilNew getInstance() {
        return instance;
    }
    
    /**
     * Appends the alias of the source of every table-bound column in the WHERE tree to the
     * caller's list, once per column occurrence, so a table referenced by two columns is added
     * twice; a null expression leaves the list unchanged.
     */
    @Override
    public void findTablesByWhereExpression(PlainSelect plainSelect, Expression whereExpression,
    		List<String> tables) {
    	if (whereExpression != null) {
			whereExpression.traversal(event -> {
		    	if (event instanceof Column) {
					Column column = (Column)event;
					if (column.getQuerySource().isTable()) {
	    				AbstractQuerySource<?> querySource = ((Column) event).getQuerySource();
	    				tables.add(querySource.getAlias());
	    			}
	    		}
				return true;
			});
		}
	}
    
	/**
	 * Columns are resolved through the query-source tree; any other expression is matched only
	 * against this select's own expression items, by case-insensitive text, taking the first hit.
	 */
	@Override
    public SelectItem findSelectItemByColumnOrExpression(PlainSelect plainSelect, Expression exp,
    		boolean isForChangeField, boolean isOnlyFirstLevel, RefObject<PlainSelect> inSelect) {
		SelectItem result;
		if (exp instanceof Column) {
			result = findSelectItemByColumnName(plainSelect, (Column)exp,
					isForChangeField, isOnlyFirstLevel, 0, inSelect);
		} else {
			List<?> selectItems = plainSelect.getSelectItems();
			// Text comparison means "SUM(a)" matches an item written "sum(a)", but differing
			// spacing or aliasing inside the expression would not match.
			String expString = exp.toString();
			// Null select items count as an empty list, so the result stays null and inSelect is
			// untouched.
			int size = selectItems == null ? 0 : selectItems.size();
	    	SelectItem selectItem;
			result = null;
	    	for(int i = 0; i < size; i++) {
	    		selectItem = (SelectItem) selectItems.get(i);
	    		if (selectItem instanceof SelectExpressionItem) {
	    			//被查询处理过，不要再做处理，只需要在本Select对象的字段内查找就可以了
	    			if (expString.equalsIgnoreCase(((SelectExpressionItem)selectItem).getExpression().toString())) {
	    				result = selectItem;
	    				if (inSelect != null) {
	    					inSelect.setValue(plainSelect);
	    				}
	    				break;
	    			}
	    		}
	    	}
		}
        return result;
    }

    @Override
    public SelectItem findSelectItemByColumnName(PlainSelect plainSelect, Column column,
    		boolean isForChangeField, boolean isOnlyFirstLevel, int curLevel, RefObject<PlainSelect> inSelect) {
    	// The root source is rebound before every lookup so the search runs on the current select
    	// tree.
    	ParseHelper.rebindRootSource(plainSelect);
    	return findDeepSelectItem(plainSelect.getQuerySource(), column, isForChangeField, isOnlyFirstLevel, inSelect);
	}
	
	/**
	 * Looks the column up in the given source; unless only the first level is wanted, the hit is
	 * replaced by the final item traced down through subqueries, which may be null.
	 */
	private SelectItem findDeepSelectItem(AbstractQuerySource<?> parentResultSource, Column column,
	    		boolean isForChangeField, boolean isOnlyFirstLevel, RefObject<PlainSelect> inSelect) {
		SelectItem result = (SelectItem)parentResultSource.getResultItem(column);
	    if (result != null) {
	    	if (!isOnlyFirstLevel) {
	    		//找到字段，返回，如果是子查询的字段，继续向下寻找，找出真实字段
	    		result = parentResultSource.getFinalSelectItem(column, isForChangeField);
	    	}
		    if (inSelect != null && result != null) {
		    	// The holder receives the select that owns the returned item, which may be a
		    	// nested select rather than the one searched.
		    	inSelect.setValue((PlainSelect)result.getQuerySource().getSqlItem());
		    }
	    }
	    return result;
	}
	
	@Override
	public boolean isColumnInFromItem(Column column, FromItem fromItem, HashMapIgnoreCase<String> removeTables) {
		return fromItem.getQuerySource().isResultColumn(column);
	}

    @Override
    public String findSelectItemAliasByColumnName(PlainSelect plainSelect, Column column) {
        String result = null;
        // Returns the item's alias when it is an aliased expression item, otherwise the column's
        // bare name; for "select a as x" the result is "x", and null when the column is not a
        // result item.
        ParseHelper.rebindRootSource(plainSelect);
    	SelectItem selectItem = (SelectItem)plainSelect.getQuerySource().getResultItem(column);
        if (selectItem != null) {
            if (selectItem instanceof SelectExpressionItem && ((SelectExpressionItem) selectItem).getAlias() != null) {
                result = ((SelectExpressionItem) selectItem).getAlias();
            } else {
                result = column.getColumnName();
            }
        }
        return result;
    }

	@Override
	public Object findObjectByColumn(PlainSelect plainSelect, Column column,
			boolean isForChangeField, RefObject<FromItem> inFromItem, RefObject<PlainSelect> inSelect) {
		ParseHelper.rebindRootSource(plainSelect);
		//获得字段对应的最终SelectItem，用于判断是来源于哪个表，如果没有判断，也可能是函数汇总字段
		SelectItem result = plainSelect.getQuerySource().getFinalSelectItemFromSub(column, isForChangeField);
		if (result != null) {
			// The from item comes from the column's own bound source, independent of which select
			// holds the final item.
			if (inFromItem != null && column.getQuerySource() != null) {
				inFromItem.setValue((FromItem)column.getQuerySource().getSqlItem());
			}
	        AbstractQuerySource<?> source = result.getQuerySource();
	        if (inSelect != null && source != null) {
	        	inSelect.setValue((PlainSelect)source.getSqlItem());
	        }
			// For a table-bound column whose final item is a plain column, the Column expression
			// is returned instead of the SelectItem, which is why the return type is Object; for
			// "select t.a from t" the caller gets t.a itself.
			if (column.getQuerySource() != null && column.getQuerySource().isTable()
					&& result instanceof SelectExpressionItem
					&& ((SelectExpressionItem)result).getExpression() instanceof Column) {
				return ((SelectExpressionItem)result).getExpression();
			}
		}
		return result;
	}

    @Override
    public FromItem getTableFromItemByColumnName(PlainSelect plainSelect, Column column) {
        // Only the from-item holder is wanted; the inherited findObjectByColumnOrExpression fills
        // it, and null is returned when nothing was set.
        RefObject<FromItem> inFromItem = new RefObject<>(null);
    	findObjectByColumnOrExpression(plainSelect, column, false, inFromItem, null);
        return inFromItem.getValue();
    }

    @Override
    public Expression findOnExpression(Table table, Expression expression) {
        if (expression == null) {
            return null;
        }
        RefObject<Expression> ref = new RefObject<>(null);
        expression.traversal(elem -> {
        	if (elem instanceof Column) {
				Column column = (Column)elem;
				if (isColumnInTable(column, table)) {
					ref.setValue(expression);
					return false;
				}
			}
			return true;
		});
        return ref.getValue();
    }
    
    @Override
    public boolean isExistColumn(String columnName, Expression exp) {
        if (exp == null) {
            return false;
        }
        RefObject<Boolean> ref = new RefObject<>(false);
        exp.traversal(elem -> {
        	if (elem instanceof Column) {
				Column column = (Column)elem;
				if (columnName.equalsIgnoreCase(column.getWholeColumnName())
						|| columnName.equalsIgnoreCase(column.getColumnName())) {
					ref.setValue(true);
					return false;
				}
			}
			return true;
		});
		return ref.getValue();
    }
    
    @Override
    public PlainSelect getPlainSelectByTable(PlainSelect plainSelect, Table table) {
    	ParseHelper.rebindRootSource(plainSelect);
    	AbstractQuerySource<?> source = plainSelect.getQuerySource().deepMatchSource(table.getName(),table.getAlias());
    	// Returns the select that owns the table source; a non-table match yields null. No match
    	// from deepMatchSource also yields null.
    	return source != null && source.isTable() ? (PlainSelect)source.getParentSource().getSqlItem() : null;
    }
    
    /**
     * Only plain Table from items can be checked here; any other from item yields false.
     */
    @Override
    public boolean isUseTable(Expression expression, FromItem fromItem) {
    	if (!(fromItem instanceof Table)) {
    		return false;
    	}
    	return isUseTable(expression, Collections.singletonList(fromItem));
    }
    
    @Override
    public boolean isUseTable(Expression expression, List<FromItem> tables) {
		RefObject<Boolean> ref = new RefObject<>(false);
		expression.traversal(event -> {
			if (event instanceof Column) {
				Column column = (Column)event;
				int size = tables != null ? tables.size() : 0;
				for(int i = 0; i < size; i++) {
					if (isColumnInFromItem(column, tables.get(i), null)) {
						ref.setValue(true);
						return false;
					}
				}
			}
			return true;
		});
		return ref.getValue();
    }
}
