/*
 * Shows a collapsible pane whose eight-column grid edits a form's timer tasks: key, delay, a
 * seconds label, repeat flag, period, another seconds label, start-on-load flag and a script
 * button. setMetaObject binds the form's task collection, load fills one row per task through
 * setRowData, and save collects each row's task, kept as row user data, into a new collection on
 * the form. Stored delay and period values are divided by 1000 for display beside the seconds
 * labels. The keys list lets createTimerTaskKey hand out unused keys, and the selected task is
 * shown and saved through an expression property pane in the shared container.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.ExpEditorPropertyPane;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.IntegerFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class TimerTaskDesignAspect extends TitledPane implements IAspect{

	private MetaForm metaForm = null;
	private MetaTimerTaskCollection timerTaskCollection = null;
	
	IPlugin editor = null;
	EnGridEx timerTaskGrid = null;
	private ILiteForm liteForm = null;
	
	private IAspect aspect = null;
	
	private IPaneValueChange valueChange = new TimerTaskPaneValueChange(this);
	
	/**
	 * Keys known to be taken; this class adds to it from load and createTimerTaskKey and never
	 * removes from it.
	 */
	List<String> keys = new ArrayList<String>();
	
	/**
	 * Target for the property pane, set through setDefaultContainer; while it is null,
	 * showProperty, saveProperty and showContainer do nothing.
	 */
	IContainer container = null;

	public TimerTaskDesignAspect(ILiteForm liteForm,IPlugin editor,IAspect aspect){
		this.editor = editor;
		this.liteForm = liteForm;
		this.aspect = aspect;

		EnGridModel model = new EnGridModel();
		// Column order matters: setRowData writes key, delay, unit label, repeat, period, unit
		// label, start-on-load and the task to columns 0 to 7 in this order.
		EnGridColumn keyCol = new EnGridColumn(model, "key", StringTable.getString("Form", "TimerTaskKey"));
		StaticCellFactoryProvider keyProvider = new StaticCellFactoryProvider(new TextFieldCellFactory(true));
		keyCol.setCellFactoryProvider(keyProvider);
		model.addColumn(-1, keyCol);
		
		EnGridColumn delayCol = new EnGridColumn(model, "delay", StringTable.getString("Form", "TimerTaskDelay"));
		StaticCellFactoryProvider delayProvider = new StaticCellFactoryProvider(new IntegerFieldCellFactory());
		delayCol.setCellFactoryProvider(delayProvider);
		model.addColumn(-1, delayCol);
		
		// Unnamed label column that only shows the seconds unit beside the delay.
		EnGridColumn delayPostfixCol = new EnGridColumn(model, "", "");
		StaticCellFactoryProvider pProvider = new StaticCellFactoryProvider(new LabelCellFactory());
		delayPostfixCol.setCellFactoryProvider(pProvider);
		model.addColumn(-1, delayPostfixCol);
		
		EnGridColumn repeatCol = new EnGridColumn(model, "repeat", StringTable.getString("Form", "TimerTaskRepeat"));
		StaticCellFactoryProvider repeatProvider = new StaticCellFactoryProvider(new CheckBoxCellFactory());
		repeatCol.setCellFactoryProvider(repeatProvider);
		model.addColumn(-1, repeatCol);
		
		EnGridColumn periodCol = new EnGridColumn(model, "period", StringTable.getString("Form", "TimerTaskPeriod"));
		StaticCellFactoryProvider periodProvider = new StaticCellFactoryProvider(new IntegerFieldCellFactory());
		periodCol.setCellFactoryProvider(periodProvider);
		model.addColumn(-1, periodCol);
		
		EnGridColumn periodPostfixCol = new EnGridColumn(model, "", "");
		StaticCellFactoryProvider spProvider = new StaticCellFactoryProvider(new LabelCellFactory());
		periodPostfixCol.setCellFactoryProvider(spProvider);
		model.addColumn(-1, periodPostfixCol);
		
		EnGridColumn startOnloadCol = new EnGridColumn(model, "startOnload", StringTable.getString("Form", "TimerTaskStartOnload"));
		StaticCellFactoryProvider startOnloadProvider = new StaticCellFactoryProvider(new CheckBoxCellFactory());
		startOnloadCol.setCellFactoryProvider(startOnloadProvider);
		model.addColumn(-1, startOnloadCol);
		
		EnGridColumn scriptCol = new EnGridColumn(model, "script", StringTable.getString("Common", "Script"));
		StaticCellFactoryProvider scriptProvider = new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script")));
		scriptCol.setCellFactoryProvider(scriptProvider);
		model.addColumn(-1, scriptCol);
		
		timerTaskGrid = new EnGridEx(model); 
		TimerTaskGridListener gridLisstener = new TimerTaskGridListener(this,model,editor,liteForm);
		timerTaskGrid.setListener(gridLisstener);
		
		this.expandedProperty().addListener(new TimerTaskGridSelectionListener(this));
		
		BorderPane pane = new BorderPane();
		pane.setCenter(timerTaskGrid);
		this.setText(StringTable.getString("Form", "TimerTaskList"));
		this.setContent(pane);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}
	
	/**
	 * Fills all eight cells of a row from one task and stores the task as row user data, which
	 * save and the property pane read back. Delay and period are divided by 1000 for the seconds
	 * columns, so a stored delay of 5000 shows as 5; column 7 gets the task object itself rather
	 * than text.
	 */
	final void setRowData(EnGridModel model, int row, MetaTimerTask timerTaskInfo) {
		model.getRow(row).setUserData(timerTaskInfo);
		model.setValue(row, 0, timerTaskInfo.getKey(), false);
		model.setValue(row, 1, timerTaskInfo.getDelay() / 1000, false);
		model.setValue(row, 2, StringTable.getString("General", "Second"), false);
		model.setValue(row, 3, timerTaskInfo.isRepeat(), false);
		model.setValue(row, 4, timerTaskInfo.getPeriod() / 1000, false);
		model.setValue(row, 5, StringTable.getString("General", "Second"), false);
		model.setValue(row, 6, timerTaskInfo.startOnload(), false);
		model.setValue(row, 7, timerTaskInfo, false);
	}

	@Override
	public void load()  throws Throwable {
		EnGridModel model = timerTaskGrid.getModel();
		// Clearing first keeps a reload from stacking duplicate rows.
		timerTaskGrid.clearRow();

		if (this.timerTaskCollection != null) {
			for (int i = 0, size = this.timerTaskCollection.size(); i < size; i++) {
				MetaTimerTask timerTaskInfo = this.timerTaskCollection.get(i);
				int row = model.addRow(-1, null);
				// Recording each loaded key keeps createTimerTaskKey from handing it out again.
				this.keys.add(timerTaskInfo.getKey());
				this.setRowData(model, row, timerTaskInfo);
			}
		}
	}


	/**
	 * Returns the first of tTaskKey1, tTaskKey2 and so on that is not in keys, and reserves it by
	 * adding it; with tTaskKey1 and tTaskKey3 taken it returns tTaskKey2, and the next call
	 * returns tTaskKey4.
	 */
	final String createTimerTaskKey() {
		String baseName = "tTaskKey";
		int num = 1;
		String key = baseName + num;
		
		while (keys.contains(key)) {
			num++;
			key = baseName + num;
		}
		
		keys.add(key);
		return key;
	}

	public void save(AbstractMetaObject meta) {
		// While the pane is expanded, the selected row's property-pane edits are first written
		// into its task, so they reach the collection built below.
		if (this.isExpanded()) {
			EnGridRow row = this.timerTaskGrid.getSelectionModel().getSelectionRow();
			this.saveProperty(row);
		}
		
		MetaTimerTaskCollection timerTaskCollection = null;
		// An empty grid stores null on the form rather than an empty collection.
		if (this.timerTaskGrid.getModel().getRowCount() > 0) {
			timerTaskCollection = new MetaTimerTaskCollection();
			for (int i = 0; i < this.timerTaskGrid.getModel().getRowCount(); i++) {
				// Each row must hold a MetaTimerTask as user data, as setRowData sets it, or this
				// cast fails.
				timerTaskCollection.add((MetaTimerTask)(this.timerTaskGrid.getModel().getRow(i).getUserData()));
			}
		}
		((MetaForm)meta).setTimerTaskCollection(timerTaskCollection);
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaForm = (MetaForm)metaObject;
		// A null meta object leaves no bound collection, so the next load shows an empty grid.
		if (metaObject == null) {
			timerTaskCollection = null;
		} else {
			timerTaskCollection = this.metaForm.getTimerTaskCollection();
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
	 * Writes the property pane's edits back into the row's task, but only if the container
	 * currently holds an expression pane; with other content nothing is saved.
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
			MetaTimerTask info = (MetaTimerTask) row.getUserData();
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
		
		MetaTimerTask info = (MetaTimerTask)row.getUserData();
		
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
		
		// An empty selection clears the container so no earlier task stays on show.
		EnGridRow row = this.timerTaskGrid.getSelectionModel().getSelectionRow();
		if (row == null) {
			this.container.setContent(null);
			return;
		}
		
		this.showProperty(row);
	}
	
	@Override
	public CmdQueue getCmdQueue() {
		// Commands share the queue of the aspect given to the constructor.
		return this.aspect.getCmdQueue();
	}

	

}
