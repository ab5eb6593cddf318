/*
 * Holds shared layout zones, a margin, colours and preferred image sizes as public static fields
 * that UI code reads directly, plus a helper that returns its int argument unchanged.
 */
package com.nokia.phone.sdk.concept.ui;

/**
 * Defines UI constants.
 *
 */


public class UIConstants {
	/**
	 * Each zone is a four-element int array; final fixes only the array reference, so any caller
	 * can still overwrite its elements and change the layout for every user.
	 */
	public static final int[] CHOICE_BOX_ZONE = {0,0,18,21};
	public static final int[] CHOICE_IMG_ZONE = {0,0,18,21};
	public static final int[] CHOICE_TEXT_ZONE = {0,0,86,21};
	public static final int[] CHOICE_IMPL_BOX_ZONE = {0,0,18,21};
	public static final int[] CHOICE_IMPL_IMG_ZONE = {0,0,18,21};
	public static final int[] CHOICE_IMPL_TEXT_ZONE = {0,0,86,21};
	public static final int[] ITEM_LABEL_ZONE = {0,0,124,18};
	public static final int[] ITEM_VALUE_ZONE = {0,0,124,18};
	public static final int[] GENERAL_LINE_ZONE = {0,0,124,18};
	public static final int CHOICE_ITEM_TOP_MARGIN = 5;
	
	public static final int HILIGHT_SHADOW = 0xFF000000;
    
    /**
     * Unlike the fields above, these colour fields are not final, so any class can reassign them
     * at runtime and every reader then sees the new value.
     */
    public static int COLOUR_BORDERTYPE1_SHADOW_1 = 0xFF999999;
    public static int COLOUR_BORDERTYPE1_SHADOW_2 = 0xFFCCCCCC;
    public static int COLOUR_TRANSPARENT_MASK = 0xFFDD00DD;
    public static int COLOUR_BLACK = 0xFF000003;
    public static int COLOUR_WHITE = 0xFFFFFFFF;
    public static int COLOUR_SCHEME_BORDERTYPE1_1 = 0xFF99AADD;
    public static int COLOUR_SCHEME_BORDERTYPE1_2 = 0xFFBBCCEE;
    public static int COLOUR_SCHEME_BACKGROUND1 = 0xFFCCDDEE;
    
    public static int COLOUR_SCHEME_BORDERTYPE2_1 = 0xFF7733FF;
    public static int COLOUR_BORDERTYPE2_SHADOW_1 = 0xFF777777;
    public static int COLOUR_TRANSPARENCY_MASK  = 0xFF999999;
    
    public static int COLOUR_EDIT_BOX = 0xffffffff;
    
    /**
     * As with the zones, these are two-element arrays whose contents stay writable.
     */
    public static final int[] BEST_CHOICE_IMG_SIZE = {13,13};
    public static final int[] BEST_LIST_IMG_SIZE = {44,36};
    public static final int[] BEST_ALERT_IMG_SIZE = {44,36};
    /**
     * Helper method for easy access to int values; returns the value unchanged
     */
    
    public static int getIntValue(int type){
        // No lookup happens: the argument is returned as is, so getIntValue(5) yields 5.
        return type;
    }
    
}
