/*
 * Edits a grid filter. The constructor takes the form key from the property object's lite form and
 * the table key from the grid's meta component, then builds an AND/OR combo, a dependency text
 * area and a five-column filter grid. showContent loads a MetaGridFilter into these widgets and
 * stores each MetaFilterValue as the user data of its row. fireAttributeChanged writes one cell
 * value into such an object, and newRowAction seeds a new row. getContent commits any pending edit
 * and collects the row objects into a new filter, so edits made through these methods change the
 * same objects that showContent received.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.fxext.control.ExTextArea;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/**
 * The grid and combo are filled in the constructor, so showContent and getContent only work on a
 * fully constructed dialog.
 */
public class impl_GridFilterDialog extends Dialog<ButtonType> {

    /**
     * Created in the constructor before layoutContent, which adds the settings pane and the grid
     * to it; reversing that order would throw a NullPointerException.
     */
    private VBox content = null;
    
    /**
     * Package-visible; read by addItems when the grid is first built, and reassigned by
     * updateDialogContent.
     */
    String formKey = null;    
    
    /**
     * Set only in the constructor; it selects the table whose columns fill the FieldKey combo.
     */
    private String tableKey = null; 
    
    /**
     * Holds the value 0 for AND or 1 for OR; getContent converts the selection to an Integer for
     * setOptSign.
     */
    private ExComboBox optSignCmb = null;    

    private ExTextArea dependencyTextArea = null;
    
    /**
     * Stays null until layoutContent calls getFilterGrid, which builds it once.
     */
    EnGridEx filterGrid = null;
    
    /**
     * Refilled in place with setAll by updateDialogContent, so anything holding this list sees the
     * new components.
     */
    ObservableList<ComboItem> components = null;
   
    /**
     * propertyObject must be a DesignGrid2 whose meta object is a MetaComponent; otherwise the
     * casts on the table-key line throw ClassCastException.
     */
    public impl_GridFilterDialog(IPropertyObject propertyObject) {
    	
    	formKey = LiteFormUtil.getLiteForm(propertyObject).getFormKey();    	
    	tableKey = ((MetaComponent)((DesignGrid2)propertyObject).getMetaObject()).getTableKey();
    	
        // add the components
        components = FXCollections.observableArrayList();

        // init properties combobox
        components.addAll(getComponentList(formKey));
        
        // initial the dialog.
        this.initDialog();
        
        // VBox
        this.content = new VBox();
        this.content.setSpacing(10.0d);

        // layout our content.
        this.layoutContent();        
    
        //content
        this.getDialogPane().setContent(this.content);
        
        this.setResizable(true);
    }
    
