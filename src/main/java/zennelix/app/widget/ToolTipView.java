/*
 * An icon view that opens a drop-down menu over the whole activity when it is tapped. Builder.init
 * passes in icon and HTML label arrays, and these become a column: an arrow row on top, then one
 * CheckedTextView per entry. show() creates a full-window overlay in the activity's decor view the
 * first time it runs, adds the column to it and fades in a dim background. Tapping the overlay or
 * any entry calls hide(), which fades the background out and then removes the column. A tapped
 * entry passes its index to the listener. The view's context must be an Activity, and Builder.init
 * must run before the icon is tapped.
 */
package zennelix.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nightonke.boommenu.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import zennelix.app.ystudy.R;

public class ToolTipView extends LinearLayout {
	private Context context;
	private LinearLayout buttonsLayout;
	private LinearLayout animationLayout;
	private ImageView arrowImageView;

	private int[] drawables;
	private int[][] colors;
	private String[] strings;

	/**
	 * Icon resource from the tipIcon attribute; it is 0 when the attribute is not set.
	 */
	private int resId;

	private Interpolator interpolator = new LinearInterpolator();

	private int padding;
	/**
	 * Pixel gap from the top of the window to the menu, applied as top padding on the overlay.
	 */
	private float topSpan;
	/**
	 * Set at the start of show and hide, not when their animations end.
	 */
	private boolean isShow;

	private ImageView imageView;

	private OnCheckTextViewClickListener onCheckTextViewClickListener;

	/**
	 * With null attributes the styled lookup returns defaults, so resId and topSpan are both 0.
	 */
	public ToolTipView(Context context) {
		super(context, null);
		init(context, null);
	}

