/*
 * Supplies the cache cleanup step for DeleteResourceAction: after the file is gone, the tag read
 * from it decides which cache utility removes the entry for its key.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.util.CacheDataMapUtil;
import com.vellelia.yes.design.basis.cache.util.CacheDataMigrationUtil;
import com.vellelia.yes.design.basis.cache.util.CacheDataObjectUtil;
import com.vellelia.yes.design.basis.cache.util.CacheFormUtil;
import com.vellelia.yes.design.basis.cache.util.CacheProcessUtil;
import com.vellelia.yes.design.basis.cache.util.CacheRelationUtil;
import com.vellelia.yes.design.basis.cache.util.CacheReportUtil;

public class DeleteXmlObjectAction extends DeleteResourceAction {
	public DeleteXmlObjectAction(String solutionPath, String projectKey, String resource) {
		super(solutionPath, projectKey, resource);
	}

	@Override
	protected void doPostDelete() {
		// An Entry tag, or any tag without a branch, leaves the cache as it is.
		if ("Form".equals(this.tagName)) {
			// For a form, the entry item is removed and the entry view key is reset before the
			// cache entry goes. A failure in either step is printed and swallowed, so
			// CacheFormUtil.delete still runs.
			try {
				new AutoDeleteEntryItemAction(this.solutionPath, this.projectKey, this.key).doAction(); //自动删除表单入口项
				new AutoResetEntryViewKey(this.solutionPath, this.projectKey, this.key).doAction(); //自动重置表单入口的ViewKey
			} catch (Throwable e) {
				e.printStackTrace();
			}
			CacheFormUtil.delete(this.key);
		} else if ("Map".equals(this.tagName)) {
			CacheDataMapUtil.delete(this.key);
		} else if ("DataMigration".equals(this.tagName)) {
			CacheDataMigrationUtil.delete(this.key);
		} else if ("DataObject".equals(this.tagName)) {
			CacheDataObjectUtil.delete(this.key);
		} else if ("Process".equals(this.tagName)) {
			CacheProcessUtil.delete(this.key);
		} else if ("Report".equals(this.tagName)) {
			CacheReportUtil.delete(this.key);
		} else if ("Entry".equals(this.tagName)) {
		} else if ("Path".equals(this.tagName)) {
			CacheRelationUtil.delete(this.key);
		}
	}
}
