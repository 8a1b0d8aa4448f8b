/*
 * Confirms the new business diagram dialog. It reads the key and caption; if the cached business
 * diagram list already holds that key, it reopens the dialog with a prompt and stops. Otherwise it
 * runs a CreateBusinessDiagramAction for the selected tree item and adds a child node for the new
 * diagram, and any failure is only printed.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateBusinessDiagramAction;
import com.vellelia.yes.dev.resource.dialog.NewBusinessDiagramDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 新建业务流程图Action
 */
final class CreateBusinessDiagramHandler implements EventHandler<ActionEvent>
{
	/**
	 * 新建业务流程图的对话框
	 */
	private NewBusinessDiagramDialog dialog;
	
	/**
	 * 选中的资源树节点
	 */
	private ResourceTreeItem parentItem;
	
	/**
	 * Solution path handed to the action along with the selected item's own solution path.
	 */
	private String solutionPath;
	
	/**
	 * 资源树
	 */
	private ResourceTree resourceTree;
	
	private DesignWorkspace workspace;

	CreateBusinessDiagramHandler(DesignWorkspace workspace, NewBusinessDiagramDialog dialog, ResourceTreeItem parentItem, String solutionPath, ResourceTree resourceTree)
	{
		this.workspace = workspace;
		this.dialog = dialog;
		this.parentItem = parentItem;
		this.solutionPath = solutionPath;
		this.resourceTree = resourceTree;
	}

	@Override
	public final void handle(ActionEvent event)
	{
		/* 获得窗口中设置的key */
		String reportKey = dialog.getKey();
		
		/* 获得窗口中设置的caption */
		String reportCaption = dialog.getCaption();
		
		/* 当前业务流程图中是否已经存在了一个相同的Key */
		if (Cache.getInstance().getBusinessDiagramList().contains(reportKey))
		{
			/* 重新打开对话框 */
			dialog.show();
			// The dialog is shown again before the prompt so the user can correct the key without
			// starting over.
			workspace.showPromptDialog(StringTable.getString("Report", "PromptKeyRepeat"));
			return;
		}
		
		/* 获得选中节点的资源 */
		String resource = parentItem.getResource();
		
		CreateBusinessDiagramAction action = new CreateBusinessDiagramAction(workspace, parentItem.getSolutionPath(), solutionPath, resource, reportKey, reportCaption);
		try
		{
			// The tree node is added only after the action succeeds, using the resource path the
			// action produced; if doAction throws, the tree is left unchanged.
			action.doAction();
			
			/* 在资源树上增加业务流程图节点 */
			resourceTree.createNewItem(parentItem, 3, -1, reportKey, reportCaption, action.getResource());
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
}
