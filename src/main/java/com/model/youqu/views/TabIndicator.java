/*
 * Draws a horizontal row of equal-width text tabs, with a pink underline along the bottom that
 * slides under the selected tab. Setting the labels, from string resources or from a list,
 * rebuilds every child view and resets the selection to the first tab. Each tab's TextView is
 * tagged with its index. Clicks and setTabsDisplay use that index to recolour the tabs and to
 * animate the underline from where it last stopped. A click changes the selection only while a
 * listener is set, and then notifies that listener.
 */
package com.model.youqu.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.model.youqu.R;

import java.util.ArrayList;
import java.util.List;

public class TabIndicator extends FrameLayout {

    /**
     * Taken from the display, not from this view's measured width, and used only to size the
     * underline.
     */
    private int mScreenWidth;
    //下划线view
    private View mUnderLine;
    private OnTopIndicatorListener mTabListener;
    //选中文字
    private int selectedTextColor;
    //未选中文字
    private int normalTextColor;
    /**
     * Parallel lists indexed by tab position: the tab TextViews, their inflated item roots, and
     * the dot view inside each item.
     */
    private List<TextView> mTabList = new ArrayList<>();
    private List<View> mViewList = new ArrayList<>();
    private List<View> dotsList = new ArrayList<>();
    private ArrayList<String> mListTabStr = new ArrayList<>();
    private int mCurrentPosition = 0;
    private int mUnderLineWidth;
    /**
     * Pixel offset where the underline currently rests. The next animation starts from here.
     */
    private int mUnderLineFromX = 0;

    public TabIndicator(Context context) {
        super(context);
        initWithListStr();
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithListStr();
    }

    public void setTabLabelStrId(int[] tabLabelStrId){
        mListTabStr.clear();
        // Each id is resolved through resources, so an unknown id throws before any rebuild
        // happens.
        if(tabLabelStrId != null)
            for(int strTag : tabLabelStrId)
                mListTabStr.add(getResources().getString(strTag));
        layoutItems();
    }

    public void setListTabLabel(ArrayList<String> listTabLabel){
        mListTabStr.clear();
        if(listTabLabel != null)
            mListTabStr.addAll(listTabLabel);
        layoutItems();
    }

    public List<TextView> getListTab() {
        return mTabList;
    }

    public void setTabTextSize(float fontSize){
        // Zero, negative values and NaN all fail the test and fall back to 14sp. The size applies
        // only to tabs that exist now, not to tabs made by a later rebuild.
        if(!(fontSize > 0))
            fontSize = 14;

        for(TextView tab : mTabList){
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    public void setDotsVisible(boolean[] visibleValues) {
        // An array whose length differs from the number of dots is ignored. A false value hides
        // the dot but keeps its space.
        if (visibleValues.length == dotsList.size()) {
            for (int i = 0; i < visibleValues.length; i++){
                dotsList.get(i).setVisibility(visibleValues[i]?View.VISIBLE:View.INVISIBLE);
            }
        }
    }

    // 按标签列表重新创建各个tab、分隔线和下划线
    protected void layoutItems() {
        removeAllViews();
        mTabList.clear();
        mViewList.clear();
        dotsList.clear();
        // The rebuilt row starts with the first tab selected and the underline under it.
        mCurrentPosition = 0;
        mUnderLineFromX = 0;
        int count = mListTabStr.size();
        // With no labels nothing is added. The constructors call this before any label is set, so
        // a new view starts empty.
        if (count == 0)
            return;

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a screen 1080 pixels wide with 4 tabs gives a 270-pixel underline that moves
        // 270 pixels per tab. Integer division drops any remainder.
        mUnderLineWidth = mScreenWidth / count;

        mUnderLine = new View(getContext());
        mUnderLine.setBackgroundColor(getResources().getColor(R.color.colorPink));

        View bottomDivideLine = new View(getContext());
        bottomDivideLine.setBackgroundColor(getResources().getColor(R.color.transparent));
        // A transparent strip 2 pixels high along the bottom edge.
        LayoutParams divideLineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        divideLineParams.gravity = Gravity.BOTTOM;

        // The underline is 3 pixels high and one tab wide, and it starts at x 0 under tab 0.
        FrameLayout.LayoutParams underLineParams = new FrameLayout.LayoutParams(mUnderLineWidth, 3);
        underLineParams.gravity = Gravity.BOTTOM;

        LinearLayout topLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        // A width of zero with weight 1 gives every tab an equal share of the row. The same params
        // object is reused for every tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        for (int index = 0; index < count; index++) {
            View view = getItemView();
            final TextView itemName = (TextView) view.findViewById(R.id.item_name);
            //icon位置
            itemName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            itemName.setCompoundDrawablePadding(10);
            itemName.setText(mListTabStr.get(index));
            topLayout.addView(view, params);

            // This index is what setTabsDisplay compares against and what changeTabName searches
            // for with findViewWithTag.
            itemName.setTag(index);
            final int position = index;
            mTabList.add(itemName);
            mViewList.add(view);
            dotsList.add(view.findViewById(R.id.dot));
            //给每个选项tab set OnClick
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Without a registered listener a click changes nothing, not even the
                    // highlight.
                    if (mTabListener != null) {
                        mCurrentPosition = position;
                        setTabsDisplay(position);
                        mTabListener.onIndicatorSelected(position);
                    }
                }
            });

