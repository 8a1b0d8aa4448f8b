/*
 * Holds one property's value and the factory that builds its editor.
 */
package com.vellelia.yes.dev.prop2;

import com.vellelia.yes.dev.prop2.editor1.factory.IPropertyEditorFactory;

public interface IPropertyValue {
	void setValue(Object value);
	Object getValue();
	IPropertyEditorFactory getEditorFactory();
}
