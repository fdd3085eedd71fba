/*
 * Supplies color swatch rows to a RecyclerView, showing each TextColorBean as a solid color, a
 * stored bitmap, a generated two-color gradient or a cancel icon. For unselected gradient (span)
 * beans, createGradientBitmap paints a square swatch from the bean's first two colors, in one of
 * four directions chosen by colorIndex, and stores the shader back on the bean. Binding also
 * decides which row's outer corners are rounded and which interval views show, based on
 * neighbouring beans and the AppState mirror flags. Taps are forwarded with the bind-time
 * position.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.view.helper.RCRelativeLayout;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextColorBean;

/**
 * 颜色选取列表
 */
public class TextColorListAdapter extends RecyclerView.Adapter<TextColorListAdapter.ViewHolder> {

    public Context context;
    public List<TextColorBean> colorBeans;
    /**
     * Pixel size of the last generated swatch, overwritten on each createGradientBitmap call.
     */
    public int bitmapWidth, bitmapHeight;
    private OnItemClickListener itemClickListener;

    public TextColorListAdapter(Context context, List<TextColorBean> colorBeans) {
        this.context = context;
        this.colorBeans = colorBeans;
    }

    /**
     * 去掉一侧的圆角
     */
    private void clearCorners(ViewHolder viewHolder) {
        // mirrorCorners picks the side: the right corners when set, the left corners otherwise.
        if (AppState.mirrorCorners) {
            viewHolder.rootView.setTopRightRadius(0);
            viewHolder.rootView.setBottomRightRadius(0);
        }else {
            viewHolder.rootView.setTopLeftRadius(0);
            viewHolder.rootView.setBottomLeftRadius(0);
        }
    }

    private void roundCorners(ViewHolder viewHolder) {
        if (AppState.mirrorCorners) {
            // A 4 dp radius converted to pixels; for example, density 2.0 gives 8.
            viewHolder.rootView.setTopRightRadius((int) (AppState.density * 4));
            viewHolder.rootView.setBottomRightRadius((int) (AppState.density * 4));
        }else {
            viewHolder.rootView.setTopLeftRadius((int) (AppState.density * 4));
            viewHolder.rootView.setBottomLeftRadius((int) (AppState.density * 4));
        }
    }

