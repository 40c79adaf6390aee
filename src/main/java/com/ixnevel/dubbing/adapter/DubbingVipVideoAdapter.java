/*
 * Lays out dubbing videos in the same two-column card grid as the non-VIP adapter, and adds a lock
 * marker for paid content. The constructor computes the card width once from the screen. convert
 * applies column margins, a 16:9 cover size, duration, title and done marker. It then decides the
 * lock from the item's free flag and the VIP status that ClassInfoManager reports.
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
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.ui.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * Description： 配音列表适配器
 */
public class DubbingVipVideoAdapter extends BaseRecyclerAdapter<DubbingVideoData>
{

	private int itemWidth = 0;

	public DubbingVipVideoAdapter(Context context, List list)
	{
		super(context, R.layout.item_dubbing, list);
		WindowManager windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		itemWidth = screenWidth / 2;
		// Half the screen minus 17.5 dp, matching the 35 dp of margins in one row. With a 1080 px
		// screen and dip2px returning 53, the width is 487 px.
		itemWidth = itemWidth - DensityUtil.dip2px(mContext, 17.5f);
	}

	@Override
	protected void convert(BaseViewHolder viewHolder, DubbingVideoData itemEntity)
	{
		/* 设置margin */
		ViewGroup base_layout = (ViewGroup) viewHolder.getView(R.id.base_layout);
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) base_layout.getLayoutParams();
		// Mirrored from DubbingVideoAdapter: here an even position gets the wide 15 dp margin on
		// its right and an odd position on its left.
		if(viewHolder.getPosition()%2==0){
			marginLayoutParams.rightMargin = DensityUtil.dip2px(mContext,15f);
			marginLayoutParams.leftMargin = DensityUtil.dip2px(mContext,2.5f);
		}else {
			marginLayoutParams.rightMargin = DensityUtil.dip2px(mContext,2.5f);
			marginLayoutParams.leftMargin = DensityUtil.dip2px(mContext,15f);
		}
		base_layout.setLayoutParams(marginLayoutParams);
		// Integer 16:9 height, for example 9 * 487 / 16 = 273 px.
		int height = 9 * itemWidth / 16;
		int width = itemWidth;
		SimpleDraweeView imgGrid= (SimpleDraweeView) viewHolder.getView(R.id.img_grid);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgGrid.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		imgGrid.setLayoutParams(layoutParams);
		// Milliseconds converted to seconds for TimeUtil. A null or non-numeric duration throws
		// out of convert.
		double time = Double.parseDouble(itemEntity.duration);
		viewHolder.setText(R.id.duration,TimeUtil.timeFormat(time/1000));
		viewHolder.setText(R.id.title,itemEntity.title);
		ImageLoaderUtils.loadImage(mContext, imgGrid, itemEntity.imgpath, width,
				height);
		viewHolder.setVisible(R.id.ic_dubbing_point, itemEntity.doneMark==1);
		// Free items (free == 1) never show the lock. Other items show it only when getVipStatus()
		// returns 0, so any other status unlocks every item.
		if(itemEntity.free==1){
			viewHolder.setVisible(R.id.vip_lock_point,false);
		}else{
			viewHolder.setVisible(R.id.vip_lock_point,ClassInfoManager.getInstance().getVipStatus()==0);
		}
	}

}
