/*
 * Runs the avatar flow. chooseCameraPhoto or chooseLocalPhoto starts a picker with CAMERA or
 * LOCAL, and the caller passes that result to startCropImage. startCropImage starts a square crop
 * that returns with CROP. getImageToView then shows the cropped bitmap, saves it to the cache dir
 * and returns the path, which uploadFile can send as a multipart file. The request codes and the
 * "data" extra link the steps, so they must run in that order.
 */
package com.cc.expressuser.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cc.expressuser.handler.DefaultJSONData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像: 拍照或从相册选取, 裁剪后显示, 并以multipart表单上传
 */
public class UploadPhotoUtil {
	/** 拍照, 从相册选取, 裁剪的请求码 (MyAccountActivity.onActivityResult) */
	public static final int CAMERA = 324, LOCAL = 315, CROP = 333;

	/** 拍照: 相机把照片放在返回的"data"中 */
	public static void chooseCameraPhoto(Activity activity) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
	}

	public static void chooseLocalPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, LOCAL);
	}

	/** 裁剪拍下(先存成文件)或选取的图片, 结果以CROP返回 */
	public static void startCropImage(Activity activity, Intent data, int requestCode) {
		Uri uri = data.getData();
		if (requestCode == CAMERA) {
			// A camera result carries only a bitmap, so it is first written to camera.png and
			// cropped from that file; a picked image is cropped from its own Uri.
			uri = Uri.fromFile(save(activity, (Bitmap) data.getExtras().getParcelable("data"), "camera.png"));
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// Asks for a 1:1 crop at 150 by 150, and return-data puts the bitmap into the result's
		// "data" extra, where getImageToView reads it.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, CROP);
	}

	/** 把裁剪后的图片放到imageView上, 存成文件, 返回文件路径 */
	public static String getImageToView(Activity activity, Intent data, ImageView imageView, boolean isRound) {
		// No data, no extras or no bitmap each return null without touching the view.
		Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
		if (photo == null) {
			return null;
		}
		imageView.setImageBitmap(isRound ? toRound(photo) : photo);
		// The file holds the unrounded photo even when the view shows the round one.
		File file = save(activity, photo, "userPhoto.png");
		return file == null ? null : file.getPath();
	}

	/** 把图片存成缓存目录中的PNG文件 */
	private static File save(Activity activity, Bitmap bitmap, String name) {
		// A fixed name means every call overwrites the previous file; a write failure returns
		// null.
		File file = new File(activity.getCacheDir(), name);
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 圆形图片 */
	static Bitmap toRound(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first, then SRC_IN keeps bitmap pixels only inside it; since the
		// bitmap sits at 0,0, a 200 by 100 image gives 100 by 100, with a radius-50 circle over
		// its left 100 pixels.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return round;
	}

	/**
	 * 以multipart表单POST上传参数和文件(字段名 -> 文件路径), 返回的JSON交给handler解析
	 * @return 1 解析了服务器的返回, 其它值表示请求失败
	 */
	public static int uploadFile(Context context, String url, HashMap<String, String> files,
			HashMap<String, String> params, DefaultJSONData handler) {
		// The timestamp gives a new boundary on each call; no part's content may contain it.
		String boundary = "----expressuser" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = Tools.open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					// Values are written as raw UTF-8 without escaping, and HashMap order means
					// the parts come in no fixed order.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
							+ param.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> file : files.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
							+ new File(file.getValue()).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file.getValue());
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing marker ends in -- and must follow every part, or the server sees an
			// unfinished body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return Tools.parse(Tools.read(conn), handler) ? 1 : -1;
		} catch (IOException e) {
			e.printStackTrace();
			// A missing file or any I/O error gives -1, the same as a reply that fails to parse.
			return -1;
		}
	}
}
