/*
 * Handles mouse input on the resource tree: a secondary click rebuilds and shows a context menu
 * whose entries depend on the selected item's type and sub type, and a primary double click opens
 * an editor for that item. For a fixed set of sub types the double click builds a matching editor
 * plugin with its own meta resolver, loads it and adds it to the editor container; other leaf
 * items are opened through the tree's own open method. Menu entries hand this object to separate
 * handler classes, which can call back into the package-private helpers here for delete dialogs,
 * node removal and item lookup. One ContextMenu is created per handler and reused, so each
 * secondary click clears and refills it.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.util.CacheProcessUtil;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.DesignSolutionMetaResolver;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.appdefdesign.AppDefEditor;
import com.vellelia.yes.dev.bpm.root.BPMRootEditor;
import com.vellelia.yes.dev.commondefdesign.CommonDefEditor;
import com.vellelia.yes.dev.custompermission.CustomPermissionEditor;
import com.vellelia.yes.dev.enhancedesign.EnhanceEditor;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.DesignAppDefMetaResolver;
import com.vellelia.yes.dev.meta.DesignBPMMetaResolver;
import com.vellelia.yes.dev.meta.DesignCommonDefMetaResolver;
import com.vellelia.yes.dev.meta.DesignCustomPermissionMetaResolver;
import com.vellelia.yes.dev.meta.DesignEnhanceMetaResolver;
import com.vellelia.yes.dev.meta.DesignMobileDefMetaResolver;
import com.vellelia.yes.dev.meta.DesignNoRightsMetaResolver;
import com.vellelia.yes.dev.meta.DesignPermissionFilterMetaResolver;
import com.vellelia.yes.dev.meta.DesignRelationMetaResolver;
import com.vellelia.yes.dev.meta.DesignSettingMetaResolver;
import com.vellelia.yes.dev.mobiledefdesign.MobileDefEditor;
import com.vellelia.yes.dev.norights.RightsDefinitionEditor;
import com.vellelia.yes.dev.permissionfilter.PermissionFilterEditor;
import com.vellelia.yes.dev.relation.root.RelationRootEditor;
import com.vellelia.yes.dev.resource.action.DeleteXmlObjectAction;
import com.vellelia.yes.dev.settingdesign.SettingEditor;
import com.vellelia.yes.dev.solutiondesign.SolutionEditor;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.Arrays;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Holds the tree it serves and one reusable context menu; the tree supplies the workspace and
 * editor container used by the editors and by most dialogs here.
 */
public class ResourceTreeMouseEventHandler implements EventHandler<MouseEvent> {

	/**
	 * Shared across all clicks: hidden at the start of each mouse event and cleared before being
	 * refilled.
	 */
	private ContextMenu contextMenu = null;

	/**
	 * Package-private; supplies the selection read by initContextMenu and getTargetItem, and the
	 * workspace and editor container for the helpers below.
	 */
	ResourceTree resourceTree = null;

	public ResourceTreeMouseEventHandler(ResourceTree resourceTree) {
		this.resourceTree = resourceTree;
		this.contextMenu = new ContextMenu();
	}

	@Override
	public void handle(MouseEvent event) {
		// Hiding first closes any earlier menu on every click, primary ones included, before a new
		// menu may be shown.
		contextMenu.hide();
		ResourceTree sourceTree = (ResourceTree) event.getSource();
		// The selection is read after the click and may be null; the menu path tolerates that and
		// adds only the workspace entries.
		ResourceTreeItem item = (ResourceTreeItem) (sourceTree.getSelectionModel().getSelectedItem());
		String solutionPath;
		// Secondary button: rebuild the menu for the current selection and show it at the click's
		// screen coordinates.
		if (event.getButton() == MouseButton.SECONDARY) {
			initContextMenu(sourceTree, item);
			contextMenu.show(sourceTree, event.getScreenX(), event.getScreenY());
		}else if(event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2){
	            // Only a primary double click opens an editor, and a double click with nothing
	            // selected does nothing.
	            if (item == null) {
	                return;
	            }	            
	            solutionPath = item.getSolutionPath();
	            // A normal open passes false for diff edit; only the diff-edit menu entry calls
	            // openEditor with true.
	            openEditor(sourceTree, item, false,solutionPath);
		}
	}
	
