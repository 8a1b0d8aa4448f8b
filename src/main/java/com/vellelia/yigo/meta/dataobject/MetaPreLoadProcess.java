/*
 * Unkeyed list of MetaProcess entries read from a PreLoadProcess element. Each Process child is
 * created, pre-processed with the parser's context and node, appended and returned.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaPreLoadProcess extends GenericNoKeyCollection<MetaProcess> {
    public final static String TAG_NAME = "PreLoadProcess";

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
        AbstractMetaObject metaObject = null;
        // Only the Process tag is recognised. Any other tag returns null and the list stays as it
        // was.
        if ("Process".equals(tagName)) {
            metaObject = new MetaProcess();
            metaObject.preProcessMetaObject(context, doc, node, attribute, addtionInf);
            // The cast is needed because the local variable is typed as AbstractMetaObject.
            this.add((MetaProcess) metaObject);
        }
        return metaObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaPreLoadProcess();
    }
}
