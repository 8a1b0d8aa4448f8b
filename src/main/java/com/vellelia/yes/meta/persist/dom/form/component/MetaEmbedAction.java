package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yigo.meta.form.component.MetaEmbed;

/**
 * Reads and writes a MetaEmbed through the common component attributes.
 */
public class MetaEmbedAction extends MetaComponentAction<MetaEmbed> {
}
