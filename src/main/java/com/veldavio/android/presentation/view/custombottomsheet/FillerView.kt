/*
 * Lays out as a LinearLayout whose height, once a target view is set, is forced to exactly that
 * target's measured height, while width is measured as usual.
 */
package com.veldavio.android.presentation.view.custombottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class FillerView : LinearLayout {
    private var mMeasureTarget: View? = null
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context) : super(context) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var heightMeasureSpec = heightMeasureSpec
        if (mMeasureTarget != null) {
            // This uses the target's latest measured height, so 240 px gives an EXACTLY 240 spec;
            // the target should be measured first.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMeasureTarget!!.measuredHeight,
                    MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setMeasureTarget(lastViewSeen: View) {
        this.mMeasureTarget = lastViewSeen
    }
}
