/*
 * Base adapter that binds an IconifiedText's text and info into item_upnp_media rows. A subclass
 * only decides what a tap does, and it gets the tapped adapter position. items is the list the
 * caller passed in, so a subclass indexes the same list the rows show.
 */
package app.kit.base.module.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.kit.base.module.tv.R;

import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.util.ArrayList;

/**
 * The casting tabs' cells: a file's name and folder; what a tap does is the tab's own.
 */
public abstract class UpnpMediaAdapter extends RecyclerView.Adapter<UpnpMediaAdapter.Holder> {

    /**
     * This is the caller's list, held by reference, so changes the owner makes to it appear after
     * the owner notifies.
     */
    protected final ArrayList<IconifiedText> items;

    protected UpnpMediaAdapter(ArrayList<IconifiedText> items) {
        this.items = items;
    }

    protected abstract void onItemTap(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upnp_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        IconifiedText item = items.get(position);
        holder.name.setText(item.getText());
        holder.info.setText(item.getInfo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and is passed on unchecked; it can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                onItemTap(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_upnp_item_name);
            info = view.findViewById(R.id.tv_upnp_item_info);
        }
    }
}
