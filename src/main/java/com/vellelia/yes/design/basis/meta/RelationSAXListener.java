/*
 * Turns each Path element met while SAX-reading a relation file into a MetaRelationProfile with
 * its Key, Type, FormKey, TargetKey and Caption attributes, the loader's project and the resource
 * path. Keys must be unique within the loader's relationList: a repeat throws MetaException before
 * doFind runs. Otherwise a tree item is added under the current folder and the profile is stored.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.path.MetaRelationProfile;

import org.xml.sax.Attributes;

class RelationSAXListener implements IDomSAXReaderListener {
final String parentPath;
final String filePath;
final String fileName;
final ResRelationSAXScanLoad loader;

RelationSAXListener(ResRelationSAXScanLoad loader, String _parentPath, String _filePath, String _fileName) {
	this.loader = loader;
	parentPath = _parentPath;
	filePath = _filePath;
	fileName = _fileName;
}

public void startElement(Object parent, String resource, String uri, String localName, String qName,
		Attributes attributes) {
	if ("Path".equals(qName)) {
		MetaRelationProfile metaRelationProfile = new MetaRelationProfile();

		metaRelationProfile.setKey(attributes.getValue("Key"));
		// The Type text is turned into a PathTargetType by PathTargetType.parse.
		metaRelationProfile.setType(PathTargetType.parse(attributes.getValue("Type")));
		metaRelationProfile.setFormkey(attributes.getValue("FormKey"));
		metaRelationProfile.setTargetkey(attributes.getValue("TargetKey"));
		metaRelationProfile.setCaption(attributes.getValue("Caption"));
		metaRelationProfile.setProject(loader.getMetaProject());
		metaRelationProfile.setResource(resource);
		
		// The message gets three arguments: the current project key, an empty string, and the
		// relation key.
		if (loader.relationList.containsKey(metaRelationProfile.getKey())) {
			throw new MetaException(MetaException.REPEAT_DATAOBJECT_DEFINED,
					SimpleStringFormat.format(
							StringTable.getString(null, "", "RepeatDataObjectDefined"), new Object[] {
							loader.getMetaProject().getKey(), 
							"", 
							metaRelationProfile.getKey()}));
		}

		// Reached only for a new key, so each stored relation has exactly one tree item from this
		// listener.
		loader.doFind(parent, parentPath, filePath, fileName, metaRelationProfile);
		loader.relationList.add(metaRelationProfile);
	}
}

public void endElement(String uri, String localName, String qName) {
}

/**
 * Answers true for every element, whatever the flag or name.
 */
public boolean stopParse(boolean startElement, String qName) {
	return true;
}
}
