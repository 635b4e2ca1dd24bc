/*
 * Sends signed POST requests and parses the replies, and also holds small Android helpers.
 * sendRequest and sendMultipartPost first fill each CommonRequest with the channel, version name,
 * token, stored location and signature. They then post it with AsyncHttpClient, either as one JSON
 * body or as multipart form fields read by reflection. Each reply is parsed by parseResponse with
 * a lenient Date adapter, and any server reason is shown as a toast or dialog. The
 * ResponseCallback then gets onSuccess only for status code 0, and onFailure otherwise. The other
 * helpers choose cache directories, downscale images, size grids, convert dp, set up the global
 * ImageLoader and hash or validate strings.
 */
package com.ralvilor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.AppApplication;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.CommonRequest;
import com.ralvilor.mobileapp.web.controller.api.message.CommonResponse;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.JsonFailureHandler;
import com.ralvilor.net.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：工具类，包含一些常用的方法
 * 
 */
public final class AppUtil {

	/**
	 * Display options shared through this public static field: the view keeps its content while
	 * loading, and images are cached in memory and on disk. These options are separate from the
	 * defaults that initImageLoader installs.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.postProcessor(null)
			.build();

	private static String HEX_DIGITS = "0123456789ABCDEF";
	/**
	 * 发送带签名的post请求
	 * @param context
	 * @param commonReq 请求对象
	 * @param Uri	发送请求url
	 * @param type 回复的类型
	 * @param callback
	 * @param content_type
	 */
	private static synchronized void sendSignedRequest(final Context context,CommonRequest commonReq,String Uri,
			final Type type,final ResponseCallback callback, String content_type) {

		// The request object is changed in place, so the caller's instance afterwards carries
		// these common fields. All of them must be set before Gson serializes it further down.
		commonReq.setQuDao( getMetaData(context,"") );
		commonReq.setVersion( getVersionName(context) );
		final String[] location = UserPrefs.getDeviceLocation(context);
		// A "first,second" location string is sent only when the stored array has at least two
		// entries; a null or one-element array sends an empty DiZhi.
		if( location == null || location.length <= 1 ){
			commonReq.setDiZhi( "" );
		}else{
			commonReq.setDiZhi( location[0] +"," +location[1] );
		}
		/***外呼****/
		JsonFailureHandler jfh = new JsonFailureHandler() {
			/**
			 * http成功返回,不是代表http请求成功,而是程序未出异常
			 */
			@Override
			public  void onSuccess(int statusCode, Header[] headers, JSONObject object) {
				// This runs whenever a JSON body arrives; whether the call succeeded is decided by
				// the response's own status code below.
				LogUtil.debug("getAsyncHttpClientStart onSuccess==",object.toString());
				CommonResponse response = AppUtil.parseResponse(object, type);
				if( response != null ){
					// A non-empty reason is shown unless the status code is 302. A promptType
					// equal to the first flag value gives a toast, the second gives a dialog, and
					// any other value shows nothing.
					if(StringUtil.isNotEmpty(response.getReason()) && response.getStatusCode()!=302){//reason非空时
						if(AppDataUtil.flagPairValues[0]==response.getPromptType()){
							ToastUtil.show(context, response.getReason());
						}else if(AppDataUtil.flagPairValues[1]==response.getPromptType()){
							// The dialog branch casts the context to Activity, so callers that can
							// receive this prompt type must pass an Activity.
							LayoutInflater inflater = (LayoutInflater) ((Activity)context).getLayoutInflater();
							TextView mTxtText=(TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
							mTxtText.setText(response.getReason());
							mTxtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							mTxtText.setTextColor(context.getResources().getColor(R.color.textColorforItemTitle));
							
							// 75 dp converted to pixels with rounding; at density 2.0 this gives
							// (int)(150 + 0.5) = 150 px.
							int h = (int) (75 * ScreenUtil.getInstance(context).density + 0.5f);//用像素表示应有的高度
							mTxtText.setHeight(h);
							mTxtText.setGravity(Gravity.CENTER);
							
							new AlertDialog.Builder(context).setView(mTxtText).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
						}
					}			
				}
				// Prompts are shown before the callback runs. A null parse result reports an empty
				// string, and any other non-zero code passes the whole response so the caller can
				// read its code and reason.
				if( response != null && response.getStatusCode() == 0 ){
					callback.onSuccess(response);
				}else{
					callback.onFailure( response == null ? "" : response );
				}
			}

			/**
			 * http失败返回,代表http请求失败
			 */
			@Override
			public  void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Transport errors reach the callback as a user-facing message from
				// getErrorMessage, and a null throwable becomes an empty string.
				callback.onFailure( throwable == null ? "" : getErrorMessage(throwable)); 
				LogUtil.debug("getAsyncHttpClientStart onFailure==",getErrorMessage(throwable));
			}

		};
		
		// A missing token is sent as an empty string rather than omitted.
		String token = UserPrefs.getUserToken(context);
		commonReq.setToken(token == null ? "" : token );
		String sign = AppSignature.getSignature(context);
		commonReq.setClientType(AppInfo.getClientType());
		commonReq.setSignature(sign);
		Gson gson = new Gson();
		// Serialization happens only after every field is set; a field assigned after this line
		// would not be in the body.
		String bodyAsJson = gson.toJson(commonReq);
		// The post is asynchronous, so this method returns before any reply, and jfh runs later.
		postJsonAsync(context, Uri, jfh, bodyAsJson);
		HttpConstants.CONTENT_TYPES[0].equals(content_type);
	}

