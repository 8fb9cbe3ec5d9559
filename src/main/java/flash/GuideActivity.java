/*
 * Shows the first-run guide pages in a SwitchLayout, with a row of indicator dots below them. The
 * dot for the current page is disabled and the others are enabled. Tapping a dot and swiping a
 * page both go through setCurPoint, which keeps mCurSel and the dots in step. Swiping past the
 * last page closes the guide.
 */
package flash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.showm.R;
import com.guide.OnViewChangeListener;
import com.guide.SwitchLayout;
import com.view.LoginActivity;

public class GuideActivity extends Activity {

	int mViewCount;
	int mCurSel;
	SwitchLayout switchLayout;
	LinearLayout linearLayout;
	ImageView[] mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		init();
	}

	private void init() {
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID);
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);

		switchLayout.setClass(LoginActivity.class);
		mViewCount = switchLayout.getChildCount();

		// There is one dot per page, so linearLayout must hold at least as many ImageView children
		// as switchLayout has pages. Otherwise getChildAt returns null.
		mImageView = new ImageView[mViewCount];

		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setOnClickListener(new MOnClickListener());
			// The tag stores the page index that MOnClickListener reads back.
			mImageView[i].setTag(i);
		}

		mCurSel = 0;
		mImageView[mCurSel].setEnabled(false);
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	private void setCurPoint(int index) {
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) // 越界或未变化时不处理
			return;
		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}

	private class MOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
		}
	}

	private class MOnViewChangeListener implements OnViewChangeListener {

		@Override
		public void onViewChange(int view) {
			if (view < 0 || mCurSel == view)
				return;
			// With three pages, view 3 finishes the activity. setCurPoint(3) then returns without
			// changing anything.
			if (view > mViewCount - 1) { // 滑过最后一页时关闭引导页
				finish();
			}
			setCurPoint(view);
		}
	}

}
