package com.model.youqu.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for PrivacyAnswerDialog; hands the work to PrivacyAnswerDialog_ViewBinding.
 */
public class PrivacyAnswerDialog_ViewBinder implements ViewBinder<PrivacyAnswerDialog> {
  @Override
  public Unbinder bind(Finder finder, PrivacyAnswerDialog target, Object source) {
    return new PrivacyAnswerDialog_ViewBinding<>(target, finder, source);
  }
}
