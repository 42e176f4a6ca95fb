/*
 * Scales every designer view in the given map using a fixed scale rate of 0.3.
 */
package com.belvira.srbija.vreme.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layglavna {
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> designerViews, int width, int height, float scale) {
// The rate is set first so that the following scaleAll call applies it.
LayoutBuilder.setScaleRate(0.3); LayoutBuilder.scaleAll(designerViews); }
}
