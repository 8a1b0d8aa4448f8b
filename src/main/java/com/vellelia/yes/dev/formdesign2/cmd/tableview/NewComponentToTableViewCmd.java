/*
 * Undoable command that drops a component into one row of a table view. doCmd rejects a rowIndex
 * of -1 or a row that already holds a component by printing a localized message to stderr and
 * returning false. Otherwise it builds the component on its first run, registers its key, and sets
 * up a data table when tableKey is given. It then either appends a new DesignTableRow2, when
 * rowIndex equals the row count, or places the component in an existing row. hasNewTableRow
 * records which branch ran, so undoCmd removes either the row or just the component.
 */
package com.vellelia.yes.dev.formdesign2.cmd.tableview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.Iterator;
import java.util.List;

// 拖放新组件到表格容器中时使用
public class NewComponentToTableViewCmd implements ICmd {
	/**
	 * 目标对象
	 */
	private BaseDesignComponent2 source = null;
	
	/**
	 * Target row. -1 means the drop was not on a cell, and a value equal to the row count means
	 * one past the last row.
	 */
	private int rowIndex = 0;
	/**
	 * 组件类型
	 */
	private int componentType = 0;
	
	/**
	 * 组件键
	 */
	private String key = null;
	
	/**
	 * 显示名
	 */
	private String caption = null;
	
	/**
	 * 数据表键
	 */
	private String tableKey = null;
	
	/**
	 * 数据表名称
	 */
	private String tableCaption = null;
	
	
	/**
	 * 是否需要新建数据表
	 */
	private boolean isNewDataTable = false;
	
	/**
	 * Detaillist 数据绑定Grid Key
	 */
	private String bindingGridKey = "";
	
	/**
	 * 新建的组件对象
	 */
	private BaseDesignComponent2 newComponent = null;

	
	
	private NewDataTableInfo info = new NewDataTableInfo();
	
	/**
	 * Set by doCmd so that undoCmd knows whether to remove the whole row it created.
	 */
	private boolean hasNewTableRow = false; //是否转入的组件的边界上，若是则需要新建TableRow对象
	
	public NewComponentToTableViewCmd(
			BaseDesignComponent2 source,//目标对象
			int componentType,//组件类型
			String key,//组件键
			String caption,//组件标题
			int rowIndex,
			String tableKey,//数据表键
			String tableCaption,//数据表名称
			String bindingGridKey,//绑定的GridKey
			boolean isNewDataTable//是否需要新数据表对象，针对组件需要一对一的数据表则需要新数据表
			) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.rowIndex = rowIndex;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		this.bindingGridKey = bindingGridKey;
	}
	

	@Override
	public boolean doCmd() {
		boolean hasExists = true;
		// Both checks run before any state changes, so a false return leaves the keys, the view
		// and the selection untouched.
		if(rowIndex == -1) {
			System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetNotCell"));
			return false;
		}
		DesignTableView2 view = (DesignTableView2) source;
		Iterator<BaseDesignComponent2> iterator = view.getComponents().iterator();
		while(iterator.hasNext()) {
			BaseDesignComponent2 component = iterator.next();
			// Each child's location holds its row index as an Integer. With children at rows 0 and
			// 2, a rowIndex of 2 is rejected while 1 passes.
			int index = (Integer)component.getLocation();
			if(rowIndex == index) {
				System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetHasComponent"));
				return false;
			}
		}
		List<String> keys = source.getSite().getKeys();
		if(this.newComponent == null) {
			hasExists = false; 
			String typeString = ControlType.toString(componentType);//获得组件类型名称
			if(this.key == null) {//若没有指定新的组件键值则使用自动生成的
				this.key = UniqueKeyUtil.getKey(keys, typeString);
				this.caption = this.key;
			}
			this.newComponent = NewComponentFactory.newComponent(this.componentType, source.getSite());//新建组件
			this.newComponent.setKey(this.key);//设置组件key
			this.newComponent.setCaption(this.caption);//设置组件标题
			this.newComponent.setLocation(rowIndex);
		}
		
		// The key is registered on every run, including a redo that reuses newComponent, because
		// undoCmd removes it.
		keys.add(this.newComponent.getKey());//登记组件key
		
		// 触发InitQuery添加事件
		this.source.getSite().getListener().fireAddInitQuery(this.key);
		if(this.tableKey != null) {
			NewComponentFactory.newDataTable(source.getSite(), newComponent, this.tableKey, this.tableCaption, isNewDataTable, this.componentType, hasExists, info);
		}
		if(newComponent.getComponentType() == 247) {
			MetaSubDetail subDetail = (MetaSubDetail)((DesignSubDetail2)newComponent).getMetaObject();
			subDetail.setBindingGridKey(bindingGridKey);
		}
		// A rowIndex equal to getRowCount, such as 3 in a view with rows 0 to 2, adds a new row
		// holding the component. Smaller values place the component into an existing row.
		if(rowIndex == view.getRowCount()) {
			DesignTableRow2 row = new DesignTableRow2(view);
			row.setRoot(newComponent);
			view.addTableRow(rowIndex, row);
			hasNewTableRow = true;
		} else {
			view.addComponent(rowIndex, newComponent);
		}
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}
	

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(this.key);
		// Also removes the key formed by prefixing "Lab_" to the component key. List.remove leaves
		// the list unchanged if that key is absent.
		keys.remove("Lab_" + this.key);
		DevUtil.removeColumn(newComponent);
		
		DesignTableView2 view = (DesignTableView2) source;
		if(hasNewTableRow) {
			view.removeTableRow(rowIndex);
		} else {
			view.removeComponent(newComponent);
		}
		
		// The selection is cleared and then set to the table view itself.
		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(view, true);
		
		if(this.isNewDataTable) {//若新建了数据表对象则同时移除新建的数据表对象信息。以及新建的关联元数据信息
			NewComponentFactory.removeDataTable(source.getSite(), info);
		}
	}
}
