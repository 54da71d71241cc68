/*
 * Runs the entry screen: it starts Realm, sets up the toolbar, always refreshes the school list,
 * and then routes the user according to the first stored user's access token. Each server call
 * goes through Retrofit with RxJava, running on the io scheduler and handled on the main thread by
 * a matching check method. Those methods write results to Realm through realmController and report
 * outcomes through showState, which shows a toast and may swap in the login fragment. The accToken
 * field is shared by every token-based request and the toolbar handler; it is reloaded from the
 * store in onResume and cleared in onPause.
 */
package ru.ralreno.rm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import ru.ralreno.rm.adapter.GeneralFragmentListener;
import ru.ralreno.rm.end_points.RestApi;
import ru.ralreno.rm.end_points.responses.rooms_dto.AllRoomsDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.MessageRoomsDTO;
import ru.ralreno.rm.end_points.responses.schedule_dto.MessageScheduleDTO;
import ru.ralreno.rm.end_points.responses.schedule_dto.ScheduleDTO;
import ru.ralreno.rm.end_points.responses.school_dto.MessageSchoolDTO;
import ru.ralreno.rm.end_points.responses.school_dto.SchoolDTO;
import ru.ralreno.rm.end_points.responses.user_dto.MessageUserDTO;
import ru.ralreno.rm.end_points.responses.user_dto.UserDTO;
import ru.ralreno.rm.fragments_screen1.AbstractSchoolFragment;
import ru.ralreno.rm.fragments_screen1.LoginFragment;
import ru.ralreno.rm.fragments_screen1.SchoolFragment;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.user_model.RealmModelUsers;
import ru.ralreno.rm.rx_server_metods.RxServer;

public class GeneralActivity extends AppCompatActivity implements GeneralFragmentListener{

    private static final int LAYOUT = R.layout.activity_general;

    /**
     * Every request subscription is added here as it is created.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public Toolbar toolbar;
    private ProgressBar progressBar;

    /**
     * Sent with the rooms, schedule and user-update requests; a length of 36 is treated as a valid
     * token here and in the toolbar handler, and any other length routes to login.
     */
    public String accToken = "";

    private RealmController realmController = new RealmController();
    /**
     * Passed as the string parameter of getScheduleByAccToken, not as a boolean.
     */
    private String getAllSchedule = "true";

    private Map<String, Toolbar> hashMapToolBar = new HashMap<>();

    private RxServer rxServer = new RxServer();

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that views are inflated
        // with it.
        setTheme(R.style.AppDefault);

        // setStatusBarColor needs API 21, and it only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent-status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        super.onCreate(savedInstanceState);

        // Realm must be initialised and migrated before the first realmController read below.
        Realm.init(this);
        realmController.Migration();

        resetTitle();

        setContentView(R.layout.activity_general);

        // progressBar must be bound before getSchools, which may make it visible straight away.
        progressBar = findViewById(R.id.progressBarGeneral);

        initToolBar(this);

        // Schools are fetched on every launch, logged in or not, so the school screen has current
        // data.
        getSchools();

        Intent intent = getIntent();
        boolean showSchool = intent.getBooleanExtra("showSchool", false);
        boolean openMainActivity = intent.getBooleanExtra("openMainActivity", true);


