/*
 * Unkeyed list built from an EmbedTableCollection element. Each EmbedTable child tag creates a new
 * MetaEmbedTable, adds it to the list straight away and returns it.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaEmbedTableCollection extends GenericNoKeyCollection<MetaEmbedTable> {
    public final static String TAG_NAME = "EmbedTableCollection";

    @Override
    public void getChildMetaObjects(LinkedList<Object> children) {

    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName, Object attribute, int addtionInf)
            throws MetaException {
        AbstractMetaObject resultMetaObject = null;
        // Any other tag returns null and leaves the list unchanged.
        if ("EmbedTable".equals(tagName)) {
            MetaEmbedTable table = new MetaEmbedTable();
            // Only the new table is added here; no preProcessMetaObject call is made on it in this
            // method.
            this.add(table);
            resultMetaObject = table;
        }
        return resultMetaObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaEmbedTableCollection();
    }
}
