/*
 * Runs the example activity under Robolectric and checks it through its real view tree. setUp
 * takes the activity through its lifecycle and drains the main looper, so posted work has run
 * before any lookup. The helpers dispatch touch sequences in the list's coordinates, fetch the
 * latest popup window, and advance the looper clock so that animations end. The adapter read back
 * from the list holds a footer after the four notes, at index 4, which is why the note count is
 * checked as getCount() - 1.
 */
package zennelix.app.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import zennelix.app.math.R;
import zennelix.app.widget.SwipeJListView;
import zennelix.app.widget.TitleView;
import zennelix.app.widget.ToolTipView;

/**
 * Runs the example under Robolectric: each test drives one job of the views as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
	private ExampleActivity activity;
	private TitleView titleView;
	private SwipeJListView listView;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Runs the messages already posted to the main looper, including any that the views queue
		// while they are being set up.
		shadowOf(Looper.getMainLooper()).idle();
		titleView = (TitleView) activity.findViewById(R.id.example_title);
		listView = (SwipeJListView) activity.findViewById(R.id.example_list);
	}

	private TextView title() {
		return (TextView) titleView.findViewById(R.id.title_view_middle);
	}

	@Test
	public void titleBarShowsTitleAndBackFinishes() {
		assertEquals("Notes", title().getText().toString());
		assertNotNull(titleView.getNavigationIcon());
		assertNull(titleView.getRightText());
		titleView.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	private TextView footerText() {
		// Position 4 is the footer, the first entry after the four notes.
		return (TextView) listView.getAdapter().getView(4, null, listView)
				.findViewById(R.id.tv_footer_text);
	}

	/**
	 * footerColors names a colour selector; Context.getColor returns that selector's default
	 * colour, and the test compares it with the footer's current colour.
	 */
	private void assertSkin(int titleColor, int footerColors) {
		assertEquals(activity.getColor(titleColor), title().getCurrentTextColor());
		assertEquals(activity.getColor(footerColors), footerText().getCurrentTextColor());
	}

	@Test
	public void daySkinTakesDayColours() {
		assertSkin(R.color.app_wtite_text_color, R.color.selector_app_text_color);
	}

	@Test
	@Config(qualifiers = "night")
	public void nightSkinTakesNightColours() {
		assertSkin(R.color.app_night_text_color, R.color.selector_app_text_color_night);
	}

	private void runAnimations() {
		// Moves the looper clock on by 300 ms so that delayed posts and animations finish before
		// the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	@Test
	public void menuItemHidesAndPicks() {
		ToolTipView menu = titleView.getMenuButton();
		menu.getChildAt(0).performClick();
		assertTrue(menu.isShow());
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The menu overlay is expected to be the decor view's last child, and its first child
		// holds four entries, with the Share item at index 2.
		ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
		ViewGroup items = (ViewGroup) overlay.getChildAt(0);
		assertEquals(4, items.getChildCount());
		CheckedTextView share = (CheckedTextView) items.getChildAt(2);
		assertEquals("Share", share.getText().toString());
		runAnimations();
		share.performClick();
		runAnimations();
		assertFalse(menu.isShow());
		assertEquals("Share", title().getText().toString());
		// After a pick the overlay is both hidden and emptied.
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(0, overlay.getChildCount());

		menu.getChildAt(0).performClick();
		runAnimations();
		// A click on the overlay itself closes the menu without picking an item, so the title
		// stays "Share".
		overlay.performClick();
		runAnimations();
		assertFalse(menu.isShow());
		assertEquals("Share", title().getText().toString());
	}

	private void touch(int action, float x, float y) {
		int[] xy = new int[2];
		listView.getLocationInWindow(xy);
		long now = SystemClock.uptimeMillis();
		// The x and y coordinates are relative to the list and are offset by its position in the
		// window, then dispatched from the decor view so that the whole touch path runs.
		activity.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, xy[0] + x, xy[1] + y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PopupWindow swipe(int row, float fromX, float toX, float toY) {
		View rowView = listView.getChildAt(row);
		// Targets the vertical centre of the row.
		float y = rowView.getTop() + rowView.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		touch(MotionEvent.ACTION_MOVE, toX, y + toY);
		touch(MotionEvent.ACTION_UP, toX, y + toY);
		// This is the latest popup the app has shown, or null if none has been shown.
		return shadowOf(activity.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void swipeShowsDeleteThatRemovesRow() {
		// A right-to-left swipe of 150 px on row 1 ("Note 2") shows the delete button; after the
		// delete, "Note 3" moves up to index 1 and three notes remain.
		PopupWindow popup = swipe(1, 250, 100, 0);
		assertTrue(popup.isShowing());
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());
		assertEquals(3, listView.getAdapter().getCount() - 1);
		assertEquals("Note 3", listView.getAdapter().getItem(1));
	}

	@Test
	public void onlyRightToLeftSwipeOnNoteRowShowsDelete() {
		// The cases are a left-to-right swipe, a mostly vertical move (50 px across, 150 px down),
		// the footer row at index 4, and a purely vertical move.
		PopupWindow popup = swipe(1, 100, 250, 0);
		assertTrue(popup == null || !popup.isShowing());
		popup = swipe(1, 250, 200, 150);
		assertTrue(popup == null || !popup.isShowing());
		popup = swipe(4, 250, 100, 0);
		assertTrue(popup == null || !popup.isShowing());
		popup = swipe(1, 250, 250, 150);
		assertTrue(popup == null || !popup.isShowing());
	}

	@Test
	public void touchWhileDeleteShowsOnlyClosesIt() {
		PopupWindow popup = swipe(1, 250, 100, 0);
		assertTrue(popup.isShowing());
		// A second swipe while the delete button is showing only closes it, so all four notes
		// remain.
		swipe(1, 250, 100, 0);
		assertFalse(popup.isShowing());
		assertEquals(4, listView.getAdapter().getCount() - 1);
	}

	@Test
	public void footerShowsTextThroughHandler() {
		TextView footerText = footerText();
		View footer = (View) footerText.getParent();
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("No more notes", footerText.getText().toString());
		assertEquals(View.GONE, footer.findViewById(R.id.pb_footer_progress).getVisibility());
		listView.updateFooter(View.VISIBLE, "Loading");
		// The footer is updated through a handler, so the looper must run before the new text and
		// progress state appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Loading", footerText.getText().toString());
		assertEquals(View.VISIBLE, footer.findViewById(R.id.pb_footer_progress).getVisibility());
		listView.setFooterVisible(View.GONE);
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void listBouncesPastTopBy50dp() {
		touch(MotionEvent.ACTION_DOWN, 100, 20);
		// Dragging down from y = 20 to y = 600 in 20 px steps pulls the list past its top. The
		// expected stop is 50 dp, so at a density of 2.0 scrollY would be -(int)(100) = -100.
		for (int y = 40; y <= 600; y += 20)
			touch(MotionEvent.ACTION_MOVE, 100, y);
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals(-(int) (50 * density), listView.getScrollY());
	}
}
