package com.lanverio.troopmarket.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanverio.troopmarket.R;

/**
 * Keeps its measured width and derives the height from widthRatio:heightRatio. The ratio is 4:3
 * unless the XML attributes set it.
 */
public class LandscapeImageView extends AppCompatImageView {
    private int mWidthRatio = 4;
    private int mHeightRatio = 3;

    public LandscapeImageView(Context context) {
        super(context);
    }

    public LandscapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LandscapeImageView, 0, 0);
        mWidthRatio = a.getInteger(R.styleable.LandscapeImageView_widthRatio, 4);
        mHeightRatio = a.getInteger(R.styleable.LandscapeImageView_heightRatio, 3);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Integer math rounds down. With the default 4:3, a width of 401 px gives 401 * 3 / 4 =
        // 300 px.
        int newHeight = getMeasuredWidth() * mHeightRatio / mWidthRatio;
        setMeasuredDimension(getMeasuredWidth(), newHeight);
    }
}
