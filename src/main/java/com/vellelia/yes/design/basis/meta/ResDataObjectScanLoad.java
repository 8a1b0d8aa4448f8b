/*
 * Builds the tree of data objects under the context ResFold from JSON profiles, without parsing
 * whole files. Each directory becomes a nested ResFold that serves as the parent for its contents.
 * Each file's profile is read through the resolver, and only profiles tagged DataObject go on.
 * Key, caption and optional primary and secondary types are copied into a MetaDataObjectProfile,
 * and the key is flagged if this scan or the Cache already has it. The profile then gets a tree
 * item and is appended to dataObjects.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectScanLoad;
import com.vellelia.yigo.common.def.DataObjectPrimaryType;
import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

final class ResDataObjectScanLoad extends MetaDataObjectScanLoad {

	private ResMetaFactory factory;
	private MetaProject project;
	private MetaDataObjectList dataObjects;

	ResDataObjectScanLoad(ResMetaFactory factory, MetaDataObjectList metaList, IMetaResolver metaResolver,
			MetaProject metaProject, Object context, MetaProject project, MetaDataObjectList dataObjects) {
		super(metaList, metaResolver, metaProject, context);
		this.factory = factory;
		this.project = project;
		this.dataObjects = dataObjects;
	}

	@Override
	protected Object getRoot() {
		// Returns the context as the root; the ResFold casts in loadFolder and doFind depend on it
		// being one.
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
		// Files whose profile carries any other tag are skipped without a tree item.
		if (!"DataObject".equals(keyName)) {
			return;
		}
		MetaDataObjectProfile profile = new MetaDataObjectProfile();
		profile.setKey(json.optString("Key"));
		profile.setCaption(json.optString("Caption"));

		// optString gives an empty string for an absent field, so the emptiness check leaves the
		// type unset instead of parsing empty text.
		String primaryType = json.optString("PrimaryType");
		if ((primaryType != null) && !primaryType.isEmpty()) {
			profile.setPrimaryType(DataObjectPrimaryType.parse(primaryType));
		}

		String secondaryType = json.optString("SecondaryType");
		if ((secondaryType != null) && !secondaryType.isEmpty()) {
			profile.setSecondaryType(DataObjectSecondaryType.parse(secondaryType));
		}

		profile.setResource(resource);
		// This uses the constructor's last MetaProject argument, which may differ from the
		// metaProject handed to the superclass.
		profile.setProject(this.project);

		// A key already in dataObjects or in the cached data-object list is recorded as repeated,
		// but the profile is still shown and added.
		boolean isRepeate = false;
		if (this.dataObjects.containsKey(profile.getKey())) {
			isRepeate = true;
		} else {
			if (Cache.getInstance().getDataObjectList().contains(profile.getKey())) {
				isRepeate = true;
			}
		}
		if (isRepeate) {
			factory.repeateList
					.addRepeateDataObject(new ResRepeateItem(profile.getKey(), profile.getCaption(), resource));
		}

		doFind(parent, suff, resource, fileName, profile);
		this.dataObjects.add(profile);
	}

	@Override
	protected void doFind(Object parent, String suff, String resource, String fileName, MetaDataObjectProfile profile) {
		ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
		item.setResource(resource);
		((ResFold) parent).addItem(item);

	}

}
