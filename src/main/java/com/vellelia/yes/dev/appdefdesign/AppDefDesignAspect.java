/*
 * Builds the design panel for an application definition: a horizontal split with a key and caption
 * grid of its apps on the left and a check-box tree of the solution's folders and files on the
 * right. The editor calls setMetaObject, then loadTreeView to scan the solution directory, then
 * load to fill the grid. Each tree item's selected property gets an AppDefCheckListener.
 * changeItemSelectStatus turns a file's check into edits of the matching MetaRefProject of the
 * tree view's current MetaApp, where an empty ref project stands for the whole project.
 */
package com.vellelia.yes.dev.appdefdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.DesignAspect;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaRefFile;
import com.vellelia.yigo.meta.app.MetaRefProject;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.ArrayList;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.cell.CheckBoxTreeCell;

public class AppDefDesignAspect extends DesignAspect implements IAspect {
	
	/**
	 * Definition whose apps fill the grid; setMetaObject must set it before load() runs.
	 */
	MetaAppDefiniton metaAppDef= null;
	
	private EnSplitPane exSplitPane = null;
	
	private EnGridEx appDefGrid = null;
	
	AppDefTreeView treeView = null;

	/**
	 * Keys of the apps that load() put in the grid, in row order.
	 */
	ArrayList<Object> appKeys = new ArrayList<>();
	
	IPlugin editor = null;
	
	/**
	 * True only while loadTreeItemCheckStatue is pushing stored states into the check boxes.
	 */
	boolean loadingCheckStatue = false;
	
	public AppDefDesignAspect(IPlugin o) {
		editor = o;
		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);

		initAppGrid();
		initTreeView();
		
		DefSize size = new DefSize(0, 300);
		exSplitPane.addItem(appDefGrid, size);
		
