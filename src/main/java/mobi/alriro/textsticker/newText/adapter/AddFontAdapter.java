/*
 * Binds a browsable list of font files and folders to a RecyclerView, showing a back row for the
 * parent entry and a selection marker on file rows. Selection state lives in the static map
 * AddFontPathActvity.selectedStates, keyed by adapter position; toggleSelection flips it and
 * onBindViewHolder reads it. Tapping a row forwards that row's File and position to the
 * OnFileSelectedListener. The list must be supplied with setFontItems before the adapter is asked
 * for its count.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.newText.AddFontPathActvity;
import mobi.alriro.textsticker.newText.bean.FontFileItem;

public class AddFontAdapter extends RecyclerView.Adapter<AddFontAdapter.ViewHolder> {
    private Context context;
    private List<FontFileItem> fontItems;
    private OnFileSelectedListener selectedListener;

    public AddFontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The click listener below captures this item and position at bind time.
        final FontFileItem item = fontItems.get(position);
        // Directories never show the selection marker. For files, a position with no entry in
        // selectedStates shows as unselected.
        if(item.getFile()!=null && item.getFile().isDirectory()){
            holder.selectedView.setVisibility(View.GONE);
        }else{
            holder.selectedView.setVisibility(View.VISIBLE);
            // State is looked up by position, not by file, so the marker shows whatever was stored
            // for this index.
            if(AddFontPathActvity.selectedStates.get(position)!= null){
                if(AddFontPathActvity.selectedStates.get(position)){
                    holder.selectedView.setBackgroundResource(R.drawable.shape_font_sel);
                }else{
                    holder.selectedView.setBackgroundResource(R.drawable.shape_font_nosel);
                }
            }else{
                holder.selectedView.setBackgroundResource(R.drawable.shape_font_nosel);
            }

        }
        // The parent-folder entry shows the back row in place of the file row.
        if(item.isParentEntry()){
            holder.fileView.setVisibility(View.GONE);
            holder.backView.setVisibility(View.VISIBLE);
        }else{
            // A .ttf or .otf file gets the font icon, a folder the folder icon.
            if(FontManager.isFont(item.getFileName())){
                holder.icon.setImageResource(R.drawable.img_font_font);
            }else{
                holder.icon.setImageResource(R.drawable.img_font_folder);
            }
            holder.backView.setVisibility(View.GONE);
            holder.fileView.setVisibility(View.VISIBLE);
            holder.pathText.setText(item.getFileName());
        }
        // There is no null check, so setOnFileSelectedListener must be called before any row is
        // tapped.
        holder.rootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                selectedListener.onFileSelected(item.getFile(), position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the attachToRoot flag has no effect, and the inflated layout root
        // becomes the holder's item view.
        return new ViewHolder(inflater.inflate(R.layout.item_add_font, null, true));
    }

    /**
     * Only swaps the reference. The caller must notify the adapter for the rows to refresh.
     */
    public void setFontItems(List<FontFileItem> s) {
        fontItems = s;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Caches each row's sub-views so binding skips repeated lookups. onBindViewHolder shows either
     * fileView or backView, never both.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView pathText;
        private View backView,fileView;
        private View rootView,selectedView;
        private View maskView;
        public ViewHolder(View itemView) {
            super(itemView);
            icon=(ImageView)itemView.findViewById(R.id.file_icon);
            pathText=(TextView)itemView.findViewById(R.id.file_path);
            backView=itemView.findViewById(R.id.back);
            fileView=itemView.findViewById(R.id.file);
            rootView=itemView.findViewById(R.id.root);
            maskView=itemView.findViewById(R.id.mask);
            selectedView=itemView.findViewById(R.id.selected);
        }
    }
    /**
     * A position with no stored state becomes selected on its first toggle; otherwise its state
     * flips. notifyDataSetChanged then rebinds every row so the marker drawables update.
     */
    public void toggleSelection(int pos) {
        Boolean bool = AddFontPathActvity.selectedStates.get(pos);
        if(bool==null){
            AddFontPathActvity.selectedStates.put(pos,true);
        }else{
            AddFontPathActvity.selectedStates.put(pos,!bool);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // fontItems must be non-null by the time the RecyclerView asks for the count.
        return fontItems.size();
    }

    /**
     * Receives the tapped row's File, which may be a folder or a font file, along with its
     * position.
     */
    public interface OnFileSelectedListener{
        void onFileSelected(File pathname,int position);
    }
}
