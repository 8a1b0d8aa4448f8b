/*
 * Holds a start listener entry read from meta data: a description and an impl string, both
 * starting empty. It takes no child elements, so createChildMetaObject returns null for every tag
 * and getChildMetaObjects adds nothing. clone builds a fresh object through newInstance and copies
 * both strings into it.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaStartListener extends AbstractMetaObject {

    public static final String TAG_NAME = "StartListener";
    
    private String description;
    private String impl;
    
    public MetaStartListener() {
        super();
        // Both strings start empty rather than null, so the getters return "" until a setter runs.
        this.description = "";
        this.impl = "";
    }
    
    public void getChildMetaObjects(LinkedList<Object> all) {
    }

    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object offset, int lineNo) throws MetaException {
        return null;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImpl(String impl) {
        this.impl = impl;
    }

    public String getImpl() {
        return impl;
    }

    @Override
    public AbstractMetaObject clone() {
        // Going through newInstance keeps clone and fresh creation on the same factory method.
        MetaStartListener newObject = (MetaStartListener)this.newInstance();
        newObject.setDescription(this.description);
        newObject.setImpl(this.impl);
        return newObject;
    }

    public AbstractMetaObject newInstance() {
        return new MetaStartListener();
    }

}
