package com.ralvilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ralvilor.R;

public class SliderView extends LinearLayout{

	private Context context;
	private LinearLayout contentLayout;
	private Scroller scroller;
	private int maxOffset = 120;//最大滑动距离，初始化时由dp转换为像素

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SliderView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		this.setOrientation(HORIZONTAL);
		this.context = getContext();
		scroller = new Scroller(context);
		LayoutInflater
				.from(context)
				.inflate(
						R.layout.slide_view_merge, this);
		contentLayout = (LinearLayout)findViewById(R.id.view_content);
		// maxOffset starts at 120 dp and is converted to pixels here, once per view.
		maxOffset = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxOffset, context.getResources().getDisplayMetrics()));
	}

	public final void addContent(View view) {
		contentLayout.addView(view);
	}

	public final void resetScroll() {
		if (getScrollX() != 0) {
			this.scrollTo(0, 0);
		}
	}

	/**
	 * 无需判断直接折叠
	 */
	public final void collapse() {
		int _xPos = getScrollX();// 获取当前X轴的偏移量（就是已经向左滚动的距离）
		if (_xPos != 0) {
			smoothScrollTo(0);// 平滑移动到0的位置,(即还原)
		}
	}

	/**
	 * 判断左右位移范围并自动展开或者收起
	 * 
	 * @param showPanel
	 *            是否通过收拾手势进行显示或隐藏
	 */
	public final void settle(boolean showPanel) {
		int _xPos = getScrollX();// 获取当前X轴的偏移量（就是已经向左滚动的距离）
		if (_xPos == 0) {// 若未滑动
			return;
		}

		// The 20 px threshold is in raw pixels, unlike maxOffset, which is in dp.
		if (_xPos < 20 ) {// 偏移量小于20个像素就滚回原地
			smoothScrollTo(0);
		} else {
			// Without a leftward gesture the panel only opens once the drag is within 20 px of
			// maxOffset. With one, any offset of at least 20 opens it.
			if(_xPos < maxOffset - 20 && !showPanel){
				smoothScrollTo(0);
			}else{
				smoothScrollTo(maxOffset);
			}
		}
	}

	/**
	 * 左右拖动效果
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getRawX();
			float y = event.getRawY();
			// lastX and lastY are set on DOWN and updated on every MOVE, in screen coordinates,
			// since DOWN reaches this row directly while SilderListView forwards MOVEs in its own
			// coordinates; each delta is measured from the previous point of the same gesture.
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			lastX = x;
			lastY = y;
			// 水平位移小于垂直位移的两倍时不进行位移操作
			if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
				break;
			}
			if (deltaX != 0) {
				// Dragging right reduces the scroll, so the content follows the finger. The result
				// is clamped to the range 0 to maxOffset.
				float newScrollX = getScrollX() - deltaX;// 新的滚动位置
				// 将滚动位置限制在0到maxOffset之间
				newScrollX = newScrollX < 0 ? 0 : newScrollX;
				newScrollX = newScrollX > maxOffset ? maxOffset : newScrollX;
				scrollTo((int) newScrollX, 0);// 移动偏移量，就是移动距离
			}
			break;
		}
		
		return super.onTouchEvent(event);
	}
	
	private float lastX = 0;
	private float lastY = 0;
	
	/**
	 * 平滑地滚动(即缓慢移动)
	 * 
	 * @param dstX
	 *            滚动后的x坐标
	 */
	private void smoothScrollTo(int dstX) {
		int _startX = getScrollX();// scroller的滚动起始位置
		int _deltaX = dstX - _startX;// 要滚动的距离
		// The duration is 3 ms per pixel, e.g. 100 px takes 300 ms.
		scroller.startScroll(_startX, 0, _deltaX, 0, Math.abs(_deltaX) * 3);
		invalidate();// 这个函数会调用到自己的computeScroll()函数
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Frames keep being requested until the Scroller finishes.
			postInvalidate();
		}
	}
}
