/*
 * Builds the dictionary handler for one set of dictionary properties. Composite dictionaries get
 * an FxCompDictHandlerImpl, dynamic ones an FxDynamicDictHandlerImpl, and all others an
 * FxDictHandlerImpl, with composite taking priority when both flags are set. Each handler then
 * receives the filters built for the owner key from the property filters.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.view.handler.IDictHandlerFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.dictfilter.DictItemFilterFactory;

public class FxDictHandlerFactory implements IDictHandlerFactory {

    @Override
    public IDictHandler createDictHandler(IForm form, String ownerKey, MetaDictProperties prop) throws Throwable {
        String root = prop.getRoot();
        IDictHandler handler = null;
        if (prop.isCompDict()) {
            // Composite handlers get only the item key and root, with no formula or text field.
            FxCompDictHandler dictHandler = new FxCompDictHandlerImpl(this, form);
            dictHandler.setItemKey(prop.getItemKey());
            dictHandler.setRoot(root);
            handler = dictHandler;
        } else if (prop.isDynamic()) {
            // Dynamic handlers take a reference key expression instead of a fixed item key,
            // because their dictionary is evaluated per call.
            FxDynamicDictHandler dictHandler = new FxDynamicDictHandlerImpl(this, form, form);
            String refKey = prop.getRefKey();
            dictHandler.setRefKey(refKey);
            dictHandler.setRoot(root);
            dictHandler.setFormulaText(prop.getFormulaText());
            dictHandler.setTextField(prop.getTextField());
            handler = dictHandler;
        } else {
            FxDictHandler dictHandler = new FxDictHandlerImpl(this, form);
            dictHandler.setItemKey(prop.getItemKey());
            dictHandler.setRoot(root);
            dictHandler.setFormulaText(prop.getFormulaText());
            dictHandler.setTextField(prop.getTextField());
            handler = dictHandler;
        }
        handler.setFilters(DictItemFilterFactory.getFilters(form, ownerKey, prop.getFilters()));
        return handler;
    }

}