    public Bitmap createGradientBitmap(TextColorBean bean) {
        // 1. 初始化参数和Bitmap
        bitmapWidth = (int) (AppState.density * 34);
        bitmapHeight = (int) (AppState.density * 34);
        // The swatch is 34 dp square, so density 3.0 gives 102 by 102 pixels. RGB_565 has no alpha
        // channel, so translucent colors are drawn opaque.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Needs at least two entries in a form Color.parseColor accepts; otherwise the array
        // access or the parse below throws.
        String[] colors = bean.gradientColors;

        // 2. 初始化渐变色
        LinearGradient linearGradient = null;
        if (bean.isRound) {
            DebugLog.log(String.valueOf(bean.colorIndex));
            // The first color sits at the start point. Index 0 runs right to left, 1 bottom to
            // top, 2 left to right and 3 top to bottom.
            switch (bean.colorIndex) {
                case 0:
                    // 水平渐变

                    linearGradient = new LinearGradient(bitmapWidth, bitmapHeight, 0, bitmapHeight,
                            Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                    break;
                case 1:
                    // 垂直渐变

                    linearGradient = new LinearGradient(bitmapWidth / 2, bitmapHeight, bitmapWidth / 2, 0,
                            Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                    break;
                case 2:
                    // 水平渐变

                    linearGradient = new LinearGradient(0, bitmapHeight, bitmapWidth, bitmapHeight,
                            Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                    break;
                case 3:
                    // 垂直渐变

                    linearGradient = new LinearGradient(bitmapWidth / 2, 0, bitmapWidth / 2, bitmapHeight,
                            Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                    break;
            }
            // A colorIndex outside 0 to 3 leaves the shader null, so drawPaint fills with the
            // paint's default black.
            paint.setShader(linearGradient);
        }else {
            // Non-round beans always run top to bottom, the same as case 3.
            linearGradient = new LinearGradient(bitmapWidth / 2, 0, bitmapWidth / 2, bitmapHeight,
                    Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
        }
        canvas.drawPaint(paint);
        // The shader is kept on the bean so other code can reuse the same gradient.
        bean.linearGradient = linearGradient;
        return bitmap;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured at bind time and passed back unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(view, position);
                }
            }
        });

        TextColorBean bean = colorBeans.get(position);
        // 1. 显示和隐藏选中状况
        holder.borderView.setVisibility(bean.isRound ? View.VISIBLE : View.GONE);
        // The direction arrow appears only on unselected round gradient swatches.
        holder.directionView.setVisibility(bean.isSpan && bean.isRound && !bean.isSelected ? View.VISIBLE : View.GONE);

        // 2. 背景赋值
        if (bean.isSpan) {
            // A selected gradient swatch shows the bean's stored bitmap instead of generating a
            // new one.
            if (bean.isSelected) {
                // 选中的时候置换成Bitmap
                holder.colorView.setImageBitmap(bean.bitmap);
            }else {
                // 没有选中的时候显示渐变色
                Bitmap gradientBitmap = createGradientBitmap(bean);
                holder.colorView.setImageBitmap(gradientBitmap);

                // 生成渐变色的同时，初始化方向图片
                switch (bean.colorIndex) {
                    case 0:
                        holder.directionView.setImageResource(R.drawable.gradient_right);
                        break;
                    case 1:
                        holder.directionView.setImageResource(R.drawable.gradient_bottom);
                        break;
                    case 2:
                        holder.directionView.setImageResource(R.drawable.gradient_left);
                        break;
                    case 3:
                        holder.directionView.setImageResource(R.drawable.gradient_top);
                        break;
                }
            }
            // Clears any solid background left over from a recycled non-gradient row.
            holder.colorView.setBackground(null);

            // 这里处理渐变色额外逻辑，渐变色支持[起始和末尾]、[选中和不选中]的交互
            if (position > 1) {
                TextColorBean previous = colorBeans.get(position - 1);
                if (previous.isSelected && bean.isSpan && !bean.isSelected) {
                    roundCorners(holder);
                    // mirrorIntervals selects whether the right or the left interval view is
                    // toggled.
                    if (AppState.mirrorIntervals) holder.rightIntervalView.setVisibility(View.VISIBLE);
                    else holder.leftIntervalView.setVisibility(View.VISIBLE);

                }else {
                    clearCorners(holder);
                    if (AppState.mirrorIntervals) holder.rightIntervalView.setVisibility(View.GONE);
                    else holder.leftIntervalView.setVisibility(View.GONE);
                }
            }else {
                clearCorners(holder);
                if (AppState.mirrorIntervals) holder.rightIntervalView.setVisibility(View.GONE);
                else holder.leftIntervalView.setVisibility(View.GONE);
            }
        }else {
            // Among non-gradient-span beans, those with hasGradient show a prebuilt bitmap.
            if (bean.hasGradient) {
                // 有渐变色的统一显示Bitmap
                holder.colorView.setImageBitmap(bean.bitmap);
                holder.colorView.setBackground(null);

                // Only position 0 gets rounded corners in this branch.
                if (position == 0) roundCorners(holder);
                else clearCorners(holder);
            }else {
                holder.colorView.setImageBitmap(null);
                // An iconRes of -1 marks the cancel entry; any other value is a color resource
                // shown as the background.
                if (bean.iconRes != -1) {
                    holder.colorView.setBackgroundColor(context.getResources().getColor(bean.iconRes));
                    // 添加背景色并且隐藏间隔视图
                    if (AppState.mirrorIntervals) holder.leftIntervalView.setVisibility(View.GONE);
                    else holder.rightIntervalView.setVisibility(View.GONE);
                }else {
                    // For the cancel entry, the round style picks the second cancel drawable, and
                    // a transparent background leaves the icon on its own.
                    holder.borderView.setVisibility(View.GONE);

                    // 显示取消图标
                    holder.colorView.setImageResource(bean.isRound ? R.drawable.add_text_bg_cancle2 : R.drawable.add_text_bg_cancle);
                    holder.colorView.setBackgroundColor(Color.TRANSPARENT);

                    holder.borderView.setVisibility(View.GONE);
                    holder.rightIntervalView.setVisibility(View.VISIBLE);
                    if (AppState.mirrorIntervals)holder.leftIntervalView.setVisibility(View.VISIBLE);
                    else holder.rightIntervalView.setVisibility(View.VISIBLE);
                }

                // 处理非渐变色的圆角
                if (colorBeans.get(0).iconRes != -1) {
                    if (position == 0) roundCorners(holder);
                    else clearCorners(holder);
                }else {
                    if (position == 1) roundCorners(holder);
                    else clearCorners(holder);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        return new ViewHolder(inflater.inflate(R.layout.text_color_item_layout, null, true));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (colorBeans == null) {
            return 0;
        } else {
            return colorBeans.size();
        }
    }

    /**
     * Holds the swatch image, the direction arrow, the border, the two interval views and the root
     * layout whose corners can be set one by one.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView, directionView;
        public TextView borderView, leftIntervalView, rightIntervalView;
        public RCRelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.textcolor_show_color);
            borderView = (TextView) itemView.findViewById(R.id.textcolor_bg_border);
            leftIntervalView = (TextView) itemView.findViewById(R.id.interval_view_left);
            rightIntervalView = (TextView) itemView.findViewById(R.id.interval_view_right);
            directionView = (ImageView) itemView.findViewById(R.id.gradient_direction);
            rootView = (RCRelativeLayout) itemView.findViewById(R.id.textcolor_root_view);
        }
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);
    }
}
