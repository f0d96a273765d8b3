/*
 * Wires ThankBossDialog to its layout. The constructor finds the title text view and seven
 * clickable views, keeps each clickable view in a field, and gives each one a debouncing listener
 * that calls close or imageClick on the dialog. unbind undoes this: it clears the dialog's title
 * field, removes every listener and drops the view references. The views are looked up as
 * required, so a layout missing one of these ids fails when the binding is constructed. unbind may
 * run only once, and a second call throws.
 */
package com.model.youqu.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.model.youqu.R;

public class ThankBossDialog_ViewBinding<T extends ThankBossDialog> implements Unbinder
{
    /**
     * Set to null at the end of unbind; that null is how a repeat unbind is detected.
     */
    protected T target;

    /**
     * Each clickable view is kept so unbind can remove its listener. The numbers in these field
     * names are not used by the code.
     */
    private View view2131493000;
    private View view2131493015;
    private View view2131493012;
    private View view2131493017;
    private View view2131493014;
    private View view2131493016;
    private View view2131493013;

    public ThankBossDialog_ViewBinding(final T target, Finder finder, Object source)
    {
        this.target = target;

        View view;
        target.textTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        view = finder.findRequiredView(source, R.id.text_close, "method 'close'");
        view2131493000 = view;
        // ButterKnife's debouncing listener swallows rapid repeat taps, so a double tap does not
        // run close or imageClick twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.close();
            }
        });
        view = finder.findRequiredView(source, R.id.image_angry, "method 'imageClick'");
        view2131493015 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The clicked view is passed through, so imageClick can switch on its id; all six
                // image listeners take this same path.
                target.imageClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image_cute, "method 'imageClick'");
        view2131493012 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.imageClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image_cry, "method 'imageClick'");
        view2131493017 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.imageClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image_like, "method 'imageClick'");
        view2131493014 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.imageClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image_great, "method 'imageClick'");
        view2131493016 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.imageClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image_boss, "method 'imageClick'");
        view2131493013 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.imageClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copied to a local so the null check and the clearing below work on one value.
        T target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Frees the dialog's reference to the title view.
        target.textTitle = null;

        view2131493000.setOnClickListener(null);
        view2131493000 = null;
        view2131493015.setOnClickListener(null);
        view2131493015 = null;
        view2131493012.setOnClickListener(null);
        view2131493012 = null;
        view2131493017.setOnClickListener(null);
        view2131493017 = null;
        view2131493014.setOnClickListener(null);
        view2131493014 = null;
        view2131493016.setOnClickListener(null);
        view2131493016 = null;
        view2131493013.setOnClickListener(null);
        view2131493013 = null;

        // Cleared last, so any later unbind call hits the exception above.
        this.target = null;
    }
}
