package com.cc.expressuser.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.cc.expressuser.handler.DefaultJSONData;

import java.util.HashMap;

public class UploadPhotoUtil {
	public static void chooseCameraPhoto(Activity activity) {
	}

	public static void chooseLocalPhoto(Activity activity) {
	}

	public static void startCropImage(Activity activity, Intent data, int requestCode) {
	}

	public static String getImageToView(Activity activity, Intent data, ImageView imageView, boolean isRound) {
		return null;
	}

	public static int uploadFile(Context context, String url, HashMap<String, String> files,
			HashMap<String, String> params, DefaultJSONData handler) {
		return -1;
	}
}
