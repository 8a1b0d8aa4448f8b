/*
 * Opens a component for component-view editing on its design site and reverts this on undo. For a
 * list component, it builds a grid layout once, with two rows and one column per list column, each
 * column holding a new component of that column's type in row 0, and puts the grid in the list's
 * place in the parent. Any other component is marked modified and gets its own key as its
 * component view key. Undo puts the list back, clears the key only if there was none before, and
 * clears the site's component being modified.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.BaseLayoutList;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemModel;
import com.vellelia.yigo.common.def.DefSize;

public class ModifyComponentViewCmd implements ICmd {

	private BaseLayoutComponent source = null;
	private BaseLayoutComponent parent = null;
	// 列表组件转换成的网格布局
	private BaseLayoutComponent listLayout = null;
	/**
	 * True when the source had no component view key before doCmd; undo then sets the key back to
	 * null.
	 */
	private boolean isNullComponentView = false;

	public ModifyComponentViewCmd(BaseLayoutComponent source) {
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();
		if(this.source instanceof BaseLayoutList){
			// Built only on the first run, so a redo reuses the same grid instance.
			if(this.listLayout == null){
				BaseLayoutList list = (BaseLayoutList)this.source;
				DesignListViewItemModel model = list.getModel();
				DesignGridLayout gridLayout = new DesignGridLayout(this.source.getSite());
				gridLayout.setKey(list.getKey());
				gridLayout.setCaption(list.getCaption());
				gridLayout.setSize(list.getSize());
				gridLayout.setLocation(list.getLocation());
				// 添加两行
				gridLayout.addRow(new DefSize(0, 30));
				gridLayout.addRow(new DefSize(0, 30));
				// 添加列，默认宽度100
				// 根据列类型创建组件
				for(int i = 0; i < model.size(); i++){
					DesignListViewItemColumn column = model.get(i);
					gridLayout.addColumn(new DefSize(0, 100));
					gridLayout.addMinColumnWidth(null);
					BaseLayoutComponent comp = NewComponentFactory.newLayoutComponent(column.getColumnType(), this.source.getSite());
					comp.setKey(column.getKey());
					comp.setCaption(column.getCaption());
					// Arguments are column i, row 0, and a span of one column and one row.
					gridLayout.addComponent(comp, i, 0, 1, 1);
				}
				gridLayout.setComponentViewKey(list.getKey());
				gridLayout.setBuddyKey(list.getBuddyKey());
				this.listLayout = gridLayout;
			}
			((DesignView)this.source.getSite()).setModifyComponentView(this.listLayout);
			listLayout.setModified(true);
			// 用网格布局替换容器中的列表组件
			int index = this.parent.indexOf(this.source);
			this.parent.removeComponent(this.source);
			this.parent.addComponent(index, this.listLayout);
		}else{
			// 记录原来是否没有组件视图
			String oldKey = this.source.getComponentViewKey();
			if(oldKey == null || oldKey.isEmpty()){
				this.isNullComponentView = true;
			}
			((DesignView)this.source.getSite()).setModifyComponentView(this.source);
			this.source.setModified(true);
			this.source.setComponentViewKey(this.source.getKey());
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		if(this.source instanceof BaseLayoutList){
			// 从容器中恢复原来组件
			int index = this.parent.indexOf(this.listLayout);
			this.parent.removeComponent(this.listLayout);
			this.parent.addComponent(index, this.source);
		}else{
			if(this.isNullComponentView){
				this.source.setComponentViewKey(null);
			}
		}
		// Clears the flag on the source even in the list case, where the grid was the component
		// marked modified.
		this.source.setModified(false);
		((DesignView)this.source.getSite()).setModifyComponentView(null);
	}

}
