/*
 * Column model bound to Object metadata and created by DsGridModel.createColumnModel; it ignores
 * meta input and returns null for property keys, exported meta and new meta.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;

import java.util.List;

public class DsGridColumnModel extends AbstractGridColumnModel<Object> {

    @Override
    public void initModelByMeta(Object meta) {
    }

    @Override
    public List<String> getPropItemKeys() {
        return null;
    }

    @Override
    public Object updateModelToMeta() {
        return null;
    }

    @Override
    public Object createMeta() {
        return null;
    }
}
