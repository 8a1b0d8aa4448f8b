/*
 * Builds a sparse meta object that holds only the attributes that differ between an old and a new
 * meta object. Both are serialized to DOM documents, the differing attributes are copied into a
 * fresh empty element, and that element is parsed into a new instance of the new object's class.
 * The diff node is marked changed when any attribute differs, and a change of cell or column type
 * is refused with an exception.
 */
package com.vellelia.yigo.meta.diff.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaObjectCreator;
import com.vellelia.yigo.meta.diff.util.DiffMetaDomUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DefaultDiffMetaObjectCreator implements IDiffMetaObjectCreator<AbstractMetaObject> {

	@Override
	public AbstractMetaObject createBaseDiffMeta(String key, AbstractMetaObject oldMeta, AbstractMetaObject newMeta, MetaDiffNode diffNode, IMetaEnv env) throws Exception {
		Document oldDoc = DiffMetaDomUtil.trans2DocumentSingle(oldMeta, env);
		Document newDoc = DiffMetaDomUtil.trans2DocumentSingle(newMeta, env);
		AbstractMetaObject meta = newMeta.newInstance();
		
		Element oldElem = oldDoc.getDocumentElement();
		Element curElem = newDoc.getDocumentElement();
		// The new element starts with no attributes, under the same tag as the new object's root.
		Element newElement = newDoc.createElement(curElem.getTagName());
		
		DiffMetaDomUtil.diffElementAttrs(oldElem, curElem, newElement, diffNode);
		// This check runs before Key and the type attributes are added, so those identity
		// attributes alone never mark the node changed.
		if (newElement.getAttributes().getLength() > 0) {
			diffNode.markChanged();
		}
		
		// A blank or null key is left off the element.
		if (!StringUtil.isBlankOrNull(key)) {
			newElement.setAttribute("Key", key);
		}
		
		// The type is copied from the old element even when unchanged, so the parsed object keeps
		// its type; a new element lacking CellType returns an empty string and fails the
		// comparison.
		if (oldElem.hasAttribute("CellType")) {
			String oldCellType = oldElem.getAttribute("CellType");
			String curCellType = curElem.getAttribute("CellType");
			// Comparison ignores case, so "Button" against "button" passes while two different
			// type names throw.
			if (oldCellType != null && (!oldCellType.equalsIgnoreCase(curCellType))) {
				throw new Exception("Unsupport CellType Change: CellKey = " + key);
			}
			newElement.setAttribute("CellType", oldElem.getAttribute("CellType"));
		}
		if (oldElem.hasAttribute("ColumnType")) {
			String oldColumnType = oldElem.getAttribute("ColumnType");
			String curColumnType = curElem.getAttribute("ColumnType");
			if (oldColumnType != null && (!oldColumnType.equalsIgnoreCase(curColumnType))) {
				throw new Exception("Unsupport ColumnType Change: ColumnKey = " + key);
			}
			newElement.setAttribute("ColumnType", oldColumnType);
		}
		// Parsing fills meta from the sparse element alone, so attributes that are unchanged stay
		// at their defaults.
		meta.traversalSingle(env, newDoc, newElement, false, 2);
		
		return meta;
	}
}