	/**
	 * Opens one editor for item unless a guard stops it: a diff edit on a solution without diff
	 * support shows a prompt, while more than one selected item or an already open tab for the
	 * resource returns silently. Sub types with a dedicated editor pick the plugin class and
	 * resolver; sub type 2 and non-leaf items open nothing; other leaves go to openProjectNode.
	 * Example: a leaf with sub type 5 and project key "P" reaches the else branch and calls
	 * openProjectNode("P", item, isDiffEdit).
	 */
	private void openEditor(ResourceTree sourceTree, ResourceTreeItem item,boolean isDiffEdit,String solutionPath) {
		IPlugin resourcePlugin = null;
		// The solution is looked up by path before the guards because the diff-support check needs
		// it.
		MetaSolution metaSolution = GlobalSetting.getMetaFactory().getSolution(solutionPath);
		//判断该解决方案是否支持差异编辑
		if(isDiffEdit && !metaSolution.isEnableDiff()) {
			  DialogUtil.showPromptDialog(StringTable.getString("General", "UnSupportDiffEdit") );
			  return;
		}
		// With several items selected a double click opens nothing, so editors open for a single
		// selection only.
		if( 1 < sourceTree.getSelectionModel().getSelectedItems().size()){
			return ;
		}
		// Keyed by the item's resource, so a second double click on an open resource creates no
		// second tab.
		if (this.getEditorContainer().hasTabOpened(item.getResource())) {  
			 return;
		}
		if (item.getSubType() == 0) {
			SolutionEditor solutionEditor = new SolutionEditor(this.getWorkspace());
			// The resolver is built from the resource of the tree's target item for type 0, not
			// from the double-clicked item's resource.
			ResourceTreeItem solutionItem=sourceTree.getTargetItem(0);	
			solutionEditor.setResourceResolver(new DesignSolutionMetaResolver(solutionItem.getResource()));
			resourcePlugin = solutionEditor;
		} else if (item.getSubType() == 1) {
			CommonDefEditor commonDefDesignEditor = new CommonDefEditor(this.getWorkspace());
			commonDefDesignEditor.setResourceResolver(new DesignCommonDefMetaResolver());
			resourcePlugin = commonDefDesignEditor;
		} else if (item.getSubType() == 17) {
			SettingEditor settingEditor = new SettingEditor(this.getWorkspace());
			settingEditor.setResourceResolver(new DesignSettingMetaResolver());
			resourcePlugin = settingEditor;
		} else if (item.getSubType() == 4) {
			// The project profile is dereferenced here without a null check, so items of this sub
			// type, and of 22 below, need a profile.
			BPMRootEditor rootDesignEditor = new BPMRootEditor(this.getWorkspace(),item.getProjectProfile().getKey());
			rootDesignEditor.setResourceResolver(new DesignBPMMetaResolver());
			resourcePlugin = rootDesignEditor;
		}else if (item.getSubType() == 22) {
			RelationRootEditor relationEditor = new RelationRootEditor(this.getWorkspace(), item.getProjectProfile().getKey());
			relationEditor.setResourceResolver(new DesignRelationMetaResolver());
			resourcePlugin = relationEditor;
		}else if (item.getSubType() == 23) {
			MobileDefEditor mobileDefEditor = new MobileDefEditor(this.getWorkspace());
			mobileDefEditor.setResourceResolver(new DesignMobileDefMetaResolver());
			resourcePlugin = mobileDefEditor;
		}else if (item.getSubType() == 24) {
			AppDefEditor appDefEditor = new AppDefEditor(this.getWorkspace());
			appDefEditor.setResourceResolver(new DesignAppDefMetaResolver());
			resourcePlugin = appDefEditor;
		}else if (item.getSubType() == 32) {
			CustomPermissionEditor customPermissionEditor = new CustomPermissionEditor(this.getWorkspace());
			customPermissionEditor.setResourceResolver(new DesignCustomPermissionMetaResolver());
			resourcePlugin = customPermissionEditor;
		}else if (item.getSubType() == 33) {
			PermissionFilterEditor permissionFilterEditor = new PermissionFilterEditor(this.getWorkspace());
			permissionFilterEditor.setResourceResolver(new DesignPermissionFilterMetaResolver());
			resourcePlugin = permissionFilterEditor;
		}else if (item.getSubType() == 39) {
			RightsDefinitionEditor rightsDefinitionEditor = new RightsDefinitionEditor(this.getWorkspace());
			rightsDefinitionEditor.setResourceResolver(new DesignNoRightsMetaResolver());
			resourcePlugin = rightsDefinitionEditor;
		}
		else if (item.getSubType() == 43) {
			EnhanceEditor enhanceEditor = new EnhanceEditor(this.getWorkspace());
			enhanceEditor.setResourceResolver(new DesignEnhanceMetaResolver());
			resourcePlugin = enhanceEditor;			
		}
		else if(item.getSubType() == 2) {
			// Sub type 2 opens nothing and skips the plugin setup below.
			return;
		}
		else {
			// In the fallback branch inner nodes are ignored; only leaves are opened through the
			// tree.
			if (!item.isLeaf()) {
				return;
			}
			// An empty key stands for an item without a project profile.
			String projectKey = "";
			if (item.getProjectProfile() != null) {
				projectKey = item.getProjectProfile().getKey();
			}
			// Items with a project key open through openProjectNode; i18n files open that way as
			// well, even with an empty key.
			if(!projectKey.isEmpty()){
				this.openProjectNode(projectKey, item, isDiffEdit);
			}			
			if( item.isI18nFile() ) {
				this.openProjectNode(projectKey, item, isDiffEdit);
			}
		}

		// resourcePlugin is only set by the dedicated-editor branches, so fallback items reach
		// here with null and stop.
		if (resourcePlugin != null) {
			// Resource and solution path are set before load; the project is set only when the
			// item has a profile.
			resourcePlugin.setResource(item.getResource());
			resourcePlugin.setSolutionPath(solutionPath);
			if (item.getProjectProfile() != null) {
				resourcePlugin.setProject(item.getProjectProfile().getKey());
			}
			// If load throws, the trace is printed and the plugin is never added to the container,
			// so no tab appears.
			try {
				resourcePlugin.load();
				this.getEditorContainer().addPlugin(resourcePlugin);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Adds a diff-edit entry only when the item's parent has one of the eight listed folder sub
	 * types, 5 to 12. The action checks at click time, not when the menu is built, that
	 * DiffActionManager is initialised; if so it opens the editor in diff mode with the item's
	 * solution path, otherwise it shows a prompt.
	 */
	private void addDiffEditMenuItem(ResourceTree sourceTree,ResourceTreeItem item) {
		// The parent is cast without a null check, so the item must sit under a parent node.
		int folderType =((ResourceTreeItem)item.getParent()).getSubType();
		if(folderType == 6 || folderType == 5
				|| folderType == 10 || folderType == 9
				||folderType == 12 ||folderType == 11 
				|| folderType == 8 ||folderType == 7) {
			MenuItem diffEdit = new MenuItem((StringTable.getString("General", "DiffEdit")));
			diffEdit.setOnAction(event ->{
				if(DiffActionManager.getInstance().isInited()){
					openEditor(sourceTree,item,true,item.getSolutionPath());
				}else{
					DialogUtil.showPromptDialog(StringTable.getString("General", "DiffJarNotInited"));
				}
			});
			contextMenu.getItems().add(diffEdit);
		}
	}

	/**
	 * Refills the shared menu for item. Type-dependent entries are added only when exactly one
	 * item is selected in resourceTree; in workspace mode a separator and an import-solution entry
	 * are appended regardless, so with no or several selected items the menu holds only those two,
	 * or nothing at all.
	 */
	private void initContextMenu(ResourceTree sourceTree,ResourceTreeItem item) {
		// Clearing first drops the entries of the previous secondary click, since the same
		// ContextMenu is reused.
		contextMenu.getItems().clear();
		ObservableList list = resourceTree.getSelectionModel().getSelectedItems();
		if(item != null&&list.size()==1) {
			int type = item.getType();
			int subType = item.getSubType();	
			// Built once and appended for types 0 to 3; type 4 items do not get it.
			MenuItem openFileLocation = new MenuItem(StringTable.getString("General", "OpenFileLocation"));
			openFileLocation.setOnAction(new OpenInExplorerHandler(this,item));
			if (type == 0) {
				MenuItem newProject = new MenuItem((StringTable.getString("General", "NewProjectWizardTitle")));
				// Type 0 uses NewProjectHandler2, while type 1 below uses NewProjectHandler.
				newProject.setOnAction(new NewProjectHandler2(this));
				contextMenu.getItems().add(newProject);
				// Removing a solution is only offered in workspace mode, as is the import entry at
				// the end.
				if(GlobalSetting.isWorkspace()){
					MenuItem deleteSolution = new MenuItem(StringTable.getString("General", "RemoveSolution")); 
					deleteSolution.setOnAction(new DeleteSolutionHandler(this,item));
					contextMenu.getItems().add(deleteSolution);
				}
				contextMenu.getItems().add(openFileLocation);
			} else if (type == 1) {
				MenuItem newProject = new MenuItem((StringTable.getString("General", "NewProjectWizardTitle")));
				newProject.setOnAction(new NewProjectHandler(this));
				contextMenu.getItems().add(newProject);
				MenuItem deleteProject = new MenuItem((StringTable.getString("General", "DeleteProject")));
				deleteProject.setOnAction(new DeleteProjectHandler(this, item));
				contextMenu.getItems().add(deleteProject);
				contextMenu.getItems().add(openFileLocation);
				MenuItem modifyProject = new MenuItem((StringTable.getString("General", "ModifyProject")));
				modifyProject.setOnAction(new ModifyProjectHandler(this, item));
				contextMenu.getItems().add(modifyProject);
				contextMenu.getItems().add(openFileLocation);
				MenuItem extractReference = new MenuItem((StringTable.getString("General", "ExtractReference")));
				extractReference.setOnAction(new ExtractReferenceHandler(this, item));
				contextMenu.getItems().add(extractReference);
			} else if (type == 2) {
				// Paired sub types share one builder, which tells the two apart to decide whether
				// a delete-folder entry is added; sub type 30 gets only the i18n entry, and
				// unlisted sub types get just the open-location entry.
				switch (subType) {
				case 5:
				case 6:					
					this.initFormContextMenu(item);
					break;
				case 7:
				case 8:					
					this.initDataObjectContextMenu(item);
					break;
				case 9:
				case 10:
					this.initDataMapContextMenu(item);
					break;
				case 11:
				case 12:
					this.initDataMigrationContextMenu(item);
					break;
				case 13:
				case 14:
					this.initBPMContextMenu(item);
					break;
				case 15:
				case 16:
					this.initReportContextMenu(item);
					break;
				case 20:
				case 21:
					this.initReltionContextMenu(item);
					break;
				case 28:
				case 29:
					this.initExcelTemplate(item);
					break;
				case 25:
				case 26:					
					this.initFlatCanvasContextMenu(item);
					break;
				case 35:
				case 36:
					this.initVestContextMenu(item);
					break;
				case 30:
					this.initI18n(item);
					break;
				case 41:
				case 42:
					this.initDiagramBusinessContextMenu(item);
					break;
				}
				contextMenu.getItems().add(openFileLocation);
			} else if (type == 3) {
				// Sub types in FixedFiles get only the open-location entry. The Integer array
				// makes the boxed subType compare by value: for subType 17 the list contains 17
				// and the branch is skipped.
				if(!Arrays.asList(FixedFiles).contains(subType)){
					this.addDiffEditMenuItem(sourceTree,item);
					MenuItem deleteMenuItem = new MenuItem(StringTable.getString("General", "Delete"));
					deleteMenuItem.setOnAction(new DeleteResourceHandler(this));
					contextMenu.getItems().add(deleteMenuItem);
					MenuItem copyFile = new MenuItem(StringTable.getString("General", "Copy"));			   
					copyFile.setOnAction(new CopyXmlHandler(this));
					contextMenu.getItems().add(copyFile);
					// For files whose parent folder has sub type 13 or 14, the copy entry is
					// relabelled as copy to a new BPM and a copy-new-version entry is added.
					int folderType =((ResourceTreeItem)item.getParent()).getSubType();
					if(folderType == 14||folderType == 13) {
						copyFile.setText(StringTable.getString("General", "CopyNewBPM"));
					    MenuItem  copyNewVersion = new MenuItem(StringTable.getString("General", "CopyNewVersion"));					  
					    copyNewVersion.setOnAction(new CopyBpmVersionHandler(this));
						contextMenu.getItems().add(copyNewVersion);
					}
				}
				contextMenu.getItems().add(openFileLocation);

			} else if (type == 4) {
				// Type 4 items get only a new-version entry.
				MenuItem newVersion = new MenuItem(StringTable.getString("General", "NewVersion"));
				newVersion.setOnAction(new NewBpmVersionHandler(this));
				contextMenu.getItems().add(newVersion);
			}
		}
		
		if(GlobalSetting.isWorkspace()){
			contextMenu.getItems().add(new SeparatorMenuItem());
			MenuItem importSolutionMenuItem = new MenuItem(StringTable.getString("General", "ImportSolution"));
			importSolutionMenuItem.setOnAction(new OpenSolutionHandler(this));
			contextMenu.getItems().add(importSolutionMenuItem);
		}

	}
	
	
	/**
	 * Non-modal: show returns at once, and the owner window comes from Utils.getWindow with null
	 * rather than the workspace. Only a close button is offered, so no result is read.
	 */
	void showPromptDialog(String promptText) {
		Dialog<ButtonType> dialogPromptDialog = new Dialog<>();
		dialogPromptDialog.setTitle(StringTable.getString("General", "Prompt"));
		dialogPromptDialog.initOwner(Utils.getWindow(null));
		dialogPromptDialog.getDialogPane().setContentText(promptText);
		dialogPromptDialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		dialogPromptDialog.show();
	}
	
	
	/**
	 * Runs a deletion: deletes the resource's XML object, removes its tree node, then as the
	 * arguments ask queues a cache process and updates the cache for BPMItem's key, removes
	 * BPMItem's node, closes the deleted node's tab, and deletes a second no-stamp item's XML
	 * object and node. BPMItem must be non-null whenever cacheDeleteProcess is given or
	 * deleteBPMFlag is set.
	 */
	final void deleteOk(ResourceTreeItem resourceTreeItem,ResourceTreeItem BPMItem,ResourceTreeItem deleteNostampItem,CacheProcess cacheDeleteProcess,boolean deleteBPMFlag,boolean clearStampFlag,boolean stampFlag,int foldType){
		MetaProjectProfile metaProjectProfile=resourceTreeItem.getProjectProfile();
		String activeKey=resourceTreeItem.getResource();
		Cache cache = Cache.getInstance();
		String solutionPath = resourceTreeItem.getSolutionPath();
		// An item without a project profile is deleted with an empty project key.
		DeleteXmlObjectAction deleteProjectAction = new DeleteXmlObjectAction(solutionPath, metaProjectProfile==null ? "" : metaProjectProfile.getKey(), activeKey);
		deleteProjectAction.doAction();
		
		// The node is removed only after doAction returns; if doAction throws, the node stays in
		// the tree.
		this.deleteItem(resourceTreeItem);
		// The cache process is added to the cache's list before CacheProcessUtil.delete runs with
		// BPMItem's key and foldType.
		if(cacheDeleteProcess!=null){
			cache.getProcessList().add(cacheDeleteProcess);
			CacheProcessUtil.delete(BPMItem.getKey(), foldType);
		}   
		if (deleteBPMFlag) {
			this.deleteItem(BPMItem);
		}
		// 删除树节点对应tab页面
		resourceTree.closeDeletedTab(resourceTreeItem);
		// The no-stamp item is deleted with the same solution path and project key as the main
		// item.
		if(deleteNostampItem!=null){
			DeleteXmlObjectAction deleteProcessCompleteProjectAction = new DeleteXmlObjectAction(solutionPath, metaProjectProfile==null ? "" : metaProjectProfile.getKey(),deleteNostampItem.getResource());
			deleteProcessCompleteProjectAction.doAction();			
			this.deleteItem(deleteNostampItem);
		}						 
	}

	/**
	 * Sub types 5 and 6 both get new-form and new-folder entries; only 6 also gets delete-folder,
	 * through DeleteFoldKeyHandler.
	 */
	private void initFormContextMenu(ResourceTreeItem item) {
		MenuItem newForm = new MenuItem(StringTable.getString("General", "NewFormWizardTitle"));
		newForm.setOnAction(new NewFormHandler(this));
		contextMenu.getItems().add(newForm);
		MenuItem newFormFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		newFormFolder.setOnAction(new NewFormFoldHandler(this));
		contextMenu.getItems().add(newFormFolder);
		if (item.getSubType() == 6) {
			MenuItem deleteBPMFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteBPMFolder.setOnAction(new DeleteFoldKeyHandler(this,item));
			contextMenu.getItems().add(deleteBPMFolder);
		}
	}
	/**
	 * Sub types 35 and 36 share new-vest and new-folder entries; delete-folder is added only for
	 * 36.
	 */
	private void initVestContextMenu(ResourceTreeItem item) {
        MenuItem newVest = new MenuItem(StringTable.getString("General", "NewVestWizardTitle"));
        newVest.setOnAction(new NewVestHandler(this));
		contextMenu.getItems().add(newVest);
        MenuItem vestDefinitionFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
        vestDefinitionFolder.setOnAction(new NewFoldMenuHandler(this));
		contextMenu.getItems().add(vestDefinitionFolder);
		if (item.getSubType() == 36) {
			MenuItem deleteBPMFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteBPMFolder.setOnAction(new DeleteFoldKeyCountHandler(this,item));
			contextMenu.getItems().add(deleteBPMFolder);
		}
	}

	
	/**
	 * Sub types 7 and 8 share the new entries; only 8 gets delete-folder, through
	 * DeleteFoldPathCountHandler.
	 */
	private void initDataObjectContextMenu(ResourceTreeItem item) {
		MenuItem newDataObject = new MenuItem(StringTable.getString("General", "NewDataObjectWizardTitle"));
		newDataObject.setOnAction(new NewDataObjectHandler(this));
		contextMenu.getItems().add(newDataObject);
		MenuItem newDataObjectFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		newDataObjectFolder.setOnAction(new NewFoldToolbarHandler(this));
		contextMenu.getItems().add(newDataObjectFolder);	
		if (item.getSubType() == 8) {
			MenuItem deleteBPMFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteBPMFolder.setOnAction(new DeleteFoldPathCountHandler(this,item));
			contextMenu.getItems().add(deleteBPMFolder);
		}
	}

	/**
	 * Here the delete check uses type and sub type; since this is only reached for type 2, sub
	 * type 14 gets delete-folder and 13 does not.
	 */
	private void initBPMContextMenu(ResourceTreeItem item) {
		MenuItem newBPM = new MenuItem(StringTable.getString("General", "NewBPMWizardTitle"));
		newBPM.setOnAction(new NewBPMHandler(this));
		contextMenu.getItems().add(newBPM);
		
		MenuItem bpmFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		bpmFolder.setOnAction(new NewFoldTreeHandler(this));
		contextMenu.getItems().add(bpmFolder);
		if ((item.getType() == 2)&&(item.getSubType() != 13)) {
			MenuItem deleteBPMFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteBPMFolder.setOnAction(new DeleteFoldSimpleHandler(this,item));
			contextMenu.getItems().add(deleteBPMFolder);
		}	
	}

	/**
	 * Sub types 9 and 10 share the new entries; only 10 gets delete-folder.
	 */
	private void initDataMapContextMenu(ResourceTreeItem item) {
		MenuItem newDataMap = new MenuItem(StringTable.getString("General", "NewDataMapWizardTitle"));
		newDataMap.setOnAction(new NewDataMapHandler(this));
		contextMenu.getItems().add(newDataMap);
		MenuItem newDateMapFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		newDateMapFolder.setOnAction(new NewFoldContextHandler(this));
		contextMenu.getItems().add(newDateMapFolder);
		if (item.getSubType() == 10) {
			MenuItem deleteDateMapFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteDateMapFolder.setOnAction(new DeleteFoldDialogHandler(this,item));
			contextMenu.getItems().add(deleteDateMapFolder);
		}
	}

	/**
	 * Sub types 11 and 12 share the new entries; only 12 gets delete-folder.
	 */
	private void initDataMigrationContextMenu(ResourceTreeItem item) {
		MenuItem newDataMigration = new MenuItem(StringTable.getString("General", "NewDataMigrationWizardTitle"));
		newDataMigration.setOnAction(new NewDataMigrationHandler(this));
		contextMenu.getItems().add(newDataMigration);
		MenuItem DateMigrationFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		DateMigrationFolder.setOnAction(new NewFoldButtonHandler2(this));
		contextMenu.getItems().add(DateMigrationFolder);
		if (item.getSubType() == 12) {
			MenuItem deleteDateMigrationFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteDateMigrationFolder.setOnAction(new DeleteFoldPathHandler(this,item));
			contextMenu.getItems().add(deleteDateMigrationFolder);
		}
	}

	/**
	 * Sub types 15 and 16 share the new entries; only 16 gets delete-folder.
	 */
	private void initReportContextMenu(ResourceTreeItem item) {
		MenuItem newReport = new MenuItem(StringTable.getString("General", "NewReportWizardTitle"));
		newReport.setOnAction(new NewReportHandler(this));
		contextMenu.getItems().add(newReport);
		MenuItem reportFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		reportFolder.setOnAction(new NewFoldItemHandler(this));
		contextMenu.getItems().add(reportFolder);	
		if (item.getSubType() == 16) {
			MenuItem deleteReportFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteReportFolder.setOnAction(new DeleteFoldHandler(this,item));
			contextMenu.getItems().add(deleteReportFolder);
		}
	}
	/**
	 * Sub types 20 and 21 share the new entries; only 21 gets delete-folder.
	 */
	private void initReltionContextMenu(ResourceTreeItem item) {
		MenuItem newRelation = new MenuItem(StringTable.getString("General", "NewRelationWizardTitle"));
		newRelation.setOnAction(new NewRelationHandler(this));
		contextMenu.getItems().add(newRelation);
		MenuItem newDateRefFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		newDateRefFolder.setOnAction(new NewFoldHandler(this));
		contextMenu.getItems().add(newDateRefFolder);
		if (item.getSubType() == 21) {
			MenuItem deleteDateMigrationFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteDateMigrationFolder.setOnAction(new DeleteFoldConfirmHandler(this,item));
			contextMenu.getItems().add(deleteDateMigrationFolder);
		}
	}

	/**
	 * Here delete-folder goes to 28, the lower of the pair 28 and 29, and the new-template title
	 * comes from the ExcelTemplate string table, not General.
	 */
	private void initExcelTemplate(ResourceTreeItem item) {
		MenuItem newExcelTemplate = new MenuItem(StringTable.getString("ExcelTemplate", "NewExcelTemplateWizardTitle"));
		newExcelTemplate.setOnAction(new NewExcelTemplateHandler(this));
		contextMenu.getItems().add(newExcelTemplate);
		MenuItem excelTemplateFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		excelTemplateFolder.setOnAction(new NewExcelTemplateFoldHandler(this));
		contextMenu.getItems().add(excelTemplateFolder);
		if (item.getSubType() == 28) {
			MenuItem deleteExcelTemplateFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteExcelTemplateFolder.setOnAction(new DeleteFoldHandler2(this,item));
			contextMenu.getItems().add(deleteExcelTemplateFolder);
		}
	}
	
	/**
	 * Folder actions come from the factory methods; the delete action is built with fold type 9,
	 * the same number that selects the DeleteFlatCanvasFoldConfirm text in showDeleteDialog.
	 */
	private void initFlatCanvasContextMenu(ResourceTreeItem item) {
		MenuItem newFlatCanvas = new MenuItem(StringTable.getString("General", "NewFlatCanvasWizardTitle"));
		newFlatCanvas.setOnAction(new NewFlatCanvasHandler(this));
		contextMenu.getItems().add(newFlatCanvas);
		MenuItem flatCanvasFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));
		
		flatCanvasFolder.setOnAction(this.createNewFoldAction());
		contextMenu.getItems().add(flatCanvasFolder);
		if (item.getSubType() == 26) {
			MenuItem deleteFlatCanvasFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			
			deleteFlatCanvasFolder.setOnAction(this.createDeleteFoldAction(9));
			contextMenu.getItems().add(deleteFlatCanvasFolder);
		}
	}
	/**
	 * Built like the flat canvas menu; delete-folder is added only for 42 and uses fold type 12,
	 * which selects the DeleteBusinessDiagram text in showDeleteDialog.
	 */
	private void initDiagramBusinessContextMenu(ResourceTreeItem item) {
        MenuItem newBusinessDiagram = new MenuItem(StringTable.getString("General", "NewBusinessDiagram"));
        newBusinessDiagram.setOnAction(new NewDiagramBusinessHandler(this));
		contextMenu.getItems().add(newBusinessDiagram);
		MenuItem diagramBusinessFolder = new MenuItem(StringTable.getString("General", "NewFoldWizardTitle"));		
		diagramBusinessFolder.setOnAction(this.createNewFoldAction());
		contextMenu.getItems().add(diagramBusinessFolder);
		if (item.getSubType() == 42) {
			MenuItem deleteBusinessDiagramFolder = new MenuItem(StringTable.getString("General", "DeleteFold"));
			deleteBusinessDiagramFolder.setOnAction(this.createDeleteFoldAction(12));
			contextMenu.getItems().add(deleteBusinessDiagramFolder);
		}
	}
	/**
	 * Only a new-language entry; sub type 30 gets no folder entries.
	 */
	private void initI18n(ResourceTreeItem item) {
		MenuItem newMultilLanguage = new MenuItem(StringTable.getString("I18N", "NewMultilLanguage"));
		newMultilLanguage.setOnAction(new NewMultiLanguageHandler(this));
		contextMenu.getItems().add(newMultilLanguage);		
	}							
	
	/**
	 * The flat canvas and business diagram menus both take their new-folder handler from here.
	 */
	private EventHandler<ActionEvent> createNewFoldAction() {
		return new NewFoldButtonHandler(this);
	}

	// file sub types that get no diff edit, delete or copy menu items
	private Integer[] FixedFiles={0, 2, 3, 1, 4, 22, 23, 17, 24, 32, 33, 34, 39, 43};
    
	/**
	 * Modal confirmation with a message chosen by the caller; showAndWait blocks until the dialog
	 * closes and returns the chosen button in an Optional. The owner is the workspace window.
	 */
	final Optional<ButtonType> showDeleteBPMDialog(int type,String message){
		Dialog<ButtonType> dialogDeleteDialog = new Dialog<>();
		dialogDeleteDialog.initOwner(Utils.getWindow(this.getWorkspace()));
		dialogDeleteDialog.setTitle(StringTable.getString("General", "Delete"));
		dialogDeleteDialog.getDialogPane().setContentText(message);				
		dialogDeleteDialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		dialogDeleteDialog.getDialogPane().setStyle(
				"-fx-font-family:'Microsoft YaHei';-fx-font-size: 12");
		return dialogDeleteDialog.showAndWait();
	}
	
    /**
     * Same confirmation dialog, with the message picked by type from 1 to 13; any other type
     * leaves the content text unset and still shows OK and CANCEL. Example: type 4 shows
     * DeleteDataMapFoldConfirm.
     */
    final Optional<ButtonType> showDeleteDialog(int type) {
		Dialog<ButtonType> dialogDeleteDialog = new Dialog<>();
		dialogDeleteDialog.initOwner(Utils.getWindow(this.getWorkspace()));
		dialogDeleteDialog.setTitle(StringTable.getString("General", "Delete"));
		switch (type) {
		case 1:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteBPMFoldConfirm"));
			break;
		case 2:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteProjectConfirm"));
			break;
		case 3:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteFileConfirm"));
			break;
		case 4:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteDataMapFoldConfirm"));
			break;
		case 5:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteDataMigrationFoldConfirm"));
			break;
		case 6:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteDataObjectFoldConfirm"));
			break;
		case 7:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteFormFoldConfirm"));
			break;
		case 8:
			dialogDeleteDialog.getDialogPane().setContentText(
					StringTable.getString("General", "DeleteReportFoldConfirm"));
			break;
		case 9:		
			dialogDeleteDialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteFlatCanvasFoldConfirm"));
			break;
		case 10:		
			dialogDeleteDialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteExcelTemplateFoldConfirm"));
			break;
		case 11:		
			dialogDeleteDialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteVestFoldConfirm"));
			break;
		case 12:
			dialogDeleteDialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteBusinessDiagram"));
			break;
		 case 13:
			 dialogDeleteDialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteSolutionFoldConfirm"));
		 default:break;

		}
		dialogDeleteDialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		dialogDeleteDialog.getDialogPane().setStyle(
				"-fx-font-family:'Microsoft YaHei';-fx-font-size: 12");
		return dialogDeleteDialog.showAndWait();
	}

	/**
	 * Opens only type 3 items; other types and null are ignored. The key has ".xml" removed and is
	 * passed with resource, tag name, extend, diff flag and the solution's resource to
	 * resourceTree.open; any Throwable is printed and shown in an ExceptionDialog. Example: key
	 * "Order.xml" becomes "Order".
	 */
	private void openProjectNode(String projectKey, ResourceTreeItem item, boolean isDiffEdit) {
		// solution.getResource() is called inside the try, so if this is null the error is caught
		// and shown in the dialog.
		ResourceTreeItem solution=resourceTree.getTargetItem(0);
		if (item != null) {
			switch (item.getType()) {
			case 3:
				String key;
				String resource = item.getResource();
				try {
					  key=item.getKey();
					  if(key.contains(".xml"))key=key.replaceAll(".xml", "");
					  resourceTree.open(projectKey, key, resource,item.getTagName(),item.getExtend(),isDiffEdit, solution.getResource());
				} catch (Throwable t) {
					t.printStackTrace();
					ExceptionDialog.showException(Utils.getWindow(this.getWorkspace()), t);
				}
				break;
			default:
				break;
			}
		}
	}

    /**
     * Public factory for fold-type delete handlers; the flat canvas menu passes 9 and the business
     * diagram menu passes 12.
     */
    public EventHandler<ActionEvent> createDeleteFoldAction(final int foldType) {
		return new DeleteFoldByTypeHandler(this,foldType);
	}
    
	/**
	 * Removes the node, and with it its subtree, from its parent's children; the item must have a
	 * parent, so a root cannot be removed this way.
	 */
	final void deleteItem(ResourceTreeItem item) {
		ResourceTreeItem parent = (ResourceTreeItem) item.getParent();
		parent.getChildren().remove(item);
	}

	/**
	 * Climbs to the root from source, then searches the whole tree, so the result does not depend
	 * on which node is passed. Returns the first match in depth-first order, or null.
	 */
	final ResourceTreeItem findItem(ResourceTreeItem source, String key) {
		ResourceTreeItem parent = source;
		while (parent.getParent() != null) {
			parent = (ResourceTreeItem) parent.getParent();
		}
		return this.findBy(parent, key);
	}

	/**
	 * Depth-first preorder over the descendants of source, comparing keys ignoring case; source
	 * itself is never compared, and key must be non-null. Example: for key "form1", a child keyed
	 * "Form1" matches before its later siblings are searched. A child with a null key never
	 * matches, since equalsIgnoreCase returns false for null.
	 */
	private ResourceTreeItem findBy(ResourceTreeItem source, String key) {
		ObservableList children = source.getChildren();
		if (children.size() == 0) {
			return null;
		} else {
			for (Object child : children) {
				ResourceTreeItem item = (ResourceTreeItem) child;
				if (key.equalsIgnoreCase(item.getKey())) {
					return item;
				} else {
					ResourceTreeItem found = this.findBy(item, key);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Starts from the current selection of resourceTree; returns null when nothing is selected.
	 */
	public ResourceTreeItem getTargetItem(int type){
		return this.getTargetItem((ResourceTreeItem)resourceTree.getSelectionModel().getSelectedItem(),type);
	}

	/**
	 * Returns item if it already has targetType, otherwise the nearest ancestor with that type,
	 * otherwise null. Example: for a type 3 file under a type 2 folder under a type 1 node,
	 * targetType 1 yields that type 1 node.
	 */
	public ResourceTreeItem getTargetItem(ResourceTreeItem item, int targetType) {
		ResourceTreeItem targetItem = null;
		if (item != null) {
			if (item.getType() != targetType) {
				ResourceTreeItem parent = (ResourceTreeItem) item.getParent();
				while (parent != null) {
					if (parent.getType() == targetType) {
						targetItem = parent;
						break;
					} else {
						parent = (ResourceTreeItem) parent.getParent();
					}
				}
			} else {
				targetItem = item;
			}
		}
		return targetItem;
	}

	/**
	 * Delegates to the tree, so new editor plugins go to whatever container the tree currently
	 * holds.
	 */
	final IPluginContainer getEditorContainer() {
		return this.resourceTree.getEditorContainer();
	}

	/**
	 * Delegates to the tree; the workspace is passed to editor constructors and used as the owner
	 * of the delete dialogs.
	 */
	final IWorkspace getWorkspace() {
		return this.resourceTree.getWorkspace();
	}

}
