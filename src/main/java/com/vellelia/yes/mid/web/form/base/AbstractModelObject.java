/*
 * Base of the form model tree, which is walked by traversal. Each object looks up the policy
 * registered for its tag name, lets it process the object, then visits its collection elements and
 * then its child objects. Every child gets its own node from env.prepare, created under the
 * parent's node, and the same doc and flag are passed to the whole tree.
 */
package com.vellelia.yes.mid.web.form.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class AbstractModelObject {
	public abstract String getTagName();

	public abstract void setNameInParent(String nameInParent);

	public abstract String getNameInParent();

	public boolean isCollection() {
		return false;
	}

	public abstract void getChildMetaObjects(LinkedList<Object> list);

	/**
	 * Children may be single model objects or ArrayLists of them; nulls and objects of any other
	 * type are ignored.
	 */
	protected void traversalChildMetaObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
		LinkedList<Object> list = new LinkedList<Object>();
		getChildMetaObjects(list);
		Iterator<Object> itChild = list.iterator();
		Object childObject = null;

		while (itChild.hasNext()) {
			childObject = itChild.next();

			if (childObject != null) {
				if ((childObject instanceof AbstractModelObject)) {
					AbstractModelObject childModelObject = (AbstractModelObject) childObject;
					Object childNode = env.prepare(childModelObject, node);
					childModelObject.traversal(env, doc, childNode, flag);
				} else {
					if (!(childObject instanceof ArrayList<?>)) {
						continue;
					}
					@SuppressWarnings("unchecked")
					ArrayList<AbstractModelObject> items = (ArrayList<AbstractModelObject>) childObject;

					Iterator<AbstractModelObject> itItem = items.iterator();

					while (itItem.hasNext()) {
						Object tmpItem = itItem.next();

						// Each list item is cast to AbstractModelObject, so an item of another
						// type throws ClassCastException.
						AbstractModelObject childModelObject = (AbstractModelObject) tmpItem;

						Object childNode = env.prepare(childModelObject, node);
						childModelObject.traversal(env, doc, childNode, flag);
					}
				}
			}
		}
	}

	protected void traversalCollectionObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
	}

	/**
	 * The order is fixed: the parent is processed before any of its descendants, and collection
	 * elements are visited before child objects.
	 */
	public void traversal(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
		IModelPolicy<AbstractModelObject> policy = env.getPolicy(getTagName());
		if (policy == null) {
			// A tag with no registered policy stops the whole traversal with this Throwable.
			throw new Throwable("不存在JSON处理策略类：" + getTagName());
		}
		policy.process(env.getForm(), doc, node, this, flag);
		// Collection elements and child objects both receive the caller's doc.
		traversalCollectionObjects(env, doc, node, flag);
		traversalChildMetaObjects(env, doc, node, flag);
	}
}
