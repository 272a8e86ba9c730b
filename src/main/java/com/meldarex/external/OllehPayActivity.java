package com.meldarex.external;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;
import com.unity3d.player.UnityPlayer;

public class OllehPayActivity extends KTInAppActivity {
	
	public static String mStrProductID= "";
    public  boolean    bStart = false; 
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        init(mInAPInformationListener);
        
        Log.i("OllehPayActivity", "Olleh onCreate" );
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.i("OllehPayActivity", "Olleh onStart" );
		
        Puchase();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		mStrProductID = "";
        bStart        = false;
        
		Log.i("OllehPayActivity", "Olleh onDestroy" );
	}
    
    public void Puchase()
    {
        if(!bStart)
        {
            purchase("YOUR_OLLEH_APP_ID", mStrProductID);
            bStart = true;
        }
    }
	//-----------------------------------------------------------------------------------------------------------//
	// Olleh Purchase Call Back Interface										 								 //
	//-----------------------------------------------------------------------------------------------------------//
	OnInAppListener mInAPInformationListener = new OnInAppListener() {
        /**
		 * 모바일 APP 결제 성공시 결과값을 콜백함수를 통해서 전달 합니다.
		 * @param tr_id 모바일 결제 요청시 고유One ID와 동일한 값
		 * @param app_id 입점된 Application ID
		 */
		@Override
		public void OnResultPurchase(String tr_id, String app_id, String di_id) {
			Log.i("OllehPayActivity", "OnResultPurchase : " + tr_id + " | " + app_id + " | " + di_id);
            
            StringBuilder sbMessage = new StringBuilder();
            sbMessage.append(tr_id).append("|").append(di_id).append("|").append(mStrProductID);            

            UnityPlayer.UnitySendMessage("JOllehIAP", "OnPurchaseComplete", sbMessage.toString());
            
            finish();
		}
		
		/**
		 * API 호출의 성공 결과값을 콜백함수를 통해서 전달합니다.
		 * @param api API 호출 구분
		 * @param data 호출 결과값
		 */
		@Override
		public void OnResultAPI(String api, Response data) {
			Log.i("OllehPayActivity", "OnResultAPI : " + api + " | " + data.toString());
		}
		
		/**
		 * API, 웹 페이지 실행 이후 여러 조건에 따라 발생하는 에러 메시지를 콜백함수를 통해서 전달합니다.
		 * @param code 에러 코드
		 * @param msg 에러 메시지
		 */
		@Override
		public void OnError(String code, String msg) {
			Log.i("OllehPayActivity", "OnError : " + code + " | " + msg);
			Toast.makeText(OllehPayActivity.this, msg + "(" + code + ")", Toast.LENGTH_LONG).show();
            
            UnityPlayer.UnitySendMessage("JOllehIAP", "OnPurchaseComplete", "purchase error");
            
            finish();
		}
		
		/**
		 * 모바일 SDK 버전이 업그레이드 되었을 경우 호출합니다.
		 */
		@Override
		public void OnResultOLDAPI(String code, String message) {
			Log.i("OllehPayActivity", "OnResultOLDAPI : " + code + " | " + message);
			Toast.makeText(OllehPayActivity.this, code + " : " + message, Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * 약관 정보 파일 URL을 콜백함수를 통해서 전달합니다.
		 * @param code 에러 코드
		 * @param url : 내용
		 */
		@Override
		public void OnResultFileURL(String code, String url) {
		}
	};
}
