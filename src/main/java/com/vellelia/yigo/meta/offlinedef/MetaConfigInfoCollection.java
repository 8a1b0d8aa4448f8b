package com.vellelia.yigo.meta.offlinedef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The entries of the offline configuration (element ConfigInfoCollection), sorted by kind for the
 * offline commands: form / data object keys, projects whose forms / data objects all go offline,
 * the common definitions and the resources.
 */
public class MetaConfigInfoCollection extends GenericNoKeyCollection<MetaConfigInfo> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ConfigInfoCollection";

	/** Keys of the single forms named. */
	public List<String> getFormKeys() {
		return keys(MetaConfigInfo.TYPE_FORM, false);
	}

	/** Projects whose forms all go offline (form entries without a key). */
	public List<String> getProjectFormKeys() {
		return keys(MetaConfigInfo.TYPE_FORM, true);
	}

	/** Keys of the single data objects named. */
	public List<String> getDataObjectKeys() {
		return keys(MetaConfigInfo.TYPE_DATAOBJECT, false);
	}

	/** Projects whose data objects all go offline (data object entries without a key). */
	public List<String> getDataObjectProjectKeys() {
		return keys(MetaConfigInfo.TYPE_DATAOBJECT, true);
	}

	/** The common definition entries (project key, empty for the solution's). */
	public ArrayList<MetaConfigInfo> getCommdefInfo() {
		return infos(MetaConfigInfo.TYPE_COMMONDEF);
	}

	/** The resource entries (path under the Resource folder). */
	public ArrayList<MetaConfigInfo> getResourceInfo() {
		return infos(MetaConfigInfo.TYPE_RESOURCE);
	}

	/**
	 * Collects the entries of one type, compared ignoring case, split by whether they have a key.
	 * With projects true it gives the Project of entries whose key is null or empty; otherwise it
	 * gives the keys of the other entries. Each entry lands in exactly one of the two lists. For
	 * example, form entries (key "A", project "P1") and (key "", project "P2") give getFormKeys()
	 * = [A] and getProjectFormKeys() = [P2].
	 */
	private List<String> keys(String type, boolean projects) {
		List<String> list = new ArrayList<String>();
		for (MetaConfigInfo info : this) {
			// The type constant is the receiver, so an entry with a null type simply does not
			// match.
			if (type.equalsIgnoreCase(info.getType())) {
				boolean noKey = info.getKey() == null || info.getKey().isEmpty();
				if (projects && noKey) {
					list.add(info.getProject());
				} else if (!projects && !noKey) {
					list.add(info.getKey());
				}
			}
		}
		return list;
	}

	/**
	 * Returns a new list on every call, but its elements are this collection's own entries rather
	 * than copies.
	 */
	private ArrayList<MetaConfigInfo> infos(String type) {
		ArrayList<MetaConfigInfo> list = new ArrayList<MetaConfigInfo>();
		for (MetaConfigInfo info : this) {
			if (type.equalsIgnoreCase(info.getType())) {
				list.add(info);
			}
		}
		return list;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// the items are walked by traversalCollectionObjects
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only ConfigInfo children become entries; any other tag gets null.
		if (MetaConfigInfo.TAG_NAME.equals(tagName)) {
			return add(new MetaConfigInfo());
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaConfigInfoCollection();
	}
}
