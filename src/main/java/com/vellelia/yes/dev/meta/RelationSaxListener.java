/*
 * Turns each Path element of a relation file into a MetaRelationProfile for the owning
 * ResRelationScanLoad, filled from the element's attributes plus the scan's project and the
 * resource name. Keys must be unique within scanLoad.relationList: a repeat raises MetaException
 * 21 before the profile is placed in the tree or the list.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.path.MetaRelationProfile;

import org.xml.sax.Attributes;

class RelationSaxListener implements IDomSAXReaderListener {

	/**
	 * Location values captured once per parsed file and handed unchanged to scanLoad.doFind for
	 * each Path element found in it.
	 */
	final String parentPath;
	final String filePath;
	final String fileName;
	final ResRelationScanLoad scanLoad;

	RelationSaxListener(ResRelationScanLoad scanLoad, String parentPath,
			String filePath, String fileName) {
		this.scanLoad = scanLoad;
		this.parentPath = parentPath;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	@Override
	public void startElement(Object parent, String resource, String uri,
			String localName, String qName, Attributes attr) {
		if ("Path".equals(qName)) {
			MetaRelationProfile metaRelationProfile = new MetaRelationProfile();
			metaRelationProfile.setKey(attr.getValue("Key"));
			metaRelationProfile.setType(PathTargetType.parse(attr
					.getValue("Type")));
			metaRelationProfile.setFormkey(attr.getValue("FormKey"));
			metaRelationProfile.setTargetkey(attr.getValue("TargetKey"));
			metaRelationProfile.setCaption(attr.getValue("Caption"));
			metaRelationProfile.setProject(scanLoad.getMetaProject());
			metaRelationProfile.setResource(resource);

			// Checked before doFind and add, so a duplicate key leaves both the resource tree and
			// the list untouched.
			if (scanLoad.relationList
					.containsKey(metaRelationProfile.getKey())) {
				throw new MetaException(
						21,
						SimpleStringFormat
								.format(StringTable.getString(null, "",
										"RepeatDataObjectDefined"),
										scanLoad.getMetaProject().getKey(), "",
										metaRelationProfile.getKey()));
			}

			// The tree item is created first and the profile is listed only after it, so a profile
			// reaches the list only once its tree item exists.
			scanLoad.doFind(parent, parentPath, filePath, fileName,
					metaRelationProfile);
			scanLoad.relationList.add(metaRelationProfile);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	@Override
	public boolean stopParse(boolean isStart, String name) {
		return true;
	}

}
