/*
 * Creates or edits one tutoring-result entry for a student, made up of a monthly-exam title, three
 * pictures and an analysis text. The "type" extra picks the mode: "编辑" loads the entry from the
 * intent and locks the title, and any other value starts blank. On save, "新增" sends result_id "0"
 * and any other value sends resultId, which only edit mode loads. The title comes from a wheel
 * popup, the analysis from CommonTextAreaAct, and pictures are uploaded with their URL stored in
 * the slot chosen by currentPicTag. TeachResultModel submits the data, and its outcome is toasted
 * from onEventMainThread.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.TeachResultModel;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.utils.YouPaiUploadTask;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.PhotoPicker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelPopWindow;

/**
 * 辅导结果
 */
public class TeachResultAct extends BaseActivity {

    /**
     * Created in initData. It submits the save and holds the status toasted in onEventMainThread.
     */
    private TeachResultModel teachResultModel;

    /**
     * Comes from the "order_id" extra and is sent as study_id. resultId is only set in edit mode.
     */
    private String studentId; //学生ID
    private String resultId; //结果Id
    /**
     * Compared with "编辑" in initData and with "新增" on save, so the "type" extra must be present.
     */
    private String type;//类型

    /**
     * Overlay shown while the month popup is open and hidden on confirm or dismiss.
     */
    private View maskView;
    /**
     * Built on the first tap of monthView and reused after that.
     */
    private WheelPopWindow monthPopupwindow; //月考试
    private TextView monthView;
    private ImageView pic1ImageView;
    private ImageView pic2ImageView;
    private ImageView pic3ImageView;
    private TextView teachResultView;

    /**
     * Working values sent on save. They start as "" and in edit mode are replaced by the intent
     * extras.
     */
    private String pic1url = "";
    private String pic2url = "";
    private String pic3url = "";
    private String monthTitle = "";//标题
    private String teachResult = "";//辅导结果

    /**
     * Slot 0, 1 or 2 picked by the last tapped picture. uploadFile copies it when an upload
     * starts.
     */
    private int currentPicTag;

