package com.nhn.mgc.sdk.common.upload;

/**
 * 파일 업로드 실패 사유. 메시지는 웹 페이지에 그대로 전달된다.
 */
public enum FileUploadErrorType {
	CANCELED("이미지 선택이 취소되었습니다."),
	READ_FAIL("선택한 이미지를 읽을 수 없습니다."),
	UPLOAD_FAIL("이미지 업로드에 실패하였습니다.");

	private final String message;

	FileUploadErrorType(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