        RealmResults<RealmModelUsers> realmResultsUser = realmController.getUsers();
        if (realmResultsUser.size() > 0) { // если уже вошли то сразу в главное
            accToken = realmResultsUser.get(0).getAccToken();
            getRooms();
            getSchedule();
            // These three requests use whatever token is stored, even one that fails the
            // 36-character check below.
            updateUserOnServer();

            // действительный токен имеет длину UUID (36 символов)
            if (accToken.length() == 36){
                // Rental and library data are preloaded before leaving for MainActivity; the -1,-1
                // arguments are passed as they stand.
                rxServer.getStructureRentalPoint();
                rxServer.getCatalogRentalPoint();

                rxServer.getStructureLibraryPoint();
                rxServer.getCatalogLibraryPoint(-1,-1);

                // openMainActivity defaults to true, so a plain launch with a valid stored token
                // goes straight to MainActivity and this activity finishes while its requests are
                // still running.
                if (openMainActivity){
                    Intent intentMain = new Intent(this, MainActivity.class);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentMain);
                    finish();
                }else{
                    AbstractSchoolFragment fragment =  SchoolFragment.getInstance(this);
                    initFragments(fragment, "schoolFragment");
                }
            }else{
                // A stored user whose token is not 36 characters long must log in again.
                initFragments(LoginFragment.getInstance(this), "loginFragment");
            }
        }else {
            AbstractSchoolFragment fragment;
            String tag;

            // showSchool defaults to false, so a first launch with no stored user shows the login
            // fragment.
            if (showSchool) {
                fragment = SchoolFragment.getInstance(this);
                tag = "schoolFragment";
            } else {
                fragment = LoginFragment.getInstance(this);
                tag = "loginFragment";
            }
            initFragments(fragment, tag);
        }
    }

    /**
     * onPause clears accToken, so it is reloaded here from the first stored user; if the store is
     * empty it stays empty.
     */
    protected void onResume(){
        super.onResume();
        if(realmController == null){
            realmController = new RealmController();
        }
        RealmResults<RealmModelUsers> realmResultsUser = realmController.getUsers();
        if (realmResultsUser.size()>0){
            accToken = realmResultsUser.get(0).getAccToken();
        }
    }

    protected void onStart(){
        super.onStart();
    }

    /**
     * Passing true shows the back arrow without a menu; passing false restores the menu and
     * removes the arrow, inflating the menu only when it is empty so its items are not duplicated.
     */
    public void menuToolbar(boolean enable){
        if (enable){
            toolbar.getMenu().clear();
            toolbar.setNavigationIcon(R.drawable.arrow_left);
        }else {
            if(toolbar.getMenu().size() == 0) {
                toolbar.inflateMenu(R.menu.menu_general);
            }
            toolbar.setNavigationIcon(null);
        }
    }

    public void getSchools(){ // Школы
        // The spinner is shown only when no schools are cached, so a cached list stays usable
        // while it refreshes; checkResponseSchoolAndShowState and handleError hide it.
        if(realmController.getSchools().size() == 0){
            progressBar.setVisibility(View.VISIBLE);
        }
        showState(StateResponse.Loading);
        Disposable disposable =
                RestApi.getInstance(Constans.URL.HOST_WS).getAllInterfaces()
                        .getSchools()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> checkResponseSchoolAndShowState(response), e -> handleError(e));
        compositeDisposable.add(disposable);
    }

    /**
     * Logs in with the device model, OS release, ANDROID_ID and the platform string "android"; a
     * successful answer is handled by checkResponseUserAndShowState, which navigates away.
     */
    public void getUserOnServer(String login, String password){
        String model =  android.os.Build.MODEL;
        String osVersion = android.os.Build.VERSION.RELEASE;
        String androidID = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        showState(StateResponse.Loading);
        Disposable disposable =
                RestApi.getInstance(Constans.URL.HOST_WS).getAllInterfaces()
                        .getUserByLoginPassw(login, password, model, osVersion, androidID, "android")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> checkResponseUserAndShowState(response), e -> handleError(e));
        compositeDisposable.add(disposable);
    }

    /**
     * Uses the current accToken, so callers must set it first, as onCreate does before calling
     * this.
     */
    public void getSchedule(){
        showState(StateResponse.Loading);
        Disposable disposable =
                RestApi.getInstance(Constans.URL.HOST_WS).getAllInterfaces()
                        .getScheduleByAccToken(accToken, getAllSchedule)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> checkResponseSchedule(response), e -> handleError(e));
        compositeDisposable.add(disposable);
    }

    private void getRooms(){  // Структура классов
        showState(StateResponse.Loading);
        Disposable disposable =
                RestApi.getInstance(Constans.URL.HOST_WS).getAllInterfaces()
                        .getRoomsByAccToken(accToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> checkResponseRoomsStructure(response), e -> handleError(e));
        compositeDisposable.add(disposable);
    }

    /**
     * Refreshes the stored user record without navigating and without reporting a Loading state
     * first.
     */
    public void updateUserOnServer(){
        String model =  android.os.Build.MODEL;
        String osVersion = android.os.Build.VERSION.RELEASE;
        String androidID = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        Disposable disposable =
                RestApi.getInstance(Constans.URL.HOST_WS).getAllInterfaces()
                        .getUserByAccToken(accToken, model, osVersion, androidID, "android")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> checkResponseUserUpdate(response), e -> handleError(e));
        compositeDisposable.add(disposable);
    }


    /**
     * Only an IOException, meaning a transport failure such as no connection, counts as
     * NetworkError. Any other throwable, including a body that fails to parse, is reported as
     * ErrorLoginPassword, which puts the login fragment on screen.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.INVISIBLE);
        if (error instanceof IOException) {
            showState(StateResponse.NetworkError);
            return;
        }
        showState(StateResponse.ErrorLoginPassword);
    }

    /**
     * The body is checked in this order: a null body, a null school list, then a status other than
     * "ok", and each gives HasNoData with the cached schools left untouched. Only a fully valid
     * answer replaces the stored schools, by deleting them and then adding the new list. The
     * visible fragment is refreshed only when its tag is "schoolFragment".
     */
    private void checkResponseSchoolAndShowState(Response<MessageSchoolDTO> response) {
        progressBar.setVisibility(View.INVISIBLE);
        if (response.isSuccessful()) {
            MessageSchoolDTO schools = response.body();
            if(schools == null){
                showState(StateResponse.HasNoData);
                return;
            }
            List<SchoolDTO> messageSchools = schools.getMessageSchoolDTO();
            if (messageSchools == null) {
                showState(StateResponse.HasNoData);
                return;
            }
            if (!schools.getStatus().equals("ok")){
                showState(StateResponse.HasNoData);
                return;
            }
            realmController.deleteAllSchoolInfo();
            realmController.addSchoolStructure(messageSchools);

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
            if (fragment != null && "schoolFragment".equals(fragment.getTag())){
                ((SchoolFragment)fragment).refreshData(realmController.getSchools());
            }
        } else {
            showState(StateResponse.ServerError);
        }
    }

    /**
     * On success the room structure is added to the store silently, with no success state shown; a
     * failed HTTP status reports ServerError.
     */
    private void checkResponseRoomsStructure(Response<AllRoomsDTO> response){
        if (response.isSuccessful()) {
            AllRoomsDTO allRoomsDTO = response.body();
            if(allRoomsDTO == null){
                showState(StateResponse.HasNoData);
                return;
            }
            if (!allRoomsDTO.getStatus().equals("ok")){
                showState(StateResponse.HasNoData);
                return;
            }
            MessageRoomsDTO messageRoomsDTO = allRoomsDTO.getMessage();

            realmController.addRoomsStructure(messageRoomsDTO);
        }else {
            showState(StateResponse.ServerError);
        }
    }

    /**
     * Works like the rooms handler: a null body or a non-"ok" status gives HasNoData, and a valid
     * schedule list is stored without any state being shown.
     */
    private void checkResponseSchedule(Response<ScheduleDTO> response){

        if (response.isSuccessful()) {
            ScheduleDTO scheduleDTO = response.body();
            if(scheduleDTO == null){
                showState(StateResponse.HasNoData);
                return;
            }
            if (!scheduleDTO.getStatus().equals("ok")){
                showState(StateResponse.HasNoData);
                return;
            }
            List<MessageScheduleDTO> messageScheduleDTO = scheduleDTO.getMessageScheduleDTO();

            realmController.addSchedule(messageScheduleDTO);
        }else {
            showState(StateResponse.ServerError);
        }
    }

    /**
     * On a valid answer, every stored user is replaced by the returned one, and the token is read
     * back from the store rather than from the response. Rental and library data are then
     * preloaded, MainActivity is opened and this activity finishes. If the store is still empty
     * after the add, nothing else happens.
     */
    private void checkResponseUserAndShowState(Response<UserDTO> response) {
        if (response.isSuccessful()) {
            UserDTO user = response.body();
            if(user == null){
                showState(StateResponse.HasNoData);
                return;
            }
            if (!user.getStatus().equals("ok")){
                showState(StateResponse.HasNoData);
                return;
            }
            MessageUserDTO messageUserDTO = user.getMessageUserDTO();

            realmController.deleteUserAll();
            realmController.addUser(messageUserDTO);

            RealmResults<RealmModelUsers> realmResultsUser = realmController.getUsers();
            if (realmResultsUser.size() > 0) {
                accToken = realmResultsUser.get(0).getAccToken();

                rxServer.getStructureRentalPoint();
                rxServer.getCatalogRentalPoint();

                rxServer.getStructureLibraryPoint();
                rxServer.getCatalogLibraryPoint(-1,-1);

                Intent intentMain = new Intent(this, MainActivity.class);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
                finish();
            }
        } else {
            showState(StateResponse.ServerError);
        }
    }

    /**
     * Does the same validation and user replacement as the login handler, but it neither reloads
     * accToken nor navigates.
     */
    private void checkResponseUserUpdate(Response<UserDTO> response) {
        if (response.isSuccessful()) {
            UserDTO user = response.body();
            if(user == null){
                showState(StateResponse.HasNoData);
                return;
            }
            if (!user.getStatus().equals("ok")){
                showState(StateResponse.HasNoData);
                return;
            }
            MessageUserDTO messageUserDTO = user.getMessageUserDTO();

            realmController.deleteUserAll();
            realmController.addUser(messageUserDTO);
        } else {
            showState(StateResponse.ServerError);
        }
    }


    /**
     * Applies the activity's label resource from the manifest when one is set, since 0 means there
     * is none; any lookup failure leaves the title as it was.
     */
    private void resetTitle() {
        try {
            int label = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
            if (label != 0) {
                setTitle(label);
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void onLogIn() { }

    private void initToolBar(final Context context){
        toolbar = findViewById(R.id.toolbarGeneral);
        toolbar.setTitle(R.string.app_name);
        // The token is re-read from the store on each click because onPause may have cleared it. A
        // 36-character token opens MainActivity without finishing this activity; any other token
        // shows the login fragment. Returning false leaves the item click unconsumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                RealmResults<RealmModelUsers> realmResultsUser = realmController.getUsers();
                if(realmResultsUser.size()>0){
                    RealmModelUsers user = realmResultsUser.get(0);
                    if(user != null){
                        accToken = user.getAccToken();

                    }
                }
                if(accToken.length() == 36){
                    Intent intent = new Intent(GeneralActivity.this, MainActivity.class);
                    startActivity(intent);
                }else{
                    AbstractSchoolFragment fragment =  LoginFragment.getInstance(context);
                    initFragments(fragment, "loginFragment");
                }

                return false;
            }
        });

        toolbar.setNavigationIcon(R.drawable.arrow_left);
        // The back arrow always replaces the current screen with the school fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractSchoolFragment fragment =  SchoolFragment.getInstance(context);
                initFragments(fragment, "schoolFragment");
            }
        });

        // The menu is inflated once here; menuToolbar later clears it or inflates it again.
        toolbar.inflateMenu(R.menu.menu_general);

    }

    /**
     * replace is used without addToBackStack, so screen changes are not undone by the back stack;
     * onBackPressed handles going back instead.
     */
    public void initFragments(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_main_frame, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void showState(StateResponse state){
        // A logged-in launch finishes this activity while its requests still run; their answers
        // still refresh the store, but a destroyed activity shows nothing.
        if (isDestroyed()) return;

        //получаю текущий фрагмент
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);

        // A login fragment is created on every call, even for states that never use it.
        AbstractSchoolFragment loginFragment =  LoginFragment.getInstance(this);

        switch (state) {
            case HasData:
                // HasData, HasNoData and NetworkError replace the screen only when the current
                // fragment's view contains login_form, so the login screen is reloaded but other
                // screens stay as they are.
                if (fragment != null && fragment.getView().findViewById(R.id.login_form) != null){
                    initFragments(loginFragment, "loginFragment");
                };
                break;
            case HasNoData:
                if (fragment != null && fragment.getView().findViewById(R.id.login_form) != null){
                    initFragments(loginFragment, "loginFragment");
                }
                Toast.makeText(this, R.string.no_data_error, Toast.LENGTH_SHORT).show();
                break;
            case NetworkError:
                if (fragment != null && fragment.getView().findViewById(R.id.login_form) != null){
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    initFragments(loginFragment, "loginFragment");
                }else{
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
                break;
            // ServerError and ErrorLoginPassword always switch to the login fragment, whatever
            // screen is showing.
            case ServerError:
                Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
                initFragments(loginFragment, "loginFragment");
                break;
            case ErrorLoginPassword:
                Toast.makeText(this, R.string.login_password_incorrect, Toast.LENGTH_SHORT).show();
                initFragments(loginFragment, "loginFragment");
                break;
            case Loading:
                break;
            default:
                // Any state not handled above throws, with the localized unknown-state text
                // followed by the state.
                throw new IllegalArgumentException(getString(R.string.unknown_state) + state);
        }
    }

    /**
     * Lets fragments share this activity's controller, which is replaced in onPause and onDestroy
     * and so changes over the activity's life.
     */
    public RealmController getRealmController() { return this.realmController; }


    /**
     * The controller is replaced by a new one and closed, and the token is cleared; onResume and
     * the toolbar handler must reload the token from the store before using it.
     */
    protected void onPause(){
        super.onPause();
        realmController = new RealmController();
        realmController.closeConnection();
        accToken = "";
    }

    protected void onDestroy() {
        super.onDestroy();

        realmController = new RealmController();
        realmController.closeConnection();
    }


    /**
     * When a school fragment is present, the back stack is cleared and finishAffinity closes every
     * activity of this task, so back on the school screen exits. On any other screen, such as
     * login, back returns to the school fragment.
     */
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("schoolFragment");

        if (fragment != null){
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            finishAffinity();
        }else {
            AbstractSchoolFragment schoolFragment =  SchoolFragment.getInstance(this);
            initFragments(schoolFragment, "schoolFragment"); // возвращаемся
        }
    }
}
