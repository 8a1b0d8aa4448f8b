/*
 * Unkeyed list built from a StatusTriggerCollection element. Each StatusTrigger child tag creates
 * a new MetaStatusTrigger, appends it straight away and returns it.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaStatusTriggerCollection extends GenericNoKeyCollection<MetaStatusTrigger> {
    public final static String TAG_NAME = "StatusTriggerCollection";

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
        // Any tag other than StatusTrigger returns null and adds nothing.
        if ("StatusTrigger".equals(tagName)) {
            MetaStatusTrigger statusTrigger = new MetaStatusTrigger();
            // Only the new trigger is added; this method makes no preProcessMetaObject call on it.
            this.add(statusTrigger);
            resultMetaObject = statusTrigger;
        }
        return resultMetaObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaStatusTriggerCollection();
    }
}
