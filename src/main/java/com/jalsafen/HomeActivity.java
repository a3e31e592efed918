/*
 * Hosts the main screens one at a time in R.id.container. On first creation it shows HomeFragment,
 * and the options menu swaps in a new HomeFragment or StudyMaterialFragment. Each swap replaces
 * the shown fragment without touching the back stack, so Back leaves the activity rather than
 * returning to the previous screen.
 */
package com.jalsafen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.jalsafen.fragment.HomeFragment;
import com.jalsafen.fragment.StudyMaterialFragment;

/**
 * Hosts one screen at a time: the Advertisement tabs, or Study Material, chosen in the menu.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // On re-creation the FragmentManager restores the shown fragment from the saved state.
        // Adding a new one here would throw that away and redo its work.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_advertisement:
                showFragment(new HomeFragment());
                return true;
            case R.id.action_study_material:
                showFragment(new StudyMaterialFragment());
                return true;
        }
        // Items not handled here, such as Up, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        // commit() applies the transaction later on the main thread, not at once. The tests call
        // executePendingTransactions when they need it done.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
