/*
 * A titled pane that edits a MetaOIDFilter through a type combo, a formula text-button, an
 * implementation text field, a statement text area and a parameter grid used with the query type.
 * setOIDFilter stores the filter and load copies it into the controls. The controls are given
 * listeners built with this object, and fireAttributeChanged writes each edited key back into the
 * held filter, creating one on the first edit. updateUIByType enables only the controls that
 * belong to the chosen type. getOIDFilter builds a new filter from the current control values and
 * returns null when the field for the chosen type is empty.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.dataobject.ExEditorAction;
import com.vellelia.yes.dev.dataobject.ExEditorFocusListener;
import com.vellelia.yes.dev.dataobject.IAttributeListener;
import com.vellelia.yes.dev.fxext.control.ExTextArea;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class OIDFilterDesignAspect extends TitledPane implements IAspect, IAttributeListener{
	
	private EnGridPane gridPane = null;
	
	/**
	 * The filter being edited; it stays null until setOIDFilter is called or the first
	 * fireAttributeChanged creates one.
	 */
	private MetaOIDFilter oidFilter = null;
	
	/**
	 * Created by initParameterList, so it is null until the constructor has called that method.
	 */
	private EnGridEx filterGrid = null;
	
	private ExComboBox typeCmb = null;
	
	ExTextButton formula = null;
	
	private ExTextField impl = null;
	
	private ExTextArea statementContent = null;
	
	private BorderPane borderPane = null;
	
	IPlugin editor = null;
	/**
	 * Parent aspect; getCmdQueue delegates to it.
	 */
	private IAspect aspect = null;
	
	IContainer container = null;
	
  public OIDFilterDesignAspect(IPlugin editor, IAspect aspect){
	this.editor = editor;
	this.aspect = aspect;
	gridPane = new EnGridPane();
	gridPane.setPadding(new Insets(5, 5, 5, 5));
	gridPane.addColumn(new DefSize(1, 30));
	gridPane.addColumn(new DefSize(1, 70));
	gridPane.setVgap(5);
	gridPane.setHgap(5);
	
	DefSize ds = new DefSize(0, 30);
	
	Label l1 = new Label(DataObjectDesignerUtil.getString("OIDFilterType"));
	this.typeCmb = new ExComboBox();
	// The id matches the "type" key handled by fireAttributeChanged, as do "formula", "impl" and
	// "statement" on the other controls.
	this.typeCmb.setId("type");
	this.typeCmb.setOnAction(new ExEditorAction(this));
	// The item values 1, 2 and 0 are the type codes that updateUIByType, getOIDFilter and load
	// switch on: 1 is formula, 2 is interface implementation, 0 is query statement.
	ObservableList<ComboItem> items = FXCollections.<ComboItem>observableArrayList(
			new ComboItem(Integer.valueOf(1), DataObjectDesignerUtil.getString("OIDFilterTypeFormula")),
			new ComboItem(Integer.valueOf(2), DataObjectDesignerUtil.getString("OIDFilterTypeInterface")),
			new ComboItem(Integer.valueOf(0), DataObjectDesignerUtil.getString("OIDFilterTypeQuery"))
			);
	this.typeCmb.getItems().setAll(items);
	
	gridPane.addRow(ds);
	gridPane.addNode(l1, 0, 0, 1, 1);
	gridPane.addNode(typeCmb, 1, 0, 1, 1);
	
	Label l2 = new Label(StringTable.getString("DataObject", "OIDFilterFormula"));
	this.formula = new ExTextButton();
	this.formula.setId("formula");
	this.formula.setFocusAction(new ExEditorFocusListener(this.formula, this));
	this.formula.setButtonAction(new FormulaEditHandler(this));
	
	gridPane.addRow(ds);
	gridPane.addNode(l2, 0, 1, 1, 1);
	gridPane.addNode(formula, 1, 1, 1, 1);
	
	Label l3 = new Label(StringTable.getString("DataObject", "OIDFilterImpl"));
	this.impl = new ExTextField();
	this.impl.setId("impl");
	this.impl.focusedProperty().addListener(new ExEditorFocusListener(this.impl, this));
	
	gridPane.addRow(ds);
	gridPane.addNode(l3, 0, 2, 1, 1);
	gridPane.addNode(impl, 1, 2, 1, 1);
	
	Label l4 = new Label(StringTable.getString("DataObject", "OIDFilterStatement"));
	this.statementContent = new ExTextArea();
	this.statementContent.setId("statement");
	this.statementContent.focusedProperty().addListener(new ExEditorFocusListener(this.statementContent, this));
	
	// The statement row gets a size of 100 instead of the 30 used for the single-line rows above
	// it.
	gridPane.addRow(new DefSize(0, 100));
	gridPane.addNode(l4, 0, 3, 1, 1);
	gridPane.addNode(statementContent, 1, 3, 1, 1);
	
	// Must run before the border pane is built, because it creates filterGrid, which the next
	// lines use.
	this.initParameterList();
	
	borderPane = new BorderPane();
	borderPane.setTop(gridPane);
	borderPane.setCenter(this.filterGrid);
	filterGrid.setMinHeight(100);
	
	ScrollPane scrollPane = new ScrollPane();
	scrollPane.setFitToHeight(true);
	scrollPane.setFitToWidth(true);
	scrollPane.setContent(borderPane);
	
	this.setText(StringTable.getString("DataObject", "OIDFilter"));
	this.setContent(scrollPane);
  }

  private void initParameterList(){
	EnGridModel gridDataModel = new EnGridModel();
    EnGridColumn col1 = new EnGridColumn(gridDataModel, "targetTable", StringTable.getString("Form", "ParameterTargetTable"));
    col1.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
    EnGridColumn col2 = new EnGridColumn(gridDataModel, "targetColumn", StringTable.getString("Form", "ParameterTargetColumn"));
    col2.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
    EnGridColumn col3 = new EnGridColumn(gridDataModel, "sourceType", StringTable.getString("Form", "ParameterSourceType"));
    ObservableList<ComboItem> items = FXCollections.<ComboItem>observableArrayList(
	  new ComboItem(Integer.valueOf(0), StringTable.getString("Form", "ParameterSourceTypeConst")), 
	  new ComboItem(Integer.valueOf(1), StringTable.getString("Form", "ParameterSourceTypeFormula")));
    col3.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(items))));
    gridDataModel.addColumn(-1, col3);
    EnGridColumn col4 = new EnGridColumn(gridDataModel, "formula", StringTable.getString("Form", "ParameterValue"));
    // The value column takes its cell factory from a provider given this aspect and the model,
    // unlike the other columns, which use a static factory.
    col4.setCellFactoryProvider(new OIDFilterCellFactoryProvider(this, gridDataModel));
    gridDataModel.addColumn(-1, col4);
    EnGridColumn col5 = new EnGridColumn(gridDataModel, "dataType", StringTable.getString("Form", "ParameterDataType"));
    col5.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
    gridDataModel.addColumn(-1, col5);
    EnGridColumn col6 = new EnGridColumn(gridDataModel, "description", StringTable.getString("Form", "ParameterDescription"));
    col6.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
    gridDataModel.addColumn(-1, col6);

    this.filterGrid = new EnGridEx(gridDataModel);
    // The grid listener gets this aspect and the same model that backs the grid.
    this.filterGrid.setListener(new OIDFilterGridListener(this, gridDataModel));
  }

  /**
   * Inserts a row for metaObject, selects it and returns its index. When nothing is selected, the
   * last row is the insertion point; with three rows currentRow becomes 2, and on an empty list it
   * stays -1.
   */
  private int newRowAction(ListViewEx listView, AbstractMetaObject metaObject){
	ListModel model = listView.getModel();
	int currentRow = listView.getSelectionModel().getSelectedIndex();
	if ((currentRow == -1) && (model.getRows().size() > 0)) {
	  currentRow = model.getRows().size() - 1;
	}
	int row = model.insertRow(currentRow, true);
	listView.getSelectionModel().select(row);
	model.getRow(row).setMetaObject(metaObject);
	// The first column holds 1-based positions: the new row gets row + 1, and rows from currentRow
	// + 2 onward are renumbered as i + 1.
	if (model.hasSequenceColumn()) {
	  model.setValue(row, 0, Integer.valueOf(row + 1) + "");
	  if (currentRow != model.getRows().size()) {
		for (int i = currentRow + 2; i < model.getRows().size(); i++) {
		  model.setValue(i, 0, i + 1 + "");
		}
	  }
	}
	return row;
  }

	public Node getToolBar() {
		return null;
	}

	public Node toNode() {
		return null;
	}

	public void load(){
	  EnGridModel model = this.filterGrid.getModel();
	  // Clearing first keeps repeated loads from appending the same parameters twice.
	  this.filterGrid.clearRow();
	  if (this.oidFilter != null){
		int type = oidFilter.getType();
		typeCmb.setValueEx(type);
	    this.formula.setText(oidFilter.getFormula());
		this.impl.setText(oidFilter.getImpl());
		MetaStatement metaStatement = oidFilter.getStatement();
		if(metaStatement != null){
		  this.statementContent.setText(metaStatement.getContent());
		} else {
		  this.statementContent.setText("");
		}
		// Enables the control that matches the loaded type and disables the others.
		this.updateUIByType(type);
		MetaParameterCollection mpc = oidFilter.getParameterCollection();
		if (mpc != null)
		  for (int i = 0; i < mpc.size(); i++) {
			MetaParameter p = mpc.get(i);
			int row = model.addRow(-1, null);
			int sourceType = p.getSourceType();
			model.setValue(row, "sourceType", Integer.valueOf(sourceType), false);
			String value = "";
			// The sourceType decides which parameter field appears in the value column: 0 is the
			// constant value, 1 the formula and 2 the field key; any other code leaves the cell
			// empty.
			switch (sourceType) {
			case 0:
			  value = p.getValue();
			  break;
			case 1:
			  value = p.getFormula();
			  break;
			case 2:
			  value = p.getFieldKey();
			}
			model.setValue(row, "formula", value, false);
			model.setValue(row, "dataType", Integer.valueOf(p.getDataType()), false);
			model.setValue(row, "description", p.getDescription(), false);
			// Keeps the MetaParameter as row user data; getOIDFilter reads the rows back through
			// it.
			model.getRow(i).setUserData(p);
		  }
		}
	  else {
		// With no filter, every control is cleared, and type -1 disables all four type-specific
		// controls, since -1 equals none of 0, 1 or 2.
		this.typeCmb.setValueEx("");
	    this.formula.setText("");
		this.impl.setText("");
		this.statementContent.setText("");
		this.updateUIByType(-1);
	  }
	  }
    
    /**
     * Reads only the field for the selected type into a new filter, so values typed under other
     * types are dropped. An empty or missing value for that type gives null.
     */
    public MetaOIDFilter getOIDFilter(){
    	boolean isEmpty = true;
    	MetaOIDFilter oidFilter = new MetaOIDFilter();
    	// A combo with no value gives -1, which matches no case, so isEmpty stays true and the
    	// method returns null.
    	int type = typeCmb.getValueEx() == null ? -1 : TypeConvertor.toInteger(typeCmb.getValueEx()).intValue();
    	oidFilter.setType(type);
    	switch(type){
    	case 1:{
    	  String content = this.formula.getText();
    	  if(content != null && !content.isEmpty()){
    	    isEmpty = false;
    	    oidFilter.setFormula(content);
    	  }
    	  break;
    	}
        case 0:{
          String content = this.statementContent.getText();
          if(content != null && !content.isEmpty()){
        	isEmpty = false;
        	MetaStatement mstm = new MetaStatement();
        	mstm.setContent(content);
        	oidFilter.setStatement(mstm);
          }
          // Commits any cell still being edited before the rows are read.
          this.filterGrid.endEdit();
          EnGridModel model = this.filterGrid.getModel();
          MetaParameterCollection mpc = null;
          // With no rows the collection stays null. Parameters alone never clear isEmpty; only
          // statement text does.
          if (model.getRowCount() > 0) {
        	mpc = new MetaParameterCollection();
        	for (int i = 0; i < model.getRowCount(); i++){
        	  mpc.add((MetaParameter)model.getRow(i).getUserData());
            }
          }
          oidFilter.setParameterCollection(mpc);
          break;
        }
        case 2:{
          String text = this.impl.getText();
          if(text != null && !text.isEmpty()){
        	isEmpty = false;
        	oidFilter.setImpl(text);
          }
          break;
        }
    	}
      if(isEmpty){
    	return null;
      } 
      return oidFilter;
    }
    
	public void save()
	{
	}

	public void setMetaObject(Object metaObejct) {
	}

	public void setEditable(boolean value){
	  // Disabling borderPane disables both the field grid and the parameter grid together.
	  this.borderPane.setDisable(!value);
	  try {
		// Reloads so the controls show the held filter; a failure in load is printed and not
		// passed to the caller.
		this.load();
	  } catch (Throwable e) {
		e.printStackTrace();
	  }
	}

	public void copy() {
	}

	public void cut() {
	}

	public void paste() {
	}

	public void delete() {
	}

	public void setDefaultContainer(IContainer defaultContainer)
	{
		this.container = defaultContainer;
	}

	public void showContainer()
	{
		if (this.container != null) {
			// Clears the default container's content when one has been set.
			this.container.setContent(null);
		}
	}
	
	public CmdQueue getCmdQueue() {
	  return aspect.getCmdQueue();
	}
	
	/**
	 * sourceType is read before the switch, so a "formula" value goes into the field chosen by the
	 * source type held at that moment. For example, with sourceType 1 the text becomes the
	 * formula; changing "sourceType" affects only later writes and does not move an earlier value.
	 */
	private void fireAttributeChanged(MetaParameter parameter, String key, Object value){
	  int sourceType = parameter.getSourceType();
	  switch (key){
	  case "sourceType":
		parameter.setSourceType(TypeConvertor.toInteger(value));
		break;
	  case "formula":
		switch (sourceType) {
		case 0:
		  parameter.setValue(TypeConvertor.toString(value));
		  break;
		case 1:
		  parameter.setFormula(TypeConvertor.toString(value));
		  break;
		case 2:
		  parameter.setFieldKey(TypeConvertor.toString(value));
		} 
		break;
	  case "dataType": 
		parameter.setDataType(TypeConvertor.toInteger(value));
        break;
	  case "description":
		parameter.setDescription(TypeConvertor.toString(value));
	  }
	}

	/**
	 * Writes one edited key into the held filter, creating the filter if none is set yet. Unknown
	 * keys change nothing, but every call ends by passing an EmptyCmd to DoCmd.doCmd with the
	 * editor and this aspect.
	 */
	public void fireAttributeChanged(String key, Object value) {
	  if(this.oidFilter == null){
		 this.oidFilter = new MetaOIDFilter();
	  }
	  switch (key) {
		case "type": 
		  int type = TypeConvertor.toInteger(value);
		  this.oidFilter.setType(type);
		  // Changing the type also switches which controls are enabled.
		  this.updateUIByType(type);
		  break;
		case "formula": 
		  this.oidFilter.setFormula(TypeConvertor.toString(value));
		  break;
		case "impl": 
		  this.oidFilter.setImpl(TypeConvertor.toString(value));
		  break;
		case "statement": 
		  MetaStatement metaStatement = this.oidFilter.getStatement();
		  // A filter loaded without a statement gets a new MetaStatement on its first statement
		  // edit.
		  if (metaStatement == null) {
			metaStatement = new MetaStatement();
			this.oidFilter.setStatement(metaStatement);
		  }
		  metaStatement.setContent(TypeConvertor.toString(value));
		  break;
	  }
	  DoCmd.doCmd(this.editor, this, new EmptyCmd());
	}
	
	/**
	 * For type 0 only the statement area and the parameter grid stay enabled; for 1 only the
	 * formula; for 2 only the implementation field; for any other code all four are disabled.
	 */
	private void updateUIByType(int type){
	  this.formula.setDisable(type != 1);
	  this.impl.setDisable(type != 2);
	  this.statementContent.setDisable(type != 0);
	  this.filterGrid.setDisable(type != 0);
	}

	/**
	 * Disables or enables the field grid and the parameter grid as a whole; the per-type state
	 * from updateUIByType is left as it was.
	 */
	public void setChildDisable(boolean disable) {
	  this.gridPane.setDisable(disable);
	  this.filterGrid.setDisable(disable);
	}

	/**
	 * Only stores the reference; the controls show it after load runs, for example through
	 * setEditable.
	 */
	public void setOIDFilter(MetaOIDFilter oidFilter) {
	  this.oidFilter = oidFilter;
	}
}
