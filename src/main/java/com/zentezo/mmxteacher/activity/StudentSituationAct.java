/*
 * Edits one student's learning-situation record, which holds a score, three texts (problem,
 * strengths and conclusion) and up to three pictures, all seeded from the ORDER passed in the
 * "student" extra. The activity's fields are the working copy. Text editors opened through
 * CommonTextAreaAct write back to them in onActivityResult, and picture results are uploaded with
 * the returned URL stored in the slot chosen by currentPicTag. updateInfo copies the fields into
 * the views. Saving sends every field plus the order id to StudentSituationModel, whose outcome
 * comes back as an event and is shown as a toast.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.StudentSituationModel;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.utils.YouPaiUploadTask;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.PhotoPicker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 学生学习现状
 */
public class StudentSituationAct extends BaseActivity {

    /**
     * Created at the end of onCreate. It sends the save request and holds the status whose msg is
     * toasted in onEventMainThread.
     */
    private StudentSituationModel studentSituationModel;

    /**
     * Working values sent on save. Each starts as "" and is then replaced in initData by whatever
     * the matching ORDER field holds.
     */
    private String score = "";
    private String question = "";
    private String merit = "";
    private String conclusion = "";
    /**
     * Picture URLs loaded from the order and later overwritten by the URL an upload returns. An
     * empty value leaves that slot's image untouched in updateInfo.
     */
    private String pic1url = "";
    private String pic2url = "";
    private String pic3url = "";

    /**
     * These views are looked up in initView and must exist before initData and updateInfo run.
     */
    private EditText scoreET;
    private TextView questionView;
    private TextView meritView;
    private TextView conclusionView;
    private ImageView pic1ImageView;
    private ImageView pic2ImageView;
    private ImageView pic3ImageView;

    /**
     * The order passed in by the caller. Its id becomes study_id on save.
     */
    private ORDER student;

    /**
     * Request codes for the three text editors, kept apart from 0 and 1, which onActivityResult
     * treats as picture results.
     */
    public static final int QUESTION_RESULT = 1001;
    public static final int MERIT_RESULT = 1002;
    public static final int CONCLUTION_RESULT = 1003;

