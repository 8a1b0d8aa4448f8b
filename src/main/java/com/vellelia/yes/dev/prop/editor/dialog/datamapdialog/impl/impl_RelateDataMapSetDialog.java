/*
 * Edits the related data maps of the map on a design canvas. A combo box lists cached data maps
 * other than the current one and not yet in the grid. The Add handler appends a row with key,
 * caption and negative flag, and each Delete cell removes its row. showContent fills the
 * four-column grid from a MetaRelateDataMapCollection, and getContent builds a new collection from
 * the rows. Adding a row and showContent both refill the combo from getDataMapList, so the choices
 * track the grid.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMapList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.editor.grid.GridColumn;
import com.vellelia.yes.dev.editor.grid.GridModel;
import com.vellelia.yes.dev.editor.grid.GridView;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_RelateDataMapSetDialog extends Dialog<ButtonType>{
	/**
	 * getDataMapList compares cached keys against this map's key so the map is never offered as
	 * related to itself.
	 */
	private MetaMap dataMap;
	private IPropertyObject object = null;
	/**
	 * Both controls are package-visible so AddRowHandler and the delete cells can reach them.
	 */
	GridView gridView = null;// 显示表据型关联报表控件
	ComboBoxEx<String> mapListCombo = null;// 关联报表控件下拉选择框
	
	/**
	 * The object must be a DataMapDesignCanvas. dataMap is read before layoutContent because the
	 * first combo fill calls getDataMapList, which compares against its key.
	 */
	public impl_RelateDataMapSetDialog(IPropertyObject object) {
		this.object = object;
		dataMap = ((DataMapDesignCanvas) this.object).getDataMap();
		initDialog();
		VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setPrefSize(800, 400);
		layoutContent(vBox);
		getDialogPane().setContent(vBox);
		setResizable(true);
	}

	private void initDialog() {
		this.initOwner(Utils.getWindow(null));//初始化窗体
		setTitle(StringTable.getString("DataMap", "RelateDataMapSetTitle"));
		setHeight(400);
		setWidth(800);
		// As a filter on the dialog's window, it sees key events of every type before the
		// controls' own handlers.
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new RelateDialogEscFilter(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/*
	 * 阻止esc事件消除
	 */
	protected boolean denyEscapeClose() {
		// Returns true in every case; the Esc press goes to the focused node only when that node
		// implements IDevEscEventHandler.
		Node node = this.getDialogPane().getScene().getFocusOwner();
		if(node instanceof IDevEscEventHandler){
			((IDevEscEventHandler) node).fireEscPressed();
		}
		return true;
	}

	private void layoutContent(VBox box) {
		GridColumn col1 = new GridColumn("Key", StringTable.getString("DataMap", "RelateDataMapSetKey"));
		col1.setPrefWidth(300);
		GridColumn col2 = new GridColumn("Caption", StringTable.getString("DataMap", "RelateDataMapSetCaption"));
		// Caption is 44 wider than Key, 344 in all; Negative and Delete get equal min and max
		// widths, fixing them at 80 and 54.
		col2.setPrefWidth(300 + 44);
		GridColumn col3 = new GridColumn("Negative", StringTable.getString("DataMap", "RelateDataMapSetNegative"));
		col3.setMaxWidth(80);
		col3.setMinWidth(80);
		GridColumn col4 = new GridColumn("Delete", StringTable.getString("DataMap", "RelateDataMapSetDelete"));
		col4.setMaxWidth(54);
		col4.setMinWidth(54);
		// The factory is given this dialog so its delete cells can remove grid rows.
		col4.setCellFactory(new RelateDataMapCellFactory(this));
		GridModel model = new GridModel(new GridColumn[] { col1, col2, col3, col4 });
		// gridView must exist before the combo is filled below, since getDataMapList reads its
		// rows.
		gridView = new GridView(model, null);
		// Rows are not edited in place; they change only through the Add and Delete buttons and
		// showContent.
		gridView.setEditable(false);
		GridPane gridPane = new GridPane();
		gridPane.setPadding(new Insets(0, 0, 5, 0));
		gridPane.setHgap(5);
		// 增加 关联报表
		Label relateMap = new Label(StringTable.getString("DataMap", "RelateDataMapSetRelateMap") + ":");
		GridPane.setConstraints(relateMap, 0, 0);
		gridPane.getChildren().add(relateMap);
		// 下拉选择框
		mapListCombo = new ComboBoxEx<String>(true);
		mapListCombo.setPrefWidth(550);
		
		mapListCombo.getItems().clear();
		mapListCombo.getItems().addAll(getDataMapList());
		GridPane.setConstraints(mapListCombo, 1, 0);
		gridPane.getChildren().add(mapListCombo);
		// 增加 负值展示
		Label negativeMap = new Label(StringTable.getString("DataMap", "RelateDataMapSetNegative") + ":");
		GridPane.setConstraints(negativeMap, 2, 0);
		gridPane.getChildren().add(negativeMap);
		// 增加选择框
		CheckBox negativeBox = new CheckBox();
		GridPane.setConstraints(negativeBox, 3, 0);
		gridPane.getChildren().add(negativeBox);
		// 增加 增加按钮
		Button addButton = new Button(StringTable.getString("DataMap", "RelateDataMapSetAdd"));
		addButton.setOnAction(new AddRowHandler(this, negativeBox));
		// The add button sits in pane column 5, leaving column 4 empty.
		GridPane.setConstraints(addButton, 5, 0);
		gridPane.getChildren().add(addButton);
		box.getChildren().add(gridPane);
		box.getChildren().add(gridView);
	}
	
	/**
	 * Builds the combo choices from the data map cache, skipping the edited map and every key
	 * already in grid column 0.
	 */
	final ArrayList<BaseComboItem<String>> getDataMapList() {
		ArrayList<BaseComboItem<String>> comboBox = new ArrayList<BaseComboItem<String>>();
		CacheDataMapList MapList = Cache.getInstance().getDataMapList();
		ArrayList<String> selectedKey = new ArrayList<String>();
		for (int i = 0; i < gridView.getModel().getRowCount(); i++) {
			selectedKey.add(gridView.getModel().getValue(i, 0));
		}
		for (int i = 0; i < MapList.size(); i++) {
			CacheDataMap map = MapList.get(i);
			// The edited map is matched ignoring case, but listed keys are matched exactly by
			// contains.
			if (map.getKey().equalsIgnoreCase(dataMap.getKey())
					|| selectedKey.contains(map.getKey())) {
				continue;
			}
			// Text is trimmed key, one space, trimmed caption, e.g. key "M1" and caption " Sales "
			// give "M1 Sales"; AddRowHandler splits at that first space to get the caption back.
			comboBox.add(new BaseComboItem<String>(map.getKey(), map.getKey().trim() + " " + map.getCaption().trim()));
		}
		return comboBox;
	}

	/*
	 * 从属性表中步数据到列表控件
	 */
	public void showContent(Object value) {
		// Clearing first means a null value leaves an empty grid, and loaded rows replace rather
		// than add to earlier ones.
		gridView.getModel().clearRows();
		MetaRelateDataMapCollection relateMapCollection = (MetaRelateDataMapCollection) value;
		if (relateMapCollection != null) {
			for (int index = 0; index < relateMapCollection.size(); index++) {
				MetaRelateDataMap relateMap = relateMapCollection.get(index);
				// A key that is missing from the cache gives null here; its row then keeps the
				// stored key with an empty caption.
				CacheDataMap cacheDataMap = Cache.getInstance().getDataMapList().getBy(relateMap.getKey());
				// The loop index is used as the row index, so rows follow the collection's order
				// on the model emptied above.
				gridView.getModel().addRow();
				gridView.getModel().setValue(index, 0, cacheDataMap != null ? cacheDataMap.getKey() : relateMap.getKey());
				gridView.getModel().setValue(index, 1, cacheDataMap != null ? cacheDataMap.getCaption() : "");
				gridView.getModel().setValue(index, 2, relateMap.isNegative() + "");
			}
		}
		// The refill runs after loading so keys already related are left out of the choices.
		mapListCombo.getItems().clear();
		mapListCombo.getItems().addAll(getDataMapList());
	}

	/*
	 * 控件中的值放入
	 */
	public Object getContent() {
		// A new collection is built on each call and is empty, not null, when there are no rows;
		// the caption column is not stored.
		MetaRelateDataMapCollection relateMapCollection = new MetaRelateDataMapCollection();
		for (int index = 0; index < gridView.getModel().getRowCount(); index++) {
			MetaRelateDataMap relateMap = new MetaRelateDataMap();
			relateMap.setKey(gridView.getModel().getValue(index, 0));
			String data2 = gridView.getModel().getValue(index, 2);
			// Column 2 holds text written from isSelected() or isNegative(), so parseBoolean gives
			// true only for "true" in any case.
			relateMap.setNegative(Boolean.parseBoolean(data2));
			relateMapCollection.add(relateMap);
		}
		return relateMapCollection;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		// Only the target is rebound; the grid and combo are not rebuilt here, and the new key
		// takes effect at the next getDataMapList call.
		this.object = object;
		this.dataMap = ((DataMapDesignCanvas) this.object).getDataMap();
	}

}
