package com.telsalin.login.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;

/**
 * 두 손가락 이상이면 스케일 제스처로, 그 외에는 제스처 / Down-Up 이벤트로 처리한다
 */
public class GalaxyGestureRecognizer
{
	private static final String TAG = GalaxyGestureRecognizer.class.getSimpleName();
    /**
     * The listener interface for receiving gesture events. When the gesture
     * event occurs, the listener's appropriate method is invoked.
     */
    public interface Listener
    {

        /**
         * On down.
         *
         * @param pointerID the pointer id
         * @param x the x
         * @param y the y
         */
        void onDown(int pointerID, int x, int y);

        /**
         * On up.
         *
         * @param pointerID the pointer id
         * @param x the x
         * @param y the y
         */
        void onUp(int pointerID, int x, int y);

        /**
         * On fling.
         *
         * @param velocityX the velocity x
         * @param velocityY the velocity y
         * @return true, if successful
         */
        boolean onFling(float velocityX, float velocityY);

        /**
         * On scale.
         *
         * @param x the x
         * @param y the y
         * @param scale the scale
         * @return true, if successful
         */
        boolean onScale(float x, float y, float scale);

        /**
         * On scroll.
         *
         * @param pointerID the pointer id
         * @param diffX the diff x
         * @param diffY the diff y
         * @param currX the curr x
         * @param currY the curr y
         * @return true, if successful
         */
        boolean onScroll(int pointerID, int diffX, int diffY, int currX, int currY);

    }
    
    public static final int ACTION_CANCEL = 0;
    
    public static final int ACTION_POINTER_DOWN = 1;
    
    public static final int ACTION_POINTER_MOVE = 2;
    
    public static final int ACTION_POINTER_UP = 3;
    
    private static final float MAX_PINCH = 2.0F;
    
    private static final float MIN_PINCH = 0.1F;

    /** The velocity tracker. */
    private VelocityTracker mVelocityTracker = null;

    /** The scroll flag. */
    private boolean mScroll = false;

    /** The m scale factor. */
    private float mScaleFactor = 1.0F;
    
    /** The enable scale detector */
    private boolean mEnableScaleDetector = true;
    
    /** The pinch min value. */
    private float mPinchMinValue = MIN_PINCH;
    
    /** The pinch max value. */
    private float mPinchMaxValue = MAX_PINCH;
    
    /** The pinch pause. */
    private boolean mPinchPause = false;

    /** The gesture detector. */
    private final GestureDetector mGestureDetector;
    
    /** The down up detector */
    private final GalaxyDownUpDetector mDownUpDetector;
    
    /** The scale gesture detector. */
    private final ScaleGestureDetector mScaleDetector;

    /** The gesture listener. */
    private final Listener mListener;

