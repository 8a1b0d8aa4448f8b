package com.vellelia.yigo.view.model.unit;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Base of the unit behaviors of grid cells: keeps the VE and the key of the type definition the
 * cell follows. A text it is given counts as valid unless a subclass checks it.
 */
public abstract class BehaviorBase implements IUnitBehavior {

	/**
	 * Given at construction; there is no setter here.
	 */
	protected VE ve = null;

	/**
	 * Null until setTypeDefKey is called.
	 */
	protected String typeDefKey = null;

	public BehaviorBase(VE ve) {
		this.ve = ve;
	}

	public VE getVE() {
		return ve;
	}

	@Override
	public String getTypeDefKey() {
		return typeDefKey;
	}

	@Override
	public void setTypeDefKey(String typeDefKey) {
		this.typeDefKey = typeDefKey;
	}

	/** Null: the text is valid. */
	@Override
	public String checkValid(String text) {
		// Subclasses that check text override this and return the message.
		return null;
	}
}
