/*
 * Maps every tag of a mobile definition to its action. The tags cover navigation-bar buttons and
 * items, event definitions, vibration and sound items, animations and their properties,
 * encryption, watermark, format, font, app parameters and extension classes. The constructor is
 * private, so the single shared instance is reached only through getInstance. This is the only map
 * in the document whose host table is not null.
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
import com.vellelia.yes.meta.persist.dom.form.component.MetaFontAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaFormatAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParaAction;

public class MetaMobileDefActionMap extends MetaActionMap {

	/**
	 * Being private, the constructor forces every caller through getInstance.
	 */
	private MetaMobileDefActionMap() {
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// Each tag is paired with a newly built action on every call; tags that belong together,
		// such as a collection and its items, are placed on the same line.
		Object[][] lookupTable = {
				{ "MobileDef", new MetaMobileDefAction() },
				{ "NavigationBar", new MetaNavigationBarAction() },
				{ "LeftButton", new MetaNavigationBarLeftButtonAction() },
				{ "RightButton", new MetaNavigationBarRightButtonAction() },
				{ "BarItem", new MetaNavigationBarItemAction() },

				{ "EventDefCollection", new MetaEventDefCollectionAction() },{ "EventDef", new MetaEventDefAction() },

				{ "VibratorDef", new MetaVibratorDefAction() },{ "VibratorItem", new MetaVibratorItemAction() },
				{ "SoundPool", new MetaSoundPoolAction() },{ "SoundItem", new MetaSoundItemAction() },
				{ "AnimCollection", new MetaAnimCollectionAction() },{ "AnimItem", new MetaAnimItemAction() },
				{ "AnimProperty", new MetaAnimPropertyAction() },{ "AnimPropertyCollection", new MetaAnimPropertyCollectionAction() },

				{ "Encrypt", new MetaEncryptSettingAction() },
				{ "Watermark", new MetaWatermarkAction() },
				{ "Format", new MetaFormatAction() },{ "Font", new MetaFontAction() },
				
				{ "AppParas", new MetaAppParasAction() }, { "Para", new MetaParaAction() },
				
				{ "ExtClassCollection", new MetaExtClassCollectionAction() }, { "ExtClass", new MetaExtClassAction() }
		};
		return lookupTable;
	}

	private static MetaMobileDefActionMap instance = null;

	/**
	 * The map is created on the first call and reused afterwards.
	 */
	public static MetaMobileDefActionMap getInstance() {
		if (instance == null)
			instance = new MetaMobileDefActionMap();
		return instance;
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		// This table pairs the Encrypt tag with the whole table of MetaEncryptSettingActionMap, so
		// its SecretKey entry is tied to Encrypt rather than being copied above. Calling the
		// protected getActionLookupTable is allowed because both classes are in the same package,
		// and every call builds new action objects.
		Object[][] hostLookupTable = {
				{ "Encrypt", MetaEncryptSettingActionMap.getInstance().getActionLookupTable() }
		};
		return hostLookupTable;
	}

}
