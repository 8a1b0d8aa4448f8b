/*
 * Edits a countersign node's finish type as text. getValue turns the stored ConditionType value
 * into the editor's string, and setValue parses the chosen string back before storing it on the
 * MetaCountersign.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.type.ConditionType;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;

final class CountersignFinishTypeProperty extends AbstractObjectProperty {
	
	private MetaCountersign countersign   = null;
	private AbstractMetaObject metaObject;

	CountersignFinishTypeProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject=metaObject;
		this.countersign = (MetaCountersign) metaObject;
	}
	@Override
	public final void setValue(Object value) {
		// parseString here and formatString in getValue form the round trip, so the editor must
		// offer strings that ConditionType.parseString accepts; a null value fails at toString
		// first.
		this.countersign.setFinishType(ConditionType.parseString(value.toString()));
	}
	
	@Override
	public final Object getValue() {
		return ConditionType.formatString(this.countersign.getFinishType());
	}
}
