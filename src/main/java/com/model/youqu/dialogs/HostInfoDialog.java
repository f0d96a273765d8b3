/*
 * Shows a group owner's red-packet statistics built from the JSON that TimingMoneyActionController
 * assembles: the server reply plus isGroupOwner and updateTipMsg. setDataJSONObj and setPk must be
 * called before show(), because onCreate reads obj. onCreate chooses the layout and button text by
 * whether updateTipMsg is empty. Both buttons send a React Native event carrying pk and then
 * dismiss the dialog.
 */
package com.model.youqu.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.R;
import com.model.youqu.constants.UrlConstant;
import com.model.youqu.react_native_modules.EventSender;
import com.model.youqu.utils.SystemUtil;

import module.fresco.views.CycleDraweeView;

import org.json.JSONObject;

public class HostInfoDialog extends BaseDialog {
    /**
     * init() calls methods on the "meta" and "data" children directly, so both must be present in
     * this object.
     */
    JSONObject obj;
    String pk;
    @BindView(R.id.text_number)
    TextView textLeft;
    @BindView(R.id.image_header)
    CycleDraweeView imageHeader;
    @BindView(R.id.text_total_number)
    TextView textTotalMoney;
    @BindView(R.id.text_tip)
    TextView textTip;
    @BindView(R.id.text_ok)
    TextView textOk;
    @BindView(R.id.text_content)
    TextView textTitle;

    /**
     * Sends the whole JSON, including the fields the controller added, as a string.
     */
    @OnClick(R.id.text_tip)
    void tip() {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("action", "timingMoneyListForOwner");
        writableMap.putString("obj", obj.toString());
        writableMap.putString("pk", pk);
        EventSender.sendLuckyMoneyAction(reactContext, writableMap);
        dismiss();
    }

    @OnClick(R.id.text_ok)
    void ok() {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("action", "upgradeTimeMoney");
        writableMap.putString("pk", pk);
        EventSender.sendLuckyMoneyAction(reactContext, writableMap);
        dismiss();
    }

    ReactContext reactContext;

    public HostInfoDialog(@NonNull ReactContext context) {
        super(context.getCurrentActivity());
        this.reactContext = context;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setDataJSONObj(JSONObject obj) {
        this.obj = obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // optString returns "" for a missing key, so an absent updateTipMsg selects the full
        // layout with the recharge button text.
        String tipMsg = obj.optString("updateTipMsg");
        if (TextUtils.isEmpty(tipMsg)) {
            setContentView(R.layout.dialog_host_info_full);
            // Binding has to follow setContentView because the bound views are looked up in the
            // content just set; each branch binds for its own layout.
            ButterKnife.bind(this);
            textOk.setText("群红包充值");
        } else {
            setContentView(R.layout.dialog_host_info);
            ButterKnife.bind(this);
            textOk.setText("升级群红包");
            // text_tip2 is looked up directly rather than bound, so it only needs to exist in the
            // upgrade layout.
            TextView textView = (TextView) findViewById(R.id.text_tip2);
            textView.setText(tipMsg);
        }
        init();
    }

    protected void init() {
        JSONObject meta = obj.optJSONObject("meta");
        JSONObject data = obj.optJSONObject("data");
        textLeft.setText("" + meta.optInt("consumption"));
        textTotalMoney.setText("" + meta.optInt("total_amount"));
        textTitle.setText(data.optString("nickname") + "共发出");
        // The 70 dp target size is converted to pixels for this device before the avatar URL is
        // set.
        imageHeader.setTargetSize(SystemUtil.dip2px(getContext(), 70), SystemUtil.dip2px(getContext(), 70));
        // The avatar field holds a path that is appended to the picture host.
        imageHeader.setImageUrl(UrlConstant.getPicHost() + data.optString("avatar"));
        textTip.setText("共发出红包" + meta.optInt("number") + "个");
    }
}
