/*
 * Collects the keyed icon-font items of an IconFontCodeCollection element. When the reader passes
 * an IconFontItem tag, a MetaIconFontItem is created, preprocessed from its node and key, added,
 * and returned. Any other tag yields null and adds nothing.
 */
package com.vellelia.yigo.meta.commondef.resource;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaIconFontItemCollection extends GenericKeyCollection<MetaIconFontItem> {

    public final static String TAG_NAME = "IconFontCodeCollection";

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object key,
            int runType) throws MetaException {
        if (tagName.equals("IconFontItem")) {
            MetaIconFontItem obj = new MetaIconFontItem();
            obj.preProcessMetaObject(context, document, node, key, runType);
            this.add(obj);
            return obj;
        }
        return null;
    }

    /**
     * Adds nothing to the list, so items are not exposed through this child-listing path.
     */
    @Override
    public void getChildMetaObjects(LinkedList<Object> resultObjectList) {
        return;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaIconFontItemCollection();
    }

}
