/*
 * Converts any form value to a Boolean through the shared TypeConvertor utility.
 */
package com.vellelia.yes.fxapp.form.converter;

import com.vellelia.yigo.common.util.TypeConvertor;

public class BooleanConverter implements IUnitConverter{	

	@Override
	public Object convert(Object value) throws Throwable {	
		return TypeConvertor.toBoolean(value);
	}
}
