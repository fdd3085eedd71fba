/*
 * Shows templates as a row of numbered icons in a RecyclerView, one per PuzzleTemplate, with each
 * icon loaded by Glide from AppState.imageUrlPrefix plus the template's icon path. A caller
 * supplies the list, sets a TemplateAdapter.OnItemClickListener and moves the highlight with
 * setSelectedPosition. Binding reads selectedPosition to dim every row except the chosen one. A
 * "new" badge appears only when no local purchase is found and the template's background is
 * flagged new, and that flag reaches the listener as the clicked view's tag.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.billing.SubscriptionStore;

import midatix.github.com.base_libs.Utils.AppState;

import app.base.lib.common.image.BitmapLoader;

import midatix.github.com.base_libs.Utils.DebugLog;

import mobi.alriro.module_collage.CollageDimens;
import mobi.alriro.module_collage.CollageIds;
import mobi.alriro.module_collage.CollageLayouts;
import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {

	private Context context;
	private List<PuzzleTemplate> puzzles; //模板列表
	private TemplateAdapter.OnItemClickListener clickListener;
	/**
	 * Index of the fully opaque row; starts on the first template.
	 */
	private int selectedPosition = 0;


	public IconAdapter(Context context, final List<PuzzleTemplate> puzzles) {
		this.context = context;
		this.puzzles = puzzles;
	}


	@Override
	public void onBindViewHolder(final IconHolder holder, final int position) {
		DebugLog.log("图片Icon " + AppState.imageUrlPrefix + puzzles.get(position).getIconPath());
		// Stays false when a purchase exists, so the badge is hidden and the click tag is false.
		boolean isNew = false;
		if (SubscriptionStore.checkLocalPurchases(context)) {
			holder.newBadge.setVisibility(View.GONE);
		} else {
			isNew = puzzles.get(position).getBackgroundInfo().isNew();//背景
			if (isNew) {
				holder.newBadge.setVisibility(View.VISIBLE);
			} else {
				holder.newBadge.setVisibility(View.GONE);
			}
		}

		Glide.with(context).load(AppState.imageUrlPrefix + puzzles.get(position).getIconPath()).into(holder.image);
		holder.label.setText("" + (position + 1));
		// The selected row is drawn at full opacity and the others at 0.3; e.g. with
		// selectedPosition 2, only the third icon and its "3" label are solid.
		if (selectedPosition == position) {
			holder.image.setAlpha(1.0f);
			holder.label.setAlpha(1.0f);
		} else {
			holder.image.setAlpha(0.3f);
			holder.label.setAlpha(0.3f);
		}
		final boolean isNewFlag = isNew;
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// The listener can read the badge state from the view's tag; position is the
					// value captured when the row was bound.
					holder.itemView.setTag(isNewFlag);
					AppState.getLogger().log("[Edit Menu Template] Template " + (position + 1));
					clickListener.onClickPosition(holder.itemView, position);
				}
			}
		});
	}


	@Override
	public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the XML root's size is not applied; the explicit
		// RecyclerView.LayoutParams below give every row the width and height from the dimension
		// resources.
		View view = inflater.inflate(CollageLayouts.iconItemLayout, null);
		view.setLayoutParams(new RecyclerView.LayoutParams(
				context.getResources().getDimensionPixelOffset(CollageDimens.iconItemWidth),
				context.getResources().getDimensionPixelOffset(CollageDimens.itemHeight)));
		return new IconHolder(view);
	}


	@Override
	public void onViewRecycled(IconHolder holder) {
		// Releases the icon through BitmapLoader when the row leaves the screen, before the holder
		// is bound to another template.
		BitmapLoader.clear(holder.image);
	}


	public void setPuzzles(List<PuzzleTemplate> puzzles) {
		this.puzzles = puzzles;
		// Rebinds every row; selectedPosition keeps its old value.
		notifyDataSetChanged();
	}


	public void setOnItemClickListener(TemplateAdapter.OnItemClickListener listener) {
		this.clickListener = listener;
	}


	public void setSelectedPosition(int position) {
		int last = selectedPosition;
		selectedPosition = position;
		// -1 only stores the value and refreshes nothing. Otherwise both the new and the previous
		// row are redrawn; e.g. moving from 2 to 5 rebinds rows 5 and 2.
		if (position != -1) {
			notifyItemChanged(position);
			notifyItemChanged(last);
		}
	}


	@Override
	public int getItemCount() {
		return puzzles.size();
	}


	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id follows the slot, not the template.
		return position;
	}


	public class IconHolder extends RecyclerView.ViewHolder {

		private ImageView image;
		private TextView label;
		private ImageView newBadge; //New角标


		public IconHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(CollageIds.icon);
			label = (TextView) itemView.findViewById(CollageIds.title);
			newBadge = (ImageView) itemView.findViewById(CollageIds.iconNewBadge);
		}
	}
}
