/*
 * Splits a MotionEvent into per-pointer down, move and up callbacks on the DownUpListener given at
 * construction. onTouchEvent masks the action code and, for down and up, reads the pointer index
 * packed into the action. It reports that pointer's id with coordinates truncated to int, while a
 * move reports every pointer in the event.
 */
package com.telsalin.login.ui;

import android.view.MotionEvent;

/**
 * 터치 이벤트를 포인터별 Down / Move / Up 으로 나누어 전달한다
 */
public class GalaxyDownUpDetector {
	private static final String TAG = GalaxyDownUpDetector.class.getSimpleName();

	private DownUpListener mListener = null;

	public interface DownUpListener 
	{
		public abstract void onDown(int index, int x, int y);
		public abstract void onUp(int index, int x, int y);
		public abstract void onMove(int index, int x, int y);
	}

	public GalaxyDownUpDetector(DownUpListener listener) {
		mListener = listener;
	}

	/**
	 * Expects an unmasked action code; any unlisted value, including a pointer action with a
	 * nonzero index in its high bits (for example 0x0105), yields the empty string.
	 */
	public static String actionToString(int action) {
		String str = "";
	    switch (action) {
	        case MotionEvent.ACTION_DOWN: str = "Down"; break;
	        case MotionEvent.ACTION_MOVE: str = "Move"; break;
	        case MotionEvent.ACTION_POINTER_DOWN: str = "Pointer Down"; break;
	        case MotionEvent.ACTION_UP: str = "Up"; break;
	        case MotionEvent.ACTION_POINTER_UP: str = "Pointer Up"; break;
	        case MotionEvent.ACTION_OUTSIDE: str = "Outside"; break;
	        case MotionEvent.ACTION_CANCEL: str = "Cancel"; break;
	    }
	    return str;
	}
	
    public void onTouchEvent(MotionEvent ev)
    {
    	final int action = ev.getAction();
    	int index = 0;
    	
        // ACTION_DOWN falls through to the pointer-down case; its index bits are zero, so index 0
        // (the first pointer) is reported.
        switch (action & MotionEvent.ACTION_MASK){
        case MotionEvent.ACTION_DOWN:
           
        case MotionEvent.ACTION_POINTER_DOWN:
	           // The index sits in the bits selected by the mask, so action 0x0105 gives pointer
	           // index 1.
	           index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        	   mListener.onDown(ev.getPointerId(index), (int)ev.getX(index), (int)ev.getY(index));
        	   break;

        case MotionEvent.ACTION_MOVE:
			   {
		       	   // A move has no single acting pointer, so each pointer still down is reported
		       	   // under its own id.
		       	   int cnt = ev.getPointerCount();
		       	   for (int i = 0; i < cnt; i++)
		       	   {
		       		   mListener.onMove(ev.getPointerId(i), (int)ev.getX(i), (int)ev.getY(i));
		       	   }
			   }
  	       break;            
  	       
        // Up and pointer up share the index extraction, so onUp gets the lifted pointer's last
        // coordinates.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
	           index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	           mListener.onUp(ev.getPointerId(index), (int)ev.getX(index), (int)ev.getY(index));
	         break;
        }

    }

}
