/*
 * Chooses a unit converter for a control type code, mapping several codes onto the same converter
 * class; the StringConverter here is the project's convert class, not the JavaFX one.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.dev.fxext.convert.BooleanConverter;
import com.vellelia.yes.dev.fxext.convert.DatetimeConverter;
import com.vellelia.yes.dev.fxext.convert.IUnitConverter;
import com.vellelia.yes.dev.fxext.convert.NumberConverter;
import com.vellelia.yes.dev.fxext.convert.ObjectConvertor;
import com.vellelia.yes.dev.fxext.convert.StringConverter;

public class UnitConverterFactory {
	public static IUnitConverter newConverter(int controlType) {
		IUnitConverter converter = null;
		switch (controlType) {
		case 200:
		case 204:
			converter = new ObjectConvertor();
			break;
		case 201:
			converter = new BooleanConverter();
			break;
		case 205:
			converter = new DatetimeConverter();
			break;
		case 206:
		case 209:
		case 214:
		case 215:
			converter = new StringConverter();
			break;
		case 210:
			converter = new NumberConverter();
			break;
		// Any other code, e.g. 207, yields null, so callers must handle a missing converter.
		default:
			break;
		}
		return converter;
	}
}
