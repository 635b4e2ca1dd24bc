/*
 * Decodes, downsizes, rotates, recompresses and saves bitmaps taken from local files.
 * decodeAndRotate picks a bounding box from the heap limit, loads a subsampled image through
 * decodeSampledBitmap, and rotates it by the angle readExifRotation reads from the EXIF
 * orientation tag. compressToTargetSize subsamples, scales to exact dimensions, then lowers JPEG
 * quality in steps of 10 until the encoded size fits a kilobyte limit. saveBitmapToFile writes
 * JPEG at quality 80.
 */
package com.ralvilor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 
 * <p>
 * <b>类名</b>：BitmapUtil
 * <br><b>描述</b>：Bitmap 工具类
 */
public final class BitmapUtil {

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：decodeAndRotate
	 * <br><b>功能描述</b>：
	 * <br>取决于内存的最大值:放到多大的容器里面进行压缩
	 * <br><b>参数</b>：@param pathName 本地图片路径
	 * <br><b>返回类型</b>：Bitmap
	 */
	public static Bitmap decodeAndRotate(String pathName) {
		Bitmap imageBitmap = null;
		Bitmap operatedBitmap = null;
		int w = 600, h = 600;
		try {

			// Max heap in megabytes; for example, a 48 MB heap falls in the <=64 branch and
			// targets 300x300.
			int maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;

			if (maxMemory <= 16) {
				w = 100;
				h = 100;
			} else if (maxMemory <= 32) {
				w = 200;
				h = 200;
			} else if (maxMemory <= 64) {
				w = 300;
				h = 300;
			} else {
				w = 600;
				h = 600;
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		try {

			// The box is only a sampling bound: decodeSampledBitmap uses whole-number subsampling,
			// so the result can still be larger than w by h.
			imageBitmap = decodeSampledBitmap(pathName, w, h);

			int rotateDegree = readExifRotation(pathName);

			if (imageBitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotateDegree);
				// For 90 or 270 degrees, the new bitmap has width and height swapped.
				operatedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
						imageBitmap.getHeight(), matrix, true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Falls back to the unrotated image if rotation failed; null comes back only when decoding
		// itself produced nothing.
		return operatedBitmap != null ? operatedBitmap : imageBitmap;
	}

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：readExifRotation
	 * <br><b>功能描述</b>：读取图像属性：旋转的角度
	 * <br><b>参数</b>：@param imagePath   图片绝对路径
	 * <br><b>返回类型</b>：int
	 */
	private static int readExifRotation(String imagePath) {

		ExifInterface exifInterface = null;
		int rotateDegree = 0;

		try {
			exifInterface = new ExifInterface(imagePath);

			int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotations are mapped; flipped or transposed orientations, a
			// missing tag or a read error all yield 0.
			switch (result) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotateDegree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				rotateDegree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				rotateDegree = 270;
				break;

			default:
				rotateDegree = 0;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotateDegree;
	}

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：compressToTargetSize
	 * <br><b>功能描述</b>：图片缩放并压缩到指定大小
	 * <br><b>参数</b>：@param oldpath    原始图片的路径
	 * <br><b>参数</b>：@param desFileSize 指定图片大小，单位kb
	 * <br><b>参数</b>：@param desWidth 指定图片宽度
	 * <br><b>参数</b>：@param desHeight 指定图片高度
	 * <br><b>返回类型</b>：Bitmap
	 */
	public static Bitmap compressToTargetSize(String oldpath, int desFileSize, int desWidth, int desHeight)
			throws Exception {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;

		Bitmap bitmap = BitmapFactory.decodeFile(oldpath, newOpts);

		// 根据比例进行缩放
		int i = newOpts.outWidth / desWidth;
		int j = newOpts.outHeight / desHeight;
		// The sample size is the average of the two truncated ratios: a 4000x3000 source with a
		// 1000x1000 target gives (4+3)/2 = 3, and any result under 1 becomes 1.
		int scale = (i + j) / 2;// 应该缩放的倍数
		if (scale <= 0) {
			scale = 1;
		}
		newOpts.inSampleSize = scale;
		newOpts.inPurgeable = true;

		newOpts.inJustDecodeBounds = false;

		bitmap = BitmapFactory.decodeFile(oldpath, newOpts);

		Matrix matrix = new Matrix();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// These factors stretch the sampled bitmap to exactly desWidth by desHeight without
		// keeping the aspect ratio; a 1333x1000 sample with a 1000x1000 target scales by about
		// 0.75 and 1.0.
		float w = (float) desWidth / width;
		float h = (float) desHeight / height;
		matrix.postScale(w, h); // 产生缩放后的Bitmap对象

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, false);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		System.out.println("图片压缩前大小：" + baos.toByteArray().length + "byte");
		// Kilobytes come from integer division, so 2,047 bytes counts as 1 KB; each pass clears
		// the buffer and re-encodes the scaled bitmap at 10 points lower quality.
		while (baos.toByteArray().length / 1024 > desFileSize) {
			baos.reset();
			options -= 10;
		    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			System.out.println("质量压缩到原来的" + options + "%时大小为："+ baos.toByteArray().length + "byte");
			
		}
		
		System.out.println("图片压缩后大小：" + baos.toByteArray().length + "byte");
		// The returned bitmap is decoded from the final JPEG bytes, so it carries the compression
		// loss.
		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
	}

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：decodeSampledBitmap
	 * <br><b>功能描述</b>：按最大宽高采样加载图片
	 * <br><b>参数</b>：@param pathName
	 * <br><b>参数</b>：@param maxWidth
	 * <br><b>参数</b>：@param maxHeight
	 * <br><b>返回类型</b>：Bitmap 
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int maxWidth, int maxHeight) {
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
		options.inJustDecodeBounds = true;

		// 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
		BitmapFactory.decodeFile(pathName, options);
		int width = options.outWidth;
		int height = options.outHeight;

		// 计算缩放比例
		int widthScale = (int) Math.ceil(width / (float) maxWidth);
		int heightScale = (int) Math.ceil(height / (float) maxHeight);
		// The sample size stays at the default unless a side exceeds its bound; the larger ceiling
		// ratio wins, so 2400x1200 into 600x600 gives 4 and 2, and 4 is used.
		if (widthScale > 1 || heightScale > 1) {
			// 取最大的
			if (widthScale > heightScale) {
				options.inSampleSize = widthScale;
			} else {
				options.inSampleSize = heightScale;
			}
		}

		// 设置完缩放比例后,重新加载图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：saveBitmapToFile
	 * <br><b>功能描述</b>：以JPEG格式保存图片
	 * <br><b>参数</b>：@param bitmap
	 * <br><b>参数</b>：@param pathName
	 * <br><b>返回类型</b>：boolean 
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, String pathName) {
		boolean isSucc = false;
		// A null bitmap yields false without touching the file system.
		if (bitmap != null) {
			try {
				File tempFile = new File(pathName);
				FileOutputStream fos = new FileOutputStream(tempFile);
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
					fos.flush();
					fos.close();
				}
				isSucc = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSucc;
	}
}
