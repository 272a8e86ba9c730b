/*
 * Keeps a list of rectangular touch keys, hit-tests positions against them, reports a key's press
 * or release to a KeyListener, and draws pressed bitmaps and debug outlines. run hands each
 * position and status to runTouch, which records the position and scans the rects from last added
 * to first. runTouch marks the hit rect pressed and keeps its index as mTouchDownIndex, and the
 * listener is called only when runTouch returns true. Moving off the pressed rect or releasing
 * clears the pressed state that isTouchPressing and drawBtn read. A static field holds the most
 * recently constructed instance.
 */
package com.telsalin.login.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

public class GalaxyTouchMgr {
	private static final String TAG = GalaxyTouchMgr.class.getSimpleName();

	public final static int TOUCH_PRESS_EVENT = 0;
	public final static int TOUCH_MOVE_EVENT = 1;
	public final static int TOUCH_RELEASE_EVENT = 2;

	public final static int KEY_UNDEFINED = 0;
	public final static int KEY_USER_DEFINED = 100;

	/**
	 * One touch key: its rect, the key value sent to the listener, an optional bitmap drawn while
	 * pressed, the pressed flag, and pressOrRelease, which runTouch uses to choose whether the key
	 * fires on press (true) or on release (false).
	 */
	class TouchKeyRect {
		boolean pressOrRelease;
		boolean pressedBtn;
		int keyValue;
		Rect rcTouch = new Rect();
		Bitmap bitmapPressed = null;
	}

	/**
	 * Scans run from the end, so where rects overlap the one added later wins.
	 */
	private Vector<TouchKeyRect> mVecTouchRect = new Vector<TouchKeyRect>();

	private KeyListener mKeyListener;
	private static GalaxyTouchMgr mSingleton = null;

	/**
	 * The constructor stores itself into mSingleton, which is why the new instance is not assigned
	 * here; any later constructor call replaces the instance this returns.
	 */
	public static GalaxyTouchMgr Instance() {
		if (mSingleton == null)
			new GalaxyTouchMgr();
		return mSingleton;
	}

	private boolean mGuideLine = false;
	private boolean mUseBuffer = false;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Rects are stored unscaled; these factors are applied only when drawing without the buffer.
	 */
	public float mScaleW = 1.f;
	public float mScaleH = 1.f;

	public interface KeyListener {
		public void onPress(int key);

		public void onRelease(int key);
	}

	public GalaxyTouchMgr() {
		mSingleton = this;
		mIsTouching = false;
		mVecTouchRect.clear();
		mStartPos = new Point();
		mEndPos = new Point();
		mCurPos = new Point();
	}

	public void setKeyListener(KeyListener l) {
		mKeyListener = l;
	}

	public void setUseBuffer(boolean b) {
		mUseBuffer = b;
	}

	public void setScale(float w, float h) {
		mScaleW = w;
		mScaleH = h;
	}
	
	public void setDebugGuideLine(boolean b) {
		mGuideLine = b;
	}

	public static boolean isDebugGuideLine() {
		return GalaxyTouchMgr.Instance().mGuideLine;
	}

	boolean isInnerRect(Point p, Rect rt)// 좌표점 p가 rect rt안에 있는지 판별
	{
		// Edges are inclusive: a rect at x 10 with width 20 accepts x from 10 through 30.
		return ((p.x >= rt.left) && (p.x <= rt.right) && (p.y >= rt.top) && (p.y <= rt.bottom)) ? true : false;
	}

