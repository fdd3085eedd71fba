/*
 * Shows templates as live miniature collages: each PuzzleTemplate gets one TemplateItemView
 * holding that template's own CollagePhotoView cells. setImages fills those cells with the user's
 * bitmaps and puts a blurred copy of one photo behind templates that ask for a background. The
 * cards are built once per template list and kept in itemViews in the same order as puzzles, so
 * index i of one list matches index i of the other, and getItemCount follows itemViews.
 * RecyclerView holders are empty FrameLayouts into which bind moves the stored card, and recycling
 * detaches it again. reload rebuilds the cards for a new list, and clearAll empties them and
 * clears the cell bitmaps.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.billing.SubscriptionStore;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.BlurUtils;

import app.base.lib.common.image.BitmapLoader;
import app.image.BitmapScaler;

import midatix.github.com.base_libs.Utils.DebugLog;

import mobi.alriro.module_collage.CollageDimens;
import mobi.alriro.module_collage.core.BackgroundInfo;
import mobi.alriro.module_collage.config.CollageConfig;
import mobi.alriro.module_collage.core.PhotoExtras;
import mobi.alriro.module_collage.core.photo.CollagePhotoView;
import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.FrameHolder> {

	private Context context;
	private List<PuzzleTemplate> puzzles; //模板列表
	/**
	 * One card per template, in template order, kept across binds so cells and bitmaps survive
	 * scrolling.
	 */
	private List<TemplateItemView> itemViews;
	/**
	 * Blurred background shared by all templates; it is built once and reused until cleared or
	 * recycled.
	 */
	private Bitmap background;
	private TemplateAdapter.OnItemClickListener clickListener;
	private int selectedIndex = 0;


	/**
	 * width is not used; the cards are built here but stay empty until setImages.
	 */
	public TemplateAdapter(Context context, List<PuzzleTemplate> puzzles, int width) {
		this.context = context;
		this.puzzles = puzzles;
		itemViews = new ArrayList<>();
		for (PuzzleTemplate puzzle : puzzles) {
			createItemView(puzzle);
		}
	}


	private void createItemView(PuzzleTemplate puzzle) {
		TemplateItemView itemView = new TemplateItemView(context);
		itemView.setLayoutParams(new ViewPager.LayoutParams());

		for (CollagePhotoView photoView : puzzle.getPhotoViews()) {
			// Goes through TemplateItemView.addView, which puts the cell into the card's inner
			// container and scales it to 0.9.
			itemView.addView(photoView);
		}

		itemViews.add(itemView);
	}

	@Override
	public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout layout = new FrameLayout(context);
		// Fixed to left-to-right whatever the locale; mirroring for RTL comes from the card's own
		// negative scale.
		layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		layout.setLayoutParams(
				new RecyclerView.LayoutParams(
						context.getResources().getDimensionPixelOffset(CollageDimens.templateItemWidth),
						context.getResources().getDimensionPixelOffset(CollageDimens.itemHeight)));
		return new FrameHolder(layout);
	}


	public void clearAll() {
		if (background != null && !background.isRecycled()) {
			background = null;
		}
		for (TemplateItemView itemView : itemViews) {
			// Detaches the cells from the card's container and clears its background image.
			// itemViews is then emptied, so getItemCount is 0 until reload.
			itemView.removeAllViews();
			itemView.recycle();
		}
		itemViews.clear();
		for (PuzzleTemplate puzzle : puzzles) {
			for (CollagePhotoView photoView : puzzle.getPhotoViews()) {
				// Cells belong to the templates, not the cards, so their bitmaps are cleared
				// separately.
				photoView.setImageBitmap(null);
			}
		}
	}


	@Override
	public void onViewRecycled(FrameHolder holder) {
		((FrameLayout) holder.itemView).removeAllViews();
	}


	public void setPuzzles(List<PuzzleTemplate> puzzles, int w) {
		// Only swaps the list; the cards in itemViews and the item count are not rebuilt, which
		// reload does. w is unused.
		this.puzzles = puzzles;
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		return itemViews.size();
	}


	@Override
	public void onBindViewHolder(final FrameHolder holder, int position) {
		DebugLog.log("形状预览 " + position);
		FrameLayout layout = (FrameLayout) holder.itemView;
		// Removes any card still in this frame before adding the card for this position.
		layout.removeAllViews();
		final TemplateItemView itemView = itemViews.get(position);
		itemView.setTitle(String.valueOf(position + 1));//标题

		boolean isNew = false;
		if (SubscriptionStore.checkLocalPurchases(context)) {
			itemView.setIsNew(false);
		} else {
			isNew = puzzles.get(position).getBackgroundInfo().isNew();//背景
			if (isNew) {
				itemView.setIsNew(true);
			} else {
				itemView.setIsNew(false);
			}
		}

		if (position == selectedIndex) {
			// Only the first card goes through setHighlighted; setSelected runs after it, so its
			// mark visibility and title colour are what remain.
			if (position == 0) itemView.setHighlighted(true);
			itemView.setSelected(true);
		} else {
			if (position == 0) itemView.setHighlighted(false);
			itemView.setSelected(false);
		}

		layout.addView(itemView);
		final boolean isNewFlag = isNew;
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// Same contract as IconAdapter: the badge state rides on the card's tag, and
					// position is the bound one.
					itemView.setTag(isNewFlag);
					AppState.getLogger().log("[Edit Menu Template] Template " + (position + 1));
					clickListener.onClickPosition(itemView, position);
				}
			}
		});
	}


	public static class FrameHolder extends RecyclerView.ViewHolder {

		public FrameHolder(View itemView) {
			super(itemView);
		}
	}


	public void setImages(List<Bitmap> bitmaps) {
		DebugLog.log("setImages");
		CollageConfig data = CollageConfig.getInstance();

		int index = 0;
		for (PuzzleTemplate puzzle : puzzles) {
			BackgroundInfo backgroundInfo = puzzle.getBackgroundInfo();

			if (backgroundInfo != null && backgroundInfo.hasBackgroundImage()) {
				// Only the first template with a background image builds the blur; later ones
				// reuse it. Example: getBackgroundIndex 2 gives backgroundIndex 1, which is used
				// when at least two bitmaps are passed; 0 or an out-of-range index leaves
				// background unchanged.
				if (background == null || background.isRecycled()) {
					int backgroundIndex = backgroundInfo.getBackgroundIndex() - 1;
					if ((bitmaps.size() > backgroundIndex) && backgroundIndex >= 0) {
						Bitmap bg = bitmaps.get(backgroundIndex);
						if (bg != null && !bg.isRecycled()) {
							DebugLog.log("走没走？");

							// Scaled to 256 by 256, then blurred with radius 10 by BlurUtils.
							bg = BitmapScaler.scaleBitmap(bg, 256, 256);
							if (bg != null && !bg.isRecycled()) {
								background = BlurUtils.blur(bg, 10, true);
								itemViews.get(index).setBgBitmap(background);
							}
						}
					}
				}

				// Runs even when no new blur was made, so every background template shows the
				// shared bitmap, or null if none was built.
				itemViews.get(index).setBgBitmap(background);
			}

			int photoIndex = 0;
			for (CollagePhotoView photoView : puzzle.getPhotoViews()) {
				try {
					PhotoExtras extras = photoView.getImageExtras();//获取某张照片的信息

					// Indices in extras are 1-based, e.g. 3 picks bitmaps.get(2); 0 or less turns
					// negative and falls to the sequential case.
					int imageIndex = extras.getImageIndex() - 1;
					//未指定图片序号时按顺序取图
					if (imageIndex < 0) {
						imageIndex = photoIndex;
						photoIndex++;
					}

					// An index beyond the list throws and is caught below, so only that cell is
					// left without a photo.
					Bitmap bmp = bitmaps.get(imageIndex);
					if (extras.isFlipHorizontal()) {
						bmp = BitmapLoader.flipHorizontal(bmp, false);
					}

					if (extras.isFlipVertical()) {
						bmp = BitmapLoader.flipVertical(bmp, false);
					}

					// The cell gets the possibly flipped bitmap at scale 1, then a 3 dp padding
					// from CollageConfig.
					photoView.setBitmapWithScale(bmp, null, 1f, 1f);
					photoView.setPaddingLayout(data.dp(3));//边框
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Advances the card index together with the template, keeping both lists aligned.
			index++;
		}
	}


	public interface OnItemClickListener {

		public void onClickPosition(View view, int position);
	}


	public void reload(List<Bitmap> images, int w, List<PuzzleTemplate> puzzles) {
		itemViews.clear();

		for (PuzzleTemplate puzzle : puzzles) {
			createItemView(puzzle);
		}

		this.puzzles = puzzles;
		// The new cards are filled immediately; reload itself sends no change notification.
		setImages(images);
	}


	public void setOnItemClickListener(TemplateAdapter.OnItemClickListener listener) {
		this.clickListener = listener;
	}


	public void setSelectedPosition(int position) {
		selectedIndex = position;
		// Rebinds every card, so both the old and the new selection update.
		notifyDataSetChanged();
	}
}
