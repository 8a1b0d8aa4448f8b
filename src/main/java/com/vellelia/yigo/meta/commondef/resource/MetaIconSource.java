package com.vellelia.yigo.meta.commondef.resource;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An icon of the solution (element IconSource): its key, the scene it is drawn for (the CSS generator is chosen
 * by scene), its source and display mode, and the solution it came from.
 */
public class MetaIconSource extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IconSource";

	private String key = "";
	private String scene = "";
	private String source = "";
	/**
	 * Null, unlike the other fields, marks a display mode that was not given, so merge can tell it
	 * apart from an empty one.
	 */
	private String displayMode = null;
	private String solutionKey = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getScene() {
		return this.scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDisplayMode() {
		return this.displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public String getSolutionKey() {
		return this.solutionKey;
	}

	public void setSolutionKey(String solutionKey) {
		this.solutionKey = solutionKey;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	/** True when this is the icon of that key for that scene (a null or empty scene matches an empty one). */
	public boolean verify(String key, String scene) {
		// A null key never matches. Scenes compare after null becomes "", so a stored null scene
		// matches verify(k, "") and a stored "" matches verify(k, null).
		return this.key.equals(key) && nullToEmpty(this.scene).equals(nullToEmpty(scene));
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Takes the other definition's source, display mode and solution where it has them. */
	public void merge(MetaIconSource other) {
		// other must not be null. Source and solution key are taken only when non-empty, but any
		// non-null display mode, even "", overrides. Example: other with source "" and display
		// mode "" keeps this source and blanks this display mode. Key and scene are left as they
		// are.
		if (other.source != null && !other.source.isEmpty()) {
			this.source = other.source;
		}
		if (other.displayMode != null) {
			this.displayMode = other.displayMode;
		}
		if (other.solutionKey != null && !other.solutionKey.isEmpty()) {
			this.solutionKey = other.solutionKey;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIconSource newObject = new MetaIconSource();
		newObject.key = this.key;
		newObject.scene = this.scene;
		newObject.source = this.source;
		newObject.displayMode = this.displayMode;
		newObject.solutionKey = this.solutionKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIconSource();
	}
}
