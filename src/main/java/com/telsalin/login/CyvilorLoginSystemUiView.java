/*
 * Draws a full-screen login overlay on a canvas and routes touches through it across several
 * screens: an agreement screen with two embedded web views and checkboxes, a list of login
 * channels, a processing screen, and a two-step invite flow with a notice web view followed by a
 * scrollable list of friends that can be checked. Layout is done in design coordinates
 * (mScreenWidth x mScreenHeight) and scaled to device pixels by mScaleW/mScaleH at draw time,
 * while gesture coordinates are mapped back into design space. A shared touch manager holds the
 * tappable rectangles; each screen's setup method clears them and registers its own, and key
 * releases drive onChangeState and calls into CyvilorLoginSystem. initialize must run once after
 * construction to size the screen, load bitmaps, measure frames, attach the view and create the
 * web views. onDraw then redraws on every frame and requests the next one, which also advances the
 * invite list's momentum scrolling.
 */
package com.telsalin.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telsalin.login.channel.AndroidFacebook;
import com.telsalin.login.net.GalaxyNetUtil;
import com.telsalin.login.ui.GalaxyGestureRecognizer;
import com.telsalin.login.ui.GalaxyTouchMgr;
import com.telsalin.login.ui.GalaxyWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CyvilorLoginSystemUiView extends View
{
    private static final String TAG = CyvilorLoginSystemUiView.class.getSimpleName();
    /**
     * Key ids for the touch rectangles registered with the touch manager; the same ids come back
     * in the KeyListener callbacks, so each one must stay distinct.
     */
    public static final int CYVILOR_KEY_AGREE_CHECKED = 101;
    public static final int CYVILOR_KEY_PRIVATE_CHECKED = 102;
    public static final int CYVILOR_KEY_SELECT_CYVILOR = 103;
    public static final int CYVILOR_KEY_SELECT_FACEBOOK = 104;
    public static final int CYVILOR_KEY_SELECT_NAVER = 105;
    public static final int CYVILOR_KEY_SELECT_GOOGLE = 106;
    public static final int CYVILOR_KEY_SELECT_GUEST = 107;
    public static final int CYVILOR_KEY_INVITE_NOTICE_CLOSE = 108;
    public static final int CYVILOR_KEY_INVITE_LIST_CLOSE = 109;
    public static final int CYVILOR_KEY_INVITE_LIST_SEND = 110;
    /**
     * These double as the values of mRotate and as indexes into the two-slot bitmap arrays, so
     * LANDSCAPE must stay 0 and PORTRAIT must stay 1.
     */
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    /**
     * value() is the index into bitmapButton. OFF images are drawn as the list buttons, and ON
     * images are handed to the touch manager with each channel's rect. MAX (10) sizes that array
     * and bounds the loop that releases it.
     */
    public enum BTN_TYPE {
        CYVILOR_OFF(0),
        CYVILOR_ON(1),
        FACEBOOK_OFF(2),
        FACEBOOK_ON(3),
        NAVER_OFF(4),
        NAVER_ON(5),
        GOOGLE_OFF(6),
        GOOGLE_ON(7),
        GUEST_OFF(8),
        GUEST_ON(9),
        MAX(10);

        private final int value;
    	private BTN_TYPE(int value) {
    		this.value = value;
    	}

    	public int value() {
    		return this.value;
    	}    	
    };   
    
    private Context mContext=null;
    private FrameLayout             mMainLayout = null;
    
    /**
     * Device pixel size read from CyvilorLoginSystem in initialize; it decides orientation and
     * initial scale, sizes the dimming rect, and converts gesture coordinates back to design
     * space.
     */
    public int                      mWidth; 
    public int                      mHeight;
	/**
	 * When true, the next prepareRender recomputes scale and layout for the current state and then
	 * clears it; the constructor starts it false.
	 */
	private boolean                 mIsCalledSizeChanged=false;
	private GalaxyGestureRecognizer mGestureRecognizer = null;
	/**
	 * Ids that addInviteFriendsList skips; the filter runs only when a friend is added, so the ids
	 * must be set before the list is filled.
	 */
	public String[] 				mFacebookInviteReceivedIds = null;
	
	/**
	 * A drag must move at least this many design pixels vertically from where it started before
	 * the invite list scrolls, so small jitters during a tap still count as a tap on a row.
	 */
	private static final int SCROLL_MOVE_RANGE = 10;
	/**
	 * Vertical gap between channel buttons; setupLoginPriority, setupSelectStateTouch and
	 * renderSelectState all add it before every button except the first.
	 */
	private static final int SELECT_FRAME_BUTTON_GAP = 5;	
	/**
	 * Vertical gap between invite rows, used identically by the hit test, the row renderer and the
	 * list size calculation so that touches and drawn rows stay aligned.
	 */
	private static final int FACEBOOK_INVITE_LIST_GAP = 5;
	private int mAgreeFrameWidth;
	private int mAgreeFrameHeight;	
	private Bitmap[] bitmapBackground=null;
	private Bitmap[] bitmapAgreeCheck= null;
	private Bitmap[] bitmapPrivateCheck=null;
	private boolean mIsCheckedAgree=false;
	private boolean mIsCheckedPrivate=false;
	private GalaxyWebView	mAgreeWebView = null;
	private GalaxyWebView	mPrivateWebView = null;
	/**
	 * Set by loadResources and cleared by releaseResource; it is static, so it is shared by every
	 * instance of this view.
	 */
	private static boolean	mResourcesLoaded = false;
	
	/**
	 * Select frame metrics: top and bottom heights come from their images, the middle height from
	 * setupLoginPriority, and the full frame height is their sum.
	 */
	private int mSelectTopHeight;
	private int mSelectBottomHeight;
	private int mSelectMiddleHeight;
	private int mSelectFrameWidth;
	private int mSelectFrameHeight;
	private Bitmap[] bitmapButton = null;	
	private Bitmap bitmapTop = null;
	private Bitmap bitmapMiddle = null;
	private Bitmap bitmapBottom = null;
	
	private int mInviteFrameWidth;
	private int mInviteFrameHeight;	
	private Bitmap[] bitmapInviteBack = null;
	private Bitmap[] bitmapInviteCheck = null;
	private Bitmap[] bitmapInviteCheckBox = null;
	private Bitmap[] bitmapInviteClose = null;
	private Bitmap[] bitmapInviteHorizontalBar = null;
	private Bitmap[] bitmapInvitePicture = null;
	private Bitmap[] bitmapInviteSendBtn = null;
	private GalaxyWebView	mInviteWebView = null;
	/**
	 * Set by the constructor so that other code can reach the latest view through Instance().
	 */
	private static CyvilorLoginSystemUiView mSingleton=null;
	/**
	 * Invite counters: the current count starts from the stored invite count on entering the
	 * notice state, and checkChildrenPressed refuses a new check once it reaches the maximum.
	 */
	private int mCurrentInviteNum=0;
	private int mMaxInviteNum=0;

	/**
	 * vecInviteList holds the friend rows in display order; vecWillInviteList and mInviteFriends
	 * are rebuilt from the checked rows by makeInviteFriendsList.
	 */
	Vector<InviteUserInfo> vecInviteList = new Vector<InviteUserInfo>();
	Vector<String> vecWillInviteList = new Vector<String>();
	String mInviteFriends = new String();

	/**
	 * One matrix reused by both scaled draw helpers, which reset it on each call, so nothing is
	 * allocated per draw.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * The canvas of the onDraw call in progress; the draw helpers write to it, so they only work
	 * while onDraw is running.
	 */
	private Canvas mCanvasBuffer = null;
	private Bitmap mBitmapBuffer=null;
	
	public int mState=Consts.UNITE_LOGIN_STATE_NONE;	
	public int mRotate=0;
	/**
	 * Design resolution; initializeScreen swaps the two constants in portrait so that width always
	 * refers to the horizontal axis of the screen as it is shown.
	 */
	public int mScreenWidth=Consts.SCREEN_RESOLUTION_WIDTH;
	public int mScreenHeight=Consts.SCREEN_RESOLUTION_HEIGHT;
	/**
	 * Design-to-device scale. onDraw replaces it for the frame with values taken from the canvas
	 * size and restores it afterward.
	 */
	public float mScaleW = 1.0f;
	public float mScaleH = 1.0f;
	
	public static CyvilorLoginSystemUiView Instance() {
		return mSingleton;
	}
	
	public void setCurrentInviteNum(int n) {
		mCurrentInviteNum = n;
	}
	public void addCurrentInviteNum(int n) {
		mCurrentInviteNum += n;
	}	
	public void setMaxInviteNum(int n) {
		mMaxInviteNum = n;
	}
	/**
	 * Returns true once the current count reaches the maximum; for example, with a maximum of 20
	 * and 20 friends already checked, no further rows can be checked, and a maximum of 0 blocks
	 * every check.
	 */
	public boolean isOverInviteNum() {
		return (mCurrentInviteNum >= mMaxInviteNum);
	}
	
	/**
	 * Stores the ids (the array itself, not a copy) and logs each one; a null array is stored
	 * without logging.
	 */
	public void setFacebookInviteReceivedIds(String[] ids) {	
		mFacebookInviteReceivedIds = ids;
		
		if(mFacebookInviteReceivedIds != null)
		{
			for(int i=0; i<mFacebookInviteReceivedIds.length; i++)
			{
				Log.i(TAG, "mFacebookInviteReceivedIds: " + mFacebookInviteReceivedIds[i]);
			}
		}
	}	    
	public int getState() {
		return mState;
	}
    /**
     * The order of these steps matters. initializeScreen needs mWidth/mHeight to pick the
     * orientation and scale, loadResources uses that orientation to pick its images,
     * initializeCoordinate reads the sizes of the loaded images, and the touch setup uses those
     * sizes. The web views are created after this view is added to the FrameLayout, and because
     * FrameLayout stacks later children on top, they appear above the canvas.
     */
    public void initialize(FrameLayout layout) {
		mMainLayout = layout;    	
        mWidth = CyvilorLoginSystem.getWidth();
        mHeight = CyvilorLoginSystem.getHeight();

        initializeScreen();
        loadResources();	
        
        initializeCoordinate();        
        setupAgreeStateTouch();
        
        layout.addView(this, GalaxyWebView.FRAMELAYOUT_FILL);	 	
   	    intializeWebView();
   	    Log.i(TAG, "initialized!!");
    }
    
    public void loadResources() {
    	// releaseResource runs first, so calling this again recycles the old bitmaps before
    	// replacing them, and the loaded flag ends up true.
    	initializeBuffer();
    	releaseResource();
    	
		loadResourcesForAgree();
		loadResourcesForList();
    	loadResourcesForInvite();    	
    	mResourcesLoaded = true;
    	Log.i(TAG, "loadResource!!!");    	
    }
    
    /**
     * Recycles every bitmap and nulls the arrays. Each access is null-checked, so it can run
     * before anything is loaded or run twice in a row. The two-slot loop covers both orientations
     * even though only one slot is normally filled.
     */
    public void releaseResource() {
		for(int i=0;i<2;i++) {
	    	//agree   
			if(bitmapBackground != null && bitmapBackground[i] != null) {
				bitmapBackground[i].recycle();
				bitmapBackground[i]=null;
			}
			if(bitmapAgreeCheck != null && bitmapAgreeCheck[i] != null) {
				bitmapAgreeCheck[i].recycle();
				bitmapAgreeCheck[i]=null;
			}		
			if(bitmapPrivateCheck != null && bitmapPrivateCheck[i] != null) {
				bitmapPrivateCheck[i].recycle();
				bitmapPrivateCheck[i]=null;
			}
			
			//invite
			if(bitmapInviteBack != null && bitmapInviteBack[i] != null) {
				bitmapInviteBack[i].recycle();
				bitmapInviteBack[i]=null;
			}		
			if(bitmapInviteCheck != null && bitmapInviteCheck[i] != null) {
				bitmapInviteCheck[i].recycle();
				bitmapInviteCheck[i]=null;
			}
			if(bitmapInviteCheckBox != null && bitmapInviteCheckBox[i] != null) {
				bitmapInviteCheckBox[i].recycle();
				bitmapInviteCheckBox[i]=null;
			}		
			if(bitmapInviteClose != null && bitmapInviteClose[i] != null) {
				bitmapInviteClose[i].recycle();
				bitmapInviteClose[i]=null;
			}	
		
			if(bitmapInviteHorizontalBar != null && bitmapInviteHorizontalBar[i] != null) {
				bitmapInviteHorizontalBar[i].recycle();
				bitmapInviteHorizontalBar[i]=null;
			}	
			if(bitmapInvitePicture != null && bitmapInvitePicture[i] != null) {
				bitmapInvitePicture[i].recycle();
				bitmapInvitePicture[i]=null;
			}	
			if(bitmapInviteSendBtn != null && bitmapInviteSendBtn[i] != null) {
				bitmapInviteSendBtn[i].recycle();
				bitmapInviteSendBtn[i]=null;
			}				
	    }
		
		//agree
		bitmapBackground = null;
		bitmapAgreeCheck = null;
		bitmapPrivateCheck = null;
		
		//invite
		bitmapInviteBack = null;
		bitmapInviteCheck = null;
		bitmapInviteCheckBox = null;
		bitmapInviteClose = null;
		bitmapInviteHorizontalBar = null;
		bitmapInvitePicture = null;
		bitmapInviteSendBtn = null;
		
		if(bitmapTop != null) {
			bitmapTop.recycle();
			bitmapTop = null;
		}
		if(bitmapMiddle != null) {
			bitmapMiddle.recycle();
			bitmapMiddle = null;	
		}
		if(bitmapBottom != null) {
			bitmapBottom.recycle();
			bitmapBottom = null;	
		}

		if(bitmapButton!= null) {
			// Button images live in a single array covering every BTN_TYPE value rather than in a
			// per-orientation pair, so the loop runs up to MAX.
			for(int i=0;i<BTN_TYPE.MAX.value();i++) {
				if(bitmapButton[i] != null) {
					bitmapButton[i].recycle();
					bitmapButton[i] = null;
				}
			}
			bitmapButton = null;
		}
    	// This only asks the VM for a collection after the recycled bitmaps have been dropped.
    	System.gc();    	
    	mResourcesLoaded = false;
    	Log.i(TAG, "releaseResource!!!");
    }
    
    
    private void initializeBuffer() {
    	boolean use_backbuffer=false;
    	Log.i(TAG, "initializeBuffer use backbuffer: " +use_backbuffer);
    }    
    

    
    //Agree (begin)
    private void loadResourcesForAgree() {
	    // Only the slot for the current mRotate is filled and the other stays null. Since
	    // initializeCoordinate and the render code index by mRotate, an orientation change needs
	    // loadResources to run again before drawing.
	    bitmapBackground = new Bitmap[2];
	    bitmapAgreeCheck = new Bitmap[2];
	    bitmapPrivateCheck = new Bitmap[2];

	    if(isLandscape()) {
	    	bitmapBackground[LANDSCAPE] = loadImage("agree/landscape_bg.png");
	    	bitmapAgreeCheck[LANDSCAPE] = loadImage("agree/landscape_agree_btn.png");
	    	bitmapPrivateCheck[LANDSCAPE] = loadImage("agree/landscape_private_btn.png");
	    }
	    else {
	    	bitmapBackground[PORTRAIT] = loadImage("agree/portrait_bg.png");
	    	bitmapAgreeCheck[PORTRAIT] = loadImage("agree/portrait_agree_btn.png");    		
	    	bitmapPrivateCheck[PORTRAIT] = loadImage("agree/portrait_private_btn.png");    		
	    }
    }
    //Agree (end)

    //Select (begin)
    private void loadResourcesForList() {
    	String locale;
		// Button and top-frame images come from a "kr" or "en" folder depending on the locale,
		// while the middle and bottom frame images are shared across locales.
		if(CyvilorLoginSystemProperty.isLocaleKr())
			locale="kr";
		else
			locale="en";
    	
    	bitmapButton = new Bitmap[BTN_TYPE.MAX.value()];
    	bitmapTop = loadImage("list/"+locale+"/top_frame.png");    	
    	bitmapMiddle = loadImage("list/middle_frame.png");
    	bitmapBottom = loadImage("list/bottom_frame.png");
    	
		bitmapButton[BTN_TYPE.CYVILOR_OFF.value()] = loadImage("list/"+locale+"/off_cyvilor.png");
		bitmapButton[BTN_TYPE.CYVILOR_ON.value()] = loadImage("list/"+locale+"/on_cyvilor.png");
		bitmapButton[BTN_TYPE.FACEBOOK_OFF.value()] = loadImage("list/"+locale+"/off_facebook.png");
		bitmapButton[BTN_TYPE.FACEBOOK_ON.value()] = loadImage("list/"+locale+"/on_facebook.png");		
		bitmapButton[BTN_TYPE.NAVER_OFF.value()] = loadImage("list/"+locale+"/off_naver.png");
		bitmapButton[BTN_TYPE.NAVER_ON.value()] = loadImage("list/"+locale+"/on_naver.png");	
		bitmapButton[BTN_TYPE.GOOGLE_OFF.value()] = loadImage("list/"+locale+"/off_google.png");
		bitmapButton[BTN_TYPE.GOOGLE_ON.value()] = loadImage("list/"+locale+"/on_google.png");	
		bitmapButton[BTN_TYPE.GUEST_OFF.value()] = loadImage("list/"+locale+"/off_guest.png");
		bitmapButton[BTN_TYPE.GUEST_ON.value()] = loadImage("list/"+locale+"/on_guest.png");			
    }
    //Select (end)
    
    //Invite (begin)
    private void loadResourcesForInvite() {
	    
    	// As with the agree images, only the current orientation's slot of each pair is loaded.
    	bitmapInviteBack = new Bitmap[2];
    	bitmapInviteCheck = new Bitmap[2];
    	bitmapInviteCheckBox = new Bitmap[2];
    	bitmapInviteClose = new Bitmap[2];
    	bitmapInviteHorizontalBar = new Bitmap[2];
    	bitmapInvitePicture = new Bitmap[2];
    	bitmapInviteSendBtn = new Bitmap[2];
    	    	
	    if(isLandscape()) {
	    	bitmapInviteBack[LANDSCAPE] = loadImage("facebook/landscape/back.png");
	    	bitmapInviteCheck[LANDSCAPE] = loadImage("facebook/landscape/check.png");
	    	bitmapInviteCheckBox[LANDSCAPE] = loadImage("facebook/landscape/check_box.png");
	    	bitmapInviteClose[LANDSCAPE] = loadImage("facebook/landscape/close.png");
	    	bitmapInviteHorizontalBar[LANDSCAPE] = loadImage("facebook/landscape/horizontal_bar.png");
	    	bitmapInvitePicture[LANDSCAPE] = loadImage("facebook/landscape/picture.png");
	    	bitmapInviteSendBtn[LANDSCAPE] = loadImage("facebook/landscape/send_btn.png");	    	
	    }
	    else {
	    	bitmapInviteBack[PORTRAIT] = loadImage("facebook/portrait/back.png");
	    	bitmapInviteCheck[PORTRAIT] = loadImage("facebook/portrait/check.png");
	    	bitmapInviteCheckBox[PORTRAIT] = loadImage("facebook/portrait/check_box.png");
	    	bitmapInviteClose[PORTRAIT] = loadImage("facebook/portrait/close.png");
	    	bitmapInviteHorizontalBar[PORTRAIT] = loadImage("facebook/portrait/horizontal_bar.png");
	    	bitmapInvitePicture[PORTRAIT] = loadImage("facebook/portrait/picture.png");
	    	bitmapInviteSendBtn[PORTRAIT] = loadImage("facebook/portrait/send_btn.png");    		    	
	    }    
   }
    //Invite (end)
    
    
    //Common (begin)
    //퍼센테이지 계산을 위해 꼭 호출이 필요함.
    private void initializeScreen() {

		// Landscape is chosen only when the view is strictly wider than tall, so a square view
		// counts as portrait. For example, with a 1280x720 design size, a 1080x1920 device is
		// portrait, uses 720x1280 as its design size, and gets a scale of 1.5 on both axes.
		if(mWidth>mHeight) {
			setLandscape(true);
		} else {
			setLandscape(false);
		}
		if(!isLandscape()) {
			mScreenWidth=Consts.SCREEN_RESOLUTION_HEIGHT;
			mScreenHeight=Consts.SCREEN_RESOLUTION_WIDTH;
		}
   		mScaleW = (float)mWidth/(float)mScreenWidth;
    	mScaleH = (float)mHeight/(float)mScreenHeight;
    	
    	// Keeps the touch manager's scale in step with this view, so that its rectangles convert
    	// between design and device space the same way drawing does.
    	if(mTouchMgr != null)
    		mTouchMgr.setScale(mScaleW, mScaleH);   
    	if(isLandscape())
    		Log.i(TAG, "initializeScreen is portrait scaleW: "+mScaleW + ", scaleH: "+mScaleH);
    	else
    		Log.i(TAG, "initializeScreen is landscape scaleW: "+mScaleW + ", scaleH: "+mScaleH);
    }
    
    /**
     * Reads the image sizes for the current mRotate, so it must follow loadResources. The select
     * frame height stays 0 until setupLoginPriority has measured the button stack.
     */
    private void initializeCoordinate() {
    	mAgreeFrameWidth = bitmapBackground[mRotate].getWidth();
    	mAgreeFrameHeight = bitmapBackground[mRotate].getHeight();	    

    	mSelectFrameHeight = 0;
    	mSelectFrameWidth = bitmapMiddle.getWidth();
    	mSelectTopHeight = bitmapTop.getHeight();
    	mSelectBottomHeight = bitmapBottom.getHeight();
    	
    	mInviteFrameWidth = bitmapInviteBack[mRotate].getWidth();
    	mInviteFrameHeight = bitmapInviteBack[mRotate].getHeight();	
    }
    
	public boolean isLandscape() {
		return (mRotate) == LANDSCAPE;	
	}
	
	public void setLandscape(boolean isLandscape) {
		if(isLandscape)
			mRotate=LANDSCAPE;			
		else
			mRotate=PORTRAIT;			
	}	
	/**
	 * Only logs the change; no layout is recomputed here.
	 */
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
    	Log.i(TAG, "onSizeChanged w: "+w +", h: "+h + ", oldw: "+oldw +", oldh: "+oldh);
    }
	
    /**
     * Scale detection is turned off, so the recognizer only reports taps and drags. The touch
     * manager is a shared instance that gets this view's key listener, direct (unbuffered) drawing
     * and the initial 1.0 scale. Every raw touch is sent to the recognizer through
     * mOnTouchListener.
     */
    public  CyvilorLoginSystemUiView(Context context) {
        super(context);
        mSingleton = this;
        mContext = context;
        
        mGestureRecognizer = new GalaxyGestureRecognizer(mContext, mMyGestureRecognizerListener);
        mGestureRecognizer.setEnableScaleDetector(false); 
        
        mTouchMgr = GalaxyTouchMgr.Instance();
        mTouchMgr.setKeyListener(mMyTouchMgrListener);
        mTouchMgr.setUseBuffer(false);
        mTouchMgr.setScale(mScaleW, mScaleH);
        
        setOnTouchListener(mOnTouchListener);       
		mIsCalledSizeChanged = false;
    }	
    public Bitmap loadImage(String filename) {
    	// Loads "/assets/<name>" as a classpath resource through the context's class, not through
    	// the Android AssetManager. A missing file gives a null stream, which decodes to null and
    	// is logged here, and the caller receives null.
    	filename= "/assets/"+filename;
    	InputStream in = mContext.getClass().getResourceAsStream(filename);
    	Bitmap bitmap = BitmapFactory.decodeStream(in);
    	try {
    		if(in != null)
    			in.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	if(bitmap == null)
    		Log.i(TAG, "loadImage failed fileName: "+filename);       	
    	return bitmap;
    }    
    
    
    /**
     * Returns a new ARGB_8888 bitmap of the same size as the input. An opaque rounded rectangle
     * with a 12 px radius is drawn first, then the source is drawn with SRC_IN so that only pixels
     * inside that shape keep their color; the gray fill only supplies alpha, and the corners end
     * up transparent. The input bitmap is left to the caller.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
     
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;
     
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
     
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
     
        return output;
    }    
    
    public void loadProfile(String path, byte[] bytes) {
		// A null byte array throws at bytes.length, and undecodable bytes give null and are
		// ignored.
		Bitmap profile_new = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if(profile_new != null) {			
			// The profile is scaled 3 px smaller than the picture frame in each direction and
			// drawn 2 px inside it. For example, a 70x70 frame drawn at row offset +85,+6 gets a
			// 67x67 profile at +87,+8, leaving a 1 px border on the right and bottom.
			int base_size_x = bitmapInvitePicture[mRotate].getWidth();
			int base_size_y =bitmapInvitePicture[mRotate].getHeight();
		    for (int i = 0; i < vecInviteList.size(); i++) {
		    	InviteUserInfo user = vecInviteList.get(i);
		    	// Only the first row with a matching picture URL and no profile yet gets the
		    	// image, so rows that share a URL each need a separate call.
		    	if(user.profile == null && user.picture.equals(path)) {
		    		Bitmap scaled = Bitmap.createScaledBitmap(profile_new, base_size_x-3, base_size_y-3, true);
		    		user.profile = getRoundedCornerBitmap(scaled);
		    		scaled.recycle();
		    		profile_new.recycle();
		    		profile_new = null;
		    		return;
		    	}					    		    	
		    }
		    // No friend matches, so the decoded image is not kept.
		    profile_new.recycle();
		}
   }    
  
	/**
	 * Turns recent scroll positions into a velocity-like value that scrollCompute spends as
	 * momentum after the finger lifts. Only the y component matters to the invite list, because
	 * callers pass 0 for x after the first sample.
	 */
	public class ScrollAccel 	{		
		Point before;
		Point value;
		Point current;		
		long  time;
		ScrollAccel() {
			clear();
		}
		void clear() {
			before = new Point(0, 0);
			value = new Point(0, 0);
			current = new Point(0, 0);
			time = 0;
		}
		/**
		 * The first call (time 0) only records the sample. Later calls measure current minus the
		 * start of the sampling window, and the window start moves up once more than 100 ms have
		 * passed. Inside the list bounds the difference is multiplied by 5, while past an edge it
		 * is used as is. For example, moving from y 0 to -40 within 100 ms inside the bounds gives
		 * value.y -200.
		 */
		void set(Point v, boolean is_in) {
			long cur =System.currentTimeMillis();
			if(time != 0 ) {
				if((cur-time) > 100) {		
					time=cur;				
					before = current;
				}
				current = v;
				Point tmp = new Point(current.x - before.x, current.y - before.y);							
				tmp.x *= (is_in)? 5 : 1;
				tmp.y *= (is_in)? 5 : 1;
				value = tmp;
			}							
			else {
				time=cur;
				before = v;
				current = v;
			}								
		}		
		/**
		 * Called when the finger lifts. If more than 500 ms have passed since the window started
		 * and the position has not changed since the last sample, that axis's value is zeroed, so
		 * a finger that rested before lifting does not fling the list.
		 */
		void check(Point v) {			
			long cur =System.currentTimeMillis();
			if(time != 0 && (cur-time) > 500) {	
				time=cur;								
				if(v.x - current.x == 0) {
					value.x = 0;
				}
				if(v.y - current.y == 0) {
					value.y = 0;
				}
			}
		}		
	};
	/**
	 * Plain width/height pair in design pixels, used for the invite area and the measured list.
	 */
	public class Size {
        int width;
        int height;
        Size() {
        	width = 0;
        	height = 0;
        }
        Size(int w, int h) {
        	width = w;
        	height = h;
        }        
    }	
    
    /**
     * Returns the agreement web view's box in design coordinates. The background frame is centered
     * on gap = (screen - frame) / 2, and the offsets fit that image's layout. For example, on a
     * 1280-wide landscape design with a 920-wide frame, gap_x is 180, so the box spans x 207 to
     * 620.
     */
    public Rect getAgreeBoxClip() {    	
    	Rect rect = new Rect();
    	int gap_x = (mScreenWidth - mAgreeFrameWidth)/2;
    	int gap_y = (mScreenHeight - mAgreeFrameHeight)/2;   
    	
    	if(isLandscape()) {
    		rect.left = gap_x + 27;    		
    		rect.top = gap_y + 143;
    		rect.right = rect.left + 413;
    		rect.bottom = rect.top + 228;    		
    	}
    	else {
    		rect.left = gap_x + 28;    		
    		rect.top = gap_y + 145;
    		rect.right = rect.left + 621;
    		rect.bottom = rect.top + 224;  
    	}
        return rect;
    }
    
    public Rect getPrivateBoxClip() {    	
    	Rect rect = new Rect();
    	int gap_x = (mScreenWidth - mAgreeFrameWidth)/2;
    	int gap_y = (mScreenHeight - mAgreeFrameHeight)/2;   
    	
    	// In landscape the two boxes sit side by side (left offsets 27 and 479); in portrait they
    	// are stacked (top offsets 145 and 526) with the same size.
    	if(isLandscape()) {
    		rect.left = gap_x + 479;    		
    		rect.top = gap_y + 143;
    		rect.right = rect.left + 413;
    		rect.bottom = rect.top + 228;    		
    	}
    	else {
    		rect.left = gap_x + 28;    		
    		rect.top = gap_y + 526;
    		rect.right = rect.left + 621;
    		rect.bottom = rect.top + 224;  	
    	}
        return rect;
    }    
    
    /**
     * Box for the invite notice web view, below the frame's title area and centered the same way
     * as the invite background.
     */
    public Rect getInviteBoxClip() {    	
    	Rect rect = new Rect();
    	int gap_x = (mScreenWidth - mInviteFrameWidth)/2;
    	int gap_y = (mScreenHeight - mInviteFrameHeight)/2;   
    	
    	if(isLandscape()) {
    		rect.left = gap_x + 6;    		
    		rect.top = gap_y + 85;
    		rect.right = rect.left + 907;
    		rect.bottom = rect.top + 396;    		
    	}
    	else {
    		rect.left = gap_x + 6;    		
    		rect.top = gap_y + 85;
    		rect.right = rect.left + 666;
    		rect.bottom = rect.top + 786;   
    	}
        return rect;
    }

	String[] mLoginPriority = null;
	/**
	 * Ordered channel names read by setupSelectStateTouch and renderSelectState, so
	 * setupLoginPriority must fill it before either of them runs, as onChangeState does when
	 * entering the select state.
	 */
	Vector<String> vecLoginPriority = new Vector<String>();
	
    /**
     * This builds the visible login channel order. Without a configured priority array, it uses
     * the fixed order Cyvilor, Facebook, Google, Naver, Guest, filtered by which channels are
     * enabled. With an array, its order is kept; names are matched case-insensitively, and
     * enabled-off or unknown entries are skipped.
     */
    public void setupLoginPriority()    {
    	// Cleared first, so entering the select state again rebuilds the list instead of appending
    	// duplicates.
    	vecLoginPriority.clear();
		String channel_name=null;
		
    	if(CyvilorLoginSystemProperty.CyvilorLoginSystem_LoginListPriorityArray == null) {
    		if(CyvilorLoginSystemProperty.isUseCyvilor())
    			vecLoginPriority.add("Cyvilor");

    		if(CyvilorLoginSystemProperty.isUseFacebook())
    			vecLoginPriority.add("Facebook");

    		if(CyvilorLoginSystemProperty.isUseGoogle())
    			vecLoginPriority.add("Google");

    		if(CyvilorLoginSystemProperty.isUseNaver())
    			vecLoginPriority.add("Naver");

    		if(CyvilorLoginSystemProperty.isUseGuest())
    			vecLoginPriority.add("Guest");
    	}
    	else {
    		for(int i=0;i<CyvilorLoginSystemProperty.CyvilorLoginSystem_LoginListPriorityArray.length;i++)
    		{
    			String data = CyvilorLoginSystemProperty.CyvilorLoginSystem_LoginListPriorityArray[i];
    			
                // The name is kept with the spelling used in the configuration, for example
                // "facebook"; the later comparisons are also case-insensitive, so it still
                // matches. A name listed twice in the array is added twice.
                channel_name=data;
                if(data.equalsIgnoreCase("Cyvilor"))
                {
                    if(CyvilorLoginSystemProperty.isUseCyvilor())
                    	vecLoginPriority.add(channel_name);
                    else
                        Log.w(TAG, "setupLoginPriority BLS_LoginListProiority와 BLS_Cyvilor 설정을 맞춰주세요!!");
                }
                else if(data.equalsIgnoreCase("Facebook"))
                {
                    if(CyvilorLoginSystemProperty.isUseFacebook())
                    	vecLoginPriority.add(channel_name);
                    else
                        Log.w(TAG, "setupLoginPriority BLS_LoginListProiority와 BLS_FacebookId(없음) 설정을 맞춰주세요!!");
                }
                else if(data.equalsIgnoreCase("Google"))
                {
                    if(CyvilorLoginSystemProperty.isUseGoogle())
                    	vecLoginPriority.add(channel_name);
                    else
                        Log.w(TAG, "setupLoginPriority BLS_LoginListProiority와 BLS_GoogleId(없음) 설정을 맞춰주세요!!");
                }
                else if(data.equalsIgnoreCase("Naver"))
                {
                    if(CyvilorLoginSystemProperty.isUseNaver())
                    	vecLoginPriority.add(channel_name);
                    else
                        Log.w(TAG, "setupLoginPriority BLS_LoginListProiority와 BLS_NaverChannelingKey(없음) 설정을 맞춰주세요!!");
                }
                else if(data.equalsIgnoreCase("Guest"))
                {
                    if(CyvilorLoginSystemProperty.isUseGuest())                    	
                    	vecLoginPriority.add(channel_name);
                    else
                    	Log.w(TAG, "setupLoginPriority BLS_LoginListProiority와 BLS_Guest 설정을 맞춰주세요!!");
                }        			
    		}
    	}
    	
    	// This starts with 10 px of top padding, then adds each button's OFF height and a 5 px gap
    	// before every channel except Cyvilor. It must match the offsets used in
    	// setupSelectStateTouch and renderSelectState.
    	mSelectMiddleHeight = 10;
    	// For example, with Cyvilor and Facebook buttons that are each 60 px tall, the result is
    	// 10 + 60 + 5 + 60 = 135.
    	for(int i=0;i<vecLoginPriority.size();i++) {
    		channel_name=vecLoginPriority.get(i);
    		
            if(channel_name.equalsIgnoreCase("Cyvilor"))
            {
            	mSelectMiddleHeight += bitmapButton[BTN_TYPE.CYVILOR_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Facebook"))
            {
            	mSelectMiddleHeight += SELECT_FRAME_BUTTON_GAP;
            	mSelectMiddleHeight += bitmapButton[BTN_TYPE.FACEBOOK_OFF.value()].getHeight();            	
            }
            else if(channel_name.equalsIgnoreCase("Google"))
            {
            	mSelectMiddleHeight += SELECT_FRAME_BUTTON_GAP;
            	mSelectMiddleHeight += bitmapButton[BTN_TYPE.GOOGLE_OFF.value()].getHeight();
            	
            }
            else if(channel_name.equalsIgnoreCase("Naver"))
            {
            	mSelectMiddleHeight += SELECT_FRAME_BUTTON_GAP;
            	mSelectMiddleHeight += bitmapButton[BTN_TYPE.NAVER_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Guest"))
            {
            	mSelectMiddleHeight += SELECT_FRAME_BUTTON_GAP;
            	mSelectMiddleHeight += bitmapButton[BTN_TYPE.GUEST_OFF.value()].getHeight();
            }            			    		
    	}
    	// The full frame height is what centers the select frame vertically in both the touch
    	// setup and the render.
    	mSelectFrameHeight = mSelectTopHeight + mSelectMiddleHeight + mSelectBottomHeight;
    }

    public void setupAgreeStateTouch() {
    	// Entering the agreement screen clears the previous screen's rectangles and unchecks both
    	// boxes. The two rectangles use the same origins at which renderAgreeState draws the
    	// checked images, and those images are passed as the pressed look.
    	mTouchMgr.clearAllTouchRect();
		mIsCheckedAgree=false;
		mIsCheckedPrivate=false;

    	int gap_x = (mScreenWidth - mAgreeFrameWidth)/2;
    	int gap_y = (mScreenHeight - mAgreeFrameHeight)/2;	    	
    	if(isLandscape()) {
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_AGREE_CHECKED, gap_x+16, gap_y+387, 436, 69, bitmapAgreeCheck[mRotate]);
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_PRIVATE_CHECKED, gap_x+466, gap_y+387, 436, 69, bitmapPrivateCheck[mRotate]);	    		
    	}
    	else {
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_AGREE_CHECKED, gap_x+16, gap_y+386, 647, 69, bitmapAgreeCheck[mRotate]);
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_PRIVATE_CHECKED, gap_x+16, gap_y+768, 647, 69, bitmapPrivateCheck[mRotate]);	    		
    	}
    }        
    
    public void setupSelectStateTouch() {    	
    	mTouchMgr.clearAllTouchRect();
    	
    	// The button y position starts below the top frame plus 10 px of padding, the same start
    	// that renderSelectState uses, so the rectangles cover the drawn buttons.
    	int gap_x = (mScreenWidth - mSelectFrameWidth)/2;
    	int gap_y = (mScreenHeight - mSelectFrameHeight)/2;
    	
    	int offy = gap_y + mSelectTopHeight + 10;
    	String channel_name;

    	for(int i=0;i<vecLoginPriority.size();i++) {
    		channel_name = vecLoginPriority.get(i);
    		
    		if(i>0)
    			offy += SELECT_FRAME_BUTTON_GAP;
    		
            if(channel_name.equalsIgnoreCase("Cyvilor"))
            {
            	// Each rectangle is centered horizontally on the ON image's width and raised by
            	// half the difference between the ON and OFF heights, so a taller ON image centers
            	// on the OFF button. For example, ON 80 and OFF 70 gives gap 5, and the rectangle
            	// starts 5 px above the button.
            	int gap = (bitmapButton[BTN_TYPE.CYVILOR_ON.value()].getHeight()-bitmapButton[BTN_TYPE.CYVILOR_OFF.value()].getHeight())/2;
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.CYVILOR_ON.value()].getWidth()/2;
        		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_SELECT_CYVILOR, off_x, offy-gap, 647, 69, bitmapButton[BTN_TYPE.CYVILOR_ON.value()]);
            	
            	// After the last button there is nothing left to position, so the advance is
            	// skipped.
            	if(i<vecLoginPriority.size()-1)
            		offy += bitmapButton[BTN_TYPE.CYVILOR_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Facebook"))
            {
            	int gap = (bitmapButton[BTN_TYPE.FACEBOOK_ON.value()].getHeight()-bitmapButton[BTN_TYPE.FACEBOOK_OFF.value()].getHeight())/2;
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.FACEBOOK_ON.value()].getWidth()/2;
        		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_SELECT_FACEBOOK, off_x, offy-gap, 647, 69, bitmapButton[BTN_TYPE.FACEBOOK_ON.value()]);

        		if(i<vecLoginPriority.size()-1)
            		offy += bitmapButton[BTN_TYPE.FACEBOOK_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Google"))
            {
            	int gap = (bitmapButton[BTN_TYPE.GOOGLE_ON.value()].getHeight()-bitmapButton[BTN_TYPE.GOOGLE_OFF.value()].getHeight())/2;
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.GOOGLE_ON.value()].getWidth()/2;
        		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_SELECT_GOOGLE, off_x, offy-gap, 647, 69, bitmapButton[BTN_TYPE.GOOGLE_ON.value()]);
            	
        		if(i<vecLoginPriority.size()-1)
            		offy += bitmapButton[BTN_TYPE.GOOGLE_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Naver"))
            {
            	int gap = (bitmapButton[BTN_TYPE.NAVER_ON.value()].getHeight()-bitmapButton[BTN_TYPE.NAVER_OFF.value()].getHeight())/2;
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.NAVER_ON.value()].getWidth()/2;
        		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_SELECT_NAVER, off_x, offy-gap, 647, 69, bitmapButton[BTN_TYPE.NAVER_ON.value()]);
            	
        		if(i<vecLoginPriority.size()-1)
            		offy += bitmapButton[BTN_TYPE.NAVER_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Guest"))
            {
            	int gap = (bitmapButton[BTN_TYPE.GUEST_ON.value()].getHeight()-bitmapButton[BTN_TYPE.GUEST_OFF.value()].getHeight())/2;
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.GUEST_ON.value()].getWidth()/2;
        		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_SELECT_GUEST, off_x, offy-gap, 647, 69, bitmapButton[BTN_TYPE.GUEST_ON.value()]);
            	
        		if(i<vecLoginPriority.size()-1)
            		offy += bitmapButton[BTN_TYPE.GUEST_OFF.value()].getHeight();
            }    		    		
    	}
    }
    
    public void setupInviteNoticeStateTouch() {
    	// Only the close button is tappable here; the notice body is the web view positioned by
    	// getInviteBoxClip.
    	mTouchMgr.clearAllTouchRect();
    	int gap_x = (mScreenWidth - mInviteFrameWidth)/2;
    	int gap_y = (mScreenHeight - mInviteFrameHeight)/2;

    	if(isLandscape()) {
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_INVITE_NOTICE_CLOSE, gap_x+855, gap_y+15, 50, 50, null);	    		
	    }
    	else {
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_INVITE_NOTICE_CLOSE, gap_x+615, gap_y+15, 50, 50, null);	    		
    	}
    }    
    
    public void makeInviteFriendsList() {    
    	// Collects the uids of checked rows in list order and joins them with commas and no
    	// trailing comma. For example, checked uids a, b and c give "a,b,c", and no checked rows
    	// give an empty string and an empty vector.
    	vecWillInviteList.clear();
    	
    	for(int i=0;i<vecInviteList.size();i++){			
			if(vecInviteList.get(i).is_checked)
				vecWillInviteList.add(vecInviteList.get(i).uid);
		}
		
		mInviteFriends="";
    	for(int i=0;i<vecWillInviteList.size();i++){
    		mInviteFriends += vecWillInviteList.get(i);
    		if(i < vecWillInviteList.size()-1)
    			mInviteFriends += ",";
    	}    	
    }    
    
    /**
     * Runs when the finger lifts, and acts only on rows still marked pressed, meaning taps that
     * did not turn into scrolls. Each such row flips and its pressed mark is cleared. A new check
     * is undone when the limit is reached, and an uncheck lowers the count. For example, with a
     * maximum of 3 and 3 checked, tapping an unchecked row flips it on and then straight back, and
     * the count stays 3.
     */
    public void checkChildrenPressed() {

		for(int i=0;i<vecInviteList.size();i++){
			if(vecInviteList.get(i).is_pressed) {
				vecInviteList.get(i).is_pressed = false;		
				
				vecInviteList.get(i).toogleChecked();
				if(vecInviteList.get(i).is_checked) {
					if(isOverInviteNum() == false) {
						addCurrentInviteNum(+1);
					}
					else {
						vecInviteList.get(i).toogleChecked();
					}
				}
				else
					addCurrentInviteNum(-1);
			}
		}
    }    
    
    /**
     * Once a drag turns into a scroll, this clears the pressed marks so that lifting the finger
     * does not toggle the row under it.
     */
    public void removeChildrenPressed() {
		for(int i=0;i<vecInviteList.size();i++){			
			if(vecInviteList.get(i).is_pressed)
				vecInviteList.get(i).is_pressed = false;											
		}
    }   
    
    /**
     * Rows are stacked exactly as they are rendered, offset by the scroll position mCurPos, in
     * design coordinates. Each hit box reaches 2 px into the gap above (except for the first row)
     * and the gap below (except for the last). Because Rect.contains excludes the bottom edge, 1
     * px of each 5 px gap belongs to no row. The first row hit is marked pressed. The point is not
     * checked against the invite area here.
     */
    public boolean checkCollisionWithChildren(Point pnt) {
    	int base_x = mInviteArea.left;
    	int base_y = mInviteArea.top;
    	
    	Rect rc_children = new Rect();
    	for(int i=0;i<vecInviteList.size();i++){
			rc_children.left = mCurPos.x + base_x;
			rc_children.right = rc_children.left + bitmapInviteHorizontalBar[mRotate].getWidth();
			rc_children.top = mCurPos.y + base_y;								
			rc_children.bottom = rc_children.top + bitmapInviteHorizontalBar[mRotate].getHeight();
			if(i > 0)
				rc_children.top -= 2;
			if(i < vecInviteList.size() -1)				
				rc_children.bottom += 2;
			
			if(rc_children.contains(pnt.x, pnt.y)) {
				vecInviteList.get(i).is_pressed = true;
				return true;
			}						
			base_y += bitmapInviteHorizontalBar[mRotate].getHeight();
			if(i < vecInviteList.size() -1) {
				base_y += FACEBOOK_INVITE_LIST_GAP;
			}
		}
    	return false;    	
    }
    
	public boolean isScrollAreas(Point pnt) {		
		// The area is an empty rect until setupInviteListStateTouch sets it, and an empty rect
		// contains no point, so no touch starts a scroll before then.
		return mInviteArea.contains(pnt.x, pnt.y);
	}
	
    public void  clearInviteFriendsList() {
    	vecInviteList.clear();
    }
	
    /**
     * The received-ids check compares ids exactly. A friend who is already listed there is not
     * added, so no download starts for that friend.
     */
    public void  addInviteFriendsList(String id, String name, String picture) {
    	
    	boolean is_be_invited=false;
    	if(mFacebookInviteReceivedIds != null && mFacebookInviteReceivedIds.length > 0)
    	{
	    	for(int i=0;i<mFacebookInviteReceivedIds.length;i++)
	    	{
	    		if(mFacebookInviteReceivedIds[i].equals(id)) {
	    			is_be_invited=true;
	    			break;
	    		}    			
	    	}
    	}
    	if(is_be_invited==false) {
    		vecInviteList.add(new InviteUserInfo(id, name, picture));   		
    	}
    }    
    /**
     * One friend row. Building one starts the picture download for its URL, and the result comes
     * back through loadProfile, matched by that same URL. The profile stays null until then, and
     * only the frame is drawn.
     */
    class InviteUserInfo {
		String uid;
		String name;
		String picture;
		Bitmap profile;
		boolean is_checked;
		boolean is_pressed;
		InviteUserInfo(String tuid, String tname, String tpicture) {
			uid = tuid;
			name = tname;
			picture = tpicture;
			profile = null;
			is_checked =false;
			is_pressed =false;
			GalaxyNetUtil.callDownloadImageToJPEG(CyvilorLoginSystem.mActivity, true, picture, null);
		}
		void toogleChecked() {
			is_checked = !is_checked;
		}		
    };
    
	public void setupInviteListStateTouch() {
		// The close and send rectangles match the close and send images drawn by
		// renderFacebookInviteList. mInviteArea is the visible scroll window in design
		// coordinates.
		mTouchMgr.clearAllTouchRect();
		int gap_x = (mScreenWidth - mInviteFrameWidth)/2;
    	int gap_y = (mScreenHeight - mInviteFrameHeight)/2;
    	if(isLandscape()) {
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_INVITE_LIST_CLOSE, gap_x+855, gap_y+15, 50, 50, null);	    		
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_INVITE_LIST_SEND, gap_x+699, gap_y+422, 200, 50, null);
    		
    		mInviteArea = new Rect(gap_x + 16, gap_y + 124, gap_x + 16 + 888, gap_y + 124 + 281);
	    }
    	else {
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_INVITE_LIST_CLOSE, gap_x+615, gap_y+15, 50, 50, null);	    		
    		mTouchMgr.addTouchKeyRect(CYVILOR_KEY_INVITE_LIST_SEND, gap_x+457, gap_y+815, 200, 50, null);	  
    		
    		mInviteArea = new Rect(gap_x + 16, gap_y + 124, gap_x + 16 + 650, gap_y + 124 + 676);
    	}
    	
    	// The list size is measured from the rows present when this runs, and the scroll position
    	// is reset to the top.
    	mInviteAreaSize = new Size(mInviteArea.right - mInviteArea.left, mInviteArea.bottom - mInviteArea.top);
    	mInviteListSize = getFacebookInviteScrollListRect();
    	mCurPos.x = 0;
    	mCurPos.y = 0;
    }
    //Common (end)
    
    public void drawScaledBitmap(Bitmap bmp, int x, int y, Paint p)    { 
	    // Draws the bitmap at design coordinates scaled to device pixels; for example, x 100 at
	    // scale 1.5 lands at 150. setMatrix replaces the canvas matrix for this one draw, and
	    // save/restore puts the earlier matrix back afterward.
	    mMatrix.reset();
	    mMatrix.setScale(mScaleW, mScaleH);
	    mCanvasBuffer.save();
	    mCanvasBuffer.setMatrix(mMatrix);    
	    mCanvasBuffer.drawBitmap(bmp, x, y, p);
	    mCanvasBuffer.restore();
    }
    
    public void drawScaledText(String str, int x, int y, Paint p)    { 
	    // The matrix also scales the glyphs, so the text size given in the paint is in design
	    // units too.
	    mMatrix.reset();
	    mMatrix.setScale(mScaleW, mScaleH);
	    mCanvasBuffer.save();
	    mCanvasBuffer.setMatrix(mMatrix);    
	    mCanvasBuffer.drawText(str, x, y, p);
		mCanvasBuffer.restore();
    }    
    
    
    //Agree (begin)
    private void renderAgreeState(){
		// After the centered background, the touch manager draws both buttons and then the checked
		// images are painted over them, using the same origins as the rectangles in
		// setupAgreeStateTouch.
		int gap_x = (mScreenWidth - mAgreeFrameWidth)/2;
    	int gap_y = (mScreenHeight - mAgreeFrameHeight)/2;
    	drawScaledBitmap(bitmapBackground[mRotate], gap_x, gap_y, null);
    	
    	if(isLandscape()) {
	    	mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_AGREE_CHECKED);
	    	mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_PRIVATE_CHECKED);
    		if(mIsCheckedAgree)    			
    			drawScaledBitmap(bitmapAgreeCheck[mRotate], gap_x+16, gap_y+387, null);
    		if(mIsCheckedPrivate)    			
    			drawScaledBitmap(bitmapPrivateCheck[mRotate], gap_x+466, gap_y+387, null);
    	}
    	else {
	    	mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_AGREE_CHECKED);
	    	mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_PRIVATE_CHECKED);
    		if(mIsCheckedAgree)    			
    			drawScaledBitmap(bitmapAgreeCheck[mRotate], gap_x+16, gap_y+386, null);
    		if(mIsCheckedPrivate)    			
    			drawScaledBitmap(bitmapPrivateCheck[mRotate], gap_x+16, gap_y+768, null);
    	}
    }
    //Agree (end)
    
    
    //Select (begin)
    private void renderSelectState() {
    	int gap_x = (mScreenWidth - mSelectFrameWidth)/2;
    	int gap_y = (mScreenHeight - mSelectFrameHeight)/2;
    	
    	int off_y=0;
    	drawScaledBitmap(bitmapTop, gap_x, gap_y, null);
    	gap_y+=mSelectTopHeight;
    	// The top frame is drawn first, then the middle tile is repeated below it, then the
    	// buttons are drawn over the tiles and the bottom frame is drawn last.
    	off_y=0;
    	// The middle tile is stacked until it fills mSelectMiddleHeight, one draw per tile (the
    	// shipped tile is 1 px tall, so one per pixel row).
    	while(off_y<mSelectMiddleHeight) {
    		drawScaledBitmap(bitmapMiddle, gap_x, gap_y+off_y, null);
    		off_y+=bitmapMiddle.getHeight();
    	}
    	
    	gap_y+=10;
    	String channel_name;
    	// This loop mirrors setupSelectStateTouch: 10 px of padding, a gap before every button
    	// except the first, and an advance by each OFF image's height.
    	for(int i=0;i<vecLoginPriority.size();i++) {
    		channel_name = vecLoginPriority.get(i);    		
    		if(i>0)
    			gap_y += SELECT_FRAME_BUTTON_GAP;    		
            if(channel_name.equalsIgnoreCase("Cyvilor"))
            {
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.CYVILOR_OFF.value()].getWidth()/2;
                drawScaledBitmap(bitmapButton[BTN_TYPE.CYVILOR_OFF.value()], off_x, gap_y, null);
            	gap_y += bitmapButton[BTN_TYPE.CYVILOR_OFF.value()].getHeight();            	            	
            }
            else if(channel_name.equalsIgnoreCase("Facebook"))
            {
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.FACEBOOK_OFF.value()].getWidth()/2;
                drawScaledBitmap(bitmapButton[BTN_TYPE.FACEBOOK_OFF.value()], off_x, gap_y, null);
            	gap_y += bitmapButton[BTN_TYPE.FACEBOOK_OFF.value()].getHeight();            	
            }
            else if(channel_name.equalsIgnoreCase("Google"))
            {
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.GOOGLE_OFF.value()].getWidth()/2;
                drawScaledBitmap(bitmapButton[BTN_TYPE.GOOGLE_OFF.value()], off_x, gap_y, null);
            	gap_y += bitmapButton[BTN_TYPE.GOOGLE_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Naver"))
            {
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.NAVER_OFF.value()].getWidth()/2;
                drawScaledBitmap(bitmapButton[BTN_TYPE.NAVER_OFF.value()], off_x, gap_y, null);
            	gap_y += bitmapButton[BTN_TYPE.NAVER_OFF.value()].getHeight();
            }
            else if(channel_name.equalsIgnoreCase("Guest"))
            {
            	int off_x = mScreenWidth/2-bitmapButton[BTN_TYPE.GUEST_OFF.value()].getWidth()/2;
                drawScaledBitmap(bitmapButton[BTN_TYPE.GUEST_OFF.value()], off_x, gap_y, null);
            	gap_y += bitmapButton[BTN_TYPE.GUEST_OFF.value()].getHeight();
            }    		    		
    	}
    	// At this point the y position equals the top height plus mSelectMiddleHeight, which is
    	// where the tiled middle ends, so the bottom frame joins it.
    	drawScaledBitmap(bitmapBottom, gap_x, gap_y, null);	    
    	// These buttons are drawn per enabled channel and by key, regardless of the priority
    	// order; where they appear depends on the rectangles that setupSelectStateTouch
    	// registered.
    	if(CyvilorLoginSystemProperty.isUseCyvilor())
    		mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_SELECT_CYVILOR);
    	if(CyvilorLoginSystemProperty.isUseFacebook())
    		mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_SELECT_FACEBOOK);
    	if(CyvilorLoginSystemProperty.isUseNaver())
    		mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_SELECT_NAVER);
    	if(CyvilorLoginSystemProperty.isUseGoogle())
    		mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_SELECT_GOOGLE);
    	if(CyvilorLoginSystemProperty.isUseGuest())    		
    		mTouchMgr.drawBtn(mCanvasBuffer,CYVILOR_KEY_SELECT_GUEST);
    }
    //Select (end)
    
    //Facebook Invite (begin)
    private void renderFacebookInviteNotice() {

		// Draws only the frame, the localized title and the close image; the notice content itself
		// is the invite web view placed over this frame.
		int gap_x = (mScreenWidth - mInviteFrameWidth)/2;
    	int gap_y = (mScreenHeight - mInviteFrameHeight)/2;
    	Paint p = new Paint();    	
		Typeface tf = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
		drawScaledBitmap(bitmapInviteBack[mRotate], gap_x, gap_y, null);
		
    	if(isLandscape()) {
    		p.setTypeface(tf);
    		p.setAntiAlias(true);
        	p.setColor(Color.rgb(255, 255, 255));
            p.setTextSize(33);
            p.setTextAlign(Paint.Align.LEFT);
            if(CyvilorLoginSystemProperty.isLocaleKr())
            	drawScaledText("페이스북 초대 이벤트",gap_x+33, gap_y+50, p);
            else
            	drawScaledText("Facebook Invitation Event",gap_x+33, gap_y+50, p);
            
            drawScaledBitmap(bitmapInviteClose[mRotate], gap_x+864, gap_y+21, null);
    	}
    	else {         	
    		p.setTypeface(tf);
    		p.setAntiAlias(true);
        	p.setColor(Color.rgb(255, 255, 255));
            p.setTextSize(33);
            p.setTextAlign(Paint.Align.LEFT);
            if(CyvilorLoginSystemProperty.isLocaleKr())
            	drawScaledText("페이스북 초대 이벤트",gap_x+29, gap_y+34, p);
            else
            	drawScaledText("Facebook Invitation Event",gap_x+29, gap_y+34, p);            	
            
            drawScaledBitmap(bitmapInviteClose[mRotate], gap_x+624, gap_y+24, null);
       	}
    }
    
    /**
     * Row layout relative to the row origin: bar at 0,0, picture frame at +85,+6, profile 2 px
     * inside it, name baseline at +165,+40, and the check mark at +26,+15 when checked.
     */
    private void renderFacebookFriends(int i, int off_x, int off_y) {
    	Paint p = new Paint();
    	InviteUserInfo user = vecInviteList.get(i);
    	
    	drawScaledBitmap(bitmapInviteHorizontalBar[mRotate], off_x, off_y, null);
    	drawScaledBitmap(bitmapInvitePicture[mRotate],off_x+85, off_y + 6, null);
    	
	    if(user.profile != null) {
	    	drawScaledBitmap(user.profile, off_x+87, off_y + 8, null);
	    }
		Typeface tf = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL);

		p.setTypeface(tf);
		p.setAntiAlias(true);
    	p.setColor(Color.rgb(72, 72, 72));
        p.setTextSize(23);
        p.setTextAlign(Paint.Align.LEFT);	  
        drawScaledText(user.name,off_x+165, off_y + 40, p);	  	           
        if(user.is_checked) {
        	if(bitmapInviteCheck[mRotate] == null)
        		Log.i(TAG, "bitmapInviteCheck[mRotate] is null!!!!!!!!!!!");
    	    drawScaledBitmap(bitmapInviteCheck[mRotate],off_x+26, off_y + 15, null);
        }
        // The debug outlines call the canvas directly instead of the scaled helpers, so the
        // coordinates are multiplied by the scale by hand.
        if(GalaxyTouchMgr.isDebugGuideLine()) {
            Paint tp = new Paint();
            tp.setAntiAlias(false);
            tp.setColor(Color.RED);
            tp.setStyle(Paint.Style.STROKE);
            tp.setStrokeWidth(2.0f);        	
    	    mCanvasBuffer.drawRect(off_x*mScaleW, off_y*mScaleH, (off_x + bitmapInviteHorizontalBar[mRotate].getWidth())*mScaleW, (off_y + bitmapInviteHorizontalBar[mRotate].getHeight())*mScaleH, tp);

            tp.setColor(Color.YELLOW);
    	    mCanvasBuffer.drawRect(mInviteArea.left*mScaleW, mInviteArea.top*mScaleH, mInviteArea.right*mScaleW, mInviteArea.bottom*mScaleH, tp);
    	    
    	    if(user.is_pressed) {
                tp.setAntiAlias(true);
                tp.setColor(Color.argb(128,255, 255, 0));
                tp.setStyle(Paint.Style.FILL);	  
        	    mCanvasBuffer.drawRect(off_x*mScaleW, off_y*mScaleH, (off_x + bitmapInviteHorizontalBar[mRotate].getWidth())*mScaleW, (off_y + bitmapInviteHorizontalBar[mRotate].getHeight())*mScaleH, tp);
    	    }
        }
    }
    
    /**
     * Width is one bar's width; height is the bars plus the gaps between them. For example, three
     * 100 px rows give 100 + 5 + 100 + 5 + 100 = 310, and an empty list gives height 0.
     */
    private Size getFacebookInviteScrollListRect() {
    	Size size = new Size(0,0);
    	size.width = bitmapInviteHorizontalBar[mRotate].getWidth();
    	for(int i=0;i<vecInviteList.size();i++) {
			size.height += bitmapInviteHorizontalBar[mRotate].getHeight();
			if(i < vecInviteList.size() -1)
				size.height += FACEBOOK_INVITE_LIST_GAP;
		}    	
    	return size;
    }
    
	private void renderFacebookInviteScrollView() {
		// An empty list returns before scrollCompute, so momentum does not advance while there are
		// no rows.
		if(vecInviteList.size() == 0) {
			return;
		}
		scrollCompute();

		mCanvasBuffer.save();		
	    // clipRect works in the canvas's current, unscaled matrix, so the design-space area is
	    // converted to device pixels here; rows scrolled outside the area are cut off.
	    mCanvasBuffer.clipRect(new Rect((int)(mInviteArea.left*mScaleW), (int)(mInviteArea.top*mScaleH), (int)(mInviteArea.right*mScaleW), (int)(mInviteArea.bottom*mScaleH)));
		int base_x = mInviteArea.left;
    	int base_y = mInviteArea.top;
		// Rows are laid out with the same stacking as the hit test, shifted by the scroll offset
		// mCurPos.
		for(int i=0;i<vecInviteList.size();i++) {
			renderFacebookFriends(i, mCurPos.x + base_x, mCurPos.y + base_y);
			base_y += bitmapInviteHorizontalBar[mRotate].getHeight();

    		if(i < vecInviteList.size() - 1) {
    			base_y += FACEBOOK_INVITE_LIST_GAP;
    		}    		
		}
		mCanvasBuffer.restore();
	}
	
    private void renderFacebookInviteList() {
    	// The list is drawn last so that it sits on top of the frame. Landscape draws the title,
    	// close image, a right-aligned "current/max" counter, and the send button with a label
    	// centered on it. Portrait draws the title, close image and send button without the
    	// counter.
    	int gap_x = (mScreenWidth - mInviteFrameWidth)/2;
    	int gap_y = (mScreenHeight - mInviteFrameHeight)/2;
    	Paint p = new Paint();		
		drawScaledBitmap(bitmapInviteBack[mRotate],gap_x, gap_y, null);
    	if(isLandscape()) {
    		p.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL));
    		p.setAntiAlias(true);
        	p.setColor(Color.rgb(255, 255, 255));
            p.setTextSize(33);
            p.setTextAlign(Paint.Align.LEFT);
            if(CyvilorLoginSystemProperty.isLocaleKr())
            	drawScaledText("페이스북 초대 이벤트",gap_x+33, gap_y+50, p);
            else
            	drawScaledText("Facebook Invitation Event",gap_x+33, gap_y+50, p);
            drawScaledBitmap(bitmapInviteClose[mRotate], gap_x+864, gap_y+21, null);            

    		p.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL));
    		p.setAntiAlias(true);
        	p.setColor(Color.rgb(72, 72, 72));
            p.setTextSize(23);
            p.setTextAlign(Paint.Align.RIGHT);
            if(CyvilorLoginSystemProperty.isLocaleKr())
            	drawScaledText("초대 가능 인원 "+mCurrentInviteNum+"/"+mMaxInviteNum,gap_x+890, gap_y+110, p);
            else
            	drawScaledText("Available Invitations "+mCurrentInviteNum+"/"+mMaxInviteNum,gap_x+890, gap_y+110, p);
            drawScaledBitmap(bitmapInviteSendBtn[mRotate], gap_x+699, gap_y+422, null);            

    		p.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL));
    		p.setAntiAlias(true);
        	p.setColor(Color.rgb(255, 255, 255));
            p.setTextSize(27);
            p.setTextAlign(Paint.Align.CENTER);
            if(CyvilorLoginSystemProperty.isLocaleKr())
            	drawScaledText("보내기",gap_x+699+bitmapInviteSendBtn[mRotate].getWidth()/2, gap_y+422+33, p);
            else
            	drawScaledText("Send",gap_x+699+bitmapInviteSendBtn[mRotate].getWidth()/2, gap_y+422+33, p);
            
            renderFacebookInviteScrollView();            
    	}
    	else {
    		p.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL));
    		p.setAntiAlias(true);
        	p.setColor(Color.rgb(255, 255, 255));
            p.setTextSize(33);
            p.setTextAlign(Paint.Align.LEFT);	  
            drawScaledText("Facebook Invitation Event",gap_x+29, gap_y+34, p);
            drawScaledBitmap(bitmapInviteClose[mRotate], gap_x+624, gap_y+24, null);            
            drawScaledBitmap(bitmapInviteSendBtn[mRotate], gap_x+457, gap_y+815, null);            

    		p.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL));
    		p.setAntiAlias(true);
        	p.setColor(Color.rgb(255, 255, 255));
            p.setTextSize(27);
            p.setTextAlign(Paint.Align.CENTER);
            drawScaledText("Send",gap_x+457+bitmapInviteSendBtn[mRotate].getWidth()/2, gap_y+815+33, p);            
            renderFacebookInviteScrollView();
        }    	
    }
    //Facebook Invite (end)

    
    
    // states: 0 agree, 1 select, 2 cyvilor login, 3 invite notice, 4 invite list
    private void prepareRender() {    	
    	// When the flag is set, this rebuilds scale, frame sizes and the current state's
    	// rectangles, and moves the web views to their new boxes. Loaded pages are closed, and the
    	// following visibility call reopens any page it finds not loaded.
    	if(mIsCalledSizeChanged) {
    		initializeScreen();
    		initializeCoordinate();
    		switch(mState){
	    		case Consts.UNITE_LOGIN_STATE_AGREE:
	        		setupAgreeStateTouch();
	        		
	        		Rect clip = getAgreeBoxClip();
	        		mAgreeWebView.setScale(mScaleW, mScaleH);       	        	
	        		mAgreeWebView.initView(clip.left, clip.top, clip.right-clip.left, clip.bottom-clip.top);
	        		mAgreeWebView.calculateView();   
	        		if(mAgreeWebView.isLoaded())
	        			mAgreeWebView.closeUrl();
	        		
        			clip = getPrivateBoxClip();
	        		mPrivateWebView.setScale(mScaleW, mScaleH);       	        	
	        		mPrivateWebView.initView(clip.left, clip.top, clip.right-clip.left, clip.bottom-clip.top);
	        		mPrivateWebView.calculateView();   
	        		if(mPrivateWebView.isLoaded())
	        			mPrivateWebView.closeUrl();
	        		
	        		setAgreeWebViewVisible(true);
	    			break;
	        	case Consts.UNITE_LOGIN_STATE_SELECT:
	    			setupSelectStateTouch();
	    			break;
	        	case Consts.UNITE_LOGIN_STATE_INVITE_NOTICE:
	    			setupInviteNoticeStateTouch();
	        		clip = getInviteBoxClip();
	        		mInviteWebView.setScale(mScaleW, mScaleH);       	        	
	        		mInviteWebView.initView(clip.left, clip.top, clip.right-clip.left, clip.bottom-clip.top);
	        		mInviteWebView.calculateView();   
	        		if(mInviteWebView.isLoaded())
	        			mInviteWebView.closeUrl();
	        		setInviteWebViewVisible(true);
	    			break;
	        	case Consts.UNITE_LOGIN_STATE_INVITE_LIST:
	    			setupInviteListStateTouch();
	    			break;
	        	default:
	    			break;	    			    			    			    		
    		}
    		// Clearing the flag makes this rebuild happen once per request instead of every frame.
    		mIsCalledSizeChanged = false;
    	}
    }
    
    /**
     * This frees per-state resources. The web views are closed on the UI thread, and invite
     * profile images are recycled. The state is left, so the next onChangeState enters its
     * screen afresh.
     */
    public void onRelease() {
    	switch(mState){        	
    		case Consts.UNITE_LOGIN_STATE_AGREE:
    			releaseAgreeWebView();
    			break;
    		case Consts.UNITE_LOGIN_STATE_INVITE_NOTICE:
    			releaseInviteWebView();
    			break;
    		case Consts.UNITE_LOGIN_STATE_INVITE_LIST:
    			InviteUserInfo user;
    			// Only the profile bitmaps are recycled; the rows stay in the list, and a later
    			// loadProfile can fill them again.
    			for (int i = 0; i < vecInviteList.size(); i++) {
    				user = vecInviteList.get(i);					    		    	
    		    	if(user.profile != null) {
    		    		user.profile.recycle();
    		    		user.profile = null;
    		    	}
			    }
    			System.gc();
    			break;
    	}        	
    	mState = Consts.UNITE_LOGIN_STATE_NONE;
    }    

    /**
     * On a state change, the previous state's web views are hidden first, then the new state's
     * touch rects are set up and the state is reported through CyvilorLoginSystem.setState. Setting
     * the same state again does nothing.
     */
    public void onChangeState(int state){    	
    	// Leaving the agreement or notice state hides its web views before the new state's
    	// rectangles replace the old ones.
    	if(mState != state) {
    		switch(mState){        	
	    		case Consts.UNITE_LOGIN_STATE_AGREE:
	    			setAgreeWebViewVisible(false);
	    			break;
	    		case Consts.UNITE_LOGIN_STATE_INVITE_NOTICE:
	    			setInviteWebViewVisible(false);
	    			break;
    		}
    		Log.i(TAG, "onChangeState preState: "+mState+ ", curState: "+state);    		
    		mState = state;
        	switch(mState){
	    		case Consts.UNITE_LOGIN_STATE_AGREE:
	    			setAgreeWebViewVisible(true);
	    			setupAgreeStateTouch();
	    	    	CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_AGREE);
	    			break;
	        	case Consts.UNITE_LOGIN_STATE_SELECT:
	        		// The priority list must be built before the touch setup, because
	        		// setupSelectStateTouch reads vecLoginPriority and the frame height measured
	        		// here.
	        		setupLoginPriority();
	    			setupSelectStateTouch();
	    			
	    	    	CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_SELECT);
	    			break;		        		
	    		case Consts.UNITE_LOGIN_STATE_PROCESS:
	    			mTouchMgr.clearAllTouchRect();
	  			     	    	 
	    	    	CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_PROCESS);	        		
	    			break;
	    		case Consts.UNITE_LOGIN_STATE_INVITE_NOTICE:
	    			// The maximum comes from a configuration string and the current count from the
	    			// stored invite count; Integer.parseInt throws NumberFormatException if the
	    			// string is not a whole number.
	    			setMaxInviteNum(Integer.parseInt(CyvilorLoginSystemProperty.CyvilorLoginSystem_FacebookMaxInviteCount));
	    			setCurrentInviteNum(CyvilorLoginSystemProperty.mInviteCnt);
	        		
	        		setInviteWebViewVisible(true);
	    			setupInviteNoticeStateTouch();
	    			// The friend list is emptied before any data is requested, so the rows shown
	    			// come only from responses that arrive after this change.
	    			clearInviteFriendsList();
	    	    	CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_INVITE_NOTICE);	    	
	    	    	CyvilorLoginSystem.setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_CHECK_VALID);
	    	    	// The sub-state starts at CHECK_VALID and then becomes LOGIN when there is no
	    	    	// Facebook instance or it is not valid. Otherwise it becomes GET_DATA, which
	    	    	// fetches the user's own info first when no sender id is known and requests
	    	    	// the invited-friends list directly when one is.
	    	    	if(AndroidFacebook.Instance() == null) {
	    	    		new AndroidFacebook();
	    	    		AndroidFacebook.Instance().login();
	    	    		CyvilorLoginSystem.setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_LOGIN);
	    	    	}
	    	    	else {
	    	    		if(AndroidFacebook.Instance().isValid()) {
	    	    			CyvilorLoginSystem.setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_GET_DATA);	    	    			
	    	    			if(CyvilorLoginSystemProperty.mSenderId == null)
	    	    				AndroidFacebook.Instance().getMyInfo();
	    	    			else
	    	    				CyvilorLoginSystem.requestInvitedFriendsList();
	    	    		}
	    	    		else {
		    	    		AndroidFacebook.Instance().login();
		    	    		CyvilorLoginSystem.setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_LOGIN);
	    	    		}
	    	    	}
	    			break;
	    		case Consts.UNITE_LOGIN_STATE_INVITE_LIST:
	    			// The list size used for scrolling is measured here from the rows loaded so
	    			// far.
	    			setupInviteListStateTouch();
	    			
	    	    	CyvilorLoginSystem.setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_LIST);
	    	    	CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_INVITE_LIST);
	    			break;
        	}            	   	    		    		
    	}    	
    }
    
    
    /**
     * Each frame stores the canvas, lets prepareRender rebuild the layout if needed, wipes the
     * previous frame, dims the whole view with 50% black (alpha 128), draws the current state with
     * a scale taken from the actual canvas size, and restores the earlier scale. invalidate then
     * schedules the next frame, so the view redraws continuously and scrollCompute advances once
     * per frame.
     */
    @Override    
    public void onDraw(Canvas canvas) {    
    	mCanvasBuffer = canvas;
    	prepareRender();
    	
    	// CLEAR mode erases the previous frame's pixels so that the translucent dimming does not
    	// build up frame after frame.
    	mCanvasBuffer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);    
    	
    	
		Paint p = new Paint();		
		Rect rc = new Rect(0, 0, mWidth, mHeight);	
	    p.setColor(Color.argb(128,0,0,0)); 
	    p.setStyle(Paint.Style.FILL);	    	    
	    mCanvasBuffer.drawRect(rc,p);
    	 
	    //devirceResolution if differnet with screenResolution,
	    //Strongly recommend that you design Resolution equal with device.	    
	    float oldSW = mScaleW;
	    float oldSH = mScaleH;
    	// The scale from the canvas is used only during this frame; the restore at the end leaves
    	// initializeScreen's values in place for code running between frames.
    	mScaleW = (float)mCanvasBuffer.getWidth()/(float)mScreenWidth;
    	mScaleH = (float)mCanvasBuffer.getHeight()/(float)mScreenHeight;
    	if(mTouchMgr != null)
    		mTouchMgr.setScale(mScaleW, mScaleH);
    	
    	switch(mState){
    		case Consts.UNITE_LOGIN_STATE_AGREE:
    			renderAgreeState();
    			break;
        	case Consts.UNITE_LOGIN_STATE_SELECT:
    			renderSelectState();
    			break;		        		
    		case Consts.UNITE_LOGIN_STATE_PROCESS:
    			
    			break;
    		case Consts.UNITE_LOGIN_STATE_INVITE_NOTICE:
    	    	renderFacebookInviteNotice();
    			break;
    		case Consts.UNITE_LOGIN_STATE_INVITE_LIST:
    			renderFacebookInviteList();
    			break;
    	}
    	
    	mTouchMgr.drawTouchRect(mCanvasBuffer);
    	
    	
		mScaleW = oldSW;
	    mScaleH = oldSH;    
    	
	    invalidate(); 
    }      
           
    // 터치 KEY 처리     
    private boolean mIsFirstTouched = false;
    /**
     * mIsScrollingStart turns true once a drag passes SCROLL_MOVE_RANGE and stays true until the
     * finger lifts. mIsFirstTouched is true while a touch is being tracked in the invite area, and
     * scrollCompute pauses while it is set.
     */
    private boolean mIsScrollingStart= false;
    
    
	private Point mBeforeTouchPos = new Point(0, 0);
	private Point mCurTouchPos = new Point(0, 0);
	private Point mTouchStartPos = new Point(0, 0);
	/**
	 * Scroll offset of the invite list in design pixels: 0 shows the first row at the top,
	 * negative values mean the content has moved up, and positive values mean it has been pulled
	 * past the top.
	 */
	private Point mCurPos = new Point(0, 0);	
	private ScrollAccel mAccelValue = new ScrollAccel();
	
    
	/**
	 * Set by setupInviteListStateTouch; mInviteArea starts as an empty rect, so isScrollAreas is
	 * false for every point until then.
	 */
	Rect mInviteArea = new Rect(0,0,0,0);
	Size mInviteAreaSize = new Size(0, 0);
	Size mInviteListSize = new Size(0, 0);	
    /**
     * Each callback converts device coordinates to design coordinates with integer math before
     * using them; for example, x 540 on a 1080-wide device with a 720-wide design becomes 360.
     */
    private GalaxyGestureRecognizer.Listener mMyGestureRecognizerListener = 
    new GalaxyGestureRecognizer.Listener()
    {   	
    	// Pinch and fling are not handled here, since the list's momentum comes from ScrollAccel
    	// samples rather than the recognizer's fling velocity.
    	@Override
        public boolean onScale(float focusX, float focusY, float scaleFactor) { 
    		return false;
    	}    	
    	@Override
        public boolean onFling(float velocityX, float velocityY)    { 
			// 사용자가 터치 스크린에서 땐 후 손가락이 밀리는 속도에 의해 호출되는 events
            // velocityX : x axis velocity and velocityY : y axis velocity
    	    return false;
    	}    	
    	@Override
	    public void onUp(int pointerCount, int xPos, int yPos)    {     
			//사용자가 터치 스크린에서 손가락을 뗸 순간
		    Point pnt = new Point(xPos, yPos);		
		    pnt.x = pnt.x*mScreenWidth/mWidth;
		    pnt.y = pnt.y*mScreenHeight/mHeight;
		    
			// 2: up
			mTouchMgr.run(pnt, GalaxyTouchMgr.TOUCH_RELEASE_EVENT);

			// child_h_bottom is the lowest allowed position for the list's bottom edge. For a list
			// shorter than the area it is the list's own bottom at offset 0, so any upward scroll
			// springs back. For example, with the area top at 124 and a 200 px list, the limit is
			// 324, and any negative offset puts the bottom above it.
			int child_h_bottom = mInviteArea.bottom;
			if(mInviteListSize.height < mInviteAreaSize.height) {
				child_h_bottom = mInviteArea.top + mInviteListSize.height;
			}
			// Taps that never became scrolls still have a pressed row, and this toggles it.
			checkChildrenPressed();						
			mIsScrollingStart = false;
			if(mIsFirstTouched) {
				mIsFirstTouched = false;
				// Stale velocity is dropped first, then any overscroll becomes a spring value that
				// scrollCompute spends. For example, an offset of 30 past the top sets value.y to
				// -30.
				mAccelValue.check(new Point(0, mCurPos.y));
				int child_h_top = mInviteArea.top + mCurPos.y;
		    	int listHeight = mInviteListSize.height;
		    	int bottom = child_h_top + listHeight;
		    	if(mCurPos.y > 0) {
		    		mAccelValue.value.y = -mCurPos.y;
		    	}		    	
		    	else if(bottom < child_h_bottom) {
		    		mAccelValue.value.y = child_h_bottom - bottom;
		    	}
			}
	    }
		@Override
	    public void onDown(int pointerCount, int xPos, int yPos)    {
			//사용자가 터치 스크린을 터치한 순간
		    Point pnt = new Point(xPos, yPos);		
		    pnt.x = pnt.x*mScreenWidth/mWidth;
		    pnt.y = pnt.y*mScreenHeight/mHeight;
		    // 0: down
		    mTouchMgr.run(pnt, GalaxyTouchMgr.TOUCH_PRESS_EVENT);
			
		    // The first assignment is overwritten at once, so the row hit test only matters for
		    // its side effect of marking the touched row pressed (rows clipped outside the invite
		    // area are not); scrolling starts whenever the point is inside the invite area.
		    mIsFirstTouched = isScrollAreas(pnt) && checkCollisionWithChildren(pnt);
		    mIsFirstTouched = isScrollAreas(pnt);
		    mIsScrollingStart = false;		    
		    // Tracking restarts from the current scroll offset, so the momentum sampling measures
		    // movement from where the list already is.
		    if(mIsFirstTouched) {
		    	mBeforeTouchPos = new Point(pnt.x, pnt.y);
				mCurTouchPos = new Point(pnt.x, pnt.y);			            	
		        mAccelValue.clear();
		        mAccelValue.set(new Point(mCurPos), false);
		        mTouchStartPos = new Point(pnt.x, pnt.y);
		    }
	    }
		
	    // The dx/dy deltas are not used; movement is taken from absolute positions against the
	    // previous sample.
	    @Override
	    public boolean onScroll(int pointerCount, int dx, int dy, int xPos, int yPos)    {
		    //사용자가 터치 스크린 상에서 터치한 손가락이 끌리는 동안 호출되는 events

		    Point pnt = new Point(xPos, yPos);		
		    pnt.x = pnt.x*mScreenWidth/mWidth;
		    pnt.y = pnt.y*mScreenHeight/mHeight;
		    // 1: move
		    mTouchMgr.run(pnt, GalaxyTouchMgr.TOUCH_MOVE_EVENT);					    
		    
			int child_h_bottom = mInviteArea.bottom;
			if(mInviteListSize.height < mInviteAreaSize.height) {
				child_h_bottom = mInviteArea.top + mInviteListSize.height;
			}
			
			if(mIsFirstTouched) {
				// Tracking continues only while the finger is over a row. Once it falls into a gap
				// or leaves the rows, mIsFirstTouched becomes false, later moves of this gesture
				// are ignored, and scrollCompute takes over on the next frame.
				mIsFirstTouched = checkCollisionWithChildren(pnt);
				if(mIsFirstTouched) {
					mBeforeTouchPos = mCurTouchPos;
					mCurTouchPos = new Point(pnt.x, pnt.y);
					
					// diff_y is positive when the finger moves up. For example, a move from y 300
					// to 280 gives 20, and the offset then drops by 20 so the content follows the
					// finger upward.
					int diff_y = mBeforeTouchPos.y - mCurTouchPos.y;
					int diffStartTouch = Math.abs(mTouchStartPos.y - mCurTouchPos.y);
					if(diffStartTouch >= SCROLL_MOVE_RANGE || mIsScrollingStart) {
						mIsScrollingStart = true;
						
						boolean is_in_area = true;
						if(diff_y != 0) {
					    	int listHeight = mInviteListSize.height;
					    	int bottom = mInviteArea.top + mCurPos.y + listHeight;				    	
					    	if(mCurPos.y > 0) {
					    		// Past either edge the movement is halved by an arithmetic shift
					    		// (-7 >> 1 is -4), and the sample is taken without the ×5 factor,
					    		// which gives a rubber-band feel.
					    		diff_y >>= 1;
					    		is_in_area = false;
					    	}		    	
					    	else if(bottom < child_h_bottom) {	
					    		diff_y >>= 1;								    		
					    		is_in_area = false;   								    		
					    	}					    	
						}
						// From this point the drag counts as a scroll, so the pressed row must not
						// toggle when the finger lifts.
						removeChildrenPressed();    
						mCurPos.y -= diff_y;
			    		mAccelValue.set(new Point(0, mCurPos.y), is_in_area);							    	
					}
				}
				else {
					// When tracking has just stopped and the list is past an edge, a spring value
					// is set. Otherwise the point is clamped into the area and one last scroll
					// step is applied from the previous sample.
					int listHeight = mInviteListSize.height;
			    	int bottom = mInviteArea.top + mCurPos.y + listHeight;				    	
			    	if(mCurPos.y > 0) {
			    		mAccelValue.value.y = -mCurPos.y;
			    	}
			    	else if(bottom < child_h_bottom) {	
			    		mAccelValue.value.y = child_h_bottom - bottom;								    		
			    	}		
			    	else {
						if(pnt.y < mInviteArea.top)
							pnt.y = mInviteArea.top;
						if(pnt.y > mInviteArea.bottom)
							pnt.y = mInviteArea.bottom;						
						
						int diff_y = mBeforeTouchPos.y - pnt.y;
						int diffStartTouch = Math.abs(mTouchStartPos.y - mCurTouchPos.y);
						if(diffStartTouch >= SCROLL_MOVE_RANGE || mIsScrollingStart) {
							boolean is_in_area = true;
							if(diff_y != 0) {
						    	listHeight = mInviteListSize.height;
						    	bottom = mInviteArea.top + mCurPos.y + listHeight;				    	
						    	if(mCurPos.y > GetLocation().y) {
						    		diff_y >>= 1;
						    		is_in_area = false;
						    	}		    	
						    	else if(bottom < child_h_bottom) {	
						    		diff_y >>= 1;								    		
						    		is_in_area = false;   								    		
						    	}					    	
							}
							removeChildrenPressed();    
							mCurPos.y -= diff_y;
				    		mAccelValue.set(new Point(0, mCurPos.y), is_in_area);							    	
						}			    		
			    	}
				}
			}   	
		    return false;
	    }	
    };    
    
    
	/**
	 * Runs once per frame while no finger is being tracked. While the remaining value exceeds 4 in
	 * size, a quarter of it (an arithmetic shift that rounds toward negative infinity) is applied.
	 * For example, -40 moves the list by -10, then -8, -6, -4, -3, -3 and -2, and the last -4 is
	 * applied at once, ending exactly at 0.
	 */
	private boolean scrollCompute() {
		if (mIsFirstTouched == false) {		
			int child_h_bottom = mInviteArea.bottom;
			if(mInviteListSize.height < mInviteAreaSize.height) {
				child_h_bottom = mInviteArea.top + mInviteListSize.height;
			}
			
			if (Math.abs(mAccelValue.value.y) > 4)
			{
				int val = mAccelValue.value.y >> 2;
				mCurPos.y += val;
				mAccelValue.value.y -= val;
			}
			else
			{
				// Once the remainder is small it is applied in full, and the bounds are checked
				// again, so a list left past an edge gets a new spring value on the next frame.
				mCurPos.y += mAccelValue.value.y;
				mAccelValue.value.y = 0;
				
		    	int listHeight = mInviteListSize.height;
		    	int bottom = mInviteArea.top + mCurPos.y + listHeight;				    	
				if (mCurPos.y > 0)// 위에서 bounce
			    {
			    	mAccelValue.value.y = -mCurPos.y;
			    }
			    else if (bottom < child_h_bottom)// 아래에서 bounce
			    {
			    	mAccelValue.value.y = child_h_bottom - bottom;
				}	
			}
			return true;
		} // if
		return false;
	} // scrollCompute
	
	/**
	 * Returning true consumes every event, so the recognizer receives the whole down-move-up
	 * sequence for each gesture.
	 */
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
	        if(mGestureRecognizer != null)
            	mGestureRecognizer.onTouchEvent(event);	        
            return true;
	    }
	};    
	
	private final GalaxyTouchMgr mTouchMgr;
	/**
	 * Presses do nothing in any state; all actions happen on release, so a touch that slides off a
	 * button does not trigger it, provided the touch manager reports releases only inside their
	 * rectangle.
	 */
	private GalaxyTouchMgr.KeyListener mMyTouchMgrListener = new GalaxyTouchMgr.KeyListener()    {
	    @Override 
	    public void onPress(int key) {
	        switch(mState){
		    	case Consts.UNITE_LOGIN_STATE_AGREE:        	
	    			break;
	        	case Consts.UNITE_LOGIN_STATE_SELECT:	        		
	    			break;		        		
	    		case Consts.UNITE_LOGIN_STATE_PROCESS:	        		
	    			break;
	    		case Consts.UNITE_LOGIN_STATE_INVITE_NOTICE:	        		
	    			break;	  
	    		case Consts.UNITE_LOGIN_STATE_INVITE_LIST:	        		
	    			break;
	        }	        	
    	}
    	@Override
	    public void onRelease(int key)    {
	        switch(mState){
		    	case Consts.UNITE_LOGIN_STATE_AGREE:        	
	    			// Each tap flips its box, so tapping again unchecks it. The screen moves on to
	    			// the channel list as soon as both boxes are checked at the same time.
	    			if(key == CYVILOR_KEY_AGREE_CHECKED)
	    				mIsCheckedAgree=!mIsCheckedAgree;
	    			else if(key == CYVILOR_KEY_PRIVATE_CHECKED)
	    				mIsCheckedPrivate=!mIsCheckedPrivate;
	    			
	    			if(mIsCheckedAgree && mIsCheckedPrivate)
	    				onChangeState(Consts.UNITE_LOGIN_STATE_SELECT);	    	
	    			break;
	        	case Consts.UNITE_LOGIN_STATE_SELECT:	   
	        		// channel types: 1 cyvilor, 2 facebook, 3 google, 4 naver, 7 guest
	        		switch(key) {   			
		        		// Each channel key records the login type and then reports the same type
		        		// as the result of the list selection.
		        		case CYVILOR_KEY_SELECT_CYVILOR:
		        			CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_CYVILOR);
		        			CyvilorLoginSystem.listSelectorResult(Consts.UNITE_LOGIN_TYPE_CYVILOR);
		        			break;
		        		case CYVILOR_KEY_SELECT_FACEBOOK:
		        			CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_FACEBOOK);
		        			CyvilorLoginSystem.listSelectorResult(Consts.UNITE_LOGIN_TYPE_FACEBOOK);
		        			break;
		        		case CYVILOR_KEY_SELECT_NAVER:
		        			CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_NAVER);
		        			CyvilorLoginSystem.listSelectorResult(Consts.UNITE_LOGIN_TYPE_NAVER);
		        			break;
		        		case CYVILOR_KEY_SELECT_GOOGLE:
		        			CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_GOOGLE);
		        			CyvilorLoginSystem.listSelectorResult(Consts.UNITE_LOGIN_TYPE_GOOGLE);
		        			break;
		        		case CYVILOR_KEY_SELECT_GUEST:
		        			CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_GUEST);
		        			CyvilorLoginSystem.listSelectorResult(Consts.UNITE_LOGIN_TYPE_GUEST);
		        			break;
	        	}
	        	
	    		break;
	    	case Consts.UNITE_LOGIN_STATE_PROCESS:
    			
    			break;
    		case Consts.UNITE_LOGIN_STATE_INVITE_NOTICE:
    			// Closing the notice moves on to the friend list instead of leaving the invite
    			// flow.
    			if(key == CYVILOR_KEY_INVITE_NOTICE_CLOSE) {
    				onChangeState(Consts.UNITE_LOGIN_STATE_INVITE_LIST);
    			}	    			
    			break;		
    		case Consts.UNITE_LOGIN_STATE_INVITE_LIST:
    			if(key == CYVILOR_KEY_INVITE_LIST_CLOSE) {
    				// Closing the list reports a result of 0 and does not change the state here.
    				CyvilorLoginSystem.cyvilorFacebookInvitedResult(0);
    			}
    			else if(key == CYVILOR_KEY_INVITE_LIST_SEND) {
    				// The invite request is sent only when a Facebook instance exists and at least
    				// one friend is checked; the comma-joined uids are the recipients, with the
    				// configured title and message.
    				if(AndroidFacebook.Instance() != null) {
    					makeInviteFriendsList();	  
    					if(vecWillInviteList.size() > 0) {
	    					AndroidFacebook.Instance().request(mInviteFriends, CyvilorLoginSystemProperty.mInviteTitle, CyvilorLoginSystemProperty.mInviteMessage, null, null);	 
	        			}				    				
    				}
    			}
    			break;			    		
	        }	        
    	}    	
    };
    
    /**
     * Top-left corner of the invite area in design coordinates.
     */
    Point GetLocation() {
		return new Point(mInviteArea.left, mInviteArea.top);
	};
   
	
	public void releaseInviteWebView() {
		// Web view work is posted with runOnUiThread. From another thread it runs later on the
		// main thread, after this method returns, and on the main thread itself it runs at once.
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
		        public void run() {		        	
		        	mInviteWebView.closeUrl();
		        	mInviteWebView.setVisibility(View.INVISIBLE);   
			        mMainLayout.requestLayout();
		        }
		    });
	}
	
	public void setInviteWebViewVisible(final boolean visible){
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
		        public void run() {	 		        	
		        	// The URL is opened only when no page is loaded, so showing the view
		        	// repeatedly does not reload it.
		        	if(visible && mInviteWebView.isLoaded() == false)
		        		mInviteWebView.openUrl(CyvilorLoginSystemProperty.getFacebookInviteNoticeUrl());	        		        	
		        	mInviteWebView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);   
			        mMainLayout.requestLayout();		        	
		        }
		    });
	}
	
	public void releaseAgreeWebView() {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
		        public void run() {		        	
		        	mAgreeWebView.closeUrl();
		        	mAgreeWebView.setVisibility(View.INVISIBLE);   	        
		        	mPrivateWebView.closeUrl();
		        	mPrivateWebView.setVisibility(View.INVISIBLE);   
			        mMainLayout.requestLayout();
		        }
		    });
	}	
	
	public void setAgreeWebViewVisible(final boolean visible){
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
		        public void run() {		        	
		        	// Both agreement pages are opened only when showing and not yet loaded; hiding
		        	// just changes visibility and keeps what is loaded.
		        	if(visible) {
			        	if(mAgreeWebView.isLoaded() == false)
			        		mAgreeWebView.openUrl(CyvilorLoginSystemProperty.CyvilorLoginSystem_AgreementUrl);	        		
			        	if(mPrivateWebView.isLoaded() == false) 
			        		mPrivateWebView.openUrl(CyvilorLoginSystemProperty.CyvilorLoginSystem_PrivateUrl);	
		        	}			        		
		        	mAgreeWebView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);   	        
		        	mPrivateWebView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);   
			        mMainLayout.requestLayout();
		        }
		    });
	}
	
	private void intializeWebView() {
		// All three web views are created up front and positioned from their design-space boxes
		// with the scale initializeScreen set. They are added after this view, so they stack above
		// the canvas, and the set*WebViewVisible methods control when they are shown.
		Rect clip = getAgreeBoxClip();
		mAgreeWebView = new GalaxyWebView(mContext);
		mAgreeWebView.setBackgroundColor(204, 204, 204);
		mAgreeWebView.setScale(mScaleW, mScaleH);       		
		mAgreeWebView.initView(clip.left, clip.top, clip.right-clip.left, clip.bottom-clip.top);
		mAgreeWebView.calculateView();   		
		
		clip = getPrivateBoxClip();
		mPrivateWebView = new GalaxyWebView(mContext);
		mPrivateWebView.setBackgroundColor(204, 204, 204);
		mPrivateWebView.setScale(mScaleW, mScaleH);       		
		mPrivateWebView.initView(clip.left, clip.top, clip.right-clip.left, clip.bottom-clip.top);
		mPrivateWebView.calculateView();   		
		
		clip = getInviteBoxClip();
		mInviteWebView = new GalaxyWebView(mContext);
		mInviteWebView.setBackgroundColor(255, 255, 255);
		mInviteWebView.setScale(mScaleW, mScaleH);       		
		mInviteWebView.initView(clip.left, clip.top, clip.right-clip.left, clip.bottom-clip.top);
		mInviteWebView.calculateView();   
		
	    mMainLayout.addView(mAgreeWebView, GalaxyWebView.FRAMELAYOUT_FILL);	        
	    mMainLayout.addView(mPrivateWebView, GalaxyWebView.FRAMELAYOUT_FILL);	        
	    mMainLayout.addView(mInviteWebView, GalaxyWebView.FRAMELAYOUT_FILL);		    
	}
}
