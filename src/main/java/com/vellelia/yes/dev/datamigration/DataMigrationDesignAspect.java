/*
 * Hosts the data migration designer: a border pane holding a horizontal split, with a scrollable
 * design canvas on the left and a property pane on the right. The editor passes in the metadata
 * through setDataMigration before load. Load then builds the canvas from that metadata, or shows a
 * prompt when a referenced data object is missing from the cache. Selection changes fill the
 * property pane, and edits come back through fireValueChanged as ModifyPropertyCmd commands run by
 * DoCmd. The command queue is the editor's own, passed into the constructor.
 */
package com.vellelia.yes.dev.datamigration;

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
import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLoad;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;

public class DataMigrationDesignAspect extends BorderPane implements IAspect, IPropContext, IPropertyTreeListener {
	/** 所在工作空间 */
	private IWorkspace workspace = null;
	/**
	 * Set by setDataMigration; load reads its source and target keys, so calling load before it is
	 * set throws a NullPointerException.
	 */
	private MetaDataMigration dataMigration = null;

	/** 数据迁移设计画布 */
	DataMigrationDesignCanvas canvas = null;
	
	/** 数据迁移编辑器 */
	private DataMigrationEditor editor;
	/**
	 * Filled by fireSelectionChanged and handed to every ModifyPropertyCmd, so that the command
	 * can refresh the pane.
	 */
	private PropertyPane rightPane = null;
	/**
	 * This is the same queue the editor created; getCmdQueue returns it to the editor for
	 * isModified and markCmdQueue.
	 */
	private CmdQueue cmdQueue = null;

	private EnSplitPane exSplitPane = null;

	/**
	 * 数据迁移设计器构造器
	 */
	public DataMigrationDesignAspect(IWorkspace workspace, DataMigrationEditor editor, CmdQueue cmdQueue) {
		this.cmdQueue = cmdQueue;
		this.workspace = workspace;
		this.editor = editor;

		// 初始化设计画布
		canvas = new DataMigrationDesignCanvas(this);
		ScrollPane scrollPane = new ScrollPane(canvas);
		scrollPane.setStyle("-fx-background:white");

		// 初始化属性面板
		rightPane = new PropertyPane(this);

		// 构建拆分面板
		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);
		exSplitPane.addItem(scrollPane, new DefSize(1, 100));
		exSplitPane.addItem(rightPane, new DefSize(0, 280));
		
		// 添加拆分面板
		this.setCenter(exSplitPane);

		// 单击画布以外的空白区域时交由画布代理处理
		scrollPane.setOnMouseClicked(new CanvasOutsideClickHandler(this));
	}

	public DataMigrationEditor getEditor() {
		return this.editor;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	public void setDataMigration(MetaDataMigration dataMigration) {
		this.dataMigration = dataMigration;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		// Both data objects must be present in the global cache before the migration can be drawn;
		// otherwise only a prompt is shown.
		String sourceDataObjectKey = dataMigration.getSrcDataObjectKey();
		String targetDataObjectKey = dataMigration.getTgtDataObjectKey();
		CacheDataObjectList cacheList = Cache.getInstance().getDataObjectList();
		CacheDataObject sourceObject = cacheList.getBy(sourceDataObjectKey);
		CacheDataObject targetObject = cacheList.getBy(targetDataObjectKey);

		if (sourceObject != null && targetObject != null) {
			// 装载数据迁移
			DataMigrationLoad load = new DataMigrationLoad(this.dataMigration, this.canvas);
			load.load();
		} else {
			String noObjectPrompt = "";
			// The source check comes first, so when both objects are missing, only the
			// missing-source prompt appears.
			if (sourceObject == null) {
				noObjectPrompt = StringTable.getString("DataMigration", "PromptDMNoSourceObject");
			} else if (targetObject == null) {
				noObjectPrompt = StringTable.getString("DataMigration", "PromptDMNoTargetObject");
			}

			canvas.showMessage(null, noObjectPrompt);
		}
	}

	@Override
	public void setMetaObject(Object obj) {
	}

	/**
	 * 通知选定对象改变
	 */
	public void fireSelectionChanged() {
		// The pane always receives exactly one object: the selected model, or the canvas itself
		// when nothing is selected, so the canvas's own properties show by default.
		ObservableList<IPropertyObject> infoProvider = FXCollections.observableArrayList();

		AbstractDataMigrationObject selectedModel = this.canvas.getSelectedModel();

		if (selectedModel != null) {
			infoProvider.add(selectedModel);
		} else {
			infoProvider.add(this.canvas);
		}

		requestFocus();
		rightPane.showProperty(this, infoProvider);
	}

	/**
	 * @return 返回迁移画布
	 */
	public DataMigrationDesignCanvas getCanvas() {
		return this.canvas;
	}

	@Override
	public void delete() {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}

	public IPlugin getPlugin() {
		return this.editor;
	}

	@Override
	public IAspect getAspect() {
		return this;
	}

	public Object getPropertyValue(String tag, IPropertyObject propObj) {
		return null;
	}

	public ICmd getPropertyCmd(IPropertyTable propTable, PropertyDescription desc, ArrayList<Object> tables, List<IPropertyObject> propObjs, ArrayList<Property> propLevels, Object value) {
		return null;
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

	public void setDefaultContainer(IContainer container) {
	}

	/**
	 * Turns a property-pane edit into a ModifyPropertyCmd that carries the editor control, the
	 * description, the edited objects, the property stack and the old value, and runs it through
	 * DoCmd with the owning editor and this aspect.
	 */
	public void fireValueChanged(PropertyDescription desc, AbstractPropEditor control, List<IPropertyObject> propObjs, ArrayList<Property> stack,
			Object oldValue) {
		ModifyPropertyCmd cmd = new ModifyPropertyCmd(this, rightPane, control, desc, propObjs, stack, oldValue);
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public String getSolutionPath() {
		// Delegates to the editor so that both report the same solution path.
		return this.editor.getSolutionPath();
	}

	/**
	 * Follows the editor's diff-cache setting, which is derived from its solution path and
	 * project.
	 */
	public boolean isUseDiff() {
		return this.editor.isUseDiffCache();
	}
}
