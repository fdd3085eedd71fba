/*
 * Feeds an AdapterView with font choices, where each row shows a label drawn in its own Typeface.
 * getCount reports one more row than there are typefaces, and that extra last row stays invisible.
 * Row views are reused through a ViewHolder stored in the view's tag, so each bind resets
 * visibility, text and color. The label depends on the current AppState language and may be
 * replaced by a display name from HomeActivity.fontMaps.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;

public class TextTypefaceAdapter extends BaseAdapter{
	private Context context;
	private List<TextTypFaceBean> typefaces;

	public TextTypefaceAdapter(Context context, List<TextTypFaceBean> typefaces) {
		this.context = context;
		this.typefaces = typefaces;
	}

	@Override
	public int getCount() {
		// Example: 5 typefaces give a count of 6, and the sixth row is the invisible filler.
		return typefaces == null ? 0 : typefaces.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are built straight from the list by position, so getItem and getItemId carry no
		// data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps layout params suited to
			// the parent's type.
			convertView = LayoutInflater.from(context).inflate(R.layout.text_typeface_item_layout, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position == typefaces.size()) {
			// 多出的最后一个Item设置为View.INVISIBLE
			viewHolder.rootView.setVisibility(View.INVISIBLE);
		}else {
			TextTypFaceBean typeface = typefaces.get(position);
			typeface.getName();
			viewHolder.nameView.setTypeface(typeface.typeface);
			// The first three language matches show the typeface's own name. The preview language
			// shows that language value itself, and any other language shows the default preview
			// text.
			if(AppState.currentLanguage.equals(AppState.primaryLanguage)){
				viewHolder.nameView.setText(typeface.name);
			}else if(AppState.currentLanguage.equals(AppState.secondaryLanguage)){
				viewHolder.nameView.setText(typeface.name);
			}else if(AppState.currentLanguage.equals(AppState.tertiaryLanguage)){
				viewHolder.nameView.setText(typeface.name);
			}else if(AppState.currentLanguage.equals(AppState.previewLanguage)){
				viewHolder.nameView.setText(AppState.previewLanguage);
			}else{
				viewHolder.nameView.setText(AppState.defaultPreviewText);
			}
			// A mapped display name replaces the label unless it is empty or contains ".webp" or
			// "font_".
			String name = HomeActivity.fontMaps.get(typeface.name);
			if(!TextUtils.isEmpty(name)){
				if(!name.contains(".webp") && !name.contains("font_"))
				viewHolder.nameView.setText(name);
			}

			// Custom fonts get a red tone, built-in ones light gray.
			viewHolder.nameView.setTextColor(typeface.isCustom ? Color.parseColor("#FF4650") : Color.parseColor("#cdcdcd"));
			viewHolder.nameView.setVisibility(View.VISIBLE);
			// Setting VISIBLE again is needed because a recycled view may come from the hidden
			// filler row.
			viewHolder.rootView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView nameView;
		public View rootView;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.nameView = (TextView) rootView.findViewById(R.id.item_typeface_name);
		}
	}
}
