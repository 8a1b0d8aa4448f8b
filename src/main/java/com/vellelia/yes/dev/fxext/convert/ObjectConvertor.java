/*
 * Wraps any input, null included, in a DataNode with empty display text.
 */
package com.vellelia.yes.dev.fxext.convert;

import com.vellelia.yes.fxapp.form.base.DataNode;

public class ObjectConvertor implements IUnitConverter {

	@Override
	public Object convert(Object inObj) {
		DataNode outObj = new DataNode(inObj, "");
		return outObj;
	}

}
