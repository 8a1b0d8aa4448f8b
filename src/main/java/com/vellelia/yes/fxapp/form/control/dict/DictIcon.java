/*
 * Loads dictionary icons from the theme through ThemeReader on first request and keeps them in
 * static fields, so later calls return the same Image. Leaf, root, search and disabled or invalid
 * leaf icons are single images. Branch, disabled-branch and invalid-branch icons vary by tree
 * layer and are cached per file name in separate maps.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.theme.ThemeReader;

import java.util.HashMap;

import javafx.scene.image.Image;

public class DictIcon {
	
    private static Image ROOT_ICON = null;
    public static Image ROOT_ICON(){
        if(ROOT_ICON == null){
            ROOT_ICON = ThemeReader.loadImage("control/dict/root.png");
        }
        return ROOT_ICON;
    }
    
    private static HashMap<String,Image> branchMap = new HashMap<String,Image>();
    /**
     * Layer 1 or below maps to "branch.png", and a higher layer appends its number, so layer 3
     * loads "branch3.png". The file name is the cache key, so each layer is loaded once.
     */
    public static Image BRANCH_ICON(int layer){
        String name = "branch";
        if(layer > 1){
            name += layer+".png";
        }else{
            name += ".png";
        }
        Image image = branchMap.get(name);
        if(image == null){
            image = ThemeReader.loadImage("control/dict/"+name);
            branchMap.put(name, image);
        }
        return image;
    }
    
    private static Image LEAF_DISABLE_ICON = null;
    public static Image LEAF_DISABLE_ICON(){
        if(LEAF_DISABLE_ICON == null){
            LEAF_DISABLE_ICON = ThemeReader.loadImage("control/dict/l_disable.png");
        }
        return LEAF_DISABLE_ICON;
    }
    private static HashMap<String,Image> branchDiableMap = new HashMap<String,Image>();
    /**
     * Same naming rule as BRANCH_ICON with the "b_disable" prefix, for example "b_disable2.png"
     * for layer 2, cached in its own map.
     */
    public static Image BRANCH_DISABLE_ICON(int layer){
        String name = "b_disable";
        if(layer > 1){
            name += layer+".png";
        }else{
            name += ".png";
        }
        Image image = branchDiableMap.get(name);
        if(image == null){
            image = ThemeReader.loadImage("control/dict/"+name);
            branchDiableMap.put(name, image);
        }
        return image;
    }
    
    
    private static Image LEAF_INVALID_ICON = null;
    public static Image LEAF_INVALID_ICON(){
        if(LEAF_INVALID_ICON == null){
            LEAF_INVALID_ICON = ThemeReader.loadImage("control/dict/l_invalid.png");
        }
        return LEAF_INVALID_ICON;
    }
    private static HashMap<String,Image> branchInvalidMap = new HashMap<String,Image>();
    /**
     * Same naming rule with the "b_invalid" prefix; layer 0 and layer 1 both resolve to
     * "b_invalid.png".
     */
    public static Image BRANCH_INVALID_ICON(int layer){
        String name = "b_invalid";
        if(layer > 1){
            name += layer+".png";
        }else{
            name += ".png";
        }
        Image image = branchInvalidMap.get(name);
        if(image == null){
            image = ThemeReader.loadImage("control/dict/"+name);
            branchInvalidMap.put(name, image);
        }
        return image;
    }
    
    private static Image LEAF_ICON = null;
    public static Image LEAF_ICON(){
        if(LEAF_ICON == null){
            LEAF_ICON = ThemeReader.loadImage("control/dict/leaf.png");
        }
        return LEAF_ICON;
    }
    
    private static Image SEARCH_ICON = null;
    public static Image SEARCH_ICON(){
        if(SEARCH_ICON == null){
            SEARCH_ICON = ThemeReader.loadImage("control/dict/search.png");
        }
        return SEARCH_ICON;
    }
}
