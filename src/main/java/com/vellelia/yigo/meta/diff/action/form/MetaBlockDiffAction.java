/*
 * Diffs and merges the component layout of a MetaBlock, tracking each component by key together
 * with its container and previous sibling. divideBlock records new components first, then walks
 * the old ones to record deletions and moves. It passes each component found on both sides to the
 * diff action registered for that component's type. mergeDiffNode applies the recorded adds,
 * deletes and moves, then recurses into each component that existed before the merge.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMove;
import com.vellelia.yigo.meta.diff.collection.component.ComponentElement;
import com.vellelia.yigo.meta.diff.collection.component.ComponentElementCollection;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unchecked")
public class MetaBlockDiffAction extends MetaComponentDiffAction<MetaBlock> {

	/**
	 * Returning true lets mergeDiffNode run with a null diff node; it then skips the layout merge
	 * but still recurses into the children.
	 */
	@Override
	protected boolean canMergeWithoutDiffNode() {
		return true;
	}

	@Override
	public boolean mergeDiffNode(final MetaBlock baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// Two collections are built over the same block: the list from baseComponents is taken
		// before any change and drives the recursion, while componentsAll receives the layout
		// changes.
		final ComponentElementCollection baseComponents = new ComponentElementCollection(baseMeta);
		final Collection<ComponentElement> baseComponentCollection = baseComponents.getElementsList();
		final ComponentElementCollection componentsAll = new ComponentElementCollection(baseMeta);

		if (metaDiffNode != null) {
			metaDiffNode.mergeDiff(new IMergeDiffAction() {

				@Override
				public void mergeDelete(MetaDelete meta) {
					componentsAll.deleteElement(meta);
				}

				@Override
				public void mergeAdd(MetaAdd meta) {
					componentsAll.addElement(meta);
				}

				@Override
				public void mergeMove(MetaMove move) {
					componentsAll.moveElement(move);
				}

			});
		}

		for (ComponentElement baseDiffComp : baseComponentCollection) {
			ComponentElement container = baseComponents.getContainer(baseDiffComp);
			// Each child is merged with its container's meta as parent, or with null when it has
			// no container.
			mergeDiffChild(baseDiffComp.getMeta(), container == null ? null : container.getMeta(), null, metaDiff, context);
		}
		return false;
	}

	@Override
	public void divideSubNode(MetaBlock oldMeta, MetaBlock newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		divideBlock(CollectionUtil.trans2KeyPairElements(oldMeta), CollectionUtil.trans2KeyPairElements(newMeta), diffNode, metaDiff, context);
	}

	private void divideBlock(IKeyPairElements<ComponentElement> oldElements, IKeyPairElements<ComponentElement> newElements, MetaDiffNode metaDiffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {

		Collection<ComponentElement> oldElementCollection = oldElements.getElementsList();
		Collection<ComponentElement> newElementCollection = newElements.getElementsList();

		// 先新增
		for (ComponentElement newElement : newElementCollection) {
			MetaComponent newElementMeta = newElement.getMeta();
			// A component is added only when its key is absent from the old block and it has a
			// container; a new component without a container is not recorded.
			if (oldElements.containsKey(newElement.getKey(), null) == false) {
				ComponentElement container = newElements.getContainer(newElement);
				if (container != null) {
					// A new panel's children are visited by this same loop, either as adds or, if
					// they existed before, as moves, so recording the panel without them keeps
					// them from being recorded twice.
					if (newElementMeta instanceof MetaPanel) {
						// 对于Panel，不递归记录它的内部Component属性
						MetaPanel newPanel = clonePanelWithoutChildren((MetaPanel) newElementMeta);
						metaDiffNode.recordAdd(newElement.getKey(), newElement.getPreviousKey(), container.getTagName(), container.getKey(), newPanel);
					} else {
						metaDiffNode.recordAdd(newElement.getKey(), newElement.getPreviousKey(), container.getTagName(), container.getKey(), newElementMeta);
					}
				}
			}
		}

		// 遍历旧的元素，更新位置
		for (ComponentElement oldElement : oldElementCollection) {
			String key = oldElement.getKey();
			ComponentElement newElement = newElements.getElement(key, oldElement.getTagName());
			ComponentElement oldContainer = oldElements.getContainer(oldElement);
			if (newElement == null) {
				// 元素删除
				metaDiffNode.recordDelete(oldElement.getMeta(), null);
			} else {
				// A move is recorded when either the previous sibling or the container changes,
				// and it carries the new container key and the new previous key.
				if (!oldElement.getPreviousKey().equals(newElement.getPreviousKey()) || !oldElement.getContainerKey().equals(newElement.getContainerKey())) {
					// 位置变化
					MetaMove metaMove = MetaMove.create(key, newElement.getTagName(), "", newElement.getContainerKey(), newElement.getPreviousKey());
					metaDiffNode.recordMove(metaMove);

					// relink the old next element to the previous element it has in the new layout
					if (oldElement.getNext() != null && oldElements.containsKey(newElement.getPreviousKey(), null)) {
						IKeyPairElement<?> next = newElements.getElement(oldElement.getNextKey(), null);
						if (next != null) {
							// The old next element is visited later in this loop; aligning its
							// previous link with the new layout keeps its own comparison from
							// reporting a move caused only by this element.
							oldElement.getNext().setPrevious((IKeyPairElement<MetaComponent>) next.getPrevious());
						}
					}
				}
				// 继续递归处理
				divideDiffKeyMeta(key, oldElement, newElement, oldContainer, metaDiff, context);
			}
		}
	}

	/**
	 * Diffs one component present on both sides using the action registered for the old
	 * component's type, with the container's meta as parent; a type with no registered action is
	 * not diffed further.
	 */
	public static void divideDiffKeyMeta(String key, ComponentElement oldDiffMeta, ComponentElement newDiffMeta, ComponentElement container, MetaDiff metaDiff, IDiffContext context) throws Exception {
		MetaComponent oldMeta = oldDiffMeta.getMeta();
		MetaComponent newMeta = newDiffMeta.getMeta();
		AbstractMetaObject parent = container == null ? null : container.getMeta();
		IDiffAction<AbstractMetaObject> action = context.getActionMap().getDiffAction(oldMeta);
		if (action != null) {
			action.doDivide(oldMeta.getKey(), oldMeta, newMeta, metaDiff, parent, null, context);
		}
	}

	/**
	 * Empties the component array only while the clone is made, then restores it so the panel in
	 * the new layout keeps its children.
	 */
	private MetaPanel clonePanelWithoutChildren(MetaPanel newMetaPanel) throws Exception {
		ArrayList<MetaComponent> listComps = newMetaPanel.getComponentArray();
		newMetaPanel.setComponentArray(null);
		MetaPanel panelWithoutChildren = (MetaPanel) newMetaPanel.clone();
		newMetaPanel.setComponentArray(listComps);
		return panelWithoutChildren;
	}

}
