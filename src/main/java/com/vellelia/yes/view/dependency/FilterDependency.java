package com.vellelia.yes.view.dependency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

/**
 * The fields a filter depends on, and the values they had when the filter last looked: isChange
 * tells whether one of them has changed since.
 */
public class FilterDependency {

	private List<String> dependedFields = new ArrayList<String>();

	/** field -> the value it had at the last isChange */
	private final Map<String, Object> lastValues = new HashMap<String, Object>();

	/**
	 * The list is kept, not copied. Clearing the remembered values makes the next isChange report
	 * a change.
	 */
	public void setDependedFields(List<String> dependedFields) {
		this.dependedFields = dependedFields == null ? new ArrayList<String>() : dependedFields;
		lastValues.clear();
	}

	public List<String> getDependedFields() {
		return dependedFields;
	}

	public boolean contains(String field) {
		return dependedFields.contains(field);
	}

	/**
	 * Reads the depended fields from the form (a grid cell at the row of the context; a cell
	 * without a row context is left out) and keeps them; true when one differs from the last time
	 * (the first call always is).
	 */
	public boolean isChange(IUnitContext context, IForm form) throws Throwable {
		boolean changed = false;
		for (String field : dependedFields) {
			Object value;
			// A field not found as a cell is read as a form value. A cell needs a row from the
			// context.
			CellLocation location = form.findCellLocation(field);
			if (location == null) {
				value = form.getValue(field);
			} else if (context != null && context.getRow() >= 0) {
				value = form.getCellValue(location.getKey(), context.getRow(), field);
			} else {
				// A skipped cell keeps its last value and never counts as changed.
				continue;
			}
			if (!lastValues.containsKey(field)) {
				changed = true;
			} else {
				Object last = lastValues.get(field);
				// Values compare by equals, so null against non-null counts as a change.
				if (last == null ? value != null : !last.equals(value)) {
					changed = true;
				}
			}
			// The value is stored even when unchanged, so the next call compares against this
			// read.
			lastValues.put(field, value);
		}
		return changed;
	}
}
