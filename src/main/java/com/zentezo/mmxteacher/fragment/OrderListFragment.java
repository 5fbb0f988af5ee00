package com.zentezo.mmxteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.OrderDetailActivity;
import com.zentezo.mmxteacher.adapter.OrderListAdapter;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.OrderListModel;
import com.zentezo.mmxteacher.widget.LZPullToRefreshListView;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists orders that match one status, five at a time. It requests the next page when the last row
 * scrolls into view.
 */
public class OrderListFragment extends BaseFragment implements PullToRefreshBase.OnLastItemVisibleListener {
    private static final String ARG_PARAM1 = "order_status";
    private String mParam1;
    private String mParam2;
    private OrderListModel orderListModel;
    private boolean loadMore;
    private View mainView;
    private LZPullToRefreshListView lzPullToRefreshListView;
    private LinearLayout emptyOrderView;
    /**
     * The next page is at offset (currentPage + 1) * pageSize, currentPage being the last page
     * shown. For example, currentPage 1 requests offset 10.
     */
    private int pageSize = 5;
    private String orderStatus;
    private int offset;
    private int currentPage;
    private ArrayList<ORDER> orders = new ArrayList<>();
    private OrderListAdapter adapter;

    public OrderListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param orderStatus Status of the orders to list.
     * @return A new instance of fragment OrderListFragment.
     */
    public static OrderListFragment newInstance(String orderStatus) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderStatus = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_order_list, container, false);
        initView(mainView);
        reloadData(0, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void reloadData(int offset, boolean loadMore) {
        // Set on every request, so the reply to the latest one is appended only if it asked for
        // more.
        this.loadMore = loadMore;

        this.offset = offset;

        // Each request gets a fresh model, and the event handler reads the latest one.
        orderListModel = new OrderListModel(mContext);
        Map<String, String> params = new HashMap<>();
        // orderStatus is null if the fragment was created without newInstance arguments.
        params.put("status", orderStatus);
        params.put("offset", "" + offset);
        params.put("pagesize", "" + pageSize);

        // Assumes mmPreference holds a user, since sign is read without a null check.
        orderListModel.get(mmPreference.getUser().sign, params);
    }

    private void initView(View view) {
        emptyOrderView = (LinearLayout) view.findViewById(R.id.no_order_view);
        lzPullToRefreshListView = (LZPullToRefreshListView) view.findViewById(R.id.list_view);
        lzPullToRefreshListView.setOnLastItemVisibleListener(this);
        lzPullToRefreshListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        // The pull-to-refresh header occupies position 0
                        intent.putExtra("order_id", orders.get(i - 1).id);
                        startActivity(intent);
                    }
                }
        );

        adapter = new OrderListAdapter(mContext, orders);
        // The adapter holds the orders list itself. The event handler changes that list in place
        // and then notifies the adapter.
        lzPullToRefreshListView.setAdapter(adapter);
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // The other tabs' lists post on the same bus: only the reply to this list's own request counts.
        if (event != orderListModel.event) {
            return;
        }
        switch (event.getType()) {
            case ORDER_LIST_SUCCESS:
                // An empty page keeps the orders already shown. The empty view appears only when
                // nothing has been loaded at all.
                if (orderListModel.orders.size() > 0) {
                    emptyOrderView.setVisibility(View.GONE);
                    lzPullToRefreshListView.setVisibility(View.VISIBLE);
                    if (loadMore) {
                        orders.addAll(orderListModel.orders);
                        adapter.notifyDataSetChanged();
                        loadMore = false;
                        currentPage++;
                    } else {
                        // A fresh load resets paging, so the next scroll requests offset 5.
                        currentPage = 0;
                        orders.clear();
                        orders.addAll(orderListModel.orders);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    if (orders.size() == 0) {
                        lzPullToRefreshListView.setVisibility(View.GONE);
                        emptyOrderView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case FAILED:
                LZToast.getInstance(mContext).showToast(orderListModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
        }
    }

    @Override
    public void onLastItemVisible() {
        // currentPage advances only when the page has come, so the next trigger asks again for a
        // page whose request failed or was overtaken.
        reloadData((currentPage + 1) * pageSize, true);

    }
}
