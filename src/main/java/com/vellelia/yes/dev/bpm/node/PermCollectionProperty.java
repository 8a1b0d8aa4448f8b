/*
 * Binds the process's permission collection to a property editor, passing the object through to
 * the process metadata as is.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermCollection;

final class PermCollectionProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	PermCollectionProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		if (value == null) {
			this.process.setPermCollection(null);
		} else {
			// A non-null value must be a MetaPermCollection; anything else fails the cast with a
			// ClassCastException.
			this.process.setPermCollection((MetaPermCollection) value);
		}
	}

	public final Object getValue() {
		// Returns null while no collection is set.
		return this.process.getPermCollection();
	}
}
