package com.nhn.mgc.sdk.common.api;

/**
 * Api의 Content 타입 정의 Enum
 * 
 * 
 */
public enum ApiContentType {
    XML("application/xml", "xml"), JSON("application/json", "json");

    private String  contentType;
    private String  format;

    ApiContentType(String contentType, String format) {
        this.contentType = contentType;
        this.format = format;
    }

    /**
     * Header 의 content type 값 반환
     */
    public String getHeaderContentType() {
        return contentType;
    }

    /**
     * api response 의 content 타입 포맷 반환 (xml / json)
     */
    public String getFormat() {
        return format;
    }

    /**
     * 정의된 contenet 타입 값 반환 기능 (xml / json)
     * 
     * @param format api response 의 타입 포맷 구분자(format값의 구분자 : xml, json)
     * @return contetn 타입 반환
     */
    public static ApiContentType findBy(String format) {
        // Exact, case-sensitive match on "xml" or "json"; any other value, null included, throws
        // IllegalArgumentException.
        for (ApiContentType element : values()) {
            if (element.getFormat().equals(format)) {
                return element;
            }
        }
        throw new IllegalArgumentException("not defined Content Type. : " + format);
    }
}
