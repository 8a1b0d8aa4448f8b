/*
 * Holds the optional DISTINCT ON item list of a select and writes it back as SQL text.
 */
package net.dallatro.jsqlparser.statement.select;

import java.util.List;

/**
 * DISTINCT, or DISTINCT ON (items) of a select.
 */
public class Distinct {
	private List<SelectItem> onSelectItems;

	public List<SelectItem> getOnSelectItems() {
		return onSelectItems;
	}

	public void setOnSelectItems(List onSelectItems) {
		this.onSelectItems = onSelectItems;
	}

	@Override
	public String toString() {
		// A null list and an empty list both mean plain DISTINCT, so clearing the items turns
		// DISTINCT ON back into DISTINCT.
		if (onSelectItems == null || onSelectItems.isEmpty()) {
			return "DISTINCT";
		}
		StringBuilder b = new StringBuilder("DISTINCT ON (");
		for (int i = 0; i < onSelectItems.size(); i++) {
			// The first item gets no separator, so items a and b give "DISTINCT ON (a, b)".
			b.append(i == 0 ? "" : ", ").append(onSelectItems.get(i));
		}
		return b.append(")").toString();
	}
}
