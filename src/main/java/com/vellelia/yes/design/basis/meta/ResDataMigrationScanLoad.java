/*
 * Plugs data-migration scanning into a tree of ResFold and ResItem nodes that starts at the
 * context object. For each directory, loadFolder creates a child ResFold under the given parent
 * and returns it as the parent for deeper entries. For each file, loadMetaData fully parses the
 * file with ResDataMigrationLoad, copies its summary fields into a MetaDataMigrationProfile and
 * flags its key if it is already known. It then adds a tree item and appends the profile to the
 * migrations list supplied by the caller.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

final class ResDataMigrationScanLoad extends MetaDataMigrationScanLoad {

	private ResMetaFactory factory;
	private MetaDataMigrationList migrations;

	ResDataMigrationScanLoad(ResMetaFactory factory, MetaDataMigrationList metaList, MetaDiffList diffList,
			IMetaResolver metaResolver, MetaProject metaProject, Object context, MetaDataMigrationList migrations) {
		super(metaList, diffList, metaResolver, null, null, metaProject, context, 2);
		this.factory = factory;
		this.migrations = migrations;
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
			MetaDataMigrationLoad load = new ResDataMigrationLoad(this, this.getRunType());
			load.load(resolver, resource);
			MetaDataMigration dataMigration = (MetaDataMigration) load.getRootMetaObject();
			// A null root means the resource was not found, so the file adds nothing.
			if (null == dataMigration) {
				return;
			}

			// Besides the summary fields, the parsed migration itself is kept on the profile,
			// along with the inherited project.
			MetaDataMigrationProfile profile = new MetaDataMigrationProfile();
			profile.setKey(dataMigration.getKey());
			profile.setCaption(dataMigration.getCaption());
			profile.setDescription(dataMigration.getDescription());
			profile.setSrcDataObjectKey(dataMigration.getSrcDataObjectKey());
			profile.setTgtDataObjectKey(dataMigration.getTgtDataObjectKey());
			profile.setStatusFieldKey(dataMigration.getStatusFieldKey());
			profile.setStatusValue(dataMigration.getStatusValue());
			profile.setCondition(dataMigration.getCondition());
			// The stored resource is suff followed directly by resource, with no separator added
			// between them.
			profile.setResource(suff + resource);
			profile.setProject(this.metaProject);
			profile.setDataMigration(dataMigration);

			// A key found in this scan's migrations or in the cached migration list is recorded in
			// the factory's repeat list; the profile is still shown and added, so duplicates stay
			// visible side by side.
			boolean isRepeate = false;
			if (this.migrations.containsKey(profile.getKey())) {
				isRepeate = true;
			} else {
				if (Cache.getInstance().getDataMigrationList().contains(profile.getKey())) {
					isRepeate = true;
				}
			}
			if (isRepeate) {
				factory.repeateList
						.addRepeateDataMigration(new ResRepeateItem(profile.getKey(), profile.getCaption(), resource));
			}

			doFind(parent, suff, resource, fileName, profile);
			this.migrations.add(profile);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	@Override
	protected void doFind(Object parent, String suff, String resource, String fileName, MetaDataMigrationProfile profile) {
		// Each tree item is labelled with the profile key and caption and keeps the resource
		// string.
		ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
		item.setResource(resource);
		((ResFold) parent).addItem(item);

	}

}
