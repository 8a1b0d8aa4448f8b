/*
 * Edits the condition string of a gateway node. setValue converts the incoming value with
 * TypeConvertor.toString before storing it, unlike sibling properties that call toString() on the
 * value directly; getValue returns the stored condition unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;

final class GateWayConditionProperty extends AbstractObjectProperty {
	private MetaGateWay gateWay = null;
	private AbstractMetaObject metaObject = null;

	GateWayConditionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// metaObj must be a MetaGateWay; any other type fails here with ClassCastException.
		this.gateWay = (MetaGateWay)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.gateWay.setCondition(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.gateWay.getCondition();
	}
}
