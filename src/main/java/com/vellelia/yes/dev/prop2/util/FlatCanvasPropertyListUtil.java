/*
 * Produces property lists for flat canvas nodes in the property editor. getProperty switches on a
 * type string and wraps props with PropertyUtil.newProperties. getBaseProperty builds text
 * properties that read and write an AbstractMetaFCObject through anonymous AbstractObjectProperty
 * subclasses.
 */
package com.vellelia.yes.dev.prop2.util;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.PropertyUtil;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop2.description.FlatCanvasDescription;
import com.vellelia.yes.dev.prop2.editor1.factory.TextPropEditorFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCObject;

import javafx.collections.ObservableList;

public class FlatCanvasPropertyListUtil {

    /**
     * type must not be null, because a switch on a null String throws NullPointerException. The
     * parameters o, m and project are not read in this method.
     */
    public static ObservableList<Property> getProperty(String type, IPropertyObject o, AbstractMetaObject m,String project) {
        Property[] props=null;       
        
        switch(type) {
            case "circle":
                break;
            case "rect":
                break;
            default:
                break;         
        }
        
        return PropertyUtil.newProperties(props);
    }
      
    /**
     * Both entries edit the same node m through the text editor factory, each tied to the property
     * object o.
     */
    private static Property[] getBaseProperty(IPropertyObject o, AbstractMetaObject m) {
        return new Property[] {
                new Property(FlatCanvasDescription.Key(), new AbstractObjectProperty(TextPropEditorFactory.getInstance(),o) {
                    private AbstractMetaFCObject metaNode = null;
    
                    {
                        // The cast runs in the instance initializer, so a meta object that is not
                        // an AbstractMetaFCObject throws ClassCastException when the property is
                        // built.
                        metaNode = (AbstractMetaFCObject)m;                    
                    }  
                    
                    @Override
                    public void setValue(Object value) {
                        // TypeConvertor.toString turns the editor's value into the string stored
                        // as the node key.
                        metaNode.setKey(TypeConvertor.toString(value));
                    }
    
                    @Override
                    public Object getValue() {
                        return metaNode.getKey();
                    }
                }),
                new Property(FlatCanvasDescription.Caption(), new AbstractObjectProperty(TextPropEditorFactory.getInstance(),o) {
                    private AbstractMetaFCObject metaNode = null;
    
                    {
                        metaNode = (AbstractMetaFCObject)m;                    
                    }  
                    
                    @Override
                    public void setValue(Object value) {
                        metaNode.setKey(TypeConvertor.toString(value));
                    }
    
                    @Override
                    public Object getValue() {
                        return metaNode.getKey();
                    }
                })
        };
    }

}
