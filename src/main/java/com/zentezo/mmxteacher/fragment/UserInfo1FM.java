/*
 * Lets a teacher edit the first part of the profile and change the avatar. onCreateView fills the
 * form from the stored user. Each edit of a watched field or choice runs onChildTextChanged, which
 * copies the whole form into the name-to-major fields and sets check. saveData sends those
 * captured values with the user's sign through UserInfo1Model. A USER_INFO_1 event then writes
 * them into the stored user and has mHandler redraw the form. The avatar follows a separate path
 * through PhotoPicker and onActivityResult: pick or shoot, crop, upload, then a delayed message
 * redraws only the image.
 */
package com.zentezo.mmxteacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.UserInfo1Model;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.widget.ChooserDisplayPicker;
import com.zentezo.mmxteacher.widget.CircleImageView;
import com.zentezo.mmxteacher.widget.DateDisplayPicker;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.PhotoPicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelPopWindow;

/**
 * First profile page: avatar, name, sex, birthday, email, school, major and degree. Field values
 * are captured on every change of a field and sent by saveData.
 */
public class UserInfo1FM extends BaseFragment {

    private View mainView;
    private UserInfo1Model userInfo1Model;

    /**
     * Created on an avatar tap, or in onActivityResult when missing, and shared by the pick, crop
     * and upload steps.
     */
    PhotoPicker photoPicker;
    private CircleImageView avatarView;
    private EditText nameView;
    private RadioButton maleView;
    private RadioButton femaleView;
    private DateDisplayPicker datePicker;
    private EditText emailView;
    private EditText schoolView;
    private EditText majorView;
    private ChooserDisplayPicker eduationSpiner;

    /**
     * The stored user as read in onCreateView or onResume; its sign goes with every submit from
     * saveData.
     */
    private USER user;

