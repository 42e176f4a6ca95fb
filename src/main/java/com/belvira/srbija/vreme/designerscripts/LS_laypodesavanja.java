/*
 * Runs the general layout script, which scales each view in the map at rate 0.3.
 */
package com.belvira.srbija.vreme.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_laypodesavanja {
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> designerViews, int width, int height, float scale) {
// The order matters because scaleAll applies whatever rate was last set by setScaleRate.
LayoutBuilder.setScaleRate(0.3); LayoutBuilder.scaleAll(designerViews); }
}
