/*
 * Edits a MetaQuery in two grids. One lists statements with a database type and content, and the
 * other lists parameters with only a data type. showProperty fills both grids from the query.
 * saveProperty first ends editing in both, then rebuilds the statement and parameter collections
 * from the grid rows. Each grid's listener is built with this pane and that grid's model.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.common.MetaStatementCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Label;

public class QueryPropertyPane extends EnGridPane {
	IPaneValueChange callback = null;
	private EnGridEx gridStatements = null;
	private EnGridEx grid = null;

	public QueryPropertyPane() {
		init();
	}

	private void init() {
		this.setPadding(new Insets(10));

		this.addColumn(new DefSize(1, 100));
		this.setHgap(5);
		this.setVgap(5);

		DefSize stepSize = new DefSize(0, 30);
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Form", "QueryStatement")), 0, 0, 1, 1);

		initStatements();
		this.addRow(new DefSize(1, 50));
		this.addNode(gridStatements, 0, 1, 1, 1);

		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Form", "ParameterDataType")), 0, 2, 1, 1);

		initParameter();
		this.addRow(new DefSize(1, 50));
		this.addNode(grid, 0, 3, 1, 1);
	}

	public void setValueChangeCallback(IPaneValueChange callback) {
		this.callback = callback;
	}

	private void initStatements() {
		EnGridModel gridModel = new EnGridModel();

		EnGridColumn colType = new EnGridColumn(gridModel, "dbType", StringTable.getString("Form", "StatementDBType"));
		ObservableList<ComboItem> observableNames = FXCollections.<ComboItem> observableArrayList();
		// The empty first item lets a statement have no database type.
		observableNames.add(new ComboItem("", ""));
		observableNames.add(new ComboItem("MySql", "MySql"));
		observableNames.add(new ComboItem("SqlServer", "SqlServer"));
		observableNames.add(new ComboItem("Oracle", "Oracle"));

		ComboBoxItemsProvider synchrnousBoxItemProvider = new ComboBoxItemsProvider(observableNames);
		colType.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(synchrnousBoxItemProvider)));
		gridModel.addColumn(-1, colType);

		EnGridColumn colValue = new EnGridColumn(gridModel, "content", StringTable.getString("Form", "StatementContent"));
		colValue.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		colValue.setWidth(300);
		gridModel.addColumn(-1, colValue);

		gridStatements = new EnGridEx(gridModel);
		gridStatements.setListener(new QueryStatementGridListener(this,gridModel));
	}
   
	private void initParameter() {
		EnGridModel gridModel = new EnGridModel();

		EnGridColumn colType = new EnGridColumn(gridModel, "dataType", StringTable.getString("Form", "ParameterDataType"));
		ObservableList<ComboItem> observableNames = FXCollections.<ComboItem> observableArrayList();
		// Each item's value is an integer data type code. showProperty shows the parameter's code
		// in the cell, and saveProperty reads it back with toInteger.
		observableNames.add(new ComboItem(Integer.valueOf(1010), StringTable.getString("DataType", "Long")));
		observableNames.add(new ComboItem(Integer.valueOf(1001), StringTable.getString("DataType", "Int")));
		observableNames.add(new ComboItem(Integer.valueOf(1005), StringTable.getString("DataType", "Numeric")));
		observableNames.add(new ComboItem(Integer.valueOf(1002), StringTable.getString("DataType", "String")));
		observableNames.add(new ComboItem(Integer.valueOf(1003), StringTable.getString("DataType", "Date")));
		observableNames.add(new ComboItem(Integer.valueOf(1004), StringTable.getString("DataType", "DateTime")));
		observableNames.add(new ComboItem(Integer.valueOf(1011), StringTable.getString("DataType", "Text")));
		
		ComboBoxItemsProvider synchrnousBoxItemProvider = new ComboBoxItemsProvider(observableNames);
		colType.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(synchrnousBoxItemProvider)));
		gridModel.addColumn(-1, colType);

		grid = new EnGridEx(gridModel);
		grid.setListener(new QueryParameterGridListener(this,gridModel));
		
	}

	/**
	 * A null query leaves both grids unchanged; otherwise each grid is cleared and refilled.
	 */
	public void showProperty(MetaQuery query) {
		if (query != null) {
			MetaStatementCollection statements = query.getStatements();
			
			gridStatements.clearRow();
			if (statements != null) {
				Iterator<MetaStatement> iterator = statements.iterator();
				while (iterator.hasNext()) {
					MetaStatement statement = iterator.next();
					int newRow = gridStatements.getModel().addRow(-1, null);
					
					gridStatements.getModel().setValue(newRow, 0, statement.getDBType(),false);
					// Content is shown trimmed, so leading and trailing whitespace is lost once
					// the query is saved.
					gridStatements.getModel().setValue(newRow, 1, statement.getContent().trim(),false);
				}
			}
			
			MetaParameterCollection parameterCollection = query.getParameters();
			grid.clearRow();
			if(parameterCollection != null) {
				Iterator<MetaParameter> iterator = parameterCollection.iterator();
				while (iterator.hasNext()) {
					MetaParameter para = iterator.next();
					int newRow = grid.getModel().addRow(-1, null);
					
					grid.getModel().setValue(newRow, 0, para.getDataType(),false);
				}
			}
		}

	}

	/**
	 * Both endEdit calls come before any reading, so cells still being edited are committed.
	 */
	public void saveProperty(MetaQuery query) {
		grid.endEdit();
		gridStatements.endEdit();
		
		if (query != null) {
			MetaStatementCollection  statementCollection = query.getStatements();
			// A query without statements gets a new collection, and an existing collection is
			// emptied and refilled.
			if(statementCollection == null){
				statementCollection =  new MetaStatementCollection();
			}
			else{
				statementCollection.clear();
			}
			
			int nRow = gridStatements.getModel().getRowCount();
			if(nRow > 0) {
				for(int i = 0; i < nRow; i++) {
					
					MetaStatement metaStatement = new MetaStatement();
					String strStatementType = TypeConvertor.toString(gridStatements.getModel().getCell(i, 0).getValue());
					
					metaStatement.setDBType(strStatementType);
				
					String strStatement = TypeConvertor.toString(gridStatements.getModel().getCell(i, 1).getValue());
					
					// Rows with empty content are dropped. For example, three rows with one empty
					// save two statements. If every row is empty, the query still gets an empty
					// collection rather than null.
					if(!strStatement.isEmpty()) {
						metaStatement.setContent(strStatement);
						statementCollection.add(metaStatement);	
					}
				}
				query.setStatements(statementCollection);
			} else {
				// Only a grid with no rows at all clears the statements to null.
				query.setStatements(null);			
			}
		
			MetaParameterCollection parameterCollection = query.getParameters();
			if(parameterCollection == null){
				parameterCollection =  new MetaParameterCollection();
			}
			else{
				parameterCollection.clear();
			}
			
			int nParaRow = grid.getModel().getRowCount();
			if(nParaRow > 0) {
				for(int i = 0; i < nParaRow; i++) {
					MetaParameter metaParameter = new MetaParameter();
					// Each parameter row becomes a new MetaParameter holding only the data type
					// code from its combo cell.
					int nDataType = TypeConvertor.toInteger(grid.getModel().getCell(i, 0).getValue());
					
					metaParameter.setDataType(nDataType);
					parameterCollection.add(metaParameter);
				}
				query.setParameters(parameterCollection);			
			} else {
				// As with statements, only a grid with no rows sets the parameters to null.
				query.setParameters(null);
			}
		}
	}

}
