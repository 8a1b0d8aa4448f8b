/*
 * Translates the dictionary state mask between the editor's comma-separated text and the
 * pipe-separated text that DictStateMask parses and prints.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DictStateMask;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictStateMaskProperty extends AbstractObjectProperty {

	DictStateMaskProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	@Override
	public final void setValue(Object newValue) {
		// Commas become pipes: "A,B" builds "A|B|" and drops the final pipe to give "A|B". Null
		// leaves the empty expression for DictStateMask.parse.
		String expr = "";
		if (newValue != null) {
			String[] strs = newValue.toString().split(",");
			for (String str : strs) {
				expr += str + "|";
			}
			expr = expr.substring(0, expr.length() - 1);
		}
		((MetaDictProperties) this.getProperties(this.o)).setStateMask(DictStateMask.parse(expr));
	}

	@Override
	public final Object getValue() {
		// Reverses the setter: "A|B" splits on the escaped pipe and is rejoined with commas into
		// "A,B". An empty string yields one empty part, and the result is empty.
		String[] strs = DictStateMask.toString(((MetaDictProperties) this.getProperties(this.o)).getStateMask()).split("\\|");

		String expr = "";
		for (String str : strs) {
			expr += str + ",";
		}
		return expr.substring(0, expr.length() - 1);
	}

}
