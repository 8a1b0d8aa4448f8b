/*
 * Undoable command that sets a component as the root of a sub-detail. One constructor builds a new
 * component from a type, key and caption. The other places an existing component, takes its type,
 * key and caption from its metadata, and leaves tableKey null, so no data table is handled. doCmd
 * registers the key, writes key and caption into the metadata, sets the root, renames the
 * enclosing tab when the parent has type 5, and selects the component. undoCmd clears the root and
 * the key and removes a newly created data table.
 */
package com.vellelia.yes.dev.formdesign2.cmd.sub;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.List;

// 子表单中放入新组件时使用的命令类
public class SubDetailNewComponentCmd implements ICmd {
	/**
	 * 目标子表单
	 */
	private DesignSubDetail2 subDetail = null;
	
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
	
	
	/**
	 * 是否需要新建数据表
	 */
	private boolean isNewDataTable = false;
	
	/**
	 * 新建的组件对象
	 */
	private BaseDesignComponent2 newComponent = null;

	
	
	/**
	 * Record filled by newDataTable and handed to removeDataTable in undoCmd.
	 */
	private NewDataTableInfo info = new NewDataTableInfo();
	
	public SubDetailNewComponentCmd(
			DesignSubDetail2 subDetail,//目标子表单
			int componentType,//组件类型
			String key,//组件键
			String caption,//组件标题
			String tableKey,//数据表键
			String tableCaption,//数据表名称
			boolean isNewDataTable//是否需要新数据表对象，针对组件需要一对一的数据表则需要新数据表
			) {
		this.subDetail = subDetail;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
	}
	
	/**
	 * Used to place an existing component; key and caption are taken from its metadata.
	 */
	public SubDetailNewComponentCmd(BaseDesignComponent2 source, BaseDesignComponent2 target) {
		// Because newComponent is set here, doCmd skips creation and passes hasExists as true.
		this.subDetail = (DesignSubDetail2)source;
		newComponent = target;
		this.componentType = newComponent.getComponentType();
		MetaComponent md = (MetaComponent)newComponent.getMetaObject();
		this.key = md.getKey();
		this.caption = md.getCaption();
	}

	@Override
	public boolean doCmd() {
		// hasExists stays true when the component already exists, either from the second
		// constructor or on a redo.
		boolean hasExists = true;
		if(this.newComponent == null) {
			hasExists = false; 
			List<String> keys = this.subDetail.getSite().getKeys();//获得个单据中所有组件的键
			String typeString = ControlType.toString(this.componentType);//获得组件类型名称
			if(this.key == null) {//若没有指定新的组件键值则使用自动生成的
				this.key = UniqueKeyUtil.getKey(keys, typeString);
				this.caption = this.key;
			}
			this.subDetail.getSite().getKeys().add(this.key);
			this.newComponent = NewComponentFactory.newComponent(this.componentType, this.subDetail.getSite());//新建组件
			this.newComponent.setKey(this.key);//设置组件key
			this.newComponent.setCaption(this.caption);//设置组件标题
		} else if(!this.subDetail.getSite().getKeys().contains(this.key)) {
			this.subDetail.getSite().getKeys().add(this.key);
		}
		this.subDetail.getSite().getListener().fireAddInitQuery(this.key);;//触发InitQuery添加事件
		if(this.tableKey != null) {
			NewComponentFactory.newDataTable(this.subDetail.getSite(), this.newComponent, this.tableKey, this.tableCaption, this.isNewDataTable, this.componentType, hasExists, info);
		}
		// Key and caption are written into the metadata on every run. For a new component this
		// repeats setKey and setCaption; for an existing one it reapplies the values read at
		// construction.
		MetaComponent md = (MetaComponent)this.newComponent.getMetaObject();
		md.setKey(this.key);
		md.setCaption(this.caption);
		this.subDetail.setRoot(newComponent);
		BaseDesignComponent2 tabPanel = this.subDetail.getParent();
		// The tab title follows the caption only when the parent is non-null and has type 5; the
		// parent is then cast to DesignTabPanel2.
		if(tabPanel != null && tabPanel.getComponentType() == 5) {
			((DesignTabPanel2)tabPanel).setItemTitle(this.subDetail, this.caption);;//如果当前组件是Tab中的组件则同时修改Tab标题名称
		}
		this.subDetail.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		this.subDetail.getSite().getKeys().remove(this.key);

		this.subDetail.setRoot(null);
		
		this.subDetail.getSite().getSelectionModel().add(this.newComponent, true);
		
		if(this.isNewDataTable) {//若新建了数据表对象则同时移除新建的数据表对象信息。以及新建的关联元数据信息
			NewComponentFactory.removeDataTable(this.subDetail.getSite(), info);
		}
	}

}
