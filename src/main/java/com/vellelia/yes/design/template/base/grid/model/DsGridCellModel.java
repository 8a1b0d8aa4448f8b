/*
 * Cell model over Object metadata; initModelByMeta ignores its argument, and the other overrides
 * return null.
 */
package com.vellelia.yes.design.template.base.grid.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;

import java.util.List;

public class DsGridCellModel extends AbstractGridCellModel<Object> {
    @Override
    public AbstractGridDisplayModel<?> createDisplayModel() {
        // Returns null, so any code calling createDisplayModel on this cell receives no display
        // model.
        return null;
    }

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
