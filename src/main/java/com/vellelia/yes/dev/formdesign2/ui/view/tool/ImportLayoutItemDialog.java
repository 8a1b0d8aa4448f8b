/*
 * Offers items that belong to the edited component but are not yet placed in its layout.
 * addLayoutTypeItems fills the type combo from the form's metadata: for a panel, child components
 * whose keys appear nowhere in the layout tree; for list-type controls, columns missing from the
 * top layout. Choosing an item fills the locked key and caption fields through
 * ComboSelectionListener, and KeyTextListener enables OK once the key is non-empty. Callers then
 * read getTypeCmbValue, getKey, getCaption and getColumnType.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.BaseLayoutObject;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class ImportLayoutItemDialog extends Dialog<ButtonType> {
	private ComboBoxEx<String> typeCmb = new ComboBoxEx<String>(true);
	/**
	 * Package-visible so the listeners in this package can write to them. The constructor replaces
	 * both with new instances before any listener is attached.
	 */
	ExTextField keyText = new ExTextField(true);
	TextField captionText = new TextField();
	
	private GridPane gPane = new GridPane();
	private MetaForm metaForm = null;
	private BaseLayoutComponent component = null;
	private ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
	
	/**
	 * Maps each offered column key to its column type. It is filled only in the list-column
	 * branch, so panel children have no entry.
	 */
	private HashMap<String, Integer> columnTypeMap = new HashMap<String, Integer>();
	

	/**
	 * Column 0 is fixed at 50 for labels and column 1 takes the rest; rows 1 to 3 hold type, key
	 * and caption.
	 */
	public ImportLayoutItemDialog(MetaForm metaForm, BaseLayoutComponent component) {
		super();
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("Form", "AddComponent"));
		this.metaForm = metaForm;
		this.component = component;
		this.gPane.setHgap(6);
        this.gPane.setVgap(18);
        this.gPane.setPadding(new Insets(10, 10, 20, 10));
        ColumnConstraints cc0 = new ColumnConstraints(50, 50, 50);
        ColumnConstraints cc1 = new ColumnConstraints();
		this.gPane.getColumnConstraints().addAll(cc0, cc1);
		
		this.addLayoutTypeItems();
		this.typeCmb.setItems(items);
		this.typeCmb.setMaxWidth(Double.MAX_VALUE);
		this.gPane.add(new Label(StringTable.getString("General", "Type")), 0, 1);
		this.gPane.add(this.typeCmb, 1, 1);
		GridPane.setHgrow(this.typeCmb, Priority.ALWAYS);
		
		// The new instance replaces the one made at declaration, and it is the one added to the
		// grid and given the key listener.
		this.keyText = new ExTextField();
		this.gPane.add(new Label(StringTable.getString("General", "Key")), 0, 2);
		this.gPane.add(this.keyText, 1, 2);
		GridPane.setHgrow(keyText, Priority.ALWAYS);
		
		this.captionText = new TextField();
		this.gPane.add(new Label(StringTable.getString("General", "Caption")), 0, 3);
		this.gPane.add(this.captionText, 1, 3);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);
		
		//默认key和caption是锁死的，不能编辑
		this.keyText.setDisable(true);
		this.captionText.setDisable(true);
		
		// OK starts disabled and is enabled only when the key text becomes non-empty.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button btn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
    	btn.setDisable(true);
		this.getDialogPane().setContent(this.gPane);
		
		//controlEventHandler
		this.controlEventHandler();
		//cmbEventHandler
		this.cmbEventHandler();
	}
	/**
	 * Clearing first means a second call does not duplicate entries. Each label is the key, an
	 * ideographic space and the caption, which ComboSelectionListener splits apart again.
	 */
	private void addLayoutTypeItems() {
		//先清空原有的items
		this.items.clear();
		// comp is found by the component's view key among all of the form's UI components. Both
		// branches below cast the modify component view to BaseLayoutObject.
		String componentKey = this.component.getComponentViewKey();
		BaseLayoutComponent modifyComponentView = this.component.getSite().getView().getModifyComponentView();
		MetaComponent comp = (MetaComponent) this.metaForm.getAllUIComponents().get(componentKey);
		//如果是panel
		if (comp.isPanel() == true) {
			MetaPanel panel = (MetaPanel) comp;
			//收集布局中已有的key
			ArrayList<Object> allKeys = new ArrayList<>();
			// Keys of the top layout and of every nested inner layout are collected, so a child
			// already placed at any depth is not offered again.
			BaseLayoutObject baseLayout = (BaseLayoutObject) modifyComponentView;
			allKeys.addAll(baseLayout.getKeys());
			gatherAllKeys(baseLayout, allKeys);
			for (int i = 0; i < panel.getComponentCount(); i++) {
				MetaComponent metaComponent = panel.getComponent(i);
				if (!allKeys.contains(metaComponent.getKey())) {
					items.add(new BaseComboItem<String>(metaComponent.getKey(), metaComponent.getKey() + "\u3000" + metaComponent.getCaption()));
				}
			}
		} else {
			//从父控件获取list集合
			MetaListViewColumnCollection mlvc = getListColummCollection(comp);
			//添加集合
			if(mlvc != null) {
				// Only the top layout's keys are checked here, so a column placed only inside a
				// nested layout is still offered.
				for(Iterator<MetaListViewColumn> it = mlvc.iterator(); it.hasNext();) {
					MetaListViewColumn mlvco = it.next();
					BaseLayoutObject baseLayout = (BaseLayoutObject) modifyComponentView; 
					if(!baseLayout.getKeys().contains(mlvco.getKey())) {
						items.add(new BaseComboItem<String>(mlvco.getKey(), mlvco.getKey() + "\u3000" + mlvco.getCaption()));
						columnTypeMap.put(mlvco.getKey(), mlvco.getColumnType());
					}
				}
			}
		}
	}
	/**
	 * Walks the layout depth first, adding the keys of each inner layout and then recursing into
	 * it. Null entries and components that are not inner layouts are skipped.
	 */
	private void gatherAllKeys(BaseLayoutObject baseLayout, ArrayList<Object> allKeys) {
		 //递归收集内部布局的key
    	for(int i = 0; i < baseLayout.getComponents().size(); i++) {
    		BaseLayoutComponent blc = baseLayout.getComponents().get(i);
    		if(blc != null && blc.isInnerLayout()) {
        		BaseLayoutObject innerLayout = (BaseLayoutObject) blc;
        		allKeys.addAll(innerLayout.getKeys());
        		gatherAllKeys(innerLayout, allKeys);
        	}
		}
	}
	/**
	 * Chooses the column collection by control type code, casting to the class paired with each
	 * code. Any other code gives null, which leaves the combo empty in the list branch.
	 */
	private MetaListViewColumnCollection getListColummCollection(MetaComponent comp) {
		if (comp.getControlType() == 216) {
			MetaListView listView = (MetaListView) comp;
			return listView.getColumnCollection();
		} else if (comp.getControlType() == 257) {
            MetaGallery gallery = (MetaGallery) comp;
            return gallery.getColumnCollection();
        } else if (comp.getControlType() == 256) {
            MetaRotator gallery = (MetaRotator) comp;
            return gallery.getColumnCollection();
        } else if (comp.getControlType() == 263) {
            MetaRotatorList gallery = (MetaRotatorList) comp;
            return gallery.getColumnCollection();
        } else if (comp.getControlType() == 258) {
            MetaTiledList gallery = (MetaTiledList) comp;
            return gallery.getColumnCollection();
        } else if (comp.getControlType() == 259) {
            MetaWaterFall gallery = (MetaWaterFall) comp;
            return gallery.getColumnCollection();
        }
		return null;
	}
	/**
	 * The key listener toggles the OK button; the editor listener takes no action.
	 */
	private void controlEventHandler() {
        this.keyText.textProperty().addListener(new KeyTextListener(this));
        this.typeCmb.getEditor().textProperty().addListener(new EditorTextListener(this));
    }
    
    private void cmbEventHandler() {
        this.typeCmb.getSelectionModel().selectedItemProperty().addListener(new ComboSelectionListener(this));
    }
	/**
	 * Returns null while nothing is selected.
	 */
	public BaseComboItem<String> getTypeCmbValue() {
		return this.typeCmb.getSelectionModel().getSelectedItem();
	}
	
	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}
	/**
	 * Returns the same button the constructor disables, so callers can change its state.
	 */
	public Button getConfirmBtn() {
        return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}
	/**
	 * Returns the type recorded for the current key text; only keys offered from a column
	 * collection have one.
	 */
	public int getColumnType() {
		return this.columnTypeMap.get(this.getKey());
	}
	
}
