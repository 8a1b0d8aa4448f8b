/*
 * Wraps a value's string form in a DataNode as both value and text; null stays null in both.
 */
package com.vellelia.yes.fxapp.form.converter;

import com.vellelia.yes.fxapp.form.base.DataNode;

public class StringConverter implements IUnitConverter{

	@Override
	public Object convert(Object value) throws Throwable {
		
		String string = value == null ? null : value.toString() ;
	 
		DataNode dataNode = new DataNode(string, string);
	 
		return dataNode;
	}

}
