package com.vellelia.yes.fxapp.form.converter;

/**
 * Turns a raw field value into its display form, usually a DataNode of value and caption.
 */
public interface IUnitConverter {	
	public Object convert(Object value) throws Throwable;
}
