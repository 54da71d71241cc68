/*
 * Runs the screen for one rental point: it reads the point id and a title string resource from the
 * starting intent, loads that point's record, and shows its item hierarchy, catalog, properties,
 * availability schedule, basket, bookings and orders as fragments in three stacked frames.
 * Fragments call back through the RentalShopFragmentListener methods to switch screens, set the
 * toolbar title and send bookings. The toolbar back arrow and the system back button share
 * onClickActions, which picks the previous screen from the fragment now in the bottom frame. The
 * union list is driven by a single live query held in data, whose change listener pushes new
 * results to the union fragment. Search text either filters that list or resets it to the top
 * level.
 */
package ru.ralreno.rm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ContentFrameLayout;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.end_points.responses.booking.book.RequestBooking;
import ru.ralreno.rm.fragments_rental.BasketRentalFragment;
import ru.ralreno.rm.fragments_rental.CatalogRentalFragment;
import ru.ralreno.rm.fragments_rental.MyBookingFragment;
import ru.ralreno.rm.fragments_rental.OrderRentalFragment;
import ru.ralreno.rm.fragments_rental.PropertiesRecyclerRentalFragment;
import ru.ralreno.rm.fragments_rental.ScheduleBookingRentalFragment;
import ru.ralreno.rm.fragments_rental.UnionRentalFragment;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelStructureRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelUnion;
import ru.ralreno.rm.realm.models.rental.booking.RealmBasket;
import ru.ralreno.rm.rx_server_metods.RxServer;

/**
 * Implements the fragment callback interface so child fragments can drive navigation, and the
 * search listener that onCreate registers on the search view.
 */
public class RentalActivity extends AppCompatActivity implements RentalShopFragmentListener, SearchView.OnQueryTextListener {

    private static final int LAYOUT = R.layout.activity_rental;

    /**
     * Every data read and write in this screen goes through this one controller, and fragments
     * reach it through getRealmController.
     */
    private RealmController realmController = new RealmController();

    /**
     * Point id from the intent extra "idPoint". It is passed to the union and catalog fragments
     * and used to load rentalShop.
     */
    private String idPoint;
    /**
     * A string resource id, not text. It defaults to R.string.myrental and is the toolbar title
     * whenever the list is at the top level.
     */
    private int namePoint;
    /**
     * Later methods call rentalShop.getId() directly, so this lookup must find a record before
     * initToolBar runs.
     */
    private RealmModelStructureRentalPoint rentalShop;

    /**
     * The bottom frame holds the swapped list screens (union, booking, basket, order, properties,
     * schedule). The main frame holds the catalog fragment. The detail frame starts hidden, and
     * back navigation only ever hides it.
     */
    private ContentFrameLayout activity_rental_bottom_frame, activity_rental_detaile_frame, activity_rental_main_frame;

    /**
     * Reassigned to toolbar.getMenu() in updateMenuTitles and changeBasketIcon, so it ends up as
     * the toolbar's menu rather than the options menu.
     */
    private Menu menu;

    private FloatingActionButton fab;
    private ProgressBar progressBar;
    /**
     * Sort key for queries. It is recomputed from the locale before each union query, so the
     * Russian default is used only by basket calls made before the first recomputation.
     */
    private String sortString = Constans.sortStringRu;


    /**
     * Only the most recent query is kept. Each navigation takes the listener off the previous one
     * before reassigning it, and onDestroy strips listeners from the last.
     */
    private RealmResults<RealmModelUnion> data;

    private RxServer rxServer = new RxServer();

    private Toolbar toolbar;

    /**
     * Read once in onCreate. A language of "ru" selects the Russian sort key and the Russian
     * names. Any other language prefers English names and falls back to Russian when they are
     * empty.
     */
    private Locale locale;

    /**
     * Updated on each onQueryTextChange; a submitted query does not update it.
     */
    private String searchQuery;

