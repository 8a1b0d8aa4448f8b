package net.dallatro.jsqlparser.util.deparser;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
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
import net.dallatro.jsqlparser.statement.select.Top;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Writes a select body back to SQL text into the buffer i; expressions go through the
 * expression visitor j. g is the database type a subclass writes for; a subclass that rewrites
 * the text calls setChange.
 */
public class SelectDeParser implements SelectVisitor, OrderByVisitor, SelectItemVisitor, FromItemVisitor {
	/**
	 * The SQL text is appended here. Every nested select, branch and join writes into this same
	 * buffer.
	 */
	protected StringBuffer i;
	protected ExpressionVisitor j;
	protected int g;
	/**
	 * Only setChange sets this, and nothing here clears it, so it stays true for every later
	 * statement this object writes.
	 */
	private boolean change = false;
	/**
	 * This covers every level this object writes, including union branches and sub-selects,
	 * because they are visited with this same deparser.
	 */
	private boolean withoutLimit = false;

	/**
	 * The buffer is left null, so setBuffer must be called before anything is visited.
	 */
	public SelectDeParser() {
	}

	public SelectDeParser(StringBuffer buffer) {
		this.i = buffer;
	}

	public SelectDeParser(ExpressionVisitor expressionVisitor, StringBuffer buffer) {
		this.j = expressionVisitor;
		this.i = buffer;
	}

	/**
	 * The SQL text of a select body.
	 */
	public static String deParse(SelectBody selectBody) {
		StringBuffer b = new StringBuffer();
		// The expression deparser is made on first use and writes into b as well.
		selectBody.accept(new SelectDeParser(b));
		return b.toString();
	}

	public StringBuffer getBuffer() {
		return i;
	}

	public void setBuffer(StringBuffer buffer) {
		this.i = buffer;
	}

	/**
	 * The expression visitor; a plain expression deparser on this buffer unless one was set.
	 */
	public ExpressionVisitor getExpressionVisitor() {
		if (j == null) {
			j = new ExpressionDeParser(this, i);
		}
		return j;
	}

	public void setExpressionVisitor(ExpressionVisitor visitor) {
		this.j = visitor;
	}

	public boolean isChange() {
		return change;
	}

	/**
	 * Marks that the text written differs from the statement as parsed.
	 */
	public void setChange() {
		this.change = true;
	}

	/**
	 * Leaves out LIMIT and TOP when set.
	 */
	public void setWithoutLimit(boolean withoutLimit) {
		this.withoutLimit = withoutLimit;
	}

	@Override
	public void visit(PlainSelect plainSelect) {
		// This makes sure j is set, because WHERE, GROUP BY and HAVING below call j directly, not
		// through the getter.
		getExpressionVisitor();
		i.append("SELECT ");
		if (plainSelect.getDistinct() != null) {
			i.append(plainSelect.getDistinct()).append(' ');
		}
		Top top = plainSelect.getTop();
		if (top != null && !withoutLimit) {
			i.append(top).append(' ');
		}
		List<SelectItem> items = plainSelect.getSelectItems();
		for (int n = 0; n < items.size(); n++) {
			if (n > 0) {
				i.append(", ");
			}
			items.get(n).accept(this);
		}
		if (plainSelect.getInto() != null) {
			i.append(" INTO ");
			for (int n = 0; n < plainSelect.getInto().size(); n++) {
				i.append(n == 0 ? "" : ", ").append(plainSelect.getInto().get(n));
			}
		}
		if (plainSelect.getFromItem() != null) {
			i.append(" FROM ");
			plainSelect.getFromItem().accept(this);
		}
		if (plainSelect.getJoins() != null) {
			// Each join writes its own leading comma or space, so nothing is put between them
			// here.
			for (Object join : plainSelect.getJoins()) {
				deparseJoin((Join) join);
			}
		}
		// The condition comes from the overridable hook, not straight from the select.
		Expression where = a(plainSelect);
		if (where != null) {
			i.append(" WHERE ");
			where.accept(j);
		}
		if (plainSelect.getGroupByColumnReferences() != null) {
			i.append(" GROUP BY ");
			List<Expression> groupBy = plainSelect.getGroupByColumnReferences();
			for (int n = 0; n < groupBy.size(); n++) {
				if (n > 0) {
					i.append(", ");
				}
				groupBy.get(n).accept(j);
			}
		}
		if (plainSelect.getHaving() != null) {
			i.append(" HAVING ");
			plainSelect.getHaving().accept(j);
		}
		if (plainSelect.getOrderByElements() != null) {
			deparseOrderBy(plainSelect.getOrderByElements());
		}
		// LIMIT goes after ORDER BY, and it is left out when withoutLimit is set.
		if (plainSelect.getLimit() != null && !withoutLimit) {
			deparseLimit(plainSelect.getLimit());
		}
		if (plainSelect.getForXmlPath() != null) {
			i.append(" FOR XML PATH(").append(plainSelect.getForXmlPath()).append(')');
		}
	}

	/**
	 * Writes the branches joined by UNION [ALL]; a branch with its own ORDER BY or LIMIT is put in
	 * brackets.
	 */
	@Override
	public void visit(Union union) {
		List<PlainSelect> selects = union.getPlainSelects();
		for (int n = 0; n < selects.size(); n++) {
			if (n > 0) {
				// If both flags are set, ALL wins.
				i.append(union.isAll() ? " UNION ALL " : union.isDistinct() ? " UNION DISTINCT " : " UNION ");
			}
			PlainSelect plainSelect = selects.get(n);
			// Without brackets, a branch's ORDER BY or LIMIT would read as applying to the whole
			// union.
			boolean brackets = plainSelect.getOrderByElements() != null || plainSelect.getLimit() != null;
			if (brackets) {
				i.append('(');
			}
			plainSelect.accept(this);
			if (brackets) {
				i.append(')');
			}
		}
		// These follow the last branch without brackets, so they apply to the whole union result.
		if (union.getOrderByElements() != null) {
			deparseOrderBy(union.getOrderByElements());
		}
		if (union.getLimit() != null && !withoutLimit) {
			deparseLimit(union.getLimit());
		}
	}

