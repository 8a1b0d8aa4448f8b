/*
 * Builds a dialog that lets the user pick an element of the extended source form and add it under
 * parentComponent in a vest design form. During construction, initItemList reads the source form
 * named by the design form's extend key, fills srcMetaForm and srcComsMap, and turns the
 * candidates into combo items. For a parent of type 217 or 216 the candidates are source grid or
 * ListView columns not yet in the design component; for any other parent they are source
 * components whose keys are not already on the design site. Pressing OK runs confirmHandler, which
 * looks up the chosen key in srcComsMap. It then either issues a column command through the form's
 * DesignFormHandler, or loads the component and its buddy and fires fireVestComponentAdd, so
 * srcComsMap must be filled before OK is pressed.
 */
package com.vellelia.yes.dev.vestdesign.tool;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignListView2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.persist.DesignFormLoad2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestGridColumnCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestListViewColumnCmd;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

/**
 * 添加马甲构件对话框
 */
public class AddVestComponentDialog extends Dialog<ButtonType> {
	/**
	 * Editable combo of candidates; each item's key is the source element key that confirmHandler
	 * looks up in srcComsMap.
	 */
	ComboBoxEx<String> typeCmb;
	private ObservableList<BaseComboItem<String>> items;
	private BaseDesignComponent2 parentComponent;
	
	/**
	 * Passed through unchanged to fireVestComponentAdd.
	 */
	private Object context = null;
	private GridPane contentPane;
	/**
	 * Insert position handed to the grid and ListView column commands; other parent types never
	 * read it.
	 */
	private int columnIndex;
	
	private MetaForm srcMetaForm = null;     // 扩展表单的元对象
	private StringHashMap<Object> srcComsMap = null;   // 缓存原始MetaForm中的非马甲构件
	
	/**
	 * 构造函数
	 * @param parentComponent
	 * @param context
	 */
    public AddVestComponentDialog(BaseDesignComponent2 parentComponent, Object context, int columnIndex) {
    	typeCmb = new ComboBoxEx<String>(true);
    	items = FXCollections.observableArrayList();
    	this.parentComponent = null;
    	this.context = null;
    	this.contentPane = new GridPane();
    	this.columnIndex = -1;
    	
    	this.srcMetaForm = null;     
    	this.srcComsMap = null;   
    	
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("Form", "AddComponent"));
		
		this.parentComponent = parentComponent;
		this.context = context;
		this.columnIndex = columnIndex;
		
		contentPane.setHgap(6);
		contentPane.setVgap(18);
		contentPane.setPadding(new Insets(10, 10, 20, 10));
		
		ColumnConstraints ccs = new ColumnConstraints(50, 50, 50);
		ColumnConstraints ccs2 = new ColumnConstraints();
		contentPane.getColumnConstraints().addAll(ccs, ccs2);

		// Must run after parentComponent is assigned, since it reads the parent's type, form and
		// key; any failure is only printed, which leaves the list empty.
		initItemList();
		typeCmb.setItems(items);
		typeCmb.setPrefWidth(380);
		typeCmb.setMaxWidth(Double.MAX_VALUE);

		contentPane.add(new Label(StringTable.getString("General", "Type")), 0, 0);
		contentPane.add(typeCmb, 1, 0);
		GridPane.setHgrow(typeCmb, Priority.ALWAYS);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        Button confirmBtn = (Button) getDialogPane().lookupButton(ButtonType.OK);
 		// OK starts disabled and this class never enables it itself; the listener built in
 		// controlEventHandler receives this dialog.
 		confirmBtn.setDisable(true);

		getDialogPane().setContent(contentPane);
		getDialogPane().autosize();
		setResizable(true);

		controlEventHandler();
		
		// Focus is requested on a later pulse, after the dialog has been built, because a focus
		// request on a node that is not yet showing may have no effect.
		Platform.runLater(() -> {
			typeCmb.requestFocus();
		});

