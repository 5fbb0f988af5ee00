/*
 * Configures Universal Image Loader with memory and disk caching and a shared placeholder avatar,
 * then hands out the library's singleton. getImageLoader builds the configuration, which in turn
 * embeds getDefaultOptions as the default display options.
 */
package com.zentezo.mmxteacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zentezo.mmxteacher.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 定义缓存策略
 */
public class LZImageLoader extends ImageLoader {
    public static ImageLoader imageLoader;

    private Context mContext;


    public LZImageLoader(Context context) {
        mContext = context;
    }
    /**
     * Returns ImageLoader.getInstance(), not an LZImageLoader, so the instance constructor and its
     * stored context play no part here.
     */
    public static ImageLoader getImageLoader(Context context){
        if ( imageLoader == null ) {
            ImageLoader.getInstance().init(getConfig(context));
        }
        return  ImageLoader.getInstance();
    }
    private static ImageLoaderConfiguration getConfig(Context context) {
        // Memory cache is an LRU of 2*1024*1024 = 2,097,152 bytes holding one size per URI, with
        // decoded images capped at 480x800; loading runs FIFO on AsyncTask's thread pool with 3
        // threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()   // 默认使用uri 作为key
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new LruMemoryCache(2*1024*1024))
                .memoryCacheExtraOptions(480, 800)
                .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                .taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
                .threadPoolSize(3)
                .threadPriority(4)
                .memoryCacheSize(50*1024*1024)//对于内存的最大值，按此进行配置吧
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(getDefaultOptions())
                .build();

        return config;
    }
    public static DisplayImageOptions getDefaultOptions(){

        // RGB_565 stores 2 bytes per pixel, so a 480x800 bitmap takes 480*800*2 = 768,000 bytes;
        // EXIF orientation is honored, and the same avatar drawable covers loading, empty URI and
        // failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.null_avatar) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.null_avatar)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.null_avatar) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

}
