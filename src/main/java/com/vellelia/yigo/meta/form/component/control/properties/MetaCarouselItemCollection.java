/*
 * Keeps the items of a carousel in an unkeyed collection, turning each Item child element into a
 * MetaDefaultItem as metadata is read.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

import java.util.LinkedList;

public class MetaCarouselItemCollection extends GenericNoKeyCollection<MetaDefaultItem> {
	public static final String	TAG_NAME = "CarouseItemCollection";

    @Override
    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
    }
    
    @Override
    public String getTagName() {
        return TAG_NAME;
    }
    
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object xmlnode, String tag, Object hashObj, int scene) throws MetaException {
		AbstractMetaObject obj = null;
		// Exact, case-sensitive comparison written with the literal first, so a null tag fails the
		// test rather than throwing; anything else returns null.
		if ("Item".equals(tag)) {
			obj = new MetaDefaultItem();
			obj.preProcessMetaObject(env, doc, xmlnode, hashObj, scene);
			this.add((MetaDefaultItem) obj);
		}
		return obj;
	}

    /**
     * Returns false, marking this collection as not a standalone node of its own.
     */
    @Override
    public boolean isStandaloneNode() {
        return false;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaCarouselItemCollection();
    }
}
