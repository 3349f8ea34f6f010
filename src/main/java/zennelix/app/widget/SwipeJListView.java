/*
 * A ListView with three additions: a vertical overscroll limit scaled to screen density, a footer
 * row with a text label and a progress bar, and a popup delete button that appears when a row is
 * swiped from right to left. dispatchTouchEvent records where each gesture starts and which row it
 * starts on, and sets isSliding once the finger has moved far enough to the left while staying
 * level. While isSliding is set and that row has a pnotes_item1 child, onTouchEvent consumes the
 * events and places the popup over the row's right end. The next press while the popup is showing
 * only closes it. Tapping the button passes the stored row position to the DelButtonClickListener.
 */
package zennelix.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import zennelix.app.math.R;
import zennelix.app.util.DeviceHelper;
import zennelix.app.ystudy.ActivityBase;

/**
 * 滑动出现删除按钮的ListView
 */
public class SwipeJListView extends ListView {
	// 当前删除按钮所属Item的position
	private int mCurrentViewPos;
	private Context mContext;
	// 是否响应滑动
	private boolean isSliding;
	/**
	 * The pnotes_item1 child of the row under the last press, or null when the press hit no row.
	 */
	private View mCurrentView;
	private PopupWindow mPopupWindow;
	private LayoutInflater mInflater;
	/**
	 * Down coordinates are kept between events so that each move can be measured against the start
	 * of the gesture.
	 */
	private int xDown, xMove, yDown, yMove;
	private Button mDelBtn;
	// 系统认为是滑动的最小距离
	private int touchSlop;
	/**
	 * Measured once in the constructor with unspecified specs, so the popup's size is known before
	 * it is first shown and can be used to centre it on a row.
	 */
	private int mPopupWindowHeight;
	private int mPopupWindowWidth;
	// 删除 按钮点击事件的接口
	private DelButtonClickListener mListener;
	private int mMaxYOverscrollDistance;
	private LinearLayout footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	@SuppressLint("HandlerLeak")
	private Handler updateFooterViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String text = (String) msg.obj;
				footerText.setText(text);
				footerProgress.setVisibility(msg.arg1);
				break;
			}
		}

	};

	/**
	 * initBounceListView runs early so the footer is added before any adapter can be set.
	 */
	public SwipeJListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBounceListView();
		mInflater = LayoutInflater.from(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View view = mInflater.inflate(R.layout.view_delete_btn, null);
		mDelBtn = (Button) view.findViewById(R.id.id_item_btn);
		mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		mPopupWindowHeight = mPopupWindow.getContentView().getMeasuredHeight();
		mPopupWindowWidth = mPopupWindow.getContentView().getMeasuredWidth();
	}

	/**
	 * In dp; at a density of 2.0 this becomes a limit of 100 px.
	 */
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 50; // 初始设置顶部可以超出0的距离

	private void initBounceListView() {
		// get the density of the screen and do some maths with it on the max
		// overscroll distance
		// variable so that you get similar behaviors no matter what the screen
		// size

		final DisplayMetrics metrics = mContext.getResources()
				.getDisplayMetrics();
		final float density = metrics.density;

		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
		// 初始化FooterView
		footerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.view_listview_footer, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pb_footer_progress);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer_text);
		// The footer starts hidden and is shown through setFooterVisible.
		footerView.setVisibility(GONE);
		ActivityBase.setBackgroundResourse(footerView,
				R.drawable.selector_app_default_bg,
				R.drawable.selector_app_default_bg_night);
		ActivityBase.setColor(footerText,
				getResources().getColorStateList(
						R.color.selector_app_text_color),
				getResources().getColorStateList(
						R.color.selector_app_text_color_night));
		addFooterView(footerView);// adapter前调用
	}

	public void setFooterVisible(int visibility) {
		footerView.setVisibility(visibility);
	}

	/**
	 * visibility is a View visibility constant for the progress bar. The change runs through the
	 * handler, so it lands on the thread that built this view.
	 */
	public void updateFooter(int visibility, String text) {
		Message msg = this.updateFooterViewHandler.obtainMessage();
		msg.what = 1;
		msg.obj = text;
		msg.arg1 = visibility;
		this.updateFooterViewHandler.sendMessage(msg);
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only the vertical limit is replaced; the horizontal limit and all other arguments pass
		// through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				mMaxYOverscrollDistance, isTouchEvent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			xDown = x;
			yDown = y;
			// A new gesture starts unslid, even when the last one ended off a note row or was cancelled.
			isSliding = false;
			// Returning false on the down event means the list receives none of this gesture, so a
			// tap that closes the popup does not also click a row.
			if (mPopupWindow.isShowing()) {
				dismissPopWindow();
				// 屏蔽此次事件
				return false;
			}
			mCurrentViewPos = pointToPosition(xDown, yDown);
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index: position 12 with first visible 10 gives child
			// 2. When the press hits no row the position is INVALID_POSITION, the index is
			// negative, and getChildAt returns null.
			View view = getChildAt(mCurrentViewPos - getFirstVisiblePosition());
			if (view != null) {
				mCurrentView = view.findViewById(R.id.pnotes_item1);
			} else {
				mCurrentView = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = x;
			yMove = y;
			int dx = xMove - xDown;
			int dy = yMove - yDown;
			// 判断是否是从右到左的水平滑动
			if (xMove < xDown && Math.abs(dx) > touchSlop
					&& Math.abs(dy) < touchSlop) {
				isSliding = true;
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		int action = ev.getAction();
		// While swiping, super is never called, so the list neither scrolls nor fires a row click
		// for these events.
		if (isSliding && mCurrentView != null) {
			switch (action) {
			case MotionEvent.ACTION_UP:
				isSliding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int[] location = new int[2];
				mCurrentView.getLocationOnScreen(location);
				mPopupWindow.setAnimationStyle(R.style.popwindow_delete_btn_anim_style);
				mPopupWindow.update();
				// showAtLocation runs again on every move. The popup's left edge sits 62 dp inside
				// the row's right edge, and the popup is centred vertically on the row: a row at y
				// 400 with height 120 and a popup of height 80 gives y = 400 + 60 - 40 = 420.
				mPopupWindow
						.showAtLocation(mCurrentView, Gravity.TOP | Gravity.LEFT,
								location[0] + mCurrentView.getWidth()
										- DeviceHelper.Dip2Px(mContext, 62),
								location[1] + mCurrentView.getHeight() / 2
										- mPopupWindowHeight / 2);
				// The click handler reads mCurrentViewPos when the click happens, so it reports
				// the row where the latest gesture began.
				mDelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickHappend(mCurrentViewPos);
							mPopupWindow.dismiss();
						}
					}
				});
				break;
			}
			handled = true;
		} else {
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * 隐藏删除按钮
	 */
	private void dismissPopWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}

	/**
	 * 删除按钮的监听接口
	 */
	public interface DelButtonClickListener {
		/**
		 * Receives the adapter position found under the press that started the swipe.
		 */
		public void clickHappend(int position);
	}

	public void setDelButtonClickListener(DelButtonClickListener listener) {
		mListener = listener;
	}
}
