/*
 * Shows a collapsible pane with a two-column grid for editing a data object's status triggers: a
 * status key picked from a combo and a script button. setMetaObject binds the object's trigger
 * collection, and load turns each trigger into a row that keeps the trigger as its user data. save
 * gathers those row objects in grid order into a new collection on the object, or stores null when
 * the grid is empty. getStateList supplies the combo choices from cached status lists, while
 * showProperty and saveProperty move the selected row's trigger to and from an expression property
 * pane in the shared container.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.ExpEditorPropertyPane;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class StatusTriggerAspect extends TitledPane implements IAspect{

	private MetaDataObject metaObject = null;
	/**
	 * Set only by setMetaObject and read only by load; save builds a new collection instead of
	 * changing this one.
	 */
	private MetaStatusTriggerCollection statusTriggerCollection = null;

	IPlugin editor = null;
	EnGridEx statusGrid = null;
	
	/**
	 * Target for the property pane, set through setDefaultContainer; while it is null,
	 * showProperty, saveProperty and showContainer return without doing anything.
	 */
	protected IContainer container = null;
	
	private IAspect aspect = null;
	
	/**
	 * One callback instance that showProperty attaches to the property pane each time a trigger is
	 * shown, so edits there report to this aspect.
	 */
	private IPaneValueChange valueChange = new StatusTriggerPaneValueChange(this);

	public StatusTriggerAspect(IPlugin editor,IAspect aspect){
		this.editor = editor;
		this.aspect = aspect;

		EnGridModel model = new EnGridModel();
		
		// Column 0 holds the status key and column 1 the trigger itself; load writes cells by
		// column index, so this order must match load.
		EnGridColumn keyCol = new EnGridColumn(model, "key", StringTable.getString("Common", "ScriptKey"));
		StateComboCellFactoryProvider keyProvider = new StateComboCellFactoryProvider(this);
		keyCol.setCellFactoryProvider(keyProvider);
		model.addColumn(-1, keyCol);
		
		EnGridColumn scriptCol = new EnGridColumn(model, "script", StringTable.getString("Common", "Script"));
		StaticCellFactoryProvider scriptProvider = new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script")));
		scriptCol.setCellFactoryProvider(scriptProvider);
		model.addColumn(-1, scriptCol);
		
		statusGrid = new EnGridEx(model); 
		StatusTriggerGridListener gridLisstener = new StatusTriggerGridListener(this,model,editor);
		statusGrid.setListener(gridLisstener);
		
		this.expandedProperty().addListener(new StatusGridSelectionListener(this));
		
		BorderPane pane = new BorderPane();
		pane.setCenter(statusGrid);
		this.setText(StringTable.getString("Form", "StatusTrigger"));
		this.setContent(pane);
	}
	
	/**
	 * Builds the combo choices with a fallback chain: the data object's own statuses, else its
	 * project's, else the solution's. A later source is read only while the list is still empty,
	 * so a data object with no statuses whose project defines two gets exactly those two and never
	 * sees the solution list.
	 */
	final ObservableList<ComboItem> getStateList() {
		ObservableList<ComboItem> list = FXCollections.observableArrayList();
			
		Cache cache = Cache.getInstance();
		CacheSolution cacheSolution = cache.getSolutionList().getByPath(this.editor.getSolutionPath());
    	
    	if (metaObject != null) {
			String dataObjectKey = metaObject.getKey();
			CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(dataObjectKey);
			addStatusList(cacheDataObject.getStatusList(), list);
			if (list.size() > 0) {
				return list;
			}
			addStatusList(cacheSolution.getBy(cacheDataObject.getProject().getKey()).getStatusList(), list);
		}
		
		if (list.size() > 0) {
			return list;
		}	
		addStatusList(cacheSolution.getStatusList(), list);
		return list;
	}
	
	/**
	 * Adds one item per status, keyed by the status key and labelled as key, a space, then
	 * caption; a null list adds nothing, which lets getStateList fall through to the next source.
	 */
	private void addStatusList(CacheStatusList statusList, ObservableList<ComboItem> list) {
		if (statusList == null) {
			return;
		}
		for (int i = 0; i < statusList.size(); i++) {
			CacheStatus status = statusList.get(i);
			list.add(new ComboItem(status.getKey(), status.getKey() + " " + status.getCaption()));
		}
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
	public void load() {
		// Clears the grid so repeated loads do not stack rows; setValue addresses rows by the loop
		// index i, which matches each new row only while rows are appended to a grid that started
		// empty.
		EnGridModel model = statusGrid.getModel();
		statusGrid.clearRow();
		if (this.statusTriggerCollection != null) {
			for (int i = 0, size = this.statusTriggerCollection.size(); i < size; i++) {
				MetaStatusTrigger metaStatusTrigger = this.statusTriggerCollection.get(i);
				EnGridRow enGridRow = model.getRow(model.addRow(-1, null));
				enGridRow.setUserData(metaStatusTrigger);
				
				model.setValue(i, 0, metaStatusTrigger.getStatusKey(), false);
				model.setValue(i, 1, metaStatusTrigger, false);
			}
		}
	}

	public void save(AbstractMetaObject meta) {
		this.statusGrid.endEdit();
		
		MetaStatusTriggerCollection statusTriggerCollection = null;
		
		// An empty grid stores null on the meta object, not an empty collection.
		if (this.statusGrid.getModel().getRowCount() > 0) {
			statusTriggerCollection = new MetaStatusTriggerCollection();
			for (int i = 0; i < this.statusGrid.getModel().getRowCount(); i++) {
				// Each row must carry a MetaStatusTrigger as user data, as load sets it, or this
				// cast fails.
				statusTriggerCollection.add((MetaStatusTrigger)(this.statusGrid.getModel().getRow(i).getUserData()));
			}
		}
		
		((MetaDataObject)meta).setStatusTriggerCollection(statusTriggerCollection);
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaObject = (MetaDataObject) metaObject;
		if (metaObject == null) {
			this.statusTriggerCollection = null;
		} else {
			this.statusTriggerCollection = this.metaObject.getStatusTriggerCollection();
		}
	}

	/**
	 * Besides toggling the grid, rebuilds the rows from the collection bound by setMetaObject, so
	 * any row not in that collection disappears; an error from load is printed and ignored.
	 */
	public void setEditable(boolean editable) {
		this.statusGrid.setDisable(!editable);
		try {
			this.load();
		} catch (Throwable e) {
			e.printStackTrace();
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
	 * Writes the property pane's edits back into the row's trigger, but only if the container
	 * currently holds an expression pane; with any other content nothing is saved.
	 */
	final void saveProperty(EnGridRow row) {
		if (this.container == null) {
			return;
		}
		
		if (row == null) {
			return;
		}
		
		Node node = this.container.getContent();
		if (node instanceof ExpEditorPropertyPane) {
			ExpEditorPropertyPane pane = (ExpEditorPropertyPane)node;
			MetaStatusTrigger info = (MetaStatusTrigger) row.getUserData();
			pane.saveProperty(info);
		}
	}
	
	/**
	 * Reuses the container's expression pane when present, otherwise creates and installs one; the
	 * callback is set in both branches so a reused pane also reports to this aspect.
	 */
	final void showProperty(EnGridRow row) {
		if (this.container == null) {
			return;
		}
		
		if (row == null) {
			return;
		}
		
		MetaStatusTrigger info = (MetaStatusTrigger)row.getUserData();
		
		Node node = this.container.getContent();
		ExpEditorPropertyPane pane;
		if (node instanceof ExpEditorPropertyPane) {
			pane = (ExpEditorPropertyPane)node;
			pane.setValueChangeCallback(this.valueChange);
		} else {
			pane = new ExpEditorPropertyPane();
			pane.setValueChangeCallback(this.valueChange);
			this.container.setContent(pane);
		}

		pane.showProperty(info);
	}
	

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {		
		if (this.container == null) {
			return;
		}
		
		// With no selection the container is emptied so it does not keep showing an earlier
		// trigger.
		EnGridRow row = this.statusGrid.getSelectionModel().getSelectionRow();
		if (row == null) {
			this.container.setContent(null);
			return;
		}
		
		this.showProperty(row);
	}
	
	@Override
	public CmdQueue getCmdQueue() {
		return this.aspect.getCmdQueue();
	}

	
	public void setChildDisable(boolean disable){
		statusGrid.setDisable(disable);
	}
	
	
}
