/*
 * Base for property values whose owner is an IPropertyObject, with AbstractMetaObject as the
 * metadata type. It adds a static helper that returns the nested properties object of a meta
 * object, picked by its tag name.
 */
package com.vellelia.yes.dev.prop2.config;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.editor1.factory.IPropertyEditorFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/** 对象属性值抽象类
 *
 */
public abstract class AbstractObjectProperty extends BaseProperty<IPropertyObject, AbstractMetaObject> {

	public AbstractObjectProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}
	
	// 获取属性集
	protected static AbstractMetaObject getProperties(AbstractMetaObject metaObject) {
		// GridCell, ListViewColumn and TreeViewColumn each need their own cast. Any other tag is
		// treated as a MetaComponent, so another kind of meta object throws ClassCastException.
		switch (metaObject.getTagName()) {
		case "GridCell":
			metaObject = ((MetaGridCell)metaObject).getProperties();
			break;
		case "ListViewColumn":
			metaObject = ((MetaListViewColumn)metaObject).getProperties();
			break;
		case "TreeViewColumn":
			// The cast goes through Object first, so it compiles whatever the static relation of
			// the two types; the type is checked only at run time.
			metaObject = ((MetaTreeViewColumn) (Object) metaObject).getProperties();
			break;
		default:
			metaObject = ((MetaComponent)metaObject).getProperties();
			break;
		}
		
		return metaObject;
	}

}
