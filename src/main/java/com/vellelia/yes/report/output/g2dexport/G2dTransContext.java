/*
 * Holds the state a Graphics2D rendering pass shares: the target Graphics2D and the resource
 * resolver, both fixed by the constructor, plus an only-fill-empty-content flag. The flag starts
 * false, and callers may change it between calls.
 */
package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.output.transform.ITransformContext;

import java.awt.Graphics2D;

public class G2dTransContext implements ITransformContext {
	private IResourceResolver resourceResolver = null;
	private Graphics2D g2d = null;
	private boolean onlyFillEmptyContent = false;

	public G2dTransContext(IResourceResolver resourceResolver, Graphics2D g2d) {
		super();
		this.resourceResolver = resourceResolver;
		this.g2d = g2d;
	}

	public Graphics2D getG2d() {
		return g2d;
	}

	@Override
	public void setOnlyFillEmptyContent(boolean onlyFillEmptyContent) {
		this.onlyFillEmptyContent = onlyFillEmptyContent;
	}

	@Override
	public boolean isOnlyFillEmptyContent() {
		return this.onlyFillEmptyContent;
	}

	@Override
	public IResourceResolver getResourceResolver() {
		return this.resourceResolver;
	}
}
