package com.vellelia.yes.view.function;

import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.ArrayList;

/**
 * Equality key for a row: the unit data of its cells, compared position by position.
 */
final class RowKey {
	ArrayList<IUnitData> units;
	private GridDuplicateRowFunction duplicateRowFunction;

	private RowKey(GridDuplicateRowFunction duplicateRowFunction) {
		this.duplicateRowFunction = duplicateRowFunction;
		units = new ArrayList<IUnitData>();
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof RowKey)) {
			return false;
		}

		RowKey rowKey = (RowKey) obj;
		if (units.size() != rowKey.units.size()) {
			return false;
		}
		for (int i = 0; i < units.size(); i++) {
			IUnitData unit = units.get(i);
			IUnitData unitKey = rowKey.units.get(i);
			// Two null units count as equal.
			if (unit == null) {
				if (unitKey != null) {
					return false;
				}
			} else if (!unit.equals(unitKey)) {
				return false;
			}
		}

		return true;
	}

	RowKey(GridDuplicateRowFunction duplicateRowFunction, byte b) {
		this(duplicateRowFunction);
	}
}
