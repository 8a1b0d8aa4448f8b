/*
 * Plugs data-map scanning into a tree of ResFold and ResItem nodes that starts at the context
 * object. For each directory, loadFolder nests a new ResFold under the parent it is given and
 * returns it for use as the next parent. For each file, loadMetaData parses the file with
 * ResDataMapLoad and copies its key, caption, description and source and target object keys into a
 * MetaDataMapProfile. It then checks the key against this scan's maps and the shared Cache, shows
 * the profile as a tree item and appends it to maps.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

final class ResDataMapScanLoad extends MetaDataMapScanLoad {

	private ResMetaFactory factory;
	private MetaDataMapList maps;

	ResDataMapScanLoad(ResMetaFactory factory, MetaDataMapList metaList, MetaDiffList diffList, IMetaResolver metaResolver,
			MetaProject metaProject, Object context, MetaDataMapList maps) {
		super(metaList, diffList, metaResolver, null, null, metaProject, context, 2);
		this.factory = factory;
		this.maps = maps;
	}

	/**
	 * Returns the context as the root; loadFolder and doFind cast their parent to ResFold, so the
	 * context must be one.
	 */
	@Override
	protected Object getRoot() {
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
		InputStream inputStream = resolver.read(resource, 0);
		try {
			MetaMapLoad load = new ResDataMapLoad(this, this.getRunType());
			load.load(resolver, resource);
			MetaMap dataMap = (MetaMap) load.getRootMetaObject();
			// A null root means the resolver found no such resource, so no profile, tree item or
			// duplicate entry is made.
			if (null == dataMap) {
				return;
			}

			MetaDataMapProfile profile = new MetaDataMapProfile();
			profile.setKey(dataMap.getKey());
			profile.setCaption(dataMap.getCaption());
			profile.setDescription(dataMap.getDescription());
			profile.setSrcDataObjectKey(dataMap.getSrcDataObjectKey());
			profile.setTgtDataObjectKey(dataMap.getTgtDataObjectKey());
			profile.setDataMap(dataMap);

			// A key already in this scan's list or in the cached data-map list is recorded in the
			// factory's repeat list, yet the profile is still shown and added, so both copies
			// remain.
			boolean isRepeate = false;
			if (this.maps.containsKey(profile.getKey())) {
				isRepeate = true;
			} else {
				if (Cache.getInstance().getDataMapList().contains(profile.getKey())) {
					isRepeate = true;
				}
			}
			if (isRepeate) {
				factory.repeateList.addRepeateDataMap(new ResRepeateItem(profile.getKey(), profile.getCaption(), resource));
			}

			doFind(parent, suff, resource, fileName, profile);
			this.maps.add(profile);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	@Override
	protected void doFind(Object parent, String suff, String resource, String fileName, MetaDataMapProfile profile) {
		// Tree items take the profile key and caption and carry the resource so the file can be
		// located from the tree.
		ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
		item.setResource(resource);
		((ResFold) parent).addItem(item);

	}

}
