package com.vellelia.yigo.meta.form.component.theme;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A theme of a form (ThemeCollection names the default one by Key): its Style elements, grouped by
 * their ID. An ID that names a component class (a control type such as Panel or Image, the tag name
 * of its components) goes to the class themes; any other ID is a component key and goes to the
 * component themes. A builder looks a component up by its key first, then by its tag name.
 */
public class MetaTheme extends KeyPairMetaObject {
	public static final String TAG_NAME = "Theme";

	private String key = "";

	/** The Style elements in file order (what is saved). */
	private ArrayList<MetaStyle> styles = new ArrayList<MetaStyle>();

	private Map<String, MetaIDTheme> componentThemeCollection = new LinkedHashMap<String, MetaIDTheme>();

	private Map<String, MetaIDTheme> classThemeCollection = new LinkedHashMap<String, MetaIDTheme>();

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/** The themes of single components, by component key. */
	public Map<String, MetaIDTheme> getComponentThemeCollection() {
		return this.componentThemeCollection;
	}

	/** The themes of component classes, by tag name. */
	public Map<String, MetaIDTheme> getClassThemeCollection() {
		return this.classThemeCollection;
	}

	/** Adds a style (its ID and SubID set) to the theme of its ID. */
	public void addStyle(MetaStyle style) {
		// The style goes into the flat list before it is grouped, so saving keeps file order even
		// though the groups follow the first appearance of each ID.
		this.styles.add(style);
		String id = style.getID();
		// Any ID that parses to a control type other than OTHER counts as a class theme. A
		// component key that happens to equal a control type name therefore lands among the class
		// themes.
		Map<String, MetaIDTheme> themes = ControlType.parse(id) != ControlType.OTHER ? this.classThemeCollection
				: this.componentThemeCollection;
		MetaIDTheme idTheme = themes.get(id);
		// The first style of an ID creates its group, and later styles with the same ID join that
		// group.
		if (idTheme == null) {
			idTheme = new MetaIDTheme(id);
			themes.put(id, idTheme);
		}
		idTheme.add(style);
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Only the flat list is handed on as children. The two maps are derived from it and are
		// not saved.
		list.add(this.styles);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/** A Style child is read first (its ID and SubID say where it belongs), then added. */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaStyle.TAG_NAME.equals(tagName)) {
			MetaStyle style = new MetaStyle();
			// The style must be read before addStyle, because its ID picks both the map and the
			// group.
			style.preProcessMetaObject(env, doc, node, flag, runType);
			addStyle(style);
			return style;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built fresh, and each cloned style goes through addStyle, so the copy's maps
		// are rebuilt and hold the cloned styles rather than the originals.
		MetaTheme newObject = new MetaTheme();
		newObject.setKey(this.key);
		for (MetaStyle style : this.styles) {
			newObject.addStyle((MetaStyle) style.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTheme();
	}
}
