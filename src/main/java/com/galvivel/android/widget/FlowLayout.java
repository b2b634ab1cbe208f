package com.galvivel.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and starts a new row when the next child would pass the width
 * limit.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Tallest visible child plus its vertical spacing, taken over all children rather than per
     * row. Every row in onLayout uses this one height.
     */
    private int rowHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        if (modeWidth == MeasureSpec.UNSPECIFIED) {
            assert (modeWidth != MeasureSpec.UNSPECIFIED);
        }

        // At first we calculate the available inner width and we reserve enough
        // place for the padding.
        final int widthAvailable = sizeWidth - this.getPaddingLeft() - this.getPaddingRight();
        // the available inner height, likewise without the padding
        final int heightAvailable = sizeHeight - this.getPaddingTop() - this.getPaddingBottom();

        final int childCount = this.getChildCount();

        int maxRowHeight = 0;
        int runningX = this.getPaddingLeft();
        int runningY = this.getPaddingTop();
        int rowCount = 0;

        // Children get an unbounded height unless the parent caps it with AT_MOST.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (modeHeight == MeasureSpec.AT_MOST) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST);
        }

        for (int i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST);

            // we need to measure the child to get its width and height - we are
            // free to use the childHeightSpec as we want
            child.measure(childWidthSpec, childHeightSpec);
            final int childWidth = child.getMeasuredWidth();
            // The row height carries the vertical spacing, so the gap between rows comes only from
            // here.
            maxRowHeight = Math.max(maxRowHeight, child.getMeasuredHeight() + lp.verticalSpacing);

            // Example: with 100 available, runningX at 61 and a child 50 wide, 111 exceeds 100, so
            // the child starts a new row.
            if (runningX + childWidth > sizeWidth - this.getPaddingRight()) {
                // we need a new row because the child does not fit in
                // in this row
                runningX = this.getPaddingLeft();
                ++rowCount;
            }
            runningX += childWidth + lp.horizontalSpacing;
        }

        // Saved for onLayout, so layout must follow a measure pass that saw the same children.
        runningY += rowCount * maxRowHeight;
        this.rowHeight = maxRowHeight;

        // at this point we know the needed width and height - we just make sure, that
        // the height and width we report back does not exceed the bounds passed to us
        // by the parent
        final int reportedWidth = sizeWidth;
        int reportedHeight = -1;

        // with an unspecified height the layout takes exactly the height its rows need
        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            // Example: two rows of height 40 and top padding 0 leave runningY at 40, giving a
            // height of 80.
            reportedHeight = runningY + maxRowHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST && runningY + maxRowHeight < heightAvailable) {
            reportedHeight = runningY + maxRowHeight;
        } else {
            // the FlowLayout is either exactly the size of its parameters or the layout params did not
            // match the special cases otherwise
            reportedHeight = sizeHeight;
        }
        this.setMeasuredDimension(reportedWidth, reportedHeight);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(1, 1);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(1, 1);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new FlowLayoutParams(1, 1);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only FlowLayoutParams pass, and both onMeasure and onLayout cast each child's params to
        // this type.
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = this.getChildCount();
        // Full width; rows wrap at the inner right edge, as in onMeasure.
        final int parentWidth = (r - l);
        int x = this.getPaddingLeft();
        int y = this.getPaddingTop();

        // for each child we call layout to set the location of the child on the
        // display
        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childMeasuredWidth = child.getMeasuredWidth();
            final int childMeasuredHeight = child.getMeasuredHeight();

            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // we check if we have to wrap the child
            if (x + childMeasuredWidth > parentWidth - this.getPaddingRight()) {
                x = this.getPaddingLeft();
                // Rows advance by the single stored height, so they are evenly spaced whatever
                // each row holds.
                y += this.rowHeight;
            }
            // we call layout on the child to position the child on
            // the layout
            child.layout(x, y, x + childMeasuredWidth, y + childMeasuredHeight);
            x += childMeasuredWidth + lp.horizontalSpacing;
        }
    }

    /**
     * The space a child keeps to its right and below it.
     */
    public static class FlowLayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

}
