/*
 * Lists either the legislation points of one chapter or the road signs of one category, read from
 * DBHelper and shown with PlaceAdapter in a RecyclerView. The intent extras choose what is shown:
 * "capitol" (default 1) and "table" (default "legislatie"). For legislation, capitol is 1-based
 * and indexes the header and title tables. For any other table it is a 0-based index into
 * indicatorTitle, and the database query uses the next number. Ads load only when no purchase is
 * recorded, and the rate and share toolbar buttons are wired through PopupManager.
 */
package com.dalrito.chestionareauto.cardView;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.DBHelper;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.PopupManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class LegislationIndicatorActivity extends AppCompatActivity {

    Manager manager;//     Reference to Manager

    /**
     * Replaced, not filled, by InsertLegislation or InsertRoadSigns, which is why the adapter is
     * built only after one of them runs.
     */
    ArrayList<Place> myPlacesArray;// RecyclerView List
    RecyclerView recyclerView;
    private int currentData, questionsLoad = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardview); //set ContentView for this Class.

        myPlacesArray = new ArrayList<>();

        manager = Manager.getInstance(this); //get Reference to Manager.

        recyclerView = findViewById(R.id.list);

        AdView adview = (AdView) findViewById(R.id.adView);
        // Ads are initialised and requested only when no purchase is recorded; otherwise the
        // banner is removed from the layout.
        if (!Manager.isPurchased()) {
            MobileAds.initialize(this);   //Init Ads
            adview.loadAd(new AdRequest.Builder().build());
        } else {
            adview.setVisibility(View.GONE);
        }

        // The starting intent must carry extras, because getExtras returns null otherwise and the
        // next call would throw.
        Bundle bundle = getIntent().getExtras();

        currentData = bundle.getInt("capitol", 1);

        String table = bundle.getString("table", "legislatie");

        // Holds two groups of chapter titles: entries 0 to 9 and entries 10 to 17. Capitol values
        // 1 to 18 select between them, and values 11 to 18 reach the second group.
        String[] LegislatieTitle =
                {"Dispozitii generale", "Vehiculele", "Conducatorii de vehicule", "Semnalizarea rutiera",
                        "Reguli de circulatie", "Infractiuni si pedepse", "Raspunderea contraventionala",
                        "Cai de atac impotriva procesului-verbal de constatare a contraventiei",
                        "Atributii ale unor ministere si ale altor autoritati ale administratiei publice",
                        "Dispozitii finale",
                        "Dispozitii generale", "Vehiculele", "Permisul de conducere", "Semnalizarea rutiera",
                        "Reguli de circulatie","Circula\u0163ia autovehiculelor cu mase \u015fi/sau gabarite dep\u0103\u015fite","Sanctiuni contraventionale si masuri tehnico-administrative","Dispozitii tranzitorii si finale"};
        // Runs parallel to LegislatieTitle, so the same index gives a chapter's header and its
        // title.
        String[] LegislatieHeader = {"Capitolul I", "Capitolul II", "Capitolul III", "Capitolul IV", "Capitolul V",
                "Capitolul VI", "Capitolul VII", "Capitolul VIII", "Capitolul IX", "Capitolul X",
                "Capitolul I", "Capitolul II", "Capitolul III", "Capitolul IV", "Capitolul V",
                "Capitolul VI", "Capitolul VII", "Capitolul VIII"
        };
        // Indexed directly by capitol, so valid values here are 0 to 7.
        String[] indicatorTitle = {"Prioritate", "Interzicere", "Obligare", "Orientare", "Informare",
                "Informare turistica", "Panouri aditionale", "Avertizare"};


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //ad 'Up' arrow to the activity

        PopupManager.setButtons((ImageView) findViewById(R.id.rate_toolbar), (ImageView) findViewById(R.id.share_toolbar), getApplicationContext(), this);

        if (table.equals("legislatie")){

            // Capitol 1 reads index 0, which is "Capitolul I". A capitol outside 1 to 18 throws
            // ArrayIndexOutOfBoundsException.
            setTitle(LegislatieHeader[currentData - 1]); //Set title to this Activity.
            toolbar.setTitle("Legislatie");
            toolbar.setSubtitle(LegislatieTitle[currentData - 1]);

            InsertLegislation();

        }
        else{
            // Capitol 0 shows "Prioritate".
            setTitle(indicatorTitle[currentData]);
            toolbar.setTitle(indicatorTitle[currentData]);
            InsertRoadSigns();
        }

        // Created after the data load so that it holds the list returned by DBHelper and not the
        // empty one made at the start of onCreate.
        PlaceAdapter adapter = new PlaceAdapter(getApplicationContext(), myPlacesArray);

        LinearLayoutManager lm =new LinearLayoutManager(LegislationIndicatorActivity.this);

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        manager.sendData("Signs", "Signs");
    }


    /**
     * Load all *legislation points* for current Chapter
     */
    public void InsertLegislation() {
        myPlacesArray = DBHelper.getInstance(this).getTextData(this.currentData, "legislatie");
    }

    /**
     * Load all Signs for current ChapterNumber
     */
    public void InsertRoadSigns() {
        // The query uses the title index plus one: currentData 2 shows the title "Obligare" and
        // asks for chapter 3 of "indicatoare".
        myPlacesArray = DBHelper.getInstance(this).getTextData(this.currentData + 1, "indicatoare");
    }
}
