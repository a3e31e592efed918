/*
 * Binds a list of Advertise objects to rows built from item_advertise_title, each showing a short
 * description, a date line and an image loaded with Picasso. The adapter keeps the list reference
 * it was given, so the owner adds items to that same list and then calls notifyDataSetChanged. A
 * row tap goes through MyViewHolder to the single listener set with setOnItemClickListener, which
 * receives the tapped view and the holder's position.
 */
package com.jalsafen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsafen.R;
import com.jalsafen.model.Advertise;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SubCategoryListingAdapter extends RecyclerView.Adapter<SubCategoryListingAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's own list instance, so items the owner appends show up after it notifies
     * the adapter; a null list makes getItemCount throw.
     */
    private ArrayList<Advertise>   mArrayListAdvertise   = null;
    private OnItemClickListener mItemClickListener;
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm a");

    public SubCategoryListingAdapter(Context mContext,ArrayList<Advertise> mArrayListAdvertise) {
        this.mArrayListAdvertise=mArrayListAdvertise;
       this.mContext=mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemViews = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advertise_title, parent, false);
        return new MyViewHolder(itemViews);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Both a real null and the literal text "null" count as missing. The else branch is needed
        // because holders are recycled: without it a row would keep the previous row's title.
        if (mArrayListAdvertise.get(position).getShortDescription()!=null && !mArrayListAdvertise.get(position).getShortDescription().equals("null")) {
            holder.title.setText(mArrayListAdvertise.get(position).getShortDescription());
        }
        else
            holder.title.setText("");
        // The date line is set back to VISIBLE because a recycled holder may still be GONE from an
        // earlier row. GONE, unlike INVISIBLE, also removes the line's space so the row shrinks.
        if (mArrayListAdvertise.get(position).getCreatedDate()!=null && !mArrayListAdvertise.get(position).getCreatedDate().equals("null")) {
            holder.last_date.setVisibility(View.VISIBLE);
            // The label comes from the string resource, for example "<label>: " followed by the
            // created-date text exactly as stored.
            holder.last_date.setText(mContext.getResources().getString(R.string.Last_date_of_applay)+": "+mArrayListAdvertise.get(position).getCreatedDate());
        }
        else
            holder.last_date.setVisibility(View.GONE);

        if (mArrayListAdvertise.get(position).getImageName()!=null && !mArrayListAdvertise.get(position).getImageName().equals("null")) {
            // The placeholder is shown while the image loads and stays if the load fails.
            Picasso.with(mContext).load(mArrayListAdvertise.get(position).getImageName()).placeholder(R.drawable.placehoder)
                    .error(R.drawable.placehoder).into(holder.image);

        }
        // No image: cancels the row's earlier load and shows the placeholder.
        else
            Picasso.with(mContext).load((String) null).placeholder(R.drawable.placehoder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return this.mArrayListAdvertise.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The three views are looked up once per holder, not on every bind.
         */
        TextView title,last_date;
        ImageView image;
        public MyViewHolder(View view) {
            super(view);
            title     = view.findViewById(R.id.title);
            last_date = view.findViewById(R.id.date);
            image     = view.findViewById(R.id.image);
            // The whole row is the click target, not only the title or the image.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is registered are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
