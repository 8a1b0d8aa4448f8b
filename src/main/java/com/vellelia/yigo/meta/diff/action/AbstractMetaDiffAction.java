/*
 * Splits an old/new pair of meta objects into a diff tree and merges such a tree back into a base
 * meta object. Type-specific steps are left to subclasses and to actions looked up by class in the
 * context's action map. Divide creates a node for the pair, sets its base from the shared creator,
 * then lets the subclass divide the sub nodes. Merge finds the node for the base meta, merges its
 * attributes through a DOM round trip and lets the subclass merge sub nodes. If allowed, it then
 * recurses into iterable items and child meta objects through their own actions.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.base.DefaultDiffMetaObjectCreator;
import com.vellelia.yigo.meta.diff.factory.AutoKeyElementFactory;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaObjectCreator;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.diff.util.DiffMetaDomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractMetaDiffAction<T extends AbstractMetaObject> implements IDiffAction<T> {
	/**
	 * Static, so every subclass and instance shares one creator; it is used only through
	 * createBaseDiffMeta, which subclasses may override.
	 */
	private static IDiffMetaObjectCreator<AbstractMetaObject> diffCreator = new DefaultDiffMetaObjectCreator();
	
	public AbstractMetaDiffAction(){		
	}
	
	@Override
	public void doDivide(String key, T oldMeta, T newMeta, MetaDiff metaDiff, AbstractMetaObject oldParent, AbstractMetaObject grandfather, IDiffContext context) throws Exception {	    
		//默认diffAction不需要或者不会进行拆分
		if(context.getActionMap() == null) {
			return;
		}
		
		// Only elements with the same tag can be divided; a mismatch aborts the whole divide with
		// an exception.
		if(!oldMeta.getTagName().equals(newMeta.getTagName())){
			throw new Exception("unsupport divide " + oldMeta.getTagName() + " with "+ newMeta.getTagName());
		}
	    
	    //需要拆分
	    MetaDiffNode diffNode = metaDiff.createDiffNodeIfNotExist(key, newMeta, oldParent, grandfather);
	    
	    //处理基类差异
	    divideBaseMeta(key, oldMeta, newMeta, diffNode, (IDiffMetaEnv)context.getEnv());	    
	    //处理子类差异
	    divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
	    
	    // The node exists before the sub nodes are divided so they can hang under it, but it is
	    // added to metaDiff only if the base or sub step marked it changed.
	    if(diffNode.isChanged()){
	    	metaDiff.addDiffNode(diffNode);
	    }
	}
	
	
	@Override
	public void doMerge(MetaDiff metaDiff, T baseMeta,AbstractMetaObject parent, AbstractMetaObject grandParent, IDiffContext context) throws Exception {
	    //1. merge base node
		//2. merge sub node
	    //3. recurse parseChildren()
	    if(metaDiff == null){
	    	return;
	    }

	    // Starts true so that, when no node is found and no override applies, children are still
	    // visited.
	    boolean needContinue = true;
		// For a KeyPairMetaObject no element is built and "" becomes the lookup key. Any other
		// meta gets its key from an element the factory creates for it.
		IKeyPairElement<?> element = (baseMeta instanceof KeyPairMetaObject) ? null : AutoKeyElementFactory.create(baseMeta, null, null);
	    MetaDiffNode metaDiffNode = metaDiff.getDiffNode(element == null ? "" : element.getKey(), baseMeta, parent, grandParent);
	    	    	    
	    //需要进行合并
	    if(metaDiffNode != null ){
	        //merge base node
	        mergeBaseDiffMeta(baseMeta, metaDiffNode.getMeta(), metaDiffNode, context.getEnv());
	        
	        //merge sub node，返回是否继续递归
	        needContinue = mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);	       	               
	    }
	    else if(canMergeWithoutDiffNode()){
	    	// Subclasses that return true from canMergeWithoutDiffNode get mergeDiffNode called
	    	// with a null node, so they must handle null.
	    	needContinue = mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
	    }

	    //递归三种情况的元素
        if(needContinue){
            //Iterable
            mergeDiffCollectionObjects(baseMeta, parent, metaDiff, context);

            //parseChildren()作为树形结构的有一个元素
			mergeDiffChildMetaObjects(baseMeta, parent, metaDiff, context);
        }
	}
	
	protected void mergeDiffCollectionObjects(T baseMeta, AbstractMetaObject parent, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// Only meta objects yielded by the iteration are merged. Each uses the action for its own
		// class, with baseMeta as parent and the caller's parent as grandparent.
		if(baseMeta instanceof Iterable){
			Iterator<?> itr = ((Iterable<?>)baseMeta).iterator();		
			Object item = null;
			AbstractMetaObject meta = null;

			while(itr.hasNext()){
				item = itr.next();
				if(!(item instanceof AbstractMetaObject)){
					continue;					
				}
				meta = (AbstractMetaObject)item;				
				IDiffAction<AbstractMetaObject> action = context.getActionMap().getDiffAction(meta);					
				if(action != null){
					action.doMerge(metaDiff, meta, baseMeta, parent, context);
				}				
			}				
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void mergeDiffChildMetaObjects(T meta, AbstractMetaObject parent, MetaDiff metaDiff, IDiffContext context) throws Exception {
		LinkedList<Object> list = new LinkedList<Object>();
		// The list is filled with either single meta objects or ArrayLists of them. Nulls and
		// other types are skipped below.
		meta.getChildMetaObjects(list);
		
		Iterator<Object> itChild = list.iterator();
		Object childObject = null;
		while(itChild.hasNext()){
			childObject = itChild.next();
			if(childObject == null){
				continue;
			}
			
			if(childObject instanceof AbstractMetaObject){
				AbstractMetaObject childMetaObject = (AbstractMetaObject)childObject;			
				mergeDiffChild(childMetaObject, meta, parent, metaDiff, context);
			}
			else if(childObject instanceof ArrayList){
				ArrayList<?> items = (ArrayList<?>)childObject;
				
				Iterator<?> itItem = items.iterator();
				while(itItem.hasNext()){
					Object tmpItem = itItem.next();
					// Every element of such a list is cast directly, so a non-meta element throws
					// ClassCastException.
					AbstractMetaObject childMetaObject = (AbstractMetaObject)tmpItem;			
					mergeDiffChild(childMetaObject, meta, parent, metaDiff, context);
				}
			}			
		}
	}
	

	
	protected void mergeDiffChild(AbstractMetaObject meta, AbstractMetaObject parentMeta, AbstractMetaObject grandfather, MetaDiff metaDiff, IDiffContext context) throws Exception {
	    if(context.getActionMap() == null){
	    	return;
	    }	    
	    
		IDiffAction<AbstractMetaObject> action = context.getActionMap().getDiffAction(meta);
		if(action != null){
			action.doMerge(metaDiff, meta, parentMeta, grandfather, context);
		}
	}
	
	protected AbstractMetaObject divideBaseMeta(String key, T oldMeta, T newMeta, MetaDiffNode diffNode, IDiffMetaEnv env) throws Exception {
		// The creator's result becomes the node's base even when it is null.
		AbstractMetaObject metaObject = createBaseDiffMeta(key, oldMeta, newMeta, diffNode, env);
		diffNode.setBase(metaObject);
		return metaObject;
	}
	
	/**
	 * Helper for subclasses to divide one child pair with the action registered for newMeta's
	 * class. The grandfather is always passed as null.
	 */
	protected void doDivideSub(String key, AbstractMetaObject oldMeta, AbstractMetaObject newMeta, MetaDiff metaDiff, AbstractMetaObject oldParent, IDiffContext context) throws Exception{
	    if(context.getActionMap() == null){
	    	return;
	    }
		
		IDiffAction<AbstractMetaObject> action = context.getActionMap().getDiffAction(newMeta);
		if(action != null){
			action.doDivide(key, oldMeta, newMeta, metaDiff, oldParent, null, context);
		}
	}
	
	public abstract void divideSubNode(T oldMeta, T newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception;

	/**
	 * Returning true lets doMerge go on into collection items and child meta objects; false stops
	 * recursion below this meta.
	 */
	public abstract boolean mergeDiffNode(T meta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception;
	
	protected AbstractMetaObject createBaseDiffMeta(String key, T oldMeta, T newMeta, MetaDiffNode diffNode, IDiffMetaEnv env) throws Exception{	    
	    return diffCreator.createBaseDiffMeta(key, oldMeta, newMeta, diffNode, env);
	}
	
	/**
	 * Both objects are written to single-element DOM documents. The diff's attributes are merged
	 * onto the base element, and the base meta is then reloaded from that merged element.
	 */
	protected void mergeBaseDiffMeta(T meta, AbstractMetaObject diffMetaObject, MetaDiffNode metaDiffNode, IMetaEnv env) throws Exception{
		if(diffMetaObject == null){
			return;
		}
		
		//meta+diffMeta->merged DOM
		Document baseDoc = DiffMetaDomUtil.trans2DocumentSingle(meta, env);
		Document diffDoc = DiffMetaDomUtil.trans2DocumentSingle(diffMetaObject, env);
		Element baseElement = baseDoc.getDocumentElement();
		Element diffElement = diffDoc.getDocumentElement();
		DiffMetaDomUtil.mergeElementAttrs(baseElement, diffElement, metaDiffNode);
			    			
		//merged DOM->meta
		//children并不在这里处理，但会在下层的mergeDiffChild中调用
		meta.traversalSingle(env, baseDoc, baseElement, false, 2);
	}
	
	/**
	 * Default false: a meta with no diff node skips mergeDiffNode but is still recursed into.
	 */
	protected boolean canMergeWithoutDiffNode() {
		return false;
	}
}
