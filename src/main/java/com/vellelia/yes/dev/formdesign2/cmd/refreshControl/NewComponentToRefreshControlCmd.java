/*
 * Undoable command that creates a component and installs it as the root of a refresh control on
 * the design site. doCmd builds the component only on its first run: it registers the key in the
 * site's key list, optionally creates or binds a data table through NewComponentFactory, and
 * selects the component. Later runs after an undo reuse the same component and the same info
 * object. undoCmd removes the key, the columns and the root, and removes the data table recorded
 * in info when a new table was requested.
 */
package com.vellelia.yes.dev.formdesign2.cmd.refreshControl;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignRefreshControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

// 目标刷新控件添加新的组件时的命令
public class NewComponentToRefreshControlCmd implements ICmd {
	/**
	 * 目标对象
	 */
	private BaseDesignComponent2 source = null;
	
	/**
	 * 组件类型
	 */
	private int componentType = -1;
	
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
	
	// DetailList使用的绑定key
	private String bindingGridKey = null;
	
	/**
	 * 是否需要新建数据表
	 */
	private boolean isNewDataTable = false;
	
	/**
	 * 新建的组件对象
	 */
	private BaseDesignComponent2 newComponent = null;

	
	
	/**
	 * Filled by newDataTable and passed unchanged to removeDataTable in undoCmd, so it must
	 * outlive each do/undo cycle.
	 */
	private NewDataTableInfo info = new NewDataTableInfo();
	
	public NewComponentToRefreshControlCmd(
			BaseDesignComponent2 source,//目标对象
			int componentType,//组件类型
			String key,//组件键
			String caption,//组件标题
			String tableKey,//数据表键
			String tableCaption,//数据表名称
			String bindingGridKey,//绑定的GridKey
			boolean isNewDataTable//是否需要新数据表对象，针对组件需要一对一的数据表则需要新数据表
			) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.bindingGridKey = bindingGridKey;
		this.isNewDataTable = isNewDataTable;
	}
	

	@Override
	public boolean doCmd() {
		// hasExists tells newDataTable whether the component is reused from an earlier doCmd
		// (true) or was just built in this call (false).
		boolean hasExists = true;
		if(this.newComponent == null) {
			hasExists = false; 
			List<String> keys = this.source.getSite().getKeys();//获得个单据中所有组件的键
			String typeString = ControlType.toString(this.componentType);//获得组件类型名称
			// With a null key, a key is generated from the existing keys and the type name, and
			// the caption is overwritten with that key even if the caller supplied one.
			if(this.key == null) {//若没有指定新的组件键值则使用自动生成的
				this.key = UniqueKeyUtil.getKey(keys, typeString);
				this.caption = this.key;
			}
			// The key is registered before the component is built. On a redo, the else branch
			// registers it again because undoCmd removed it.
			this.source.getSite().getKeys().add(this.key);
			this.newComponent = NewComponentFactory.newComponent(this.componentType, this.source.getSite());//新建组件
			this.newComponent.setKey(this.key);//设置组件key
			this.newComponent.setCaption(this.caption);//设置组件标题
		} else {
			this.source.getSite().getKeys().add(this.key);
		}
		this.source.getSite().getListener().fireAddInitQuery(this.key);;//触发InitQuery添加事件
		if(this.tableKey != null) {
			NewComponentFactory.newDataTable(this.source.getSite(), this.newComponent, this.tableKey, this.tableCaption, this.isNewDataTable, this.componentType, hasExists, info);
		}
		// Only for type 247 is the new component cast to DesignSubDetail2, and its metadata
		// receives the grid key given to the constructor.
		if(this.componentType == 247) {
			MetaSubDetail subDetail = (MetaSubDetail)((DesignSubDetail2)this.newComponent).getMetaObject();
			subDetail.setBindingGridKey(this.bindingGridKey);
		}
		((DesignRefreshControl2)this.source).setRoot(newComponent);
		// Runs after any data table has been created or bound above and after the component has
		// become the control's root.
		DevUtil.setTableAndColumn(this.newComponent);
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		// Undo reverses the steps: first the key, then the columns, then the root. The data table
		// is removed last and only when isNewDataTable is set, not whenever tableKey was given.
		this.source.getSite().getKeys().remove(this.key);

		DevUtil.removeColumn(this.newComponent);
		
		((DesignRefreshControl2)this.source).setRoot(null);
		
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		
		if(this.isNewDataTable) {//若新建了数据表对象则同时移除新建的数据表对象信息。以及新建的关联元数据信息
			NewComponentFactory.removeDataTable(this.source.getSite(), info);
		}
	}

}