    /**
     * Instantiates a new gesture recognizer.
     *
     * @param context the context
     * @param listener the listener
     */
    public GalaxyGestureRecognizer(Context context, Listener listener)
    {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new MyGestureListener(), null, true);
        mScaleDetector = new ScaleGestureDetector(context, new MyScaleListener());
        mDownUpDetector = new GalaxyDownUpDetector(new MyDownUpListener());
    }

    /**
     * Sets the scroll flag.
     *
     * @param scroll the new scroll flag
     */
    public void setScroll(boolean scroll)
    {
    	mScroll = scroll;
    }

	public boolean IsScroll()
	{
		return mScroll;
	}
	
    /**
     * Enables or disables the scale detector.
     *
     * @param enableScaleDetector true to enable the scale detector
     */
    public void setEnableScaleDetector(boolean enableScaleDetector)
    {
    	mEnableScaleDetector = enableScaleDetector;
    }
	
    public boolean IsEnableScaleDetector()
    {
    	return mEnableScaleDetector;
    }
    
    /**
     * Sets the pinch value.
     *
     * @param min the min
     * @param max the max
     */
    public void setPinchValue(float min, float max)
    {
    	// Callers can narrow the range but never widen it past 0.1 to 2.0; min is never checked
    	// against max.
    	mPinchMinValue = Math.max(MIN_PINCH, min);
    	mPinchMaxValue = Math.min(MAX_PINCH, max);
    }
    
    /**
     * Sets the pinch pause.
     *
     * @param pause the new pinch pause
     */
    public void setPinchPause(boolean pause)
    {
    	mPinchPause = pause;
    }
    
    /**
     * Resets the pinch scale.
     */
    public void setPinchReset()
    {
    	mScaleFactor = 1.0F;
    }
    
    /**
     * Gets the velocity tracker.
     *
     * @return the velocity tracker
     */
    public VelocityTracker getVelocityTracker()
    {
        return mVelocityTracker;
    }
    
    
    public void onTouchEvent(MotionEvent event)
    {
    	// With two or more pointers and scaling enabled, only the scale detector sees the event,
    	// so no scroll, fling or down/up callbacks fire during a pinch.
    	if ((event.getPointerCount() > 1) && mEnableScaleDetector)
    	{
            mScaleDetector.onTouchEvent(event);
    	}
    	else
    	{
            mGestureDetector.onTouchEvent(event);
            mDownUpDetector.onTouchEvent(event);
    	}
    }
    
    public void cancelScale()
    {
        final long now = SystemClock.uptimeMillis();
        // A synthetic ACTION_CANCEL at the origin makes the scale detector drop any pinch in
        // progress.
        final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0 );
        
    	mScaleDetector.onTouchEvent(cancelEvent);
    	// The accumulated scale restarts at 1 so the next pinch does not continue from the old
    	// zoom.
    	mScaleFactor = 1.0F;
    	// The event came from obtain(), so it is returned to the pool once the detector is done
    	// with it.
    	cancelEvent.recycle();
    }

    /**
     * The Class MyGestureListener,
     * <p/>
     * the listener, implements GestureListener.
     * <p/>
     * 
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener 
    {
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
        	boolean isFling = false;
        	
        	// Flings at or below 300 px/s on both axes are ignored and report false.
        	if ((Math.abs(velocityX) > 300.0F) || (Math.abs(velocityY) > 300.0F))
        	{
        		isFling = mListener.onFling(velocityX, velocityY);
        	}
        	
        	return isFling;
        }
    }
    
	/**
	 * Down / Move / Up 이벤트를 Listener 로 전달하고 Move 시 이동량을 계산한다
	 */
	private class MyDownUpListener implements GalaxyDownUpDetector.DownUpListener 
	{
		/**
		 * One shared previous position serves all pointers, so with several pointers each delta is
		 * measured from the last pointer reported, not from the same pointer.
		 */
		int preX = 0;	int preY = 0;

		public void onDown(int index, int x, int y)
		{
			preX = x;
			preY = y;
			mListener.onDown(index, x, y);
		}

		public void onMove(int index, int x, int y)
		{
			// Example: previous (100, 50), now (112, 47) gives diffX 12, diffY -3.
			int diffX = x - preX;
			int diffY = y - preY;

			mListener.onScroll(index, diffX, diffY, x, y);
			
			preX = x;
			preY = y;
		}

		public void onUp(int index, int x, int y)
		{
			// Storing the up position keeps the next move's delta from using a stale point.
			preX = x;
			preY = y;
			mListener.onUp(index, x, y);
		}
	}
	
    /**
     * The Class MyScaleListener,
     * <p/>
     * the listener, implements ScaleListener.
     * <p/>
     * 
     */
    private class MyScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
        	boolean isPause = false;
        	
        	// While paused, mScaleFactor is not updated and the listener is not called, so
        	// resuming continues from the factor held at the pause.
        	if (mPinchPause)
        	{
        		isPause = false;
        	} 
        	else
        	{
        		// The factor accumulates over the gesture; for example 1.2 then 0.9 gives 1.08,
        		// clamped to the pinch range.
        		mScaleFactor *= detector.getScaleFactor();
        		mScaleFactor = Math.max(mPinchMinValue, Math.min(mScaleFactor, mPinchMaxValue));
            
        		isPause = mListener.onScale(detector.getFocusX(), detector.getFocusY(), mScaleFactor);
        	}
        	
            return isPause;
        }
    }
}
