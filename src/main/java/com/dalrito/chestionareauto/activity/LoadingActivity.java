/*
 * Startup screen. It requests the questions data, sends the favourites data, then waits for the
 * database copy before opening MainActivityF. After a 500 ms delay a background task checks
 * DBHelper's endOfCopy flag every 100 ms. Once the flag is set, it starts the main screen and
 * finishes this one.
 */
package com.dalrito.chestionareauto.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.api.GetUrlContentTask;
import com.dalrito.chestionareauto.datatype.DBHelper;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.Manager;

public class LoadingActivity extends AppCompatActivity {

    DBHelper dbHelper;
    long time;
    private static final String TAG ="LoadingActivity" ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);

        //initialize the database.
        dbHelper=DBHelper.getInstance(getApplicationContext());

        // The request address joins two string resources with "&". A result that is empty or "-1"
        // is dropped; anything else goes to Manager.OnQuestionsDataReceived.
        Manager manager=Manager.getInstance(this);
        manager.getDataManager().getData(getResources().getString(R.string.GD)+"&"+getResources().getString(R.string.GD2), "GetQuestionsData", new GetUrlContentTask.DatabaseCallback() {
            @Override
            public void OnDatabaseResult(String result,String tag) {
                Log.d(TAG, "OnDatabaseResult: "+result+"  "+result.length());
                if(!result.equals("")&&!result.equals("-1")){
                    Manager.getInstance(LoadingActivity.this).OnQuestionsDataReceived(result);
                }
            }
        });
        manager.getDataManager().sendFavoritesData();

        // Delay in milliseconds before StartApp begins waiting on the copy.
        time=500;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartApp();
            }
        }, time);
    }
    /**
     * The wait runs on an AsyncTask thread, so the polling loop does not block the UI thread. An
     * interruption is only printed and the loop goes on checking the flag.
     */
    void StartApp(){
        //wait on a background thread for the database copy to finish
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                while(!dbHelper.endOfCopy){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(LoadingActivity.this, MainActivityF.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
