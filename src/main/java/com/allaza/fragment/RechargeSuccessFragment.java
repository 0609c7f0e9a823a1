/*
 * Shows the account and balance after a recharge: first from values cached in UserLocal, then
 * refreshed from the server. prepareData shows the dialog, and getUserInfo fetches on a worker
 * thread. The handler closes the dialog; if the reply is an AppUserInfo, it rewrites the balance
 * and saves the totals through CFun.saveMoney. Two buttons either return through
 * RechargeActivity.back() or finish the activity.
 */
package com.allaza.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allaza.R;
import com.allaza.RechargeActivity;
import com.allaza.comp.CFun;
import com.allaza.comp.UserUtils;
import com.allaza.entities.AppUserInfo;
import com.allaza.entities.User;
import com.allaza.entities.ZheStatus;
import com.allaza.local.UserLocal;
import com.allaza.widget.DefaultLoadDialog;

public class RechargeSuccessFragment extends StatefulFragment {
    private static final int HANDLER_INIT = 1;

    private Dialog dialog;
    private TextView account, balance;
    private User user;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Closed before the isFinishing() check, so the dialog goes away even when the reply
            // is dropped.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case HANDLER_INIT:
                    // A null reply or a ZheStatus is ignored, leaving the cached balance on
                    // screen. Only an AppUserInfo updates it.
                    if (msg.obj != null && !(msg.obj instanceof ZheStatus)) {
                        AppUserInfo userInfo = (AppUserInfo) msg.obj;
                        String expDate = userInfo.getExpireDate();
                        // An empty expire date shows the two money totals through b_balance2.
                        // Otherwise the date is formatted into usercenterbaonian.
                        if (expDate.equals("")) {
                            balance.setText(Html.fromHtml(getString(R.string.b_balance2,
                                    userInfo.getTotalMoney(), userInfo.getTotalGiveMoney())));
                        } else {
                            balance.setText(String.format(getString(R.string.usercenterbaonian), expDate));
                        }

                        // Saves the fresh totals and expire date as returned, whichever text was
                        // shown.
                        CFun.saveMoney(userInfo.getTotalMoney(), userInfo.getTotalGiveMoney(),
                                userInfo.getExpireDate());
                    }
                    break;
            }

        }
    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_recharge_success;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        user = UserLocal.getInstance().getUser();
        dialog = new DefaultLoadDialog(getActivity(), R.style.loading_dialog);

        account = (TextView) rootView.findViewById(R.id.account);
        // Shows the phone number when one is set, otherwise the username.
        if (TextUtils.isEmpty(user.getPhone())) {
            account.setText(Html.fromHtml(getString(R.string.account, user.getUsername())));
        } else {
            account.setText(Html.fromHtml(getString(R.string.account, user.getPhone())));
        }

        balance = (TextView) rootView.findViewById(R.id.balance);

        // Cached totals fill the balance at once, by the same empty-date rule. The server reply
        // replaces them when it arrives.
        int money = UserLocal.getInstance().getMoneyTotal();
        int moneyGive = UserLocal.getInstance().getGiveMoneyTotal();
        String expDate = UserLocal.getInstance().getExpDate();
        if (expDate.equals("")) {
            balance.setText(Html.fromHtml(getString(R.string.b_balance2, money, moneyGive)));
        } else {
            balance.setText(String.format(getString(R.string.usercenterbaonian), expDate));
        }

        View btnBackHome = rootView.findViewById(R.id.btnBackHome);
        btnBackHome.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((RechargeActivity) getActivity()).back();
            }
        });
        
        
        View btnCenter = rootView.findViewById(R.id.btnCenter);
        btnCenter.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // The handler dismisses this dialog on any reply.
        dialog.show();
        getUserInfo();
    }

    private void getUserInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Object obj = UserUtils.getUserInfo(user.getId());
                handler.sendMessage(handler.obtainMessage(HANDLER_INIT, obj));
            }
        }).start();
    }

    @Override
    public void onDetach() {
        // Removes a pending reply so it is not handled after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }
}
