/*
 * Lets the user choose how to recharge. The Alipay button opens the amount screen through
 * RechargeActivity.goToRechargeDenomination with TYPE_ZHIFUBAO, the constant that
 * RechargeDenominationFragment checks its "type" argument against. Both button labels are built
 * from HTML string resources, so their markup styles the text, and a fixed hint is shown below
 * them.
 */
package com.allaza.fragment;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.allaza.R;
import com.allaza.RechargeActivity;
import com.allaza.entities.constant.ReadConstant;

/**
 * 选择充值类型
 */
public class RechargeTypeFragment extends StatefulFragment {

    @Override
    protected int setContentView() {
        return R.layout.fragment_recharge_type;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        RadioButton rbZhiFuBao = (RadioButton) rootView.findViewById(R.id.rbZhiFuBao);
        rbZhiFuBao.setText(Html.fromHtml(getActivity().getString(R.string.recharge_zhifubao_txt)));
        rbZhiFuBao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((RechargeActivity) getActivity()).goToRechargeDenomination(ReadConstant.TYPE_ZHIFUBAO);
            }
        });

        RadioButton rbWeiXin = (RadioButton) rootView.findViewById(R.id.rbWeiXin);
        rbWeiXin.setText(Html.fromHtml(getString(R.string.recharge_weixin_txt)));
        rbWeiXin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The hint text comes from a fixed string resource and does not change with the selection.
        TextView hintContent = (TextView) rootView.findViewById(R.id.hintContent);
        hintContent.setText(getString(R.string.choose_recharge_type_hint));
    }
}
