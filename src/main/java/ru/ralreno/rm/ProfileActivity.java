/*
 * Payments screen: sets the theme, initialises Realm, sets a toolbar whose back arrow closes the
 * activity, and then shows the next-payment list. Its public methods expose the activity's
 * RealmController and the stored token, and switch the single frame between the next-payment list
 * and a payment list for a given rolesWhere. Both switches go through initFragments, which
 * replaces whatever the frame holds.
 */
package ru.ralreno.rm;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.realm.Realm;
import io.realm.RealmResults;

import ru.ralreno.rm.fragments_profile.NextPayListFragment;
import ru.ralreno.rm.fragments_profile.PayListFragment;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.user_model.RealmModelUsers;

/**
 * Payments: the student's places and roles with the next payment, and each one's payment
 * schedule.
 */
public class ProfileActivity extends AppCompatActivity {

    private static final int LAYOUT = R.layout.activity_profile;

    /**
     * One controller per activity, handed out through getRealmController.
     */
    private RealmController realmController = new RealmController();

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppDefault);
        super.onCreate(savedInstanceState);
        // Realm must be initialised before the fragments query it.
        Realm.init(this);
        setContentView(LAYOUT);

        toolbar = findViewById(R.id.toolbarProfile);
        toolbar.setTitle(R.string.payments);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whichever screen started it.
                finish();
            }
        });

        initFragmentNextPay();
    }

    public RealmController getRealmController() {
        return realmController;
    }

    /**
     * The stored user's token, or "" when no user is stored.
     */
    public String getAccToken() {
        RealmResults<RealmModelUsers> realmResultsUser = realmController.getUsers();
        if (realmResultsUser.size() > 0) {
            // Only the first stored user is read; if several are stored, the rest are ignored.
            return realmResultsUser.get(0).getAccToken();
        }
        return "";
    }

    public void initFragmentNextPay() {
        initFragments(NextPayListFragment.getInstance(this), "nextPayListFragment");
    }

    /**
     * rolesWhere is passed on unchanged to PayListFragment.getInstance.
     */
    public void initFragmentPay(String rolesWhere) {
        initFragments(PayListFragment.getInstance(this, rolesWhere), "payListFragment");
    }

    /**
     * replace drops whichever list is in activity_profile_frame; with no back stack, Back closes
     * the activity rather than returning to the next-payment list.
     */
    private void initFragments(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_profile_frame, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }
}
