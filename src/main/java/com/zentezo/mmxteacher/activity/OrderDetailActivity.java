/*
 * Shows one order, identified by the "order_id" extra, which is fetched through OrderDetailModel
 * with the user's sign as soon as the screen is created. initView binds the views once. When
 * ORDER_DETAIL_SUCCESS arrives, initData copies the fields of orderDetailModel.order into them,
 * and changeOrderStatus turns the numeric status into a label and a color. A failure shows the
 * model's status message, and a network error shows a fixed toast.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.OrderDetailModel;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.widget.CircleImageView;
import com.zentezo.mmxteacher.widget.LZToast;

public class OrderDetailActivity extends BaseActivity {

    private String orderId;
    private OrderDetailModel orderDetailModel;
    private ORDER order;

    private TextView orderStatusView;
    private TextView courseView;
    private TextView mobileView;
    private TextView nameView;
    private TextView unitPriceView;
    private CircleImageView avatarView;
    private TextView addressView;
    private TextView hoursView;
    private TextView actualPriceView;
    private TextView orderNumView;
    private TextView orderDateView;
    private TextView totalPriceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        orderId = getIntent().getExtras().getString("order_id");
        orderDetailModel = new OrderDetailModel(mContext);
        // The request goes out before initTitle and initView. The views are filled only later,
        // when the success event arrives.
        orderDetailModel.get(mmPreference.getUser().sign, orderId);
        initTitle("订单详情");
        initView();
    }

    private void initView() {
        orderStatusView = (TextView) findViewById(R.id.order_status_view);
        courseView = (TextView) findViewById(R.id.course_view);
        addressView = (TextView) findViewById(R.id.class_address_view);
        avatarView = (CircleImageView) findViewById(R.id.avatar_view);
        nameView = (TextView) findViewById(R.id.name_view);
        mobileView = (TextView) findViewById(R.id.mobile_view);
        unitPriceView = (TextView) findViewById(R.id.price_view);
        hoursView = (TextView) findViewById(R.id.hours_view);
        totalPriceView = (TextView) findViewById(R.id.total_price_view);
        orderNumView = (TextView) findViewById(R.id.order_num_view);
        orderDateView = (TextView) findViewById(R.id.order_add_time_view);
        actualPriceView = (TextView) findViewById(R.id.actual_price_view);
    }

    private void initData(ORDER order) {
        // The status is applied first, and then every text field is set from the matching order
        // field without any formatting.
        changeOrderStatus(order.status);
        courseView.setText(order.courseName);
        addressView.setText(order.address);
        // The avatar is loaded from the order's memberAvatar URL through the shared image loader
        // into the circular view.
        LZImageLoader.getImageLoader(mContext).displayImage(order.memberAvatar, avatarView);
        nameView.setText(order.memberName);
        mobileView.setText(order.mobile);
        unitPriceView.setText(order.coursePrice);
        hoursView.setText(order.hours);
        // Only the actual price gets the ￥ prefix. The unit price is shown exactly as the order
        // holds it.
        actualPriceView.setText("￥" + order.price);
        orderNumView.setText(order.orderSn);
        orderDateView.setText(order.addTime);
    }

    private void changeOrderStatus(int orderStatus) {
        // REFOUNDED, APPLY_REFOUND and CANCEL share the cancel color, and PAYED and FINISHED share
        // the finish color. A status not listed here leaves the view's text and color as they
        // were.
        switch (orderStatus) {
            case ORDER.REFOUNDED:
                orderStatusView.setText("已退款");
                orderStatusView.setTextColor(getResources().getColor(R.color.cancel));
                break;
            case ORDER.APPLY_REFOUND:
                orderStatusView.setText("申请退款");
                orderStatusView.setTextColor(getResources().getColor(R.color.cancel));
                break;
            case ORDER.CANCEL:
                orderStatusView.setText("已取消");
                orderStatusView.setTextColor(getResources().getColor(R.color.cancel));
                break;
            case ORDER.WAIT_TO_PAY:
                orderStatusView.setText("待付款");
                orderStatusView.setTextColor(getResources().getColor(R.color.wait_to_pay));
                break;
            case ORDER.PAYED:
                orderStatusView.setText("已付款");
                orderStatusView.setTextColor(getResources().getColor(R.color.finish));
                break;
            case ORDER.FINISHED:
                orderStatusView.setText("已完成");
                orderStatusView.setTextColor(getResources().getColor(R.color.finish));
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case ORDER_DETAIL_SUCCESS:
                initData(orderDetailModel.order);
                break;
            case FAILED:
                // Only this screen's model is consulted, so the message shown is the refusal of
                // the order detail request.
                LZToast.getInstance(mContext).showToast(orderDetailModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
        }
    }
}
