package com.ixretix.uevideo.http.util;

/**
 * One file part of a multipart upload: its form name, its bytes, its file name and its content
 * type (application/octet-stream when none is given).
 */
public class FormFile {
	private final String formname;
	private final byte[] data;
	private final String filname;
	private final String contentType;

	public FormFile(String formname, byte[] data, String filname, String contentType) {
		this.formname = formname;
		this.data = data;
		this.filname = filname;
		this.contentType = contentType == null ? "application/octet-stream" : contentType;
	}

	public String getFormname() {
		return formname;
	}

	public byte[] getData() {
		return data;
	}

	public String getFilname() {
		return filname;
	}

	public String getContentType() {
		return contentType;
	}
}
