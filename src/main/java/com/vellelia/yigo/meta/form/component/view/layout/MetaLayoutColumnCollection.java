/*
 * Collects the LayoutColumn children of a LayoutColumnCollection node as an unkeyed list, in the
 * order the loader reports them.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaLayoutColumnCollection extends GenericNoKeyCollection<MetaLayoutColumn> {

	public static final String TAG_NAME = "LayoutColumnCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv, Object currentDoc, Object currentNode,
			String childTagName, Object currentInfo, int operationType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Only the LayoutColumn tag is recognized; any other tag returns null and adds nothing.
		if (MetaLayoutColumn.TAG_NAME.equals(childTagName)) {
			MetaLayoutColumn metaColumn = new MetaLayoutColumn();
			// The column is appended with no width set; the returned object is the one to fill in.
			this.add(metaColumn);
			resultMetaObject = metaColumn;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutColumnCollection();
	}
}
