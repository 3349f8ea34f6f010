/*
 * Builds TitleView directly, with Robolectric attribute sets, to cover the forms that the example
 * does not use. Each attribute set gives showBoom and showTitleArrow as string values. The tests
 * check which child views exist in each form and how the title, arrow and spinner respond.
 */
package zennelix.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennelix.app.math.R;
import zennelix.app.ystudy.ActivityBase;

/**
 * The title bar forms that the example does not use, built with an attribute set.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleViewTest {
	private ActivityBase activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
	}

	private TitleView titleView(String showBoom, String showArrow) {
		return new TitleView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.showBoom, showBoom)
				.addAttribute(R.attr.showTitleArrow, showArrow).build());
	}

	@Test
	public void arrowFormClicksTitleAndArrow() {
		// In the arrow-only form there is no menu button.
		TitleView titleView = titleView("false", "true");
		assertNull(titleView.getMenuButton());
		titleView.setRightText("Save");
		assertEquals("Save", titleView.getRightText().getText().toString());
		// A one-element array serves as the counter because the lambda may only capture
		// effectively final locals.
		final int[] clicks = { 0 };
		titleView.setTitleClick(v -> clicks[0]++);
		titleView.findViewById(R.id.title_view_middle).performClick();
		titleView.getArrowView().performClick();
		// Clicking the title text and clicking the arrow both reach the same listener, which gives
		// two counts.
		assertEquals(2, clicks[0]);

		// With both flags set, the boom form is expected to win, so there is a menu button and no
		// arrow.
		TitleView boomWins = titleView("true", "true");
		assertNotNull(boomWins.getMenuButton());
		assertNull(boomWins.getArrowView());
	}

	@Test
	public void defaultFormSwapsRightTextForSpinner() {
		// In the default form, built without attributes, the spinner starts GONE. Calling
		// getTitleSpinner returns that same view, makes it visible and hides the right-hand text.
		TitleView titleView = new TitleView(activity);
		assertNull(titleView.getArrowView());
		View spinnerView = titleView.findViewById(R.id.title_view_spinner);
		assertEquals(View.GONE, spinnerView.getVisibility());
		Spinner spinner = titleView.getTitleSpinner();
		assertSame(spinnerView, spinner);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.GONE, titleView.getRightText().getVisibility());
	}
}
