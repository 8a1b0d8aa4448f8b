/*
 * Edits a data map's split setting in a dialog whose type combo chooses between no split, a list
 * of field-based groups, and a custom process with description and implementation text. The
 * constructor reads the data map from the host canvas, builds the window and panes, and fills the
 * field combo from the primary source table in the cache. showContent loads an existing MetaSplit
 * into the controls, getContent builds a new MetaSplit from them, and updateDialogContent rebinds
 * the dialog to another host. The group grid, field combo and main pane are package-visible so the
 * helper listeners, cells and handlers can reach them.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.editor.grid.GridColumn;
import com.vellelia.yes.dev.editor.grid.GridModel;
import com.vellelia.yes.dev.editor.grid.GridView;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.split.MetaSplitGroup;
import com.vellelia.yigo.meta.datamap.split.MetaSplitProcess;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/**
 * 映射配置的分组设置对话框
 */
public class impl_DataMapSplitSetDialog extends Dialog<ButtonType> {
	
	/**
	 * 数据内容区
	 */
	private VBox content = null;
	
	/**
	 * Data map of the current host; getPrimaryTableFields reads its source tables and source data
	 * object key, so it must be set before the field combo is filled.
	 */
	private MetaMap dataMap;
	
	/**
	 * 分组表格
	 */
	GridView groupGrid = null;
	
	/**
	 * 自定义说明文本框
	 */
	private TextField customDes = null;
	
	/**
	 * 自定义实现文本框
	 */
	private TextField customImpl = null;
	
	/**
	 * 分组类型下拉框
	 */
	private ComboBox<String> typeCb = null; 
	
	/**
	 * 字段列表下拉框 
	 */
	ExComboBox fieldCombo = null;
	
	/**
	 * 主面板
	 */
	BorderPane mainPane;
	
	/**
	 * 当前属性对象
	 */
	private IPropertyObject object = null;
	
	/**
	 * 构造函数
	 */
	public impl_DataMapSplitSetDialog(IPropertyObject object) {
		
		this.object = object;
		
		// The host must be a DataMapDesignCanvas or this cast throws ClassCastException; dataMap
		// is set before layoutContent because building the group pane reads it.
		dataMap = ((DataMapDesignCanvas)this.object).getDataMap();
		
		// 初始化对话框
		this.initDialog();
		
		// 数据内容区
		this.content = new VBox();
		// content must exist before layoutContent, which appends the main pane to it.
		this.content.setSpacing(10.0);
		this.content.setPrefSize(600.0, 400.0);
		
		// 对话框内容布局
		this.layoutContent();
		
		// 设置内容面板
		this.getDialogPane().setContent(this.content);
		
		// 置为可拉伸
		this.setResizable(true);
	}
	
	/**
	 * 对话框内容布局
	 */
    private void layoutContent() {
    	
    	// The top holds the type selector; the center is swapped by ContentSwitchListener between
    	// nothing, groupBox and customPane, which are built here but not attached until selected.
    	mainPane = new BorderPane();
    	
    	VBox groupBox = new VBox();
    	
    	GridPane customPane = new GridPane();

    	HBox typeBox = new HBox();
    	Label label = new Label(StringTable.getString("DataMap", "DataMapSplitType") + ":");
    	label.setPadding(new Insets(5.0,0,0,0));
    	typeBox.getChildren().add(label);
    	
    	typeCb = new ComboBox<String>();
    	// Item order fixes the meaning of the selected index used by ContentSwitchListener,
    	// showContent and getContent: 0 none, 1 group, 2 custom.
    	typeCb.getItems().add(StringTable.getString("DataMap", "DataMapSplitNone"));//默认
    	typeCb.getItems().add(StringTable.getString("DataMap", "DataMapSplitGroup"));
    	typeCb.getItems().add(StringTable.getString("DataMap", "DataMapSplitCustom"));
    	typeCb.setPrefWidth(150.0);
    	// Index 0 is selected before the listener is attached, so no change event fires and the
    	// center starts empty.
    	typeCb.getSelectionModel().select(0);
    	typeCb.getSelectionModel().selectedIndexProperty().addListener(new ContentSwitchListener(this, groupBox, customPane));
    	typeBox.getChildren().add(typeCb);
    	typeBox.setPadding(new Insets(0, 0, 10.0, 0));
    	mainPane.setTop(typeBox);
    	
    	this.initGroupPane(groupBox);
    	
    	this.initCustomPane(customPane);
    	
    	this.content.getChildren().add(mainPane);
    }
    