	boolean isSameRect(Rect rt) {
		boolean bResult = false;

		for (int i = 0; i < mVecTouchRect.size(); i++) {
			TouchKeyRect s = mVecTouchRect.get(i);
			// Only the four edges are compared, so key value and bitmap play no part in the
			// duplicate test.
			if (s.rcTouch.left == rt.left && s.rcTouch.top == rt.top && s.rcTouch.right == rt.right && s.rcTouch.bottom == rt.bottom) {
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	// x좌표, y좌표, 넓이, 높이로 터치 영역을 추가한다. 같은 영역이 이미 있으면 추가하지 않는다.
	public void addTouchKeyRect(int key, int x, int y, int dx, int dy, Bitmap bitmapPressed) {
		TouchKeyRect s = new TouchKeyRect();
		s.pressOrRelease = false;
		s.pressedBtn = false;
		s.keyValue = key;
		s.rcTouch.left = x;
		s.rcTouch.top = y;
		s.rcTouch.right = x + dx;
		s.rcTouch.bottom = y + dy;
		s.bitmapPressed = bitmapPressed;

		// A rect equal to an existing one is dropped even if its key differs; adding resets the
		// current hit but leaves mTouchDownIndex as it is.
		if (!isSameRect(s.rcTouch)) {
			mTouchIndex = -1;
			mTouchKey = KEY_UNDEFINED;
			mVecTouchRect.add(s);
		}
	}

	void clearTouch() {
		mTouchIndex = -1;
		mTouchDownIndex = -1;
		mTouchKey = KEY_UNDEFINED;
	}

	public void clearAllTouchRect() {
		clearTouch();
		mVecTouchRect.clear();
	}

	public boolean isTouchPressing(int key) {
		boolean isTouchPressing = false;
		if (mVecTouchRect.size() != 0) {
			for (int i = mVecTouchRect.size() - 1; i >= 0; i--) {
				// Only the rect recorded at press time can count as pressing; the loop just
				// locates that index.
				if (mTouchDownIndex == i) {
					TouchKeyRect s = mVecTouchRect.get(i);
					if (s.pressedBtn) {
						if (s.keyValue == key) {
							isTouchPressing = true;
							break;
						}
					}
				}
			}
		}
		return isTouchPressing;
	}

	public void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint onTouch) {
		// With the buffer the bitmap is drawn at raw coordinates; otherwise the canvas matrix is
		// swapped for the scale and restored afterwards, so x and y stay in unscaled rect units.
		if (mUseBuffer) {
			canvas.drawBitmap(bitmap, x, y, onTouch);
		} else {
			mMatrix.reset();
			mMatrix.setScale(mScaleW, mScaleH);
			canvas.save();
			canvas.setMatrix(mMatrix);

			canvas.drawBitmap(bitmap, x, y, onTouch);

			canvas.restore();
		}
	}

	public void drawBtn(Canvas canvas, int key) {
		if (mVecTouchRect.size() != 0) {
			for (int i = mVecTouchRect.size() - 1; i >= 0; i--) {
				if (mTouchDownIndex == i) {
					TouchKeyRect s = mVecTouchRect.get(i);
					if (s.pressedBtn) {
						if (s.keyValue == key) {
							if (s.bitmapPressed != null) {
								drawScaledBitmap(canvas, s.bitmapPressed, s.rcTouch.left, s.rcTouch.top, null);
							}
						}
					}
				}
			}
		}
	}

	Point mStartPos;
	Point mEndPos;
	Point mCurPos;
	boolean mIsTouching;
	int mTouchIndex;
	int mTouchDownIndex;
	int mTouchKey;

	/**
	 * A new press forgets the previous key and hit index before the scan looks for the new one.
	 */
	void setStartPointerPos(Point pos) {
		mStartPos.x = pos.x;
		mStartPos.y = pos.y;
		mTouchKey = KEY_UNDEFINED;
		mTouchIndex = -1;
	}

	void setEndPointerPos(Point pos) {
		mEndPos.x = pos.x;
		mEndPos.y = pos.y;
	}

	void setCurPointerPos(Point pos) {
		mCurPos.x = pos.x;
		mCurPos.y = pos.y;
	}

	void releaseBtn() {
		if (mVecTouchRect.size() != 0) {
			for (int i = mVecTouchRect.size() - 1; i >= 0; i--) {
				TouchKeyRect s = mVecTouchRect.get(i);
				s.pressedBtn = false;
			}
		}
	}

	public void run(Point pos, int status) {
		boolean isRun = runTouch(pos, status);
		if (isRun) {
			if (status == TOUCH_PRESS_EVENT) {
				mKeyListener.onPress(mTouchKey);
			} else if (status == TOUCH_RELEASE_EVENT) {
				mKeyListener.onRelease(mTouchKey);
			}
			// Resetting after notifying keeps a stale key from being reported on the next call.
			mTouchKey = KEY_UNDEFINED;
		}
	}

	boolean runTouch(Point pos, int status) {
		boolean bRet = true;
		Rect rect = new Rect();

		if (status == TOUCH_PRESS_EVENT) {
			mIsTouching = true;
			setStartPointerPos(pos);
		} else if (status == TOUCH_RELEASE_EVENT) {
			mIsTouching = false;
			setEndPointerPos(pos);
		}

		setCurPointerPos(pos);

		// With no rects the positions are still recorded, but false means nothing fires.
		if (!(mVecTouchRect.size() > 0))
			return (false);

		for (int i = (mVecTouchRect.size() - 1); i >= 0; i--) {
			TouchKeyRect s = mVecTouchRect.get(i);
			if (status == TOUCH_RELEASE_EVENT) {
				// A release clears the pressed flag on every rect visited; the scan stops at the
				// hit rect, so the rest are cleared after it.
				s.pressedBtn = false;
			}

			rect.left = s.rcTouch.left;
			rect.top = s.rcTouch.top;
			rect.right = s.rcTouch.right;
			rect.bottom = s.rcTouch.bottom;
			if (isInnerRect(pos, rect)) // 좌표점이 해당 사각형 안에 있으면
			{
				mTouchIndex = i;
				mTouchKey = s.keyValue;
				if (status == TOUCH_PRESS_EVENT) {
					s.pressedBtn = true;
					mTouchDownIndex = i;
					if (s.pressOrRelease) {
						bRet = true;
					} else {
						bRet = false;
					}
				} else if (status == TOUCH_RELEASE_EVENT) {
					// Fires only for a release-triggered key whose rect also took the press; for
					// example, pressing rect 2 and then releasing over rect 1 gives false.
					if (!(s.pressOrRelease) && (mTouchDownIndex == mTouchIndex)) {
						mTouchDownIndex = -1;
						bRet = true;
					} else {
						bRet = false;
					}
				} else {
					bRet = false;
				}
				break;
			} else if (status == TOUCH_MOVE_EVENT) {
				// button down 하고 다른데로 움직였을 때
				if (mTouchDownIndex == i) {
					// The finger left the pressed rect, so its highlight and down index are
					// dropped and a later release there cannot fire.
					s.pressedBtn = false;
					mTouchDownIndex = -1;
				}
				bRet = false;
			} else {
				bRet = false;
			}
		}
		// After this, isTouchPressing and drawBtn report nothing until the next press.
		if (status == TOUCH_RELEASE_EVENT) {
			releaseBtn();
			mTouchDownIndex = -1;
		}
		return bRet;
	}

	public void drawTouchRect(Canvas canvas) {
		if (mGuideLine && mVecTouchRect.size() != 0) {
			Paint p = new Paint();
			for (int i = mVecTouchRect.size() - 1; i >= 0; i--) {
				TouchKeyRect s = mVecTouchRect.get(i);

				p.setColor(Color.RED);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(2);
				
				if (mUseBuffer) {
					canvas.drawRect(s.rcTouch.left, s.rcTouch.top, s.rcTouch.right, s.rcTouch.bottom, p);
				} else {
					// Outlines are scaled here to match the matrix used by drawScaledBitmap when
					// there is no buffer.
					canvas.drawRect(s.rcTouch.left * mScaleW, s.rcTouch.top * mScaleH, s.rcTouch.right * mScaleW, s.rcTouch.bottom * mScaleH, p);
				}
			}
		}
	}
}
