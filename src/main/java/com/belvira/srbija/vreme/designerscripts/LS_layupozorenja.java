/*
 * Scales all designer views passed in the map, after setting the scale rate to 0.3.
 */
package com.belvira.srbija.vreme.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layupozorenja {
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> designerViews, int width, int height, float scale) {
// setScaleRate must come before scaleAll so the scaling uses rate 0.3.
LayoutBuilder.setScaleRate(0.3); LayoutBuilder.scaleAll(designerViews); }
}
