/*
 * Loads the dictionary tree icons from the theme through ThemeReader and keeps them. Single icons
 * sit in static fields, and icons that depend on the level sit in three maps keyed by file name. A
 * stored image is reused on later calls. Nothing clears the maps or fields, so an image stays the
 * one first loaded.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.theme.ThemeReader;

import java.util.HashMap;

import javafx.scene.image.Image;

public class DictIcon {
	private static Image ROOT_ICON = null;

	private static HashMap<String, Image> branchMap = new HashMap<String, Image>();

	private static Image LEAF_DISABLE_ICON = null;
	private static HashMap<String, Image> branchDiableMap = new HashMap<String, Image>();
	
	private static Image LEAF_INVALID_ICON = null;
	private static HashMap<String, Image> branchInvalidMap = new HashMap<String, Image>();

	private static Image LEAF_ICON = null;
	private static Image SEARCH_ICON = null;
	
	public static Image ROOT_ICON() {
		if (ROOT_ICON == null) {
			ROOT_ICON = ThemeReader.loadImage("control/dict/root.png");
		}
		return ROOT_ICON;
	}
	
	/**
	 * Builds the file name from the level: level 3 gives "branch3.png", while level 1, 0 or a
	 * negative level gives "branch.png". The map key is that name without the folder.
	 */
	public static Image BRANCH_ICON(int level) {
		String imageUrl = "branch";
		if (level > 1) {
			imageUrl += level + ".png";
		} else {
			imageUrl += ".png";
		}
		Image branchIcon = branchMap.get(imageUrl);
		if (branchIcon == null) {
			branchIcon = ThemeReader.loadImage("control/dict/" + imageUrl);
			branchMap.put(imageUrl, branchIcon);
		}
		return branchIcon;
	}
	
	public static Image LEAF_DISABLE_ICON() {
		if (LEAF_DISABLE_ICON == null) {
			LEAF_DISABLE_ICON = ThemeReader.loadImage("control/dict/l_disable.png");
		}
		return LEAF_DISABLE_ICON;
	}

	/**
	 * Uses the same naming as BRANCH_ICON with the prefix "b_disable": level 2 gives
	 * "b_disable2.png" and level 1 gives "b_disable.png". These images go in their own map.
	 */
	public static Image BRANCH_DISABLE_ICON(int level) {
		String imageUrl = "b_disable";
		if (level > 1) {
			imageUrl += level + ".png";
		} else {
			imageUrl += ".png";
		}
		Image branchIcon = branchDiableMap.get(imageUrl);
		if (branchIcon == null) {
			branchIcon = ThemeReader.loadImage("control/dict/" + imageUrl);
			branchDiableMap.put(imageUrl, branchIcon);
		}
		return branchIcon;
	}
	
	public static Image LEAF_INVALID_ICON() {
		if (LEAF_INVALID_ICON == null) {
			LEAF_INVALID_ICON = ThemeReader.loadImage("control/dict/l_invalid.png");
		}
		return LEAF_INVALID_ICON;
	}

	/**
	 * Same scheme with the prefix "b_invalid", for example level 4 gives "b_invalid4.png". It has
	 * its own cache map, so the same level never mixes with normal or disabled icons.
	 */
	public static Image BRANCH_INVALID_ICON(int level) {
		String imageUrl = "b_invalid";
		if (level > 1) {
			imageUrl += level + ".png";
		} else {
			imageUrl += ".png";
		}
		Image branchIcon = branchInvalidMap.get(imageUrl);
		if (branchIcon == null) {
			branchIcon = ThemeReader.loadImage("control/dict/" + imageUrl);
			branchInvalidMap.put(imageUrl, branchIcon);
		}
		return branchIcon;
	}
	
	public static Image LEAF_ICON() {
		if (LEAF_ICON == null) {
			LEAF_ICON = ThemeReader.loadImage("control/dict/leaf.png");
		}
		return LEAF_ICON;
	}
	
	public static Image SEARCH_ICON() {
		if (SEARCH_ICON == null) {
			SEARCH_ICON = ThemeReader.loadImage("control/dict/search.png");
		}
		return SEARCH_ICON;
	}
	
}
