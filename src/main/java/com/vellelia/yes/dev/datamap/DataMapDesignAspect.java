/*
 * Builds the design view of a data map editor: a horizontal split with a scrollable
 * DataMapDesignCanvas on one side and a PropertyPane on the other. It also serves as the property
 * context that turns property edits into commands. load looks up the map's source and target data
 * objects in the global cache and fills the canvas only when both are found; otherwise it shows a
 * prompt on the canvas. Selection changes decide whether the property pane shows the selected
 * model or the canvas. Two need-save flags are held through plain setters and getters, and the
 * clipboard and several context hooks are empty.
 */
package com.vellelia.yes.dev.datamap;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.IPropertyTreeListener;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.design.basis.prop.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.datamap.base.BorderRect;
import com.vellelia.yes.dev.datamap.pane.DataMapBase;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapLoad;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.datamap.MetaMap;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;

public class DataMapDesignAspect extends BorderPane implements IPropContext, IPropertyTreeListener, IDataMapAspect {

	private IWorkspace workspace = null;
	/**
	 * Package-visible and built in the constructor with this aspect as its owner, so the canvas
	 * can call back into it.
	 */
	DataMapDesignCanvas canvas = null;
	private MetaMap dataMap = null;
	/**
	 * Supplied by the caller rather than created here; getCmdQueue hands the same queue back.
	 */
	private CmdQueue cmdQueue = null;
	private PropertyPane rightPane = null;
	private EnSplitPane exSplitPane = null;

	private DataMapEditor editor;
	private boolean needSaveSrcObject = false;
	private boolean needSaveTgtObject = false;

	public DataMapDesignAspect(DataMapEditor editor, IWorkspace workspace, CmdQueue cmdQueue) {
		this.editor = editor;
		this.workspace = workspace;
		this.cmdQueue = cmdQueue;
		canvas = new DataMapDesignCanvas(this);

		ScrollPane pane = new ScrollPane(canvas);
		pane.setStyle("-fx-background:white");

		rightPane = new PropertyPane(this);

		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);
		exSplitPane.addItem(pane, new DefSize(1, 100));
		exSplitPane.addItem(rightPane, new DefSize(0, 280));

		this.setCenter(exSplitPane);
		// Clicks on the scroll pane, not only on the canvas, go to CanvasDeselectHandler.
		pane.setOnMouseClicked(new CanvasDeselectHandler(this));
	}

	public DataMapEditor getEditor() {
		return this.editor;
	}

	public void setNeedSaveSourceObject(boolean flag) {
		needSaveSrcObject = flag;
	}

	public void setNeedSaveTargetObject(boolean flag) {
		needSaveTgtObject = flag;
	}

	public boolean isNeedSaveSourceObject() {
		return needSaveSrcObject;
	}

	public boolean isNeedSaveTargetObject() {
		return needSaveTgtObject;
	}

	@Override
	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	@Override
	public void setDataMap(MetaMap dataMap) {
		this.dataMap = dataMap;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	public DataMapDesignCanvas getCanvas() {
		return this.canvas;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		// setDataMap must have run first, or reading the keys throws NullPointerException.
		String srcDataObjectKey = this.dataMap.getSrcDataObjectKey();
		String tgtDataObjectKey = this.dataMap.getTgtDataObjectKey();
		CacheDataObjectList cacheDataObjectList = Cache.getInstance().getDataObjectList();
		CacheDataObject srcDataObject = cacheDataObjectList.getBy(srcDataObjectKey);
		CacheDataObject tgtDataObject = cacheDataObjectList.getBy(tgtDataObjectKey);

		// Both data objects must exist in the cache before DataMapLoad fills the canvas from the
		// map.
		if (srcDataObject != null && tgtDataObject != null) {
			DataMapLoad dataMapLoad = new DataMapLoad(this.dataMap, this.canvas);
			dataMapLoad.load();
			// Runs right after loading so the property pane shows the canvas or whatever the load
			// left selected.
			this.fireSelectionChanged();
		} else { // 两个对象至少有一个有异常
			// In this branch at least one object is missing, so msg always gets a prompt; when
			// both are missing, only the source prompt is shown.
			String msg = "";
			if (srcDataObject == null) {
				msg = StringTable.getString("DataMap", "PromptNoSourceObject");
			} else if (tgtDataObject == null) {
				msg = StringTable.getString("DataMap", "PromptNoTargetObject");
			}

			this.canvas.showMessage(null, msg);
		}
	}

	/**
	 * Chooses what the property pane shows: nothing before the canvas has a data map, the selected
	 * model unless it is a BorderRect, nothing while a hint combo is selected, and the canvas
	 * itself when nothing is selected. In the early-return cases the pane keeps its previous
	 * content.
	 */
	public void fireSelectionChanged() {
		if (canvas.getDataMap() == null) {
			return;
		}

		ObservableList<IPropertyObject> list = FXCollections.observableArrayList();
		if (canvas.getSelectedModel() != null) {
			DataMapBase model = canvas.getSelectedModel();

			if (!(model instanceof BorderRect)) {
				list.add(model);
			} else {
				return;
			}
		} else if (canvas.getSelectedHintCombo() != null) {
			return;
		} else {

			list.add(canvas);
		}

		if (list.size() > 0) {
			rightPane.showProperty(this, list);
		}
	}

	@Override
	public void copy() {

	}

	@Override
	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	public IPlugin getPlugin() {
		return editor;
	}

	@Override
	public void showContainer() {
	}

	@Override
	public IAspect getAspect() {
		return this;
	}

	public PropertyPane getRightPane() {
		return this.rightPane;
	}

	public void setDefaultContainer(IContainer container) {
	}

	public Object getPropertyValue(String identity, IPropertyObject currentObj) {
		return null;
	}

	public ICmd getPropertyCmd(IPropertyTable propertyTable, PropertyDescription description,
			ArrayList<Object> oldValue, List<IPropertyObject> keys, ArrayList<Property> properties, Object value) {
		return null;
	}

	public void fireValueChanged(PropertyDescription description, AbstractPropEditor revisePropEditor,
			List<IPropertyObject> keys, ArrayList<Property> properties, Object value) {
		// Every property edit becomes a ModifyPropertyCmd carrying the pane, editor, keys,
		// properties and new value, and is run through DoCmd with the owning editor.
		ModifyPropertyCmd cmd = new ModifyPropertyCmd(this, rightPane, revisePropEditor, description, keys, properties,
				value);
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public String getSolutionPath() {
		// Property editors reach the solution path and diff cache setting through this context, so
		// both come from the editor and not from local state.
		return editor.getSolutionPath();
	}

	public boolean isUseDiffCache() {
		return editor.isUseDiffCache();
	}

	@Override
	public void setMetaObject(Object metaObject) {
	}
}
