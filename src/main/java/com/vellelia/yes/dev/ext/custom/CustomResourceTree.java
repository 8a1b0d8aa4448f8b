/*
 * Adds a "Custom" branch to each project node of the resource tree. The base class loads the
 * project's usual children first. A child item with its own icon is then appended and filled from
 * the project's custom root folder, which CustomResMetaFactory sets.
 */
package com.vellelia.yes.dev.ext.custom;

import com.vellelia.yes.design.basis.meta.ResProject;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;

import java.io.File;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class CustomResourceTree extends ResourceTree {
	private Image customImage = null;
	
	public CustomResourceTree() {	
		// Loaded once per tree and reused for the icon of every Custom item this tree creates.
		customImage = ImageTable.loadImageIcon("Vest.png");
	}
	
	@Override
	protected void loadProject(ResourceTreeItem item, ResProject resProject) throws Throwable {
		super.loadProject(item, resProject);
		
		// 2: 项目条目类别, 37: 文件夹图标索引
		ResourceTreeItem customItem = new ResourceTreeItem(2, 37, "Custom_", 
					StringTable.getString("Custom", "Custom"), item.getResource() + File.separator + "Custom_", item.getSolutionPath());	
		customItem.setGraphic(new ImageView(customImage));
		customItem.setProjectProfile(item.getProjectProfile());
		// Appended after super.loadProject has run, so it follows the children added by the base
		// class.
		item.getChildren().add(customItem);
		
		// 38: 自定义条目类别
		this.loadFold(customItem, 38, resProject, resProject.getCustomRootFold());
	}


}
