/*
 * Plain RecyclerView adapter that shows string maps as titles from item_guideinfo.
 * onBindViewHolder hands each map to the holder's fillData, which sets the name and, for entries
 * typed qq or phone, a leading icon. Click and long-click callbacks report the row position and
 * are attached only during binding, so a callback set later reaches only rows bound after that.
 */
package bf.medical.vdoctor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.zenlevio.toolslib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GuideOnlineAdapter extends RecyclerView.Adapter<GuideOnlineAdapter.GuideOnlineViewHolder> {
	private ArrayList<HashMap<String, String>> guideInfoList;
	private Context context;
	private OnItemClick onItemClick;
	private OnItemLongClick onItemLongClick;

	public GuideOnlineAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.guideInfoList = list;
		this.context = context;
	}

	@Override
	public GuideOnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_guideinfo, parent, false);
		GuideOnlineViewHolder viewHolder = new GuideOnlineViewHolder(itemView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(GuideOnlineViewHolder holder, final int position) {
		// Binding is skipped for a null list or an out-of-range position.
		if (guideInfoList != null && position < guideInfoList.size()) {
			holder.fillData(guideInfoList.get(position));
			if (onItemClick != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The reported position is the one passed at bind time.
						onItemClick.onItemClick(position);
					}
				});
			}
			if (onItemLongClick != null) {
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						onItemLongClick.onLongClick(position);
						// Returning true consumes the long press, so no ordinary click follows it.
						return true;
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		if (guideInfoList == null)
			return 0;

		return guideInfoList.size();
	}

	class GuideOnlineViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_title;
		/**
		 * Shadows RecyclerView.ViewHolder's public itemView field with the same view.
		 */
		public View itemView;

		public GuideOnlineViewHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			this.itemView = itemView;
		}

		public void fillData(HashMap<String, String> data) {
			tv_title.setText(data.get("name"));
			// Drawables are cleared first because holders are recycled; a row reused from a qq
			// entry would otherwise keep its icon.
			tv_title.setCompoundDrawables(null, null, null, null);
			if (data.containsKey("type")) {
				if (!TextUtils.isEmpty(data.get("type"))) {
					// The type is matched case-insensitively, so QQ and Phone also match, and both
					// branches set ic_default. setBounds to the minimum size is needed because
					// setCompoundDrawables draws with the drawable's existing bounds.
					if ("qq".equals(data.get("type").toLowerCase())) {
						Drawable d = context.getResources().getDrawable(R.drawable.ic_default);
						d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
						tv_title.setCompoundDrawables(d, null, null, null);
						tv_title.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2));
					}else if ("phone".equals(data.get("type").toLowerCase())) {
						Drawable d = context.getResources().getDrawable(R.drawable.ic_default);
						d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
						tv_title.setCompoundDrawables(d, null, null, null);
						tv_title.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2));
					}
				}

			}

		}
	}

	public void setOnitemClickLintener(OnItemClick click) {
		onItemClick = click;
	}

	public void setOnLongClickListener(OnItemLongClick longClickListener) {
		onItemLongClick = longClickListener;
	}

	public interface OnItemClick {
		public void onItemClick(int pos);
	}

	public interface OnItemLongClick {
		public void onLongClick(int pos);
	}
}
