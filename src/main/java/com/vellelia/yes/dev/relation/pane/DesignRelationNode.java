/*
 * A relation node on the design canvas that backs a MetaRelationNode and shows its data object key
 * in the inherited label. It offers its caption, data object and relation key through a property
 * list. setObjectKey updates both the label text and the stored key, and looks up a caption in the
 * data object cache. getType reports 0, which the canvas uses to recognise plain nodes when it
 * sizes the selection frame.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.RelationDescription;
import com.vellelia.yes.dev.prop.propitem.DataObjectItem;
import com.vellelia.yigo.meta.path.MetaRelationNode;

public class DesignRelationNode extends DesignRelationObject {
    private String objectKey = null;

    public DesignRelationNode(RelationPathDesignCanvas canvas) {
        super(canvas);

        this.metaObject = new MetaRelationNode();
    }

    public void setObjectKey(String key) {
        String labelText = key;
        CacheDataObject obj;
        // The caption is appended only when the cache knows the key. Key A with caption B shows as
        // "A B", while an unknown key shows on its own.
        if ((obj = Cache.getInstance().getDataObjectList().getBy(key)) != null) {
            labelText = labelText + " " + obj.getCaption();
        }
        label.setText(labelText);

        this.objectKey = key;
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public PropertyList getPropertyList() {

        // Built once on first request and then reused, so later calls return the same three
        // properties in the same order.
        if (propertyList == null) {
            propertyList = new PropertyList();

            Property[] objs = new Property[]{
                    new Property(RelationDescription.nodeCaption(), new NodeCaptionProperty(this,
                            new TextPropEditorFactory(), this)),
                    new Property(RelationDescription.nodeDataObject(), new NodeObjectKeyProperty(this,
                            new ComboBoxPropEditorFactory(new DataObjectItem()), this)),
                    new Property(RelationDescription.relationKey(), new NodeRelationKeyProperty(this,
                            new TextPropEditorFactory(), this))
            };

            propertyList.getProperties().addAll(PropertyUtil.newProperties(objs));
        }
        return this.propertyList;
    }
}