    /**
     * Each call returns a new list. Key and text are the same sign string, so the Sign cell holds
     * text such as "=" that CondSign.parse reads in fireAttributeChanged and CondSign.toString
     * produces in showContent.
     */
    private ObservableList<ComboItem> getSigns() {
    	ObservableList<ComboItem> items = FXCollections.observableArrayList();
        items.addAll(
        	new ComboItem("between", "between"),
        	new ComboItem("custom", "custom"),
        	new ComboItem("=", "="),        	
        	new ComboItem(">", ">"),
        	new ComboItem(">=", ">="),
        	new ComboItem("in", "in"),
        	new ComboItem("like", "like"),
        	new ComboItem("<", "<"),
        	new ComboItem("<=", "<="),
        	new ComboItem("<>", "<>"),
        	new ComboItem("none", "none")
        );
    	return items;
    }

    
    /**
     * Builds a two-column settings pane with a label and the AND/OR combo in the first row and a
     * label and wrapping text area in the second, then places the filter grid below it at a
     * preferred size of 700 by 400.
     */
    private void layoutContent() {
        EnGridPane right;
        (right = new EnGridPane()).setPadding(new Insets(5.0, 5.0, 5.0, 5.0));
        right.setVgap(5.0);
        right.setHgap(4.0);
        right.addColumn(new DefSize(0, 120));
        right.addColumn(new DefSize(1, 100));
        int row1 = right.addRow(new DefSize(0, 25));
        right.addNode(new Label(StringTable.getString("Form", "FilterOp")), 0, row1, 1, 1);
        this.optSignCmb = new ExComboBox();
        this.optSignCmb.setId("Sign");        
        this.optSignCmb.getItems().setAll(FXCollections.observableArrayList(
        		new ComboItem(0, "AND"),
        		new ComboItem(1, "OR")
        		));
        // Defaults to 0, so a filter whose operator is never changed gets AND from getContent.
        optSignCmb.setEditorValue(0);
        right.addNode(this.optSignCmb, 1, row1, 1, 1);
        int row2 = right.addRow(new DefSize(0, 50));
        right.addNode(new Label(StringTable.getString("Form", "FilterDependency")), 0, row2, 1, 1);
        this.dependencyTextArea = new ExTextArea();
        this.dependencyTextArea.setWrapText(true);        
        this.dependencyTextArea.setId("FilterDependency");
        right.addNode(this.dependencyTextArea, 1, row2, 1, 1);
        
        this.content.getChildren().add(right);

        this.filterGrid = this.getFilterGrid();
        this.filterGrid.setPrefSize(700, 400);
        this.content.getChildren().add(this.filterGrid);
    }
    
    /**
     * Runs before content exists. It sets the owner window, installs a key filter for every key
     * event on the dialog's window, applies the font style, and adds OK and CLOSE buttons.
     */
    private void initDialog() {
        // owner
        this.initOwner(Utils.getWindow(null));

        this.setTitle(StringTable.getString("General", "Set"));

        // Get the Stage.
        this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new GridFilterEscapeHandler(this));

        // Dialog style
        this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';" + "-fx-font-size: 12");

