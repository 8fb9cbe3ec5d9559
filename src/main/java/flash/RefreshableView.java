package flash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.showm.R;

/**
 * A vertical layout around a list with the pull_to_refresh header above it. Pulling the list
 * down from its top and letting go calls the listener's onRefresh off the main thread;
 * finishRefreshing, called from that thread, hides the header again.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	/** Does the refresh; it runs off the main thread. */
	public interface PullToRefreshListener {
		void onRefresh();
	}

	/**
	 * Pull: the header is shown but not pulled far enough. Release: letting go refreshes.
	 * Refreshing: touches go to the list. Done: the header is hidden.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_DONE = 3;

	private View header;
	private TextView description;
	private View progressBar;
	private ListView listView;
	private PullToRefreshListener mListener;
	private int currentStatus = STATUS_DONE;
	private float yDown;
	private int touchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflated against this only for its layout params; it is added by hand as child 0 below.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
		description = (TextView) header.findViewById(R.id.description);
		progressBar = header.findViewById(R.id.progress_bar);
		header.setVisibility(View.GONE);
		addView(header, 0);
		// Moves no longer than the touch slop count as taps, not pulls.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header added in the constructor is child 0, so the list must be the first child
		// declared in the layout XML.
		listView = (ListView) getChildAt(1);
		listView.setOnTouchListener(this);
	}

	/** id tells several refreshable views apart; it is not used otherwise. */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	public void finishRefreshing() {
		// Posted because it is called from the refresh thread, and views may only change on the
		// main thread.
		post(new Runnable() {
			public void run() {
				currentStatus = STATUS_DONE;
				header.setVisibility(View.GONE);
			}
		});
	}

	/** Notes where every gesture starts, also one whose ACTION_DOWN a list row takes. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			yDown = event.getRawY();
		}
		return super.onInterceptTouchEvent(event);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// While refreshing, every touch goes to the list, so no second refresh starts before
		// finishRefreshing.
		if (currentStatus == STATUS_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen y, so showing the header and moving the list doesn't change the measured
			// pull.
			int distance = (int) (event.getRawY() - yDown);
			// A short move or a list scrolled off its top gives the move back to the list and
			// hides the header.
			if (distance <= touchSlop || !atTop()) {
				currentStatus = STATUS_DONE;
				header.setVisibility(View.GONE);
				return false;
			}
			// The threshold below is the header's layout height, which must be a fixed size;
			// wrap_content or match_parent is negative and makes any pull past the slop enough.
			header.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// Pulled further than the header is high, letting go refreshes.
			currentStatus = distance > header.getLayoutParams().height ? STATUS_RELEASE_TO_REFRESH
					: STATUS_PULL_TO_REFRESH;
			description.setText(currentStatus == STATUS_RELEASE_TO_REFRESH ? R.string.release_to_refresh
					: R.string.pull_to_refresh);
			// Consumed so the list doesn't scroll while the header is pulled.
			return true;
		case MotionEvent.ACTION_UP:
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				currentStatus = STATUS_REFRESHING;
				progressBar.setVisibility(View.VISIBLE);
				description.setText(R.string.refreshing);
				// The header stays up with the progress bar until finishRefreshing is called.
				new Thread() {
					public void run() {
						if (mListener != null) {
							mListener.onRefresh();
						}
					}
				}.start();
				return true;
			}
			// Let go too early: the header is hidden and nothing refreshes.
			if (currentStatus == STATUS_PULL_TO_REFRESH) {
				currentStatus = STATUS_DONE;
				header.setVisibility(View.GONE);
				return true;
			}
			// An UP with no pull, such as a tap, returns false so the list still gets its click.
			break;
		}
		return false;
	}

	/** Whether the list shows its first row from the top. */
	private boolean atTop() {
		View first = listView.getChildAt(0);
		// An empty list counts as at the top; otherwise the first row must be the adapter's first
		// and not scrolled partly off.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}
}
