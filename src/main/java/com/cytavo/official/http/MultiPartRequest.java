package com.cytavo.official.http;

import java.io.File;
import java.util.Map;

/**
 * A request sent as multipart/form-data by {@link MultiPartStack}: string parts and file parts.
 */
public interface MultiPartRequest {

	void addFileUpload(String name, File file);

	void addStringUpload(String name, String value);

	Map<String, File> getFileUploads();

	Map<String, String> getStringUploads();
}
