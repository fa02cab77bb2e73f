/*
 * Loads bitmaps by URL through three tiers: a soft-reference memory map, a file in the SD-card
 * image cache directory, and an HTTP fetch run on a five-thread pool. A network result goes into
 * the map and is written to disk on a separate thread. It is then handed back through a Handler
 * message whose Bundle carries the URL and the ImageCallback, so the callback runs on the looper
 * of the thread that built this object. View helpers wire that callback to ImageViews, and static
 * helpers decode, downsample, rotate, crop to a circle and save bitmaps.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cytavo.official.chat.R;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.ui.PicturePreviewPopupActivity;
import com.cytavo.official.widget.RoundedBitmapMaker;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoaderImage {

	static final String TAG="AsyncLoaderImage";
	// 使用CouncurrentHashMap管理图片缓存
	public ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	// 使用固定大小为5的线程池
	public ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * 停止图片加载
	 */
	public void stopLoading() {
		// After shutdownNow, loadImage sees isShutdown and stops queueing fetches, so later misses
		// return null and their callbacks never fire; tasks already running only get an interrupt
		// request.
		executor.shutdownNow();
	}

	/**
	 * 判断图片指定路径是否已经被缓存过的
	 */
	public boolean isCached(final String imageUrl) {
		// Checks only for the key, so it answers true even when the soft reference was cleared or
		// a failed download stored a reference to null.
		return imageCache.containsKey(imageUrl);
	}
	
	/**
	 * Returns a bitmap at once on a memory or disk hit; otherwise queues a download and returns
	 * null, and the callback later gets the bitmap, or null on failure, on the handler's thread.
	 * An empty URL returns null and no callback is ever made.
	 */
	public Bitmap loadImage(final Context context, final String imageUrl, final ImageCallback callback) {
		if(TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		// 先从缓存中寻找
		SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
		// The map holds soft references, so an entry can exist while its bitmap has been
		// reclaimed; that case falls through to the disk lookup.
		if (softReference != null) {
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				LogUtil.logDebug(TAG, "get bitmap from cache");
				return bitmap;
			}
		}

		// 如果SD卡存在的话，看缓存目录有没有
		if (FileUtils.isSdCardAvailable()){
			// A disk hit is promoted into the memory map, so the next call for the same URL skips
			// decoding.
			Bitmap bitmap = loadBitmapFromSdCard(AppConstants.IMAGE_CACHE_PATH, imageUrl);
			if (bitmap != null) {
				try {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				} catch (Exception e) {
					LogUtil.logInfo(TAG, e.getMessage());
					CrashHandler.saveCrashLog(e);
				}
				LogUtil.logDebug(TAG, "get bitmap from SDCard");
				return bitmap;
			}
		}
		
		// 如果是要下载的图片，先返回一个空对象。
		if (!executor.isShutdown()) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					LogUtil.logDebug(TAG, "get bitmap from net");
					
					Bitmap bitmap = loadBitmapFromNet(imageUrl, context);
					try {
						// Stored even when the download failed, so the map then holds a reference
						// to null and the next call for that URL tries disk and network again.
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					} catch (OutOfMemoryError e) {
						LogUtil.logInfo(TAG, e.getMessage());
						CrashHandler.saveCrashLog(e);
					}
					// The bitmap rides in msg.obj and the URL and callback in the Bundle;
					// handleMessage reads them back under the same keys.
					Message returnMsg = handler.obtainMessage(0, bitmap);
					// 将一些需要的参数放入消息中
					returnMsg.getData().putString("imageUrl", imageUrl);
					returnMsg.getData().putSerializable("callback", callback);
					handler.sendMessage(returnMsg);
				}
			};

			// 提交到线程池中
			executor.execute(r);
		}
		return null;
	}

	public Bitmap loadBitmapFromSdCard(String pathName, String imageUrl) {
		Bitmap bitmap = null;
		try {
			// 获取图片的名称
			String picName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			String picPath = pathName + "/" + picName;
			try {
				// decodeFile gives null when the file is missing or unreadable, which loadImage
				// treats as a disk miss.
				bitmap = BitmapFactory.decodeFile(picPath);
			} catch (OutOfMemoryError e) {
				CrashHandler.saveCrashLog(e);
			}
			return bitmap;
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
		return bitmap;
	}
	
	public static Bitmap decodeBitmapFile(String filePath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError e) {
			CrashHandler.saveCrashLog(e);
		}
		return bitmap;
	}

	/**
	 * Blocking fetch run by the pool tasks; on success the decoded bitmap is also queued for
	 * writing to the disk cache, and a network or decode failure yields null.
	 */
	public static Bitmap loadBitmapFromNet(String imageUrl, Context context) {
		
		Bitmap bitmap = null;
		// This one fixed path is served from the bundled drawable without any network request or
		// disk write.
		if ("/ROOT/server/tomcat/webapps/ROOT/m/bg_no_logo.png".equals(imageUrl)) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_no_logo);
			return bitmap;
		}

		HttpHelper httpHelper = new HttpHelper(context);
		try {
			byte[] data = httpHelper.get(imageUrl);

			if (data == null)
				return bitmap;

			try {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

				// Saving runs on its own thread, so this returns before the cache file exists.
				saveBitmapInBackground(bitmap, imageUrl);

			} catch (Exception e) {
				LogUtil.logInfo(TAG, e.getMessage());
				CrashHandler.saveCrashLog(e);
			}

		} catch (NetworkException e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Same fetch as loadBitmapFromNet but without the disk write; because it calls equals on
	 * imageUrl, a null URL throws here instead of reaching the network.
	 */
	public static Bitmap downloadBitmap(String imageUrl, Context context) {

		Bitmap bitmap = null;
		if (imageUrl.equals("/ROOT/server/tomcat/webapps/ROOT/m/bg_no_logo.png")) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_no_logo);
			return bitmap;
		}

		HttpHelper httpHelper = new HttpHelper(context);
		try {
			byte[] data = httpHelper.get(imageUrl);

			if (data == null)
				return null;

			try {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

			} catch (Exception e) {
				LogUtil.logInfo(TAG, e.getMessage());
				CrashHandler.saveCrashLog(e);
				return null;
			}
		} catch (NetworkException e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
			return null;
		}
		return bitmap;
	}

	/**
	 * 将图片保存到SD卡之中
	 * 
	 * @param bitmap
	 */
	public static void saveBitmapInBackground(final Bitmap bitmap, final String url) {
		// 开辟线程保存图片
		if ((bitmap != null) && (url != null) && (!"".equals(url))) {
			// Nothing is written and no thread starts when the bitmap is null, the URL is null or
			// empty, or the SD card is unavailable.
			if (FileUtils.isSdCardAvailable()) {
				new Thread(new Thread() {
					@Override
					public void run() {
						saveBitmap(bitmap, url);
					}
				}).start();
			}
		}
	}
	
	public static File saveBitmap(Bitmap bitmap, String url) {
		if(bitmap == null){
			return null;
		}
		// 获取图片的名称
		String picName = url.substring(url.lastIndexOf("/") + 1);
		String path = AppConstants.IMAGE_CACHE_PATH;
		File file = new File(path);
		if (!file.exists()) {
			// mkdir creates only the last directory level, so the parent of the cache path must
			// already exist for the write to succeed.
			file.mkdir();
		}
		File bitmapFile = new File(file, picName);
		
		LogUtil.logDebug(TAG, "path : " + path + ", picName : " + picName);
		
		if(bitmapFile.exists()) {
			// An existing file of that name is replaced, so the newest download for a name wins.
			bitmapFile.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(bitmapFile);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
			// Null tells the caller the write failed; the stream is still closed in the finally
			// block.
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					CrashHandler.saveCrashLog(e);
				}
			}
		}
		return bitmapFile;
		
	}
	
	/**
	 * Writes to the user save directory rather than the cache, and shows a toast only when the SD
	 * card is missing; a null bitmap, empty URL or write error just returns false.
	 */
	public boolean saveBitmapWithFeedback(Bitmap bitmap, String url, Context context) {
		if(!FileUtils.isSdCardAvailable()) {
			ToastFactory.getToast(context, context.getString(R.string.SDCard_not_exist)).show();
			return false;
		}
		
		if(bitmap == null || TextUtil.isEmpty(url)) {
			return false;
		}
		
		String picName = url.substring(url.lastIndexOf("/") + 1);
		String path = AppConstants.IMAGE_SAVE_PATH;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		File bitmapFile = new File(file, picName);
		
		LogUtil.logDebug(TAG, "path : " + path + ", picName : " + picName);
		
		if(bitmapFile.exists()) {
			bitmapFile.delete();
		}
		FileOutputStream fos = null;
		try {
			bitmapFile.createNewFile();
			fos = new FileOutputStream(bitmapFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
			return false;
		}
		
	}

	public static Bitmap toRoundedBitmap(Context context, Bitmap source) {
		return RoundedBitmapMaker.getRoundedBitmap(context, source);
		
	}
	
	/**
	 * Shows whatever loadImage returns right away, which is null on a cache miss, then lets the
	 * callback replace it with the downloaded bitmap or the avatar placeholder. Returns the
	 * immediate bitmap, or the decoded placeholder for an empty URL.
	 */
	public Bitmap loadImageAndGet(final Context context, final String imageUrl, final ImageView imageView) {
		Bitmap bitmap = null;
		
		LogUtil.logDebug(TAG, "pic_url : " + imageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			
			bitmap = loadImage(context, imageUrl, new ImageCallback() {
				
				private static final long	serialVersionUID	= 1L;

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					if (bitmap != null && imageView != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setClickable(true);
						
					} else {
						imageView.setImageResource(R.drawable.ic_avatar);
						imageView.setClickable(false);
					}
				}
			});
			
			// On a miss this blanks the view until the callback runs.
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
			
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar);
			imageView.setImageResource(R.drawable.ic_avatar);
			imageView.setClickable(false);
		}
		
		return bitmap;
	}
	
	/**
	 * Same display logic as loadImageAndGet, without decoding or returning a bitmap.
	 */
	public void loadImageIntoView(final Context context, final String imageUrl, final ImageView imageView) {
		LogUtil.logDebug(TAG, "pic_url : " + imageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			
			Bitmap bitmap = loadImage(context, imageUrl, new ImageCallback() {
				
				private static final long	serialVersionUID	= 1L;

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					if (bitmap != null && imageView != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setClickable(true);
					} else {
						imageView.setImageResource(R.drawable.ic_avatar);
						imageView.setClickable(false);
					}
				}
			});
			
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
		} else {
			imageView.setImageResource(R.drawable.ic_avatar);
			imageView.setClickable(false);
		}
	}

	/**
	 * The callback finds the view by tag, so the adapter must tag each ImageView with its URL; if
	 * a recycled row now carries another URL, the late result is dropped instead of landing in the
	 * wrong row.
	 */
	public void loadImageIntoListView(final Context context, final String imageUrl, final ImageView imageView, final ListView listView) {
		if (!TextUtils.isEmpty(imageUrl)) {
			imageView.setImageBitmap(loadImage(context, imageUrl, new ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					ImageView mImageView = (ImageView) listView.findViewWithTag(imageUrl);
					if (bitmap != null && mImageView != null) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			}));
		} else {
			imageView.setImageResource(R.drawable.logo);
		}
	}

	/**
	 * Unlike the list variant, a miss shows defaultImageResId until the view tagged with the URL
	 * is found and updated.
	 */
	public void loadImageIntoGridView(final Context context, final String imageUrl, final ImageView imageView, final AbsListView absListView, final int defaultImageResId) {
		if (!TextUtils.isEmpty(imageUrl)) {
			Bitmap bitmap = loadImage(context, imageUrl, new ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					ImageView mImageView = (ImageView) absListView.findViewWithTag(imageUrl);
					if (bitmap != null && mImageView != null) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			});
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(defaultImageResId);
			}
		} else {
			imageView.setImageResource(defaultImageResId);
		}
	}

	public void loadImageWithProgress(final Context context, final String imageUrl, final ImageView imageView, final ProgressBar progressBar) {
		loadPreviewImage(context, imageUrl, imageView, progressBar, null);
	}
	
	/**
	 * An empty URL shows the logo and reports loaded at once. A failed download leaves the
	 * progress bar visible and never calls the listener, because the callback acts only on a
	 * non-null bitmap.
	 */
	public void loadPreviewImage(final Context context, final String imageUrl, final ImageView imageView, final ProgressBar progressBar, final PicturePreviewPopupActivity.ImageLoadListener listener) {
		if (TextUtil.isEmpty(imageUrl)) {
			imageView.setImageResource(R.drawable.logo);
			if (listener != null) {
				listener.onLoaded();
			}
			return;
		}

		Bitmap bitmap = loadImage(context, imageUrl, new ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null && imageView != null) {
					imageView.setImageBitmap(bitmap);
					progressBar.setVisibility(View.INVISIBLE);
					if (listener != null) {
						listener.onLoaded();
					}
				}
			}
		});

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			progressBar.setVisibility(View.INVISIBLE);
			if (listener != null) {
				listener.onLoaded();
			}
		}

	}

	/**
	 * Serializable so loadImage can store it in the message Bundle.
	 */
	public interface ImageCallback extends Serializable {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/**
	 * 当对图片下载完毕的处理
	 */
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that created this loader, since the no-argument Handler
		// constructor binds to it; the callback receives null when the download failed.
		@Override
		public void handleMessage(Message msg) {
			String imageUrl = msg.getData().getString("imageUrl");
			ImageCallback callback = (ImageCallback) msg.getData().getSerializable("callback");

			Bitmap bitmap = (Bitmap) msg.obj;

			// 如果图片下载成功，回调接口，通知ListView更新对应的Item
			// 如果下载失败，采用默认的Bitmap
			callback.imageLoaded(bitmap, imageUrl);
		}
	};
	
	/**
	 * Crops the centred square of the shorter side and masks it to a circle. For 100x60: roundPx
	 * 30, clip 20, src (20,0,80,60), output 60x60. Clip uses integer division, so for 101x60 the
	 * source is 61 wide and is scaled into 60.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) { 
	    int width = bitmap.getWidth(); 
	    int height = bitmap.getHeight();
	    float roundPx; 
	    float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom; 
	    if (width <= height) { 
	        roundPx = width / 2; 
	        float clip = (height - width) / 2; 
	        left = 0; 
	        top = clip; 
	        right = width; 
	        bottom = clip + width;

	        height = width; 
	        dst_left = 0; 
	        dst_top = 0; 
	        dst_right = width; 
	        dst_bottom = width; 
	    } else { 
	        roundPx = height / 2; 
	        float clip = (width - height) / 2; 
	        left = clip; 
	        right = width - clip; 
	        top = 0; 
	        bottom = height; 
	        width = height;  
	        dst_left = 0; 
	        dst_top = 0; 
	        dst_right = height; 
	        dst_bottom = height; 
	    } 
	 
	    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output); 
	    final Paint paint = new Paint();
	 
	    final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom); 
	    final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom); 
	    final RectF rectF = new RectF(dst); 
	 
	    paint.setAntiAlias(true); 
	 
	    // Transparent background first; a round rect whose radius is half the side then draws a
	    // full circle as the mask.
	    canvas.drawARGB(0, 0, 0, 0); 
	    paint.setColor(0xff424242); 
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	 
	    // SRC_IN keeps source pixels only where the circle was drawn, so the corners stay
	    // transparent.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
	    canvas.drawBitmap(bitmap, src, dst, paint);
	 
	    return output; 
	}
	
	/**
	 * 根据文件解析bitmap
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String filePath) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);

	    // Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, -1, 2097152);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    
	    Bitmap bitmap = null;
	    try {
	    	bitmap = BitmapFactory.decodeFile(filePath, options); 
	    } catch (Exception e) {
	    	CrashHandler.saveCrashLog(e);
	    }
	    
	    // The EXIF orientation decides whether a rotated copy is made; zero returns the decoded
	    // bitmap as is, and a failed decode stays null through rotateBitmap.
	    int rotate = readExifRotation(filePath);
	    if (rotate == 0) {
	    	return bitmap;
	    }
	    
		return rotateBitmap(rotate, bitmap);
	}
	
    /**
     * Rounds the raw factor up to a power of two when it is at most 8, else up to a multiple of 8:
     * 3 becomes 4 and 10 becomes 16. With decodeSampledBitmap's budget of 2097152 pixels, a
     * 4000x3000 image gives raw 3 and sample 4, decoding to 1000x750.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int maxWidth, int maxHeight) {

        final int powerOf2 = computeSampleSize(options, maxWidth, maxHeight);
        int roundedSize;
        if (powerOf2 <= 8) {
            roundedSize = 1;
            while (roundedSize < powerOf2) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (powerOf2 + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A limit of -1 means none. maxHeight acts as a pixel budget: lowerBound is the smallest
     * factor that brings w*h under it, e.g. ceil(sqrt(12000000/2097152)) = 3. With only that limit
     * the result is lowerBound; with neither it is 1; with maxWidth set, upperBound is returned
     * unless it is below lowerBound.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxHeight == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxHeight));
        int upperBound;
        if (maxWidth == -1) {
        	upperBound = 128;
        } else {
        	upperBound = (int) Math.min(Math.floor(w / maxWidth), Math.floor(h / maxWidth));
        }

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxHeight == -1) && (maxWidth == -1)) {
            return 1;
        } else if (maxWidth == -1) {
            return lowerBound;
        }

        return upperBound;
    }

    
    /**
	 * Obtain the rotate degree from the image path by {@link ExifInterface}.
	 * 
	 * @param path the image path.
	 * @return 0, 90, 180 or 270;
	 */
	public static int readExifRotation(String path) {

		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
			return 0;
		}

		// A missing tag and the flipped or transposed orientations all give 0, as an unreadable
		// file already did above.
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90: return 90;
			case ExifInterface.ORIENTATION_ROTATE_180: return 180;
			case ExifInterface.ORIENTATION_ROTATE_270: return 270;
		}

		return 0;
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////
//  Draw Bitmap
/////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Rotate
	 * 
	 * @param rotate the rotate degree to rotate.
	 * @return Rotated bitmap.
	 */
	public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
		
		if (bitmap == null) {
			return null;
		}

	    Matrix matrix = new Matrix();
	    matrix.postRotate(rotate);
	    Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    // The input is recycled, so callers must use only the returned bitmap afterwards.
	    bitmap.recycle();
	    return newBmp;
	}
}
