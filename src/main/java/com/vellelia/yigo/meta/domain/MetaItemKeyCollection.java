/*
 * An unkeyed, ordered collection of MetaDefaultItem entries read from an ItemKeyCollection
 * element. During loading, createChildMetaObject turns each Item tag into a MetaDefaultItem,
 * pre-processes it with the same environment, document, node, flag and run type, and appends it.
 * Other tags produce null and add nothing.
 */
package com.vellelia.yigo.meta.domain;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

import java.util.LinkedList;

public class MetaItemKeyCollection extends GenericNoKeyCollection<MetaDefaultItem>{
    public static final String TAG_NAME = "ItemKeyCollection";

    public MetaItemKeyCollection(){
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> list) {
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType)
            throws MetaException {
       AbstractMetaObject resultMetaObject = null;
       if( "Item".equals(tagName) ){
            MetaDefaultItem element = new MetaDefaultItem();
            // Unlike the shortcut and Gantt column collections, this collection pre-processes the
            // item itself, before adding it.
            element.preProcessMetaObject(env, doc, node, flag, runType);
            this.add(element);
            resultMetaObject = element;
       }
       // Null for any tag other than Item; in that case the collection is left unchanged.
       return resultMetaObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaItemKeyCollection();
    }
}
