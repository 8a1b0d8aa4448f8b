/*
 * Wraps the input's string form in a DataNode as both value and text, with null becoming an empty
 * string.
 */
package com.vellelia.yes.dev.fxext.convert;

import com.vellelia.yes.fxapp.form.base.DataNode;

public class StringConverter implements IUnitConverter {

	@Override
	public Object convert(Object inObj) {
		String str = "";
		if (inObj != null)
			str = inObj.toString();
		DataNode outObj = new DataNode(str, str);
		return outObj;
	}

}
