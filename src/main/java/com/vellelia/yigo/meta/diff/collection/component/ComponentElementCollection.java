/*
 * Indexes the components under one block by key so that diff operations can look up, add, move and
 * delete components and apply each change to the block's component tree. The constructor wraps the
 * block and walks its tree once to fill the index. A blank key resolves to the block itself, and a
 * component's container is found through the container key stored on its element. Adds and moves
 * both go through moveMeta, which takes a component out of its old panel and inserts it after a
 * named sibling in the target panel.
 */
package com.vellelia.yigo.meta.diff.collection.component;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaMove;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

public class ComponentElementCollection  implements IKeyPairElements<ComponentElement>{
	
	//MetaBlock都在这
	private ComponentElement diffBlock = null;
	//块下的所有控件（不含块本身），按控件key索引
	private HashMap<String,ComponentElement>  mapComponent= null;
	
	/**
	 * The block element must exist before the walk, because getAllUIComponents starts from
	 * diffBlock; the block gets an empty container key.
	 */
	public ComponentElementCollection(MetaBlock metaBlock){
		diffBlock = new ComponentElement("",metaBlock,null,null);
		mapComponent = getAllUIComponents();
	}
	
	@Override
	public boolean containsKey(String componentKey,String tagName) {
	
		ComponentElement comp = getElement(componentKey,tagName);
		return comp != null;
	}

	@Override
	public boolean contains(ComponentElement element) {
		return containsKey(element.getKey(),element.getTagName());
	}

	@Override
	public ComponentElement getElement(String componentKey,String tagName) {
		// A blank or null key stands for the block, which is never put in the map, and the tag
		// check is skipped; getElement("", "Grid") still returns the block.
		if(StringUtil.isBlankOrNull(componentKey)){
			return this.diffBlock;
		}
		ComponentElement diffComp = mapComponent.get(componentKey);
		// A found component whose tag differs from a non-blank tag counts as absent: key "b1"
		// stored as a Button and asked for as "TextEditor" gives null.
		if(diffComp != null && !StringUtil.isBlankOrNull(tagName)){
			if(diffComp.checkTagName(tagName)){
				return diffComp;
			}
			return null;
		}
		return diffComp;
	}
	
	@Override
	public ComponentElement getContainer(ComponentElement diffComp) {
		String containerKey = diffComp.getContainerKey();
		// Top-level components carry the block's empty key as their container key, so they resolve
		// to the block; a key not in the map gives null.
		if(StringUtil.isBlankOrNull(containerKey)){
			return diffBlock;
		}
		return mapComponent.get(containerKey);
	}
	
	
	@Override
	public Collection<ComponentElement> getElementsList() {
		return mapComponent.values();
	}
	
	private HashMap<String,ComponentElement> getAllUIComponents(){
		// The walk pops from a stack, so children are visited in reverse: for a block whose root
		// panel P holds A then B, the insertion order is P, B, A. A repeated key overwrites the
		// earlier entry.
		HashMap<String,ComponentElement> componentMap = new LinkedHashMap<String,ComponentElement>();
		Stack<ComponentElement> stack = new Stack<ComponentElement>();
		stack.push(diffBlock);
		while (!stack.isEmpty()) {
			ComponentElement pop = stack.pop();
			// The block is kept out of the map and is reached only through diffBlock.
			if(!isBlock(pop.getMeta())){
				componentMap.put(pop.getKey(), pop);		
			}
			ComponentElement priviousComponent = null;
			int size = pop.getComponentCount();
			for (int i = 0; i < size; i++) {
				// Null children are skipped and left out of the chain; each child records its
				// parent's key as container key and is linked to the previous non-null sibling
				// both ways.
				if(pop.getChildComponent(i) != null){
					ComponentElement child = new ComponentElement(pop.getKey(), pop.getChildComponent(i), priviousComponent,null);
					stack.add(child);
					if(priviousComponent != null){
						priviousComponent.setNext(child);
					}
					priviousComponent = child;
				}
			}
		}
		return componentMap;
	}
	private boolean isBlock(Object meta){
		return (meta instanceof MetaBlock);
	}

