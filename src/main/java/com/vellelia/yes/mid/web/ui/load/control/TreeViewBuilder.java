/*
 * Creates tree-view models and, after the shared component loading, inspects the tree's data
 * source to resolve an item key before a data model is assigned to the control. When the data
 * source's type is zero and no literal item key is given, the key comes from evaluating the data
 * source's formula against the form.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.treeview.TreeView;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewDataSource;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataModel;

public class TreeViewBuilder extends BaseComponentBuilder<TreeView, MetaTreeView> {

	public TreeView newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model, AbstractModelObject parent, MetaTreeView metaObject, Object uiObject) throws Throwable {
		return	new TreeView(model, parent);
	}

	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context, AbstractModelObject parent, TreeView control, MetaTreeView metaObject, Object uiObject, IModelBuilderHook hook) throws Throwable {
		super.load(rootBuilder, context, parent, control, metaObject, uiObject, hook);
		
		MetaTreeView treeView = metaObject;
		treeView.getColumnCollection();	
		MetaTreeViewDataSource dataSource = treeView.getDataSource();
		ITreeViewDataModel dataModel = null;
		if (dataSource.getType() == 0){
			String itemKey = dataSource.getItemKey();
			// A null string and an empty string both count as missing, and only then is the
			// formula consulted. A non-empty literal key is kept as it is.
			if (itemKey == null || itemKey.isEmpty()){
				String formulaItemKey = dataSource.getFormulaItemKey();
				if (formulaItemKey != null && !formulaItemKey.isEmpty()){
					// The form evaluates the formula with a first argument of 0, and the result is
					// converted to a string.
					itemKey = TypeConvertor.toString(context.eval(0, formulaItemKey));
				}
			}				
		}
		control.setDataModel(dataModel);
	}
}
