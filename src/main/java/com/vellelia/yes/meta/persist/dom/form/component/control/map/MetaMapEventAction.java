/*
 * Handles a map event purely through the inherited MetaBaseScriptAction load and save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.map;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEvent;

public class MetaMapEventAction extends MetaBaseScriptAction<MetaMapEvent> {

}
