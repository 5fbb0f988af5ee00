package com.zentezo.mmxteacher.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.network.NormalPostRequest;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;
import com.zentezo.mmxteacher.utils.YouPaiUploadTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Picture source chooser (array photo: take a photo, pick from the gallery). The context must be
 * the activity whose onActivityResult gets the results: request code 0 for the gallery, 1 for the
 * camera (written to DCIM/pic.jpg) and 2 for startPhotoZoom's crop.
 */
public class PhotoPicker {

    private Context mContext;

    /** Shows the chooser at once. */
    public PhotoPicker(Context context) {
        this(context, true);
    }

    /**
     * Shows the chooser only if asked: a screen made anew while the camera or gallery was open
     * needs a picker for their result alone.
     */
    public PhotoPicker(Context context, boolean showChooser) {
        mContext = context;
        if (!showChooser) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(R.array.photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pic.jpg");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            ((Activity) mContext).startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            ((Activity) mContext).startActivityForResult(intent, 0);
                        }
                    }
                })
                .show();
    }

    /** Opens a square crop of the picture; the cropped bitmap comes back under request code 2. */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        ((Activity) mContext).startActivityForResult(intent, 2);
    }

    /**
     * Writes the picture of a result (a returned "data" bitmap, else the content Uri) to a new
     * file in the app's cache folder. Null when the result holds no picture or it can't be read.
     */
    public File getImage(Intent data) {
        File file = new File(mContext.getCacheDir(), System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = data.getParcelableExtra("data");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else if (data.getData() != null) {
                    InputStream in = mContext.getContentResolver().openInputStream(data.getData());
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    return null;
                }
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Uploads the picture, then posts its address as the teacher's avatar and keeps it on the
     * stored user.
     */
    public void uploadAvatarToServer(File file) {
        YouPaiUploadTask task = new YouPaiUploadTask(mContext);
        task.setYouPaiYunListener(new YouPaiUploadTask.YouPaiYunListener() {
            @Override
            public void processFinish(final String result) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("avatar", result);
                NormalPostRequest request = new NormalPostRequest(
                        APIInterface.UPLOAD_IMAGE_API + MMPreference.getInstance(mContext).getUser().sign,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (response.optInt("error") == LZSTATUS.FAIL) {
                                    LZToast.getInstance(mContext).showToast(response.optString("msg"));
                                } else {
                                    USER user = MMPreference.getInstance(mContext).getUser();
                                    user.avatar = result;
                                    MMPreference.getInstance(mContext).setUser(user);
                                    LZToast.getInstance(mContext).showToast("头像更新成功");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LZToast.getInstance(mContext).showToast("网络连接错误");
                            }
                        }, params);
                VolleyUtil.getQueue(mContext).add(request);
            }
        });
        task.execute(file);
    }
}
