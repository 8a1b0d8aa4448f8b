/*
 * Keyed collection of archive objects under the ObjectCollection tag, built one MetaArchiveObject
 * per Object child.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaArchiveObjectCollection extends GenericKeyCollection<MetaArchiveObject> {
    
    public static final String TAG_NAME = "ObjectCollection";

    public MetaArchiveObjectCollection() {
        super();
    }
    
    @Override
    public void getChildMetaObjects(LinkedList<Object> children) {
        
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String name, Object flag, int runType) throws MetaException {
        AbstractMetaObject resultMetaObject = null;
        // The tag is matched ignoring case, so object and OBJECT also create an entry, and a null
        // name throws NullPointerException because it is the receiver. Preprocessing runs before
        // add because add files the object under the key it has at that moment; a key changed
        // later leaves the entry under the old key.
        if (name.equalsIgnoreCase("Object")) {
            resultMetaObject = new MetaArchiveObject();
            resultMetaObject.preProcessMetaObject(env, doc, node, flag, runType);
            add((MetaArchiveObject) resultMetaObject);
        }
        return resultMetaObject;
    }

    public AbstractMetaObject newInstance() {
        return new MetaArchiveObjectCollection();
    }

}
