/*
 * Base activity that obtains the shared Manager in onCreate and offers setToolbar, which installs
 * the layout's toolbar as the action bar with up navigation and wires its rating and share
 * buttons.
 */
package com.dalrito.chestionareauto.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.PopupManager;

public abstract class ToolbarActivity extends AppCompatActivity {

    Manager manager;
    Toolbar toolbar;
    public boolean isPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A subclass that set manager before calling super keeps its own.
        if(this.manager == null) this.manager = Manager.getInstance(this);
    }

    /**
     * Needs a content view holding toolbar, rate_toolbar and share_toolbar; callers such as
     * RevisionActivity overwrite the default title afterwards.
     */
    protected void setToolbar(){

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("Întrebări favorite");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView ratingBtc = findViewById(R.id.rate_toolbar);
        ImageView shareBtc = findViewById(R.id.share_toolbar);

        PopupManager.setButtons(ratingBtc, shareBtc, this.getApplicationContext(), this);

    }

}
