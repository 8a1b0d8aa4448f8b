/*
 * Select-list part whose elements are AllColumns (*), AllTableColumns (t.*) or anything else,
 * which is cast to SelectExpressionItem. Lookups, existence checks and field listing all walk the
 * list in order and dispatch on these three kinds. A star defers to the owning source's
 * sub-sources, and t.* to the source registered for that table alias. An ordinary item is matched
 * by its column name.
 */
package net.dallatro.jsqlparser.query.source.part;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mysqls.sql.Field;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * 查询结构中select items部件
 *
 */
@SuppressWarnings("rawtypes")
public class QueryItems extends AbstractQuerySourcePart<List> {

	public static final String QUERY_ITEM_ALL = "*";
	public static final String QUERY_ITEM_TABLE_ALL = ".*";

	public QueryItems(List content, AbstractQuerySource<?> source) {
		super(content, source);
	}

	public List<Column> getLinkedColumns(){
		if(getContent()==null){
			// A null select list yields an empty list rather than null.
			return Collections.emptyList();			
		}
		return SourceHelperUtil.getLinkedColumns(getContent());
	}
	
	public AbstractSqlElement getItemByColumnName(String colAlias) throws SQLException{
		// Unqualified lookup: any table may supply the column.
		return this.getItemByColumnName(colAlias, null);
	}
	
	/**
	 * 当前查询项是否包含指定列名的元素，
	 * 表引用名可为空，如果多表同时存此列返回null
	 * @param colAlias 列名
	 * @param tableAlias 表名
	 */
	public AbstractSqlElement getItemByColumnName(String colAlias, String tableAlias) {
		if(getContent()==null){
			return null;			
		}
		AbstractSqlElement selItem=null;
		// The first element that produces a match wins; later elements are not consulted.
		for(Object element : getContent()){
			if(element instanceof AllColumns){
				//所有列
				if (StringUtil.isBlankOrNull(tableAlias)) {
					// 在子查询中做子查询搜索。返回获取
					selItem = getSource().getResultItemInSubSources(colAlias);
				}
				else {
					// 判断所期望的表名是否为当前查询源所包含
					AbstractQuerySource<?> aliasSource = this.getSource().getSourceByTableAlias(tableAlias);
					// If the qualifier names no table known to this source, the whole lookup
					// returns null at once, without checking the remaining items.
					if (aliasSource == null) {
						return null;
					}
					// 在指定表对应的查询源中搜索。返回获取
					selItem = aliasSource.getResultItem(colAlias, null);
				}

			}
			else if(element instanceof AllTableColumns){
				String queryTabName = ((AllTableColumns)element).getTable().getAliasName();
				// 如果指定了alias的搜索，则判断项的所在表是否对应所指的alias
				if(StringUtil.isBlankOrNull(tableAlias) || tableAlias.equalsIgnoreCase(queryTabName)){
					//某个表的所有列
					AbstractQuerySource<?> source = this.getSource().getSourceByTableAlias(queryTabName);
					// The source for a t.* element is used without a null check, so that table
					// alias must resolve.
					selItem =source.getResultItem(colAlias, null);
					if(selItem!=null){
						// On a hit, the t.* element itself is returned instead of the resolved
						// column item. For example, looking up qty in "select o.* from orders o"
						// returns the o.* element.
						selItem = (AllTableColumns)element;
					}
				}
			}
			else{
				SelectExpressionItem sImt = (SelectExpressionItem)element;
				// A qualified lookup on a plain column item matches an unqualified item or one
				// whose table alias equals the qualifier. For example, (qty, o) matches "o.qty"
				// and "qty" but not "p.qty".
				if (!StringUtil.isBlankOrNull(tableAlias)&&sImt.getExpression()instanceof Column) {
					// 如果指定了alias的搜索，则判断项的所在表是否对应所指的alias
					Column refCol = (Column) sImt.getExpression();
					// A column with no table is treated as having an empty qualifier, so it
					// matches any alias.
					String queryTabName =(refCol.getTable() == null? "": refCol.getTable().getAliasName());
					
					String colName = refCol.getColumnName();
					if (StringUtil.isBlankOrNull(queryTabName) || tableAlias.equalsIgnoreCase(queryTabName)) {
						// Compared with the column's real name, not the item's output alias.
						if (colAlias.equalsIgnoreCase(colName)) {
							selItem = sImt;
						}
					}
				}else{
					// 如果没指定表alias，则按列名搜索
					if(StringUtil.isBlankOrNull(tableAlias) && 
						SourceHelperUtil.matchSelectItemByColumnName(colAlias, sImt)){
						selItem = sImt;
					}	
				}
				
			}
			if(selItem!=null){
				break;
			}
		}
		return selItem;
	}

	// 判断当前查询源中是否包含指定列
	public boolean containResultColumn(String colAlias) {
		// Walks the list like getItemByColumnName but answers only yes or no and takes no table
		// qualifier. A star checks the sub-sources through isResultItemInSubSources.
		boolean contains=false;
		if(getContent()==null){
			return contains;			
		}
		for(Object element : getContent()){
			if(element instanceof AllColumns){
				//所有列
				contains= getSource().isResultItemInSubSources(colAlias);
			}
			else if(element instanceof AllTableColumns){
				String queryTabName = ((AllTableColumns)element).getTable().getAliasName();
				//某个表的所有列
				AbstractQuerySource<?> source = this.getSource().getSourceByTableAlias(queryTabName);
				// As in the lookup, the t.* table alias must resolve to a source.
				contains =source.isResultColumn(colAlias);
			}
			else{
				SelectExpressionItem sImt = (SelectExpressionItem)element;
				if(SourceHelperUtil.matchSelectItemByColumnName(colAlias, sImt)){
					contains = true;	
				}
			}
			if(contains){
				break;
			}
		}
		return contains;
	}
	
	/**
	 * 取出查询结果所有字段
	 * @return 查询字段列表
	 * @throws Throwable 
	 */
	public List<Field> getResultFields() throws Throwable {
		List<Field> fields=new ArrayList<Field>();
		// Unlike the lookups, this requires non-null content. Star and t.* expand to many fields,
		// in list order: "select o.*, 1 as n" yields all of o's fields, then one field for n.
		for(Object element : getContent()){
			if(element instanceof AllColumns){
				fields.addAll(getSource().getAllFields());
			}
			else if(element instanceof AllTableColumns){
				String queryTabName = ((AllTableColumns)element).getTable().getAliasName();
				//某个表的所有列
				AbstractQuerySource<?> source = this.getSource().getSourceByTableAlias(queryTabName);
				fields.addAll(source.getResultFields());
			}
			else{
				Field f=getSource().parseSelectItem2Field((SelectExpressionItem)element);
				fields.add(f);
			}
		}
		return fields;
	}
	
	/**判断当前项是否为单一通配符*表示，例如select * from xx,yy*/
	public boolean isAllColumns() {
		boolean allColumns=false;
		// True only for a one-element list holding *. "select *, x" and "select t.*" both give
		// false. Content must be non-null.
		if(getContent().size()==1) {
			Object element =getContent().get(0) ;
			if(element instanceof AllColumns){
				return true;
			}	
		}
		return allColumns;
	}
 
}
