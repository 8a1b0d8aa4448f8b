/*
 * Keyed collection built from a NamedProcess element. Each Process child becomes a MetaProcess
 * that is pre-processed with the parser's context, document and node, then added and returned to
 * the caller.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaNamedProcess extends GenericKeyCollection<MetaProcess> {
    public final static String TAG_NAME = "NamedProcess";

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
        // Any tag other than Process returns null and leaves the collection unchanged.
        AbstractMetaObject resultMetaObject = null;
        if ("Process".equals(tagName)) {
            MetaProcess process = new MetaProcess();
            // Pre-processing runs before add, so the keyed collection receives an already
            // processed entry.
            process.preProcessMetaObject(context, doc, node, attribute, addtionInf);
            this.add(process);
            resultMetaObject = process;
        }
        return resultMetaObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaNamedProcess();
    }
}