            // Only the colours are set here. The underline already sits under tab 0.
            if (index == 0)
                setSelectedItemView(itemName);
            else
                setUnselectedItemView(itemName);
        }
        // Added in this order so that the underline is drawn above both the divider and the tab
        // row.
        addView(topLayout, topLayoutParams);
        addView(bottomDivideLine, divideLineParams);
        addView(mUnderLine, underLineParams);
    }

    protected void setSelectedItemView(TextView itemName) {
        itemName.setSelected(true);
        itemName.setTextColor(selectedTextColor);
    }

    protected void setUnselectedItemView(TextView itemName) {
        itemName.setSelected(false);
        itemName.setTextColor(normalTextColor);
    }

    protected View getItemView() {
        // Inflated without a parent, so the item's own root layout params are dropped and the
        // params passed to addView apply.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_top_tab, null, false);
    }

    public void changeTabName(int position, String value) {
        // A position outside the label list leaves the list unchanged, but the visible text may
        // still be updated below.
        if (position < mListTabStr.size()) {
            mListTabStr.set(position, value);
        }
        // The tag sits on the TextView itself. Because the TextView carries the item_name id,
        // findViewById on it returns the same view.
        View view = findViewWithTag(position);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.item_name);
            if (textView != null) {
                textView.setText(value);
            }
        }
    }

    protected void initWithListStr() {
        // Both colours read the same resource, so selected and unselected tabs look alike until
        // the setters are called.
        setBackgroundColor(getResources().getColor(R.color.white));
        normalTextColor = getResources().getColor(R.color.textBlack);
        selectedTextColor = getResources().getColor(R.color.textBlack);
        layoutItems();
    }

    public void setNormalTextColor(int normalTextColor) {
        // The new colour applies only at the next setTabsDisplay or rebuild. Tabs already styled
        // keep their colour.
        this.normalTextColor = normalTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }


    /**
     * 设置对应的Tab选中状态
     */

    public void setTabsDisplay(int index) {
        // The index is not checked. A value outside the tabs leaves every tab unselected, and the
        // underline still moves to index times the tab width.
        mCurrentPosition = index;
        int tabCount = mTabList.size();
        for (int i = 0; i < tabCount; i++) {
            TextView itemName = mTabList.get(i);
            // The tags are Integer and are unboxed here, so every tab must have been created by
            // layoutItems.
            if ((Integer) itemName.getTag() == index) {
                setSelectedItemView(itemName);
            } else {
                setUnselectedItemView(itemName);
            }
        }
        doUnderLineAnimation(index);
    }

    /**
     * 下划线移动动画(startX endX 还有 width是变化的)
     */

    private void doUnderLineAnimation(int index) {
        Log.i("Edward","doUnderLineAnimation");
        if (mUnderLine != null) {
            // Example: going from tab 1 to tab 3 with 270-pixel tabs runs translationX from 270 to
            // 810 over 200 ms.
            ObjectAnimator oaTrans = ObjectAnimator.ofFloat(mUnderLine, "translationX",
                    mUnderLineFromX, mUnderLineWidth * (index));

            oaTrans.setDuration(200);
            oaTrans.start();
        }
        // Updated even when there is no underline, so the next animation starts from the offset of
        // the new tab.
        mUnderLineFromX = mUnderLineWidth * (index);
    }



    /**
     * 点击事件使用自定义的onIndicatorSelected()
     */
    public void setOnTopIndicatorListener(OnTopIndicatorListener listener) {
        // Passing null turns off click selection.
        mTabListener = listener;
    }
    public interface OnTopIndicatorListener {
        void onIndicatorSelected(int position);
    }


    public int getCurrentPosition() {
        // Holds the last click or setTabsDisplay index, and returns to 0 on every rebuild.
        return mCurrentPosition;
    }
}
