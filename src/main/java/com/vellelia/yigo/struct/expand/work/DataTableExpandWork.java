package com.vellelia.yigo.struct.expand.work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.expand.IExpandField;
import com.vellelia.yigo.struct.expand.IExpandWork;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

/**
 * Turns the data table into its expanded form and adds it to the document under the expand target
 * key: one row for each set of fixed-column values, the fixed columns, and one column for each leaf
 * (keyed by the leaf's path key) holding the expand field's value of the rows whose dimension
 * columns hold the leaf's values. Numbers falling into the same cell are added up; other values
 * keep the last one.
 */
public class DataTableExpandWork<S extends IExpandField, F extends IExpandField> implements IExpandWork<S, F> {

	private final DataTable dataTable;
	private final Document document;

	public DataTableExpandWork(DataTable dataTable, Document document) {
		this.dataTable = dataTable;
		this.document = document;
	}

	@Override
	public void doWork(List<String> fixedKeys, List<DimensionItem<IPairItem, S, F>> rows,
			List<DimensionItem<IPairItem, S, F>> cols) throws Throwable {
		// Without a data table nothing is added to the document.
		if (dataTable == null) {
			return;
		}
		DataTable target = new DataTable();
		List<String> keys = new ArrayList<String>();
		for (String key : fixedKeys) {
			int index = dataTable.getMetaData().findColumnIndexByKey(key);
			// Fixed keys missing from the table or named twice give no column; keys keeps the
			// others in order.
			if (index >= 0 && !keys.contains(key)) {
				keys.add(key);
				target.addColumn(new ColumnInfo(key, dataTable.getMetaData().getColumnInfo(index).getDataType()));
			}
		}
		for (DimensionItem<IPairItem, S, F> root : rows) {
			int valueIndex = dataTable.getMetaData().findColumnIndexByKey(root.getSourceField().getKey());
			// An expand field with no column still gets its leaf columns, typed as string, but
			// they stay empty.
			int dataType = valueIndex >= 0 ? dataTable.getMetaData().getColumnInfo(valueIndex).getDataType() : DataType.STRING;
			for (DimensionItem<IPairItem, S, F> leaf : root.getAllLeafs()) {
				// Leaves with equal path keys share one column, and their values fall into it
				// together.
				if (target.getMetaData().findColumnIndexByKey(leaf.getPathKey()) < 0) {
					target.addColumn(new ColumnInfo(leaf.getPathKey(), dataType));
				}
			}
		}

		// Lists compare element by element, so rows with equal fixed values, nulls included, share
		// one target row; with no fixed keys every row falls into a single row.
		Map<List<Object>, Integer> rowByFixedValues = new HashMap<List<Object>, Integer>();
		dataTable.beforeFirst();
		while (dataTable.next()) {
			List<Object> fixedValues = new ArrayList<Object>();
			for (String key : keys) {
				fixedValues.add(dataTable.getObject(key));
			}
			Integer rowIndex = rowByFixedValues.get(fixedValues);
			if (rowIndex == null) {
				// Target rows keep the order in which each set of fixed values first appears.
				rowIndex = target.append();
				for (int i = 0; i < keys.size(); i++) {
					target.setObject(rowIndex, keys.get(i), fixedValues.get(i));
				}
				rowByFixedValues.put(fixedValues, rowIndex);
			}
			for (DimensionItem<IPairItem, S, F> root : rows) {
				String valueKey = root.getSourceField().getKey();
				if (dataTable.getMetaData().findColumnIndexByKey(valueKey) < 0) {
					continue;
				}
				// A row whose dimension values match no leaf adds nothing for this expand field.
				DimensionItem<IPairItem, S, F> leaf = findLeaf(root);
				if (leaf != null) {
					String column = leaf.getPathKey();
					// Adds onto whatever earlier rows put into the same cell.
					target.setObject(rowIndex, column, add(target.getObject(rowIndex, column), dataTable.getObject(valueKey)));
				}
			}
		}
		// Added only after every row is read.
		document.add(getExpandTargetKey(dataTable.getKey()), target);
	}

	/** The leaf whose values the current row's dimension columns hold, or null. */
	private DimensionItem<IPairItem, S, F> findLeaf(DimensionItem<IPairItem, S, F> item) throws Throwable {
		// Goes down one level per dimension field, taking the first child whose value compares
		// equal to the row's column; a root without children is its own leaf, so values go to the
		// column named after the expand field.
		while (!item.getChildren().isEmpty()) {
			DimensionItem<IPairItem, S, F> match = null;
			for (DimensionItem<IPairItem, S, F> child : item.getChildren()) {
				Object value = dataTable.getObject(child.getDimensionField().getKey());
				if (TypeConvertor.compare(value, child.getData().getValue()) == 0) {
					match = child;
					break;
				}
			}
			if (match == null) {
				return null;
			}
			item = match;
		}
		return item;
	}

	private static Object add(Object sum, Object value) {
		if (sum instanceof Number && value instanceof Number) {
			// Two numbers are summed as BigDecimal: 1.5 and 2 give 3.5 with no rounding.
			return TypeConvertor.toBigDecimal(sum).add(TypeConvertor.toBigDecimal(value));
		}
		// Otherwise the later value wins, but a null keeps what is there; a null followed by a
		// number gives the number.
		return value == null ? sum : value;
	}
}
