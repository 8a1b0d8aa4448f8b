package com.vellelia.yigo.struct.expand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

/**
 * Builds the dimension trees of a table: one root an expand field; below it one level a dimension
 * field (outermost first), each node of a level having one child for every value of the next
 * dimension field. The leaves are the columns the expand field becomes. Subclasses give the values
 * of a dimension field (from the data, an expression or a sheet).
 */
public abstract class AbstractDimensionsCreator<S extends IExpandField, F extends IExpandField> {

	/** The values of a dimension field, in column order; null or empty adds no level. */
	protected abstract List<IPairItem> getDimensionValues(F field) throws Throwable;

	public List<DimensionItem<IPairItem, S, F>> createDimensions(IExpandSource<S, F> source) throws Throwable {
		List<DimensionItem<IPairItem, S, F>> roots = new ArrayList<DimensionItem<IPairItem, S, F>>();
		for (S expandField : source.getExpandFields()) {
			DimensionItem<IPairItem, S, F> root = new DimensionItem<IPairItem, S, F>(null, expandField, null);
			// The root alone is the first level; each dimension field replaces the level with the
			// children made under it.
			List<DimensionItem<IPairItem, S, F>> level = Collections.singletonList(root);
			for (F dimensionField : source.getDimensionFields(expandField)) {
				List<IPairItem> values = getDimensionValues(dimensionField);
				if (values == null || values.isEmpty()) {
					// A field with no values is skipped, so the next field hangs under the same
					// level.
					continue;
				}
				List<DimensionItem<IPairItem, S, F>> next = new ArrayList<DimensionItem<IPairItem, S, F>>();
				// Every parent gets every value: 2 parents and 3 values make 6 children, so leaves
				// multiply from field to field.
				for (DimensionItem<IPairItem, S, F> parent : level) {
					for (IPairItem value : values) {
						DimensionItem<IPairItem, S, F> child = new DimensionItem<IPairItem, S, F>(value, expandField, dimensionField);
						parent.addChild(child);
						next.add(child);
					}
				}
				level = next;
			}
			// A root that got no children stays its own leaf, its path key just the expand field's
			// key.
			roots.add(root);
		}
		return roots;
	}

	/**
	 * Items from a text "value,caption;value,caption" (as combo boxes read their formula items); a
	 * part without a comma is its own caption, so "1,Yes;2" gives (1, Yes) and (2, 2).
	 */
	protected List<IPairItem> parseToListItems(String text) {
		List<IPairItem> items = new ArrayList<IPairItem>();
		for (String option : text.split(";")) {
			// Empty parts, as from ";;", are skipped.
			if (option.isEmpty()) {
				continue;
			}
			String[] parts = option.split(",");
			// Text after a second comma is dropped: "1,a,b" gives (1, a).
			items.add(new PairItem(parts[0], parts.length > 1 ? parts[1] : parts[0]));
		}
		return items;
	}

	/** Items from a table's rows: the first column the value, the second (where there is one) the caption. */
	protected List<IPairItem> parseToListItems(DataTable table) {
		List<IPairItem> items = new ArrayList<IPairItem>();
		int columnCount = table.getMetaData().getColumnCount();
		// Rewinds first so every row is read whatever the cursor position; the cursor ends after
		// the last row.
		table.beforeFirst();
		while (table.next()) {
			Object value = table.getObject(0);
			items.add(new PairItem(value, TypeConvertor.toString(columnCount > 1 ? table.getObject(1) : value)));
		}
		return items;
	}
}
