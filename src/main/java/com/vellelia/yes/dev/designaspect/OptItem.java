/*
 * Holds a key and a caption together with a KeyPairCompositeObject and a flag that marks the item
 * as a collection.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;

public class OptItem {

    String key;
    String caption;
    /**
     * Starts false; setIsCollection can only turn it on, and nothing turns it off.
     */
    boolean isCollection = false;
    KeyPairCompositeObject meta;

    /**
     * Package-private, so only classes in this package create items.
     */
    OptItem(){
        super();
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * Casts the stored object, so a value that is not an AbstractMetaObject throws
     * ClassCastException; null passes through as null.
     */
    public final AbstractMetaObject getMetaObject() {
        return (AbstractMetaObject)this.meta;
    }

    public final void setIsCollection() {
        this.isCollection = true;
    }

    public final boolean isCollection() {
        return this.isCollection;
    }

    public final void setMetaObject(KeyPairCompositeObject newMetaObject) {
        this.meta = newMetaObject;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }
}
