/*
 * A styled stack pane whose only child is the workspace's resource pane, through which it loads
 * the resource tree for a solution path.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.template.excel.test.workspace2.IWorkspace;

import javafx.scene.layout.StackPane;

public class LeftPane extends StackPane {
	
	private ResourcePane resource = null;
	
	public LeftPane(IWorkspace workspace){
		resource = new ResourcePane(workspace);
		getStyleClass().add("left_pane");
		getChildren().add(resource);
	}
	
	public void loadResourceTree(String solutionPath){
		resource.load(solutionPath);
	}
	
	public ResourcePane getResourcePane(){
		return this.resource;
	}
}
