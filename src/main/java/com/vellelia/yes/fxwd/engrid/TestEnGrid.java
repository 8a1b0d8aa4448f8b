/*
 * Opens a JavaFX window that exercises the grid widget. An EnGridModel first receives its columns,
 * each with a cell factory provider, and then 70 rows; only after that is the EnGrid built around
 * it. Column d is the exception and gets its provider once the grid exists. A listener attached to
 * the grid vetoes one input value, prints value and focus changes, and writes into a cell when its
 * button is clicked. A button stacked above the grid toggles the visibility of column 0.
 */
package com.vellelia.yes.fxwd.engrid;

import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yes.fxwd.engrid.editor.ConstItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.IntegerFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.OptCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Demo application that builds a grid with one column of each cell kind, 400 label columns and 70
 * rows.
 */
public class TestEnGrid extends Application{

	@Override
	public void start(Stage primaryStage) throws Exception {
		primaryStage.setWidth(500);
		primaryStage.setHeight(400);
		
		// Every column below is created bound to this model and given the same text for both
		// string arguments, then added with index -1.
		EnGridModel model = new EnGridModel();
		EnGridColumn opt = new EnGridColumn(model,"Opt","Opt");
		opt.setCellFactoryProvider(new StaticCellFactoryProvider(new OptCellFactory()));
		model.addColumn(-1, opt);
		EnGridColumn a = new EnGridColumn(model,"A","A");
		a.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, a);
		EnGridColumn b = new EnGridColumn(model,"B","B");
		b.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory()));
		model.addColumn(-1, b);
		EnGridColumn c = new EnGridColumn(model,"C","C");
		c.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory<>(
				new ConstItemsProvider(new Object[][]{
					{1,"TextField"},
					{2,"ComboBox"},
					{3,"TextButton"},
				})
		)));
		model.addColumn(-1, c);
		EnGridColumn d = new EnGridColumn(model,"D","D");
		// Column d is added here without a provider of its own.
		model.addColumn(-1, d);
		EnGridColumn e = new EnGridColumn(model,"E","E");
		e.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
		model.addColumn(-1, e);
		EnGridColumn f = new EnGridColumn(model,"F","F");
		f.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory("select")));
		model.addColumn(-1, f);
		// The 400 label columns, named "0" to "399", make the grid far wider than the 500-pixel
		// stage.
		int size = 400;
		for(int i = 0;i<size;i++){
			EnGridColumn g = new EnGridColumn(model,i+"",i+"");
			g.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
			model.addColumn(-1, g);
		}
		
		
		
		int size1 = 70;
		for(int i = 0;i<size1;i++){
			// A null row argument to addRow appends a row; what row content results depends on
			// EnGridModel.
			model.addRow(-1,null);
		}
		
		EnGrid grid = new EnGrid(model);
		
		// The grid must exist before this provider can be set, so column d gets its provider only
		// after the grid is built.
		d.setCellFactoryProvider(new TestDynamicCellFactoryProvider(grid));
		
		grid.setListener(new IEnGridListener(){@Override
			public boolean fireValueChanging(int rowIndex, int columnIndex,
					Object oldValue, Object newValue, RefObject<String> tip) {
				// Typing exactly "a" is refused by returning false; every other value is accepted.
				if("a".equals(newValue)){
					return false;
				}
				return true;
			}
			@Override
			public void fireValueChanged(int rowIndex, int columnIndex) {
				// The new value is read back from the model with getCell(row, column).getValue()
				// rather than taken from the arguments.
				Object value = model.getCell(rowIndex, columnIndex).getValue();
				System.out.println(rowIndex+","+columnIndex+" value changed"+value);
			}
			@Override
			public void fireButtonClicked(int rowIndex, int columnIndex) {
				int i = 0;i++;
				// Clicking a button writes "text" into that cell through the model.
				grid.getModel().setValue(rowIndex, columnIndex, "text", true);
			}
			@Override
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
				System.out.println("focus row changed "+oldRowIndex+","+newRowIndex);
			}
			// Row changes and double-focus changes are received and ignored.
			@Override
			public void fireRowChanged(int rowIndex, boolean add, boolean remove,
					boolean up, boolean down) {
				
			}
			@Override
			public void fireDoubleFocusRowChanged(int oldFocusRow, int newFocusRow) {
				
			}

			// Returning true lets every row change go ahead.
			@Override
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove,
					boolean up, boolean down) {
				return true;
			}
			 
		 });
		 // The test button is added to the VBox before the grid, so it sits above the grid.
		 VBox v = new VBox();
		 
		 {
			 Button testButton = new Button("test");
			 testButton.setOnAction(new EventHandler<ActionEvent>(){
				@Override
				public void handle(ActionEvent event) {
					// Toggles visibility of column 0 to exercise setColumnVisible.
					grid.setColumnVisible(0, !grid.isColumnVisible(0));
				}});
			 v.getChildren().add(testButton);
		 }
		 
		 v.getChildren().add(grid);
		 // The scene uses the same 500 by 400 size already set on the stage.
		 Scene scene = new Scene(v,500,400);
		 // The widget stylesheet from FxWidgets is added so the grid's cells are styled.
		 scene.getStylesheets().add(FxWidgets.getCss());
		 primaryStage.setScene(scene);
		 primaryStage.show();
	}
	public static void main(String[] args){
		// launch creates an instance of this class and calls start on the JavaFX application
		// thread.
		Application.launch(args);
	}

}
