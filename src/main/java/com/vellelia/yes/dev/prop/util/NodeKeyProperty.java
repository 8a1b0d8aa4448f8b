/*
 * Renames a process node from the property editor and keeps the node UI's key collection and the
 * incoming transitions in step with the new key. A key already in the collection is refused.
 * Otherwise the new key is added, the old one removed, the node renamed, and each incoming
 * transition retargeted.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

import javafx.collections.ObservableList;

final class NodeKeyProperty extends AbstractObjectProperty {
	
	private MetaNode metaNode      = null;
	private DesignBaseNode node		   = null;
	private AbstractMetaObject metaObject;

	NodeKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
		this.metaNode = (MetaNode)this.metaObject;
		this.node = (DesignBaseNode)this.o;
	}
	
	@Override
	@SuppressWarnings({ "rawtypes", "unused" })
	public final void setValue(Object obj) {
		String key = TypeConvertor.toString(obj);
		// A duplicate key raises a prompt and the rename does not go ahead.
		if(node.getNodeUI().getKeys().contains(key)){
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
			return;
		}else{
			node.getNodeUI().getKeys().add(key);
		}
		// The old key is removed before setKey runs, because node.getKey() still returns the old
		// key at this point. Example: keys {A, C}, rename A to B; B is added to give {A, C, B},
		// then A is removed to give {C, B}.
		node.getNodeUI().getKeys().remove(node.getKey());
		
		node.setKey(obj.toString());
		ObservableList inTransition = node.getInTransition();
		// Each incoming transition's MetaTransition stores this node's key as its target, so each
		// one is rewritten to the new key.
		for(int i=0; i<inTransition.size();i++){
			((MetaTransition)((DesignTransition)inTransition.get(i)).getMetaObject()).setTargetNodeKey(obj.toString());
			
		}
	}

	@Override
	public final Object getValue() {
		return this.metaNode.getKey();
	}
}
