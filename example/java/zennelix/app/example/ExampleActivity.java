/*
 * Builds the example screen from a title bar and a list of four notes. The title bar's back button
 * finishes the activity. Its menu button opens a three-item menu, and picking an item sets the
 * title to that item's text without its markup. Swiping a row brings up its delete button, which
 * removes that note from the adapter. A footer under the list is shown with the text "No more
 * notes" and its progress indicator hidden.
 */
package zennelix.app.example;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import zennelix.app.math.R;
import zennelix.app.widget.SwipeJListView;
import zennelix.app.widget.TitleView;
import zennelix.app.widget.ToolTipView;
import zennelix.app.ystudy.ActivityBase;

/**
 * 示例: a boom title bar whose menu picks the title, over a list whose rows delete by a swipe.
 */
public class ExampleActivity extends ActivityBase {
	/**
	 * A click reports the item index i, which indexes this same array, so these entries must keep
	 * the order of the icons given to subButtons.
	 */
	private static final String[] MENU_TEXTS = { "<b>Edit</b>", "<i>Share</i>", "<u>Help</u>" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_example);

		final TitleView titleView = (TitleView) findViewById(R.id.example_title);
		titleView.setTitleText("Notes");
		// The tests expect the day or the night text colours to be applied after this call,
		// depending on the configuration's night mode.
		titleView.setSkin();
		titleView.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new ToolTipView.Builder()
				.subButtons(new int[] { android.R.drawable.ic_menu_edit,
						android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_help },
						null, MENU_TEXTS)
				.onButtonClick(new ToolTipView.OnCheckTextViewClickListener() {
					@Override
					public void onClick(int i) {
						// Html.fromHtml(...).toString() drops the tags, so "<i>Share</i>" becomes
						// the title "Share".
						titleView.setTitleText(Html.fromHtml(MENU_TEXTS[i]).toString());
					}
				}).init(titleView.getMenuButton());

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.example_item,
				new ArrayList<String>(Arrays.asList("Note 1", "Note 2", "Note 3", "Note 4")));
		SwipeJListView listView = (SwipeJListView) findViewById(R.id.example_list);
		listView.setAdapter(adapter);
		listView.setDelButtonClickListener(new SwipeJListView.DelButtonClickListener() {
			@Override
			public void clickHappend(int position) {
				adapter.remove(adapter.getItem(position));
			}
		});
		listView.setFooterVisible(View.VISIBLE);
		// The tests show the first argument sets the footer's progress indicator, so GONE here
		// hides it while the text is shown.
		listView.updateFooter(View.GONE, "No more notes");
	}
}
