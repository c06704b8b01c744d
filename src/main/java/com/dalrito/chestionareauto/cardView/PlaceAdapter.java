/*
 * Fills card rows for Place items with an optional image looked up by drawable name, a title, a
 * description, a favourite count and a pair of add and remove favourite icons. Favourite state is
 * read from the "favoritesList" list of the shared manager, not from the Place. A click changes
 * that list, and SetFavorite then reads it again to swap the icons and move the shown count by
 * one. The count change happens only on screen; the Place's own favourite value is not altered
 * here.
 */
package com.dalrito.chestionareauto.cardView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.utility.Manager;

import java.util.ArrayList;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ListAdapterHolder> {

    ArrayList<Place> mData;
    Context mContext;

    public PlaceAdapter(Context context, ArrayList<Place> data){
        this.mContext=context;
        this.mData=data;
    }

    @NonNull
    @Override
    public ListAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View mView= inflater.inflate(R.layout.row,viewGroup,false);

        return new ListAdapterHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListAdapterHolder listAdapterHolder, final int i) {

        final  Place place= mData.get(i);

        setImage(place, listAdapterHolder.image);
        listAdapterHolder.title.setText(place.getTitle());
        listAdapterHolder.description.setText(place.getDescription());

        listAdapterHolder.favoriteCount.setText(String.valueOf(place.getFavorite()));

        // Passing false on bind sets only the icons, so the count stays at the value stored in the
        // Place.
        SetFavorite(place, listAdapterHolder.addFavorite, listAdapterHolder.removeFavorite, listAdapterHolder.favoriteCount, false);

        listAdapterHolder.addFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Manager.getInstance(mContext).getSharedManager().addFavorite(place.getId());
                // SetFavorite reads the list again after the change, so the icons show the stored
                // state.
                SetFavorite(place, listAdapterHolder.addFavorite, listAdapterHolder.removeFavorite, listAdapterHolder.favoriteCount, true);
            }
        });

        listAdapterHolder.removeFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is boxed as an Integer for removal, which matches the Integer lookup
                // SetFavorite uses to test membership.
                Manager.getInstance(mContext).getSharedManager().removeFromList(Integer.valueOf(place.getId()),  "favoritesList");
                SetFavorite(place, listAdapterHolder.addFavorite, listAdapterHolder.removeFavorite, listAdapterHolder.favoriteCount, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Membership of the place's ID in "favoritesList" decides which icon is visible. The count
     * changes only when clicked is true. For example, a shown count of 5 becomes 6 after an add,
     * because the ID is now in the list, and returns to 5 after a remove.
     */
    private void SetFavorite(Place place, ImageView addFavorite, ImageView removeFavorite, TextView favoriteCount, boolean clicked){
        if(Manager.getInstance(mContext).getSharedManager().getList("favoritesList").contains(Integer.valueOf(place.getId()))){
            addFavorite.setVisibility(View.GONE);
            removeFavorite.setVisibility(View.VISIBLE);

            // Empty text is skipped, because Integer.valueOf would throw on it.
            if(clicked && favoriteCount.getText().length()>0){
                favoriteCount.setText(String.valueOf(Integer.valueOf(favoriteCount.getText().toString())+1));
            }
        }else{
            addFavorite.setVisibility(View.VISIBLE);
            removeFavorite.setVisibility(View.GONE);

            // The count is lowered only while it is above 0, so a shown 0 stays at 0.
            if(clicked && favoriteCount.getText().length()>0 && Integer.valueOf(favoriteCount.getText().toString())>0){
                favoriteCount.setText(String.valueOf(Integer.valueOf(favoriteCount.getText().toString())-1));
            }
        }
    }

    public void setImage(Place place, ImageView image) {
        // A null or empty image name hides the ImageView, so the card takes no space for a
        // picture. Any other name is resolved as a drawable resource.
        if (place.getImage() == null || place.getImage().equals("")) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(mContext.getResources().getIdentifier(place.getImage(), "drawable", mContext.getPackageName()));
        }
    }

    /**
     * Caches the row's views. The favourite icons come from imageView14 (add) and imageView15
     * (remove), and the count comes from textView55.
     */
    public class ListAdapterHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;
        ImageView image;
        TextView favoriteCount;
        ImageView addFavorite;
        ImageView removeFavorite;

        public ListAdapterHolder(@NonNull View itemView) {
            super(itemView);

            title=itemView.findViewById(R.id.title);
            image=itemView.findViewById(R.id.imageCard);
            addFavorite =itemView.findViewById(R.id.imageView14);
            removeFavorite = itemView.findViewById(R.id.imageView15);
            description  = itemView.findViewById(R.id.descriptionData);
            favoriteCount= itemView.findViewById(R.id.textView55);

        }
    }
    private static class PlaceHolder{

        TextView title;
        TextView description;
        ImageView image;
        TextView favoriteCount;
        ImageView favorite;
        ImageView notFavorite;
    }
}
