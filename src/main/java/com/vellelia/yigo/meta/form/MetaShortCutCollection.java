/*
 * An unkeyed, ordered collection of MetaShortCut entries for a ShortCutCollection element. For
 * each ShortCut tag, createChildMetaObject creates an empty MetaShortCut, appends it in document
 * order and returns it. Any other tag gives null and adds nothing.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaShortCutCollection extends GenericNoKeyCollection<MetaShortCut>{
    public static final String TAG_NAME = "ShortCutCollection";

    public MetaShortCutCollection(){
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
        if( "ShortCut".equals(tagName) ){
            MetaShortCut element = new MetaShortCut();
            // Appending before returning keeps entries in the order their tags appear; the
            // returned shortcut is still empty at this point.
            add(element);
            resultMetaObject = element;
        }
        return resultMetaObject;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaShortCutCollection();
    }
}
