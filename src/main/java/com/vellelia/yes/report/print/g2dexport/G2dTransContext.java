/*
 * Carries the Graphics2D surface and IResourceResolver that the export classes fetch while
 * drawing. It also holds an onlyFillEmptyContent flag that starts false and that this class only
 * stores and returns. The surface and resolver are fixed by the constructor and have no setters.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.report.print.transform.ITransformContext;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.awt.Graphics2D;

public class G2dTransContext implements ITransformContext{
	private IResourceResolver resourceResolver = null;
	private Graphics2D g2d = null;
	private boolean onlyFillEmptyContent = false;
	
	public G2dTransContext(IResourceResolver resourceResolver,Graphics2D g2d){
		this.resourceResolver = resourceResolver;
		this.g2d = g2d;
	}
	
	public Graphics2D getG2d() {
		return this.g2d;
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
	public IResourceResolver getResourceResolver(){
		return this.resourceResolver;
	}

}
