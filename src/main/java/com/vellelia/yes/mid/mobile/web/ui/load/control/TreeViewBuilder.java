/*
 * Builds a TreeView model from tree-view metadata. newModel attaches an empty tree to the form and
 * parent. load runs the shared base loading, inspects the metadata's data source and, for source
 * type 0, resolves an item key, then assigns the tree's data model. Any exception from the base
 * loading or from formula evaluation propagates out of load, which declares Throwable.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.treeview.TreeView;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewDataSource;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataModel;

public class TreeViewBuilder extends BaseComponentBuilder<TreeView, MetaTreeView> {
	@Override
	public TreeView newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
			AbstractModelObject parentModelObject, MetaTreeView meta, Object unifiedLayout) throws Throwable {
		return new TreeView(form, parentModelObject);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
			AbstractModelObject parentModelObject, TreeView treeview, MetaTreeView meta, Object unifiedLayout, IModelBuilderHook hook)
			throws Throwable {
		super.load(rootModelBuilder, form, parentModelObject, treeview, meta, unifiedLayout, hook);
		
		MetaTreeView treeView = meta;

		treeView.getColumnCollection();

		MetaTreeViewDataSource sourceString = treeView.getDataSource();
		// Only data source type 0 goes through item-key resolution; other types skip it.
		if (sourceString.getType() == 0) {
            String itemKey = sourceString.getItemKey();
            // A directly configured key wins. The formula is consulted only when the key is null
            // or empty, and a null or empty formula leaves the key as it was.
            if(itemKey == null || itemKey.isEmpty()){
                // 未直接配置ItemKey时，由公式计算得出
                String formulaItemKey = sourceString.getFormulaItemKey();
                if(formulaItemKey != null && !formulaItemKey.isEmpty()){
                    // The formula is evaluated against the form with a first argument of 0, and
                    // the result is turned into a string by TypeConvertor.
                    Object obj = form.eval(0, formulaItemKey);
                    itemKey = TypeConvertor.toString(obj);
                }
            }
        }

		ITreeViewDataModel dataModel = null;
		treeview.setDataModel(dataModel);
	}
}