	public void deparseOrderBy(List<OrderByElement> orderByElements) {
		getExpressionVisitor();
		i.append(" ORDER BY ");
		for (int n = 0; n < orderByElements.size(); n++) {
			if (n > 0) {
				i.append(", ");
			}
			orderByElements.get(n).accept(this);
		}
	}

	@Override
	public void visit(OrderByElement orderBy) {
		orderBy.getExpression().accept(getExpressionVisitor());
		// ASC is the default and is never written.
		if (!orderBy.isAsc()) {
			i.append(" DESC");
		}
		if (orderBy.getNullOrdering() != null) {
			i.append(orderBy.getNullOrdering() == OrderByElement.NullOrdering.NULLS_FIRST ? " NULLS FIRST" : " NULLS LAST");
		}
	}

	/**
	 * Writes " LIMIT [offset, ]count", or " LIMIT count OFFSET offset" when written so; a
	 * placeholder is written as "?" without going through the expression visitor. A count of 0
	 * (all rows) is written as the largest MySQL row count.
	 */
	public void deparseLimit(Limit limit) {
		i.append(" LIMIT ");
		// For offset 10 and count 20, this gives " LIMIT 20 OFFSET 10" here and " LIMIT 10, 20"
		// below. With placeholders, the bind order differs: count first here, offset first below.
		if (limit.hasOffsetKey()) {
			appendRowCount(limit);
			if (limit.isOffsetJdbcParameter()) {
				i.append(" OFFSET ?");
			} else if (limit.getOffset() != 0L) {
				i.append(" OFFSET ").append(limit.getOffset());
			}
		} else {
			if (limit.isOffsetJdbcParameter()) {
				i.append("?, ");
			} else if (limit.getOffset() != 0L) {
				i.append(limit.getOffset()).append(", ");
			}
			appendRowCount(limit);
		}
	}

	/**
	 * A count is always written because LIMIT needs one. For offset 5 and count 0, the text is "5,
	 * 18446744073709551615".
	 */
	private void appendRowCount(Limit limit) {
		if (limit.isRowCountJdbcParameter()) {
			i.append('?');
		} else if (limit.getRowCount() != 0L) {
			i.append(limit.getRowCount());
		} else {
			i.append("18446744073709551615");
		}
	}

	/**
	 * Writes one join, with the space or comma before it.
	 */
	public void deparseJoin(Join join) {
		// A simple join is a comma join with no JOIN keywords, but an ON condition is still
		// written if the hook gives one.
		if (join.isSimple()) {
			i.append(", ");
		} else {
			i.append(' ');
			if (join.isNatural()) {
				i.append("NATURAL ");
			}
			// Only the first of LEFT, RIGHT and FULL that is set is written. The same holds for
			// OUTER, INNER and CROSS below.
			if (join.isLeft()) {
				i.append("LEFT ");
			} else if (join.isRight()) {
				i.append("RIGHT ");
			} else if (join.isFull()) {
				i.append("FULL ");
			}
			if (join.isOuter()) {
				i.append("OUTER ");
			} else if (join.isInner()) {
				i.append("INNER ");
			} else if (join.isCross()) {
				i.append("CROSS ");
			}
			i.append("JOIN ");
		}
		join.getRightItem().accept(this);
		Expression on = a(join);
		if (on != null) {
			i.append(" ON ");
			on.accept(getExpressionVisitor());
		}
	}

	/**
	 * The ON condition written for a join; a subclass may write another one.
	 */
	protected Expression a(Join join) {
		return join.getOnExpression();
	}

	/**
	 * The WHERE condition written for a select; a subclass may write another one.
	 */
	protected Expression a(PlainSelect plainSelect) {
		return plainSelect.getWhere();
	}

	@Override
	public void visit(AllColumns allColumns) {
		i.append('*');
	}

	@Override
	public void visit(AllTableColumns allTableColumns) {
		i.append(allTableColumns.getTable().getWholeTableName()).append(".*");
	}

	@Override
	public void visit(SelectExpressionItem selectExpressionItem) {
		selectExpressionItem.getExpression().accept(getExpressionVisitor());
		if (selectExpressionItem.getAlias() != null) {
			// A column alias is written with AS. Sub-select and sub-join aliases below are written
			// without it.
			i.append(" AS ").append(selectExpressionItem.getAlias());
		}
	}

	@Override
	public void visit(Table table) {
		i.append(table.toString());
	}

	@Override
	public void visit(SubSelect subSelect) {
		i.append('(');
		// This goes through this same deparser, so withoutLimit drops the inner LIMIT too.
		subSelect.getSelectBody().accept(this);
		i.append(')');
		if (subSelect.getAlias() != null) {
			i.append(' ').append(subSelect.getAlias());
		}
	}

	@Override
	public void visit(SubJoin subJoin) {
		i.append('(');
		// This writes "(left JOIN right ON ...)": the join writes its own keyword and condition.
		subJoin.getLeft().accept(this);
		deparseJoin(subJoin.getJoin());
		i.append(')');
		if (subJoin.getAlias() != null) {
			i.append(' ').append(subJoin.getAlias());
		}
	}
}
