package com.lanverio.troopmarket.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanverio.troopmarket.R;

public class SquareImageView extends AppCompatImageView {
    /**
     * When true, the measured width sets both sides. When false, the measured height does.
     */
    private boolean mUseWidth = true;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView, 0, 0);
        mUseWidth = a.getBoolean(R.styleable.SquareImageView_useWidth, true);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever super.onMeasure chose for the other side is dropped. A 300 x 200 measurement
        // becomes 300 x 300 with useWidth, or 200 x 200 without it.
        if(mUseWidth) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
        else {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }
}
