/*
 * Edits a BPM operation collection in a grid dialog, with one row per operation and columns for
 * key, caption, enable, visible, icon, template key and a set button. showContent clears the grid
 * and the shared key and index lists, fills one row per operation, and keeps each operation object
 * as that row's user data. getContent ends any open cell edit and rebuilds a collection from those
 * user data objects, not from the cell text. checkKeyRepeatOrNull validates a proposed key against
 * the other rows' values in a given column.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_OperationCollectionDialog extends Dialog<ButtonType>{
	
	private VBox content = null;
	private EnGridEx grid = null;
	
	/**
	 * Built in addColumn and shared with the grid; rows are addressed by index and columns by key
	 * string.
	 */
	EnGridModel model = null;
	
	/**
	 * Scratch list: showContent fills it with the loaded keys, and checkKeyRepeatOrNull rebuilds
	 * it from the grid on each call, so it reflects whichever ran last.
	 */
	ArrayList<String> keys = new ArrayList<String>();
	/**
	 * Holds the highest operation suffix from the last showContent as a single entry, or nothing
	 * when that call got null.
	 */
	ArrayList<Integer> indexs = new ArrayList<Integer>();
	
	/**
	 * Returns a localized message on rejection, or null when the key is accepted. idx is the
	 * edited row, left out of the comparison, and index is the column read. Example: column values
	 * a, b, c with idx 1 give keys [a, c], so newString a returns the repeat message, while
	 * newString b passes and is appended.
	 */
	final String checkKeyRepeatOrNull(String newString,int idx,int index){
		keys.clear();
		int rowCount = model.getRowCount();
		for(int rowIndex = 0;rowIndex < rowCount; rowIndex ++){
			String key = TypeConvertor.toString(model.getCell(rowIndex, index).getValue());
			if(rowIndex != idx){
				keys.add(key);
			}
		}
		// The empty check comes after the scan, so keys is refilled even for rejected input.
		if(newString == null || newString.toString().isEmpty()){
			return StringTable.getString("PromptMessage", "KeyIsNull");
		}
		if(keys.contains(newString)){
			return StringTable.getString("PromptMessage", "KeyRepeate");
		}
		keys.add(newString);
		return null;
	}
	
	public impl_OperationCollectionDialog(){
		
		initDialog();
        content = new VBox();
        content.setSpacing(10);
        layoutContent();
        getDialogPane().setContent(content);
        setResizable(true);
	}
	
	private void layoutContent(){
		// The model must exist first because the grid below is constructed from it.
		addColumn();
	
		grid = new EnGridEx(model);
		grid.setPrefSize(900, 400);
		// Grid events go to an OperationGridListener bound to this dialog.
		grid.setListener(new OperationGridListener(this));
		
		content.getChildren().add(grid);
		
		
		VBox.setVgrow(grid, Priority.ALWAYS);
	}
	
	private void addColumn(){
		this.model = new EnGridModel();
		EnGridColumn column;
		{
			String key = "key";
			column = new EnGridColumn(model, key, StringTable.getString("BPM", "OperationKey"));
			column.setWidth(110);
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			model.addColumn(-1, column);	
		}
		
		{
			String key = "caption";
			column = new EnGridColumn(model, key, StringTable.getString("BPM", "OperationCaption"));
			column.setWidth(110);
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			model.addColumn(-1, column);
		}
		
		{
			String key = "enable";
			column = new EnGridColumn(model, key, StringTable.getString("BPM", "OperationEnable"));
			column.setWidth(180);
			// Enable and visible use a text cell with a button, unlike the plain text fields of
			// the other columns.
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
			model.addColumn(-1, column);
		}
		
		{
			String key = "visible";
			column = new EnGridColumn(model, key, StringTable.getString("BPM", "OperationVisible"));
			column.setWidth(180);
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
			model.addColumn(-1, column);
		}
		
		{
			String key = "icon";
			column = new EnGridColumn(model, key, StringTable.getString("BPM", "OperationIcon"));
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			model.addColumn(-1, column);
		}
		
		{
			String key = "templateKey";
			column = new EnGridColumn(model, key, StringTable.getString("BPM", "OperationTemplateKey"));
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			model.addColumn(-1, column);
		}
		
		{
			String key = "action";
			column = new EnGridColumn(model, key, StringTable.getString("BPM", "OperationAction"));
			String init = StringTable.getString("General", "Set");
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(init)));
			model.addColumn(-1, column);
		}
	}
	
    private void initDialog(){
        initOwner(Utils.getWindow(null));
        setTitle(StringTable.getString("General", "Set"));
        
        // A filter on the window sees key events in the capture phase, before the focused control
        // handles them, so Escape can be intercepted.
        getDialogPane().getScene().getWindow()
				.addEventFilter(KeyEvent.ANY, new OperationEscapeKeyHandler(this));

        getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
    }
    
	/**
	 * Forwards Escape to the focused node when it implements IDevEscEventHandler, and returns true
	 * in every case.
	 */
	protected boolean denyEscapeClose(){
		Node focusOwner = getDialogPane().getScene().getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focusOwner).fireEscPressed();
		}
		return true;
	}
	
	public void clear(){
		this.grid.clearRow();
		this.keys.clear();
		this.indexs.clear();
	}
	
	public void showContent(Object metaObject)
	  {
	    // Clearing first keeps rows, keys and indexs from mixing with a previous load.
	    clear();
	    if (metaObject != null)
	    {
	      // A non-null argument of any other type fails here with ClassCastException.
	      MetaOperationCollection operationCollection = (MetaOperationCollection)metaObject;
	      // Finds the highest numeric suffix among keys of the form "operation<N>". For example,
	      // keys operation3 and operation12 give 12. Keys whose suffix has non-digits are skipped,
	      // and an empty or too long suffix, which parseInt rejects, is skipped as well.
	      int index = 0;
	      for (int i = 0; i < operationCollection.size(); i++)
	      {
	        MetaBPMOperation operation = operationCollection.get(i);
	        int row = this.model.addRow(-1, null);
	        this.model.setValue(row, "key", operation.getKey(), false);
	        this.model.setValue(row, "caption", operation.getCaption(), false);
	        this.model.setValue(row, "enable", operation.getEnable(), false);
	        this.model.setValue(row, "visible", operation.getVisible(), false);
	        this.model.setValue(row, "icon", operation.getIcon(), false);
	        this.model.setValue(row, "templateKey", operation.getTemplateKey(), false);
	        // The operation itself travels with the row, and getContent reads it back from here.
	        this.model.getRow(row).setUserData(operation);
	        this.keys.add(operation.getKey());
	        if (operation.getKey().startsWith("operation"))
	        {
	          String idx = operation.getKey().substring("operation".length());
	          if (isNumberic(idx))
	          {
	            try {
	              int idxValue = Integer.parseInt(idx);
	              if (index < idxValue) {
	                index = idxValue;
	              }
	            } catch (NumberFormatException e) {
	              // Suffix is empty or too large for an int; skip it.
	            }
	          }
	        }
	      }
	      // Added once per non-null load, even when no key matches, in which case the value is 0.
	      this.indexs.add(Integer.valueOf(index));
	    }
	  }
	
	/**
	 * Returns true for the empty string, since the loop never runs; Character.isDigit also accepts
	 * non-ASCII digits.
	 */
	private boolean isNumberic(String str){
		for (int i = 0; i < str.length(); i++){
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	public MetaOperationCollection getContent()
	  {
	    // Commits any cell still being edited before the rows are read.
	    this.grid.endEdit();
	    MetaOperationCollection rtnc = new MetaOperationCollection();
	    for (int i = 0; i < model.getRowCount(); i++)
	    {
	      MetaBPMOperation operation = (MetaBPMOperation)model.getRow(i).getUserData();
	      // Rows whose operation key is empty are dropped from the result.
	      if (!operation.getKey().isEmpty())
	      {
	        rtnc.add(operation);
	      }
	    }
	    // An empty result is reported as null rather than as an empty collection.
	    if (rtnc.size() == 0) {
	      return null;
	    }
	    return rtnc;
	  }
	
	public void updateDialogContent(IConfigEnv environment, IPropertyObject propertyObject, Property property) {
		
	}
	
}
