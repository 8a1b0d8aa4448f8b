/*
 * Holds index definitions keyed for lookup, parsed from an IndexCollection element. Each Index
 * child becomes a MetaIndex that is preprocessed from its node and then added.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.schema.MetaIndex;

import java.util.LinkedList;

public class MetaIndexCollection extends GenericKeyCollection<MetaIndex> {

    public final static String TAG_NAME = "IndexCollection";

    @Override
    public void getChildMetaObjects(LinkedList<Object> metas) {

    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object parentNode, String tagName, Object childNode,
            int options) throws MetaException {
        MetaIndex item = null;
        // The equals call is made on tagName, so a null tag name throws a NullPointerException.
        // Any other unknown tag leaves item null, and that null is returned.
        if (tagName.equals("Index")) {
            item = new MetaIndex();
            item.preProcessMetaObject(context, document, parentNode, childNode, options);
            this.add(item);
        }
        return item;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaIndexCollection();
    }

}
