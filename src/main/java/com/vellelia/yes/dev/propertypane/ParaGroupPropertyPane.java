/*
 * Shows the items of a MetaParaGroup in an editable grid with key, caption and value columns, and
 * writes the rows back. showProperty stores each item object as its row's user data. saveProperty
 * reads no cell values, only those objects, and rebuilds the group from them. The keys list is
 * shared by showProperty and createParaGroupKey, so generated keys skip keys already shown.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.control.Label;

//参数组属性面板
public class ParaGroupPropertyPane extends EnGridPane {
	IPaneValueChange callback = null;
	private EnGridEx grid = null;
	/**
	 * Holds the keys handed out by createParaGroupKey and the keys of shown items, so that no
	 * generated key repeats one already in use.
	 */
	List<String> keys = new ArrayList<String>();

	public ParaGroupPropertyPane() {
		init();
	}

	private void init() {
		this.setPadding(new Insets(10));

		this.addColumn(new DefSize(1, 100));
		this.setHgap(5);
		this.setVgap(5);
        this.addRow(new DefSize(0, 30));
		this.addNode(new Label(StringTable.getString("Form", "ParaGroup")), 0, 0, 1, 1);

		// initParameter must run before the grid is added, because grid stays null until it does.
		initParameter();
		
		this.addRow(new DefSize(1, 100));
		this.addNode(grid, 0, 1, 1, 1);
	}
	

	public void setValueChangeCallback(IPaneValueChange callback) {
		this.callback = callback;
	}
	

	private void initParameter() {
		EnGridModel statementGridModel = new EnGridModel();

		EnGridColumn key = new EnGridColumn(statementGridModel, "key", StringTable.getString("Form", "ParaItemKey"));
		key.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		statementGridModel.addColumn(-1, key);
		key.setWidth(150);

		EnGridColumn caption = new EnGridColumn(statementGridModel, "caption", StringTable.getString("Form", "ParaItemCaption"));
		caption.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		statementGridModel.addColumn(-1, caption);
		caption.setWidth(150);

		EnGridColumn value = new EnGridColumn(statementGridModel, "value", StringTable.getString("Form", "ParaItemValue"));
		value.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		statementGridModel.addColumn(-1, value);
		value.setWidth(150);

		grid = new EnGridEx(statementGridModel);
		grid.setListener(new ParaGroupGridListener(this,statementGridModel));
		
	}
	
	/**
	 * Tries paraKey1, paraKey2 and so on, and returns the first key not in keys, recording it. For
	 * example, with paraKey1 and paraKey2 taken, it returns and records paraKey3.
	 */
	public String createParaGroupKey(){
		String key = null;
		int index = 1;
		key = "paraKey" + index;
		while(keys.contains(key)){
			index++;
			key = "paraKey" + index;
		}
		keys.add(key);
		return key;
	}
	/**
	 * A null group leaves the grid as it is. keys is never cleared here, so keys from groups shown
	 * earlier still block generated keys.
	 */
	public void showProperty(MetaParaGroup paraGroup) {
		if (paraGroup != null) {
			grid.clearRow();
			Iterator<MetaParaItem> iterator = paraGroup.iterator();
			while (iterator.hasNext()) {
				MetaParaItem item = iterator.next();
				keys.add(item.getKey());
				int newRow = grid.getModel().addRow(-1, null);
				
				grid.getModel().setValue(newRow, 0, item.getKey(),false);
				grid.getModel().setValue(newRow, 1, item.getCaption(),false);
				grid.getModel().setValue(newRow, 2, item.getValue(),false);
				grid.getModel().getRow(newRow).setUserData(item);//当前行对应的bean
			}
		}

	}

	public void saveProperty(MetaParaGroup paraGroup) {
		// endEdit comes first so a cell still being edited is committed before the rows are read.
		grid.endEdit();
		if (paraGroup != null) {
			paraGroup.clear();
			
			int rowCount = grid.getModel().getRowCount();
			for (int i = 0; i < rowCount; i++) {
				MetaParaItem parameter = (MetaParaItem) grid.getModel().getRow(i).getUserData();
				// After clear the size starts at 0 and grows by one with each add, so the test
				// holds on every row and each row's item is added in grid order.
				if (i >= paraGroup.size()) {
					paraGroup.add(parameter);
				}
			}

		}
	}

}
