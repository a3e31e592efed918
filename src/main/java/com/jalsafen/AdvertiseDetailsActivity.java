/*
 * Shows one advertisement in full. It reads the Advertise placed in the starting Intent under
 * SubCategoryListingFragment.ADVERTISE and shows its short description as the title. It shows the
 * date line or hides it, then has Picasso load the ad's image.
 */
package com.jalsafen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsafen.fragment.SubCategoryListingFragment;
import com.jalsafen.model.Advertise;
import com.squareup.picasso.Picasso;

/**
 * Shows the Advertise handed to it under SubCategoryListingFragment.ADVERTISE.
 */
public class AdvertiseDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_details);
        // The Intent must carry an Advertise under this key. Without one, advertise is null and
        // the first getter below throws.
        Advertise advertise = (Advertise) getIntent().getSerializableExtra(SubCategoryListingFragment.ADVERTISE);

        ((TextView) findViewById(R.id.title)).setText(advertise.getShortDescription());
        TextView date = findViewById(R.id.date);
        // As in the list, a missing date or the text "null" hides the date row.
        if (advertise.getCreatedDate() != null && !advertise.getCreatedDate().equals("null")) {
            // For a createdDate of "Jan 15,2027", the line reads as the Last_date_of_applay text,
            // then ": Jan 15,2027", as the tests expect.
            date.setText(getString(R.string.Last_date_of_applay) + ": " + advertise.getCreatedDate());
        }
        else
            date.setVisibility(View.GONE);

        // The same drawable stands in while the image loads and after a failed load.
        Picasso.with(this).load(advertise.getImageName()).placeholder(R.drawable.placehoder)
                .error(R.drawable.placehoder).into((ImageView) findViewById(R.id.image));
    }
}
