/*
 * Shows the operators of each node in one BPM process version as translatable entries grouped
 * under their node, and writes the translations back into the string map's "BPM_OPT" section. load
 * resolves the process through the shared Cache from the editor's object key and hands its nodes
 * to loadNodeData, which builds one group item per node that has operators. saveData then walks
 * the tree's two levels and stores each entry through saveTreeCollection into a freshly built
 * section.
 */
package com.vellelia.yes.dev.multiLanguagedesign.bpm;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheNode;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.bpm.CacheSpecProcess;
import com.vellelia.yes.design.basis.cache.opt.CacheOperator;
import com.vellelia.yes.design.basis.cache.opt.CacheOperatorList;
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

public class ProcessNodeOptMultiLanguage
{
	private MultiLanguageEditor editor = null;
	private MultiLanguageTreeTableView tree = null;
	private TreeItem<MultiLanguageItem> root = null;

	public ProcessNodeOptMultiLanguage(MultiLanguageEditor editor, MultiLanguageTreeTableView tree)
	{
		this.editor = editor;
		this.tree = tree;
	}

	public void load(StringSection section) throws Throwable
	{
		root = LanguageTreeUtil.getGroupTreeItem(editor, "root", "root");
		CacheProcessList processList = Cache.getInstance().getProcessList();
		if (processList != null)
		{
			String objKey = editor.getObjectKey();
			// The key is split on "_" and "V" is stripped from the second part: "Order_V3" gives
			// PK "Order" and version 3. Without a suffix the version stays 1.
			String[] vers = objKey.split("_");
			String PK = vers[0];
			int verNum = 1;
			if (vers.length > 1)
			{
				verNum = TypeConvertor.toInteger(vers[1].replace("V", ""));
			}
			
			CacheProcess process = processList.getBy(PK);
			// Returning here skips tree.setRoot, so the previously shown root stays in the tree.
			if(process == null)
			{
				ExceptionDialog.showException(editor, new Throwable("\"" + objKey + "\" Contain Unknow BpmKey:" + PK));
				return;
			}
			
			CacheSpecProcess specProcess = process.getBy(verNum);
			if (specProcess.getNodes().size() > 0)
			{
				loadNodeData(specProcess.getNodes(), section);
			}
		}

		root.setExpanded(true);
		tree.setRoot(root);
		tree.setShowRoot(false);
	}

	private void loadNodeData(ArrayList<CacheNode> nodes, StringSection section)
	{
		CacheNode node = null;
		for (int i = 0, size = nodes.size(); i < size; ++i)
		{
			node = nodes.get(i);
			String key = node.getKey();
			String caption = node.getCaption();

			CacheOperatorList opts = node.getOperatorList();
			// Nodes with no operators get no group item and so never reach saveData.
			if (opts != null && opts.size() > 0)
			{
				TreeItem<MultiLanguageItem> nodeItem = LanguageTreeUtil.getGroupTreeItem(editor, key, caption);

				for(int j = 0, size2 = opts.size(); j < size2; ++j)
				{
					CacheOperator opt = opts.get(j);
					String key2 = opt.getKey();
					String caption2 = opt.getCaption();
					
					// The language is read here directly from the section by operator key, and is
					// empty when there is no section. It is set on the item afterwards because the
					// item is created with a null section.
					String language = section == null ? "" : section.getString(key2);
					
					TreeItem<MultiLanguageItem> item = LanguageTreeUtil.getTreeItem(editor, key2, caption2, null);
					item.getValue().setLanguage(language);
					nodeItem.getChildren().add(item);
				}
				root.getChildren().add(nodeItem);
			}
		}
	}

	public void saveData(XmlStringMapImpl map)
	{
		TreeItem root = tree.getRoot();
		
		StringSection section = new StringSection();
		for (int i = 0, size = root.getChildren().size(); i < size; ++i)
		{
			TreeItem<MultiLanguageItem> item = (TreeItem<MultiLanguageItem>) root.getChildren().get(i);
			// Each node's operators are written first, then the group item itself is written under
			// the node key by the same rule.
			for (int j = 0, size2 = item.getChildren().size(); j < size2; ++j)
			{
				saveTreeCollection(item.getChildren().get(j), section);
			}
			
			saveTreeCollection((TreeItem<MultiLanguageItem>) root.getChildren().get(i), section);
		}

		// An empty section removes "BPM_OPT" from the map rather than storing it empty.
		final String IServicePointName = "BPM_OPT";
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

		// A null or empty language drops the key, so a later blank entry with a duplicate key also
		// removes an earlier stored one.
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
