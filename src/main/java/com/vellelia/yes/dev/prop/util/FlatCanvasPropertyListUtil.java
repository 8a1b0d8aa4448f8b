/*
 * Supplies property-sheet entries for flat-canvas nodes. getProperty takes a node type name, the
 * object being edited, its metadata and a project name, and returns PropertyUtil.newProperties
 * applied to its local array. The private helper builds text-edited entries as anonymous
 * AbstractObjectProperty objects that keep the metadata, cast to AbstractMetaFCObject, in a field
 * and then read or write its key directly.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop.description.FlatCanvasDescription;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCObject;

import javafx.collections.ObservableList;

public class FlatCanvasPropertyListUtil {
	public static ObservableList<Property> getProperty(String type, IPropertyObject o, AbstractMetaObject m, String project) {
		Property[] props = null;
		switch(type) {
		case "circle":
		case "rect":
		default:
			break;
		}
		return PropertyUtil.newProperties(props);
	}
	
	private static Property[] getBaseProperty(IPropertyObject o,AbstractMetaObject m){
		return new Property[] {
				new Property(FlatCanvasDescription.Key(), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
					private AbstractMetaFCObject metaNode = null;
					{
						// This initializer runs when the entry is built, so metadata that is not
						// an AbstractMetaFCObject fails with ClassCastException then, not on the
						// first edit.
						metaNode = (AbstractMetaFCObject) m;
					}
					@Override
					public void setValue(Object value) {
						// TypeConvertor.toString turns the editor's value into text before it is
						// stored as the node key.
						metaNode.setKey(TypeConvertor.toString(value));
						return ;
					}
					
					@Override
					public Object getValue() {
						return metaNode.getKey();
					}
				}),
				new Property(FlatCanvasDescription.Caption(), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), o) {
					private AbstractMetaFCObject metaNode = null;
					{
						metaNode = (AbstractMetaFCObject) m;
					}
					@Override
					public void setValue(Object value) {
						metaNode.setKey(TypeConvertor.toString(value));
						return ;
					}
					
					@Override
					public Object getValue() {
						return metaNode.getKey();
					}
				})
		};
	}
}
