package com.vellelia.yes.dev.formdesign2.ui.view.base;

import java.util.ArrayList;

/**
 * The design layout posts its edits and UI events through these callbacks. The first argument is
 * usually the layout component that was changed.
 */
public interface IDesignLayoutListener {

	/**
	 * 获取所有的组件Key
	 * 
	 * @return ArrayList 装载组件key
	 */
	ArrayList<String> getKeys();

	/**
	 * 隐藏右键菜单
	 */
	void hideContextMenu();

	/**
	 * 调取右键菜单
	 * 
	 * @param c 组件
	 * @param source 触发源
	 * @param screenX 获取屏X坐标
	 * @param screenY 获取屏Y坐标
	 */
	void fireContextMenu(final BaseLayoutComponent c, Object source, double screenX, double screenY);

	/**
	 * 重置状态Banner
	 */
	void resetState();

	/**
	 * 发送选择状态改变事件
	 */
	void fireSelectionChanged();

	/**
	 * 组件的编辑图发生了改变
	 * 
	 * @param c 待编辑组件
	 */
	void fireComponentViewModify(BaseLayoutComponent c);

	/**
	 * 组件的编辑图还原
	 * 
	 * @param c 待编辑组件
	 */
	void fireComponentViewSave(BaseLayoutComponent c);

	/**
	 * 组件的编辑图删除，还原至父组件的编辑视图
	 * 
	 * @param c 待编辑组件
	 */
	void fireComponentViewDelete(BaseLayoutComponent c);

	/**
	 * 打开组件的特定的Override编辑器，不属于组件本身属性，
	 * 
	 * @param component 当前组件
	 */
	void fireComponentOverridesEditor(BaseLayoutComponent component);

	/**
	 * 移除组件的特定的Override编辑器，不属于组件本身属性，
	 * 
	 * @param c 当前组件
	 */
	void fireComponentOverridesDelete(BaseLayoutComponent c);

	/**
	 * 删除组件
	 * 
	 * @param c 待删除组件
	 */
	void fireComponentDelete(BaseLayoutComponent c);

	/**
	 * 组件的拖放事件
	 * 
	 * @param source 源组件(移动组件时有效)
	 * @param target 目标组件
	 * @param position 位置
	 */
	void fireComponentDragDrop(BaseLayoutComponent source, BaseLayoutComponent target, Object position);

	/**
	 * 布局对象发生改变
	 * 
	 * @param target 目标组件
	 * @param data 改变数据
	 */
	void fireLayoutObjectChange(BaseLayoutComponent target, int data);

	/**
	 * 组件插入至ContainerLayout中
	 * 
	 * @param container ContainerLayout容器
	 * @param index items的索引位置
	 * @param key 所持有控件Key
	 * @param type 所插入的类型，{GridLayout,ContainerLayout,TabLayout}
	 * @param template 模板
	 * @param data 插入位置
	 */
	void fireLayoutComponentNew(BaseLayoutComponent container, int index, String key, String type,
			BaseLayoutComponent template, Object data);

	/**
	 * 在GridLayout中添加一个新组件
	 * 
	 * @param grid GridLayout
	 * @param row 行
	 * @param column 列
	 * @param rowSpan 占据几行
	 * @param columnSpan 占据几列
	 */
	void fireGridLayoutNewComponent(BaseLayoutComponent grid, int row, int column, int rowSpan, int columnSpan);

	/**
	 * 在GridLayout中组件大小发生了改变
	 * 
	 * @param grid GridLayout
	 * @param row 行
	 * @param column 列
	 * @param rowSpan 占据几行
	 * @param columnSpan 占据几列
	 */
	void fireGridLayoutResizeComponent(BaseLayoutComponent grid, int row, int column, int rowSpan, int columnSpan);

	/**
	 * 在GridLayout中向指定的列前面添加一列
	 * 
	 * @param grid GridLayout
	 * @param column 所要添加的列
	 * @param columnWidth 列宽
	 */
	void fireGridLayoutNewColumn(BaseLayoutComponent grid, int column, double columnWidth);

	/**
	 * 在GridLayout中指定的列大小调整
	 * 
	 * @param grid GridLayout
	 * @param column 需要调整的列列号
	 * @param columnWidth 列宽
	 */
	void fireGridLayoutResizeColumn(BaseLayoutComponent grid, int column, double columnWidth);

	/**
	 * 在GridLayout中向指定的行上面添加一行
	 * 
	 * @param grid GridLayout
	 * @param row 所要添加的行
	 * @param rowHeight 行高
	 */
	void fireGridLayoutNewRow(BaseLayoutComponent grid, int row, double rowHeight);

	/**
	 * 在GridLayout中指定的行大小调整
	 * 
	 * @param grid GridLayout
	 * @param row 需要调整的行号
	 * @param rowHeight 行高
	 */
	void fireGridLayoutResizeRow(BaseLayoutComponent grid, int row, double rowHeight);

	/**
	 * 删除GridLayout指定的行
	 * 
	 * @param grid GridLayout
	 * @param row 需要删除的行号
	 */
	void fireGridLayoutDeleteRow(BaseLayoutComponent grid, int row);

	/**
	 * 删除GridLayout指定的列
	 * 
	 * @param grid GridLayout
	 * @param column 需要删除的列号
	 */
	void fireGridLayoutDeleteColumn(BaseLayoutComponent grid, int column);

	/**
	 * 删除组件
	 * 
	 * @param container 组件本身
	 * @param index 删除的索引位置
	 */
	void fireTabLayoutRemoveComponent(BaseLayoutComponent container, int index);

	/**
	 * 在TabLayout中新增一个items
	 * 
	 * @param container 组件本身
	 */
	void fireTabLayoutNewItem(BaseLayoutComponent container);

	/**
	 * tab交换顺序
	 * 
	 * @param container 组件本身
	 * @param index1 交换的第一个索引
	 * @param index2 交换的第二个索引
	 */
	void fireTabLayoutSwapItem(BaseLayoutComponent container, int index1, int index2);

	/**
	 * 调整列宽
	 * 
	 * @param container 容器
	 * @param columnIndex 列号
	 * @param width 列宽
	 */
	void fireColumnLayoutResizeComponent(BaseLayoutComponent container, int columnIndex, int width);

	/**
	 * 新加一行
	 * 
	 * @param container 容器
	 * @param rowIndex 行号
	 * @param rowHeight 行高
	 */
	void fireColumLayoutNewRow(BaseLayoutComponent container, int rowIndex, double rowHeight);

	/**
	 * 删行
	 */
	void fireColumnLayoutDeleteRow(BaseLayoutComponent container, int rowIndex);

	/**
	 * 开发使用的分辨率选择
	 * 
	 * @param selected true-已选中，false-未选中
	 */
	void fireSelectResolution(boolean selected);
}
