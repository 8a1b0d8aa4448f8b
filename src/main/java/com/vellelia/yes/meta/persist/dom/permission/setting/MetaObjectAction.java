/*
 * Converts a permission object's Key and its four rights flags (delete, new, load, save) between
 * XML attributes and a MetaObject. Attribute names come from MetaPermissionConstants. Load falls
 * back to an empty key and to false for any missing flag, and save passes the same defaults.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.setting.MetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaObjectAction extends BaseDomAction<MetaObject> {
	public MetaObjectAction() {
		super();
	}

	@Override
	public void load(Document _document, Element _element, MetaObject _object, int _runType) {
		_object.setKey(DomHelper.readAttr(_element, "Key", ""));
		// Each flag reads independently, for example an element carrying only LoadRights="true"
		// yields load rights true and delete, new and save rights false.
		_object.setDeleteRights(DomHelper.readAttr(_element, MetaPermissionConstants.DELETERIGHTS, false));
		_object.setNewRights(DomHelper.readAttr(_element, MetaPermissionConstants.NEWRIGHTS, false));
		_object.setLoadRights(DomHelper.readAttr(_element, MetaPermissionConstants.LOADRIGHTS, false));
		_object.setSaveRights(DomHelper.readAttr(_element, MetaPermissionConstants.SAVERIGHTS, false));
	}

	@Override
	public void save(Document _document, Element _element, MetaObject _object, int _runType) {
		DomHelper.writeAttr(_element, "Key", _object.getKey(), "");
		// Flags are written in a different order from the reads in load; the attribute name, not
		// its position, pairs each flag with its field.
		DomHelper.writeAttr(_element, MetaPermissionConstants.LOADRIGHTS, _object.isLoadRights(), false);
		DomHelper.writeAttr(_element, MetaPermissionConstants.SAVERIGHTS, _object.isSaveRights(), false);
		DomHelper.writeAttr(_element, MetaPermissionConstants.DELETERIGHTS, _object.isDeleteRights(), false);
		DomHelper.writeAttr(_element, MetaPermissionConstants.NEWRIGHTS, _object.isNewRights(), false);
	}
}
