/*
 * Builds a horizontal row in code. The title takes the spare width, then comes a fixed 40dp square
 * image that stays gone until loadImage, then the sub-title at the end. The title comes from
 * android:text in the layout; the screen sets the sub-title and the image afterwards.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.util.ImageLoader;
import com.example.ui.utils.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A settings row: its title (android:text in the layout), an avatar image shown once one is
 * loaded, and a sub-title at the end.
 */
public class MyInfoItemView extends LinearLayout {

    private final SimpleDraweeView imageView;
    private final TextView subTitleView;

    public MyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads only android:text. The array must be recycled after use, which happens right after
        // the title is set.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleView = new TextView(context);
        titleView.setText(array.getText(0));
        array.recycle();
        // Zero width with weight 1 lets the title fill whatever width the image and sub-title
        // leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        int size = DensityUtil.dp2px(context, 40.0f);
        imageView = new SimpleDraweeView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(size, size));
        subTitleView = new TextView(context);
        addView(subTitleView);
    }

    public void setSubTitleView(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void loadImage(String url, Drawable defaultDrawable) {
        // Made visible before the request, so the square takes its place in the row while the
        // image loads.
        imageView.setVisibility(VISIBLE);
        ImageLoader.getInstance().display(imageView, url, defaultDrawable);
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return imageView;
    }
}
