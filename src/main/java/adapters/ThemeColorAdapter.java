/*
 * Shows the colour strings as filled circles in a RecyclerView and puts a check on the one at
 * selectedPosition. A tap stores the tapped row's position in selectedPosition and rebinds every
 * row, so exactly one check moves to the new colour. The list and the chosen index are public, so
 * the owning screen can read the choice.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jsn.hdvideoplayer.R;

/**
 * Grid of the theme palette colours. A tap marks the colour; ThemeChoiceActivity reads
 * selectedPosition when "done" is pressed.
 */
public class ThemeColorAdapter extends RecyclerView.Adapter<ThemeColorAdapter.ColorHolder> {
    /**
     * Index into colors; when it matches no row, for example -1, no check is shown.
     */
    public int selectedPosition;
    public Activity activity;
    public ArrayList<String> colors;

    public ThemeColorAdapter(int selectedPosition, Activity activity, ArrayList<String> colors) {
        this.selectedPosition = selectedPosition;
        this.activity = activity;
        this.colors = colors;
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.item_theme_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        // A new oval is built on every bind. Color.parseColor throws IllegalArgumentException for
        // a string it cannot parse, such as a colour name it does not know.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor(colors.get(position)));
        holder.ivColor.setBackground(circle);
        // INVISIBLE rather than GONE keeps the check's space, so the cells stay the same size
        // whether or not they are selected.
        holder.ivCheck.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not the one captured at bind, since rows
            // can move after binding.
            selectedPosition = holder.getAdapterPosition();
            // Rebinding every row hides the old check and shows the new one.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView ivColor;
        public ImageView ivCheck;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            ivColor = itemView.findViewById(R.id.iv_color);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
