/*
 * Diffs and merges one list view column. Its data binding and format are replaced as whole
 * children, and its remaining properties are compared and merged by MetaPropertyDiffUtil according
 * to the column type.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class MetaListViewColumnDiffAction extends AbstractMetaDiffAction<MetaListViewColumn> {

    @Override
    public boolean mergeDiffNode(final MetaListViewColumn baseMeta, final MetaDiff metaDiff, final MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // The column type is read before any replacement, so the property merge below uses
                // the base column's type.
                final int columnType = baseMeta.getColumnType();
                // DataBinding and Format are replaced by clones of the diff's objects; any other
                // tag only reaches the property merge below.
                switch (meta.getTagName()) {
                    case "DataBinding":
                        baseMeta.setDataBinding((MetaDataBinding) meta.clone());
                        break;
                    case "Format":
                    	baseMeta.setFormat((MetaFormat) meta.clone());
                        break;
                }
                // Runs for every update, including DataBinding and Format ones, and hands the
                // update to the property merger together with the column type.
                MetaPropertyDiffUtil.mergeProperyDiffNode(columnType, baseMeta.getProperties(), meta, metaDiff, metaDiffNode);

            }
        });
        return true;
    }

    @Override
    public void divideSubNode(MetaListViewColumn oldMeta, MetaListViewColumn newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        // Binding and format are compared first, then the type-specific properties, all into the
        // same diff node.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getDataBinding(), newMeta.getDataBinding(), diffNode, (IDiffMetaEnv) context.getEnv());
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getFormat(), newMeta.getFormat(), diffNode, (IDiffMetaEnv) context.getEnv());
        // Properties are compared using the old column's type, even when the new column's type
        // differs.
        MetaPropertyDiffUtil.divideSubPropertyNode(oldMeta.getColumnType(), oldMeta.getProperties(), newMeta.getProperties(), diffNode, metaDiff, context);
    }
}
