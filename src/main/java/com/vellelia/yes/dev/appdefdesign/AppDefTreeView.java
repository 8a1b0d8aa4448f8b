/*
 * A string tree view that also carries the MetaApp whose referenced projects and files
 * changeItemSelectStatus in AppDefDesignAspect edits.
 */
package com.vellelia.yes.dev.appdefdesign;

import com.vellelia.yigo.meta.app.MetaApp;

import javafx.scene.control.TreeView;

public class AppDefTreeView extends TreeView<String>
{
	/**
	 * treeview所对应的app
	 */
	private MetaApp metaApp;
	
	public void setMetaApp(MetaApp metaApp){
		this.metaApp = metaApp;
	}
	
	public MetaApp getMetaApp(){
		return this.metaApp;
	}
}
