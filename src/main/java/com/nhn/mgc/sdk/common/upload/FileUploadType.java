package com.nhn.mgc.sdk.common.upload;

/**
 * 업로드할 파일의 종류와 그 업로드 API 의 uri (API 호스트 아래, 다른 API 옆).
 */
public enum FileUploadType {
	IMAGE("/uploadProfileImage.json");

	private final String uri;

	FileUploadType(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
