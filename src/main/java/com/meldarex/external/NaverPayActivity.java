/*
 * Runs one in-app purchase through the NIAPActivity base class for a product whose ID, price and
 * auth ID are set in static fields before launch. onCreate records the creation time, shows a
 * loading dialog and initializes with the public or test key according to
 * AndroidNativeBridge.mIsPublic. onStart then starts a polling thread that requests payment once
 * more than 3 s have passed since onCreate. Completion, cancel and error callbacks report to the
 * Unity object JNaverIAP through OnPurchaseComplete, clear the static IDs and finish the activity.
 */
package com.meldarex.external;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;
import com.nhn.android.appstore.iap.util.AppstoreSecurity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NaverPayActivity extends NIAPActivity implements Runnable{
	
	/**
	 * App code passed to initialize together with IAP_PUB_KEY when AndroidNativeBridge.mIsPublic
	 * is true, otherwise together with IAP_TEST_KEY.
	 */
	private static final String APP_CODE = "YOUR_NAVER_APP_CODE";
	private static final String IAP_PUB_KEY = "YOUR_NAVER_IAP_PUB_KEY";
	private static final String IAP_TEST_KEY = "YOUR_NAVER_IAP_TEST_KEY";
	
	private static final String TAG = "NAVER_IAP" ;//Naver In App Purchase
	
	/**
	 * Key given to AppstoreSecurity.verify in verifySignature to check a receipt against its
	 * signature.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsLnuo0zsnKJzY/KptJER7IhQPsHYWR6uR08PO03/w8n9sxrXI1XD/smpHQuo5DK70ceIxjdnRSjP6pYZZL/BaAAvAdRANCdvYGoU3wE3dKVc/G6GU+KxE/RpDAcxQDLn1gcuPoyIcCzarpeL6ZGjon63oocu86jV65gOzpfjEIwIDAQAB";
	
    /**
     * Static so the caller can set them before the activity starts; a product ID shorter than two
     * characters counts as absent in run and RequestPayment, and the completion, cancel and error
     * callbacks reset ID and auth ID but not mPrice.
     */
    public static String mStrProductID="";
    public static String mStrAuthid="";
    public static int 	 mPrice = 0;
	private ProgressDialog	mProgressDialog = null;
	
    /**
     * Set by verifySignature and sent in the completion message; if JSON parsing fails,
     * mStrSignature keeps whatever value it last had.
     */
    private String mStrReceipt = "";
	private String mStrSignature = "";

	private Thread mRunThread = null;
    /**
     * Creation time in milliseconds, the base for the 3-second wait in run.
     */
    private long  mLCreateTime = 0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        mLCreateTime = System.currentTimeMillis();
        
        // The dialog stays up until run reaches the payment request or onDestroy dismisses it.
        mProgressDialog = ProgressDialog.show( NaverPayActivity.this, null , "Loading...");
    
        if(AndroidNativeBridge.mIsPublic)
        {
	        initialize(APP_CODE, IAP_PUB_KEY);
        }
        else
        {
	        initialize(APP_CODE, IAP_TEST_KEY);
        }
    }
    
    @Override
	protected void onStart() {
		Log.i(TAG, "naver start 111" );
		
		super.onStart();
      
		try 
		{
			// Blocks the calling thread for 1.5 s; the payment delay itself is decided by the 3 s
			// check in run, measured from onCreate.
			Thread.sleep(1500);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
      
		// The activity is its own Runnable, so run executes on this new thread.
		mRunThread = new Thread(this);
		mRunThread.start();
		
		Log.i(TAG, "naver start 222" );
	}
    
    
	@Override
	protected void onDestroy() 
	{
		Log.i(TAG, "naver end 111" );
		
		super.onDestroy();
		
		Log.i(TAG, "naver end 222" );
		
		// Interrupting wakes the thread from Thread.sleep with an InterruptedException, which the
		// catch in run absorbs, ending the loop.
		if(mRunThread != null && mRunThread.isAlive())
		{
			Log.i(TAG, "naver end 333" );
			mRunThread.interrupt();
		}
		
		Log.i(TAG, "naver end 444" );
		
		if( mProgressDialog  != null )
		{
		 	mProgressDialog.dismiss();
		 	mProgressDialog  = null;
		}
		
		Log.i(TAG, "naver end 555" );
	}


	@Override
	public void run() {
		Log.i(TAG, "naver start 000" );
		try
		{
			// Polls every 100 ms. Example: created at t=0, checks run near 100, 200, ... ms, and
			// the first check past 3000 ms requests payment and exits; before then, a product ID
			// under two characters finishes the activity at the first check.
			while(true)
			{
				Thread.sleep(100);
				
				long lNow = System.currentTimeMillis();
				
				if( (lNow - mLCreateTime) > 3000 )
				{
					Log.i(TAG, "naver start 333" );
					RequestPayment();
					
					if(mProgressDialog != null)
					{
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					
					break;
				}
				else if( mStrProductID.length() < 2 )
				{
					Log.i(TAG, "naver start 333 error - mStrProductID.length()" );
					finish();
					break;
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	public void onPaymentCompleted(NIAPResult result) 
	{
		printResult("call onPaymentCompleted", result);
		
		// The verification result becomes the first field of the message below.
		boolean bSuccess = verifySignature(result);
		
		StringBuilder sbMessage = new StringBuilder();
		// Format is success|receipt|signature|productID, for example
		// true|<receipt>|<signature>|item01.
		sbMessage.append(bSuccess).append("|").append(mStrReceipt).append("|").append(mStrSignature).append("|").append(mStrProductID);

		UnityPlayer.UnitySendMessage("JNaverIAP", "OnPurchaseComplete", sbMessage.toString());
		
		// Cleared so a later launch does not reuse this purchase's product and auth IDs.
		mStrProductID = "";
		mStrAuthid = "";
		
		finish();
	}
	
	@Override
	public void onReceivedProductInfos(NIAPResult result) 
	{
		printResult("call onReceivedProductInfos", result);
	}
	
	@Override
	public void onReceivedPaymentSeq(NIAPResult result) 
	{
		printResult("call onReceivedPaymentSeq", result);
	}
	
	@Override
	public void onReceivedReceipt(NIAPResult result) 
	{
		printResult("call onReceivedReceipt", result);
		// The boolean is ignored here; the call serves to store receipt and signature in the
		// fields.
		verifySignature(result);
	}
	        	
	@Override
	public void onPaymentCanceled(NIAPResult result) 
	{
		printResult("call onPaymentCanceled", result);
        // Uses the same Unity method as success; the receiver tells the cases apart by this plain
        // string instead of the pipe-separated fields.
        UnityPlayer.UnitySendMessage("JNaverIAP", "OnPurchaseComplete", "purchase cancel");
        
		mStrProductID = "";
		mStrAuthid = "";
		
		finish();
	}
	
	/**
	 * Stores the result string as the receipt, reads the signature member from the extra-value
	 * JSON, and returns AppstoreSecurity.verify on the two; returns false on a JSON error or an
	 * empty signature.
	 */
	private boolean verifySignature(NIAPResult result) 
	{
		boolean bSuccess = false;
		
		mStrReceipt   = result.getResult();
		
		// Extra값으로부터 Signature를 추출한다.
		JSONObject receiptExtraObject = null;
		try {
			receiptExtraObject = new JSONObject(result.getExtraValue());
			mStrSignature = receiptExtraObject.getString("signature");
			
		} catch (JSONException exception) {
			Log.e(TAG, "error has occred while parsing json!");
			return bSuccess;
		}
		if (TextUtils.isEmpty(mStrSignature)) {
			Log.e(TAG, "empty signature data");
			return bSuccess;
		}

		bSuccess = AppstoreSecurity.verify(PUBLIC_KEY, mStrReceipt, mStrSignature);
		
		return bSuccess;
	}

	@Override
	public void onError(NIAPResult result) 
	{
		printErrorResult(result);
		
		// Same Unity method as success, told apart by the plain string.
		UnityPlayer.UnitySendMessage("JNaverIAP", "OnPurchaseComplete", "purchase error");
		
		mStrProductID = "";
		mStrAuthid = "";
		
		finish();
	}
		
	/**
	 * Calls the base requestPayment only when the product ID has at least two characters;
	 * otherwise it only logs, and the activity stays open.
	 */
	public void RequestPayment()
	{
		  if( mStrProductID.length() < 2 )
		  {
			  Log.i(TAG, "RequestPayment error : " + mStrProductID );
		  }
		  else
		  {
              requestPayment(mStrProductID, mPrice, mStrAuthid);
		  }
	}
	
    
	private void printResult(String strTag, NIAPResult result) {
		if (result != null) 
		{
			String resultTitle = "[ " + strTag + " ]";
			String resultType  = "Request Type : " + result.getRequestType().getDesc();
			String resultValue = "Result Detail : " + result.getResult();
			
			// The parameter is reused to hold the full log text.
			strTag = resultTitle + "\n" + resultType + "\n" + resultValue;
			
			Log.i(TAG, strTag);
		}
	}

	/**
	 * Falls back to code ERS999 and the generic description when the result body is not JSON
	 * holding code and message; with a null result it logs an empty type and code and shows no
	 * toast.
	 */
	private void printErrorResult(NIAPResult result) 
	{
		String requestType      = "";
		String description      = "";
		String resultCode       = "";

		if (result != null) 
		{
			requestType = result.getRequestType().getDesc();
            description = "unknown error has occured";
			try 
			{
				JSONObject receiptMessageJson = new JSONObject(result.getResult());
				resultCode       = receiptMessageJson.getString("code");
				description      = receiptMessageJson.getString("message");
			} 
			catch (Exception exception) 
			{
				resultCode = "ERS999";
			}
			
            Toast.makeText(this, description, Toast.LENGTH_LONG).show();
		}

		String resultMessage = "Request Type : " + requestType + ",\nError Code : " + resultCode + ",\nError Description " + description;
		Log.i(TAG, resultMessage);
	}
}
