/*
 * Lets rows act as map or set keys: equals and hashCode both read each unit's value in list order,
 * so equal keys always hash alike, and units starts empty.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Equality key for a row: the values of its cells' unit data, compared position by position.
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
		// Differing lengths never match, which also lets the loop index both lists by the same
		// position.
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
			} else if (unitKey == null || !Objects.equals(unit.getValue(), unitKey.getValue())) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode() {
		int hash = 1;
		for (IUnitData unit : units) {
			// A null unit and a unit holding a null value both hash as 0, though equals tells them
			// apart; for example, [null] and [unit with null value] both give 31*1+0 = 31.
			hash = 31 * hash + (unit == null ? 0 : Objects.hashCode(unit.getValue()));
		}
		return hash;
	}

	/**
	 * Package-visible entry that delegates to the private constructor.
	 */
	RowKey(GridDuplicateRowFunction duplicateRowFunction, byte b) {
		this(duplicateRowFunction);
	}
}
