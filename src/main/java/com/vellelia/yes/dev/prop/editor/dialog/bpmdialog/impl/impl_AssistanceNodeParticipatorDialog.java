/*
 * Edits the participators of a user task in a dialog with three tabbed grids: dictionary entries,
 * queries and mid formulas. The constructor makes sure the task has a collection, builds the three
 * grid models, and adds one row per participator with that participator object kept as the row's
 * user data. The grids are placed in tabs and the dialog is shown modally, so the constructor
 * returns only after the dialog closes. Save rebuilds the task's collection from the rows' user
 * data objects, not from the cell values.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.controlsfx.tools.Utils;

public class impl_AssistanceNodeParticipatorDialog extends Dialog<ButtonType> {

	private MetaUserTask usertask = null;
	/**
	 * The task's own collection object; save clears and refills this same object rather than
	 * making a new one.
	 */
	private MetaParticipatorCollection participatorCollection = null;
	
	private EnGridEx dictGrid = null;
	/**
	 * The three models are package-private, so other classes in this package can reach them, and
	 * each is created in addColumn.
	 */
	EnGridModel dictModel = null;
	private EnGridEx queryGrid = null;
	EnGridModel queryModel = null;
	private EnGridEx formulaGrid = null;
	EnGridModel formulaModel = null;
	
	public impl_AssistanceNodeParticipatorDialog(Object owner, String caption, MetaUserTask usertask) {
		initOwner(Utils.getWindow(owner));
		setTitle(caption);
		
		this.usertask = usertask;
		this.participatorCollection = usertask.getParticipatorCollection();
		// A task without participators gets a new empty collection attached at once, so the rest
		// of the dialog never has to handle a null collection.
		if (this.participatorCollection == null) {
			this.participatorCollection = new MetaParticipatorCollection();
			this.usertask.setParticipatorCollection(this.participatorCollection);
		}
		
		// initDialog ends in showAndWait, so this call does not return until the dialog is closed.
		initDialog();
	}

	private void initDialog() {
		getDialogPane().setPrefSize(400, 500);
		
		// The models are only created in addColumn, so it has to run before addRow fills them and
		// before the grids below are built on them.
		addColumn();
		addRow();
		
		Tab dictTab = new Tab(StringTable.getString("BPM", "ParticipatorDictionary"));
		dictTab.setClosable(false);
		
		dictGrid = new EnGridEx(this.dictModel);
		dictGrid.setListener(new DictionaryListener(this));
		dictGrid.setPrefWidth(400);
		dictGrid.setPrefHeight(500);
		dictTab.setContent(dictGrid);
		
		Tab queryTab = new Tab(StringTable.getString("BPM", "ParticipatorQuery"));
		queryTab.setClosable(false);
		
		queryGrid = new EnGridEx(this.queryModel);
		queryGrid.setListener(new QueryListener(this));
		queryGrid.setPrefWidth(400);
		queryGrid.setPrefHeight(500);
		queryTab.setContent(queryGrid);
		
		Tab formulaTab = new Tab(StringTable.getString("BPM", "ParticipatorMidFormula"));
		formulaTab.setClosable(false);
		
		formulaGrid = new EnGridEx(this.formulaModel);
		formulaGrid.setListener(new FormulaGridListener2(this));
		formulaGrid.setPrefWidth(400);
		formulaGrid.setPrefHeight(500);
		formulaTab.setContent(formulaGrid);
		
		TabPane pane = new TabPane();
		getDialogPane().setContent(pane);
		pane.getTabs().addAll(dictTab, queryTab, formulaTab);
		
		// Only the OK button gets a handler here, and that handler is bound to this dialog.
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button) getDialogPane().lookupButton(ButtonType.OK)).setOnAction(new ParticipatorSaveHandler(this));
		// Because this runs inside the constructor, the constructor blocks here until the user
		// closes the dialog.
		showAndWait();
	}

	/**
	 * Creates the three models and their columns. The column keys used here (itemKey, dictID, SQL,
	 * para, formula) are the same keys addRow uses to set cell values, so renaming one means
	 * changing it in both places.
	 */
	protected void addColumn() {
		dictModel = new EnGridModel();
		queryModel = new EnGridModel();
		formulaModel = new EnGridModel();

		EnGridColumn keyColumn = null;
		String keyColumnKey = "itemKey";
		String caption = StringTable.getString("BPM", "DictionaryKey");
		keyColumn = new EnGridColumn(dictModel, keyColumnKey, caption);
		keyColumn.setWidth(80);
		// The key cell is a combo box whose stored values are Operator and Role, each shown with a
		// localized caption.
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
				new ComboBoxItemsProvider(FXCollections.observableArrayList(
						new ComboItem("Operator", StringTable.getString("BPM", "Operater")),
						new ComboItem("Role", StringTable.getString("BPM", "Role")))))));
		dictModel.addColumn(-1, keyColumn);
		
		EnGridColumn dictIDColumn = null;
		String dictIDColumnKey = "dictID";
		caption = StringTable.getString("BPM", "DictionaryItemID");
		dictIDColumn = new EnGridColumn(dictModel, dictIDColumnKey, caption);
		dictIDColumn.setWidth(80);
		dictIDColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dictModel.addColumn(-1, dictIDColumn);
		
		EnGridColumn sqlColumn = null;
		String sqlColumnKey = "SQL";
		caption = StringTable.getString("BPM", "QuerySQL");
		sqlColumn = new EnGridColumn(queryModel, sqlColumnKey, caption);
		sqlColumn.setWidth(100);
		// The SQL and parameter cells are button cells with fixed captions.
		sqlColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new ButtonCellFactory(StringTable.getString("BPM", "QuerySQL"))));
		queryModel.addColumn(-1, sqlColumn);
		
		EnGridColumn paraColumn = null;
		String paraColumnKey = "para";
		caption = StringTable.getString("BPM", "QueryParaCollection");
		paraColumn = new EnGridColumn(queryModel, paraColumnKey, caption);
		paraColumn.setWidth(80);
		caption = StringTable.getString("BPM", "ParaSet");
		paraColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new ButtonCellFactory(caption)));
		queryModel.addColumn(-1, paraColumn);
		
		EnGridColumn formulaColumn = null;
		String formulaColumnKey = "formula";
		caption = StringTable.getString("BPM", "QueryParaCollection");
		formulaColumn = new EnGridColumn(formulaModel, formulaColumnKey, caption);
		formulaColumn.setWidth(150);
		formulaColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		formulaModel.addColumn(-1, formulaColumn);
	}
	
	/**
	 * Adds one row per participator to the model of its kind, keeping the collection's order
	 * within each model. A participator of any other type gets no row, so the next save, which
	 * clears the collection, drops it.
	 */
	protected void addRow() {
		for (int i = 0; i < this.participatorCollection.size(); i++) {
			Participator participator = this.participatorCollection.get(i);
			if (participator instanceof MetaDictionary) {
				MetaDictionary dictionary = (MetaDictionary) participator;
				int row = this.dictModel.addRow(-1, null);
				this.dictModel.setValue(row, "itemKey", dictionary.getDictionaryKey(), false);
				this.dictModel.setValue(row, "dictID", dictionary.getItemID(), false);
				// The participator itself becomes the row's user data, and save reads it back from
				// there.
				this.dictModel.getRow(row).setUserData(dictionary);
			} else if (participator instanceof MetaQuery) {
				MetaQuery query = (MetaQuery) participator;
				int row = this.queryModel.addRow(-1, null);
				this.queryModel.setValue(row, "SQL", query.getSQL(), false);
				// The para cell holds the parameter collection object itself, not text.
				this.queryModel.setValue(row, "para", query.getQueryParameterCollection(), false);
				this.queryModel.getRow(row).setUserData(query);
			} else if (participator instanceof MetaMidFormula) {
				MetaMidFormula formula = (MetaMidFormula) participator;
				int row = this.formulaModel.addRow(-1, null);
				this.formulaModel.setValue(row, "formula", formula.getFormula(), false);
				this.formulaModel.getRow(row).setUserData(formula);
			}
		}
	}

	/**
	 * Rebuilds the task's participators from the three grids. The collection is refilled in grid
	 * order: dictionaries first, then queries, then formulas. So a collection loaded as formula,
	 * dictionary is saved as dictionary, formula.
	 */
	protected void save() {
		// Editing is ended in all three grids before any row is read.
		this.dictGrid.endEdit();
		this.queryGrid.endEdit();
		this.formulaGrid.endEdit();
		
		this.participatorCollection.clear();
		
		for (int i = 0; i < this.dictModel.getRowCount(); i++) {
			// Only the row's user data object is read. A row is kept only if its dictionary key,
			// SQL or formula is non-empty; otherwise it is left out of the collection.
			MetaDictionary dict = (MetaDictionary) this.dictModel.getRow(i).getUserData();
			if (!dict.getDictionaryKey().isEmpty()) {
				this.participatorCollection.add(dict);
			}
		}
		
		for (int i = 0; i < this.queryModel.getRowCount(); i++) {
			MetaQuery query = (MetaQuery) this.queryModel.getRow(i).getUserData();
			if (!query.getSQL().isEmpty()) {
				this.participatorCollection.add(query);
			}
		}
		
		for (int i = 0; i < this.formulaModel.getRowCount(); i++) {
			MetaMidFormula formula = (MetaMidFormula) this.formulaModel.getRow(i).getUserData();
			if (!formula.getFormula().isEmpty()) {
				this.participatorCollection.add(formula);
			}
		}
		
		// An empty result removes the collection from the task instead of leaving an empty one
		// attached; otherwise the same object is set back.
		if (this.participatorCollection.size() == 0) {
			this.usertask.setParticipatorCollection(null);
		} else {
			this.usertask.setParticipatorCollection(this.participatorCollection);
		}
	}
}
