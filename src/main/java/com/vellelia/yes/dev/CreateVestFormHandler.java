/*
 * Confirms the new vest dialog, which names a new form and picks an existing base form. It stops
 * with a prompt and a reopened dialog when no base form is chosen or when the new key is already
 * in the cached form list. Otherwise it looks up the base form's cache entry and passes its
 * resource to CreateVestAction. It then adds a tree node that also records the base key, marks the
 * new form's cache entry as new and calls plusNumber on RunningEnv; failures are only printed.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateVestAction;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yes.dev.vestdesign.tool.NewVestDialog;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateVestFormHandler implements EventHandler<ActionEvent>
{
	/**
	 * 新建form的FileDialog窗口
	 */
	private NewVestDialog vestDialog;
	
	/**
	 * 选中的资源树节点
	 */
	private ResourceTreeItem parentItem;
	
	private MetaProjectProfile projectProfile;
	
	private DesignWorkspace workspace;
	/**
	 * 资源树
	 */
	private ResourceTree resourceTree;
	
	CreateVestFormHandler(DesignWorkspace workspace, NewVestDialog vestDialog, ResourceTreeItem parentItem, MetaProjectProfile projectProfile, ResourceTree resourceTree)
	{
		this.workspace = workspace;
		this.vestDialog = vestDialog;
		this.parentItem = parentItem;
		this.projectProfile = projectProfile;
		this.resourceTree = resourceTree;
	}

	@Override
	public final void handle(ActionEvent event)
	{
		/* 获得窗口中设置的Form的Key */
		String formKey = vestDialog.getKey();
		
		/* 获得窗口中设置的Form的Caption */
		String formCaption = vestDialog.getCaption();
		
		BaseComboItem item = vestDialog.getFormItem();
		if (item == null)
		{
			vestDialog.show();
			workspace.showPromptDialog(StringTable.getString("Form", "PromptFormNoExist"));
			return;
		}
		
		// The combo item's value is the base form key, and the cast expects it to be a String.
		String formKey0 = (String) item.getValue();
		
		CacheFormList formList = Cache.getInstance().getFormList();
		/* 当前的Form中是否已经存在了一个相同Key的Form */
		if (formList.contains(formKey))
		{
			/* 重新打开对话框 */
			vestDialog.show();
			workspace.showPromptDialog(StringTable.getString("Form", "FormKeyRepeat"));
			return;
		}
			
		/* 获得选中节点的资源 */
		String resource = parentItem.getResource();
		
		// The base form's resource path is read from its cache entry and handed to the action
		// together with its key.
		CacheForm cacheForm0 = formList.getBy(formKey0);
		
		CreateVestAction action = new CreateVestAction(workspace, projectProfile, parentItem.getSolutionPath(), resource, formKey, formCaption, formKey0, cacheForm0.getResource());
		try
		{
			action.doAction();
			
			/* 在资源树上增加Form节点 */
			resourceTree.createNewItem(parentItem, 3, parentItem.getSubType(), formKey, formCaption, action.getResource(), formKey0);
			
			// The cache may hold no entry for the new key, so the new flag is set only when one
			// exists.
			CacheForm cacheForm = formList.getBy(formKey);
			if( cacheForm != null ){
				cacheForm.setNew(true);
			}
			RunningEnv.getInstance().plusNumber();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
