/*
 * Turns each Excel template profile found in a project scan into a tree node and a template-list
 * entry. loadFolder adds a ResFold under the given parent and returns it, and loadMetaData reads a
 * profile, keeps only Workbook tags, reports duplicate keys, adds a ResItem to the tree and files
 * the profile under the project's sublist. Both cast the parent object to ResFold.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.solution.MetaExcelTemplateScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Scans Excel workbook profiles into one sublist per project key.
 */
final class ResExcelTemplateScanLoad extends MetaExcelTemplateScanLoad {

	/**
	 * Its repeateList collects the profiles whose key is already known.
	 */
	private ResMetaFactory factory;
	/**
	 * Shared list that receives each project sublist and is also searched for duplicate keys.
	 */
	private MetaExcelTemplateList templates;

	ResExcelTemplateScanLoad(ResMetaFactory factory, MetaExcelTemplateList dataSourceList, IMetaResolver metaResolver,
			MetaProject metaProject, Object context, MetaExcelTemplateList templates) {
		super(dataSourceList, metaResolver, metaProject, context);
		this.factory = factory;
		this.templates = templates;
	}

	@Override
	protected Object getRoot() {
		return this.context;
	}

	@Override
	protected Object loadFolder(Object context, String suff, String resource) throws Throwable {
		// The returned fold becomes the parent for entries found inside this folder.
		ResFold parentFold = (ResFold) context;
		ResFold lastFold = new ResFold(suff);
		lastFold.setResource(resource);
		parentFold.addItem(lastFold);
		return lastFold;
	}

	@Override
	public void loadMetaData(Object parent, String suff, String resource, String fileName) throws Exception {
		JSONObject json = resolver.readProfile(resource, 0);
		// An unreadable profile or one whose TagName is not Workbook is skipped and adds nothing
		// to the tree or the list.
		if (json == null) {
			return;
		}
		String keyName = json.optString("TagName");
		if (!"Workbook".equals(keyName)) {
			return;
		}

		MetaExcelTemplateProfile profile = new MetaExcelTemplateProfile();
		profile.setKey(json.optString("Key"));
		profile.setCaption(json.optString("Caption"));

		// All templates of a project share the sublist keyed by the project key.
		String parentkey = this.metaProject.getKey();
		profile.setProject(this.metaProject);
		profile.setResource(resource);
		MetaExcelTemplateSubList subList = this.templates.get(parentkey);
		if (subList == null) {
			subList = new MetaExcelTemplateSubList();
			subList.setKey(parentkey);
		}

		boolean isRepeate = false;
		// This looks up the profile key among the sublist keys, not among the templates inside
		// them.
		if (this.templates.containsKey(profile.getKey())) {
			isRepeate = true;
		} else {
			// A key already in the cached Excel template list also counts as a duplicate.
			if (Cache.getInstance().getExcelTemplateList().contains(profile.getKey())) {
				isRepeate = true;
			}
		}
		if (isRepeate) {
			factory.repeateList
					.addRepeateExcel(new ResRepeateItem(profile.getKey(), profile.getCaption(), resource));
		}

		// A duplicate is only reported: it is still added to the tree and the sublist.
		doFind(parent, suff, resource, fileName, profile);
		subList.add(profile);
		// Adding the sublist again covers the case where it was newly created above.
		this.templates.add(subList);
	}

	@Override
	protected void doFind(Object parent, String suff, String resource, String fileName, MetaExcelTemplateProfile profile) {
		ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
		item.setResource(resource);
		((ResFold) parent).addItem(item);

	}

}
