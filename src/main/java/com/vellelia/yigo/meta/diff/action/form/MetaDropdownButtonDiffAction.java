/*
 * Merges and splits diffs for a dropdown button, on top of the component-level handling in the
 * superclass: it covers the OnClick script and the button's list of dropdown items. divideSubNode
 * first runs the superclass split, then passes the old and new OnClick scripts and item
 * collections to the diff utilities along with diffNode. mergeDiffNode replays such a node onto a
 * base button through the callbacks it hands to diffNode.mergeDiff. The delete, add and move
 * callbacks all act on the base button's item collection.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

public class MetaDropdownButtonDiffAction extends MetaComponentDiffAction<MetaDropdownButton> {

	@Override
	public boolean mergeDiffNode(final MetaDropdownButton baseMeta, MetaDiff diffMeta, MetaDiffNode diffNode,
			IDiffContext env) throws Exception {
		// Built before the superclass merge runs, so the move callback works on the item
		// collection as it stood when this method was entered.
		final IKeyPairElements<MetaDropdownItem> itemsAll = CollectionUtil.trans2KeyPairElements(baseMeta.getItemCollection());
		super.mergeDiffNode(baseMeta, diffMeta, diffNode, env);
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Only the "OnClick" tag is handled, and any other tag is ignored here; the base
				// button gets a clone of the script, not the diff's own object.
				switch(meta.getTagName()) {
					case "OnClick":
						baseMeta.setOnClick((MetaBaseScript) meta.clone());
						break;
				}
			}

			@Override
			public void mergeDelete(MetaDelete delNode) {
				// The key carried by the delete node picks which item to take out of the base item
				// collection.
				MetaDiffUtil.removeFromCollection(delNode.getKey(), (GenericNoKeyCollection<?>)baseMeta.getItemCollection());
			}

			@Override
			public void mergeAdd(MetaAdd addNode) {
				// Adds of anything other than a dropdown item are ignored, and a button with no
				// item collection gets an empty one first, so its first added item has a place to
				// go.
				if(addNode.getBase() instanceof MetaDropdownItem) {
					if(baseMeta.getItemCollection() == null) {
						baseMeta.setItemCollection(new MetaDropdownItemCollection());
					}
					baseMeta.getItemCollection().add((MetaDropdownItem) addNode.getBase().clone());
				}
			}

			@Override
			public boolean mergeMoveCollection(MetaMoveCollection moveNode) {
				itemsAll.moveElements(moveNode);
				return true;
			}
			
		});
		// Returns true in every case, whatever the callbacks did.
		return true;
	}

	@Override
	public void divideSubNode(MetaDropdownButton oldMeta, MetaDropdownButton newMeta, AbstractMetaObject currentMeta, 
			MetaDiffNode diffNode, MetaDiff diffMeta, IDiffContext env) throws Exception {
		super.divideSubNode(oldMeta, newMeta, currentMeta, diffNode, diffMeta, env);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffKeyPairCollection(
				CollectionUtil.trans2KeyPairElements(oldMeta.getItemCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getItemCollection()), diffNode, diffMeta, oldMeta.getItemCollection(), oldMeta, env);
	}

}
