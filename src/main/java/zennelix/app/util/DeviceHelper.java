package zennelix.app.util;

import android.content.Context;

/**
 * 设备相关的工具
 */
public class DeviceHelper {

	/**
	 * The pixels for dp at the context's density, rounded.
	 */
	public static int Dip2Px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
