/*
 * Base diff action for form components, covering the properties every component carries: data
 * binding, format, condition, activate script and i18n. Dividing passes each pair of old and new
 * properties to the update-only comparison, which works against the diff node. Merging reads
 * updates back by tag name and installs a clone on the base component. Subclasses call these
 * methods first and then handle their own properties, so the tags ignored here stay free for them.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18n;

/**
 * T fixes the component type, so the setters below are available on the base object without casts.
 */
public class MetaComponentDiffAction<T extends MetaComponent> extends AbstractMetaDiffAction<T> {
	
	@Override
	public boolean mergeDiffNode(final T baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeUpdate(AbstractMetaObject meta) {
            	switch (meta.getTagName()) {
				case "DataBinding":
					// The update is cloned before it is installed, so the base does not hold the
					// instance kept on the diff node.
					baseMeta.setDataBinding((MetaDataBinding) meta.clone());
					break;
				case "Format":
					baseMeta.setFormat((MetaFormat) meta.clone());
					break;
				case "Condition":
					baseMeta.setCondition((MetaCondition)meta.clone());
					break;
				case "Activate":
					baseMeta.setActivate( (MetaBaseScript) meta.clone() );
					break;
				case "i18n":
					baseMeta.setI18n(  (MetaI18n) meta.clone());
					break;
				// Unknown tags are skipped silently, which lets subclass callbacks handle their
				// own tags on the same node.
				default:
					break;
				}
            }
		});

		return true;
	}
	
	@Override
	public void divideSubNode(T oldMeta, T newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getDataBinding(), newMeta.getDataBinding(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFormat(), newMeta.getFormat(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getCondition(), newMeta.getCondition(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getActivate(), newMeta.getActivate(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getI18n(), newMeta.getI18n(), diffNode,(IDiffMetaEnv) context.getEnv());
		
	}
}
