package com.model.youqu.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for RechargeDialog; hands the work to RechargeDialog_ViewBinding.
 */
public class RechargeDialog_ViewBinder implements ViewBinder<RechargeDialog> {
  @Override
  public Unbinder bind(Finder finder, RechargeDialog target, Object source) {
    return new RechargeDialog_ViewBinding<>(target, finder, source);
  }
}
