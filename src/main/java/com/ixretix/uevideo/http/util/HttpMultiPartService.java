/*
 * Sends form fields and images as one multipart/form-data POST and returns the response body as a
 * string. Each path is decoded to a Bitmap, re-encoded and held as a FormFile. The fields, each
 * file part and the closing boundary are then written in that order. An undecodable path, a
 * non-200 status or an exception during the request gives an empty string rather than an error.
 */
package com.ixretix.uevideo.http.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class HttpMultiPartService {

	public String postHttpImageRequest(String RequestURL,
			Map<String, String> param, ArrayList<String> filesPath) {
		String response = "";
		FormFile[] files = new FormFile[filesPath.size()];
		for (int i = 0; i < filesPath.size(); i++) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// decodeFile returns null for unreadable or non-image paths. That is treated as a
			// failure, so "" is returned.
			Bitmap bitmap = BitmapFactory.decodeFile(filesPath.get(i));
			if (bitmap == null) {
				return response;
			}
			// The bytes sent are a JPEG at quality 70, not the original file, so any transparency
			// is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			byte[] data = baos.toByteArray();
			// The first argument "i" is the same for every image, while "file_" + i differs by
			// index: file_0, file_1, and so on.
			files[i] = new FormFile("i", data, "file_" + i, null);
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(RequestURL)
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type",
					"multipart/form-data" + "; boundary=" + "---------7d4a6d158c9");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : param.entrySet()) { // 构建表单字段内容
				sb.append("--");
				sb.append("---------7d4a6d158c9");
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n");
				sb.append(entry.getValue());
				sb.append("\r\n");
			}
			DataOutputStream outStream = new DataOutputStream(
					urlConnection.getOutputStream());
			// String.getBytes() uses the platform default charset, which is UTF-8 on Android.
			outStream.write(sb.toString().getBytes());
			for (int i = 0; i < files.length; i++) {
				FormFile formFile = files[i];
				StringBuilder sbs = new StringBuilder();
				sbs.append("Content-Disposition: form-data; name=\""
						+ formFile.getFormname() + "\"; filename=\""
						+ formFile.getFilname() + "\"\r\n");
				sbs.append("Content-Type: " + formFile.getContentType()
						+ "\r\n\r\n");
				// This literal equals "--" plus the boundary in the Content-Type header, so a new
				// boundary must change here, in the field loop and in the closing line.
				outStream.write("-----------7d4a6d158c9\r\n".getBytes());
				outStream.write(sbs.toString().getBytes());

				outStream.write(formFile.getData(), 0, formFile.getData().length);
				outStream.write("\r\n".getBytes());
			}
			// all the request params are written, write the end
			outStream.write(("--" + "---------7d4a6d158c9" + "--\r\n").getBytes());
			outStream.flush();
			if (urlConnection.getResponseCode() == 200) {
				InputStream inputStream = urlConnection.getInputStream();
				BufferedReader bf = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuilder responseSB = new StringBuilder();
				String resLine = null;
				// readLine drops line terminators, so a multi-line reply comes back joined with no
				// newlines.
				while ((resLine = bf.readLine()) != null) {
					responseSB.append(resLine);
				}
				response = responseSB.toString();
				outStream.close();
			} else {
				// Any status other than 200 throws into the empty catch, leaving response as the
				// empty string.
				throw new RuntimeException("请求url失败");
			}

		} catch (Exception e) {
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return response;
	}

}
