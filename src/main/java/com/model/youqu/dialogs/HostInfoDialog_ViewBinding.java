/*
 * ButterKnife binding for HostInfoDialog. The constructor looks up each annotated view in the
 * dialog's current content and assigns it to the dialog's field, and it attaches debounced click
 * listeners that call tip() and ok(). unbind() reverses all of this and can run only once.
 * HostInfoDialog binds after either of its two layouts is set, so every id used here must exist in
 * both.
 */
package com.model.youqu.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.model.youqu.R;

import module.fresco.views.CycleDraweeView;

public class HostInfoDialog_ViewBinding<T extends HostInfoDialog> implements Unbinder {
  protected T target;

  /**
   * Keeps the text_tip view so unbind() can detach its click listener.
   */
  private View view2131492961;

  private View view2131492990;

  public HostInfoDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the current content, which is why both
    // HostInfoDialog layouts must define all six ids.
    target.textLeft = finder.findRequiredViewAsType(source, R.id.text_number, "field 'textLeft'", TextView.class);
    target.imageHeader = finder.findRequiredViewAsType(source, R.id.image_header, "field 'imageHeader'", CycleDraweeView.class);
    target.textTotalMoney = finder.findRequiredViewAsType(source, R.id.text_total_number, "field 'textTotalMoney'", TextView.class);
    // text_tip is both a field and a click target, so it is found once, cast for the field, and
    // then given the listener.
    view = finder.findRequiredView(source, R.id.text_tip, "field 'textTip' and method 'tip'");
    target.textTip = finder.castView(view, R.id.text_tip, "field 'textTip'", TextView.class);
    view2131492961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tip();
      }
    });
    // text_ok also serves as both field and button; ok() runs through the debounced listener.
    view = finder.findRequiredView(source, R.id.text_ok, "field 'textOk' and method 'ok'");
    target.textOk = finder.castView(view, R.id.text_ok, "field 'textOk'", TextView.class);
    view2131492990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    target.textTitle = finder.findRequiredViewAsType(source, R.id.text_content, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws rather than failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textLeft = null;
    target.imageHeader = null;
    target.textTotalMoney = null;
    target.textTip = null;
    target.textOk = null;
    target.textTitle = null;

    view2131492961.setOnClickListener(null);
    view2131492961 = null;
    view2131492990.setOnClickListener(null);
    view2131492990 = null;

    this.target = null;
  }
}
