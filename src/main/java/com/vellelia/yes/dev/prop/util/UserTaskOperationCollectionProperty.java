/*
 * Exposes a process user task's operation collection as a designer property. The meta object is
 * passed in apart from the edited property object and cast once to MetaUserTask in the
 * constructor. Every get and set then goes through that task: setValue stores a
 * MetaOperationCollection or clears it on null, and getValue returns it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class UserTaskOperationCollectionProperty extends AbstractObjectProperty {
	
	/**
	 * Refers to the same object as userTask; only userTask is used after construction.
	 */
	private AbstractMetaObject metaObject;
	
	private MetaUserTask userTask = null;

	/**
	 * 构造函数
	 */
	UserTaskOperationCollectionProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
		// The cast runs at construction, so a meta object that is not a MetaUserTask fails here
		// rather than on first use.
		this.userTask = (MetaUserTask)this.metaObject;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		if(value == null){
			userTask.setOperationCollection(null);
		}else{
			// A non-null value of another type fails at this cast.
			userTask.setOperationCollection((MetaOperationCollection)value);
		}
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		return userTask.getOperationCollection();
	}
}
