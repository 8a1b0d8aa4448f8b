/*
 * Collects the TableRow child nodes of a TableRowCollection element in order, without keys. Each
 * row is preprocessed before being added and is returned so loading can continue inside it; other
 * tags give null.
 */
package com.vellelia.yigo.meta.form.component.control.tableview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTableRowCollection extends GenericNoKeyCollection<MetaTableRow> {

	public static final String TAG_NAME = "TableRowCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object provider, int loadType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("TableRow".equals(tagName)) {
			MetaTableRow row = new MetaTableRow();
			// Preprocessing runs before add, so the row is already prepared when it enters the
			// collection.
			row.preProcessMetaObject(env, doc, node, provider, loadType);
			this.add(row);
			resultMetaObject = row;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableRowCollection();
	}

}
