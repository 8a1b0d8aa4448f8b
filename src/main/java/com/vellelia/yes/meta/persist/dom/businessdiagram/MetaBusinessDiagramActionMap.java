/*
 * Registers the DOM actions for a business diagram file. A lookup table pairs each element tag
 * with the action that loads and saves it, and getInstance hands out a single shared instance of
 * this map.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.businessdiagram.action.MetaBusinessDiagramAction;
import com.vellelia.yes.meta.persist.dom.businessdiagram.action.MetaBusinessDiagramLineAction;
import com.vellelia.yes.meta.persist.dom.businessdiagram.action.MetaBusinessDiagramLineCollectionAction;
import com.vellelia.yes.meta.persist.dom.businessdiagram.action.MetaBusinessDiagramNodeAction;
import com.vellelia.yes.meta.persist.dom.businessdiagram.action.MetaBusinessDiagramNodeCollectionAction;

/**
 * Tags of a business diagram file: BusinessDiagram > NodeCollection > Node, LineCollection > Line.
 */
public class MetaBusinessDiagramActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row holds a tag name and a new action. All five actions are created together each
		// time this method runs, and the Node and Line actions share
		// MetaBusinessDiagramElementAction as their parent.
		return new Object[][] {
				{ "BusinessDiagram", new MetaBusinessDiagramAction() },
				{ "NodeCollection", new MetaBusinessDiagramNodeCollectionAction() },
				{ "Node", new MetaBusinessDiagramNodeAction() },
				{ "LineCollection", new MetaBusinessDiagramLineCollectionAction() },
				{ "Line", new MetaBusinessDiagramLineAction() } };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host actions are registered for this map, so this method returns null.
		return null;
	}

	private static MetaBusinessDiagramActionMap INSTANCE = null;

	public static MetaBusinessDiagramActionMap getInstance() {
		// The map is built on the first call, and the same instance is returned on every call
		// after that.
		if (INSTANCE == null) {
			INSTANCE = new MetaBusinessDiagramActionMap();
		}
		return INSTANCE;
	}
}
