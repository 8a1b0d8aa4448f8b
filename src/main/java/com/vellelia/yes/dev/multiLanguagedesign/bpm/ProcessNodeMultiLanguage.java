/*
 * Lists the nodes of one BPM process version as a flat tree of translatable captions and writes
 * the entered translations back into the string map's "BPM_Node" section. load resolves the
 * process through the shared Cache from the editor's object key and fills the tree. saveData later
 * reads whatever root the tree holds and rebuilds the section from its direct children through
 * saveTreeCollection, so load must have set the root first.
 */
package com.vellelia.yes.dev.multiLanguagedesign.bpm;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheNode;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.bpm.CacheSpecProcess;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.multiLanguagedesign.tool.LanguageTreeUtil;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.MultiLanguageTreeTableView;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;

import javafx.scene.control.TreeItem;

public class ProcessNodeMultiLanguage
{
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	private TreeItem<MultiLanguageItem> root = null;

	public ProcessNodeMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree)
	{
		this.editor = editor;
		this.tree = tree;
	}

	public void load(StringSection section) throws Throwable
	{
		root = LanguageTreeUtil.getGroupTreeItem(editor, "root", "root");
		CacheProcessList processList = Cache.getInstance().getProcessList();
		
		if(processList != null)
		{
			String objKey = editor.getObjectKey();
			// The object key holds the process key and an optional version after "_V": "Order_V3"
			// gives PK "Order" and version 3, while "Order" alone keeps version 1.
			String[] vers = objKey.split("_V");
			String PK = vers[0];
			int verNum = 1;
			if (vers.length > 1)
			{
				verNum = TypeConvertor.toInteger(vers[1]);
			}
			
			CacheProcess process = processList.getBy(PK);
			// Returning here skips tree.setRoot below, so the tree keeps whatever root it showed
			// before.
			if(process == null)
			{
				ExceptionDialog.showException(editor, new Throwable("\"" + objKey + "\" Contain Unknow BpmKey:" + PK));
				return;
			}
			
			CacheSpecProcess specProcess = process.getBy(verNum);
			if (specProcess.getNodes().size() > 0)
			{
				CacheNode cacheNode = null;
				
				ArrayList<CacheNode> nodes = specProcess.getNodes();
				for (int i = 0, size = nodes.size(); i < size; ++i)
				{
					cacheNode = nodes.get(i);
					
					String key = cacheNode.getKey();
					String caption = cacheNode.getCaption();
					
					// Each node becomes a leaf keyed by its node key, with the section passed on
					// for its language.
					TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, key, caption, section);
					root.getChildren().add(item);
				}
			}
		}
		
		root.setExpanded(true);
		tree.setRoot(root);
		tree.setShowRoot(false);
	}

	public void saveData(XmlStringMapImpl map)
	{
		TreeItem root = tree.getRoot();
		
		// A fresh section is built, so only keys present in the tree survive. An empty result
		// removes the "BPM_Node" section from the map instead of storing it empty.
		StringSection section = new StringSection();
		for (int i = 0, size = root.getChildren().size(); i < size; ++i)
		{
			saveTreeCollection((TreeItem<MultiLanguageItem>) root.getChildren().get(i), section);
		}

		final String IServicePointName = "BPM_Node";
		if(section.size() > 0)
		{
			map.putSection(IServicePointName, section);
		}
		else
		{
			map.removeSection(IServicePointName);
		}
	}
	
	private void saveTreeCollection(TreeItem<MultiLanguageItem> treeItem, StringSection developmentSection)
	{
		MultiLanguageItem item = treeItem.getValue();
		String language = item.getLanguage();

		// A null or empty language means no translation. Removing the key also cancels an earlier
		// put made for a duplicate key.
		if (language == null || language.isEmpty())
		{
			developmentSection.removeString(item.getKey());
		}
		else
		{
			developmentSection.putString(item.getKey(), item.getLanguage());
		}
	}
}
