/*
 * Holds one WITH entry: its name, an optional column list and the select body it names. Traversal
 * visits only the select body, so element visitors never see the name or the column list. toString
 * writes the name, then the bracketed columns if there are any, then "AS (" with the body and ")";
 * for example, name t with columns a and b gives "t (a, b) AS (...)".
 */
package net.dallatro.jsqlparser.statement.select;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * One item of a WITH clause: name [(columns)] AS (select).
 */
public class WithItem extends AbstractSqlElement {
	private String name;
	private List<SelectItem> withItemList;
	private SelectBody selectBody;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SelectItem> getWithItemList() {
		return withItemList;
	}

	public void setWithItemList(List withItemList) {
		this.withItemList = withItemList;
	}

	public SelectBody getSelectBody() {
		return selectBody;
	}

	public void setSelectBody(SelectBody selectBody) {
		this.selectBody = selectBody;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(selectBody, visitor);
	}

	@Override
	public String toString() {
		// StringBuilder throws NullPointerException on a null String argument, so the name must be
		// set before toString is called.
		StringBuilder b = new StringBuilder(name);
		// A null list and an empty list both leave out the column brackets.
		if (withItemList != null && !withItemList.isEmpty()) {
			b.append(" (");
			for (int i = 0; i < withItemList.size(); i++) {
				b.append(i == 0 ? "" : ", ").append(withItemList.get(i));
			}
			b.append(")");
		}
		return b.append(" AS (").append(SelectDeParser.deParse(selectBody)).append(")").toString();
	}
}