    /**
     * 初始化分组面板
     * 
     * @param groupBox
     */
    private void initGroupPane(VBox groupBox) {
    	
    	// Column order matters: model column 0 holds the description, 1 the field text read by
    	// checkNeedAdd, showContent and getContent, 2 the delete button.
    	GridColumn column = new GridColumn("Description", StringTable.getString("DataMap", "DataMapSplitGroupDescription"));
		column.setPrefWidth(274.0);
		
		GridColumn column2 = new GridColumn("ColumnField", StringTable.getString("DataMap", "DataMapSplitGroupField"));
		column2.setPrefWidth(250.0);
		
		GridColumn column3 = new GridColumn("Delete", StringTable.getString("DataMap", "DataMapSplitGroupDelete"));
		column3.setMaxWidth(54.0);
		column3.setMinWidth(54.0);
		column3.setCellFactory(new GroupDeleteCellFactory(this));
		
		GridModel model = new GridModel(new GridColumn[] {column, column2, column3});
		groupGrid = new GridView(model, null);
		// Cells are not user-editable; rows are added by the add button or showContent and removed
		// through the per-row delete buttons.
		groupGrid.setEditable(false);
    	
    	GridPane groupPane = new GridPane();
    	groupPane.setPadding(new Insets(0, 0, 5.0, 0));
    	groupPane.setHgap(5.0);
    	
    	Label label = new Label(StringTable.getString("DataMap", "DataMapSplitGroupDescription") + ":");
    	GridPane.setConstraints(label, 0, 0);
    	groupPane.getChildren().add(label);
    	
    	TextField field = new TextField();
    	field.setPrefWidth(220.0);
    	GridPane.setConstraints(field, 2, 0);
    	groupPane.getChildren().add(field);
    	
    	Label label2 = new Label(StringTable.getString("DataMap", "DataMapSplitGroupField") + ":");
    	GridPane.setConstraints(label2, 3, 0);
    	groupPane.getChildren().add(label2);
    	
    	fieldCombo = new ExComboBox();
    	fieldCombo.setPrefWidth(190.0);
    	fieldCombo.getItems().clear();
    	// The combo is filled at construction and refilled by updateDialogContent.
    	fieldCombo.getItems().addAll(this.getPrimaryTableFields());
    	GridPane.setConstraints(fieldCombo, 4, 0);
    	groupPane.getChildren().add(fieldCombo);
    	
    	Button button = new Button(StringTable.getString("DataMap", "DataMapSplitGroupAdd"));
    	button.setOnAction(new AddGroupHandler(this, field));
    	GridPane.setConstraints(button, 5, 0);
    	groupPane.getChildren().add(button);
    	
    	groupBox.getChildren().add(groupPane);
    	
    	groupBox.getChildren().add(groupGrid);
    }
    
    /**
     * 初始化自定义面板
     * 
     * @param customPane
     */
    private void initCustomPane(GridPane customPane) {
    	customPane.setVgap(10.0);
    	customPane.setHgap(5.0);
    	
    	Label desLabel = new Label(StringTable.getString("DataMap", "DataMapSplitCustomDescript") + "：");
    	GridPane.setConstraints(desLabel, 0, 0);
    	customPane.getChildren().add(desLabel);
    	
    	customDes = new TextField();
    	customDes.setPrefWidth(400.0);
    	GridPane.setConstraints(customDes, 1, 0);
    	customPane.getChildren().add(customDes);
    	
    	Label implLabel = new Label(StringTable.getString("DataMap", "DataMapSplitCustomImpl") + "：");
    	GridPane.setConstraints(implLabel, 0, 1);
    	customPane.getChildren().add(implLabel);
    	
    	customImpl = new TextField();
    	customImpl.setPrefWidth(400.0);
    	GridPane.setConstraints(customImpl, 1, 1);
    	customPane.getChildren().add(customImpl);
    }
    
