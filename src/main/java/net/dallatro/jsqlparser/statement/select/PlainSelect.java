package net.dallatro.jsqlparser.statement.select;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * SELECT [DISTINCT] [TOP n] items [INTO tables] FROM item joins [WHERE ...] [GROUP BY ...]
 * [HAVING ...] [ORDER BY ...] [LIMIT ...] [FOR XML PATH(...)]. A no-split select is one the
 * program runs as it is, without splitting it over the databases of a sharded store.
 */
public class PlainSelect extends AbstractSqlElement implements SelectBody {
	private Distinct distinct;
	private Top top;
	private List<SelectItem> selectItems;
	private List<Table> into;
	private FromItem fromItem;
	private List<Join> joins;
	private Expression where;
	private List<Expression> groupByColumnReferences;
	private Expression having;
	private List<OrderByElement> orderByElements;
	private Limit limit;
	private String forXmlPath;
	/**
	 * False by default; only setNoSplit marks a select to be run as it is.
	 */
	private boolean noSplit = false;

	public Distinct getDistinct() {
		return distinct;
	}

	public void setDistinct(Distinct distinct) {
		this.distinct = distinct;
	}

	public Top getTop() {
		return top;
	}

	public void setTop(Top top) {
		this.top = top;
	}

	public List getSelectItems() {
		return selectItems;
	}

	public void setSelectItems(List selectItems) {
		this.selectItems = selectItems;
	}

	/**
	 * The items flagged as assist columns.
	 */
	public List<SelectExpressionItem> getAssistCols() {
		// A new list on each call, empty when there are no select items. Changing it leaves the
		// select untouched.
		List<SelectExpressionItem> cols = new ArrayList<SelectExpressionItem>();
		if (selectItems != null) {
			for (SelectItem item : selectItems) {
				// Only expression items can be assist columns; * and t.* items are passed over.
				if (item instanceof SelectExpressionItem && ((SelectExpressionItem) item).isAssistCol()) {
					cols.add((SelectExpressionItem) item);
				}
			}
		}
		return cols;
	}

	public boolean hasAssistCol() {
		// Builds the whole list just to answer. Callers that need the items should call
		// getAssistCols once.
		return !getAssistCols().isEmpty();
	}

	/**
	 * Whether the FROM item or a joined item is one of the given tables (the same objects).
	 */
	public boolean hasInAllTable(List<Table> tables) {
		// A null list has no tables to look for, so the answer is false. An empty list gives false
		// too.
		if (tables == null) {
			return false;
		}
		for (Table table : tables) {
			// Compares identity, not names. A separate Table object for the same table, e.g. from
			// a second parse of t, does not match.
			if (fromItem == table) {
				return true;
			}
			// Joins may be null for a select with a single FROM item.
			if (joins != null) {
				for (Join join : joins) {
					if (join.getRightItem() == table) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public List<Table> getInto() {
		return into;
	}

	public void setInto(List into) {
		this.into = into;
	}

	public FromItem getFromItem() {
		return fromItem;
	}

	public void setFromItem(FromItem fromItem) {
		this.fromItem = fromItem;
	}

	public List<Join> getJoins() {
		return joins;
	}

	public void setJoins(List joins) {
		this.joins = joins;
	}

	public Expression getWhere() {
		return where;
	}

	public void setWhere(Expression where) {
		this.where = where;
	}

	public List getGroupByColumnReferences() {
		return groupByColumnReferences;
	}

	public void setGroupByColumnReferences(List groupByColumnReferences) {
		this.groupByColumnReferences = groupByColumnReferences;
	}

	public Expression getHaving() {
		return having;
	}

	public void setHaving(Expression having) {
		this.having = having;
	}

	public List getOrderByElements() {
		return orderByElements;
	}

	public void setOrderByElements(List orderByElements) {
		this.orderByElements = orderByElements;
	}

	public Limit getLimit() {
		return limit;
	}

	public void setLimit(Limit limit) {
		this.limit = limit;
	}

	/**
	 * The text in the brackets of FOR XML PATH(...), quotes included, or null.
	 */
	public String getForXmlPath() {
		return forXmlPath;
	}

	public void setForXmlPath(String forXmlPath) {
		this.forXmlPath = forXmlPath;
	}

	public boolean isNoSplit() {
		return noSplit;
	}

	public void setNoSplit(boolean noSplit) {
		this.noSplit = noSplit;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// Children are visited in clause order. DISTINCT, TOP, INTO and FOR XML PATH are not
		// visited.
		traversal(selectItems, visitor);
		traversal(fromItem, visitor);
		traversal(joins, visitor);
		traversal(where, visitor);
		traversal(groupByColumnReferences, visitor);
		traversal(having, visitor);
		traversal(orderByElements, visitor);
		traversal(limit, visitor);
	}

	@Override
	public void accept(SelectVisitor selectVisitor) {
		selectVisitor.visit(this);
	}

	/**
	 * The select written back without its LIMIT and TOP.
	 */
	public String toStringWithoutLimit() {
		StringBuffer b = new StringBuffer();
		SelectDeParser deParser = new SelectDeParser(b);
		// Set before visit so the flag is in effect while the select is written.
		deParser.setWithoutLimit(true);
		deParser.visit(this);
		return b.toString();
	}

	@Override
	public String toString() {
		return SelectDeParser.deParse(this);
	}
}
