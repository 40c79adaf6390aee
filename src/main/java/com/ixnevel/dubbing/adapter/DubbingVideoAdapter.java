/*
 * Lays out dubbing videos in two columns of cards. Each card has a 16:9 cover image, a duration, a
 * title and a done marker. The constructor fixes one card width from the screen width at creation
 * time. convert then sets per-column margins, sizes the image to that width, and loads the cover
 * at the same pixel size.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.utils.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.res.R;
import com.galnerex.ui.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * Description： 配音列表适配器
 */
public class DubbingVideoAdapter extends BaseRecyclerAdapter<DubbingVideoData>
{

	private int itemWidth = 0;

	public DubbingVideoAdapter(Context context, List list)
	{
		super(context, R.layout.item_dubbing, list);
		WindowManager windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// Half the screen minus 17.5 dp: the margins across one row, 15 + 2.5 + 2.5 + 15 dp, total
		// 35 dp, which is twice 17.5, so two cards fill the width exactly. For a 1080 px screen
		// with dip2px giving 53, the width is 540 - 53 = 487.
		itemWidth = screenWidth / 2;
		itemWidth = itemWidth - DensityUtil.dip2px(mContext, 17.5f);
	}

	@Override
	protected void convert(BaseViewHolder viewHolder, DubbingVideoData itemEntity)
	{
		/* 设置margin */
		ViewGroup base_layout = (ViewGroup) viewHolder.getView(R.id.base_layout);
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) base_layout.getLayoutParams();
		// Even positions form the left column, with a wide outer-left margin. Odd positions form
		// the right column, with the wide margin mirrored to the right.
		if(viewHolder.getPosition()%2==0){
			marginLayoutParams.rightMargin = DensityUtil.dip2px(mContext,2.5f);
			marginLayoutParams.leftMargin = DensityUtil.dip2px(mContext,15f);
		}else {
			marginLayoutParams.rightMargin = DensityUtil.dip2px(mContext,15f);
			marginLayoutParams.leftMargin = DensityUtil.dip2px(mContext,2.5f);
		}
		base_layout.setLayoutParams(marginLayoutParams);
		// Integer 16:9 height: 9 * 487 / 16 = 273.
		int height = 9 * itemWidth / 16;
		int width = itemWidth;
		SimpleDraweeView imgGrid= (SimpleDraweeView) viewHolder.getView(R.id.img_grid);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgGrid.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		imgGrid.setLayoutParams(layoutParams);
		// duration is in milliseconds and is divided by 1000 before formatting. A null value
		// throws NullPointerException and a non-numeric value throws NumberFormatException,
		// because nothing here catches either.
		double time = Double.parseDouble(itemEntity.duration);
		viewHolder.setText(R.id.duration,TimeUtil.timeFormat(time/1000));
		viewHolder.setText(R.id.title,itemEntity.title);
		ImageLoaderUtils.loadImage(mContext, imgGrid, itemEntity.imgpath, width,
				height);
		// Only doneMark 1 shows the marker; any other value hides it.
		viewHolder.setVisible(R.id.ic_dubbing_point, itemEntity.doneMark==1);
	}

}
