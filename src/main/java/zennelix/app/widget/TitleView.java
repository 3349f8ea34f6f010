/*
 * A Toolbar that always uses the back icon as its navigation icon and inflates one of three title
 * layouts, chosen by the showBoom and showTitleArrow attributes. Which child views exist depends
 * on the layout. The menu layout has the middle title and the menu button. The arrow layout has
 * the middle title, the arrow and the right text. The default layout has the middle title, the
 * right text and a spinner. Getters for children that the chosen layout lacks return null, so
 * callers must know which layout they asked for. setSkin applies day and night backgrounds and
 * text colours through ActivityBase.
 */
package zennelix.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import zennelix.app.ystudy.ActivityBase;
import zennelix.app.ystudy.R;

/**
 * 顶部导航控件
 */
public class TitleView extends Toolbar {
	private TextView title_view_middle;
	private TextView title_view_right;
	private ImageView title_view_arrow;
	private Spinner title_view_spinner;
	private ToolTipView menuButton;
	private boolean showArrow;
	private boolean showBoom;
	/**
	 * Resource id of the theme's selectableItemBackground, which gives the right-hand text its
	 * pressed feedback.
	 */
	private int mBackground;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void init(Context context, AttributeSet attrs) {
		// Passing 0 for both defaults means only attributes set on the view itself, or by its
		// style attribute, are read.
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.TitleView, 0, 0);
		if (arr != null) {
			try {
				// 属性索引：0 显示菜单，1 显示箭头
				showBoom = arr.getBoolean(R.styleable.TitleView_showBoom, false);
				showArrow = arr.getBoolean(R.styleable.TitleView_showTitleArrow, false);
			} finally {
				arr.recycle();
			}
		}
		this.setNavigationIcon(zennelix.app.math.R.drawable.title_back_normal);

		TypedValue outValue = new TypedValue();
		// With resolveRefs set to true, resourceId holds the final drawable id rather than a
		// reference to another attribute.
		context.getTheme().resolveAttribute(
				zennelix.app.math.R.attr.selectableItemBackground, outValue, true);
		mBackground = outValue.resourceId;

		// showBoom is checked first, so when both flags are true the menu layout wins and no arrow
		// is shown.
		if (showBoom) {
			// With a root given and attachToRoot set to true, inflate returns this toolbar itself.
			// The lookups below therefore search the toolbar's own children.
			View mTitleView = LayoutInflater.from(context).inflate(
					zennelix.app.math.R.layout.title_boom_view, this, true);
			title_view_middle = (TextView) mTitleView
					.findViewById(zennelix.app.math.R.id.title_view_middle);
			menuButton = (ToolTipView) mTitleView
					.findViewById(zennelix.app.math.R.id.title_view_menu);
		} else if (showArrow) {
			View mTitleView = LayoutInflater.from(context).inflate(
					zennelix.app.math.R.layout.title_arrow_view, this, true);
			title_view_middle = (TextView) mTitleView
					.findViewById(zennelix.app.math.R.id.title_view_middle);
			title_view_arrow = (ImageView) mTitleView
					.findViewById(zennelix.app.math.R.id.title_view_arrow);
			title_view_right = (TextView) mTitleView
					.findViewById(zennelix.app.math.R.id.title_view_right);
			title_view_right.setBackgroundResource(mBackground);
		} else {
			View mTitleView = LayoutInflater.from(context).inflate(
					zennelix.app.math.R.layout.title_view, this, true);
			title_view_middle = (TextView) mTitleView
					.findViewById(zennelix.app.math.R.id.title_view_middle);
			title_view_right = (TextView) mTitleView
					.findViewById(zennelix.app.math.R.id.title_view_right);
			title_view_right.setBackgroundResource(mBackground);
			// Searches this toolbar directly, which finds the same views as searching the inflated
			// root.
			title_view_spinner = (Spinner) this
					.findViewById(zennelix.app.math.R.id.title_view_spinner);
		}
	}

	public void setSkin() {
		ActivityBase.setBackgroundResourse(this, zennelix.app.math.R.drawable.toolbar_bg,
				zennelix.app.math.R.drawable.toolbar_bg_night);
		ActivityBase.setColor(title_view_middle,
				getResources().getColorStateList(zennelix.app.math.R.color.app_wtite_text_color),
				getResources().getColorStateList(zennelix.app.math.R.color.app_night_text_color));
		ActivityBase.setColor(title_view_right,
				getResources().getColorStateList(zennelix.app.math.R.color.app_wtite_text_color),
				getResources().getColorStateList(zennelix.app.math.R.color.app_night_text_color));
		if (title_view_spinner != null)
			title_view_spinner.setBackgroundResource(android.R.color.transparent);
	}

	public void setTitleText(String text) {
		// Clears the toolbar's own title so that only the centred middle text is shown.
		this.setTitle("");
		title_view_middle.setText(text);
	}

	public void setTitleClick(OnClickListener onClickListener) {
		title_view_middle.setOnClickListener(onClickListener);
		// The arrow exists only in the arrow layout; elsewhere just the title text reacts to
		// clicks.
		if (title_view_arrow != null)
			title_view_arrow.setOnClickListener(onClickListener);
	}

	public void setRightText(String text) {
		title_view_right.setText(text);
	}

	public TextView getRightText() {
		return title_view_right;
	}

	/**
	 * Works only with the default layout, which is the only one that contains the spinner. It
	 * shows the spinner in place of the right-hand text.
	 */
	public Spinner getTitleSpinner() {
		title_view_spinner.setVisibility(View.VISIBLE);
		title_view_right.setVisibility(View.GONE);
		return title_view_spinner;
	}

	/**
	 * Non-null only when showBoom selected the menu layout.
	 */
	public ToolTipView getMenuButton() {
		return menuButton;
	}

	public ImageView getArrowView() {
		return title_view_arrow;
	}
}
