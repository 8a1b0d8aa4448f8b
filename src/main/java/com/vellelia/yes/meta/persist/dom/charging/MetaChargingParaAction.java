package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.meta.charging.MetaChargingPara;

/**
 * Binds the ChargingPara tag to MetaChargingPara: its key and formula are read and written as any
 * script's.
 */
public class MetaChargingParaAction extends MetaBaseScriptAction<MetaChargingPara> {
}