		size = new DefSize(1, 100);
		exSplitPane.addItem(treeView, size);	
	}
	
	private void initAppGrid(){
		EnGridModel gridModle= new EnGridModel();
		
		EnGridColumn column;
		column = new EnGridColumn(gridModle, "key", StringTable.getString("General", "Key"));
		StaticCellFactoryProvider cellFactoryProvider;
		cellFactoryProvider = new StaticCellFactoryProvider(new TextFieldCellFactory(true));
		column.setCellFactoryProvider(cellFactoryProvider);
		column.setWidth(80);
		gridModle.addColumn(-1, column);
		
		column = new EnGridColumn(gridModle, "caption", StringTable.getString("General", "Caption"));
		cellFactoryProvider = new StaticCellFactoryProvider(new TextFieldCellFactory(false));
		column.setCellFactoryProvider(cellFactoryProvider);
		column.setWidth(80);
		gridModle.addColumn(-1, column);

		appDefGrid = new EnGridEx(gridModle);
		appDefGrid.setListener( new AppDefGridListener(this,gridModle));
	}
	
	/**
	 * Sets check states from a MetaApp. Each top-level item is a project folder looked up by its
	 * path: with no ref project it is unchecked, with an empty one the whole project is checked,
	 * and otherwise the file items are set one by one.
	 */
	protected void loadTreeItemCheckStatue(MetaApp metaApp) {
		loadingCheckStatue =true;
		PathCheckItem rootItem = (PathCheckItem) treeView.getRoot();
		PathCheckItem childItem = null;
		MetaRefProject metaRefProject = null;
		for(int i = 0;i<rootItem.getChildren().size();i++){
			childItem = (PathCheckItem) rootItem.getChildren().get(i);
			metaRefProject = metaApp.getRefProject(childItem.path);
			if(metaRefProject!=null){
				if(metaRefProject.size()==0){
					// Setting false and then true fires the selected property's listeners even
					// when the item was already checked, because a property only notifies on an
					// actual change; the else branch does the reverse.
					childItem.setSelected(false);	
					childItem.setSelected(true);
				}else{
					loadRefFileCheckStatue(childItem,metaRefProject);
				}
			}else{
				childItem.setSelected(true);
				childItem.setSelected(false);
			}	
		}
		loadingCheckStatue =false;
	}
	
	private void loadRefFileCheckStatue(PathCheckItem childItem,MetaRefProject metaRefProject){
		PathCheckItem subItem = null;
		for(int i =0;i<childItem.getChildren().size();i++){
			subItem = (PathCheckItem) childItem.getChildren().get(i);
			if(subItem.required){
				// A file item is checked exactly when the ref project lists its full path; folder
				// items recurse instead.
				if(metaRefProject.getRefFileByPath(subItem.getFullPath())!=null){
					subItem.setSelected(true);	
				}else{
					subItem.setSelected(false);
				}
			}else{
				loadRefFileCheckStatue(subItem,metaRefProject);
			}
		}
	}
	
	private void initTreeView(){
		treeView = new AppDefTreeView();
		treeView.setCellFactory(CheckBoxTreeCell.forTreeView());
		treeView.setShowRoot(false);
		treeView.setVisible(false);
	}
	
	/**
	 * The root is labelled with the solution key and keeps the absolute solution path at depth 0;
	 * a missing solution directory gives a root with no children.
	 */
	public void loadTreeView() {
		String solutionPath = editor.getSolutionPath();
		ResMetaFactory rmf = GlobalSetting.getMetaFactory();
		
		PathCheckItem root = new PathCheckItem(rmf.getSolutionKey(solutionPath));
		root.path = solutionPath;
		root.setExpanded(true);
		root.depth = 0;
		File file = new File(solutionPath);
		if(file.exists()){	
			loadTreeItems(root, file.listFiles());
		}
		treeView.setRoot(root);
	    
	}
	
	private void loadTreeItems(PathCheckItem parentItem, File[] lsFiles) {

		for (int i = 0; i < lsFiles.length; i++) {
			File file = lsFiles[i];
			// Plain files are skipped while the parent is at depth 0 or 1, so the root and the
			// project folders hold only folders. For sol\ProjA\Form\a.xml, ProjA is at depth 1,
			// Form at depth 2 and a.xml at depth 3, the first level where files appear.
			if(parentItem.depth>1 || !file.isFile()){
				// The name is the text after the last backslash, so this split relies on Windows
				// path separators.
				String strs[] = file.getPath().split("\\\\");
				String fileName = strs[strs.length-1];
				PathCheckItem lastItem = new PathCheckItem(fileName);
				int idx = file.getPath().indexOf(parentItem.path);
				// Each item's path is stored relative to its parent's path, dropping the parent
				// path and one separator: with parent path C:\sol and file C:\sol\ProjA, the
				// item's path is ProjA.
				lastItem.path = file.getPath().substring(idx+parentItem.path.length()+1);
				lastItem.depth = parentItem.depth+1;
				// Only file items are required, and only they map to MetaRefFile entries.
				lastItem.required = file.isFile();
				lastItem.setExpanded(true);
				
				lastItem.selectedProperty().addListener(new AppDefCheckListener(this, lastItem));
				parentItem.getChildren().add(lastItem);
				
				if(!file.isFile()&&file.listFiles().length>0){
					loadTreeItems(lastItem, file.listFiles());
				}
			}
		}
	}
	
	protected void changeItemSelectStatus(PathCheckItem item,Boolean selectStatus) throws Throwable {
		if(!item.required){
			return ;
		}
		MetaApp metaApp = treeView.getMetaApp();
		
		PathCheckItem child = item;
		PathCheckItem parent = item;
		PathCheckItem prent = null;
		// Climbs from the item through its parents until it reaches the depth-1 project item; file
		// items sit at depth 3 or deeper, so the loop reaches one.
		for(int i = child.depth-1;i>=0;i--){
			parent =(PathCheckItem) parent.getParent();	
			if(parent.depth==1){
				prent = parent;
				break;
			}
		}
		
		MetaRefProject metaRefProject = metaApp.getRefProject(prent.path);
	
		if(item.isSelected()){
			if(metaRefProject==null){
				metaRefProject = new MetaRefProject();
				ResMetaFactory rmf = GlobalSetting.getMetaFactory();
				MetaProject metaProject  = rmf.getMetaProject(editor.getSolutionPath(), prent.path);
				metaRefProject.setKey(metaProject.getKey());
				metaRefProject.setCaption(metaProject.getCaption());
				MetaRefFile metaRefFile = new MetaRefFile();
				metaRefFile.setPath(item.getFullPath());
				metaRefProject.add(metaRefFile);
				metaApp.add(metaRefProject);
			}else{
				if(metaRefProject.getRefFileByPath(item.getFullPath())==null){
					MetaRefFile metaRefFile = new MetaRefFile();
					metaRefFile.setPath(item.getFullPath());
					metaRefProject.add(metaRefFile);
				}
			}
			
			// When every required file under the project is checked, the file list is cleared, so
			// the empty ref project stands for the whole project.
			if(PathCheckItem.isAllRequiredSelected(prent)&&!metaRefProject.empty()){
				metaRefProject.clear();//置为空项目
			}
		}else{
			// On uncheck, a listed file is removed, and a ref project left empty is removed from
			// the app. If the file is not listed, as when the ref project is the empty
			// whole-project form, every other file of the project is listed instead.
			if(metaRefProject!=null){
				MetaRefFile metaRefFile = metaRefProject.getRefFileByPath(item.getFullPath());
				if(metaRefFile!=null){
					metaRefProject.remove(metaRefFile);
					if(metaRefProject.empty()){
						metaApp.remove(metaRefProject);
					}
				}else{
					addOntherRefFileToRefProject(prent, item, metaRefProject);
					if(metaRefProject.empty()){
						metaApp.remove(metaRefProject);
					}
				}
			}
		}		
	}
	
	/**
	 * Recurses through folders and adds a MetaRefFile for each required descendant whose full path
	 * differs from the given item's.
	 */
	private void addOntherRefFileToRefProject(PathCheckItem parent,PathCheckItem item,MetaRefProject refProject){
		PathCheckItem child = null;
		for(int i=0;i<parent.getChildren().size();i++){
			child =(PathCheckItem) parent.getChildren().get(i);	
			if(!child.required){
				addOntherRefFileToRefProject(child, item,refProject);
			}else{
				if(!child.getFullPath().equals(item.getFullPath())){
					MetaRefFile metaRefFile = new MetaRefFile();
					metaRefFile.setPath(child.getFullPath());
					refProject.add(metaRefFile);
				}
			}
		}
	}
		
	public Node getToolBar() {
		return null;
	}

	public Node toNode() {
		return exSplitPane;
	}

	public void paste() {	
	}

	public void copy() {
	}

	public void cut() {	
	}

	public void delete() {
	}

	/**
	 * Adds one grid row per MetaApp, keeps the MetaApp as the row's user data and fills the key
	 * and caption cells.
	 */
	public void load() throws Throwable {
		MetaApp metaApp = null;

		for(int i =0;i<metaAppDef.size();i++){
			metaApp = metaAppDef.get(i);
			int rowIndex = appDefGrid.getModel().addRow(-1,null);
			appDefGrid.getModel().getRow(rowIndex).setUserData(metaApp);
			appDefGrid.getModel().setValue(rowIndex, "key", metaApp.getKey(), false);
			appDefGrid.getModel().setValue(rowIndex, "caption", metaApp.getCaption(), false);
			appKeys.add(metaApp.getKey());
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		metaAppDef = (MetaAppDefiniton) metaObject;
	}

	public void setDefaultContainer(IContainer defaultContainer) {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}
}
