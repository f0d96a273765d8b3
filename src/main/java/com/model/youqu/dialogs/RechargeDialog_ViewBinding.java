/*
 * ButterKnife binding for RechargeDialog. It assigns the two selection markers and the price label
 * to the dialog's fields. It attaches debounced click listeners that call close(), selectAlipay(),
 * selectWechat() and confirm(). The clicked views are kept in private fields so unbind() can
 * detach them. unbind() nulls the fields and listeners and throws if it is called a second time.
 * Every lookup is required, so dialog_recharge must define all seven ids.
 */
package com.model.youqu.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.model.youqu.R;

public class RechargeDialog_ViewBinding<T extends RechargeDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the text_close view for unbinding.
   */
  private View view2131493000;

  /**
   * Holds the item_alipay row for unbinding.
   */
  private View view2131493004;

  /**
   * Holds the item_wechat row for unbinding.
   */
  private View view2131493001;

  /**
   * Holds the btn1 confirm button for unbinding.
   */
  private View view2131493009;

  public RechargeDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The markers are kept as plain Views because only their visibility is changed, so no cast is
    // needed.
    target.alipaySelect = finder.findRequiredView(source, R.id.text_alipay_selected, "field 'alipaySelect'");
    target.wechatSelect = finder.findRequiredView(source, R.id.text_wechat_selected, "field 'wechatSelect'");
    target.textPrice = finder.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    // The close button and the two payment rows have no fields in the dialog; they are looked up
    // only to receive click handlers.
    view = finder.findRequiredView(source, R.id.text_close, "method 'close'");
    view2131493000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.item_alipay, "method 'selectAlipay'");
    view2131493004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAlipay();
      }
    });
    view = finder.findRequiredView(source, R.id.item_wechat, "method 'selectWechat'");
    view2131493001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWechat();
      }
    });
    // btn1 leads to confirm(), which calls the callback for the current choice and then dismisses.
    view = finder.findRequiredView(source, R.id.btn1, "method 'confirm'");
    view2131493009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here instead of on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alipaySelect = null;
    target.wechatSelect = null;
    target.textPrice = null;

    view2131493000.setOnClickListener(null);
    view2131493000 = null;
    view2131493004.setOnClickListener(null);
    view2131493004 = null;
    view2131493001.setOnClickListener(null);
    view2131493001 = null;
    view2131493009.setOnClickListener(null);
    view2131493009 = null;

    this.target = null;
  }
}
