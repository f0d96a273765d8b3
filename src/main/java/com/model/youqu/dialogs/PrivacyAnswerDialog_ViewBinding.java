/*
 * ButterKnife binding for PrivacyAnswerDialog. It assigns the title, question and answer text
 * views to the dialog's fields and sends debounced clicks on text_ok to ok(). unbind() clears the
 * fields and the listener and may run only once. Because the dialog binds after either of its
 * layouts, all four ids must exist in both.
 */
package com.model.youqu.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.model.youqu.R;

public class PrivacyAnswerDialog_ViewBinding<T extends PrivacyAnswerDialog> implements Unbinder {
  protected T target;

  /**
   * Keeps the text_ok view so unbind() can detach its click listener.
   */
  private View view2131492990;

  public PrivacyAnswerDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing from the current content, and the dialog's catch
    // then dismisses it.
    target.textTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textQuestion = finder.findRequiredViewAsType(source, R.id.text_question, "field 'textQuestion'", TextView.class);
    target.textAnswer = finder.findRequiredViewAsType(source, R.id.text_answer, "field 'textAnswer'", TextView.class);
    // text_ok has no field in the dialog; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.text_ok, "method 'ok'");
    view2131492990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of touching the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.textQuestion = null;
    target.textAnswer = null;

    view2131492990.setOnClickListener(null);
    view2131492990 = null;

    this.target = null;
  }
}
