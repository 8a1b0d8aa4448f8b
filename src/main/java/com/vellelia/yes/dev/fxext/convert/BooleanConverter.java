/*
 * Passes each input through unchanged, returning the very object it was given.
 */
package com.vellelia.yes.dev.fxext.convert;

public class BooleanConverter implements IUnitConverter {
	public BooleanConverter() {}

	@Override
	public Object convert(Object inObj) {
		Object outObj = null;
		outObj = inObj;
		return outObj;
	}

}
