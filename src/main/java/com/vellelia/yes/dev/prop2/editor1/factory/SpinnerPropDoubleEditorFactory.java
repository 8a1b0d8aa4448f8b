/*
 * Creates SpinnerDoubleEditor instances from a minimum, maximum and initial value fixed at
 * construction; each newEditor call builds a fresh editor with those three values, in that order,
 * regardless of object or property.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.SpinnerDoubleEditor;

public class SpinnerPropDoubleEditorFactory implements IPropertyEditorFactory {

	private double min = 0;
	
	private double max = 0;
	
	private double init = 0;
	
	public SpinnerPropDoubleEditorFactory(double min, double max, double init) {
		this.min = min;
		this.max = max;
		this.init = init;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new SpinnerDoubleEditor(min,max,init);
	}

}
