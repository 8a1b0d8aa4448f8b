package com.vellelia.yigo.view.model.unit.data;


/**
 * Unit data of a dict: the item (its OID, or the items of a multiple selection) and its caption; a dict sorts by caption.
 */
public class UnitDataDict extends BaseUnitData {

	public UnitDataDict() {
	}

	public UnitDataDict(Object value, String caption) {
		super(value, caption);
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	protected Object convert(Object value) {
		// Kept as given, whether one OID or the items of a multiple selection.
		return value;
	}

	@Override
	public int compareTo(com.vellelia.yigo.view.model.unit.IUnitData other) {
		String c1 = getCaption() == null ? "" : getCaption();
		String c2 = other == null || other.getCaption() == null ? "" : other.getCaption();
		return c1.compareTo(c2);
	}
}
