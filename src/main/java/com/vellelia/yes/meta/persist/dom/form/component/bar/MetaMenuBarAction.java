/*
 * Persists a MetaMenuBar entirely through the load and save it inherits from MetaComponentAction,
 * and adds nothing of its own.
 */
package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuBar;

public class MetaMenuBarAction extends MetaComponentAction<MetaMenuBar> {
}