    /**
     * Runs whenever data's results change. It refreshes the union fragment registered under its
     * tag, or, when none is registered, a new instance from getInstance that this listener does
     * not add to any frame.
     */
    private RealmChangeListener<RealmResults<RealmModelUnion>> realmChangeListener = realmModels -> {
        UnionRentalFragment unionRentalFragment = (UnionRentalFragment) getSupportFragmentManager().findFragmentByTag("unionRentalFragment");
        if (unionRentalFragment == null) {
            unionRentalFragment = UnionRentalFragment.getInstance(RentalActivity.this);
        }
        unionRentalFragment.refreshData(realmModels);
    };


    protected SearchView searchView;


    public RealmController getRealmController() {
        return realmController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Realm.init must come before the first controller query at getRentalPoint below. The
        // theme is set before setContentView so the inflated views use it.
        super.onCreate(savedInstanceState);
        Realm.init(this);
        setTheme(R.style.AppDefault);
        setContentView(LAYOUT);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Intent intent = getIntent();
        // From API 24 the configuration holds a locale list, and its first entry is the user's
        // primary locale. Older APIs expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;

        }

        idPoint = intent.getStringExtra("idPoint");
        namePoint = intent.getIntExtra("namePoint", R.string.myrental);
        rentalShop = realmController.getRentalPoint(idPoint);

        // Shown at startup; it is hidden only when some caller passes a visibility to
        // setVisibilityProgressBar.
        progressBar = findViewById(R.id.progressBarRental);
        progressBar.setVisibility(View.VISIBLE);

        // Must follow the namePoint and rentalShop assignments, because initToolBar sets the title
        // from namePoint and its menu helpers read rentalShop.getId().
        initToolBar(this);

        // The tag "unionRentalFragment" is how the listener, back navigation, menu and search find
        // this same fragment again.
        UnionRentalFragment unionRentalFragment = UnionRentalFragment.getInstance(this);
        unionRentalFragment.setIdPoint(idPoint);
        initFragments(unionRentalFragment, "unionRentalFragment", R.id.activity_rental_bottom_frame);

        activity_rental_bottom_frame = findViewById(R.id.activity_rental_bottom_frame);
        activity_rental_detaile_frame = findViewById(R.id.activity_rental_detaile_frame);
        activity_rental_main_frame = findViewById(R.id.activity_rental_main_frame);


        activity_rental_detaile_frame.setVisibility(View.GONE);

