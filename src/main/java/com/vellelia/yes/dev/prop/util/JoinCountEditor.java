/*
 * Binds a property sheet entry to the join count of the MetaJoin node given at construction,
 * storing edits on that node and reading them back from it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;

/**
 * Join count of a complex join: how many incoming branches it waits for.
 */
final class JoinCountEditor extends AbstractObjectProperty {

	private MetaJoin node = null;

	JoinCountEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaJoin, or this cast throws at construction.
		this.node = (MetaJoin) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// TypeConvertor.toInteger turns the editor's value into the count, so text such as "2" is
		// stored as 2.
		this.node.setJoinCount(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getJoinCount();
	}
}
