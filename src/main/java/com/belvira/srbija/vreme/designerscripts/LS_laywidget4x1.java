/*
 * Scales every view in the designer map with a scale rate of 0.3.
 */
package com.belvira.srbija.vreme.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_laywidget4x1 {
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> designerViews, int width, int height, float scale) {
// The rate is set before scaleAll, which then applies 0.3 to all entries.
LayoutBuilder.setScaleRate(0.3); LayoutBuilder.scaleAll(designerViews); }
}
