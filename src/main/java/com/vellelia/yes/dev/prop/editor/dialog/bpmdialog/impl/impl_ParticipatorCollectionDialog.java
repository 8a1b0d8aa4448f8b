/*
 * A modal editor for a BPM participator collection that shows its dictionary, query and
 * mid-formula participators in three tabbed grids and rebuilds a collection from those grids. The
 * constructor first sets up the dialog window, then addColumn creates the three grid models and
 * their columns, and only after that does layoutContent wrap each model in a grid with its own
 * listener. showContent loads a collection into the grids, and getContent reads them back. Query
 * and formula rows keep their participator object as row user data, while dictionary rows are read
 * back from their cell values alone.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.util.BPMTextEditorDialog;
import com.vellelia.yes.dev.prop.editor.dialog.util.DictParticipateGridEx;
import com.vellelia.yes.dev.prop.editor.dialog.util.QueryParaCollectionDialog;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;

import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

/**
 * Dialog whose result is the pressed ButtonType; callers pair showContent before showing it with
 * getContent after OK.
 */
public class impl_ParticipatorCollectionDialog extends Dialog<ButtonType> {

	private VBox content = null;
	/**
	 * The models are created in addColumn and the grids in layoutContent; the listeners and the
	 * load/save methods all work on these models rather than on the grids.
	 */
	DictParticipateGridEx dictGrid = null;
	EnGridModel dictModel = null;
	private EnGridEx queryGrid = null;
	EnGridModel queryModel = null;
	private EnGridEx formulaGrid = null;
	EnGridModel formulaModel = null;

	/**
	 * initDialog runs before the content exists, so the dialog pane's scene, which it uses to
	 * install the Escape filter, must already be available at that point.
	 */
	public impl_ParticipatorCollectionDialog() {
		super();
		this.initDialog();
		this.content = new VBox();
		this.content.setSpacing(10);
		this.content.setPrefSize(600, 500);
		// layoutContent resets the preferred size to 500 by 400, so the 600 by 500 set just above
		// does not take effect.
		this.layoutContent();

		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}

	/**
	 * addColumn must run first, because the grids below are constructed from dictModel, queryModel
	 * and formulaModel, which are null until it assigns them.
	 */
	private void layoutContent() {
		this.content.setPrefSize(500, 400);
		this.addColumn();

		Tab dictTab = new Tab(StringTable.getString("BPM", "ParticipatorDictionary"));
		dictTab.setClosable(false);
		dictGrid = new DictParticipateGridEx(dictModel);
		dictGrid.setListener(new IEnGridListener() {
			public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue,
					RefObject<String> tip) {
				return true;
			}

			public void fireValueChanged(int rowIndex, int columnIndex) {
			}

			@Override
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				return true;
			}

			@Override
			public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				// A new dictionary row gets its first column label from the grid's getNewType
				// choice: "Operation" becomes the Operater text and any other value becomes the
				// Role text. getContent later turns that label back into the Operator or Role key.
				if (add) {
					String newType = dictGrid.getNewType();
					if (newType.equals("Operation")) {
						dictModel.setValue(rowIndex, 0, StringTable.getString("BPM", "Operater"), false);
					} else {
						dictModel.setValue(rowIndex, 0, StringTable.getString("BPM", "Role"), false);
					}
					// getContent rebuilds dictionaries from the three cell values, so this
					// MetaDictionary user data plays no part in the result.
					dictModel.getRow(rowIndex).setUserData(new MetaDictionary());
				}
			}

