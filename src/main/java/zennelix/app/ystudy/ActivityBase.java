package zennelix.app.ystudy;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * 应用的基础Activity. Its helpers give a view the day or the night skin, chosen by the night bit
 * of the view's configuration. A null view is left alone.
 */
public class ActivityBase extends AppCompatActivity {

	private static boolean isNight(View view) {
		return (view.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	public static void setBackgroundResourse(View view, int dayRes, int nightRes) {
		if (view != null)
			view.setBackgroundResource(isNight(view) ? nightRes : dayRes);
	}

	public static void setColor(TextView view, ColorStateList day, ColorStateList night) {
		if (view != null)
			view.setTextColor(isNight(view) ? night : day);
	}
}
