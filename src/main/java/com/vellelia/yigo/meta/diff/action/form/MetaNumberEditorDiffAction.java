/*
 * Extends component diffing for number editors with one extra child, the OnFocus script. That
 * script is held on the editor's properties object rather than on the editor itself. The diff side
 * records OnFocus as an update, and the merge side replaces it with a clone.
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
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

/**
 * 用于控件间的比较，MetaNumberEditor
 */
public class MetaNumberEditorDiffAction extends MetaComponentDiffAction<MetaNumberEditor> {

    @Override
    public boolean mergeDiffNode(final MetaNumberEditor baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
        // The inherited component merge runs first; the OnFocus replacement follows it.
        super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
        metaDiffNode.mergeDiff(new IMergeDiffAction() {
            @Override
            public void mergeUpdate(AbstractMetaObject meta) {
                // Only the OnFocus tag is handled; any other updated child is ignored by this
                // callback.
                switch (meta.getTagName()) {
                    case "OnFocus":
                        // The clone is stored on the base editor's properties, which must be
                        // non-null here.
                        baseMeta.getProperties().setOnFocus((MetaBaseScript) meta.clone());
                        break;
                }
            }
        });
        return true;
    }

    @Override
    public void divideSubNode(MetaNumberEditor oldMeta, MetaNumberEditor newMeta, AbstractMetaObject oldParent,
    		MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
        super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		
        // Reads OnFocus through getProperties on both editors, so both properties objects must be
        // present.
        MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getOnFocus(), newMeta.getProperties().getOnFocus(),
				diffNode, (IDiffMetaEnv) context.getEnv());
	}
}
