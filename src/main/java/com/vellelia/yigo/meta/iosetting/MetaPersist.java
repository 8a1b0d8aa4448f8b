/*
 * Collects MetaIOObject children under a "Persist" tag and also carries a default provider name,
 * which starts as an empty string. While metadata is read, each "IOObject" element is
 * preprocessed, added and returned, and any other tag is ignored.
 */
package com.vellelia.yigo.meta.iosetting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaPersist extends GenericKeyCollection<MetaIOObject> {
    private String defaultProvider = "";
    public static final String TAG_NAME = "Persist";

    public MetaPersist() {
    }

    public void getChildMetaObjects(LinkedList<Object> childArray) {
    }

    /**
     * Returns the literal instead of TAG_NAME. Both are "Persist", so change them together.
     */
    public String getTagName() {
        return "Persist";
    }

    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentElement, Object currentElement, String tagName,
            Object data, int meteVersion) throws MetaException {
        AbstractMetaObject resultMetaObject = null;
        if ("IOObject".equals(tagName)) {
            MetaIOObject IOObject = new MetaIOObject();
            IOObject.preProcessMetaObject(env, parentElement, currentElement, data, meteVersion);
            this.add(IOObject);
            resultMetaObject = IOObject;
        }

        return resultMetaObject;
    }

    public AbstractMetaObject newInstance() {
        return null;
    }

    /**
     * Returns an empty string until set, and null only if setDefaultProvider was given null.
     */
    public String getDefaultProvider() {
        return this.defaultProvider;
    }

    public void setDefaultProvider(String defaultProvider) {
        this.defaultProvider = defaultProvider;
    }
}
