/*
 * Unkeyed list built from a CheckRuleCollection element. Each CheckRule child becomes a
 * MetaCheckRule that is pre-processed with the parser's context and node, then appended and
 * returned to the caller.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaCheckRuleCollection extends GenericNoKeyCollection<MetaCheckRule> {
    public final static String TAG_NAME = "CheckRuleCollection";

    @Override
    public void getChildMetaObjects(LinkedList<Object> children) {

    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName, Object attribute,
            int addtionInf) throws MetaException {
        // Stays null for any tag other than CheckRule, so such tags add nothing.
        AbstractMetaObject metaObject = null;
        if ("CheckRule".equals(tagName)) {
            metaObject = new MetaCheckRule();
            metaObject.preProcessMetaObject(context, doc, node, attribute, addtionInf);
            // The cast is needed because the local variable is typed as AbstractMetaObject, while
            // the list holds MetaCheckRule.
            add((MetaCheckRule) metaObject);
        }
        return metaObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaCheckRuleCollection();
    }
}
