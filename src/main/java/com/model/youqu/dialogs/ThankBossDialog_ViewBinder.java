package com.model.youqu.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for ThankBossDialog; hands the work to ThankBossDialog_ViewBinding.
 */
public class ThankBossDialog_ViewBinder implements ViewBinder<ThankBossDialog> {
  @Override
  public Unbinder bind(Finder finder, ThankBossDialog target, Object source) {
    return new ThankBossDialog_ViewBinding<>(target, finder, source);
  }
}
