/*
 * Builds the tag-to-action table for mobile definition documents. It covers the root MobileDef,
 * navigation bar parts, event, vibrator, sound and animation definitions, and the Encrypt setting.
 * It also declares Encrypt as a host whose rows come from MetaEncryptSettingActionMap. The private
 * constructor leaves getInstance as the only way to get the map, and both MetaMobileDefLoad and
 * MetaMobileDefSave use it.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.form.MetaNavigationBarAction;
import com.vellelia.yes.meta.persist.dom.form.MetaNavigationBarItemAction;
import com.vellelia.yes.meta.persist.dom.form.MetaNavigationBarLeftButtonAction;
import com.vellelia.yes.meta.persist.dom.form.MetaNavigationBarRightButtonAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimPropertyAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimPropertyCollectionAction;

public class MetaMobileDefActionMap extends MetaActionMap {
	
	private MetaMobileDefActionMap() {
		
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// Every call allocates fresh action instances. Each row is a two-element array holding the
		// tag name and then its action.
		return new Object[][]{
			{"MobileDef", new MetaMobileDefAction()},
			{"NavigationBar",new MetaNavigationBarAction()},
			{"LeftButton",new MetaNavigationBarLeftButtonAction()},
			{"RightButton",new MetaNavigationBarRightButtonAction()},
			{"BarItem",new MetaNavigationBarItemAction()},
			{"EventDefCollection", new MetaEventDefCollectionAction()},
			{"EventDef", new MetaEventDefAction()},
			{"VibratorDef", new MetaVibratorDefAction()},
			{"VibratorItem", new MetaVibratorItemAction()},
			{"SoundPool", new MetaSoundPoolAction()},
			{"SoundItem", new MetaSoundItemAction()},
			{"AnimCollection",new MetaAnimCollectionAction()},
			{"AnimItem",new MetaAnimItemAction()},
			{"AnimProperty",new MetaAnimPropertyAction()},
			{"AnimPropertyCollection",new MetaAnimPropertyCollectionAction()},
			{"Encrypt",new MetaEncryptSettingAction()}
		};
	}
	
	private static MetaMobileDefActionMap instance = null;
	
	public static MetaMobileDefActionMap getInstance() {
		if(instance == null) instance = new MetaMobileDefActionMap();
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// Encrypt is the only host tag here; its value is the nested table of
		// MetaEncryptSettingActionMap. That table can be reached because getActionLookupTable is
		// protected and both classes share a package.
		return new Object[][] {
			{"Encrypt", MetaEncryptSettingActionMap.getInstance().getActionLookupTable()},
		};
	}

}
