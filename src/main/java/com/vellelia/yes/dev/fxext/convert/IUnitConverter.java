/*
 * Contract for converting one value into another, returned as a plain Object.
 */
package com.vellelia.yes.dev.fxext.convert;

public interface IUnitConverter {
	Object convert(Object value);
}
