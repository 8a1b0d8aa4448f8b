/*
 * Shows the query list of a form or common definition in a collapsible two-column grid (key,
 * description) and writes it back. setMetaObject picks the query collection by the meta object's
 * tag name. load then adds one grid row per query and keeps the MetaQuery itself as the row's user
 * data. save rebuilds a collection from those user-data objects and sets it on the target object.
 * When a container is set, showProperty and saveProperty move the selected row's query into and
 * out of a QueryPropertyPane shown there.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.dev.propertypane.QueryPropertyPane;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaQueryCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class QueryDesignAspect extends TitledPane implements IAspect {

	/**
	 * Set by setMetaObject and read by load; it is null when no meta object is set.
	 */
	private MetaQueryCollection queryCollection = null;

	IPlugin editor = null;
	EnGridEx queryGrid = null;
	private IAspect aspect = null;
	/**
	 * Keys already in use: load adds each loaded key and createQueryKey adds each generated one,
	 * so generated keys avoid both.
	 */
	List<String> keys = new ArrayList<String>();
	/**
	 * The same callback is attached to every property pane that showProperty uses.
	 */
	private IPaneValueChange valueChange = new QueryPaneValueChange(this);
	IContainer container = null;

	public QueryDesignAspect(IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.aspect = aspect;

		EnGridModel enGridModel = new EnGridModel();
		EnGridColumn col;
		col = new EnGridColumn(enGridModel, "key", StringTable.getString("Form", "QueryKey"));
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		enGridModel.addColumn(-1, col);
		col.setWidth(100);
		col = new EnGridColumn(enGridModel, "description", StringTable.getString("Form", "QueryDescription"));
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		enGridModel.addColumn(-1, col);
		col.setWidth(200);
		queryGrid = new EnGridEx(enGridModel);

		// Grid events go to QueryGridListener, which gets this aspect, the model and the editor;
		// expanding or collapsing the pane is handled by QuerySelectionListener.
		queryGrid.setListener(new QueryGridListener(this, enGridModel, editor));
		expandedProperty().addListener(new QuerySelectionListener(this));

		BorderPane borderPane = new BorderPane();
		borderPane.setCenter(queryGrid);

		this.setText(StringTable.getString("Form", "QueryList"));
		this.setContent(borderPane);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {
		// Rows are cleared first so that repeated loads do not stack duplicate rows.
		queryGrid.clearRow();
		EnGridModel enGridModel = queryGrid.getModel();
		if (queryCollection != null) {
			int count = queryCollection.size();
			for (int i = 0; i < count; i++) {
				MetaQuery query = queryCollection.get(i);
				int row = enGridModel.addRow(-1, null);
				keys.add(query.getKey());
				// The query object is kept on its row so that save can read it back without
				// rebuilding it from cell values.
				enGridModel.getRow(row).setUserData(query);
				enGridModel.setValue(row, 0, query.getKey(), false);
				enGridModel.setValue(row, 1, query.getDescription(), false);
			}

		}
	}

	/**
	 * Returns the first "queryKeyN" not in keys, counting N up from 1, and records it. Example:
	 * with queryKey1 and queryKey2 taken, the loop tries 2 and then 3 and returns queryKey3.
	 */
	public String createQueryKey() {
		String key = "queryKey1";
		int index = 1;

		while (keys.contains(key)) {
			index++;
			key = "queryKey".concat(String.valueOf(index));
		}
		keys.add(key);
		return key;
	}

	public void save(AbstractMetaObject metaForm) {
		// While the pane is expanded, edits in the property pane are first written into the
		// selected row's query, so that the collection built below includes them.
		if (this.isExpanded()) {
			EnGridRow row = queryGrid.getSelectionModel().getSelectionRow();
			saveProperty(row);
		}

		// Commits any cell edit still in progress before the rows are read.
		queryGrid.endEdit();

		MetaQueryCollection collection = null;
		// An empty grid leaves collection null, so the target gets null rather than an empty
		// collection.
		if (queryGrid.getModel().getRowCount() > 0) {
			collection = new MetaQueryCollection();
			int rowCount = queryGrid.getModel().getRowCount();
			for (int i = 0; i < rowCount; i++) {
				EnGridRow row = queryGrid.getModel().getRow(i);
				MetaQuery query = (MetaQuery) row.getUserData();
				collection.add(query);
			}
		}

		// Only the "Form" and "CommonDef" tags are written; any other tag leaves the target
		// unchanged.
		switch (metaForm.getTagName()) {
			case "Form":
				((MetaForm) metaForm).setQueryCollection(collection);
				break;
			case "CommonDef":
				((MetaCommonDef) metaForm).setQueryCollection(collection);
				break;
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {

		if (metaObject == null) {
			queryCollection = null;
			return;
		}
		AbstractMetaObject metaForm = (AbstractMetaObject) metaObject;
		// For any other tag, queryCollection keeps its previous value.
		switch (metaForm.getTagName()) {
			case "Form":
				queryCollection = ((MetaForm) metaObject).getQueryCollection();
				break;
			case "CommonDef":
				queryCollection = ((MetaCommonDef) metaObject).getQueryCollection();
				break;
		}
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	/**
	 * Reuses the QueryPropertyPane already in the container, re-attaching the callback, or else
	 * creates one and installs it, then shows the row's query; it does nothing without a container
	 * or a row.
	 */
	final void showProperty(EnGridRow row) {
		if (container == null) {
			return;
		}

		if (row == null) {
			return;
		}

		MetaQuery query = (MetaQuery) row.getUserData();

		Node sourcePanel = container.getContent();
		QueryPropertyPane propertyPanel;

		if (sourcePanel instanceof QueryPropertyPane) {
			propertyPanel = (QueryPropertyPane) sourcePanel;
			propertyPanel.setValueChangeCallback(valueChange);
		} else {
			propertyPanel = new QueryPropertyPane();
			propertyPanel.setValueChangeCallback(valueChange);
			container.setContent(propertyPanel);
		}
		propertyPanel.showProperty(query);
	}

   /**
    * Copies pane edits into the row's query only when the container currently holds a
    * QueryPropertyPane; otherwise nothing is written.
    */
   public void saveProperty(EnGridRow row) {
		if (container == null) {
			return;
		}

		if (row == null) {
			return;
		}

		MetaQuery query = (MetaQuery) row.getUserData();

		Node sourcePanel = container.getContent();
		if (sourcePanel instanceof QueryPropertyPane) {
			QueryPropertyPane propertyPanel = (QueryPropertyPane) sourcePanel;
			propertyPanel.saveProperty(query);
		}
	}

	public void setDefaultContainer(IContainer defaultContainer) {
		this.container = defaultContainer;
	}

	@Override
	public void showContainer() {
		if (container == null) {
			return;
		}

		// With no selected row the container is emptied instead of showing stale properties.
		EnGridRow row = queryGrid.getSelectionModel().getSelectionRow();
		if (row == null) {
			container.setContent((Node) null);
			return;
		}

		this.showProperty(row);
	}

	@Override
	public CmdQueue getCmdQueue() {
		// The command queue comes from the aspect passed to the constructor.
		return this.aspect.getCmdQueue();
	}

}
