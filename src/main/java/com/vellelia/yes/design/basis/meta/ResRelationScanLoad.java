package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationProfile;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Scans relation path resources into a ResFold tree, adding each Path profile as a leaf item and
 * recording keys already present in relations or in the cached relation path list as repeats.
 */
final class ResRelationScanLoad extends MetaRelationScanLoad {
	private ResMetaFactory metaFactory;
	
	private MetaRelationList relations;

	ResRelationScanLoad(ResMetaFactory metaFactory, MetaRelationCheck relationCheck, MetaRelationList list, IMetaResolver resolver, MetaProject metaProject, Object context, MetaRelationList relations) {
		super(relationCheck, list, resolver, metaProject, context, 2);
		this.metaFactory = metaFactory;
		this.relations = relations;
	}

	@Override
	protected Object getRoot() {
		return this.context;
	}

	@Override
	protected Object loadFolder(Object parent, String fullName, String resource) throws Throwable {		
		ResFold resFold = (ResFold) parent;
		
		ResFold item = new ResFold(fullName);
		item.setResource(resource);		
		resFold.addItem(item);
		
		return item;
	}

	@Override
	public void loadMetaData(Object context, String fullType, String resource, String version) throws Exception {
		JSONObject profileJSON = null;

		// Profiles that cannot be read, or whose TagName is not "Path", are skipped without adding
		// anything.
		profileJSON = resolver.readProfile(resource, 0);
		if (profileJSON == null) {
			return;
		}

		if (!"Path".equals(profileJSON.optString("TagName"))) {
			return;
		}
		
 
		MetaRelationProfile relationProfile = new MetaRelationProfile();
		relationProfile.setKey(profileJSON.optString("Key"));
		relationProfile.setType(PathTargetType.parse(profileJSON.optString("Type")));
		relationProfile.setFormkey(profileJSON.optString("FormKey"));
		relationProfile.setTargetkey(profileJSON.optString("TargetKey"));
		relationProfile.setCaption(profileJSON.optString("Caption"));
		
		relationProfile.setProject(this.metaProject);
		relationProfile.setResource(resource);

		// A key not yet in relations is still a repeat when the cached relation path list has it.
		boolean isRepeate = relations.containsKey(relationProfile.getKey());
		if (!isRepeate) {
			isRepeate = Cache.getInstance().getRelationPathList().contains(relationProfile.getKey());
		}
		
		// A repeated key is still added below, so duplicates appear both in the tree and in the
		// repeat list.
		if (isRepeate) { // 重复的，需要汇总
			ResRepeateItem ri = new ResRepeateItem(relationProfile.getKey(), relationProfile.getCaption(), resource);
			metaFactory.repeateList.addRepeateRelation(ri);
		}

		// The tree item is added before the profile joins relations; the duplicate check above
		// must run before the add at the end.
		this.doFind(context, fullType, resource, version, relationProfile);

		relations.add(relationProfile);
	}

	protected void doFind(Object context, String fullType, String resource, String version, MetaRelationProfile relationProfile) {
		// The context must be the ResFold that was passed in or created by loadFolder, otherwise
		// the cast fails.
		ResFold resFold = (ResFold) context;

		ResItem item = new ResItem(relationProfile.getKey(), relationProfile.getCaption(), 3);
		item.setResource(resource);		
		resFold.addItem(item);
	}

}
