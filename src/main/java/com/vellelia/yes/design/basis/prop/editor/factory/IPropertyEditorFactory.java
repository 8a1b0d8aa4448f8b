/*
 * Builds a property editor for one edited object and one property. Each implementation picks the
 * kind of editor.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;

public interface IPropertyEditorFactory {

	AbstractPropEditor newEditor(IPropertyObject obj, Property prop);
}
