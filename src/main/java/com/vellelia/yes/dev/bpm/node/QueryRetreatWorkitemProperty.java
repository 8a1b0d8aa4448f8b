/*
 * Edits the query-retreat-work-item flag of the process, converting the editor's value to a
 * boolean with TypeConvertor and returning the stored value unchanged.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class QueryRetreatWorkitemProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	QueryRetreatWorkitemProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		this.process.setQueryRetreatWorkitem(TypeConvertor.toBoolean(value));
	}

	public final Object getValue() {
		return this.process.getQueryRetreatWorkitem();
	}
}
