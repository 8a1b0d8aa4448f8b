/*
 * Keyed collection of MetaField entries under the FieldCollection tag, built as the reader meets
 * Field children.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFieldCollection extends GenericKeyCollection<MetaField> {

	public static final String TAG_NAME = "FieldCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> children) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String name, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Matches Field ignoring case, and name must be non-null since it is the receiver.
		// Preprocessing comes before add, so the field is filed under the key it holds after that
		// step.
		if (name.equalsIgnoreCase("Field")) {
			resultMetaObject = new MetaField();
			resultMetaObject.preProcessMetaObject(env, doc, node, flag, runType);
			add((MetaField) resultMetaObject);
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFieldCollection();
	}

}
