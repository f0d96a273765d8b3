package com.model.youqu.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for HostInfoDialog; hands the work to HostInfoDialog_ViewBinding.
 */
public class HostInfoDialog_ViewBinder implements ViewBinder<HostInfoDialog> {
  @Override
  public Unbinder bind(Finder finder, HostInfoDialog target, Object source) {
    return new HostInfoDialog_ViewBinding<>(target, finder, source);
  }
}