	@Override
	public void addElement(MetaAdd metaAdd) {
		// The new element is indexed first, replacing any entry with the same key.
		MetaComponent meta = (MetaComponent) metaAdd.getBase();
		ComponentElement element = new ComponentElement(metaAdd.getContainerKey(), meta, null, null);
		mapComponent.put(element.getKey(), element);
		// A blank or "Block" container tag makes the component the block's root, replacing any
		// current root.
		if(!StringUtil.isBlankOrNull(metaAdd.getContainerTag()) && !"Block".equals(metaAdd.getContainerTag())){
			//在非块中新增，且不是第一个元素增加时
			ComponentElement container = this.getElement(metaAdd.getContainerKey(),null);
			if(container != null){
				// Only panels receive the component; for any other container the element is
				// indexed but the tree is left unchanged.
				if(container.getMeta() instanceof MetaPanel){
					//增加到容器中
					MetaPanel panel =(MetaPanel)container.getMeta();
					// Any entry with the same key is removed first, then the component is
					// appended; moveMeta then removes it by key again and reinserts it after
					// previousKey, which sets its final position.
					if(panel.containsComponent(meta.getKey())){
						panel.removeComponent(meta.getKey());
					}
					panel.addComponent(meta);
					this.moveMeta(element, container, container, metaAdd.getPreviousKey());
				}
			}
		}else{
			//在块中新增，为第一个元素时
			((MetaBlock)this.diffBlock.getMeta()).setRoot(meta);
		}
	}

	public void moveElement(MetaMove metaMove){
		// An unknown key leaves everything unchanged.
		ComponentElement element = this.getElement(metaMove.getKey(),null);
		if(element == null){
			return;
		}
		// A blank target key resolves to the block, and addMeta only acts on panels, so a move
		// into the block only removes the component from its old panel.
		ComponentElement targetContainer = this.getElement(metaMove.getTargetContainerKey(),null);
		ComponentElement oldContainer = this.getContainer(element);
		this.moveMeta(element, oldContainer, targetContainer, metaMove.getPreviousKey());
	}

	

	private void removeMeta(ComponentElement oldContainer, ComponentElement element) {
		if(oldContainer.getMeta() instanceof MetaPanel){
			MetaPanel sourcePanel = (MetaPanel)oldContainer.getMeta();
			sourcePanel.removeComponent(element.getKey());
		}
	}

	private void addMeta(ComponentElement targetContainer, ComponentElement element, String previousKey) {
		// The component goes right after the previousKey component when that is found, at index 0
		// when previousKey is blank, and otherwise at the end. In [A, B, C], previousKey "A" gives
		// [A, X, B, C], and "Z" gives [A, B, C, X].
		if(targetContainer.getMeta() instanceof MetaPanel){
			MetaPanel newPanel = (MetaPanel)targetContainer.getMeta();
			MetaComponent preComponent = newPanel.getComponent(previousKey);
			int preIndex = newPanel.getComponentArray().indexOf(preComponent);
			if(preIndex >= 0){
				newPanel.addComponent(preIndex + 1,element.getMeta());
			}else{
				if(StringUtil.isBlankOrNull(previousKey)){
					newPanel.addComponent(0,element.getMeta());
				}else{
					newPanel.addComponent(element.getMeta());
				}
			}
		}
	}
	/**
	 * 从原容器中移除控件，再按previousKey插入到目标容器中
	 * @param element
	 * @param oldContainer
	 * @param targetContainer
	 * @param previousKey
	 */
	public void moveMeta(ComponentElement element,ComponentElement oldContainer,ComponentElement targetContainer,String previousKey){
		// Removal runs before insertion so the sibling's index is taken without the moved
		// component; within one panel, a component moved forward would otherwise shift the later
		// positions.
		this.removeMeta(oldContainer, element);
		this.addMeta(targetContainer, element, previousKey);
	}

	@Override
	public void deleteElement(MetaDelete metaDelete) {
		ComponentElement element = getElement(metaDelete.getKey(),null);
		if(element != null){
			ComponentElement conatainer = getContainer(element);
			// A null container, possible when the stored container key is no longer in the map,
			// leaves the tree unchanged.
			if(conatainer != null){
				// When the container is the block, the block's root is cleared rather than the
				// component being removed from a list.
				if("Block".equals(conatainer.getTagName())){
					((MetaBlock)conatainer.getMeta()).setRoot(null);
				}else{
					((MetaPanel)conatainer.getMeta()).removeComponent(element.getMeta());
				}
			}
		}
	}

	@Override
	public void moveElements(MetaMoveCollection moveCollection) {
	}
}
