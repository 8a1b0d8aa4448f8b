/*
 * Holder of one property value, with the factory that supplies its editor.
 */
package com.vellelia.yes.design.basis.prop;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;

public interface IPropertyValue {

	void setValue(Object o);
	Object getValue();
	IPropertyEditorFactory getEditorFactory();
	
}
