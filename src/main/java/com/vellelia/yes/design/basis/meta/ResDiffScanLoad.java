/*
 * Builds the tree of diff resources under the context ResFold from JSON profiles read through the
 * resolver. Each directory becomes a nested ResFold under its parent. A file profile tagged Diff
 * gives a MetaDiffProfile with key, caption, resource and project. The key is checked against this
 * scan's diffList and the Cache, and the profile is then shown as a tree item and appended to
 * diffList.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.solution.MetaDiffScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.diff.MetaDiffProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

final class ResDiffScanLoad extends MetaDiffScanLoad {

	private ResMetaFactory factory;
	private MetaDiffList diffList;

	ResDiffScanLoad(ResMetaFactory factory, MetaDiffList metaList,
			IMetaResolver metaResolver, MetaProject metaProject,
			Object context, MetaDiffList diffList) {
		super(metaList, metaResolver, metaProject, context);
		this.factory = factory;
		this.diffList = diffList;
	}

	@Override
	protected Object getRoot() {
		// Returns the context as the root; loadFolder and doFind cast parents to ResFold, so it
		// must be one.
		return this.context;
	}

	@Override
	protected Object loadFolder(Object context, String suff, String resource)
			throws Throwable {
		ResFold parentFold = (ResFold) context;
		ResFold lastFold = new ResFold(suff);
		lastFold.setResource(resource);
		parentFold.addItem(lastFold);
		return lastFold;
	}

	@Override
	public void loadMetaData(Object parent, String suff, String resource,
			String fileName) throws Exception {

		JSONObject json = resolver.readProfile(resource, 0);
		if (json == null) {
			return;
		}
		String keyName = json.optString("TagName");
		// Profiles with any other tag are ignored, so non-diff files in the folders produce
		// nothing.
		if (!"Diff".equals(keyName)) {
			return;
		}
		MetaDiffProfile profile = new MetaDiffProfile();
		profile.setKey(json.optString("Key"));
		profile.setCaption(json.optString("Caption"));
		profile.setResource(resource);
		profile.setProject(this.metaProject);
		
		// A key already collected here or present in the cached diff list is recorded through the
		// factory's addRepeateForm; the diff is still listed and added.
		boolean isRepeate = false;
		if(this.diffList.containsKey(profile.getKey())) {
			isRepeate = true;
		} else {
			if(Cache.getInstance().getDiffList().contains(profile.getKey())) {
				isRepeate = true;
			}
		}
		if(isRepeate) {
			factory.repeateList.addRepeateForm(
					new ResRepeateItem(profile.getKey(), profile.getCaption(), resource));
		}
		
		doFind(parent, suff, resource, fileName, profile);
		this.diffList.add(profile);

	}

	@Override
	protected void doFind(Object parent, String suff, String resource, String fileName, MetaDiffProfile profile) {
		 ResItem item = new ResItem(profile.getKey(),profile.getCaption(),3);
		 item.setResource(resource);
		((ResFold)parent).addItem(item);
		
	}

}