    /**
     * 获取主表的字段集
     * 
     * @return
     */
    private ArrayList<ComboItem> getPrimaryTableFields() {
    	
    	ArrayList<ComboItem> result = new ArrayList<ComboItem>();
    	
    	// 查主表
    	MetaSourceTable primaryTable = null;
    	
    	// If the source data object is not in the cache, dataObject is null and the primary table
    	// is treated as missing.
    	CacheDataObject dataObject = Cache.getInstance().getDataObjectList().getBy(dataMap.getSrcDataObjectKey());
    	// Takes the first source table flagged primary; if none is flagged, the result stays empty
    	// and no prompt is shown.
    	for (int i = 0; i < dataMap.getSourceTableCollection().size(); i++) {
    		MetaSourceTable datas = dataMap.getSourceTableCollection().get(i);
    		
    		if (datas.isPrimary()) {
    			primaryTable = datas; 
    			break;
    		}
    	}
    	
    	if (primaryTable != null) {
    		
    		String tableKey = primaryTable.getKey();
    		// A missing data object and a missing table are handled alike, both yielding a null
    		// table.
    		CacheTable table = dataObject == null ? null : dataObject.getBy(primaryTable.getKey());
    		// 表不存在，那么字段列表肯定也拿不到了
    		if (table == null) {
        		// The prompt is posted with runLater so it appears after the current work, such as
        		// the dialog's construction, has finished, and an empty list is returned.
        		Platform.runLater(new TableNotExistPrompt(this, tableKey));
        		
        		return result;
        	}
    		
    		for (int i = 0; i < table.size(); i++) {
    			CacheColumn column = table.get(i);
    			// Value is the bare column key and text is key, a space, then caption: key Amount
    			// with caption Total gives the text Amount Total, and getContent later keeps only
    			// the part before the first space.
    			result.add(new ComboItem(column.getKey(), column.getKey() + " " + column.getCaption()));
    		}
    	}
    	
    	return result;
    }

    /**
     * 检查选择的字段是否已被添加
     * 
     * @param item
     * @return true代表需要添加
     */
    final boolean checkNeedAdd(ComboItem item) {
        // A null item is reported as not needing to be added.
        if(item == null) {
            return false;
        }
        boolean needAdd = true;
        
        for(int i = 0; i < this.groupGrid.getModel().getRowCount(); i++) {
            String columnField = groupGrid.getModel().getValue(i, 1);
            // Matches on the display text in grid column 1, ignoring case; an existing row showing
            // Amount Total blocks adding an item whose text is amount total.
            if(columnField.equalsIgnoreCase(item.getText())) {
                needAdd = false;
                break;
            }
        }
        return needAdd;
    }
    
