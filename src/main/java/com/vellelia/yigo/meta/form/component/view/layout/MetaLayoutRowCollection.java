/*
 * Collects the LayoutRow children of a LayoutRowCollection node as an unkeyed list, in the order
 * the loader reports them.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaLayoutRowCollection extends
		GenericNoKeyCollection<MetaLayoutRow> {

	public static final String TAG_NAME = "LayoutRowCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv,
			Object currentDoc, Object currentNode, String childTagName,
			Object currentInfo, int operationType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Only the LayoutRow tag is recognized; any other tag returns null and adds nothing.
		if (MetaLayoutRow.TAG_NAME.equals(childTagName)) {
			MetaLayoutRow layoutRow = new MetaLayoutRow();
			// The row is appended with no height set; the returned object is the one to fill in.
			this.add(layoutRow);
			resultMetaObject = layoutRow;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutRowCollection();
	}
}