    private String name;
    private String sex;
    private String birthday;
    private String email;
    private String school;
    private String major;
    /**
     * The stored degree, shown by updateUserInfo, until an item is confirmed in the education
     * chooser.
     */
    private String degree = "请选择";
    /**
     * Loaded from R.array.info_error_msg. Index 0 is shown when nothing has been edited yet, and
     * index 1 after the name is emptied.
     */
    private String[] errorMsgs;
    private String currentErrorMsg;
    /**
     * Set in onChildTextChanged, and cleared again once onCreateView has filled the form. It
     * stays false until the user changes a watched field, so saving first shows errorMsgs[0].
     */
    private boolean check;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        user = mmPreference.getUser();
        // The avatar is redrawn on every return, because an upload while the fragment was away may
        // have changed it.
        if (!TextUtils.isEmpty(mmPreference.getUser().avatar)) {
            LZImageLoader.getImageLoader(mContext).displayImage(mmPreference.getUser().avatar, avatarView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        user = mmPreference.getUser();
        mainView = inflater.inflate(R.layout.fragment_user_info1, null);

        // Loaded before the form is filled, because onChildTextChanged reads errorMsgs[1] as soon
        // as a watcher fires.
        errorMsgs = getResources().getStringArray(R.array.info_error_msg);

        currentErrorMsg = errorMsgs[0];
        initView(mainView);
        // The model must exist before saveData or a FAILED event reads it.
        userInfo1Model = new UserInfo1Model(mContext);
        updateUserInfo();
        // Filling the form fires the text watchers; only later changes count as edits.
        check = false;
        // Filling in an empty stored name sets errorMsgs[1]; resetting it makes an unedited save
        // report errorMsgs[0].
        currentErrorMsg = errorMsgs[0];

        return mainView;
    }

    private void initView(View view) {
        avatarView = (CircleImageView) view.findViewById(R.id.user_avatar_iv);
        if (!TextUtils.isEmpty(mmPreference.getUser().avatar)) {
            LZImageLoader.getImageLoader(mContext).displayImage(mmPreference.getUser().avatar, avatarView);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult uses this picker for request codes 0 to 2.
                photoPicker = new PhotoPicker(mContext);
            }
        });
        nameView = (EditText) view.findViewById(R.id.name_et);
        maleView = (RadioButton) view.findViewById(R.id.male_view);
        // The default when neither button is checked; updateUserInfo then checks one of them,
        // which fires its listener.
        sex = "男";
        maleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking leaves sex unchanged; the button being checked sets the new value.
                // Null and zeros are passed because this override reads the views, not its
                // arguments.
                if (isChecked) sex = "男";
                onChildTextChanged(null, 0, 0, 0);
            }
        });
        femaleView = (RadioButton) view.findViewById(R.id.female_view);
        femaleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) sex = "女";
                onChildTextChanged(null, 0, 0, 0);
            }

        });
        datePicker = (DateDisplayPicker) view.findViewById(R.id.date_picker);
        emailView = (EditText) view.findViewById(R.id.email_et);
        schoolView = (EditText) view.findViewById(R.id.school_et);
        majorView = (EditText) view.findViewById(R.id.major_et);


        eduationSpiner = (ChooserDisplayPicker) view.findViewById(R.id.education_spinner);
        eduationSpiner.setData(getResources().getStringArray(R.array.education));
        eduationSpiner.setDialogTitle("学历");
        eduationSpiner.setConfirmListener(new WheelPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String item) {
                // The chosen text is sent as degree; the index is not used.
                degree = item;
                onChildTextChanged(item, 0, 0, 0);
            }
        });


        // 重写EditText的监听,当有文本改变的时候会调用
        nameView.addTextChangedListener(new EditInputTextListener());
        // The date picker is watched like the text fields, so a new birthday also counts as an
        // edit.
        datePicker.addTextChangedListener(new EditInputTextListener());
        emailView.addTextChangedListener(new EditInputTextListener());
        schoolView.addTextChangedListener(new EditInputTextListener());
        majorView.addTextChangedListener(new EditInputTextListener());
    }

    private void updateUserInfo() {
        // Memory and disk caching are off, so the avatar is loaded again each time rather than
        // from a cache. One placeholder covers loading, an empty URL and failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.null_avatar)
                .showImageForEmptyUri(R.drawable.null_avatar)
                .showImageOnFail(R.drawable.null_avatar)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        String url = mmPreference.getUser().avatar;

        LZImageLoader.getImageLoader(mContext).displayImage(url, avatarView, options);
        nameView.setText(user.realname);
        // Any value other than the male one checks the female button, including an empty string.
        if (user.sex.equals("男")) {
            maleView.setChecked(true);
        } else {
            femaleView.setChecked(true);
        }
        datePicker.setText(user.birthday);
        emailView.setText(user.email);
        schoolView.setText(user.school);
        majorView.setText(user.major);
        eduationSpiner.setText(user.degree);
        degree = user.degree;
    }

    @Override
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
        super.onChildTextChanged(s, start, before, count);
        // Every field is reread on each change, so the captured values match the whole form at the
        // last edit, not only the field that changed.
        name = nameView.getText().toString();
        birthday = datePicker.getText().toString();
        email = emailView.getText().toString();
        school = schoolView.getText().toString();
        major = majorView.getText().toString();
        // Only the name is checked. For example, clearing the name sets check to false, and the
        // next save shows errorMsgs[1] instead of sending.
        if (TextUtils.isEmpty(name)) {
            check = false;
            currentErrorMsg = errorMsgs[1];
        } else {
            check = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case USER_INFO_1:
                // The stored user is updated and persisted only after the server confirms. It is
                // taken afresh, as an avatar upload may have changed it since onResume. It uses the
                // values captured at the last change.
                user = mmPreference.getUser();
                // Example: editing only the email still writes all seven fields, each as captured
                // at the last change.
                user.realname = name;
                user.sex = sex;
                user.birthday = birthday;
                user.email = email;
                user.school = school;
                user.major = major;
                user.degree = degree;
                mmPreference.setUser(user);
                LZToast.getInstance(mContext).showToast("资料更新成功");
                // Message 0 makes mHandler redraw the whole form from the stored user 300 ms
                // later.
                mHandler.sendEmptyMessageDelayed(0, 300);
                break;
            case FAILED:
                // Shows the message held in the model's status for a rejected save.
                LZToast.getInstance(mContext).showToast(userInfo1Model.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;

            default:
                break;
        }
    }

    /**
     * Redraws the form from user 300 ms after the server has stored it. After an avatar upload
     * (message 1) it redraws only the avatar, so that unsaved edits stay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LZImageLoader.getImageLoader(mContext).displayImage(mmPreference.getUser().avatar, avatarView);
            } else {
                updateUserInfo();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Made anew while the camera or gallery was open, the screen has lost the picker of the
        // tap: one without the chooser takes the result.
        if (photoPicker == null) {
            photoPicker = new PhotoPicker(mContext, false);
        }
        // The three request codes form one chain: 0 and 1 lead to cropping, and 2 receives the
        // crop.
        switch (requestCode) {
            case 0:
                // Code 0 returns an image URI in the intent, which is passed on to cropping.
                if (data != null) {
                    //裁剪图片
                    photoPicker.startPhotoZoom(data.getData());
                }
                break;
            case 1:
                //获取SD中的照片
                File tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/pic.jpg");
                //裁剪图片
                // A cancelled camera leaves no new photo in the file.
                if (resultCode == Activity.RESULT_OK) {
                    photoPicker.startPhotoZoom(Uri.fromFile(tempFile));
                }

                break;
            case 2:
                if (data != null) {
                    // The cropped image becomes a file and is uploaded; the avatar redraw 300 ms
                    // later reads the stored user.
                    File file = photoPicker.getImage(data);
                    photoPicker.uploadAvatarToServer(file);
                    mHandler.sendEmptyMessageDelayed(1, 300);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent unless a valid edit has set check; the stored user is changed later, on
     * USER_INFO_1, not here.
     */
    public void saveData() {
        if (!check) {
            LZToast.getInstance(mContext).showToast(currentErrorMsg);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("realname", name);
            params.put("sex", sex);
            params.put("birthday", birthday);
            params.put("email", email);
            params.put("school", school);
            params.put("major", major);
            params.put("degree", degree);
            // The user's sign goes with the values captured at the last edit.
            userInfo1Model.submit(user.sign, params);
        }
    }

}
