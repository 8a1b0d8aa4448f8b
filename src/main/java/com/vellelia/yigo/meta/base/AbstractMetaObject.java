/*
 * Base for metadata objects that form a tree walked through an IMetaEnv. traversal runs the action
 * the environment binds to this object and node, then visits collection members (empty here,
 * filled in by keyed collections), then the children a subclass lists. For each child, prepare
 * turns the parent's node into the child's node, so doc, param and datasource pass down unchanged
 * while node changes per level.
 */
package com.vellelia.yigo.meta.base;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.json.JSONObject;

@SuppressWarnings({ "rawtypes" })
public abstract class AbstractMetaObject implements JSONSerializable, Serializable {
	private static final long serialVersionUID = 1L;
	protected StringHashMap<String> attributeMap = null;

	public abstract void getChildMetaObjects(LinkedList<Object> childList);

	public abstract String getTagName();

	// Walks what getChildMetaObjects reports and skips nulls. A metadata object is prepared and
	// traversed directly. A Collection is opened and each element is cast to AbstractMetaObject,
	// so collections listed as children may hold only such objects. Any other item type is passed
	// over.
	protected void traversalChildMetaObjects(IMetaEnv env, Object doc, Object node, Object param, int datasource)
			throws MetaException {
		LinkedList<Object> list = new LinkedList<Object>();
		this.getChildMetaObjects(list);
		Iterator<Object> it = list.iterator();
		Object item = null;
		AbstractMetaObject child = null;
		Object childNode = null;
		while (it.hasNext()) {
			item = it.next();
			if (item != null) {
				if (item instanceof AbstractMetaObject) {
					child = (AbstractMetaObject) item;
					childNode = env.prepare(child, node);
					child.traversal(env, doc, childNode, param, datasource);
				} else if (item instanceof java.util.Collection) {
					Collection<?> coll = (Collection<?>) item;
					Iterator<?> itColl = coll.iterator();
					Object tmp = null;
					while (itColl.hasNext()) {
						tmp = itColl.next();
						child = (AbstractMetaObject) tmp;
						childNode = env.prepare(child, node);
						child.traversal(env, doc, childNode, param, datasource);
					}
				}
			}
		}
	}

	protected void traversalCollectionObjects(IMetaEnv env, Object doc, Object node, Object param, int datasource)
			throws MetaException {
	}

	public void traversal(IMetaEnv env, Object doc, Object node, Object param, int datasource) throws MetaException {

		// A missing action is an error rather than a skip, so every object reached in the tree
		// needs an action registered for it and its node.
		IMetaAction<AbstractMetaObject> action = env.getAction(this, node);
		if (action == null) {
			throw new MetaException(MetaException.NO_ACTION_DEFINED, "No action defined for " + this.getTagName());
		}
		action.process(env, doc, node, this, param, datasource);

		// Collection members go before ordinary children, so a keyed collection's elements are
		// processed before any child the subclass lists.
		this.traversalCollectionObjects(env, doc, node, param, datasource);
		this.traversalChildMetaObjects(env, doc, node, param, datasource);
	}

	// Runs this object's action only when needPreLoad is true (false unless a subclass overrides
	// it), and does not descend into children or collection members.
	public void preProcessMetaObject(IMetaEnv env, Object doc, Object node, Object param, int datasource)
			throws MetaException {
		if (this.needPreLoad()) {
			IMetaAction<AbstractMetaObject> action = env.getAction(this, node);
			if (action == null) {
				throw new MetaException(MetaException.NO_ACTION_DEFINED, "No action defined for " + this.getTagName());
			}
			action.process(env, doc, node, this, param, datasource);
		}
	}

	public boolean needCheckExtend() {
		return false;
	}

	public boolean needPreLoad() {
		return false;
	}

	public boolean isStandaloneNode() {
		return true;
	}

	public boolean isAutoGen() {
		return false;
	}

	public abstract AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object param, int datasource) throws MetaException;

	public abstract AbstractMetaObject clone();

	// Deep copy through Java serialization, so every object reachable from this one must be
	// Serializable or the copy fails.
	public AbstractMetaObject depthClone() {
		return SerializationUtils.clone(this);// [TODO] 在需要提升性能的地方请重写本函数
	}

	public abstract AbstractMetaObject newInstance();

	public void doPostProcess(int datasource, Callback<AbstractMetaObject, Boolean> handler) throws MetaException {

	}

	// Lets getChildMetaObjects implementations pass optional fields directly: null arguments are
	// dropped, so no null enters the child list from here.
	public void addAll(LinkedList<Object> dest, Object... source) {
		for (int i = 0, n = source.length; i < n; i++) {
			if (source[i] != null) {
				dest.add(source[i]);
			}
		}
	}

	public void addAll2(LinkedList<Object> dest, Object... source) {
		for (int i = 0, n = source.length; i < n; i++) {
			if (source[i] != null) {
				dest.add(source[i]);
			}
		}
	}

	public void addAttribute(String key, String value) {
		// The map is made on first write, so getAttribute returns null both for a missing key and
		// while no attribute has ever been added.
		if (attributeMap == null) {
			attributeMap = new StringHashMap<String>();
		}
		attributeMap.put(key, value);
	}

	public String getAttribute(String key) {
		if (attributeMap == null) {
			return null;
		}
		return attributeMap.get(key);
	}

	public Iterator<Map.Entry<String, String>> attIterator() {
		if (attributeMap == null) {
			attributeMap = new StringHashMap<String>();
		}
		return attributeMap.entrySet().iterator();
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		return null;// [TODO] 需要实现
	}

	@Override
	public void fromJSON(JSONObject json) throws SerializationException {
		// [TODO] 需要实现
	}

	// Like traversal, but stops after this object's own action: no collection members or children
	// are visited.
	public void traversalSingle(IMetaEnv env, Object doc, Object node, Object param, int datasource)
			throws MetaException {
		IMetaAction<AbstractMetaObject> action = env.getAction(this, node);
		if (action == null) {
			throw new MetaException(MetaException.NO_ACTION_DEFINED, "No action defined for " + this.getTagName());
		}
		action.process(env, doc, node, this, param, datasource);

	}
}