    /**
     * Which picture slot (0, 1 or 2) the next upload is written to; set when one of the three
     * images is tapped.
     */
    private int currentPicTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_situation);
        initTitle("学习现状");

        // Order matters: initView finds the views, initData fills the fields from the intent, and
        // updateInfo needs both to copy one into the other.
        initView();
        initData();
        updateInfo();
        studentSituationModel = new StudentSituationModel(this);

        // The save button submits the fields exactly as they stand, with no checks first.
        titleBar.setRightText("保存");
        titleBar.setRightTextViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInfo();
            }
        });

    }

    /**
     * 提交数据
     */
    private void uploadInfo(){
        // Example: with score "90" and only the first picture uploaded, the map carries xz_score
        // "90", xz_pic1 set to the new URL, and xz_pic2 and xz_pic3 as loaded from the order.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("study_id", student.id);
        paramsMap.put("xz_score", score);
        paramsMap.put("xz_problem", question);
        paramsMap.put("xz_good", merit);
        paramsMap.put("xz_pic1", pic1url);
        paramsMap.put("xz_pic2", pic2url);
        paramsMap.put("xz_pic3", pic3url);
        paramsMap.put("xz_conclusion", conclusion);
        // The user's sign from mmPreference is sent with the params, and the outcome arrives later
        // through onEventMainThread.
        studentSituationModel.submit(mmPreference.getUser().sign, paramsMap);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Requires the launching intent to carry a Serializable ORDER under "student". With no
        // extras, getExtras() returns null and this line throws.
        student = (ORDER)getIntent().getExtras().getSerializable("student");
        score = student.xzScore;
        question = student.xzProblem;
        merit = student.xzGood;
        conclusion = student.xzConclusion;
        pic1url = student.xzPic1;
        pic2url = student.xzPic2;
        pic3url = student.xzPic3;
    }

    /**
     * Created with the activity on the main thread, so updateInfo touches the views there whatever
     * thread the upload callback uses.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateInfo();
        }
    };

    /**
     * 更新view中的数据
     */
    private void updateInfo(){
        // Every field is rewritten, so a refresh after an upload also resets the score and the
        // texts from their fields.
        scoreET.setText(score);
        // TextUtils.isEmpty is true for both null and "", so a slot with no URL keeps the image
        // the layout gives it.
        if(!TextUtils.isEmpty(pic1url)){
            LZImageLoader.getImageLoader(mContext).displayImage(pic1url, pic1ImageView);
        }
        if(!TextUtils.isEmpty(pic2url)){
            LZImageLoader.getImageLoader(mContext).displayImage(pic2url, pic2ImageView);
        }
        if(!TextUtils.isEmpty(pic3url)){
            LZImageLoader.getImageLoader(mContext).displayImage(pic3url, pic3ImageView);
        }
        questionView.setText(question);
        meritView.setText(merit);
        conclusionView.setText(conclusion);
    }

    /**
     * 初始化view
     */
    private void initView(){
        scoreET = (EditText)findViewById(R.id.score_et);
        // score is re-read from this field in onChildTextChanged.
        scoreET.addTextChangedListener(new EditInputTextListener());

        questionView = (TextView)findViewById(R.id.question_tv);
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is refreshed from the view before being passed as "content", so the
                // editor opens with the text currently shown.
                question = questionView.getText().toString();
                Intent intent = new Intent(mContext, CommonTextAreaAct.class);
                intent.putExtra("title", "问题");
                intent.putExtra("content", question);
                startActivityForResult(intent, QUESTION_RESULT);
            }
        });

        meritView = (TextView) findViewById(R.id.merit_tv);
        meritView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merit = meritView.getText().toString();
                Intent intent = new Intent(mContext, CommonTextAreaAct.class);
                intent.putExtra("title", "优点");
                intent.putExtra("content", merit);
                startActivityForResult(intent, MERIT_RESULT);
            }
        });

        pic1ImageView = (ImageView)findViewById(R.id.pic1_imageview);
        // Each picture view opens the picker and sets its slot: 0, 1 or 2 for the first, second or
        // third image.
        pic1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is recorded here and read when its upload starts, in uploadFile.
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


        conclusionView = (TextView) findViewById(R.id.conclusion_tv);
        conclusionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conclusion = conclusionView.getText().toString();
                Intent intent = new Intent(mContext, CommonTextAreaAct.class);
                intent.putExtra("title", "学习现状总结");
                intent.putExtra("content", conclusion);
                startActivityForResult(intent, CONCLUTION_RESULT);
            }
        });
    }

    @Override
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
        super.onChildTextChanged(s, start, before, count);
        // The whole field is re-read on each reported change, so score matches the current text,
        // including "" after clearing.
        score = scoreET.getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 1 are the two picture results. The other codes are the text editors started
        // in initView.
        switch (requestCode) {
            case 0:
                // Without data there is no picked image to read, so nothing is uploaded.
                if(data != null){
                    // A picker without the chooser reads the result.
                    File picFile = new PhotoPicker(mContext, false).getImage(data);
                    uploadFile(picFile);
                }
                break;
            case 1:
                // A camera result is read from this fixed path, not from data.
                File cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/pic.jpg");
                // A cancelled camera leaves no new photo in the file.
                if(resultCode == RESULT_OK){
                    uploadFile(cameraFile);
                }
                break;
            case QUESTION_RESULT:
                if(data != null) {
                    // The editor's reply comes in the "content" extra. A reply without data leaves
                    // the text as it was.
                    question = data.getExtras().getString("content");
                    questionView.setText(question);
                }
                break;
            case MERIT_RESULT:
                if(data != null) {
                    merit = data.getExtras().getString("content");
                    meritView.setText(merit);
                }
                break;
            case CONCLUTION_RESULT:
                if(data != null) {
                    conclusion = data.getExtras().getString("content");
                    conclusionView.setText(conclusion);
                }
                break;
        }
    }

    private void uploadFile(File file){
        // The slot tapped for this picture, kept in case another one is tapped meanwhile.
        final int picTag = currentPicTag;
        // The URL from the upload goes only to the field matching picTag. A tag outside 0–2
        // changes nothing.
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

                // The views are refreshed 300 ms later through mHandler rather than directly
                // inside the callback.
                mHandler.sendEmptyMessageDelayed(0, 300);
            }
        });
    }
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        switch (baseEvent.getType()) {
            // Success and failure both toast the model's status message. Other event types are
            // ignored here.
            case STUDENT_SITUATION_SUCCESS:
            case FAILED:
                LZToast.getInstance(mContext).showToast(studentSituationModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
        }
    }

}
