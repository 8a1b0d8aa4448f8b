/*
 * Keyed collection built from a SecurityProviderCollection element. A SecurityProvider child tag
 * creates a MetaSecurityProvider, which is pre-processed with the parser's context and node, then
 * added and returned.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSecurityProviderCollection extends GenericKeyCollection<MetaSecurityProvider> {

    public final static String TAG_NAME = "SecurityProviderCollection";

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
        MetaSecurityProvider provider = null;
        if ("SecurityProvider".equals(tagName)) {
            provider = new MetaSecurityProvider();
        }
        // The null check splits choosing from processing: only a recognised tag reaches
        // preProcessMetaObject and add. Any other tag returns null with the collection unchanged.
        if (provider != null) {
            provider.preProcessMetaObject(context, doc, node, attribute, addtionInf);
            this.add(provider);
        }
        return provider;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaSecurityProviderCollection();
    }

}