        // Add buttons.
        this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
    }   
    
    /**
     * Forwards Escape to the focused node when that node implements IDevEscEventHandler, and
     * returns true in every case.
     */
    protected boolean denyEscapeClose() {
        Node focusOwner;
        if ((focusOwner = this.getDialogPane().getScene().getFocusOwner()) instanceof IDevEscEventHandler) {
            ((IDevEscEventHandler) focusOwner).fireEscPressed();
        }
        return true; // deny the dialog close
    }   
        
    /**
     * Adds columns in the order Type, FieldKey, Sign, RefValue, DataType. Their keys are the
     * strings that fireAttributeChanged switches on and that showContent and newRowAction write.
     */
    private EnGridEx getFilterGrid() {
    	    	
        if (this.filterGrid == null) {
            EnGridModel model = new EnGridModel();
            
            // type column
            String type = StringTable.getString("Form", "FilterValueType");            
            // Item values are 2 for Const, 0 for Field and 1 for Formula, so the value 1 set by
            // newRowAction shows as Formula.
            EnGridColumn TypeCol;
            (TypeCol = new EnGridColumn(model, "Type", type)).setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(
            		FXCollections.observableArrayList(  
            				new ComboItem(2,StringTable.getString("Form", "Const")), 
            				new ComboItem(0,StringTable.getString("Form", "Field")),             				
            				new ComboItem(1,StringTable.getString("Form", "Formula"))
            			)
            ))));
            model.addColumn(-1, TypeCol);
            
            // components column
            String fieldKey = StringTable.getString("Form", "GridFilterValueFieldKey");            
            // addItems runs only when the grid is first built, so the field choices reflect the
            // formKey and tableKey held at construction; updateDialogContent does not rebuild
            // them.
            EnGridColumn ComponentCol;
            (ComponentCol = new EnGridColumn(model, "FieldKey", fieldKey)).setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(addItems(formKey,tableKey)))));
            ComponentCol.setWidth(180);
            model.addColumn(-1, ComponentCol);            
            
            // sign column            
            String operator = StringTable.getString("Form", "Sign");            
            EnGridColumn signCol;
            (signCol = new EnGridColumn(model, "Sign", operator)).setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
            	new ComboBoxItemsProvider(FXCollections.observableArrayList(getSigns()))
            )));
            signCol.setWidth(80);
        
            model.addColumn(-1, signCol);                                   
           
            // ref value column            
            String refValue = StringTable.getString("Form", "FilterValueValue");            
            // Unlike the other columns, this one takes a provider built with the dialog and the
            // model rather than a static factory.
            EnGridColumn refValueCol;
            (refValueCol = new EnGridColumn(model, "RefValue", refValue)).setWidth(200);
            refValueCol.setCellFactoryProvider(new GridFilterCellFactoryProvider(this,model));
            model.addColumn(-1, refValueCol);
           
            // create datatype column            
            String dataType = StringTable.getString("Form", "FilterParaDataType");            
           
            // The data-type choices come from DataObjectDesignerUtil.getFieldTypeItems, and
            // fireAttributeChanged stores the chosen value as an Integer.
            EnGridColumn colDataType;
            (colDataType = new EnGridColumn(model, "DataType", dataType)).setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
                    new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
            model.addColumn(-1, colDataType);            
            this.filterGrid = new EnGridEx(model);
            // The listener receives the dialog and the model, which gives it access to the
            // package-visible fireAttributeChanged and newRowAction.
            this.filterGrid.setListener(new GridFilterGridListener(this, model));
        }

        return this.filterGrid;

    }     
    
    /**
     * Returns an empty list when the data object for formKey is not cached or has no table for
     * tableKey. Otherwise it adds one item per column, keyed by the column key with the text "key
     * caption"; for example, key "Amount" with caption "Total" shows as "Amount Total".
     */
    private List<ComboItem> addItems(String formKey,String tableKey) {
    	
        List<ComboItem> result = new ArrayList<ComboItem>();

        CacheDataObject dataObject = Cache.getDataObject(formKey);

        if (dataObject != null) {
            CacheTable table = dataObject.getBy(tableKey);
            if (table != null)
            {
                int columnCount = table.size();
                for (int i = 0; i < columnCount; i++) {
                    CacheColumn column = table.get(i);
                    String columnKey= column.getKey();
                    String columnCaption = column.getCaption();
                    result.add(new ComboItem(columnKey, columnKey + " " + columnCaption));
                }
            }
        }

        return result;
        
    }    
    
    /**
     * Routes one edited cell to the matching MetaFilterValue setter. Type and DataType are
     * converted to Integer, Sign text is parsed with CondSign.parse, and an unknown column key
     * changes nothing.
     */
    final void fireAttributeChanged(MetaFilterValue vo, String columnKey, Object value) {
        switch (columnKey) {
            case "Type": {
                vo.setType(TypeConvertor.toInteger(value));
                break;
            }
            case "FieldKey": {
                vo.setFieldKey(TypeConvertor.toString(value));
                break;
            }  
            case "RefValue": {
                vo.setRefValue(TypeConvertor.toString(value));
                break;
            }            
            case "DataType": {
                vo.setDataType(TypeConvertor.toInteger(value));
                break;
            }            
            case "Sign": {
                vo.setSign(CondSign.parse(TypeConvertor.toString(value)));
                break;
            }             
            default:
                break;
        }
    }
    
    /**
     * Seeds the row with Type 1 (Formula) and Sign "=", then attaches metaobj as user data.
     * getContent casts that user data to MetaFilterValue, so metaobj must be one for getContent to
     * succeed.
     */
    final void newRowAction(int row,AbstractMetaObject metaobj) {
        EnGridModel model;
        EnGridRow key = (model = this.filterGrid.getModel()).getRow(row);
        model.setValue(row, "Type", 1,false);
        model.setValue(row, "Sign", "=",false);
        key.setUserData(metaobj);
    }
    
    /**
     * Returns an empty list when the form is not in the cache. Otherwise it walks the form's
     * components in order and adds each one as a "key caption" item unless its type code is in the
     * skip list.
     */
    public ObservableList<ComboItem> getComponentList(String formKey) {
        // create it
        ObservableList<ComboItem> components;        
        components = FXCollections.observableArrayList();
        CacheForm form = Cache.getInstance().getFormList().getBy(formKey);
        if (form != null) {
            int count = form.getComponentCount();
            for (int i = 0; i < count; i++) {
                CacheComponent comp = form.getComponentAt(i);

                // skip the control types that are not offered as filter fields
                switch (comp.getType()) {
                	// Each listed type code reaches continue and is left out; any other type
                	// breaks from the switch and is added.
                	case 0:
                	case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 200:
                    case 216:
                    case 217:
                    case 223:
                    case 236:
                    case 256:
                    case 257:
                    case 258:
                    case 259:
                    case 263:
                    case 20000:
                        continue;
                    default:
                        break;
                }
                components.add(new ComboItem(comp.getKey(), comp.getKey() + " " + comp.getCaption()));
            }
        }

        return components;

    }  
    
    /**
     * The rows are cleared before the null check, so a null value leaves an empty grid but keeps
     * the previous operator and dependency text. A non-null value must be a MetaGridFilter.
     */
    public void showContent(Object value) {
        // clear everything
        this.filterGrid.clearRow();
        
        if (value == null) {
            return;
        }    	
    	
    	EnGridModel model;
    	
        model = this.filterGrid.getModel();
        
    	MetaGridFilter filter = (MetaGridFilter)value;
    	
    	this.optSignCmb.setValueEx(filter.getOptSign());
        this.dependencyTextArea.setValueEx(filter.getFilterDependency());
        
        // One row per filter value. Each row's user data is the original MetaFilterValue, so later
        // edits write into the caller's objects.
        for (MetaFilterValue val : filter) {
            int row;
            row = model.addRow(-1, null);
            model.setValue(row, "Type", val.getType(),false);
            model.setValue(row, "FieldKey", val.getFieldKey(),false);
            model.setValue(row, "Sign", CondSign.toString(val.getSign()),false);            
            model.setValue(row, "RefValue", val.getRefValueKey(),false);
            model.setValue(row, "DataType", val.getDataType(),false);
            model.getRow(row).setUserData(val);
        }
        
    }
    
    /**
     * endEdit runs first so that a cell still being edited is committed before the row objects are
     * read.
     */
    public MetaGridFilter getContent() {
    	
        this.filterGrid.endEdit();
    	
        // filter
        MetaGridFilter filter = new MetaGridFilter();
        
        filter.setOptSign(TypeConvertor.toInteger(this.optSignCmb.getValueEx()));  
        filter.setFilterDependency(TypeConvertor.toString(this.dependencyTextArea.getEditorValue()));
        
        EnGridModel model = this.filterGrid.getModel();
        int rowCount = model.getRowCount();
        // Collects each row's user data in row order. The operator and dependency come from the
        // widgets, while the values themselves are the objects attached by showContent or
        // newRowAction.
        for (int i = 0; i < rowCount; i++) {
        	MetaFilterValue vo = (MetaFilterValue)model.getRow(i).getUserData();
        	filter.add(vo);
        }
        
    	return filter;
    }
        
    /**
     * Refreshes only formKey and the components list. tableKey and the grid's columns keep the
     * values they were built with.
     */
    @SuppressWarnings("unused")
    public void updateDialogContent(IConfigEnv configEnv, IPropertyObject propertyObject, Property property) {

    	formKey = LiteFormUtil.getLiteForm(propertyObject).getFormKey();
    	
        // add the components
        components.setAll(getComponentList(formKey));       
    }    
  
}
