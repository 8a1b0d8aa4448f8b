/*
 * Registers the dictionary control under its own stub type, and inherits all behaviour from
 * ProxyDictRenderer unchanged.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.portal.form.renderer.proxy.ProxyDictRenderer;

public class DictRenderer extends
		ProxyDictRenderer {
}
