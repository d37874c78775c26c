/*
 * Holds process-wide mutable static layout settings: a 720x1280 reference screen at the xhigh
 * standard density, plus fields that activities overwrite with the real screen size, density and
 * the computed dpScale multiplier.
 */
package com.ralvetix.autism;

import android.util.DisplayMetrics;

public class AKConfigs {

	public static String SCALING_CALCULATED = "ScalingCalculated";
	public static float standardWidth = 720;
	public static float standardHeight = 1280;
	public static int standardDensityDpi = DisplayMetrics.DENSITY_XHIGH;
	public static float screenWidth = standardWidth;
	public static float screenHeight = standardHeight - 96;
	public static int currentDensityDpi = DisplayMetrics.DENSITY_420;
	public static float scaleFactorX = 1;
	public static float scaleFactorY = 1;

	public static float pxScale = 1.0f;
	/**
	 * Starts at 1, so margins stay unscaled until an activity computes it.
	 */
	public static float dpScale = 1.0f;

	public static float nexus10ScreenWidth = 2560;
	public static float kindleFireHDDpFactor = 0.67f;
	public static float galaxy7DpFactor = 0.75f;
	public static float nexus7DpFactor = 0.74f;
}
