/*
 * Shows a horizontal strip of video cards sized so that three cards span the screen width less 45
 * dp. The constructor computes that width once. convert sets the card width and edge-aware
 * margins, where the first item has no left margin and the last no right margin. It also sets a
 * 16:9 cover size, duration and title, and loads the cover. setupErrorView installs a retry action
 * that forwards to the host context with code 1.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.utils.DensityUtil;
import com.example.ui.widget.state.ErrorViewConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.res.R;
import com.galnerex.ui.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * Description： 配音列表适配器
 */
public class HorizontalDubbingVideoAdapter extends BaseRecyclerAdapter<VideoEntity> {

    private int itemWidth = 0;
    public HorizontalDubbingVideoAdapter(Context context, List<VideoEntity> datas) {
        super(context, R.layout.item_dubbing_hor, datas);
        WindowManager windowManager = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        itemWidth = screenWidth;
        itemWidth = (itemWidth - DensityUtil.dip2px(mContext, 45f));
        // Example: a 1080 px screen where dip2px(45) is 135 gives (1080 - 135) / 3 = 315 px per
        // card. The subtraction happens before the division, so rounding loss is at most 2 px.
        itemWidth = itemWidth / 3;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, VideoEntity itemEntity) {
        /* 设置margin */
        ViewGroup base_layout = (ViewGroup) viewHolder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) base_layout.getLayoutParams();
        // In a one-item list, position 0 takes this first branch, so that item keeps a 3.75 dp
        // right margin and the last-item branch is never reached.
        if(viewHolder.getPosition()==0){
            marginLayoutParams.rightMargin = DensityUtil.dip2px(mContext,3.75f);
            marginLayoutParams.leftMargin = 0;
        }else if(viewHolder.getPosition()==(getDataList().size()-1)){
            marginLayoutParams.rightMargin = 0;
            marginLayoutParams.leftMargin = DensityUtil.dip2px(mContext,3.75f);
        }else {
            marginLayoutParams.rightMargin = DensityUtil.dip2px(mContext,3.75f);
            marginLayoutParams.leftMargin = DensityUtil.dip2px(mContext,3.75f);

        }
        // The card width is set on the base layout's params, so each card is exactly itemWidth
        // wide whatever the XML says.
        marginLayoutParams.width = itemWidth;
        base_layout.setLayoutParams(marginLayoutParams);
        // Integer 16:9 height: 9 * 315 / 16 = 177 px.
        int height = 9 * itemWidth / 16;
        int width = itemWidth;
        SimpleDraweeView imgGrid= (SimpleDraweeView) viewHolder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgGrid.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        // duration is parsed as milliseconds and divided by 1000. A null or non-numeric value
        // throws from convert.
        viewHolder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        viewHolder.setText(R.id.title,itemEntity.title);
        ImageLoaderUtils.loadImage(mContext, imgGrid, itemEntity.imgpath, width,
                height);

    }

    @Override
    public void setupErrorView() {
        ErrorViewConfig entity = new ErrorViewConfig(mContext, getRecyclerView());
        // Code 1 identifies the error-view retry to the host. If the context does not implement
        // ExceptionViewCallBack, retry does nothing.
        entity.retryListener = view -> {
            if (mContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mContext).exceptionViewCallBack(view, 1);
            }
        };
        setErrorConfig(entity);
    }

}
