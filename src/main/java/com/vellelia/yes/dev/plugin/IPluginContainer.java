/*
 * Hosts plugin tabs: it adds plugins, sets each plugin's modified flag, checks whether a tab is
 * open by key, and closes the tab of a deleted resource.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.dev.resource.ResourceTreeItem;

public interface IPluginContainer {
	void addPlugin(IPlugin plugin);

	void setModifiedFlag(IPlugin plugin, boolean isModify);
	
	boolean hasTabOpened(String key);

	void closeDeletedTab(ResourceTreeItem resourceTreeItem);
	
}
