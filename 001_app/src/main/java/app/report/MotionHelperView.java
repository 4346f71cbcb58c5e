package app.report;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.styles.MotionAttributes;

public final class MotionHelperView extends androidx.constraintlayout.widget.b_2 implements MotionLayout.c_2 {
    public boolean autoReverse;
    public boolean autoStart;
    public float progress;
    public View[] viewsCache;

    /**
     * Only index 1 (autoStart) and index 0 (autoReverse) are read; a missing attribute keeps the
     * field's current value. The TypedArray must be recycled after reading.
     */
    @Override // androidx.constraintlayout.widget.b_2
    public final void g(AttributeSet attributeSet) {
        super.g(attributeSet);
        if (attributeSet != null) {
            // A null attributeSet leaves both flags at their defaults.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, MotionAttributes.MOTION_HELPER);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                if (index == 1) {
                    this.autoStart = obtainStyledAttributes.getBoolean(index, this.autoStart);
                } else if (index == 0) {
                    this.autoReverse = obtainStyledAttributes.getBoolean(index, this.autoReverse);
                }
            }
            obtainStyledAttributes.recycle();
        }
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * When b is positive the parent must be a ConstraintLayout, or the cast throws
     * ClassCastException; otherwise it only needs to be a ViewGroup.
     */
    public void setProgress(float f) {
        this.progress = f;
        int i = 0;
        if (this.b > 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) getParent();
            View[] viewArr = this.g;
            // The array is reused while its length equals b, so repeated progress changes do not
            // allocate.
            if (viewArr == null || viewArr.length != this.b) {
                this.g = new View[this.b];
            }
            for (int index = 0; index < this.b; index++) {
                int id = this.a[index];
                this.g[index] = constraintLayout.a.get(id);
            }
            // viewsCache is the same array as g, not a copy.
            this.viewsCache = this.g;
            for (int index = 0; index < this.b; index++) {
                View view = this.viewsCache[index];
            }
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        int childCount = viewGroup.getChildCount();
        while (i < childCount) {
            viewGroup.getChildAt(i);
            i++;
        }
    }

    protected MotionHelperView() {
        super(null);
    }
}
