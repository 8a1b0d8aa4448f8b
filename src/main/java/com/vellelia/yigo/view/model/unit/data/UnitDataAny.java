package com.vellelia.yigo.view.model.unit.data;


/**
 * Unit data of any value, kept as given.
 */
public class UnitDataAny extends BaseUnitData {

	public UnitDataAny() {
	}

	public UnitDataAny(Object value, String caption) {
		super(value, caption);
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	protected Object convert(Object value) {
		// Nothing is converted, so setValue uses the given object's own equals.
		return value;
	}
}
