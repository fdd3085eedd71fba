/*
 * Draws one template card: an inflated layout with a background image, a container for the
 * template's cells, a title, a selection mark and a "new" badge. Single-argument addView and
 * removeAllViews are redirected to that container, so TemplateAdapter can fill and empty the cells
 * without touching the card's own parts. The title colour switches between white and translucent
 * white for the selected and unselected states. In RTL, the container and the flip view are
 * mirrored by a negative X scale.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppState;

import app.base.lib.common.image.BitmapLoader;

import midatix.github.com.base_libs.Utils.DebugLog;

import mobi.alriro.module_collage.CollageIds;
import mobi.alriro.module_collage.CollageLayouts;

import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;

/**
 * 模版item
 */
public class TemplateItemView extends RelativeLayout {

	private ImageView imageView;
	private TextView titleView;
	private RelativeLayout container;
	private View selectedMark; //选中标志
	private ImageView newBadge; //New角标
	private View flipView;


	public TemplateItemView(Context context) {
		super(context);
		initViews();
	}


	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater)
				getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to this view; the lookups below all search that inflated tree.
		layoutInflater.inflate(CollageLayouts.templateItemLayout, this, true);
		imageView = (ImageView) findViewById(CollageIds.image);
		container = (RelativeLayout) findViewById(CollageIds.container);
		selectedMark = findViewById(CollageIds.selectedMark);
		newBadge = (ImageView) findViewById(CollageIds.newBadge);

		flipView = findViewById(CollageIds.flip);

		titleView = (TextView)findViewById(CollageIds.title);
		if (AppState.isRtl) {
			// Mirrors the flip icon horizontally for right-to-left layouts.
			flipView.setScaleX(-1);
		}
	}


	public void setHighlighted(boolean highlighted) {
		if (highlighted) {
			setTitleColor(Color.WHITE);
		} else {
			// White with 0x4d alpha, about 30% opaque, matching the 0.3 dimming in IconAdapter.
			setTitleColor(Color.parseColor("#4dffffff"));
		}

		// Always hides the mark; TemplateAdapter calls setSelected afterwards, which sets it
		// again.
		selectedMark.setVisibility(GONE);
	}


	/**
	 * The picture behind the template's cells (TemplateAdapter's blurred photo).
	 */
	public void setBgBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}


	public void setBgBitmap(int resourceId) {
		imageView.setImageResource(resourceId);
	}


	public void setPuzzle(PuzzleTemplate puzzle) {
	}


	@Override
	public void addView(View child) {
		// container is null until initViews finds it, so a child added before then is dropped.
		if (container != null) {
			container.addView(child);
			if (AppState.isRtl) {
				// Scales the cells to 90%; in RTL the negative X scale also mirrors the whole
				// collage.
				container.setScaleX(-0.9f);
				container.setScaleY(0.9f);
			} else {
				container.setScaleX(0.9f);
				container.setScaleY(0.9f);
			}
		}
	}


	public void recycle() {
		BitmapLoader.clear(imageView);
		// TemplateAdapter.clearAll drops the card from its list right after calling this.
		imageView = null;
	}


	@Override
	public void removeAllViews() {
		// Empties only the cells; the inflated image, title, mark and badge stay.
		if (container != null) container.removeAllViews();
	}


	@Override
	public void setSelected(boolean isSelected) {
		if (isSelected) {
			selectedMark.setVisibility(VISIBLE);
			setTitleColor(Color.WHITE);
		} else {
			setTitleColor(Color.parseColor("#4dffffff"));
			// INVISIBLE rather than GONE, so the mark keeps its space and the layout does not
			// shift.
			selectedMark.setVisibility(INVISIBLE);
		}

	}


	public void setTitle(String title) {
		DebugLog.log("name   = " + title);
		titleView.setText(title);
	}


	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}


	public void setIsNew(Boolean isNew) {
		if (isNew) {
			newBadge.setVisibility(VISIBLE);
		} else {
			newBadge.setVisibility(GONE);
		}
	}
}