	/**
	 * 以multipart方式发送post请求，请求对象的字段作为表单参数
	 * @param context
	 * @param commonReq 请求对象
	 * @param Uri	发送请求url
	 * @param type 回复的类型
	 * @param callback
	 */
	public static void sendMultipartPost(final Context context,CommonRequest commonReq,String Uri,
			final Type type,final ResponseCallback callback) {
		// The multipart path sets the same common fields but no client type. Because the fields
		// are sent by reflection, every value must be in place before the loop below.
		commonReq.setSignature(AppSignature.getSignature(context));
		commonReq.setQuDao( getMetaData(context,"") );
		commonReq.setVersion( getVersionName(context) );
		String token = UserPrefs.getUserToken(context);
		commonReq.setToken(token == null ? "" : token );
		final String[] location = UserPrefs.getDeviceLocation(context);
		if( location == null || location.length <= 1 ){
			commonReq.setDiZhi( "" );
		}else{
			commonReq.setDiZhi( location[0] +"," +location[1] );
		}
		RequestParams params = new RequestParams();
		try {
			// 收集请求类及其所有父类（不含Object）
			Class<?> clazz = commonReq.getClass();
			// The list starts with the request's own class and walks up through its superclasses,
			// stopping before Object, so subclass fields are added before inherited ones.
			List<Class<?>> classes = new ArrayList<Class<?>>();
			do {
				classes.add(clazz);
				clazz = clazz.getSuperclass();
			} while (!clazz.equals(Object.class));
			Iterator<Class<?>> iterator = classes.iterator();
			while (iterator.hasNext()) {
				// Every declared field, private and static ones included, becomes a form parameter
				// named after the field.
				for (Field field : iterator.next().getDeclaredFields()) {
					field.setAccessible(true);
					String name = field.getName();
					Object value = field.get(commonReq);
					// A null File is skipped. A File[] is sent as one part per element named field
					// plus index, so a two-element array "photos" becomes photos0 and photos1.
					if (field.getType() == File.class) {
						if (value != null) {
							params.put(name, (File) value);
						}
					} else if (field.getType() == File[].class) {
						if (value != null) {
							File[] files = (File[]) value;
							if (files.length > 0) {
								// 多个文件以字段名加序号作为参数名
								for (int i = 0; i < files.length; i++) {
									params.put(name + i, files[i]);
								}
							}
						}
					} else if (field.getType() == String[].class) {
						if (value != null) {
							// A String[] field is sent as a single parameter joined by
							// AppDataUtil.joinWithComma; a null array is left out.
							params.put(name, AppDataUtil.joinWithComma((String[]) value));
						}
					} else {
						// Any other type is handed to RequestParams as is.
						params.put(name, value);
					}
				}
			}
		} catch (Exception e) {
			// A reflection failure is only printed, and the request still goes out with whatever
			// parameters were gathered before it.
			e.printStackTrace();
		}
		LogUtil.debug("sendMultipartPost posturi===", Uri);
		LogUtil.debug("sendMultipartPost bodyAsJson====", params.toString());
		AsyncHttpClient hc = new AsyncHttpClient();
		hc.setUserAgent(AppInfo.getUserAgent());
		// Uploads get a 60-second timeout, against 6 seconds for the JSON path.
		hc.setTimeout(60000);
		try {
			// The BinaryHttpResponseHandler given to getEntity belongs to the entity only; the
			// server reply goes to the JsonFailureHandler passed last.
			hc.post(context, apiUrl(Uri), null, params.getEntity(new BinaryHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
					LogUtil.debug("getBinaryHttpResponseHandler onSuccess==", binaryData.toString());
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
					LogUtil.debug("getBinaryHttpResponseHandler onFailure==", binaryData.toString());
				}
			}), HttpConstants.CONTENT_TYPES[1], new JsonFailureHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
					// Here a reason is shown even with status 302. Any exception from parsing,
					// prompting or the callback's onSuccess is caught and reported through
					// callback.onFailure.
					try {
						CommonResponse response = AppUtil.parseResponse(object, type);
						if( response != null && StringUtil.isNotEmpty(response.getReason()) ){//reason非空时
							if(AppDataUtil.flagPairValues[0]==response.getPromptType()){
								ToastUtil.show(context, response.getReason());
							}else if(AppDataUtil.flagPairValues[1]==response.getPromptType()){
								LayoutInflater inflater = (LayoutInflater) ((Activity)context).getLayoutInflater();
								TextView mTxtText=(TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
								mTxtText.setText(response.getReason());
								mTxtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
								mTxtText.setTextColor(context.getResources().getColor(R.color.textColorforItemTitle));

								int h = (int) (75 * ScreenUtil.getInstance(context).density + 0.5f);//用像素表示应有的高度
								mTxtText.setHeight(h);
								mTxtText.setGravity(Gravity.CENTER);

								new AlertDialog.Builder(context).setView(mTxtText).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
							}
						}
						if( response != null && response.getStatusCode() == 0 ){
							callback.onSuccess(response);
						}else{
							callback.onFailure( response == null ? "" : response );
						}
						LogUtil.debug("sendPostDate onSuccess==", object.toString());
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure(getErrorMessage(e));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					callback.onFailure( throwable == null ? "" : getErrorMessage(throwable));
					LogUtil.debug("sendPostDate onFailure==", getErrorMessage(throwable));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析回复json
	 * @param jsonObj
	 * @param type
	 * @return
	 */
	public static CommonResponse parseResponse(JSONObject jsonObj,Type type){
		// A fresh Gson is built per call. The org.json object is turned back into text and mapped
		// onto type, which must be CommonResponse or a subclass for the return to hold.
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
		    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			@Override
			public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
		            throws JsonParseException {
		    	// Patterns are tried from most to least precise. For a value carrying hours and
		    	// minutes but no seconds, the first pattern fails and the second one succeeds.
		    	String s = json.getAsString();
		    	Date date;
		    	formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		    	// 依次尝试精度递减的日期格式
		    	try {
		    		date = formatter.parse(s);
		    	} catch (Exception e) {
		    		try {
		    			// Each failed pattern replaces the shared formatter field; it is reset
		    			// to the full "yyyy-MM-dd HH:mm:ss" pattern before each value, so a
		    			// later value does not start from a coarser pattern.
		    			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		    			date = formatter.parse(s);
		    		} catch (Exception e1) {
		    			try {
		    				formatter = new SimpleDateFormat("yyyy-MM-dd HH",Locale.CHINA);
		    				date = formatter.parse(s);
		    			} catch (Exception e2) {
		    				try {
		    					formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		    					date = formatter.parse(s);
		    				} catch (Exception e3) {
		    					try {
		    						formatter = new SimpleDateFormat("yyyy-MM",Locale.CHINA);
		    						date = formatter.parse(s);
		    					} catch (Exception e4) {
		    						try {
		    							formatter = new SimpleDateFormat("yyyy",Locale.CHINA);
		    							date = formatter.parse(s);
		    						} catch (Exception e5) {
		    							// When no pattern matches, a value longer than three
		    							// characters loses its last three characters and the rest
		    							// is read as an int. For example, "1234567" gives new
		    							// Date(1234). A non-numeric remainder throws
		    							// NumberFormatException out of the deserializer, and a
		    							// value of three characters or fewer yields null.
		    							if( s != null && s.length() > 3 ){
		    								int d = Integer.parseInt( s.substring( 0, s.length()- 3 ));
		    								date =new Date(d);
		    							}else{
		    								date = null;
		    							}
		    						}
		    					}
		    				}
		    			}
		    		}
		    	}
		        return date;
		    }
		});
		Gson gson = gb.create();
		return gson.fromJson(jsonObj.toString(), type);
	}

	/**
	 * 
	 * @param context
	 * @param commonReq
	 * @param Uri
	 * @param type
	 * @param callback
	 */
	public synchronized static void sendRequest(final Context context,CommonRequest commonReq,String Uri,
			final Type type,final ResponseCallback callback){
		// JSON-body entry point: delegates with the first entry of CONTENT_TYPES.
		sendSignedRequest(context, commonReq, Uri, type,callback,HttpConstants.CONTENT_TYPES[0]);
	}
	
	/**
	 * 设置了系统属性 ralvilor.api（如 http://127.0.0.1:8080）时，请求改发到它的 /api/名称，否则用原地址
	 * @param Uri
	 * @return
	 */
	private static String apiUrl(String Uri) {
		String api = System.getProperty("ralvilor.api");
		// When the property is set, Uri must contain "/api/", since indexOf returns -1 otherwise
		// and substring(-1) throws. For example, base B and a Uri ending in "/api/user/login" give
		// B + "/api/user/login".
		return api == null ? Uri : api + Uri.substring(Uri.indexOf("/api/"));
	}

	/**
	 * 
	 * @param context
	 * @param Uri
	 * @param handler
	 * @param bodyAsJson
	 */
	private synchronized static void postJsonAsync(final Context context,
			final String Uri, final JsonHttpResponseHandler handler, final String bodyAsJson){
		
		AsyncHttpClient hc = new AsyncHttpClient();
		hc.setUserAgent(AppInfo.getUserAgent());
		// Short 6-second timeout for JSON calls, with the JSON content type sent both as a header
		// and as the entity type.
		hc.setTimeout(6000);
		hc.addHeader("Content-Type", HttpConstants.CONTENT_TYPES[0]);
		LogUtil.debug("Uri====", Uri);
		LogUtil.debug("bodyAsJson====", bodyAsJson);
		try {
			// The body is encoded as UTF-8 bytes so non-ASCII field values reach the server
			// intact.
			hc.post(context, apiUrl(Uri), new ByteArrayEntity(bodyAsJson.getBytes("UTF-8")),
					HttpConstants.CONTENT_TYPES[0], handler);
		} catch (Exception e) {
			// Errors thrown while starting the post are routed into the same handler as status
			// 404, so the caller's callback still receives onFailure.
			handler.onFailure(404, null, getErrorMessage(e), e);
			e.printStackTrace();
		}
	
	}

	
	/**
	 * 获取SD卡上的应用目录
	 * @return
	 */
	private static String getExternalAppDir(){
		// Returns null when external storage is not mounted or any step throws. Otherwise it
		// returns the app folder path with a trailing separator, and creates that one directory
		// level if it is missing.
		String external_app_dir = null;
		try {
			final boolean external_is_sdstate = Environment
					.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED);
			if (external_is_sdstate) {
				external_app_dir = Environment.getExternalStorageDirectory()
						.toString() + File.separator + "com.zhumei.app";
				final File mk_external_app_dir = new File(external_app_dir);
				if (!mk_external_app_dir.exists()) {
					mk_external_app_dir.mkdir();
				}
				external_app_dir = external_app_dir + File.separator;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return external_app_dir;
	}
	
	/**
	 * 文件路径的缓存，可以在sd也可以在手机内存
	 * @param context
	 * @return
	 */
	public static String getDiskCacheDir(Context context) {
		String cachePath;
		// The internal cache dir is preferred, and external storage is used only when it is
		// unavailable. If both are null, new StatFs(null) throws, the Throwable is caught and null
		// is returned.
		if(context.getCacheDir()==null){
			cachePath = getExternalAppDir();  
		}else{
			cachePath =context.getCacheDir().getAbsolutePath();
		}
		try {
			// With less than 20 MB free, the external folder is used if it exists; otherwise the
			// low-space internal path is still returned.
			if (AppUtil.getAvailableMegabytes(new StatFs(cachePath)) < 20) {
				String externalPath = getExternalAppDir();  //没有可用空间放到SD中
				if( externalPath != null ){
					return externalPath;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cachePath;
	}

	/**
	 * sd卡可用大小
	 * 
	 * @param sf
	 * @return
	 */
	private static float getAvailableMegabytes(StatFs sf) {
		float availableBlocksMB = 0;
		try {
			if (sf != null) {
				// Free space in MB is available blocks times block size divided by 1024². For
				// example, 10000 blocks of 4096 bytes give 10000 × 0.00390625 = 39.06 MB.
				availableBlocksMB = (float)sf.getAvailableBlocks()* ((float)sf.getBlockSize() / (1024.0F * 1024.0F));  // mb
			}
		} catch (Exception e) {
			// On error the method reports 30 MB, which is above getDiskCacheDir's 20 MB threshold,
			// so the internal cache is kept.
			availableBlocksMB = 30;
			e.printStackTrace();
		}
		return availableBlocksMB;
	}

	/**
	 * 动态设置GridView的高度
	 * @param view
	 */
	public static void fitGridViewHeight(StaggeredGridView view){
		ListAdapter adapter = view.getAdapter();
		if ( adapter != null ) {
			int totalHeight = 0;
			// Each item view is created and measured with unspecified size, and the heights are
			// summed as if the items formed a single column.
			for ( int i=0; i<adapter.getCount() ; i++) { //listAdapter.getCount()返回数据项的数目  
				View listItem = adapter.getView(i, null, view);
				listItem.measure(0, 0); //计算子项View 的宽高  
				totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = view.getLayoutParams();
			// For example, 3 items of 100 px with an item margin of 8 give 300 + 2 × 8 × 2 = 332
			// px.
			params.height = totalHeight +
					(adapter.getCount() - 1) *
					childBottomMargin(view) *
					2;
			view.setLayoutParams(params);
		}
	}

	/**
	 * The grid's item margin (its item_margin attribute), which StaggeredGridView keeps private.
	 */
	private static int childBottomMargin(StaggeredGridView view) {
		try {
			// The margin is read by reflection; if the field is missing or inaccessible, 0 is
			// returned and the height counts item heights only.
			Field margin = StaggeredGridView.class.getDeclaredField("mItemMargin");
			margin.setAccessible(true);
			return margin.getInt(view);
		} catch (Exception e) {
			return 0;
		}
	}

	
	/**
	 * 使用 Bitmap.compress()方法将Bitmap转换为图片文件。
	 * 参数1 为转换后图片的压缩格式。
	 * 参数2 为压缩质量，值在 0 至 100 之间（100最高, 但PNG格式属于无损格式，此参数将被忽略）。
	 * @return 缓存文件路径
	 */
	public static String compressImageToCache(Context context, final String filePath) {
		String compressImageToCache = null;
		Bitmap bitmap = null;
		//读取图片
		bitmap = BitmapUtil.decodeAndRotate(filePath);
		//目标图片的边长上限
		int image_size = 600;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//压缩Bitmap的质量
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bmpChange = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);
		int picWidth = opts.outWidth;
		int picHeight = opts.outHeight;
		// The ratios use a 600 px limit; an 1800 × 2400 image gives ceil(3) = 3 and ceil(4) = 4,
		// and the larger, 4, becomes inSampleSize.
		int option1 = (int) Math.ceil(picWidth / (float) image_size);
		int option2 = (int) Math.ceil(picHeight / (float) image_size);
		if (option1 > 1 && option1 > 1) {
			if (option1 > option2) {
				opts.inSampleSize = option1;
			} else {
				opts.inSampleSize = option2;
			}
		}
		// 解码成bitmap对象
		opts.inJustDecodeBounds = false;
		bmpChange = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);
		//写入图片缓存文件夹	
		String fileName = AppUtil.getDiskCacheDir(context);
		if (fileName != null) {
			// The file name is "IMG_" plus a timestamp to the second and ".jpg" inside the cache
			// directory.
			String dateStr = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH:mm:ss", Locale.US)
			.format(new Date(System.currentTimeMillis()));
			fileName += File.separator + dateStr + ".jpg"; // 给新照的照片文件命名
			// The result stays null when no cache directory exists or saving fails, and the source
			// bitmap is recycled only after a successful save.
			if (BitmapUtil.saveBitmapToFile(bmpChange, fileName)) {
				compressImageToCache = fileName;
				bitmap.recycle();
			}
		}
		return compressImageToCache;
	}

	/**
	 * 让视图获取焦点
	 * 
	 */
	public static void focusView(View view) {
		// Both focusable flags are set first, because focus requests on a non-focusable view are
		// ignored; requestFocusFromTouch also covers touch mode.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
	}

	/**
	 * 根据手机的分辨率 dp转成px
	 * 
	 * @param context
	 * @param dps
	 * @return
	 */
	public static int dpToPx(Context context, float dps) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float scale = metrics.density;
		// The result is rounded to the nearest pixel: 11 dp at density 1.5 gives (int)(16.5 + 0.5)
		// = 17.
		return (int) (dps * scale + 0.5f);
	}

	public static void initImageLoader(Context context) {
		// The global ImageLoader is configured only once, and later calls leave the existing
		// configuration unchanged.
		if( !ImageLoader.getInstance().isInited() ){
			// Builder setters called twice keep the later value, so IN_SAMPLE_INT scaling and
			// these options (not createSimple) take effect.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false)// 加载前不重置视图
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在磁盘中
			.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.imageScaleType(ImageScaleType.NONE)// 设置图片缩放方式
			.displayer(new SimpleBitmapDisplayer())// 直接显示图片
			.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
			// Decoded images are capped at 960 × 1600 in memory and held in a weak-reference
			// cache. Tasks run on 4 threads with the newest queued request first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).memoryCacheExtraOptions(960, 1600)
					.threadPriority(Thread.NORM_PRIORITY - 1)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.threadPoolSize( 4 )
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache( new WeakMemoryCache() )
					.imageDownloader(new BaseImageDownloader(context))
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.defaultDisplayImageOptions(options)
					.build();
			
			ImageLoader.getInstance().init(config);
		}
		AppInfo.getClientType();
	}

	/**
	 * 隐藏虚拟键盘
	 * 
	 * @param v
	 */
	public static void hideKeyboard(View v) {
		// A null view is ignored; the keyboard is hidden for the window that holds the view.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isValidPhone(String mobileNO) {
		// Only exactly 11 characters, all digits, pass, so a 10-digit number or an 11-character
		// string containing a hyphen both fail.
		return Pattern.compile("[0-9]*").matcher(mobileNO).matches() && mobileNO.length() == 11;
	}

	/**
	 * 提示出错信息
	 * 
	 * @param throwable
	 * @return
	 */
	public static String getErrorMessage(Throwable throwable) {
		// 网络连接问题
		if (throwable instanceof UnknownHostException
				|| throwable instanceof IOException) {
			return "无法连接网络服务";
		}
		// 参数解析问题
		if (throwable instanceof JSONException) {
			return "数据解析失败";
		}
		return throwable.getMessage();
	}

	/**
	 * 获取资源文件里定义的字符串
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getString2(Context context, int id) {
		return context.getResources().getString(id);
	}
	
	public static void trackEvent(int id){
		// The resource string is used as the analytics event id, sent with the application-wide
		// context.
		MobclickAgent.onEvent(AppApplication.context, AppUtil.getString2(AppApplication.context, id));
	}

	public static String getVersionName(final Context context){
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//不应该该如此
			e.printStackTrace();
			// If the package cannot be found, "1" is returned as the version name.
			versionName = "1";
		}
		
		return versionName;
	}
	
	public static String md5(String input) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char contributes only its low 8 bits, so the hash matches the usual MD5 of the text
		// only for characters up to 255.
		char[] chars = input.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++)
			bytes[i] = (byte) chars[i];
		byte[] hash = digest.digest(bytes);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Every byte becomes two lowercase hex digits, with zero padding for values below 16;
			// 0x0A gives "0a", so the result is always 32 characters.
			int value = hash[i] & 0xFF;
			if (value < 16)
				buffer.append("0");
			buffer.append(Integer.toHexString(value));
		}
		return buffer.toString();
	}
	
	private static String getMetaData(final Context context, String metaData){
		if( context != null ){
			// An empty or null key falls back to the channel key, and every call in this class
			// passes an empty string.
			if( StringUtil.isEmpty( metaData ) ){
				metaData = "UMENG_CHANNEL";
			}
			ApplicationInfo appInfo = null;
			try {
				PackageManager pm = context.getPackageManager();
				if( pm != null ){
					appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					if( appInfo != null && appInfo.metaData != null ){
						// Returns null when the context, the package manager or the metadata
						// bundle is missing, when the lookup fails, or when the key is absent.
						return appInfo.metaData.getString(metaData);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public static String getChannel( final Context context ){
		return getMetaData(context, "" );
	}
}
