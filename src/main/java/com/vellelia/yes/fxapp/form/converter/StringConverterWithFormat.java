/*
 * Extends the JavaFX StringConverter with a format-aware toStringFormat. By default that method
 * ignores the pattern and calls toString; subclasses override it to honour the pattern.
 */
package com.vellelia.yes.fxapp.form.converter;

public abstract class StringConverterWithFormat<T> extends javafx.util.StringConverter<T> {
	protected javafx.util.StringConverter<T> myConverter;

	public StringConverterWithFormat(){
		
	};
	
	public StringConverterWithFormat(javafx.util.StringConverter<T> specificStringConverter){
		this.myConverter = specificStringConverter;
	};
	
	public String toStringFormat(T value, String format) { 
        return toString(value);      
    }
}