        this.getConfirmBtn().setOnAction(e -> confirmHandler());
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
	}

	private void confirmHandler() {
		// Requires a selected item; that item's value is the key into srcComsMap built by
		// initItemList.
		String componentKey = this.getTypeCmbValue().getValue().toString();		
		// The site's listener is cast to DesignFormHandler, which runs the column commands and
		// fires the component-add event.
		DesignFormHandler handler = (DesignFormHandler) parentComponent.getSite().getListener();
		int componentType = parentComponent.getComponentType();
		
        // Both column branches return early, so only non-column parents reach the generic loading
        // path below.
        if(217 == componentType) { // 给表格添加列
        	MetaGridColumn column = (MetaGridColumn) this.srcComsMap.get(componentKey);
        	MetaGrid metaGrid = (MetaGrid) this.srcMetaForm.componentByKey(this.parentComponent.getKey());
        	// The column's position in the source grid's column collection picks the cell at the
        	// same position in the detail row, e.g. the third column pairs with the third detail
        	// cell.
        	int rowIndex = metaGrid.getColumnCollection().indexOf(column);
        	MetaGridCell cell = metaGrid.getDetailMetaRow().get(rowIndex);
        	
        	handler.doCmd(new AddVestGridColumnCmd((DesignGrid2)this.parentComponent, this.columnIndex, column, cell));
        	
        	return;
        }
		
        if(216 == componentType) { // 给ListView添加列
        	DesignListView2 listView = (DesignListView2) this.parentComponent;
        	MetaListViewColumn metaListViewColumn = (MetaListViewColumn) this.srcComsMap.get(componentKey);
        	handler.doCmd(new AddVestListViewColumnCmd(listView, this.columnIndex, metaListViewColumn));
    
        	return;
        }
        
        
		// A key that is missing from srcComsMap ends the handler without adding anything.
		MetaComponent metaComponent = (MetaComponent) srcComsMap.get(componentKey);
		if(metaComponent == null) {
			return;
		}
		
		DesignFormLoad2 load = new DesignFormLoad2(null, this.parentComponent.getForm(), this.parentComponent.getForm().getMetaForm());
		BaseDesignComponent2 component = load.loadComponent(metaComponent, parentComponent);
		BaseDesignComponent2 buddy = null;
		// A non-blank buddy key also loads that buddy from srcComsMap. initComponentItems hid
		// buddies from the list, so this is the only path that adds them. If the buddy is not in
		// the map, buddy stays null.
		String buddyKey = metaComponent.getBuddyKey();
		if(StringUtil.isBlankOrNull(buddyKey) == false) {
			MetaComponent buddyMetaCom = (MetaComponent) srcComsMap.get(buddyKey);
			if(buddyMetaCom != null) {
				buddy = load.loadComponent(buddyMetaCom, parentComponent);
			}
		}

		handler.fireVestComponentAdd(parentComponent, component, buddy, context);
	}
	
	
	private void controlEventHandler() {
		// Listens to the editor text rather than the selection, so typed text also reaches the
		// listener.
		typeCmb.getEditor().textProperty().addListener(new ComponentSelectionListener(this));
	}

	
	/**
	 * Pairs a key with its display text; the method is static because it uses no dialog state.
	 */
	private static BaseComboItem<String> addItem(String key, String value) {
        BaseComboItem<String> item = new BaseComboItem<String>(key, value);
        return item;
    }
	
	/**
	 * Returns null when nothing is selected.
	 */
	public BaseComboItem<String> getTypeCmbValue() {
		return this.typeCmb.getSelectionModel().getSelectedItem();
	}

	public Button getConfirmBtn() {
		// The button is looked up on each call; the constructor attaches confirmHandler through
		// this method.
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}
	
	private void initItemList() { // 初始化表单下拉框中的数据选项
		try {
			int componentType = this.parentComponent.getComponentType();
			// Both column types share initColumnItems, which also fills srcMetaForm and srcComsMap
			// for confirmHandler.
			if(217 == componentType || 216 == componentType) { // 增加表格列或者ListView列
			    this.initColumnItems();
			    return;
			} 
			
			initComponentItems();
		} 
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void initComponentItems() throws Throwable {
		this.items.clear();
		
		MetaForm metaForm = this.parentComponent.getForm().getMetaForm();
		String srcFormKey = metaForm.getExtend();   // 源表单的Key
		// srcMetaForm is the extended source form, not the design form, and
		// calcSourceMetaComponentsMap walks its body.
		this.srcMetaForm = ResMetaReader.getForm(srcFormKey); // 源表单的Meta对象
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(metaForm.getKey());
		
		// 计算MetaForm中非Vest组件的Map对象并保存在srcComsMap中
		this.calcSourceMetaComponentsMap(this.srcMetaForm, cacheForm);
		
		// 先找到配置了Buddy的构件Key,获得这些构件的Key保存在buddyKeys变量中
		List<String> buddyKeys = new ArrayList<>();
		// The first pass collects every buddy key so that the second pass can hide buddies. For
		// example, if Label1 names Text1 as its buddy, only Label1 is listed and Text1 is added
		// together with it.
		for(Map.Entry<String, Object> entry : this.srcComsMap.entrySet()) {
			MetaComponent metaComponent = (MetaComponent) entry.getValue();
			if(StringUtil.isBlankOrNull(metaComponent.getBuddyKey()) == false) {
				buddyKeys.add(metaComponent.getBuddyKey());
			}
		}
		
		// 去掉作为其他构件Buddy的构件，剩下的构件加入选项
		for(Map.Entry<String, Object> entry : this.srcComsMap.entrySet()) { 
			String key = entry.getKey();
			MetaComponent metaComponent = (MetaComponent) entry.getValue();
			if(StringUtil.isBlankOrNull(key) == false) {
				if(buddyKeys.contains(metaComponent.getKey())) continue;
				// The display text is the key, two spaces, then [caption@tagName], e.g. Name
				// [Customer Name@TextEditor].
				items.add(addItem(metaComponent.getKey(), metaComponent.getKey() + "  [" + metaComponent.getCaption() + "@" + metaComponent.getTagName() + "]"));
			}
		}
	}
	
	/**
	 * For grids the list shows source columns missing from the design grid. For ListViews it shows
	 * source columns missing from the design ListView.
	 */
	private void initColumnItems() throws Throwable {  // 初始化下拉框中表格或者ListView的内容列表
		this.items.clear();
		
		MetaForm metaForm = this.parentComponent.getForm().getMetaForm();
        String srcFormKey = metaForm.getExtend();   // 源表单的Key
        this.srcMetaForm = ResMetaReader.getForm(srcFormKey); // 源表单的Meta对象
        srcMetaForm.doPostProcess(0, null);
        // The source component is looked up by the design parent's key, and the casts below assume
        // it is the same kind of component as the parent.
        MetaComponent metaComponent = srcMetaForm.componentByKey(this.parentComponent.getKey());
        this.srcComsMap = StringHashMap.newInstance();	
		int componentType = this.parentComponent.getComponentType();
		
		if(217 == componentType) { // 表格
			DesignGrid2 designGrid = (DesignGrid2) parentComponent;
			List<?> keyStrings = designGrid.getModel().getColumnKeys();
			MetaGrid metaGrid = (MetaGrid) metaComponent;
			for(Iterator<?> i = metaGrid.getColumnCollection().iterator(); i.hasNext(); ) {
				MetaGridColumn col = (MetaGridColumn) i.next();
				// Columns already present in the design grid are skipped, so srcComsMap, and with
				// it the list, holds only the missing columns.
				if(keyStrings.contains(col.getKey())) continue;
				this.srcComsMap.put(col.getKey(), col);
			}
		}
		else if(216 == componentType) { // ListView
			DesignListView2 dListView = (DesignListView2) this.parentComponent;
			List<String> keyStrings = new ArrayList<>();
			int count = dListView.getModel().size();
        	// Design ListView column keys are gathered by index because its model is read through
        	// size and get.
        	for(int n = 0; n < count; n++) {
        		DesignListViewColumn col = dListView.getModel().get(n);
        		keyStrings.add(col.getKey());
        	}
        	
        	MetaListView metaListView = (MetaListView) metaComponent;
        	for(Iterator<?> i = metaListView.getColumnCollection().iterator(); i.hasNext(); ) {
        		MetaListViewColumn col = (MetaListViewColumn) i.next();
        		// As for grids, ListView columns already in the design component are skipped.
        		if(keyStrings.contains(col.getKey())) continue;
        		this.srcComsMap.put(col.getKey(), col);
        	}
		}
		
		// 整理可供选择的增加列
		for(Map.Entry<String, Object> entry : this.srcComsMap.entrySet()) {
        	if(217 == componentType) {
        		MetaGridColumn col = (MetaGridColumn) entry.getValue();
        		items.add(addItem(col.getKey(), col.getKey() + "  [" + col.getCaption() + "]"));
        	}
        	else if(216 == componentType) {
        		MetaListViewColumn col = (MetaListViewColumn) entry.getValue();
        		items.add(addItem(col.getKey(), col.getKey() + "  [" + col.getCaption() + "]"));
        	}
        }
	}

	/**
	 * 计算表单中所有非马甲构件Key的Map对象，并且保存在srcComsMap对象中
	 * @param metaForm
	 * @param cacheForm
	 */
	private void calcSourceMetaComponentsMap(MetaForm metaForm, CacheForm cacheForm) {
		// The map is rebuilt from scratch on each call.
		this.srcComsMap = StringHashMap.newInstance();	
		MetaBody body = metaForm.getMetaBody();
		
		// Depth-first walk with an explicit stack: for a body [A, B] where A has a child A1, the
		// visit order is B, A, A1.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int count = body.size();
		for(int n = 0; n < count; n++) {
			stack.push(body.get(n));
		}
		
		List<?> vestComKeysList = parentComponent.getSite().getKeys();
		while(stack.isEmpty() == false) { 
			MetaComponent topComponent = stack.pop();
			// Keys already on the design site are left out of the map, but their children are
			// still pushed and visited.
			if(vestComKeysList.contains(topComponent.getKey()) == false) {
				this.srcComsMap.put(topComponent.getKey(), topComponent);
			}
			
			int childCount = topComponent.getComponentCount();
			for(int n = 0; n < childCount; n++) {
				MetaComponent temp = topComponent.getComponent(n);
				stack.add(temp);
			}
		}
	}
}
