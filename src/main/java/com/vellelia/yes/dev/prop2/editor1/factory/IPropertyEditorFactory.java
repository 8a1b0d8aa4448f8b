/*
 * Contract for producing a property editor from the object being edited and the property to edit.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;

public interface IPropertyEditorFactory {
    AbstractPropEditor newEditor(IPropertyObject obj, Property prop);
}
