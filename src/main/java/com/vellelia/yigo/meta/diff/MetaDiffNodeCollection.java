/*
 * Holds diff nodes keyed for lookup, filled while parsing a DiffNodeCollection element. Each
 * DiffNode child is preprocessed from its node and then added, and MetaDiff reads and writes this
 * collection by composite key.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDiffNodeCollection extends GenericKeyCollection<MetaDiffNode> {

    public final static String TAG_NAME = "DiffNodeCollection";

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

        if ("DiffNode".equals(tagName)) {
            // Preprocessing runs before add, so the node's data is filled from its node before it
            // enters the keyed collection. Tags other than DiffNode return null.
            MetaDiffNode diffBill = new MetaDiffNode();
            diffBill.preProcessMetaObject(context, document, parentNode, childNode, options);
            this.add(diffBill);
            return diffBill;
        }
        return null;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaDiffNodeCollection();
    }

}
