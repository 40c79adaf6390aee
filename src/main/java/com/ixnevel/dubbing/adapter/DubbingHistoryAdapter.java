/*
 * Binds dubbing-record entities to list rows showing title, submit time and a score badge. The
 * badge colour depends on the score. convert turns the average string into a whole-number score,
 * and any parse failure falls back to 0 on a red badge. setupEmptyView builds the empty-state
 * screen, and its button forwards the click to the hosting context with code 2 when that context
 * implements ExceptionViewCallBack.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.example.ui.widget.state.EmptyViewConfig;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.res.R;
import com.galnerex.ui.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * Description： 配音列表适配器
 */
public class DubbingHistoryAdapter extends BaseRecyclerAdapter<VideoDubrecordEntity>
{

	public DubbingHistoryAdapter(Context context, List<VideoDubrecordEntity> itemList)
	{
		super(context, R.layout.item_peiyin_history, itemList);
	}
	
	@Override
	protected void convert(BaseViewHolder viewHolder, VideoDubrecordEntity itemEntity)
	{
		viewHolder.setText(R.id.title, itemEntity.title);
		viewHolder.setText(R.id.create_time, "提交时间：" + itemEntity.created);

		LogUtils.debug("DubbingHistoryAdapter", "itemEntity: " + itemEntity);

		TextView tvScore = (TextView) viewHolder.getView(R.id.score);
		/**
		 * 空值按0处理
		 */
		String average = itemEntity.average;
		if (TextUtils.isEmpty(average))
		{
			average = "0";
		}
		try
		{
			// Parses the defaulted copy, so an empty average shows "0". A non-numeric string such
			// as "abc" throws NumberFormatException and goes to the catch instead.
			double doubleScore = Double.parseDouble(average);
			// The int cast truncates rather than rounds: 84.9 is shown as 84.
			tvScore.setText(String.valueOf((int) doubleScore));

			//设置背景颜色
			// Parses the raw field, not the defaulted copy, so a null or empty average throws here
			// and the catch shows 0 on red. Colour uses the unrounded value: 84.9 is blue, 85 is
			// green, below 60 is red.
			if (Double.parseDouble(itemEntity.average) >= 85)
			{
				tvScore.setBackgroundResource(R.drawable.circle_green_bg);
			}
			else if (Double.parseDouble(itemEntity.average) >= 60)
			{
				tvScore.setBackgroundResource(R.drawable.circle_blue_bg);
			}
			else
			{
				tvScore.setBackgroundResource(R.drawable.circle_red_bg);
			}
		}catch (RuntimeException e){
			tvScore.setText("0");
			tvScore.setBackgroundResource(R.drawable.circle_red_bg);
		}

	}

	@Override
	public void setupEmptyView()
	{
		EmptyViewConfig entity = new EmptyViewConfig(mContext, getRecyclerView());
		entity.iconRes = R.drawable.ic_empty_icon;
		entity.title = mContext.getString(R.string.string_empty_title_dubbing);
		entity.buttonText = mContext.getString(R.string.string_empty_btn_go_dubbing);
		// Code 2 tells the host which exception view was clicked. A context that does not
		// implement the callback makes the button do nothing.
		entity.onButtonClick = view -> {
			if (mContext instanceof ExceptionViewCallBack)
			{
				((ExceptionViewCallBack) mContext).exceptionViewCallBack(view, 2);
			}
		};
		setEmptyConfig(entity);
	}
		
}
