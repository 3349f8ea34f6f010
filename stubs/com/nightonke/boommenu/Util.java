package com.nightonke.boommenu;

import android.content.res.Resources;

/**
 * Stand-in for the BoomMenu library's Util, which no registry here serves. It holds only what
 * ToolTipView calls: dp to pixels at the system's density.
 */
public class Util {
	private static final Util instance = new Util();

	public static Util getInstance() {
		return instance;
	}

	public int dp2px(float dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
