/*
 * Collects the TableColumn children of a TableColumnCollection node as an unkeyed list, in the
 * order the loader reports them.
 */
package com.vellelia.yigo.meta.form.component.panel.tablepanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTableColumnCollection extends GenericNoKeyCollection<MetaTableColumn> {

	public static final String TAG_NAME = "TableColumnCollection";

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
		// Only the TableColumn tag is recognized; any other tag returns null and adds nothing.
		if (MetaTableColumn.TAG_NAME.equals(childTagName)) {
			MetaTableColumn metaTableColumn = new MetaTableColumn();
			// The column is appended with no width set, since nothing here reads its attributes;
			// the returned object is the one to fill in.
			this.add(metaTableColumn);
			resultMetaObject = metaTableColumn;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableColumnCollection();
	}
}
