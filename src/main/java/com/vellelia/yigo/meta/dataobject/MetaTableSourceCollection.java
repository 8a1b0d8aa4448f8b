/*
 * Holds an unkeyed list of table sources. When parsing, each TableSource child element becomes a
 * new MetaTableSource that is appended in the order the elements appear.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTableSourceCollection extends GenericNoKeyCollection<MetaTableSource> {

	public final static String TAG_NAME = "TableSourceCollection";

    /**
     * Adds nothing to metas. The table sources are held in the collection itself, not in fields.
     */
    @Override
    public void getChildMetaObjects(LinkedList<Object> metas) {
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
            Object doc, Object node, String tagName,
			Object childNode, int options) throws MetaException {
        AbstractMetaObject resultMetaObject = null;
        // Only the TableSource tag yields a child. The new source is added before its own
        // attributes are filled, and any other tag returns null without changing the list.
        if (MetaTableSource.TAG_NAME.equals(tagName)) {
            MetaTableSource tableSource = new MetaTableSource();
            add(tableSource);
            resultMetaObject = tableSource;
        } ;
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableSourceCollection();
	}
}
