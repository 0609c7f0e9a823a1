/*
 * Turns a tapped amount into a paid recharge. onClick records the amount, and creatNewOrder asks
 * UserUtils.createNewPay for an order on a worker thread. On success, and only for the Alipay
 * type, parseZheStatus hands the order's errRemark to alipay as the payment string. alipay runs
 * PayTask.pay on another thread, and parseAlipayData maps its result status to the success screen
 * or a toast. Both worker threads report back through handler, and the payment type comes from the
 * "type" argument.
 */
package com.allaza.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.allaza.R;
import com.allaza.RechargeActivity;
import com.allaza.comp.UserUtils;
import com.allaza.entities.ZheStatus;
import com.allaza.entities.constant.ReadConstant;
import com.allaza.entities.constant.StatusCodeConstant;
import com.allaza.local.UserLocal;
import com.allaza.pay.PayResult;
import com.allaza.utils.MyUtil;
import com.allaza.widget.LoadDialog;

/**
 * 最终价格
 */
public class RechargeDenominationFragment extends StatefulFragment implements View.OnClickListener {
    private static final int HANDLER_CREATE_ORDER = 1;
    private static final int HANDLER_ALIPAY = 2;

    private Dialog dialog;
    /**
     * Set by onClick just before each order. onClick is registered only on the six amount views,
     * so every click sets it.
     */
    private int money;
    /** 1->支付宝；2->微信 */
    private int type;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Once isFinishing() reports true, the dialog is closed and no result is shown.
            if (isFinishing()) {
                dialog.dismiss();
                return;
            }
            switch (msg.what) {
                case HANDLER_CREATE_ORDER:
                    parseZheStatus((ZheStatus) msg.obj);
                    break;
                case HANDLER_ALIPAY:
                    parseAlipayData((String) msg.obj);
                    break;
            }
        }

    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_recharge_denomination;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        View hintLayout = rootView.findViewById(R.id.hintLayout);
        TextView hintContent = (TextView) hintLayout.findViewById(R.id.hintContent);
        // Falls back to TYPE_ZHIFUBAO when the arguments lack "type"; only that type shows the
        // hint.
        type = getArguments().getInt("type", ReadConstant.TYPE_ZHIFUBAO);

        if (type == ReadConstant.TYPE_ZHIFUBAO) {
            hintLayout.setVisibility(View.VISIBLE);
            hintContent.setText(getString(R.string.recharge_zhifubao_hint));
        } else {
            hintLayout.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.money_365).setOnClickListener(this);
        rootView.findViewById(R.id.money_500).setOnClickListener(this);
        rootView.findViewById(R.id.money_30).setOnClickListener(this);
        rootView.findViewById(R.id.money_50).setOnClickListener(this);
        rootView.findViewById(R.id.money_100).setOnClickListener(this);
        rootView.findViewById(R.id.money_200).setOnClickListener(this);
        dialog = new LoadDialog(getActivity(), R.style.dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_30:
                money = 30;
                break;
            case R.id.money_50:
                money = 50;
                break;
            case R.id.money_100:
                money = 100;
                break;
            case R.id.money_200:
                money = 200;
                break;
            case R.id.money_500:
                money = 500;
                break;
            case R.id.money_365:
                money = 365;
                break;
        }
        creatNewOrder();
    }

    private void creatNewOrder() {
        dialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends the id of the user held by UserLocal, with type and money read from the
                // fields when the thread runs.
                ZheStatus zheStatus = UserUtils.createNewPay(UserLocal.getInstance().getUser().getId(), type, money);
                handler.sendMessage(handler.obtainMessage(HANDLER_CREATE_ORDER, zheStatus));
            }
        }).start();
    }

    private void parseZheStatus(ZheStatus zheStatus) {
        if (zheStatus == null) {

            // A null status is reported as a network error.
            showToast(R.string.error_not_network);
        } else {
            switch (zheStatus.getErrStatus()) {
                // Only the Alipay type goes on to payment, with errRemark carrying the payment
                // string for PayTask.
                case StatusCodeConstant.CODE_SUCCESS:
                    // 下单成功
                    if (type == ReadConstant.TYPE_ZHIFUBAO) {
                        // 支付宝
                        alipay(zheStatus.getErrRemark());
                    }
                    break;
                default:
                    showToast(zheStatus.getErrorMessage());
                    break;
            }
        }

        // Closes the dialog for every outcome, while any Alipay thread started above is still
        // running.
        dialog.dismiss();
    }

    private void alipay(final String payInfo) {
        // An empty payment string stops here with an order-creation failure toast.
        if (TextUtils.isEmpty(payInfo)) {
            showToast("创建订单失败");
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow returns, so it runs off the main
                // thread. Its raw result string is posted back for parsing.
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo, true);
                handler.sendMessage(handler.obtainMessage(HANDLER_ALIPAY, result));
            }
        }).start();
    }

    private void parseAlipayData(String data) {
        // An empty result is treated as a network failure.
        if (TextUtils.isEmpty(data)) {
            showToast("支付失败，可能是网络问题。");
            return;
        }
        PayResult payResult = new PayResult(data);
        MyUtil.log(data);
        MyUtil.log(payResult.toString());
        String resultStatus = payResult.getResultStatus();
        // "9000" opens the success screen through RechargeActivity. "8000" shows a
        // still-confirming toast, and any other status shows a failure toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            ((RechargeActivity) getActivity()).goToRechargeSuccess();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                showToast("支付结果确认中");
            } else {
                showToast("支付失败");
            }
        }
    }

    @Override
    public void onDetach() {
        // Drops queued replies so neither parse method runs for a detached fragment.
        dialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }
}
