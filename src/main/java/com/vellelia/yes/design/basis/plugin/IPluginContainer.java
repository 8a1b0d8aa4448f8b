package com.vellelia.yes.design.basis.plugin;

/**
 * Hosts the editor tabs of the open plugins and tracks each one's modified mark.
 */
public interface IPluginContainer {

	/**
	 * 添加一个插件
	 * @param plugin
	 */
	public void addPlugin(IPlugin plugin);
	
	/**
	 * 设置插件是否被修改过（插件用来标注其编辑器页签上的标记）
	 * @param plugin
	 * @param isModified
	 */
	public void setModifiedFlag(IPlugin plugin, boolean isModified);
	
	/**
	 * 判断插件容器是否已经打开了某个资源的Tab，使用场景：加载工程时，遍历文件列表，如果发现已经打开了Tab，说明需要重新装载
	 * @param resKey
	 * @return
	 */
	public boolean hasTabOpened(String resKey);
	
	/**
	 * 关闭已被删除的Tab
	 */
	public void closeDeletedTab(String fileName);

	/**
	 * The resource of an open tab moved: the tab and its plugin go on under the new resource.
	 */
	public void modifyTabInfo(String oldResource, String newResource);
}