    /**
     * Request code of the analysis editor, distinct from 0 and 1, which are picture results.
     */
    public static final int TEACH_RESULT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_result);
        initTitle("辅导结果");

        // The save listener is installed before initView and initData. It can only fire after
        // onCreate returns, by which time teachResultModel, studentId and type are all set.
        titleBar.setRightText("保存");
        titleBar.setRightTextViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pictures still "" are sent as "". In new mode, a title or analysis that was
                // never chosen is sent as "".
                Map<String,String> paramsMap = new HashMap<String, String>();
                paramsMap.put("study_id",studentId);
                //编辑时提交原result_id，新增时result_id传0
                if (type.equals("新增")) {
                    paramsMap.put("result_id", "0");
                } else {
                    paramsMap.put("result_id",resultId);
                }
                paramsMap.put("title", monthTitle);
                paramsMap.put("pic1", pic1url);
                paramsMap.put("pic2", pic2url);
                paramsMap.put("pic3", pic3url);
                paramsMap.put("conclusion", teachResult);
                teachResultModel.submit(mmPreference.getUser().sign, paramsMap);
            }
        });

        // initView must precede initData, because initData restyles monthView and calls updateInfo
        // on the views.
        initView();
        initData();
    }

    private void initData(){
        teachResultModel = new TeachResultModel(this);
        Intent intent = this.getIntent();
        type = intent.getExtras().getString("type");
        studentId = intent.getExtras().getString("order_id"); //学生ID
        // Edit mode turns monthView into plain text (disabled, no drawables or background, black
        // 16sp text), so the title cannot be changed.
        if(type.equals("编辑")){
            monthView.setEnabled(false);
            monthView.setTextColor(getResources().getColor(R.color.font_black));
            monthView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            monthView.setBackgroundResource(0);
            monthView.setTextSize(16);

            // Each value is read from the intent, and a missing extra gives null. For the
            // pictures, updateInfo's isEmpty checks handle that.
            resultId = intent.getExtras().getString("result_id");//结果Id
            monthTitle = intent.getExtras().getString("title");//标题
            pic1url = intent.getExtras().getString("pic1");
            pic2url = intent.getExtras().getString("pic2");
            pic3url = intent.getExtras().getString("pic3");
            teachResult = intent.getExtras().getString("conclusion");//辅导结果
        }

        // Draws the loaded values, or the initial "" values in new mode.
        updateInfo();
    }

    /**
     * Created with the activity on the main thread, so updateInfo runs there whichever thread the
     * upload callback uses.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateInfo();
        }
    };

    /**
     * 更新View中的值
     */
    private void updateInfo(){
        // In new mode monthTitle and teachResult are still "" at this point.
        monthView.setText(monthTitle);
        // isEmpty is true for null and "", so a slot with no URL keeps the layout's image.
        if(!TextUtils.isEmpty(pic1url)){
            LZImageLoader.getImageLoader(mContext).displayImage(pic1url, pic1ImageView);
        }
        if(!TextUtils.isEmpty(pic2url)){
            LZImageLoader.getImageLoader(mContext).displayImage(pic2url, pic2ImageView);
        }
        if(!TextUtils.isEmpty(pic3url)){
            LZImageLoader.getImageLoader(mContext).displayImage(pic3url, pic3ImageView);
        }
        teachResultView.setText(teachResult);
    }

    private void initView(){
        maskView = findViewById(R.id.mask_view);
        monthView = (TextView)findViewById(R.id.teach_result_month_tv);
        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once from R.array.month_test and then reused on later taps.
                if(monthPopupwindow == null){
                    String array[] = getResources().getStringArray(R.array.month_test);
                    initMonthPopWindow(v, array);
                }
                // Shown at the bottom centre of the window, with the mask made visible behind it.
                monthPopupwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                maskView.setVisibility(View.VISIBLE);
            }
        });

        pic1ImageView = (ImageView)findViewById(R.id.pic1_imageview);
        pic1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the slot is recorded here; uploadFile reads it when the upload starts.
                new PhotoPicker(mContext);
                currentPicTag = 0;
            }
        });

        pic2ImageView = (ImageView)findViewById(R.id.pic2_imageview);
        pic2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(mContext);
                currentPicTag = 1;
            }
        });

        pic3ImageView = (ImageView)findViewById(R.id.pic3_imageview);
        pic3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(mContext);
                currentPicTag = 2;
            }
        });

        teachResultView = (TextView)findViewById(R.id.teach_result_analyse_tv);
        teachResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's current text is passed to the editor as "content".
                teachResult = teachResultView.getText().toString();
                Intent intent = new Intent(mContext, CommonTextAreaAct.class);
                intent.putExtra("title", "辅导分析");
                intent.putExtra("content", teachResult);
                startActivityForResult(intent, TEACH_RESULT);
            }
        });
    }

    /**
     * 初始化月考试弹出窗口
     *
     * @param view
     * @param values
     */
    private void initMonthPopWindow(View view, String[] values) {
        // The title, colours and text sizes set here only affect how the wheel is displayed.
        monthPopupwindow = new WheelPopWindow(mContext, values);
        int textColor = getResources().getColor(R.color.theme_color);
        monthPopupwindow.setTitle("月考试情况分析");
        monthPopupwindow.setTitleColor(textColor);
        monthPopupwindow.setTitleSize(18);
        monthPopupwindow.setValueTextSize(18);//滚轮文字的大小
        monthPopupwindow.setValueTextColor(getResources().getColor(R.color.font_black));

        monthPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the mask however the popup closes.
                maskView.setVisibility(View.GONE);
            }
        });

        monthPopupwindow.setConfirmListener(new WheelPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int wheelIndex, String result) {
                maskView.setVisibility(View.GONE);
                // The chosen wheel text becomes the title sent on save. wheelIndex is not used.
                monthTitle = result;
                monthView.setText(monthTitle);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 0 brings a picked image in data. Code 1 means the camera wrote to the fixed
            // DCIM path below.
            case 0:
                if(data != null){
                    // A picker without the chooser reads the result.
                    File picFile = new PhotoPicker(mContext, false).getImage(data);
                    uploadFile(picFile);
                }
                break;
            case 1:
                File cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/pic.jpg");
                // A cancelled camera leaves no new photo in the file.
                if(resultCode == RESULT_OK){
                    uploadFile(cameraFile);
                }
                break;
            case TEACH_RESULT:
                if(data != null) {
                    // The analysis comes back in the "content" extra. A reply without data leaves
                    // the analysis unchanged.
                    teachResult = data.getExtras().getString("content");
                    teachResultView.setText(teachResult);
                }
                break;
        }
    }

    private void uploadFile(File file){
        // The slot tapped for this picture, kept in case another one is tapped meanwhile.
        final int picTag = currentPicTag;
        // The upload's URL goes to the slot in picTag. For example, a tap on the second image sets
        // currentPicTag to 1, so the result is stored in pic2url.
        YouPaiUploadTask youPaiUploadTask = new YouPaiUploadTask(mContext);
        youPaiUploadTask.execute(file);
        youPaiUploadTask.setYouPaiYunListener(new YouPaiUploadTask.YouPaiYunListener() {
            @Override
            public void processFinish(String result) {

                if(picTag == 0){
                    pic1url = result;
                }
                if(picTag == 1){
                    pic2url = result;
                }
                if(picTag == 2){
                    pic3url = result;
                }
                // The views refresh 300 ms later through mHandler, on the main thread.
                mHandler.sendEmptyMessageDelayed(0, 300);
            }
        });
    }


    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        switch (baseEvent.getType()) {
            // Success and failure both toast the model's status message. Other event types are
            // ignored.
            case TEACH_RESULT_SUCCESS:
            case FAILED:
                LZToast.getInstance(mContext).showToast(teachResultModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
        }
    }

}
