/*
 * Makes a LinearLayout act as a Checkable by passing setChecked, isChecked and toggle through to
 * its first CompoundButton child. That child is searched for again on each call, and the layout
 * keeps no checked state of its own, so the state lives only in the child.
 */
package com.galvivel.acar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        Checkable checkableChild = findCheckableChild();
        checkableChild.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        Checkable checkableChild = findCheckableChild();
        return checkableChild.isChecked();
    }

    @Override
    public void toggle() {
        Checkable checkableChild = findCheckableChild();
        checkableChild.toggle();
    }

    /**
     * Scans children from index 0 and returns the first CompoundButton, or null if there is none;
     * the three Checkable methods use the result directly, so the layout needs such a child before
     * any of them runs.
     */
    private Checkable findCheckableChild() {
        int childCount = this.getChildCount();
        Checkable checkableChild = null;

        for (int i = 0; i < childCount; i++) {
            if (this.getChildAt(i) instanceof CompoundButton) {
                checkableChild = (CompoundButton) getChildAt(i);
                break;
            }
        }

        return checkableChild;
    }

}
