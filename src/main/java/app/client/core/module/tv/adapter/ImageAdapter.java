/*
 * Binds a list of IconifiedText items to RecyclerView rows that show each item's text. Each row
 * has a delete view that removes its item from the very list passed to the constructor, so the
 * caller's list and getData both reflect the deletions.
 */
package app.client.core.module.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.client.core.module.tv.R;

import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.util.ArrayList;

/**
 * The picture queue's cells: each picture's name with a mark that takes it out of the queue.
 * getData is what is left.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    private final Context context;
    private final ArrayList<IconifiedText> data;

    public ImageAdapter(Context context, ArrayList<IconifiedText> data) {
        this.context = context;
        this.data = data;
    }

    public ArrayList<IconifiedText> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_upnp_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(data.get(position).getText());
        // A new listener is set on every bind. It reads the holder's position when clicked rather
        // than the bound position, because earlier removals shift rows without rebinding them.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or its data changed since layout.
                // Ignoring that tap avoids removing the wrong item or indexing out of range.
                if (at != RecyclerView.NO_POSITION) {
                    data.remove(at);
                    // Removes just this row, with animation, and shifts the positions of later
                    // holders.
                    notifyItemRemoved(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_upnp_image_name);
            delete = view.findViewById(R.id.iv_upnp_image_delete);
        }
    }
}
