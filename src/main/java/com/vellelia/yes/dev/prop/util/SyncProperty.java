/*
 * Exposes a process node's sync flag as a boolean property-sheet value. Unlike the other
 * properties here, it reads and writes a node held from construction instead of looking up
 * properties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

final class SyncProperty
extends AbstractObjectProperty {
    /**
     * Holds the same object as metaObject, already cast to MetaNode, so the accessors need no
     * cast.
     */
    private MetaNode node = null;
    private AbstractMetaObject metaObject;

    SyncProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject, AbstractMetaObject abstractMetaObject) {
        super(propertyEditorFactory, propertyObject);
        this.metaObject = abstractMetaObject;
        // A meta object that is not a MetaNode raises ClassCastException here, at construction. A
        // null one passes the cast, and each later setValue or getValue then throws
        // NullPointerException.
        this.node = (MetaNode)this.metaObject;
    }

    @Override
    public final void setValue(Object object) {
        // The value is turned into a boolean by TypeConvertor.toBoolean and written straight to
        // the node.
        this.node.setSync(TypeConvertor.toBoolean(object));
    }

    @Override
    public final Object getValue() {
        return this.node.isSync();
    }
}
