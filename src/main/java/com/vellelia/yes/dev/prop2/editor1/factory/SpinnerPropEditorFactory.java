/*
 * Creates SpinnerEditor instances from the double minimum, maximum and initial values stored at
 * construction, passing them in that order to each new editor; the object and property arguments
 * play no part.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.SpinnerEditor;

public class SpinnerPropEditorFactory implements IPropertyEditorFactory {

	private double min = 0;
	
	private double max = 0;
	
	private double init = 0;
	
	public SpinnerPropEditorFactory(double min, double max, double init){
		this.min = min;
		this.max = max;
		this.init = init;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new SpinnerEditor(min,max,init);
	}

}
