/*
 * Edits a sub-process node's sync mode through text. SyncMode.formatString turns the stored mode
 * into the editor's string, and SyncMode.parseString turns the chosen string back before it is
 * stored.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.type.SyncMode;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;

final class SubProcessSyncModeProperty extends AbstractObjectProperty {
	
	private MetaSubProcess subProcess = null;
	private AbstractMetaObject metaObject;

	SubProcessSyncModeProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
		this.subProcess = (MetaSubProcess) metaObject;
	}
	
	@Override
	public final void setValue(Object value) {
		this.subProcess.setSyncMode(SyncMode
				.parseString(value.toString()));
	}
	
	@Override
	public final Object getValue() {
		// This is the reading half of the round trip with the parseString call in setValue, so the
		// editor deals only in the string form of the mode.
		return SyncMode.formatString(subProcess.getSyncMode());
	}
}
