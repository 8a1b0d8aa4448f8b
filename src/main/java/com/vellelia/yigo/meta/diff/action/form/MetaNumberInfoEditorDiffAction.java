/*
 * Diffs and merges number info editor metadata, adding the OnFocus script to what the
 * component-level action already covers. divideSubNode lets the parent record component
 * differences, then records an update-only diff of the OnFocus scripts into the same node.
 * mergeDiffNode applies the parent merge first, then copies OnFocus updates from that node into
 * the base editor's properties.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;

/**
 * OnFocus is stored in the properties, which must be MetaNumberInfoEditorProperties for the casts
 * to succeed.
 */
public class MetaNumberInfoEditorDiffAction extends MetaComponentDiffAction<MetaNumberInfoEditor> {

    @Override
    public boolean mergeDiffNode(final MetaNumberInfoEditor baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        // The parent merge is applied before this node's OnFocus updates are handled.
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // Any tag other than OnFocus matches no case, so those updates leave the
                // properties untouched.
                switch (meta.getTagName()) {
                    case "OnFocus":
                        baseMeta.getProperties().setOnFocus((MetaBaseScript) meta.clone());
                        break;
                }
            }
        });
        // Returns true whatever the parent merge returned.
        return true;
    }
    
    @Override
	public void divideSubNode(MetaNumberInfoEditor oldMeta, MetaNumberInfoEditor newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff,IDiffContext context) throws Exception {
        // Parent differences are recorded in the same diff node before the OnFocus comparison.
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		
        // Both old and new properties are cast, so both editors must carry this properties type.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getOnFocus(),
				newMeta.getProperties().getOnFocus(),
				diffNode, (IDiffMetaEnv) context.getEnv());
	}
}
