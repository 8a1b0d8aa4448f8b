/*
 * Wraps one form component as a keyed tree element for diffing, handing its container key and
 * sibling links to the base class and reading key, tag name and children directly from the wrapped
 * component.
 */
package com.vellelia.yigo.meta.diff.collection.component;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairTreeElement;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class ComponentElement extends AbstractKeyPairTreeElement<MetaComponent>{

	private MetaComponent metaComponent = null;
	public ComponentElement(String containerKey, MetaComponent metaComponent, ComponentElement previous, ComponentElement next){
		super(containerKey,metaComponent,previous,next);
		this.metaComponent = metaComponent;
	}
	
	
	@Override
	public String getKey() {
		return this.metaComponent.getKey();
	}

	/**
	 * A null tag matches any component; otherwise the wrapped component's tag must equal it
	 * exactly, so an empty string matches only an empty tag.
	 */
	public boolean checkTagName(String tagName){
		if(tagName == null){
			return true;
		}
		return this.metaComponent.getTagName().equals(tagName);
	}
	@Override
	public String getTagName() {
		return this.metaComponent.getTagName();
	}

	public int getComponentCount() {
		return this.metaComponent.getComponentCount();
	}

	public MetaComponent getChildComponent(int index) {
		return this.metaComponent.getComponent(index);
	}

	@Override
	public MetaComponent getMeta() {
		return this.metaComponent;
	}
	

}
