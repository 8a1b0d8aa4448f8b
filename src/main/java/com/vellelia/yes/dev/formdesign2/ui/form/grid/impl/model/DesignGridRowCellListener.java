/*
 * Keeps the component cache in step with a grid row's cell list. Removed cells are dropped from
 * the cache. Added cells are bound to the grid model's component, and a cell with a blank or null
 * key is bound as empty and given cell type 209. The listener does nothing while that component
 * reports it is loading.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.cache.CacheManager;

import javafx.collections.ListChangeListener;

final class DesignGridRowCellListener implements ListChangeListener<DesignGridCell2> {
    private DesignGridModel2 model;
    private DesignGridRow2 row;

    DesignGridRowCellListener(DesignGridRow2 row, DesignGridModel2 model) {
        this.row = row;
        this.model = model;
    }

    public final void onChanged(Change<? extends DesignGridCell2> change) {
        // Changes made while the component is loading are skipped entirely, so cells added during
        // loading are not bound by this listener.
        if (!this.model.getComponent().isLoading()) {
            // A Change can hold several sub-changes, and next() must be called before each one is
            // read.
            while (change.next()) {
                if (change.wasRemoved()) {
                    for (DesignGridCell2 cell : change.getRemoved()) {
                        CacheManager.removeComponentCache(cell);
                    }
                }
                if (change.wasAdded()) {
                    for (DesignGridCell2 designGridCell2 : change.getAddedSubList()) {
                        if (StringUtil.isBlankOrNull(designGridCell2.getKey())) {
                            CacheManager.bindEmptyComponentCache(designGridCell2, this.model.getComponent());
                            designGridCell2.setCellType(209);
                        } else {
                            CacheManager.bindComponentCache(designGridCell2, this.model.getComponent());
                        }
                    }
                }
            }
        }
    }
}
