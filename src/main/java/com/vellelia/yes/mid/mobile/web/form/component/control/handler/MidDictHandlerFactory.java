/*
 * Builds the dictionary handler for one form field from its dictionary metadata. Composite
 * dictionaries get MidCompDictHandler, dynamic ones get MidDynamicDictHandler with a refKey, and
 * all others get MidDictHandler. It registers form relations from refKey and from root to the
 * field, then attaches the filters that DictItemFilterFactory builds for that field.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.handler;

import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.IDictHandlerFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.dictfilter.DictItemFilterFactory;

public class MidDictHandlerFactory implements IDictHandlerFactory {

	public IDictHandler createDictHandler(IForm form, String fieldKey, MetaDictProperties meta) throws Throwable {

		IDictHandler dictHandler = null;
		String root = meta.getRoot();
		// The composite check comes first, so metadata that is both composite and dynamic gets the
		// composite handler.
		if (meta.isCompDict()) {// 复合字典
			dictHandler = new MidCompDictHandler(form);
			((MidCompDictHandler) dictHandler).setItemKey(meta.getItemKey());
			((MidCompDictHandler) dictHandler).setRoot(root);
		} else if (meta.isDynamic()) {// 动态字典，依赖于refKey
			// No item key is set on the dynamic handler here; it only receives refKey and root.
			dictHandler = new MidDynamicDictHandler(form);
			String refKey = meta.getRefKey();
			((MidDynamicDictHandler) dictHandler).setRefKey(refKey);
			// The refKey relation is added only when refKey is non-empty.
			if (refKey != null && refKey.length() > 0) {
				form.addRelation(new Relation(refKey, fieldKey));
			}
			((MidDynamicDictHandler) dictHandler).setRoot(root);
		} else {
			dictHandler = new MidDictHandler(form);
			((MidDictHandler) dictHandler).setItemKey(meta.getItemKey());
			((MidDictHandler) dictHandler).setRoot(root);
		}

		// A non-empty root adds a relation for every handler type, so a dynamic field with both
		// refKey and root gets two relations.
		if (root != null && root.length() > 0) {
			form.addRelation(new Relation(root, fieldKey));
		}
		// Filters are attached last, after the handler type and its keys are fixed.
		dictHandler.setFilters(DictItemFilterFactory.getFilters(form, fieldKey, meta.getFilters()));
		return dictHandler;
	}

}