			@Override
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
			}

			public void fireButtonClicked(int rowIndex, int columnIndex) {
			}
		});

		dictGrid.setPrefWidth(400);
		dictGrid.setPrefHeight(500);
		dictTab.setContent(dictGrid);

		Tab queryTab = new Tab(StringTable.getString("BPM", "ParticipatorQuery"));
		queryTab.setClosable(false);
		queryGrid = new EnGridEx(queryModel);
		queryGrid.setListener(new IEnGridListener() {
			public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue,
					RefObject<String> tip) {
				return true;
			}

			public void fireValueChanged(int rowIndex, int columnIndex) {
			}

			@Override
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				return true;
			}

			@Override
			public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				if (add) {
					// Every new query row needs a MetaQuery here, because fireButtonClicked and
					// getContent cast the row user data without a null check.
					queryModel.getRow(rowIndex).setUserData(new MetaQuery());
				}
			}

			@Override
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
			}

			public void fireButtonClicked(int rowIndex, int columnIndex) {
				EnGridRow row = queryModel.getRow(rowIndex);
				EnGridColumn column = queryModel.getColumn(columnIndex);
				final MetaQuery query = (MetaQuery) row.getUserData();
				// Neither button edits a cell. Each opens a sub-dialog whose callback writes
				// straight into the row's MetaQuery, and getContent then reads that object.
				if (column.getKey().equalsIgnoreCase("SQL")) {
					new BPMTextEditorDialog(null, StringTable.getString("BPM", "QuerySQL"), query.getSQL()) {
						@Override
						public void eventHandler(String sql) {
							query.setSQL(sql);
						}
					};
				} else if (column.getKey().equalsIgnoreCase("para")) {
					MetaQueryParameterCollection paraCollection = query.getQueryParameterCollection();
					if (paraCollection == null) {
						// A query without parameters gets a fresh empty collection, so the
						// parameter dialog always has something to edit.
						paraCollection = new MetaQueryParameterCollection();
					}
					String title = StringTable.getString("BPM", "QueryParaCollection");
					new QueryParaCollectionDialog(null, title, paraCollection) {
						@Override
						public void eventHandler(MetaQueryParameterCollection paraCollection) {
							// An empty result is stored as null rather than as an empty
							// collection, so a query that has no parameters ends up with none
							// after saving.
							if (paraCollection != null && paraCollection.size() != 0) {
								query.setQueryParameterCollection(paraCollection);
							} else {
								query.setQueryParameterCollection(null);
							}
						}
					};

				}
			}
		});
		queryGrid.setPrefWidth(400);
		queryGrid.setPrefHeight(500);
		queryTab.setContent(queryGrid);

		Tab formulaTab = new Tab(StringTable.getString("BPM", "ParticipatorMidFormula"));
		formulaTab.setClosable(false);
		formulaGrid = new EnGridEx(formulaModel);
		formulaGrid.setListener(new IEnGridListener() {
			public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue,
					RefObject<String> tip) {
				return true;
			}

			// Keeps the row's MetaMidFormula in step with the grid, since getContent reads the
			// formula from user data and not from the cell. Only the "formula" column key is
			// handled.
			public void fireValueChanged(int rowIndex, int columnIndex) {
				EnGridRow row = formulaModel.getRow(rowIndex);
				EnGridColumn column = formulaModel.getColumn(columnIndex);
				Object value = formulaModel.getCell(rowIndex, columnIndex).getValue();
				MetaMidFormula formula = (MetaMidFormula) row.getUserData();
				switch (column.getKey()) {
				case "formula":
					formula.setFormula(TypeConvertor.toString(value));
					break;

				}
			}

			@Override
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				return true;
			}

			@Override
			public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				if (add) {
					formulaModel.getRow(rowIndex).setUserData(new MetaMidFormula());
				}
			}

			@Override
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
			}

			public void fireButtonClicked(int rowIndex, int columnIndex) {
				EnGridColumn column = formulaModel.getColumn(columnIndex);
				Object value = formulaModel.getCell(rowIndex, columnIndex).getValue();
				if (column.getKey().equalsIgnoreCase("formula")) {
					String title = StringTable.getString("General", "Formula");
					// Opens the expression editor on the cell's current text and waits. On OK the
					// edited text is written back into the cell. On cancel the cell keeps its
					// value.
					ExpEditorDialog dialog = new ExpEditorDialog(title, "", false);
					String showText = TypeConvertor.toString(value);
					dialog.setShowText(showText);
					dialog.showAndWait();
					if (dialog.isOK()) {
						formulaModel.setValue(rowIndex, columnIndex, dialog.getShowText(), true);
					}
				}
			}
		});

		formulaGrid.setPrefWidth(400);
		formulaGrid.setPrefHeight(500);
		formulaTab.setContent(formulaGrid);

		// tabPane
		TabPane tabPane = new TabPane();
		tabPane.getTabs().addAll(new Tab[] { dictTab, queryTab, formulaTab });
		this.content.getChildren().add(tabPane);
	}

	/**
	 * Column order defines the cell indices 0, 1 and 2 that showContent and getContent use for
	 * dictionary rows, so moving a column here changes how rows are read and written.
	 */
	private void addColumn() {
		this.dictModel = new EnGridModel();
		this.queryModel = new EnGridModel();
		this.formulaModel = new EnGridModel();

		// dict column
		String text = StringTable.getString("BPM", "DictionaryKey");
		EnGridColumn dictItemKeyColumn = new EnGridColumn(dictModel, "itemKey", text);
		dictItemKeyColumn.setWidth(80);
		// Column 0 is a read-only label that holds the localized Operater or Role text set by the
		// listener or by showContent.
		dictItemKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		dictModel.addColumn(-1, dictItemKeyColumn);
		text = StringTable.getString("BPM", "DictionaryCodeOrIDSelect");
		EnGridColumn dictItemTypeColumn = new EnGridColumn(dictModel, "itemKey", text);
		dictItemTypeColumn.setWidth(120);
		// Column 1 stores the combo item key, either "DictionaryItemID" or "DictionaryItemCode",
		// and getContent compares against that key rather than the displayed text.
		dictItemTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(
				new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(
						new ComboItem("DictionaryItemID", StringTable.getString("BPM", "DictionaryItemID")),
						new ComboItem("DictionaryItemCode", StringTable.getString("BPM", "DictionaryItemCode")))))));
		dictModel.addColumn(-1, dictItemTypeColumn);
		text = StringTable.getString("BPM", "DictionaryItem");
		EnGridColumn dictItemIDColumn = new EnGridColumn(dictModel, "dictID", text);
		dictItemIDColumn.setWidth(120);
		dictItemIDColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dictModel.addColumn(-1, dictItemIDColumn);

		// query column
		text = StringTable.getString("BPM", "QuerySQL");
		EnGridColumn querySQLColumn = new EnGridColumn(queryModel, "SQL", text);
		querySQLColumn.setWidth(100);
		querySQLColumn.setCellFactoryProvider(
				new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("BPM", "QuerySQL"))));
		queryModel.addColumn(-1, querySQLColumn);
		text = StringTable.getString("BPM", "QueryParaCollection");
		EnGridColumn queryParaColumn = new EnGridColumn(queryModel, "para", text);
		queryParaColumn.setWidth(80);
		String title = StringTable.getString("BPM", "ParaSet");
		queryParaColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(title)));
		queryModel.addColumn(-1, queryParaColumn);

		// formula column
		text = StringTable.getString("BPM", "QueryParaCollection");
		EnGridColumn formulaColumn = new EnGridColumn(formulaModel, "formula", text);
		formulaColumn.setWidth(150);
		formulaColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		formulaModel.addColumn(-1, formulaColumn);
	}

	/**
	 * Sets the owner window, title, size, font style and the OK and CLOSE buttons, and installs a
	 * filter so Escape never closes the dialog.
	 */
	private void initDialog() {
		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(StringTable.getString("General", "Set"));
		this.setHeight(600);
		this.setWidth(600);
		Window sceneWin = this.getDialogPane().getScene().getWindow();
		// The filter is added on the scene's window for KeyEvent.ANY. Both the pressed and the
		// released event carry KeyCode.ESCAPE, so each of them runs denyEscapeClose and is
		// consumed.
		sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				if ((event.getCode() == KeyCode.ESCAPE) && denyEscapeClose()) {
					event.consume();
				}
			}
		});
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * Forwards Escape to the focused node when that node is an IDevEscEventHandler, and returns
	 * true in every case so the caller always consumes the key event.
	 */
	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		Node node = scene.getFocusOwner();
		if (node instanceof IDevEscEventHandler) {
			IDevEscEventHandler handler = (IDevEscEventHandler) node;
			handler.fireEscPressed();
		}

		return true;
	}

	public void updateDialogContent(IConfigEnv context, IPropertyObject object, Property property) {
	}

	/**
	 * Replaces all grid rows with the content of value, which must be a MetaParticipatorCollection
	 * or null. Null leaves all three grids empty.
	 */
	public void showContent(Object value) {
		this.dictGrid.clearRow();
		this.queryGrid.clearRow();
		this.formulaGrid.clearRow();
		if (value != null) {
			MetaParticipatorCollection participatorCollection = (MetaParticipatorCollection) value;
			for (int i = 0; i < participatorCollection.size(); i++) {
				Participator participator = participatorCollection.get(i);
				if (participator instanceof MetaDictionary) {
					MetaDictionary dict = (MetaDictionary) participator;
					String dictKey = dict.getDictionaryKey();
					String id = dict.getItemID();
					String code = dict.getCode();

					// Each dictionary's colon-separated lists become one row per entry, IDs first
					// and then codes. For example, key "Role" with item ID "a:b" and code "c"
					// gives the rows (Role, DictionaryItemID, a), (Role, DictionaryItemID, b) and
					// (Role, DictionaryItemCode, c). An empty string adds no rows.
					if (!id.isEmpty()) {
						String[] ids = id.split(":");
						for (int j = 0; j < ids.length; j++) {
							int rowIndex = this.dictModel.addRow(-1, null);
							// Any dictionary key other than "Operator" is shown with the Role
							// label, so getContent saves it back under the key "Role".
							if (dictKey.equals("Operator")) {
								this.dictModel.setValue(rowIndex, 0, StringTable.getString("BPM", "Operater"), false);
							} else {
								this.dictModel.setValue(rowIndex, 0, StringTable.getString("BPM", "Role"), false);
							}
							this.dictModel.setValue(rowIndex, 1, "DictionaryItemID", false);
							this.dictModel.setValue(rowIndex, 2, ids[j], false);
						}
					}

					if (!code.isEmpty()) {
						String[] codes = code.split(":");
						for (int j = 0; j < codes.length; j++) {
							int rowIndex = this.dictModel.addRow(-1, null);
							if (dictKey.equals("Operator")) {
								this.dictModel.setValue(rowIndex, 0, StringTable.getString("BPM", "Operater"), false);
							} else {
								this.dictModel.setValue(rowIndex, 0, StringTable.getString("BPM", "Role"), false);
							}
							this.dictModel.setValue(rowIndex, 1, "DictionaryItemCode", false);
							this.dictModel.setValue(rowIndex, 2, codes[j], false);
						}
					}
				} else if (participator instanceof MetaQuery) {
					MetaQuery query = (MetaQuery) participator;
					int rowIndex = this.queryModel.addRow(-1, null);
					this.queryModel.setValue(rowIndex, "SQL", query.getSQL(), false);
					this.queryModel.setValue(rowIndex, "para", query.getQueryParameterCollection(), false);
					// Row user data carries the MetaQuery that the button callbacks edit and that
					// getContent collects.
					this.queryModel.getRow(rowIndex).setUserData(query);
				} else if (participator instanceof MetaMidFormula) {
					MetaMidFormula formula = (MetaMidFormula) participator;
					int rowIndex = this.formulaModel.addRow(-1, null);
					this.formulaModel.setValue(rowIndex, "formula", formula.getFormula(), false);
					this.formulaModel.getRow(rowIndex).setUserData(formula);
				}
			}
		}
	}

	/**
	 * Builds a new collection from the current grid state and returns null when nothing qualifies,
	 * so an all-empty dialog yields no collection at all.
	 */
	public MetaParticipatorCollection getContent() {
		// endEdit commits any cell still being edited, so that value is included in the read
		// below.
		this.dictGrid.endEdit();
		this.queryGrid.endEdit();
		this.formulaGrid.endEdit();

		MetaParticipatorCollection participatorCollection = new MetaParticipatorCollection();

		EnGridRow row = null;

		MetaDictionary operationDict = null;
		MetaDictionary roleDict = null;

		// All dictionary rows collapse into at most two dictionaries, grouped by their column 0
		// label. Values are joined with ":" in row order. For example, the rows (Operater, ID, 1),
		// (Operater, ID, 2) and (Role, Code, x) give Operator with item ID "1:2" and Role with
		// code "x".
		for (int i = 0; i < dictModel.getRowCount(); i++) {
			row = dictModel.getRow(i);
			String dictKey = TypeConvertor.toString(dictModel.getCell(i, 0).getValue());
			String codeOrIdStr = TypeConvertor.toString(dictModel.getCell(i, 1).getValue());
			String value = TypeConvertor.toString(dictModel.getCell(i, 2).getValue());
			MetaDictionary curDict = null;
			// The match is against the localized label, so it only works while the text in column
			// 0 equals the current StringTable value.
			if (dictKey.equals(StringTable.getString("BPM", "Operater"))) {
				if (operationDict == null) {
					operationDict = new MetaDictionary();
				}
				operationDict.setDictionaryKey("Operator");
				curDict = operationDict;
			} else {
				if (roleDict == null) {
					roleDict = new MetaDictionary();
				}
				roleDict.setDictionaryKey("Role");
				curDict = roleDict;
			}
			// Any column 1 value other than "DictionaryItemID", including an empty one, is stored
			// as a code.
			if (codeOrIdStr.equals("DictionaryItemID")) {
				curDict.setItemID(curDict.getItemID().isEmpty() ? value : curDict.getItemID() + ":" + value);
			} else {
				curDict.setCode(curDict.getCode().isEmpty() ? value : curDict.getCode() + ":" + value);
			}
		}

		participatorCollection.clear();

		// The output order is fixed: the Operator dictionary, then the Role dictionary, then the
		// queries, then the formulas, each in row order.
		if (operationDict != null) {
			participatorCollection.add(operationDict);
		}

		if (roleDict != null) {
			participatorCollection.add(roleDict);
		}

		for (int i = 0; i < queryModel.getRowCount(); i++) {
			row = queryModel.getRow(i);
			final MetaQuery query = (MetaQuery) row.getUserData();
			// A query with empty SQL is dropped along with any parameters that were set on it.
			if (!query.getSQL().isEmpty())
				participatorCollection.add(query);
		}

		for (int i = 0; i < formulaModel.getRowCount(); i++) {
			row = formulaModel.getRow(i);
			MetaMidFormula formula = (MetaMidFormula) row.getUserData();
			// A formula row whose text is empty is left out of the result.
			if (!formula.getFormula().isEmpty())
				participatorCollection.add(formula);
		}

		if (participatorCollection.size() == 0) {
			return null;
		}

		return participatorCollection;
	}

}
