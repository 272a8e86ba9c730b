package com.nhn.mgc.sdk.common.upload;

/**
 * 파일 업로드 결과를 받는 리스너. 업로드 쓰레드에서 호출된다 (선택 취소는 uploadFile 을 부른 쓰레드에서).
 */
public interface FileUploadListener {

	public void onSuccess(String uploadedFileUrl);

	public void onError(FileUploadErrorType errorType);
}
