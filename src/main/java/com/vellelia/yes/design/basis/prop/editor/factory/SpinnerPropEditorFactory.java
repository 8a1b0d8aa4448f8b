/*
 * Stores the bounds and initial value once and passes them to a new SpinnerEditor for each
 * property. The object and property are not used.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.SpinnerEditor;

/**
 * Integer spinner editors, all with the same bounds and initial value.
 */
public class SpinnerPropEditorFactory implements IPropertyEditorFactory {

	private double min = 0;

	private double max = 0;

	private double init = 0;

	/**
	 * Values are passed on as given. E.g. (0, 100, 10) gives every editor the range 0 to 100,
	 * starting at 10.
	 */
	public SpinnerPropEditorFactory(double min, double max, double init) {
		this.min = min;
		this.max = max;
		this.init = init;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new SpinnerEditor(min, max, init);
	}
}
