package com.zentezo.mmxteacher.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.zentezo.mmxteacher.widget.LZToast;

import java.io.File;

import main.java.com.UpYun;

/**
 * Uploads one picture to UpYun storage and hands its public address to the listener. The API
 * domain is the setting mmx.upyun.domain (default UpYun's own); the public address is the setting
 * mmx.upyun.files (default the bucket's own address) followed by the file's path.
 */
public class YouPaiUploadTask extends AsyncTask<File, Void, String> {

    private static final String BUCKET = "mmxteacher";
    private static final String OPERATOR = "mmxteacher";
    private static final String PASSWORD = "mmxteacher";

    public interface YouPaiYunListener {
        void processFinish(String result);
    }

    private Context mContext;
    private YouPaiYunListener listener;

    public YouPaiUploadTask(Context context) {
        mContext = context;
    }

    public void setYouPaiYunListener(YouPaiYunListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(File... files) {
        try {
            UpYun upYun = new UpYun(BUCKET, OPERATOR, PASSWORD);
            upYun.setApiDomain(System.getProperty("mmx.upyun.domain", UpYun.ED_AUTO));
            String path = "/pic/" + System.currentTimeMillis() + "_" + files[0].getName();
            if (!upYun.writeFile(path, files[0], true)) {
                return null;
            }
            return System.getProperty("mmx.upyun.files", "http://" + BUCKET + ".b0.upaiyun.com") + path;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            LZToast.getInstance(mContext).showToast("图片上传失败");
        } else if (listener != null) {
            listener.processFinish(result);
        }
    }
}
