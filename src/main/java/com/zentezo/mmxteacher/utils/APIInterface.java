/*
 * Holds the endpoint URLs as static strings, each built at class load by appending an app/act
 * query to SERVER, which comes from the mmx.api.server system property or a default. Because the
 * concatenation happens during initialization, reassigning SERVER later does not change the other
 * fields. Every URL except login, mobile check and registration ends in "sign=", so the signature
 * value is appended directly after it.
 */
package com.zentezo.mmxteacher.utils;

/**
 * Name：      APIInterface
 * Description：URL 接口名组成：SERVER + 功能域 + 行为名 + sign=
 */

public class APIInterface {

    // SERVER
    public static String SERVER = System.getProperty("mmx.api.server", "http://api.example/teacher_api.php?");

    // 登录模块
    public static String LOGIN_API = SERVER +"app=passport&act=login";              // 登录
    /**
     * Example: resolves to SERVER followed by "app=index&act=homepage&sign=", to which the
     * caller's sign value is appended.
     */
    public static String HOME_API = SERVER + "app=index&act=homepage&sign=";        // 进入后台时，访问的首页，个人信息
    public static String STUDENT_LIST_API = SERVER + "app=student&act=index&sign=";// 老师所有学生信息
    /**
     * Like the login URL, this one and the register URL end without a "sign=" parameter.
     */
    public static String CHECK_MOBILE_API = SERVER + "app=passport&act=check_mobile";     // 验证手机号码
    public static String REGISTER_API = SERVER + "app=passport&act=mobile_register";      // 用户注册

    // 教师上传个人信息
    public static String UPLOAD_IMAGE_API = SERVER +"app=member&act=avatar&sign="; // 更新头像
    public static String USER_INFOR_1_API = SERVER +"app=member&act=personal_info&sign="; // 基础信息1
    public static String USER_INFOR_2_API = SERVER +"app=member&act=base_info&sign=";     // 基础信息2
    public static String SKILL_API = SERVER +"app=member&act=tags&sign=";              // 获取或更新技能列表

    // 上课区域
    public static String DISTRICT_API = SERVER +"app=member&act=districts&sign=";              // 上课区域地址
    /**
     * Save counterpart of DISTRICT_API; only the act value differs.
     */
    public static String NEW_DISTRICT_API = SERVER +"app=member&act=save_districts&sign=";              // 保存上课区域地址
    // 上课时间设置接口
    public static String GET_TIMESET_API = SERVER+ "app=member&act=weekday&sign=";
    /**
     * Write counterpart of GET_TIMESET_API, differing only in act=save_weekday.
     */
    public static String SET_TIMESET_API = SERVER+ "app=member&act=save_weekday&sign=";
    // 教师信息
    public static String MODIFY_PASSWD_API = SERVER + "app=member&act=password&sign=";    // 修改密码
    public static String FEED_BACK_API = SERVER + "app=member&act=feedback&sign=";        // 意见反馈

    //课程接口
    public static String COURSE_LIST_API = SERVER+ "app=course&act=index&sign=";
    public static String SUBJECT_LIST_API = SERVER+ "app=course&act=get_course_and_class&sign=";
    public static String NEW_COURSE_API = SERVER+ "app=course&act=add&sign=";
    public static String DEL_COURSE_API = SERVER+ "app=course&act=delete&sign=";


    //学管接口
    public static String STUDENT_DETAIL_API = SERVER + "app=study_management&act=detail&sign="; // 学生信息
    public static String TEACH_RESULT_API = SERVER + "app=study_management&act=result&sign=";    // 教学成果
    public static String STUDENT_SITUATION_API = SERVER + "app=study_management&act=xianzhuang&sign="; // 学生具体状况
    public static String TEACH_TARGET_API = SERVER + "app=study_management&act=target&sign=";     // 学生学习目标
    public static String TEACH_PLAN_API = SERVER + "app=study_management&act=plan&sign=";          // 学生教学计划
    public static String MY_CLASS_API = SERVER + "app=study_management&act=myclass&sign=";                 // 班级信息

    /**
     * These three delete URLs pair with MY_CLASS_API, TEACH_PLAN_API and TEACH_RESULT_API, each
     * reusing the act name with a "_delete" suffix.
     */
    public static String DEL_CLASS_API = SERVER + "app=study_management&act=myclass_delete&sign=";                 // 删除班级信息
    public static String DEL_PLAN_API = SERVER + "app=study_management&act=plan_delete&sign=";                     // 删除教学计划表
    public static String DEL_TEACH_RESULT_API = SERVER + "app=study_management&act=result_delete&sign=";           // 删除教学成果

    //排课接口
    public static String CLASSES_LIST_API = SERVER + "app=teacher_class&act=index&sign=";

    //订单接口
    public static String ORDER_LIST_API = SERVER + "app=order&act=index&sign=";          //所有订单
    public static String ASK_FOR_CASH_API= SERVER + "app=order&act=withdraw&sign=";
    /**
     * The only URL with an extra fixed parameter, all=1, placed before sign= so the appended
     * signature stays last.
     */
    public static String ORDER_DETAIL_API = SERVER + "app=order&act=detail&all=1&sign=";              //订单详情


}