        fab = findViewById(R.id.fabCatalog);
        // The FAB toggles the bottom frame. When the frame is shown, the icon becomes the document
        // icon; when it is hidden, the icon becomes the open-folder icon.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity_rental_bottom_frame.getVisibility() == View.GONE) {
                    activity_rental_bottom_frame.setVisibility(View.VISIBLE);
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.file_document_box_multiple_outline));
                } else {
                    activity_rental_bottom_frame.setVisibility(View.GONE);
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.folder_open_outline));
                }
            }
        });

        searchView = findViewById(R.id.search_bar_rental);
        searchView.setOnQueryTextListener(this);


    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    /**
     * context is the activity itself; the click listeners capture it and pass it on to fragment
     * factories.
     */
    private void initToolBar(Context context) {

        toolbar = this.findViewById(R.id.toolbarRental);
        toolbar.setTitle(getString(namePoint));
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        // The toolbar arrow runs the same back logic as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickActions(context);
            }
        });

        // The three menu items act as a section switch. Tapping the item already checked does
        // nothing, so the current section's fragment is not replaced again.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.rental_list:
                        if (menuItem.isChecked()) return true;
                        // Reached only when the item is unchecked, so this always checks it.
                        menuItem.setChecked(!menuItem.isChecked());
                        openUnionFragmentFromMenu();
                        return true;

                    case R.id.booking_list:
                        if (menuItem.isChecked()) return true;
                        menuItem.setChecked(!menuItem.isChecked());
                        MyBookingFragment myBookingFragment = (MyBookingFragment) getSupportFragmentManager().findFragmentByTag("myBookingFragment");
                        if (myBookingFragment == null) {
                            myBookingFragment = MyBookingFragment.getInstance(context);
                        }
                        // The booking fragment needs the point id before it is put into the bottom
                        // frame.
                        myBookingFragment.setRentalPointID(rentalShop.getId());
                        initFragments(myBookingFragment, "myBookingFragment", R.id.activity_rental_bottom_frame);
                        setTitleToolBarRental(getResources().getString(R.string.my_booking_menu));

                        return true;
                    case R.id.basket_list:
                        if (menuItem.isChecked()) return true;
                        //если корзина пустая - ничего не выбирать
                        if (realmController.getBasketByRentalPoint(rentalShop.getId(), sortString).size() == 0) {
                            Toast.makeText(context, R.string.order_is_empty, Toast.LENGTH_SHORT).show();
                            return true;
                        } else {
                            menuItem.setChecked(!menuItem.isChecked());
                            BasketRentalFragment basketFragment = (BasketRentalFragment) getSupportFragmentManager().findFragmentByTag("myBasketFragment");
                            if (basketFragment == null) {
                                basketFragment = BasketRentalFragment.getInstance(context);
                            }
                            initFragments(basketFragment, "myBasketFragment", R.id.activity_rental_bottom_frame);
                            setTitleToolBarRental(getResources().getString(R.string.basket_menu));
                        }
                        return true;

                    default:
                        return false;
                }
            }
        });
        // The menu is inflated after the listener is set. updateMenuTitles and changeBasketIcon
        // look up items in this menu, so they must run after this call.
        toolbar.inflateMenu(R.menu.menu_rental);

        updateMenuTitles();
        changeBasketIcon();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything. The visible menu is the toolbar's own, inflated
        // in initToolBar.
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        return true;

    }

    /**
     * Labels the list item by point type: rental_menu when the point id equals Constans.rentalID,
     * otherwise lib_menu. It then checks that item so it reads as the current section.
     */
    private void updateMenuTitles() {
        menu = toolbar.getMenu();
        MenuItem item = menu.findItem(R.id.rental_list);
        if (rentalShop.getId().equals(Constans.rentalID)) {
            item.setTitle(getString(R.string.rental_menu));
        } else {
            item.setTitle(getString(R.string.lib_menu));
        }
        item.setChecked(true);
    }


    /**
     * Marks a non-empty basket with the orange icon. For example, two basket rows for this point
     * give basket_fill_orange, and zero rows give basket_fill.
     */
    public void changeBasketIcon() {
        menu = toolbar.getMenu();
        MenuItem item = menu.findItem(R.id.basket_list);
        if (realmController.getBasketByRentalPoint(rentalShop.getId(), sortString).size() > 0) {
            // Context.getDrawable(int) exists only from API 21; older devices go through
            // Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.setIcon(this.getDrawable(R.drawable.basket_fill_orange));
            } else {
                item.setIcon(this.getResources().getDrawable(R.drawable.basket_fill_orange));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.setIcon(this.getDrawable(R.drawable.basket_fill));
            } else {
                item.setIcon(this.getResources().getDrawable(R.drawable.basket_fill));
            }

        }
    }



    /**
     * Back navigation. A visible detail frame is closed first. Otherwise the fragment in the
     * bottom frame decides: order goes to the booking list, properties to the union list, schedule
     * to the basket, and union moves up one level. Any other fragment, or a missing record, leaves
     * through openMainActivity.
     */
    private void onClickActions(Context context) {
        if (activity_rental_detaile_frame.getVisibility() == View.VISIBLE) {
            detaileFragment();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_rental_bottom_frame);
            if (fragment instanceof OrderRentalFragment) {


                MyBookingFragment myBookingFragment = (MyBookingFragment) getSupportFragmentManager().findFragmentByTag("myBookingFragment");
                if (myBookingFragment == null) {
                    myBookingFragment = MyBookingFragment.getInstance(context);
                }
                myBookingFragment.setRentalPointID(rentalShop.getId());
                initFragments(myBookingFragment, "myBookingFragment", R.id.activity_rental_bottom_frame);
                setTitleToolBarRental(getResources().getString(R.string.my_booking_menu));


            } else if (fragment instanceof PropertiesRecyclerRentalFragment) {

                openUnionFragment(context);


            } else if (fragment instanceof ScheduleBookingRentalFragment) {
                BasketRentalFragment basketFragment = (BasketRentalFragment) getSupportFragmentManager().findFragmentByTag("myBasketFragment");
                if (basketFragment == null) {
                    basketFragment = BasketRentalFragment.getInstance(context);
                }
                initFragments(basketFragment, "myBasketFragment", R.id.activity_rental_bottom_frame);
                setTitleToolBarRental(getResources().getString(R.string.basket_menu));


            } else if (fragment instanceof UnionRentalFragment) {

                // The union branch moves up a level. If the fragment's parent is "B" and record B
                // has parent "A", the fragment is set to "A", the list becomes the children of
                // "A", and the title becomes A's name.
                UnionRentalFragment unionRentalFragment = (UnionRentalFragment) getSupportFragmentManager().findFragmentByTag("unionRentalFragment");
                if (unionRentalFragment == null) {
                    openMainActivity();
                    return;
                }
                String pibmodel_union = unionRentalFragment.getParent_id();

                RealmModelUnion realmModel = realmController.getOneRentalmodelUnion(pibmodel_union);
                if (realmModel == null) {
                    openMainActivity();
                    return;
                }
                unionRentalFragment.setParent_id(realmModel.getParent_id());


                // The sort key is recomputed here because the locale decides which name field the
                // query orders by.
                if (locale.getLanguage().equals("ru")) {
                    sortString = Constans.sortStringRu;
                } else {
                    sortString = Constans.sortStringEn;
                }
                // The listener is detached from the old results before data is reassigned. This
                // leaves exactly one live query pushing into the union fragment; without it the
                // old level could still overwrite the list.
                if (data != null) data.removeChangeListener(realmChangeListener);
                data = realmController.getRentalUnion(rentalShop, realmModel.getParent_id(), sortString);
                data.addChangeListener(realmChangeListener);

                // The empty-string check is on the level being left. An empty value means the top
                // level, which is titled with the point's name string.
                if (pibmodel_union.equals("")) {
                    toolbar.setTitle(getString(namePoint));
                } else {
                    // The title names the level now shown, so the lookup is on the new parent. A
                    // missing record falls back to the point's name string.
                    realmModel = realmController.getOneRentalmodelUnion(realmModel.getParent_id());
                    if (realmModel != null) {
                        if (locale.getLanguage().equals("ru")) {
                            setTitleToolBarRental(realmModel.getName_ru());
                        } else {
                            // In a non-Russian locale the English name is used unless it is empty,
                            // in which case the Russian name is shown.
                            if (!(realmModel.getName_en().equals(""))) {
                                setTitleToolBarRental(realmModel.getName_en());
                            } else {
                                setTitleToolBarRental(realmModel.getName_ru());
                            }
                        }
                    } else {
                        setTitleToolBarRental(getString(namePoint));
                    }

                }
            } else {
                openMainActivity();
            }
        }
    }

    /**
     * Opens the union list from the menu, reusing the tagged fragment when one exists. It does not
     * touch the fragment's parent or the data query, so the list keeps the level it last showed.
     * updateMenuTitles re-checks the list item afterwards.
     */
    public void openUnionFragmentFromMenu() {
        UnionRentalFragment unionRentalFragment = (UnionRentalFragment) getSupportFragmentManager().findFragmentByTag("unionRentalFragment");
        if (unionRentalFragment == null) {
            unionRentalFragment = UnionRentalFragment.getInstance(RentalActivity.this);
        }
        initFragments(unionRentalFragment, "unionRentalFragment", R.id.activity_rental_bottom_frame);
        if (rentalShop.getId().equals(Constans.rentalID)) {
            setTitleToolBarRental(getResources().getString(R.string.rental_menu));
        } else {
            setTitleToolBarRental(getResources().getString(R.string.lib_menu));
        }
        updateMenuTitles();
    }

    /**
     * Back from the properties screen. The properties fragment's parent id P must name an existing
     * record, or the screen returns to MainActivity. For example, with P = "C", the union list
     * shows the children of "C" and the toolbar shows C's name.
     */
    private void openUnionFragment(Context context) {
        PropertiesRecyclerRentalFragment propertiesRecyclerRentalFragment = (PropertiesRecyclerRentalFragment) getSupportFragmentManager().findFragmentByTag("catalogProperties");
        RealmModelUnion realmModel;
        String pibmodel_union;
        if (propertiesRecyclerRentalFragment == null) {
            openMainActivity();
            return;
        } else {
            pibmodel_union = propertiesRecyclerRentalFragment.getParent_id();

            realmModel = realmController.getOneRentalmodelUnion(pibmodel_union);
            if (realmModel == null) {
                openMainActivity();
                return;
            }
        }

        UnionRentalFragment unionRentalFragment = (UnionRentalFragment) getSupportFragmentManager().findFragmentByTag("unionRentalFragment");
        if (unionRentalFragment == null) {
            unionRentalFragment = UnionRentalFragment.getInstance(context);
        }

        // initFragments only schedules the replace, so the setters below act on the instance
        // object, whether or not it is attached yet.
        initFragments(unionRentalFragment, "unionRentalFragment", R.id.activity_rental_bottom_frame);


        unionRentalFragment.setParent_id(pibmodel_union);
        if (locale.getLanguage().equals("ru")) {
            sortString = Constans.sortStringRu;
        } else {
            sortString = Constans.sortStringEn;
        }
        // Same listener swap as in onClickActions, so only the new query drives the union list.
        if (data != null) data.removeChangeListener(realmChangeListener);
        data = realmController.getRentalUnion(rentalShop, pibmodel_union, sortString);
        data.addChangeListener(realmChangeListener);

        if (pibmodel_union.equals("")) {
            toolbar.setTitle(getString(namePoint));
        } else {
            // The list shows the children of pibmodel_union, so the title is that record's own
            // name, as onClickActions titles the level it shows.
            realmModel = realmController.getOneRentalmodelUnion(pibmodel_union);
            if (realmModel != null) {
                if (locale.getLanguage().equals("ru")) {
                    setTitleToolBarRental(realmModel.getName_ru());
                } else {
                    if (!(realmModel.getName_en().equals(""))) {
                        setTitleToolBarRental(realmModel.getName_en());
                    } else {
                        setTitleToolBarRental(realmModel.getName_ru());
                    }
                }
            } else {
                setTitleToolBarRental(getString(namePoint));
            }
        }

    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and removes activities above
     * it, and finish() also closes this one. Every dead end in the back logic ends here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(RentalActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Closes the detail view by hiding its frame and showing the bottom frame again.
     */
    private void detaileFragment() {
        activity_rental_detaile_frame.setVisibility(View.GONE);
        activity_rental_bottom_frame.setVisibility(View.VISIBLE);

    }


    /**
     * The replace removes whatever fragment is in the container. The tag registers the new one for
     * findFragmentByTag, and commit() only schedules the change. Nothing is added to the back
     * stack, so back handling stays in onClickActions.
     */
    public void initFragments(Fragment fragment, String tag, int layoutResId) {
        getSupportFragmentManager().beginTransaction().replace(layoutResId, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Unlike initFragments, this stacks the fragment on top of what the container already holds.
     */
    public void addFragments(Fragment fragment, String tag, int layoutResId) {
        getSupportFragmentManager().beginTransaction().add(layoutResId, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

//методы для фрагментов

    /**
     * метод перехода во фрагмент каталога (модели)
     *
     * @param pibmodel_union
     */
    @Override
    public void changeFragment(String pibmodel_union) {

        // The catalog lives in the main frame, separate from the bottom frame, and is created and
        // placed only on the first call. Later calls reuse the tagged instance, set the model
        // parent and point, then refresh it.
        CatalogRentalFragment catalogRentalFragment = (CatalogRentalFragment) getSupportFragmentManager().findFragmentByTag("catalogFragment");
        if (catalogRentalFragment == null) {
            catalogRentalFragment = CatalogRentalFragment.getInstance(this);
            this.initFragments(catalogRentalFragment, "catalogFragment", activity_rental_main_frame.getId());
        }
        catalogRentalFragment.setParent_id_model(pibmodel_union);
        catalogRentalFragment.setIdPoint(idPoint);
        catalogRentalFragment.refreshData();
    }

    @Override
    public void setTitleToolBarRental(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Lets fragments show or hide the structure list directly; the FAB icon is not updated here.
     */
    public void visibilityStructureFragment(int visibility) {
        activity_rental_bottom_frame.setVisibility(visibility);
    }

    /**
     * With the bottom frame visible, the FAB appears only if the point has models under idModel.
     * For example, three models show it with the document icon, and zero models hide it. With the
     * frame hidden, the FAB is hidden and gets the open-folder icon.
     */
    @Override
    public void changePictureFAB(String idModel) {
        if (activity_rental_bottom_frame.getVisibility() == View.VISIBLE) {
            int size = realmController.getRentalmodels(rentalShop, idModel).size();
            if (size > 0) {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.file_document_box_multiple_outline));
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        } else {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.folder_open_outline));
            fab.setVisibility(View.GONE);
        }


    }

    @Override
    public void openPropertiesFragment(String idModel, String parent_id) {


        // The properties fragment is placed only on its first use and reused after that. The
        // parent_id set below is what openUnionFragment reads on back.
        PropertiesRecyclerRentalFragment propertiesRecyclerRentalFragment = (PropertiesRecyclerRentalFragment) getSupportFragmentManager().findFragmentByTag("catalogProperties");

        if (propertiesRecyclerRentalFragment == null) {
            propertiesRecyclerRentalFragment = PropertiesRecyclerRentalFragment.getInstance(this);
            initFragments(propertiesRecyclerRentalFragment, "catalogProperties", R.id.activity_rental_bottom_frame);
        }

        propertiesRecyclerRentalFragment.setIdModel(idModel);
        propertiesRecyclerRentalFragment.setParent_id(parent_id);
        propertiesRecyclerRentalFragment.refreshData(idModel);
    }


    @Override
    public void openScheduleBookingFragment(String idModelUnion) {
        ArrayList<String> srtlist = new ArrayList<>();
        srtlist.add(idModelUnion);

        // Asks the server for bookings of this one model from now to 21 days ahead. Stored
        // schedule rows are deleted first so the fragment only sees the new window.
        if (rxServer != null) {

            final Date nowdate = new Date();
            DateTime dateTime = new DateTime(nowdate).plusDays(21);
            final Date datestop = dateTime.toDate();

            realmController.deleteScheduleBooking();
            rxServer.GetScheduleBookingRentalPoint(nowdate, datestop, srtlist);
        }

        ScheduleBookingRentalFragment scheduleBookingFragment = (ScheduleBookingRentalFragment) getSupportFragmentManager().findFragmentByTag("scheduleBooking");

        if (scheduleBookingFragment == null) {
            scheduleBookingFragment = ScheduleBookingRentalFragment.getInstance(this);
        }
        // The model id is set before the fragment is placed in the frame, so it is already in
        // place when the replace runs.
        scheduleBookingFragment.setIdModelUnion(idModelUnion);
        initFragments(scheduleBookingFragment, "scheduleBooking", R.id.activity_rental_bottom_frame);
        setTitleToolBarRental(getResources().getString(R.string.availability_schedule));
    }

    @Override
    public void openOrderFragment(String id_event, String rentalPoint_ID) {

        // An existing order fragment is refreshed with the stored booking for id_event; a new
        // instance only receives the ids. Both then replace the bottom frame content.
        OrderRentalFragment orderFragment = (OrderRentalFragment) getSupportFragmentManager().findFragmentByTag("orderFragment");


            if (orderFragment == null) {
                orderFragment = OrderRentalFragment.getInstance(this);

            }else {
                orderFragment.refreshData(realmController.getMyBookingModelInRealm(id_event));
            }
            orderFragment.setId_event(id_event);
            orderFragment.setrentalPointID(rentalPoint_ID);
            initFragments(orderFragment, "orderFragment", R.id.activity_rental_bottom_frame);
    }


    /**
     * Builds one RequestBooking per basket row, holding the model id and quantity. For example, a
     * basket with two rows sends two entries. An empty basket sends nothing.
     */
    @Override
    public void booking(Date dateStart, Date dateStop) {
        if (rxServer != null) {
            ArrayList<RequestBooking> arrayList = new ArrayList<>();
            RealmResults<RealmBasket> realmBasketRentalies = realmController.getBasketByRentalPoint(rentalShop.getId(), sortString);
            for (int i = 0; i < realmBasketRentalies.size(); i++) {
                RequestBooking requestBooking = new RequestBooking();
                requestBooking.setIdModel(realmBasketRentalies.get(i).getIdModelUnion());
                requestBooking.setQuantity(realmBasketRentalies.get(i).getQuantity());
                arrayList.add(requestBooking);
            }
            if (arrayList.size() > 0) {
                String from;
                String to;
                // Both ends of the period are sent as text in day.month.year form with a 24-hour
                // time.
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                from = formatter.format(dateStart);
                to = formatter.format(dateStop);
                // The point type chooses the endpoint: bookingByArray for Constans.rentalID,
                // bookingByArraylib for any other point.
                if (rentalShop.getId().equals(Constans.rentalID)) {
                    rxServer.bookingByArray(from, to, arrayList, this);
                } else {
                    rxServer.bookingByArraylib(from, to, arrayList, this);
                }
            }
        }
    }


    public String getIdPoint() {
        return idPoint;
    }

    /**
     * Changes only the id field; rentalShop and the fragments keep the values loaded in onCreate.
     */
    public void setIdPoint(String idPoint) {
        this.idPoint = idPoint;
    }

    /**
     * super is not called, so back never simply finishes the activity. Leaving goes through
     * openMainActivity.
     */
    @Override
    public void onBackPressed() {
        onClickActions(this);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        searchOnRecyclingView(query);

        // Returning false lets SearchView carry out its default submit handling after the list has
        // been filtered.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.searchQuery = newText;
        searchOnRecyclingView(newText);

        // Returning true marks the text change as handled here.
        return true;
    }

    /**
     * A non-empty query passes filtered results straight to the union fragment without touching
     * data. Empty text resets the list to the top level ("") with the listener reattached, clears
     * the fragment's parent and restores the point title. In both cases the detail frame is hidden
     * and the bottom frame shown.
     */
    private void searchOnRecyclingView(String query) {
        UnionRentalFragment unionRentalFragment = (UnionRentalFragment) getSupportFragmentManager().findFragmentByTag("unionRentalFragment");
        if (unionRentalFragment == null) {
            unionRentalFragment = UnionRentalFragment.getInstance(this);
            initFragments(unionRentalFragment, "unionRentalFragment", activity_rental_bottom_frame.getId());
        }
        if (locale.getLanguage().equals("ru")) {
            sortString = Constans.sortStringRu;
        } else {
            sortString = Constans.sortStringEn;
        }

        if (query.length() > 0) {
            activity_rental_detaile_frame.setVisibility(View.GONE);
            activity_rental_bottom_frame.setVisibility(View.VISIBLE);
            unionRentalFragment.refreshData(realmController.getRentalUnionByString(rentalShop, query, sortString));
        } else {
            activity_rental_detaile_frame.setVisibility(View.GONE);
            activity_rental_bottom_frame.setVisibility(View.VISIBLE);

            if (data != null) data.removeChangeListener(realmChangeListener);
            data = realmController.getRentalUnion(rentalShop, "", sortString);
            data.addChangeListener(realmChangeListener);

            unionRentalFragment.setParent_id("");
            toolbar.setTitle(getString(namePoint));
        }
    }


    public Locale getLocale() {
        return locale;
    }


    /**
     * Detaches every listener from the last query so it no longer calls into this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (data != null) {
            data.removeAllChangeListeners();
        }

    }

    public void setVisibilityProgressBar(int visibility) {
        // Guards calls that arrive before onCreate has looked up the progress bar.
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }

    }
}
