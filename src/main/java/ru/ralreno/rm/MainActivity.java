/*
 * Main screen that sets the theme, initialises Realm, builds the toolbar menu and swaps a lessons
 * or reminders fragment into one frame. The two buttons and the first start all go through
 * showTab, which picks the fragment and its tag, and initFragments replaces the frame's content
 * with it. Menu items start other activities, passing extras such as a point id, a title resource
 * or two boolean flags.
 */
package ru.ralreno.rm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.realm.Realm;

import ru.ralreno.rm.fragments_screen2.AbstractTabFragment;
import ru.ralreno.rm.fragments_screen2.EventsFragment;
import ru.ralreno.rm.fragments_screen2.LessonsFragment;

/**
 * Main screen after login: lessons and reminders, and a menu to the rental point, the library,
 * the payments and the school list.
 */
public class MainActivity extends AppCompatActivity {

    private static final int LAYOUT = R.layout.activity_main;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the views inflated afterwards use it.
        setTheme(R.style.AppDefault);
        super.onCreate(savedInstanceState);
        // Realm must be initialised before the fragments query it.
        Realm.init(this);
        setContentView(LAYOUT);

        // The toolbar has to exist before its menu is inflated and its click listener is set.
        initToolBar();

        Button buttonLessons = findViewById(R.id.buttonLessons);
        buttonLessons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(Constans.TAB_ONE);
            }
        });
        Button buttonReminders = findViewById(R.id.buttonReminders);
        buttonReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(Constans.TAB_TWO);
            }
        });

        // Lessons show on start; on re-creation this runs again and replaces whatever fragment the
        // system restored.
        showTab(Constans.TAB_ONE);
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.toolbarMain);
        toolbar.setTitle(R.string.app_name);
        // Each handled item returns true and starts its activity; any id not listed falls to
        // default and returns false.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.menu_rental_point:
                        // The title defaults to R.string.myrental.
                        intent = new Intent(MainActivity.this, RentalActivity.class);
                        // Only the point id is sent under idPoint here, unlike the library case,
                        // which also sends a title.
                        intent.putExtra("idPoint", Constans.rentalID);
                        startActivity(intent);
                        return true;
                    case R.id.menu_library:
                        intent = new Intent(MainActivity.this, RentalActivity.class);
                        intent.putExtra("idPoint", Constans.libID);
                        // RentalActivity reads the title as a string resource id.
                        intent.putExtra("namePoint", R.string.lib_menu);
                        startActivity(intent);
                        return true;
                    case R.id.menu_payments:
                        startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                        return true;
                    case R.id.menu_schools:
                        intent = new Intent(MainActivity.this, GeneralActivity.class);
                        // GeneralActivity must read these two boolean extras under the same keys.
                        intent.putExtra("showSchool", true);
                        intent.putExtra("openMainActivity", false);
                        startActivity(intent);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The menu is inflated after the listener is set; its items act only through the switch
        // above.
        toolbar.inflateMenu(R.menu.menu_main);
    }

    /**
     * Shows the lessons for Constans.TAB_ONE and the reminders for Constans.TAB_TWO.
     */
    private void showTab(int tab) {
        AbstractTabFragment fragment;
        String tag;
        // Only TAB_TWO picks the reminders; TAB_ONE and any other value fall through to the
        // lessons fragment.
        if (tab == Constans.TAB_TWO) {
            fragment = EventsFragment.getInstance(this);
            tag = "eventsFragment";
        } else {
            fragment = LessonsFragment.getInstance(this);
            tag = "lessonsFragment";
        }
        initFragments(fragment, tag);
    }

    /**
     * replace removes any fragment already in activity_main_frame, so one tab shows at a time;
     * with no back stack, Back leaves the activity instead of returning to the previous tab, and
     * commit runs the swap later on the main thread.
     */
    private void initFragments(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_main_frame, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }
}
