/*
 * Binds the join condition script of a complex join process node to a property editor. The
 * constructor casts the meta object once, and setValue and getValue then work on that node. A
 * script whose content is null or empty is stored as no condition at all.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;
import com.vellelia.yigo.meta.common.MetaBaseScript;

// 复杂汇聚属性“汇聚条件”
final class ComplexJoinConditionProperty extends AbstractObjectProperty {
	
	/**
	 * Holds the raw meta object passed in; only the constructor reads it, to derive joinNode.
	 */
	private AbstractMetaObject metaObject;
	private MetaComplexJoin joinNode = null;

	ComplexJoinConditionProperty(IPropertyEditorFactory pef, IPropertyObject o, AbstractMetaObject metaObj) {
		super(pef, o);
		this.metaObject = metaObj;
		// A metaObj that is not a MetaComplexJoin throws ClassCastException here, so a wrong node
		// type fails when the property is built, not on the first edit.
		this.joinNode = ((MetaComplexJoin) this.metaObject);
	}

	@Override
	public final void setValue(Object value) {
		
		if(value == null) {
			this.joinNode.setJoinCondition(null);
		} else {
			MetaBaseScript script = (MetaBaseScript)value;
			String c = script.getContent();
			// A script that was emptied in the editor clears the condition instead of being saved
			// as a blank script.
			if(c != null && (!c.isEmpty())) {
				this.joinNode.setJoinCondition(script);
			}  else {
				this.joinNode.setJoinCondition(null);
			}
		}
	}

	@Override
	public final Object getValue() {
		return this.joinNode.getJoinCondition();
	}

}
