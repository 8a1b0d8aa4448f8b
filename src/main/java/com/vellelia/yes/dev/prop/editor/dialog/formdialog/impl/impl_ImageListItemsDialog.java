/*
 * Edits the items of an image list in a two-column grid, with a text value in column 0 and an
 * image entry with a button in column 1. showContent copies each MetaImageListItem's value and
 * image into a row by column index. getContent builds a new MetaImageListProperties from the rows
 * and drops rows whose value is empty. The grid listener receives the dialog, and Escape is routed
 * through denyEscapeClose.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_ImageListItemsDialog extends Dialog<ButtonType> {
    private VBox content = null;

    /**
     * Package-visible; created in layoutContent. showContent and getContent address its columns by
     * index, so the column order set in addModelColumn must stay value then image.
     */
    EnGridModel model = null;
    
    private EnGridEx grid = null;
    
    IConfigEnv env = null;

    /**
     * initDialog runs before env is stored and before the grid exists. The grid must exist before
     * setVgrow and before it is added to content.
     */
    public impl_ImageListItemsDialog(IConfigEnv configEnv) {
        // initial the dialog.
        this.initDialog();
        
        env = configEnv;
        // VBox
        this.content = new VBox();
        this.content.setSpacing(10.0d);

        // layout our content.
        this.layoutContent();

        // Lets the grid take any extra height when the resizable dialog is enlarged.
        VBox.setVgrow(this.grid, Priority.ALWAYS);

        this.content.getChildren().addAll(this.grid);
        
        //content
        this.getDialogPane().setContent(this.content);

        this.setResizable(true);
    }

    /**
     * The null guard builds the model, columns and grid only once.
     */
    private void layoutContent() {        
        if (this.grid == null) {

            this.model = new EnGridModel();
            this.addModelColumn();
            this.grid = new EnGridEx(this.model);
            this.grid.setPrefSize(400d, 400d);
            this.grid.setListener(new ImageListItemsGridListener(this));
        }
    }
    
    /**
     * Adds the value column first, at index 0, and the image column second, at index 1, to match
     * the indexes used in showContent and getContent.
     */
    protected void addModelColumn() {
        StringTable.getString("General", "Key");
        
        //STR:value
        EnGridColumn value = new EnGridColumn(model,"value", StringTable.getString("Form", "Value"));
        value.setWidth(120);
        value.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
        model.addColumn(-1, value);
        //STR:image
        String title2 = StringTable.getString("Form", "ImageListItemImage");
        EnGridColumn ImageColumn = new EnGridColumn(model,"image", title2);
        ImageColumn.setWidth(200);
        ImageColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
        model.addColumn(-1, ImageColumn);
    }
       
    /**
     * Sets the owner window, installs a key filter on the dialog's window, applies the font style,
     * and adds OK and CLOSE buttons.
     */
    private void initDialog() {
        // owner
        this.initOwner(Utils.getWindow(null));

        this.setTitle(StringTable.getString("General", "Set"));

        // Get the Stage.
        this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new ImageListItemsEscapeHandler(this));

        // Dialog style
        this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';" + "-fx-font-size: 12");

        // Add buttons.
        this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
    }
    
    /**
     * Passes Escape to the focused node when it implements IDevEscEventHandler, and returns true
     * in every case.
     */
    protected boolean denyEscapeClose() {
        Node focusOwner;
        if ((focusOwner = this.getDialogPane().getScene().getFocusOwner()) instanceof IDevEscEventHandler) {
            ((IDevEscEventHandler) focusOwner).fireEscPressed();
        }
        return true; // deny the dialog close
    }
        
    /**
     * Clears the rows first, so a null value leaves an empty grid. A non-null value must be a
     * MetaImageListProperties.
     */
    public void showContent(Object value) {
        // clear everything
        this.grid.clearRow();
        
        if (value == null) {
            return;
        }
        
    	MetaImageListProperties items = (MetaImageListProperties)value;
    	
        for (int i=0;i<items.size();i++) {
            int row = this.model.addRow(-1, null);
            this.model.setValue(row, 0, items.get(i).getValue(),false);
            this.model.setValue(row, 1, items.get(i).getImage(),false);
        }
    }
    
    /**
     * Builds a new result rather than changing the list passed to showContent.
     */
    public MetaImageListProperties getContent() {
    	    	
    	MetaImageListProperties result = new MetaImageListProperties();

        int rowCount = this.model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
        	// Skips rows whose value cell is null or empty. A null image becomes "", so rows ("a",
        	// null) and ("", "x.png") yield one item with value "a" and image "".
        	if (this.model.getCell(i, 0).getValue()==null || this.model.getCell(i, 0).getValue().toString().isEmpty())
        		continue;
        	MetaImageListItem item = new MetaImageListItem();
        	item.setValue((this.model.getCell(i, 0).getValue() == null) ? "":this.model.getCell(i, 0).getValue().toString());
        	item.setImage((this.model.getCell(i, 1).getValue() == null) ? "":this.model.getCell(i, 1).getValue().toString());
        	result.add(item);
        }
        
        return result;
    }

    /**
     * Does nothing, so env keeps the value given to the constructor.
     */
    @SuppressWarnings("unused")
    public void updateDialogContent(IConfigEnv configEnv, IPropertyObject propertyObject, Property property) {    
    }
}
