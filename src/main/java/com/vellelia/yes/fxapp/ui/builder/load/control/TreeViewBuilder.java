/*
 * Turns tree view metadata into a TreeView component. create builds a TreeViewModel holding one
 * text column per metadata column and passes it to the TreeView constructor. build then takes the
 * result of the base builder, sets its own model and data model back onto it and attaches a
 * TreeViewHandler bound to the form.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.treeview.TextFieldTreeColumn;
import com.vellelia.yes.fxapp.form.treeview.TreeView;
import com.vellelia.yes.fxapp.form.treeview.TreeViewModel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.TreeViewHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewDataSource;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataModel;

import java.util.Iterator;

public class TreeViewBuilder extends BaseComponentBuilder<TreeView, MetaTreeView> {

	@Override
	public TreeView build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTreeView meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		TreeView treeView = super.build(builder, form, parent, meta, layout, hook);
		meta.getColumnCollection();

		TreeViewModel model = treeView.getModel();
		ITreeViewDataModel dataModel = treeView.getDataModel();

		MetaTreeViewDataSource dataSource = meta.getDataSource();

		if (dataSource.getType() == 0) {
			//直接使用model，不动
		}

		treeView.setModel(model);
		treeView.setDataModel(dataModel);

		// A new handler is created for each tree view and is tied to the same form the tree
		// belongs to.
		TreeViewHandler handler = new TreeViewHandler(form);
		treeView.setHandler(handler);

		return treeView;
	}

	@Override
	public TreeView create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTreeView meta, Object layout) throws Throwable {
		TreeViewModel model = new TreeViewModel();
		// With no column collection in the metadata, the model stays empty and the tree is created
		// with no columns.
		MetaTreeViewColumnCollection metaColumnCollection = meta.getColumnCollection();
		if (metaColumnCollection != null) {
			Iterator<MetaTreeViewColumn> it = metaColumnCollection.iterator();
			MetaTreeViewColumn metaColumn = null;
			while (it.hasNext()) {
				metaColumn = it.next();
				TextFieldTreeColumn column = new TextFieldTreeColumn();
				column.setText(metaColumn.getCaption());
				// Each column keeps its metadata object as user data, so the caption source and
				// other column settings can be read back from the column itself.
				column.setUserData(metaColumn);
				// Every column starts at a fixed preferred width of 120, whatever its metadata
				// says.
				column.setPrefWidth(120);
				model.addColumn(column);
			}
		}
		TreeView treeView = new TreeView(form, parent, model);
		return treeView;
	}
}
