/*
 * Wraps a select body in brackets so that one object can act as a FROM item, an expression or the
 * list of an IN. Each role has its own accept, which routes to the matching visitor. The alias and
 * join matter only in the FROM role, and the two flags are marks kept for rewriting that this
 * class never reads. Traversal walks only the select body, and toString writes the bracketed form
 * through SelectDeParser.
 */
package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * A select in brackets: a FROM item (with its alias), an expression, or the list of an IN.
 * inSelect marks the sub-select of an IN / EXISTS condition, isNotInOrExist that of a NOT IN /
 * NOT EXISTS one, as statements are rewritten.
 */
public class SubSelect extends AbstractSqlElement implements FromItem, Expression, ItemsList {
	private SelectBody selectBody;
	private String alias;
	private Join join;
	/**
	 * Both flags start false and are set independently; setting one does not change the other.
	 */
	private boolean inSelect = false;
	private boolean isNotInOrExist = false;

	public SelectBody getSelectBody() {
		return selectBody;
	}

	public void setSelectBody(SelectBody selectBody) {
		this.selectBody = selectBody;
	}

	@Override
	public Join getJoin() {
		return join;
	}

	@Override
	public void setJoin(Join join) {
		this.join = join;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isInSelect() {
		return inSelect;
	}

	public void setInSelect(boolean inSelect) {
		this.inSelect = inSelect;
	}

	public boolean getIsNotInOrExist() {
		return isNotInOrExist;
	}

	public void setIsNotInOrExist(boolean isNotInOrExist) {
		this.isNotInOrExist = isNotInOrExist;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(selectBody, visitor);
	}

	@Override
	public void accept(FromItemVisitor fromItemVisitor) {
		fromItemVisitor.visit(this);
	}

	/**
	 * The three accept overloads differ only in visitor type, so an argument whose type implements
	 * more than one of these visitor interfaces needs a cast to choose the call.
	 */
	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public void accept(ItemsListVisitor itemsListVisitor) {
		itemsListVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		new SelectDeParser(b).visit(this);
		return b.toString();
	}
}
