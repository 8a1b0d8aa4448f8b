/*
 * Copies an archive target's attributes between the element and a MetaArchiveTarget: its key, its
 * database type and second type, its DSN and its provider. The two type attributes are parsed into
 * enum values on load and turned back into names on save. Every attribute has a default that is
 * given in both directions.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ArchiveDBSecondType;
import com.vellelia.yigo.common.def.ArchiveDBType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.archive.MetaArchiveTarget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaArchiveTargetAction extends BaseDomAction<MetaArchiveTarget> {

	@Override
	public void load(Document document, Element objectNode, MetaArchiveTarget object, int runtimeType) {
		object.setKey(DomHelper.readAttr(objectNode, "Key", ""));
		// If Type is absent, the name RMDB is parsed in its place. If SecondType is absent, HBase
		// is parsed, so each parser always receives a name.
		object.setType(ArchiveDBType.parse(DomHelper.readAttr(objectNode, MetaArchiveConstants.TYPE, "RMDB")));
		object.setSecondType(ArchiveDBSecondType.parse(DomHelper.readAttr(objectNode, MetaArchiveConstants.SECOND_TYPE, "HBase")));
		// A missing DSN or Provider loads as the empty string.
		object.setDsn(DomHelper.readAttr(objectNode, MetaArchiveConstants.DSN, ""));
		object.setProvider(DomHelper.readAttr(objectNode, MetaArchiveConstants.PROVIDER, ""));
	}

	@Override
	public void save(Document document, Element objectNode, MetaArchiveTarget object, int runtimeType) {
		DomHelper.writeAttr(objectNode, "Key", object.getKey(), "");
		// The type values are turned back into names, and the same RMDB and HBase defaults as on
		// load are passed, which keeps save in line with load.
		DomHelper.writeAttr(objectNode, MetaArchiveConstants.TYPE, ArchiveDBType.toString(object.getType()), "RMDB");
		DomHelper.writeAttr(objectNode, MetaArchiveConstants.SECOND_TYPE, ArchiveDBSecondType.toString(object.getSecondType()), "HBase");
		DomHelper.writeAttr(objectNode, MetaArchiveConstants.DSN, object.getDsn(), "");
		DomHelper.writeAttr(objectNode, MetaArchiveConstants.PROVIDER, object.getProvider(), "");
	}

}
