package com.vellelia.yes.design.template.excel.test.workspace2.pane;

/**
 * Hosts the open editors and tracks their modified state and tabs per resource.
 */
public interface IPluginContainer{

	/**
	 * 在编辑器栏添加编辑器实现类
	 * @param editor 编辑器实现类
	 */
	public void addPlugin(IPlugin editor);
	
	/**
	 * 设置修改标志
	 * @param editor 编辑器实现类
	 * @param flag 修改标志
	 */
	public void setModifiedFlag(IPlugin editor, boolean flag);
	
	/**
	 * Reports whether a tab for the given resource path is already open.
	 */
	public boolean hasTabOpened(String res);
	
	public void closeDeletedTab(ResourceTreeItem item);
}
