/*
 * Stand-in for the kbeanie image chooser's ImageChooserManager: choose() opens the gallery (291)
 * or the camera (294); submit() takes the photo from the result, copies it into the folder
 * (under the external storage directory) and hands it to the listener.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

	private static final int PICK_PICTURE = 291;
	private static final int CAPTURE_PICTURE = 294;
	/** A thumbnail is sampled down until its longer side is below twice this. */
	private static final int THUMBNAIL_SIZE = 400;

	private final Activity activity;
	private final int type;
	private final File folder;
	private final boolean shouldCreateThumbnails;
	private ImageChooserListener listener;
	/** Where the camera is asked to save its photo. */
	private String filePath;

	public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
		this.activity = activity;
		this.type = type;
		this.folder = new File(Environment.getExternalStorageDirectory(), folderName);
		this.shouldCreateThumbnails = shouldCreateThumbnails;
	}

	public void setImageChooserListener(ImageChooserListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the gallery or the camera for a result with the type as request code.
	 * @return the path the camera saves its photo to; null for the gallery
	 */
	public String choose() {
		Intent intent;
		if (type == PICK_PICTURE) {
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		} else if (type == CAPTURE_PICTURE) {
			folder.mkdirs();
			filePath = new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		} else {
			throw new IllegalArgumentException("Cannot choose a picture for type " + type);
		}
		activity.startActivityForResult(intent, type);
		return filePath;
	}

	/** Restores the camera's photo path after the activity was recreated. */
	public void reinitialize(String path) {
		this.filePath = path;
	}

	/** Takes the photo from the result: the data's Uri, else the camera's photo path. */
	public void submit(int requestCode, Intent data) {
		Uri uri = data == null ? null : data.getData();
		try {
			File image;
			if (uri == null) {
				if (filePath == null) {
					throw new IOException("没有照片");
				}
				image = new File(filePath);
				if (!image.isFile()) {
					throw new IOException("没有照片");
				}
			} else {
				folder.mkdirs();
				image = new File(folder, System.currentTimeMillis() + ".jpg");
				InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
						: activity.getContentResolver().openInputStream(uri);
				copy(in, new FileOutputStream(image));
			}
			// The listener is called at once on the caller's thread, whereas the library processes
			// the image on a background thread and calls back from that thread.
			listener.onImageChosen(chosenImage(image));
		} catch (IOException e) {
			listener.onError(e.getMessage());
		}
	}

	private ChosenImage chosenImage(File image) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image.getAbsolutePath(), bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return new ChosenImage(image.getAbsolutePath(), null, null, null);
		}
		String thumbnail = null;
		if (shouldCreateThumbnails) {
			BitmapFactory.Options sampled = new BitmapFactory.Options();
			sampled.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sampled.inSampleSize * 2) >= THUMBNAIL_SIZE) {
				sampled.inSampleSize *= 2;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), sampled);
			if (bitmap != null) {
				File thumbnailFile = new File(image.getParentFile(), image.getName() + "_thumb.jpg");
				OutputStream out = new FileOutputStream(thumbnailFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				thumbnail = thumbnailFile.getAbsolutePath();
			}
		}
		return new ChosenImage(image.getAbsolutePath(), thumbnail,
				String.valueOf(bounds.outWidth), String.valueOf(bounds.outHeight));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
