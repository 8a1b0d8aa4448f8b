/*
 * Holds an update listener entry read from meta data: a description and an implementation class
 * string, each empty at construction. The element has no children: getChildMetaObjects leaves the
 * list untouched and createChildMetaObject returns null whatever tag it is given. clone asks
 * newInstance for a new object and copies the two strings across.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaUpdateListener extends AbstractMetaObject {

    public static final String TAG_NAME = "UpdateListener";

    /**
     * 描述
     */
    private String   description;

    /**
     * 实现类
     */
    private String   impl;

    public MetaUpdateListener() {
        super();
        // Empty strings, not null, are the defaults, so callers get "" before any setter is
        // called.
        this.description = "";
        this.impl = "";
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImpl() {
        return impl;
    }

    public void setImpl(String impl) {
        this.impl = impl;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> all) {

    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object offset, int lineNo) throws MetaException {
        // Null for every tag, because this element accepts no child elements.
        return null;
    }

    @Override
    public AbstractMetaObject clone() {
        // The cast holds because newInstance returns a MetaUpdateListener.
        MetaUpdateListener newObj = (MetaUpdateListener) newInstance();
        newObj.setDescription(this.description);
        newObj.setImpl(this.impl);
        return newObj;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaUpdateListener();
    }

}
