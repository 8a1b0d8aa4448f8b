/*
 * Binds a process node's retreat caption to a designer property. Unlike the properties-object
 * accessors, it reads and writes the caption directly on the meta object given at construction,
 * without going through getProperties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

final class NodeRetreatCaptionProperty extends AbstractObjectProperty {
    private MetaNode node = null;
    private AbstractMetaObject metaObject;
    
    /**
     * The metaObject argument is cast to MetaNode here, so it must be a MetaNode or construction
     * fails with ClassCastException; both fields then hold the same object.
     */
    NodeRetreatCaptionProperty(IPropertyEditorFactory pe,IPropertyObject o,AbstractMetaObject metaObject)
    {
        super(pe, o);
        this.metaObject = metaObject;
        this.node = (MetaNode) this.metaObject;
    }

    @Override
    public void setValue(Object value) {
        this.node.setRetreatCaption(TypeConvertor.toString(value));
    }

    @Override
    public Object getValue() {
        return this.node.getRetreatCaption();
    }
}
