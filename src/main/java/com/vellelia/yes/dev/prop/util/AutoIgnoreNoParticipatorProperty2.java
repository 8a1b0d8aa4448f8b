/*
 * Exposes the auto-ignore-no-participator flag of a BPM user task as an editable boolean property.
 * The constructor casts the supplied meta object to MetaUserTask once, so building it for any
 * other meta object type fails right away with ClassCastException. After that, get and set go
 * straight to that task.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class AutoIgnoreNoParticipatorProperty2 extends AbstractObjectProperty {

	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject = null;

	AutoIgnoreNoParticipatorProperty2(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metObject) {
		super(factory, o);
		this.metaObject = metObject;
		// The cast happens here, at construction, not at each get or set.
		this.userTask = (MetaUserTask) metObject;
	}

	@Override
	public final void setValue(Object value) {
		// Boolean.parseBoolean yields true only for "true" in any letter case; "yes", "1" or an
		// empty string all store false.
		this.userTask.setAutoIgnoreNoParticipator(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return this.userTask.isAutoIgnoreNoParticipator();
	}

}
