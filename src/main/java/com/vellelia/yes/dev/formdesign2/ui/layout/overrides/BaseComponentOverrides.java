/*
 * Exposes the style overrides of a component's metadata to a property editor as three editable
 * properties: back color, fore color and font size. getPropertyList builds the list on first call
 * and caches it. Each property's getter and setter cast getMetaObject() to
 * MetaBaseComponentOverrides and read or write it directly, so the meta object must be set, and be
 * of that type, before values are shown or edited. The generic updatePropertyValue and
 * getPropertyValue hooks just delegate to the property value object.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.overrides;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.prop.propitem.FontSizeItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;

public abstract class BaseComponentOverrides implements IPropertyObject{

    /**
     * Target of every property accessor; the accessors cast it to MetaBaseComponentOverrides when
     * they run.
     */
    protected AbstractMetaObject metaObject = null;
    
    protected PropertyList propertyList = null;
    
    protected String key = null;
    
    /**
     * Subclasses return an integer kind code; DesignComponentOverrides returns 1.
     */
    public abstract int getType();
    
    @Override
    public PropertyList getPropertyList() {
        // The list is built once; the accessors fetch the meta object on each call rather than
        // capturing it, so a later setMetaObject still takes effect through the cached list.
        if (this.propertyList == null) {
            this.propertyList = new PropertyList();
            Property[] propertys = {
                    
                //不使用ObjectProperty的反射机制，直接使用两个set/get方法
                new Property(ComponentDescription.overriesBackColor(),                             
                       new AbstractObjectProperty(ColorPickerPropEditorFactory.getInstance(), this) {

                        // Stores the picked color as its string form via toString, so the value
                        // must be non-null here.
                        @Override
                        public void setValue(Object value) {
                            ((MetaBaseComponentOverrides)((BaseComponentOverrides)o).getMetaObject()).setBackColor(value.toString()); 
                             
                        }

                        @Override
                        public Object getValue() {
                            // Returns the stored color as is, with no conversion back to a color
                            // object.
                            return ((MetaBaseComponentOverrides)((BaseComponentOverrides)o).getMetaObject()).getBackColor();
                        }
                     }),
                
                 new Property(ComponentDescription.overriesForeColor(),                             
                         new AbstractObjectProperty(ColorPickerPropEditorFactory.getInstance(), this) {

                            @Override
                            public void setValue(Object value) {
                                ((MetaBaseComponentOverrides)((BaseComponentOverrides)o).getMetaObject()).setForeColor(value.toString()); 
                                
                            }

                            @Override
                            public Object getValue() {
                                return ((MetaBaseComponentOverrides)((BaseComponentOverrides)o).getMetaObject()).getForeColor();
                            }
                     }) ,
                
                 new Property(ComponentDescription.overriesFontSize(), 
                        new AbstractObjectProperty(new ComboBoxPropEditorFactory(FontSizeItem.getInstance()), this) {
                             
                            // An empty string clears the override: "12" stores 12, while "" stores
                            // -1.
                            @Override
                            public void setValue(Object value) {
                                String strFontSize = TypeConvertor.toString(value);
                                // The string form is checked first, so an empty selection never
                                // reaches toInteger.
                                if(!(strFontSize.isEmpty())) {
                                    
                                    ((MetaBaseComponentOverrides)((BaseComponentOverrides)o).getMetaObject()).setFontSize(TypeConvertor.toInteger(value)); 
                                }
                                else {
                                    ((MetaBaseComponentOverrides)((BaseComponentOverrides)o).getMetaObject()).setFontSize(-1);
                                } 
                            }
                            @Override
                            public Object getValue() {
                                // Returns the stored integer, which is -1 after the override has
                                // been cleared.
                                return ((MetaBaseComponentOverrides)((BaseComponentOverrides)o).getMetaObject()).getFontSize();
                            }
        
                        })
                        
               };

           
            // The raw Property array goes through PropertyUtil.newProperties before being added to
            // the cached list.
            this.propertyList.getProperties().addAll(PropertyUtil.newProperties(propertys));
        }
        return this.propertyList;

    }
    
    /**
     * Swapping the object here redirects all three cached properties to the new metadata.
     */
    public void setMetaObject(AbstractMetaObject metaObject) {
        this.metaObject = metaObject;
    }
    
    public AbstractMetaObject getMetaObject() {
        return this.metaObject;
    }
    
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The key argument is ignored; the value goes straight to the property value's setValue.
     */
    @Override
    public void updatePropertyValue(IPropertyValue propertyValue, String key, Object value) {
        propertyValue.setValue(value);
        
    }

    @Override
    public Object getPropertyValue(IPropertyValue propertyValue) {
        return propertyValue.getValue();
    }

}
