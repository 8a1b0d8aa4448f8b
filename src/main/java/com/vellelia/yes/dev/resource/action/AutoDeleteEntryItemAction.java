/*
 * Removes the entry node with a given key from a project's Entry.xml. The project resolver comes
 * from the global meta factory using the solution path and project key. The file is then loaded,
 * the node found by key is removed from the root, and the whole tree is written back.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntryLoad;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntrySave;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.entry.MetaEntry;

public class AutoDeleteEntryItemAction {
	private String solutionPath;
	private String projectKey;
	private String key;
	
	public AutoDeleteEntryItemAction(String solutionPath, String projectKey, String key) {
		this.key = key;
		this.projectKey = projectKey;
		this.solutionPath = solutionPath;
	}
	
	public void doAction() throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		IMetaResolver projectResolver = metaFactory.getProjectResolver(this.solutionPath, this.projectKey);
		
		MetaEntryLoad entryLoad = new MetaEntryLoad(2);
		entryLoad.load(projectResolver, "Entry.xml");
		MetaEntry rootEntry = (MetaEntry) entryLoad.getRootMetaObject();
		
		// With no root there is nothing to remove, and the file is left untouched.
		if(rootEntry == null) {
			return ;
		}
		
		//查询该节点并删除
		AbstractCompositeObject item = rootEntry.findBy(this.key);
		// The lookup result goes to removeBy without a null check, and the save below runs whether
		// or not a node matched.
		rootEntry.removeBy(item);
		
		MetaEntrySave entrySave = new MetaEntrySave(rootEntry);
		entrySave.save(projectResolver, "Entry.xml");
	}
	
}