    /**
     * 初始化数据选择面板
     */
    private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("DataMap", "DataMapSplitTitle"));
		this.setHeight(400.0);
		this.setWidth(600.0);
		
		// The filter sits on the dialog's window, so it sees key events in the capturing phase
		// before the dialog's own handling and can consume Escape there.
		this
				.getDialogPane()
				.getScene()
				.getWindow()
				.addEventFilter(KeyEvent.ANY, new SplitDialogEscFilter(this));
		
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
    
    /**
	 * 拦截Esc事件
	 * @return
	 */
	protected boolean denyEscapeClose() {
		// A focused node that implements IDevEscEventHandler is told Escape was pressed; true is
		// returned in every case, so SplitDialogEscFilter consumes each Escape and the dialog is
		// not closed by it.
		Node owner = getDialogPane().getScene().getFocusOwner();
		if (owner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) owner).fireEscPressed();
		}
		return true;
	}
	
	/**
	 * 打开对话框展示对应内容
	 * 
	 * @param content
	 */
	public void showContent(Object content) {
		MetaSplit split = (MetaSplit)content;
		// A null or empty split maps to type 0, with the center cleared directly as well.
		if (split == null || split.size() == 0 ) {
			typeCb.getSelectionModel().select(0);
			this.mainPane.setCenter(null);
			return ;
		}
		
		// The first element decides the type: groups load all elements into the grid, while a
		// process fills the two text fields from that element alone.
		AbstractMetaObject obj = split.get(0);
		
		if (obj instanceof MetaSplitGroup) {
			// Old rows are cleared first so reopening does not duplicate groups; selecting index 1
			// also makes the listener show the group box when the index changes.
			groupGrid.getModel().clearRows();
			typeCb.getSelectionModel().select(1);
			
			for (int i = 0; i < split.size(); i++) {
				// Every element is cast to MetaSplitGroup, so a split whose first element is a
				// group is expected to hold only groups.
				MetaSplitGroup group = (MetaSplitGroup)split.get(i);
				
				int row = groupGrid.getModel().addRow();
				groupGrid.getModel().setValue(row, 0, group.getDescription());
				String key = group.getColumnKey();
				String result = "";
				// Looks up the stored column key among the combo items by value, ignoring case, to
				// get the key-plus-caption text; a key the combo lacks leaves the cell text empty.
				for (Iterator<ComboItem> iter = this.fieldCombo.getItems().iterator(); iter.hasNext(); ) {
					ComboItem item = iter.next();
					if (item.getValue().toString().equalsIgnoreCase(key)) {
						result = item.getText();
						break;
					}
				}
				groupGrid.getModel().setValue(row, 1, result);
			}
		} else if (obj instanceof MetaSplitProcess){
			typeCb.getSelectionModel().select(2);
			
			MetaSplitProcess process = (MetaSplitProcess)obj;
			this.customDes.setText(process.getDescription());
			this.customImpl.setText(process.getImpl());
		}
	}
	
	/**
	 * 获取分组设置值
	 * 
	 * @return
	 */
	public MetaSplit getContent() {

		// Stays null for type 0, for type 1 with an empty grid, and when nothing is selected.
		MetaSplit split = null;
		
		switch (typeCb.getSelectionModel().getSelectedIndex()) {
			case 0:
				break;
			case 1:
				if (groupGrid.getModel().getRowCount() == 0) {
					break;
				}
				split = new MetaSplit();
				// Type 0 is set for a group split here and type 1 for the custom process split
				// below.
				split.setType(0);
				for (int i = 0; i < groupGrid.getModel().getRowCount(); i++) {
					String description = groupGrid.getModel().getValue(i, 0);
					String columnField = groupGrid.getModel().getValue(i, 1);
					// Keeps the text before the first space, which is the column key: Amount Total
					// becomes Amount, and an empty text stays empty.
					columnField = columnField.split(" ")[0];
					MetaSplitGroup group = new MetaSplitGroup();
					group.setDescription(description);
					group.setColumnKey(columnField);
					split.add(group);
				}
				break;
			case 2:
				split = new MetaSplit();
				split.setType(1);
				// One process is built from the two text fields even when both are empty.
				MetaSplitProcess process = new MetaSplitProcess();
				process.setDescription(this.customDes.getText());
				process.setImpl(this.customImpl.getText());
				split.add(process);
				break;
		}
		
		return split;
	}
	
	/**
	 * Rebinds the dialog to a new host without rebuilding it; the host must again be a
	 * DataMapDesignCanvas.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject host, Property property) {
		// 赋值当前属性对象
		this.object = host;
		
		// The data map and field combo are replaced; the grid keeps its rows until showContent.
		dataMap = ((DataMapDesignCanvas)this.object).getDataMap();
		fieldCombo.getItems().clear();
		// A missing primary table posts the prompt again here.
		fieldCombo.getItems().addAll(this.getPrimaryTableFields());

	}
}
