/*
 * Builds a keyed collection of MetaIndepandentDBSource children while metadata is read. Each child
 * element tagged "IndepandentDBSource" becomes a new source, which is preprocessed, added here and
 * then returned to the caller.
 */
package com.vellelia.yigo.meta.group;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaIndepandentDBSourceCollection extends GenericKeyCollection<MetaIndepandentDBSource> {

    public static final String TAG = "IndepandentDBSourceCollection";

    /**
     * Adds nothing to childArray and leaves it as passed, so this collection reports no children
     * through this method.
     */
    @Override
    public void getChildMetaObjects(LinkedList<Object> childArray) {
        
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentElement, Object currentElement, String tagName,
            Object data, int metaVersion) throws MetaException {
        AbstractMetaObject resultMetaObject = null;

        // The source is preprocessed with the same env, elements, data and version before add is
        // called. Any other tag name returns null and adds nothing.
        if ("IndepandentDBSource".equals(tagName)) {
            MetaIndepandentDBSource source = new MetaIndepandentDBSource();
            source.preProcessMetaObject(env, parentElement, currentElement, data, metaVersion);
            add(source);
            resultMetaObject = source;
        }

        return resultMetaObject;        
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaIndepandentDBSourceCollection();
    }

}