	public ToolTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.ToolTipView, 0, 0);
		if (arr != null) {
			try {
				// 属性索引：0 图标资源，1 顶部间距
				resId = arr.getResourceId(R.styleable.ToolTipView_tipIcon, 0);
				topSpan = arr.getDimension(R.styleable.ToolTipView_tipTopSpan, 0);
			} finally {
				arr.recycle();
			}
		}
		this.context = context;
		// 15 dp in pixels, which is 45 px at a density of 3. It is used for the icon's side
		// padding, 1.5 times over for the entries' side padding (67 px), and halved for the
		// overlay's right padding.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, context.getResources().getDisplayMetrics());
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(android.R.color.transparent);
		imageView = new ImageView(context);
		imageView.setImageResource(resId);
		imageView.setPadding(padding, 0, padding, 0);
		addView(imageView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show();
			}
		});
	}

	/**
	 * Returns without building anything when either array is null or their lengths differ, and the
	 * menu column stays unset.
	 */
	private void init(int[] drawables, int[][] colors, String[] strings) {
		if (drawables == null || strings == null
				|| drawables.length != strings.length)
			return;

		this.drawables = drawables;
		this.strings = strings;

		FrameLayout frameLayout = new FrameLayout(context);
		arrowImageView = new ImageView(context);
		arrowImageView.setImageResource(zennelix.app.math.R.drawable.tools_arrow_up);
		frameLayout.addView(arrowImageView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		buttonsLayout = new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		buttonsLayout.addView(frameLayout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// 构建buttons并加入到buttonLayout
		int buttonNum = drawables.length;
		for (int i = 0; i < buttonNum; i++) {
			CheckedTextView checkedTextView = new CheckedTextView(context);
			checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
					drawables[i], 0, 0, 0);
			checkedTextView.setPadding((int) (1.5 * padding), padding,
					(int) (1.5 * padding), padding);
			checkedTextView.setText(Html.fromHtml(strings[i]));
			checkedTextView.setTextColor(0xff333333);
			checkedTextView.setTextSize(14);
			checkedTextView.setCompoundDrawablePadding(padding);
			// The first entry gets rounded top corners, the last rounded bottom corners, and any
			// between them square corners. A single entry gets only the top style.
			if (i == 0) {
				checkedTextView.setBackgroundResource(zennelix.app.math.R.drawable.app_round_top_bg);
			} else if (i == buttonNum - 1) {
				checkedTextView
						.setBackgroundResource(zennelix.app.math.R.drawable.app_round_bottom_bg);
			} else {
				checkedTextView
						.setBackgroundResource(zennelix.app.math.R.drawable.app_round_middle_bg);
			}
			// The tag holds the entry's index, which the click handler reads back with parseInt.
			checkedTextView.setTag(i);
			checkedTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu starts closing before the listener runs.
					hide();
					if (onCheckTextViewClickListener != null) {
						onCheckTextViewClickListener.onClick(Integer
								.parseInt(v.getTag().toString()));
					}
				}
			});
			buttonsLayout.addView(checkedTextView,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// Runs once, just before the menu is drawn, when screen positions are known. It shifts the
		// arrow to point at the icon: with the icon at x 900, the arrow at x 600, padding 45 and 2
		// dp equal to 6 px, the shift is 900 - 600 + 45 - 6 = 339.
		buttonsLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						getViewTreeObserver()
								.removeOnPreDrawListener(this);
						int[] imageXY = new int[2];
						imageView.getLocationOnScreen(imageXY);
						int[] xy = new int[2];
						arrowImageView.getLocationOnScreen(xy);
						ViewHelper.setTranslationX(
								arrowImageView,
								imageXY[0] - xy[0] + padding
										- Util.getInstance().dp2px(2));
						return true;
					}
				});
	}

	/**
	 * 显示
	 */
	public void show() {
		isShow = true;
		// The overlay is made once and reused. It fills the decor view with right gravity, so the
		// menu lines up with the right edge, topSpan below the top.
		if (animationLayout == null) {
			ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
					.getDecorView();
			animationLayout = new LinearLayout(context);
			animationLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			animationLayout.setBackgroundResource(android.R.color.transparent);
			animationLayout.setGravity(Gravity.RIGHT);
			animationLayout.setOrientation(LinearLayout.VERTICAL);
			animationLayout.setPadding(0, (int) topSpan, padding / 2, 0);
			rootView.addView(animationLayout);
			// A tap outside the menu lands on the overlay and closes the menu.
			animationLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
				}
			});
		}

		// The column is added again on each show; hide removes it after its fade, so it has no
		// parent when it is added back.
		animationLayout.addView(buttonsLayout,
				new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		animationLayout.setVisibility(View.VISIBLE);

		// Over 200 ms the background fades from fully transparent to a translucent black.
		// ArgbEvaluator blends each colour channel separately, which a plain int blend would not
		// do.
		ObjectAnimator objectAnimator = ObjectAnimator
				.ofInt(animationLayout, "backgroundColor",
						new int[] { Color.parseColor("#00000000"),
								Color.parseColor("#66000000") })//
				.setDuration(200);
		objectAnimator.setEvaluator(new ArgbEvaluator());
		objectAnimator.start();
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		isShow = false;
		ObjectAnimator objectAnimator = ObjectAnimator
				.ofInt(animationLayout, "backgroundColor",
						new int[] { Color.parseColor("#66000000"),
								Color.parseColor("#00000000") }).setDuration(
						200);
		objectAnimator.setEvaluator(new ArgbEvaluator());
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The menu is removed only when the fade has finished, so it stays on screen while
				// the background fades.
				animationLayout.removeAllViews();
				animationLayout.setVisibility(View.GONE);
			}
		});
		objectAnimator.start();
	}

	public void setOnCheckTextViewClickListener(
			OnCheckTextViewClickListener onCheckTextViewClickListener) {
		this.onCheckTextViewClickListener = onCheckTextViewClickListener;
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Collects the menu content and the click listener, then applies them to an existing
	 * ToolTipView through init.
	 */
	public static class Builder {
		private int[] drawables;
		private int[][] colors;
		private String[] strings;

		private OnCheckTextViewClickListener onCheckTextViewClickListener;

		public Builder subButtons(int[] drawables, int[][] colors,
				String[] strings) {
			this.drawables = drawables;
			this.colors = colors;
			this.strings = strings;
			return this;
		}

		public Builder onButtonClick(
				OnCheckTextViewClickListener onCheckTextViewClickListener) {
			this.onCheckTextViewClickListener = onCheckTextViewClickListener;
			return this;
		}

		public ToolTipView init(ToolTipView toolTipView) {
			toolTipView.init(drawables, colors, strings);
			toolTipView
					.setOnCheckTextViewClickListener(onCheckTextViewClickListener);
			return toolTipView;
		}
	}

	public interface OnCheckTextViewClickListener {
		/**
		 * i is the index of the tapped entry in the arrays passed to subButtons.
		 */
		void onClick(int i);
	}
}
