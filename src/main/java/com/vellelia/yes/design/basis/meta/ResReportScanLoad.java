/*
 * Builds the report tree under the context ResFold and groups reports into per-form sublists. Each
 * directory becomes a nested ResFold. Each file's JSON profile tagged Report yields a
 * MetaReportProfile with key, caption, form key, group, default flag, project and resource. The
 * key is checked against every existing sublist and the cached report list before the profile gets
 * a tree item. The profile then joins the MetaReportSubList keyed by its FormKey, and that sublist
 * is passed to reports.add.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.Iterator;

import org.json.JSONObject;

final class ResReportScanLoad extends MetaReportScanLoad {

	private ResMetaFactory factory;
	private MetaReportList reports;

	ResReportScanLoad(ResMetaFactory factory, MetaReportList dataSourceList, IMetaResolver metaResolver,
			MetaProject metaProject, Object context, MetaReportList reports) {
		super(dataSourceList, metaResolver, metaProject, context);
		this.factory = factory;
		this.reports = reports;
	}

	@Override
	protected Object getRoot() {
		// Returns the context as the root; loadFolder and doFind cast parents to ResFold.
		return this.context;
	}

	@Override
	protected Object loadFolder(Object context, String suff, String resource) throws Throwable {
		ResFold parentFold = (ResFold) context;
		ResFold lastFold = new ResFold(suff);
		lastFold.setResource(resource);
		parentFold.addItem(lastFold);
		return lastFold;
	}

	@Override
	public void loadMetaData(Object parent, String suff, String resource, String fileName) throws Exception {
		JSONObject json = resolver.readProfile(resource, 0);
		if (json == null) {
			return;
		}
		String keyName = json.optString("TagName");
		// Profiles with any other tag are skipped, so nothing is shown or grouped for them.
		if (!"Report".equals(keyName)) {
			return;
		}

		MetaReportProfile profile = new MetaReportProfile();
		profile.setKey(json.optString("Key"));
		profile.setCaption(json.optString("Caption"));
		// FormKey does two jobs: it becomes the profile's form key and selects the sublist the
		// report is grouped under.
		String parentkey = json.optString("FormKey");
		profile.setFormKey(json.optString("FormKey"));
		String group = json.optString("Group");
		profile.setGroup(group == null ? "" : group);

		// Default is set only when present; Boolean.parseBoolean reads true in any case as true
		// and every other text as false.
		String defaultType = json.optString("Default");
		if ((defaultType != null) && !defaultType.isEmpty()) {
			boolean tmpDefault = Boolean.parseBoolean(defaultType);
			profile.setDefault(tmpDefault);
		}

		profile.setProject(this.metaProject);
		profile.setResource(resource);
		// A form key not seen before gets a fresh sublist carrying that key; after the profile
		// joins it, the sublist is handed to reports.add whether it is new or existing.
		MetaReportSubList subList = this.reports.get(parentkey);
		if (subList == null) {
			subList = new MetaReportSubList();
			subList.setKey(parentkey);
		}

		Iterator<MetaReportSubList> sublists = this.reports.iterator();

		// Each existing sublist is tested in turn; a match in that sublist or in the cached report
		// list records the report in the factory's repeat list.
		while (sublists.hasNext()) {
			MetaReportSubList list = sublists.next();
			boolean isRepeate = false;
			if (list.containsKey(profile.getKey())) {
				isRepeate = true;
			} else {
				if (Cache.getInstance().getReportList().contains(profile.getKey())) {
					isRepeate = true;
				}
			}
			if (isRepeate) {
				factory.repeateList
						.addRepeateReport(new ResRepeateItem(profile.getKey(), profile.getCaption(), resource));
			}
		}

		doFind(parent, suff, resource, fileName, profile);
		subList.add(profile);
		this.reports.add(subList);
	}

	@Override
	protected void doFind(Object parent, String suff, String resource, String fileName, MetaReportProfile profile) {
		// The tree item uses the report key and caption and keeps the resource string.
		ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
		item.setResource(resource);
		((ResFold) parent).addItem(item);

	}

}
