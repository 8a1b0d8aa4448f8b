/*
 * Moves IME options between the property editor's string form and the number editor's stored
 * options: setValue parses the text with EditorImeOptions.parse, and getValue formats the stored
 * options with EditorImeOptions.toString.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;

/**
 * Property adapter for the number editor's IME options, exchanged with the editor as a string.
 */
final class ImeOptionsProperty extends AbstractObjectProperty {
    ImeOptionsProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    /**
     * A null value throws NullPointerException on toString before anything is stored.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaNumberInfoEditorProperties)this.getProperties(this.o)).setImeOptions(EditorImeOptions.parse(value.toString()));
    }

    @Override
    public final Object getValue() {
        // The cast throws ClassCastException if the object's properties are not number-editor
        // properties.
        MetaNumberInfoEditorProperties properties = (MetaNumberInfoEditorProperties)this.getProperties(this.o);
        return EditorImeOptions.toString(properties.getImeOptions());
    }
}
