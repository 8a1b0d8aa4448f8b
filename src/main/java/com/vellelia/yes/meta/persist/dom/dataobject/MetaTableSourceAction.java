/*
 * Maps a MetaTableSource to and from eight attributes of one XML element. Load and save name the
 * same attributes with the same defaults. Only SourceType is converted, through TableSourceType;
 * the rest pass through as strings.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.TableSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableSourceAction extends BaseDomAction<MetaTableSource> {

	@Override
	public void load(Document document, Element element, MetaTableSource object, int version) {

		object.setKey(DomHelper.readAttr(element, "Key", ""));
		object.setDBTableName(DomHelper.readAttr(element, "DBTableName", ""));
		// An element without SourceType gets Table here, whereas the table action defaults the
		// same enum to DataObject, so the result depends on which action reads it.
		object.setSourceType(TableSourceType.parse(DomHelper.readAttr(element, "SourceType", "Table")));
		object.setRule(DomHelper.readAttr(element, "Rule", ""));
		object.setLinkTable(DomHelper.readAttr(element, "LinkTable", ""));
		object.setDescription(DomHelper.readAttr(element, "Description", ""));
		object.setImpl(DomHelper.readAttr(element, "Impl", ""));
		object.setFormula(DomHelper.readAttr(element, "Formula", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTableSource object, int version) {

		DomHelper.writeAttr(element, "Key", object.getKey(), "");
		DomHelper.writeAttr(element, "DBTableName", object.getDBTableName(), "");
		// The Table default matches load; changing one without the other would change what a
		// missing attribute means.
		DomHelper.writeAttr(element, "SourceType", TableSourceType.toString(object.getSourceType()), "Table");
		DomHelper.writeAttr(element, "Rule", object.getRule(), "");
		DomHelper.writeAttr(element, "LinkTable", object.getLinkTable(), "");
		DomHelper.writeAttr(element, "Description", object.getDescription(), "");
		DomHelper.writeAttr(element, "Impl", object.getImpl(), "");
		DomHelper.writeAttr(element, "Formula", object.getFormula(), "");
	}

}
