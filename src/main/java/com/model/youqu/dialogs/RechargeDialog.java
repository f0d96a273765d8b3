/*
 * A payment-method picker that slides up from the bottom, with WeChat selected by default and a
 * price label. The constructor sets the layout and the window position. onCreate binds the views,
 * shows stockPrice followed by "元" and marks the current choice, so setStockPrice must be called
 * before the first show(). The two rows toggle isSelectWechat and refresh the markers. Confirm
 * calls the matching OnSelectCallback method and then dismisses. show() and dismiss() print any
 * exception and ignore it.
 */
package com.model.youqu.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.model.youqu.R;

/**
 * 充值dialog
 */

public class RechargeDialog extends Dialog {
    /**
     * Read only in onCreate; if it is unset, string concatenation displays "null元".
     */
    String stockPrice;
    @BindView(R.id.text_wechat_selected)
    View wechatSelect;
    @BindView(R.id.text_alipay_selected)
    View alipaySelect;
    OnSelectCallback onSelectCallback;
    /**
     * Starts true and is never reset, so a reused instance reopens with the last choice.
     */
    boolean isSelectWechat = true;

    @BindView(R.id.text_price)
    TextView textPrice;

    public interface OnSelectCallback {
        void onWechat();

        void onAlipay();
    }

    public RechargeDialog(@NonNull Context context) {
        // The layout is set here, but views are bound only in onCreate, so bound fields are null
        // until the dialog is first shown.
        super(context, R.style.RechargeDialogStyle);
        setContentView(R.layout.dialog_recharge);
        initPositionAndAnimation();
    }

    @OnClick(R.id.text_close)
    void close() {
        dismiss();
    }

    @OnClick(R.id.item_alipay)
    void selectAlipay() {
        isSelectWechat = false;
        bindState();
    }

    @OnClick(R.id.item_wechat)
    void selectWechat() {
        isSelectWechat = true;
        bindState();
    }

    @OnClick(R.id.btn1)
    void confirm() {
        if (onSelectCallback != null) {
            if (isSelectWechat) {
                onSelectCallback.onWechat();
            } else {
                onSelectCallback.onAlipay();
            }
        }
        dismiss();
    }

    public void setStockPrice(String stockPrice) {
        this.stockPrice = stockPrice;
    }

    public void setOnSelectCallback(OnSelectCallback onSelectCallback) {
        this.onSelectCallback = onSelectCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here works because the content view was already installed in the constructor.
        ButterKnife.bind(this);
        textPrice.setText(stockPrice + "元");
        bindState();
    }

    /**
     * Exactly one marker is visible; INVISIBLE keeps the hidden marker's space, so the rows do not
     * shift when the choice changes.
     */
    protected void bindState() {
        if (isSelectWechat) {
            alipaySelect.setVisibility(View.INVISIBLE);
            wechatSelect.setVisibility(View.VISIBLE);
        } else {
            alipaySelect.setVisibility(View.VISIBLE);
            wechatSelect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Width is the display's full width in pixels, the height wraps the content, the dialog sits
     * at the bottom and uses the recharge_anim style.
     */
    protected void initPositionAndAnimation() {
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Point mPoint = new Point();
        windowManager.getDefaultDisplay().getSize(mPoint);

        final WindowManager.LayoutParams windowManagerParams = window.getAttributes();
        windowManagerParams.gravity = Gravity.BOTTOM;
        windowManagerParams.windowAnimations = R.style.recharge_anim;
        windowManagerParams.width = mPoint.x;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The params object is the window's own attributes, edited in place, so these values also
        // apply when the dialog is shown later.
        onWindowAttributesChanged(windowManagerParams);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // Any exception from showing is printed and ignored, so callers get no failure signal.
        try {
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are ignored too, so close(), confirm() and the outside-touch
        // cancel never throw.
        try {
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
