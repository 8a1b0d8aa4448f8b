/*
 * Edits an audit node's deny-to-last-node flag. It keeps the flag consistent with the deny node
 * key that DenyNodeKeyProperty edits on the same MetaAudit.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

final class DenyToLastNodeProperty extends AbstractObjectProperty {
	private MetaAudit audit = null;
	private AbstractMetaObject metaObject;

	DenyToLastNodeProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		this.audit = ((MetaAudit) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Only "true", ignoring case, yields true, and any other text yields false. A null value
		// cannot be parsed because toString is called on it.
		boolean denyToLastNode = Boolean.parseBoolean(newValue.toString());
		this.audit.setDenyToLastNode(denyToLastNode);
		// denying to the last node replaces an explicit deny target
		if (denyToLastNode) {
			// Turning the flag off leaves the key untouched. So a key cleared by an earlier true
			// stays empty after a later false.
			this.audit.setDenyNodeKey("");
		}
	}

	@Override
	public final Object getValue() {
		return Boolean.valueOf(this.audit.isDenyToLastNode());
	}
}
