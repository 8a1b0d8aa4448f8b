/*
 * Holds move entries keyed for lookup, parsed from a MoveCollection element, where each Move child
 * is preprocessed and added. Two static helpers build new collections that hold the same MetaMove
 * objects, not copies, chosen by move tag or by parent tag. In both, the source collection is left
 * unchanged and iteration order is kept.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MetaMoveCollection extends GenericKeyCollection<MetaMove> {

	public final static String TAG_NAME = "MoveCollection";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metas) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
            Object doc, Object parentNode, String tagName,
			Object childNode, int options) throws MetaException {

		if (tagName.equals("Move")) {
			MetaMove meta = new MetaMove();
			meta.preProcessMetaObject(context, doc, parentNode, childNode, options);
			this.add(meta);
			return meta;
		}
		return null;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMoveCollection();
	}

	public static MetaMoveCollection filterMoveCollectionByTags(MetaMoveCollection moveCollection,
			String... tagNames) {
		// List.contains compares with equals. Passing no tag names gives an empty result, for
		// example tags A and B over moves tagged A, C, B give A and B.
		List<String> tagNamesList = Arrays.asList(tagNames);
		MetaMoveCollection moves = new MetaMoveCollection();
		for (MetaMove move : moveCollection) {
			if (tagNamesList.contains(move.getMoveTag())) {
				moves.add(move);
			}
		}
		return moves;
	}

    public static MetaMoveCollection filterMoveCollectionByParentTag(MetaMoveCollection moveCollection,
            String parentTag) {
        MetaMoveCollection moves = new MetaMoveCollection();
        for (MetaMove move : moveCollection) {
            // The equals call is made on parentTag, so a null parentTag throws a
            // NullPointerException. Moves whose parent tag is null are skipped.
            if (parentTag.equals(move.getParentTag())) {
                moves.add(move);
            }
        }
        return moves;
    }

}
