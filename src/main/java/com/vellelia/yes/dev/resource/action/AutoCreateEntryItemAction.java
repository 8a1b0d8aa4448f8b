/*
 * Adds a new entry item to a project's Entry.xml and files it under a default folder entry, unless
 * an item with the same key already exists. doAction loads the entry tree through the resolver, or
 * builds an empty root when the file yields none. It builds the item from the constructor's fields
 * and reads Project.xml for the project key and caption. It then finds or creates the folder,
 * attaches the item and writes the whole tree back to Entry.xml.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntryLoad;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntrySave;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectLoad;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.solution.MetaProject;

public class AutoCreateEntryItemAction {
	private IMetaResolver projectResolver;
	private String key;
	private String caption;
	private String formKey;
	private String parameters;
	private int type;
	
	/**
	 * The folder is looked up under this bare key first, then with the project key prefixed; for
	 * project key "Fin" the second lookup and any newly created folder use "FinCustomBill".
	 */
	private static final String DEFAULT_NODE_KEY = "CustomBill";

	public AutoCreateEntryItemAction(IMetaResolver projectResolver, String key, String caption, String formKey, String parameters, int type) {
		this.projectResolver = projectResolver;
		this.key = key;
		this.caption = caption;
		this.formKey = formKey;
		this.parameters = parameters;
		this.type = type;
	}
	
	public void doAction() throws Exception {
		MetaEntryLoad entryLoad = new MetaEntryLoad(2);
		entryLoad.load(projectResolver, "Entry.xml");
		MetaEntry rootEntry = (MetaEntry) entryLoad.getRootMetaObject();
		// A missing root is built in memory only and reaches the file through the final save.
		if(rootEntry == null) {
			rootEntry = new MetaEntry();
			rootEntry.setKey("root");
			rootEntry.setCaption(StringTable.getString("Entry", "RootCaption"));
		}
		
		//查询是否已经存在该节点,如果已经存在则不进行任何操作并返回
		AbstractCompositeObject item = rootEntry.findBy(key);
		// Only an existing MetaEntryItem stops the action; a folder MetaEntry with the same key
		// does not, so a new item is still added.
		if(item instanceof MetaEntryItem) {
			return;
		}
		
		//加入该节点到默认目录
		MetaEntryItem entryItem = new MetaEntryItem();
		entryItem.setKey(key);
		entryItem.setCaption(caption);
		entryItem.setFormKey(formKey);
		entryItem.setParameters(parameters);
		entryItem.setType(type);
		
		MetaProjectLoad projectLoad = new MetaProjectLoad(2);
		projectLoad.load(this.projectResolver, "Project.xml");
		MetaProject projectEntry = (MetaProject) projectLoad.getRootMetaObject();
		
		MetaEntry entry = null;
		AbstractCompositeObject customEntry = rootEntry.findBy(DEFAULT_NODE_KEY);
		if (customEntry == null) {
			customEntry = rootEntry.findBy(projectEntry.getKey()+DEFAULT_NODE_KEY);
		}
		
		// A null result, or a node that is not a MetaEntry, leads to a new folder under the root,
		// always with the project-prefixed key and a caption of project caption plus the localized
		// suffix.
		if(!(customEntry instanceof MetaEntry)) {
			entry = new MetaEntry();
			entry.setKey(projectEntry.getKey()+DEFAULT_NODE_KEY);
			String str = StringTable.getString("General", "CustomerForm");
			entry.setCaption(projectEntry.getCaption()+str);
			entry.setIcon("Bill.png");
			
			rootEntry.add(entry);
		} else {
			entry = (MetaEntry) customEntry;
		}
		
		entry.add(entryItem);
		
		// The entire tree is saved, so any root or folder created above is written together with
		// the new item.
		MetaEntrySave entrySave = new MetaEntrySave(rootEntry);
		entrySave.save(projectResolver, "Entry.xml");
	}

}
