/*
 * Holds one dictionary definition for rights metadata, read under the DictDefinition tag, whose
 * only data is an item key. It reports no child objects and creates none for any tag, so it is a
 * leaf in the metadata tree. newInstance yields a fresh instance with an empty key.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDictDefinition extends AbstractMetaObject {

    /**
     * Starts as an empty string rather than null.
     */
    private String itemKey = "";

    public static final String TAG_NAME = "DictDefinition";

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
    }

    public String getTagName() {
        return TAG_NAME;
    }

    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object flag,
                                                    int runType) throws MetaException {
        return null;
    }

    public AbstractMetaObject clone() {
        return null;
    }

    public AbstractMetaObject newInstance() {
        return new MetaDictDefinition();
    }
}
