package binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;

import app.list.ItemBinder;

/**
 * Binds a plain text row (the music list's "no music" entry): the item is the text shown, and a
 * tap on the row goes to the given listener.
 */
public class StringBinder extends ItemBinder<String, RecyclerView.ViewHolder> {
    private final View.OnClickListener clickListener;

    public StringBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.music_item_none, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, String item) {
        TextView textView = holder.itemView.findViewById(R.id.music_none_text);
        textView.setText(item);
        holder.itemView.setOnClickListener(clickListener);
    }
}
