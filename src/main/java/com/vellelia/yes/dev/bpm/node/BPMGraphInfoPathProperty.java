/*
 * Edits the BPM graph info path of the process metadata, held in the process's MetaExpand object
 * together with the work flow hook path. setValue creates the MetaExpand when a value arrives and
 * none exists, and drops it once both paths would be empty; getValue reports "" while there is no
 * MetaExpand.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;

final class BPMGraphInfoPathProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	BPMGraphInfoPathProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		MetaExpand metaExpand = this.process.getExpand();
		String newValue = TypeConvertor.toString(value);
		// Clearing the path removes the MetaExpand only if the hook path is also empty; otherwise
		// it is kept so the hook path survives.
		if (metaExpand != null && newValue.isEmpty()) {
			if (TypeConvertor.toString(metaExpand.getWorkFlowHookPath()).isEmpty()) {
				this.process.setExpand(null);
			}
		} else if (metaExpand == null) {
			metaExpand = new MetaExpand();
			this.process.setExpand(metaExpand);
		}
		// The new value is written even when the MetaExpand was just detached, so that object
		// keeps the empty path.
		metaExpand.setBPMGraphInfoPath(newValue);
	}

	public final Object getValue() {
		if (this.process.getExpand() == null) {
			return "";
		} else {
			return this.process.getExpand().getBPMGraphInfoPath();
		}
	}
}
