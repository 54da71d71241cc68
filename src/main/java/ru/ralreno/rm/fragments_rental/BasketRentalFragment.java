/*
 * Shows the basket of one rental point as a live list and lets the user choose a start and end
 * date and time before placing an order. onCreateView finds the point, starts an asynchronous
 * basket query whose change listener refreshes the adapter, and wires the pickers through
 * setPicker. Every picker change runs setInitialDateTime, which first clamps both calendars with
 * workTime and then writes them into the digit and date fields. The order button hands the two
 * chosen moments to the attached RentalShopFragmentListener's booking method.
 */
package ru.ralreno.rm.fragments_rental;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.BasketListAdapter;
import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelStructureRentalPoint;
import ru.ralreno.rm.realm.models.rental.booking.RealmBasket;

public class BasketRentalFragment extends AbstractRentalFragment {
    private static final int LAYOUT = R.layout.fragment_recycler_basket;
    private RealmController realmController;
    private BasketListAdapter adapter;
    private RealmResults<RealmBasket> data;
    /**
     * Only read and written through its accessors; nothing else in this class uses it.
     */
    private String parent_id = "";
    private RealmModelStructureRentalPoint rentalShop;
    private RentalShopFragmentListener listener;
    /**
     * When left empty, onCreateView takes the point id from RentalActivity.
     */
    private String idPoint = "";
    /**
     * Chosen once in onCreateView; it picks the sort order of the basket query and is passed to
     * the adapter.
     */
    private Locale locale;
    /**
     * Start and end of the requested booking; both are mutated in place by the pickers and by
     * workTime.
     */
    private Calendar dateAndTimeStart; // текуще время
    private Calendar dateAndTimeEnd; // текуще время
    /**
     * Hours and minutes are shown one digit per field, e.g. 09:05 fills the four start fields with
     * 0, 9, 0 and 5.
     */
    private TextView
            editTextH1Start,
            editTextH2Start,
            editTextM1Start,
            editTextM2Start,
            editTextDateStartCheckOut,
            editTextH1End,
            editTextH2End,
            editTextM1End,
            editTextM2End,
            editTextDateEndCheckOut;
    /**
     * Created in setPicker; each writes only its own fields into its calendar and then redisplays
     * both ends.
     */
    private TimePickerDialog.OnTimeSetListener onTimeSetListenerStart;
    private TimePickerDialog.OnTimeSetListener onTimeSetListenerEnd;
    private DatePickerDialog.OnDateSetListener onDateSetListenerStart;
    private DatePickerDialog.OnDateSetListener onDateSetListenerEnd;
    /**
     * Scratch calendar that workTime resets to the current moment on each call.
     */
    private Calendar calendar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recycler_basket, container, false);
        calendar = Calendar.getInstance();

        dateAndTimeStart = Calendar.getInstance();
        editTextH1Start = view.findViewById(R.id.editTextH1Start);
        editTextH2Start = view.findViewById(R.id.editTextH2Start);
        editTextM1Start = view.findViewById(R.id.editTextM1Start);
        editTextM2Start = view.findViewById(R.id.editTextM2Start);
        editTextDateStartCheckOut = view.findViewById(R.id.editTextDateStartCheckOut);

        dateAndTimeEnd = Calendar.getInstance();
        editTextH1End = view.findViewById(R.id.editTextH1End);
        editTextH2End = view.findViewById(R.id.editTextH2End);
        editTextM1End = view.findViewById(R.id.editTextM1End);
        editTextM2End= view.findViewById(R.id.editTextM2End);
        editTextDateEndCheckOut = view.findViewById(R.id.editTextDateEndCheckOut);

        // A fragment not built through getInstance has no stored context, so the host's context is
        // used instead.
        if (context == null){
            context = getContext();
        }

        // Configuration.getLocales exists from API 24 (N); older devices only have the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycleViewBasket);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        realmController = ((RentalActivity) getActivity()).getRealmController();

        // An id given through setIdPoint takes priority over the activity's.
        if (idPoint.equals("")){
            idPoint = ((RentalActivity) getActivity()).getIdPoint();}


        rentalShop =realmController.getRentalPoint(idPoint);

        // Without a rental point the view is returned bare: no query, no adapter and no picker
        // handlers are set up, so refreshData stays a no-op.
        if (rentalShop == null) return view;
        // A Russian UI language selects the Russian sort string; every other language uses the
        // English one.
        String sortString = locale.getLanguage().equals("ru") ? Constans.sortStringRu : Constans.sortStringEn;

        // The asynchronous results are delivered through the change listener, both when first
        // loaded and on each later change; onDestroy removes it.
        data = realmController.getBasketByRentalPointAsync(rentalShop.getId(), sortString);
        data.addChangeListener(realmChangeListener);


        adapter = new BasketListAdapter(data, getActivity(), clickListener, locale, realmController);

        recyclerView.setAdapter(adapter);
        Button makeOrder = view.findViewById(R.id.buttonMakeOrder);
        makeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTime copies each calendar into a Date at click time, so later picker changes
                // do not alter the booking passed on.
                listener.booking(
                        dateAndTimeStart.getTime(),
                        dateAndTimeEnd.getTime()
                );
                // Blocks repeated orders from the same view; nothing in this class makes the
                // button clickable again.
                makeOrder.setClickable(false);
            }
        });


        setPicker();
        return view;

    }

    /**
     * Clamps the requested interval; the time rules apply only when the point id equals
     * Constans.rentalID, while the final end-after-start rule applies to every point, including
     * Constans.libID.
     */
    private void workTime(Calendar dateAndTimeStart, Calendar dateAndTimeEnd){


        if (!rentalShop.getId().equals(Constans.libID)){
            if (rentalShop.getId().equals(Constans.rentalID)){


                // начало не раньше чем через полчаса от текущего времени
                calendar.setTime(new Date());
                // Example: now 12:00 and start 12:10 is before 12:30, so start becomes 12:30.
                Long halfHour = calendar.getTimeInMillis()+ (1*30*60*1000);
                // Runs before the hour limits below, so a start moved into opening hours is not
                // checked against this half-hour minimum again.
                if (dateAndTimeStart.getTimeInMillis() < halfHour) dateAndTimeStart.setTimeInMillis(halfHour);
                // конец не позже чем через 21 день
                Long limitStart = calendar.getTimeInMillis() + (21*24*60*60*1000L);
                // The end may lie at most 21 days, or 1,814,400,000 ms, after the current moment.
                if (dateAndTimeEnd.getTimeInMillis() > limitStart) dateAndTimeEnd.setTimeInMillis(limitStart);

                // конец не позже начала + 2 дня
                Long diff =  (dateAndTimeEnd.getTimeInMillis() - dateAndTimeStart.getTimeInMillis());

                // Two days is 172,800,000 ms; e.g. start Monday 12:00 and end Thursday 12:00
                // differ by three days, so the end becomes Wednesday 12:00.
                Long limitEnd = 2*24*60*60*1000l;
                if (diff > limitEnd ){
                    dateAndTimeEnd.setTimeInMillis(dateAndTimeStart.getTimeInMillis() + limitEnd);
                }

                // границы время
                if ((dateAndTimeStart.get(Calendar.HOUR_OF_DAY) < 10) | (dateAndTimeStart.get(Calendar.HOUR_OF_DAY) > 22)){
                    // A start before 10:00 or in the hour after 22 moves to 10:00 on the same
                    // date, e.g. 23:15 becomes 10:00 that morning; starts from 22:00 to 22:59 pass
                    // unchanged.
                    dateAndTimeStart.set(Calendar.HOUR_OF_DAY, 10);
                    dateAndTimeStart.set(Calendar.MINUTE, 00);
                }

                if ((dateAndTimeEnd.get(Calendar.HOUR_OF_DAY) < 10) | (dateAndTimeEnd.get(Calendar.HOUR_OF_DAY) > 22)){
                    // An end outside the same window moves to 22:00 on its own date, e.g. 08:30
                    // becomes 22:00 that day.
                    dateAndTimeEnd.set(Calendar.HOUR_OF_DAY, 22);
                    dateAndTimeEnd.set(Calendar.MINUTE, 00);
                }
            }
        }

        // When the end is not after the start it becomes exactly one day after it, e.g. start
        // Monday 12:00 and end Monday 11:00 give an end of Tuesday 12:00.
        if (dateAndTimeEnd.getTimeInMillis() <= dateAndTimeStart.getTimeInMillis()){
            dateAndTimeEnd.setTimeInMillis(dateAndTimeStart.getTimeInMillis());
            dateAndTimeEnd.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Both calendars were created at nearly the same moment, so moving the end one day ahead first
     * gives a one-day default interval before the first clamp and display.
     */
    private void setPicker() {
        dateAndTimeEnd.add(Calendar.DAY_OF_YEAR, 1);
        setInitialDateTime();

        // обработчик выбора даты
        onDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dateAndTimeStart.set(Calendar.YEAR, year);
                dateAndTimeStart.set(Calendar.MONTH, monthOfYear);
                dateAndTimeStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Only the date fields change here; the hour and minute already chosen are kept
                // and the result is clamped again.
                setInitialDateTime();
            }
        };
        // обработчик выбора даты
        onDateSetListenerEnd= new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dateAndTimeEnd.set(Calendar.YEAR, year);
                dateAndTimeEnd.set(Calendar.MONTH, monthOfYear);
                dateAndTimeEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setInitialDateTime();
            }
        };
        // обработчик выбора времени
        onTimeSetListenerStart = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                // Hour comes from a 24-hour picker, so HOUR_OF_DAY takes it directly.
                dateAndTimeStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dateAndTimeStart.set(Calendar.MINUTE, minute);
                setInitialDateTime();
            }
        };
        // обработчик выбора времени
        onTimeSetListenerEnd = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                dateAndTimeEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dateAndTimeEnd.set(Calendar.MINUTE, minute);
                setInitialDateTime();
            }
        };




        LinearLayout linearLayoutStart = view.findViewById(R.id.linearLayoutStartTime);
        LinearLayout linearLayoutEnd = view.findViewById(R.id.linearLayoutEndTime);

        // rentalShop is non-null here because setPicker only runs after the null check in
        // onCreateView; points other than Constans.rentalID get read-only fields.
        linearLayoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentalShop.getId().equals(Constans.rentalID)) {
                    setTimePickerStart(v);
                }
            }
        });
        linearLayoutEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentalShop.getId().equals(Constans.rentalID)) {
                    setTimePickerEnd(v);
                }
            }
        });


        TextView textViewDateStart = view.findViewById(R.id.editTextDateStartCheckOut);
        TextView textViewDateEnd = view.findViewById(R.id.editTextDateEndCheckOut);

        textViewDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentalShop.getId().equals(Constans.rentalID)) {
                    setDatePickerStart(v);
                }
            }
        });
        textViewDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentalShop.getId().equals(Constans.rentalID)) {
                    setDatePickerEnd(v);
                }
            }
        });
    }
    /*
          time and date
     */
    // отображаем диалоговое окно для выбора времени
    private void setTimePickerStart(View v) {
        // The dialog opens at the currently chosen start time; the last argument selects a 24-hour
        // clock.
        new TimePickerDialog(context, onTimeSetListenerStart,
                dateAndTimeStart.get(Calendar.HOUR_OF_DAY),
                dateAndTimeStart.get(Calendar.MINUTE), true)
                .show();
    }

    // отображаем диалоговое окно для выбора времени
    private void setTimePickerEnd(View v) {
        new TimePickerDialog(context, onTimeSetListenerEnd,
                dateAndTimeEnd.get(Calendar.HOUR_OF_DAY),
                dateAndTimeEnd.get(Calendar.MINUTE), true)
                .show();
    }

    // отображаем диалоговое окно для выбора даты
    private void setDatePickerStart(View v) {
        // Calendar.MONTH is zero-based, the same as the month DatePickerDialog takes and returns,
        // so no offset is needed either way.
        new DatePickerDialog(context, onDateSetListenerStart, dateAndTimeStart.get(Calendar.YEAR),
                dateAndTimeStart.get(Calendar.MONTH),
                dateAndTimeStart.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    // отображаем диалоговое окно для выбора даты
    private void setDatePickerEnd(View v) {
        new DatePickerDialog(context, onDateSetListenerEnd, dateAndTimeEnd.get(Calendar.YEAR),
                dateAndTimeEnd.get(Calendar.MONTH),
                dateAndTimeEnd.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    // установка начальных даты и времени
    private void setInitialDateTime() {
        // Clamping happens before formatting so the fields always show the adjusted interval
        // rather than the raw picker values.
        workTime(dateAndTimeStart, dateAndTimeEnd);
        // HH and mm always give two digits, which keeps the substring calls below within range,
        // e.g. 7:03 formats as 07 and 03.
        SimpleDateFormat simpleDateFormatH = new SimpleDateFormat("HH");
        SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("mm");

        String startH = simpleDateFormatH.format(dateAndTimeStart.getTime());
        String endH = simpleDateFormatH.format(dateAndTimeEnd.getTime());
        String startM = simpleDateFormatM.format(dateAndTimeStart.getTime());
        String endM = simpleDateFormatM.format(dateAndTimeEnd.getTime());

        editTextH1Start.setText(startH.substring(0, 1));
        editTextH2Start.setText(startH.substring(1, 2));
        editTextM1Start.setText(startM.substring(0, 1));
        editTextM2Start.setText(startM.substring(1, 2));
        editTextDateStartCheckOut.setText(DateUtils.formatDateTime(context,
                dateAndTimeStart.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR));

        editTextH1End.setText(endH.substring(0, 1));
        editTextH2End.setText(endH.substring(1, 2));
        editTextM1End.setText(endM.substring(0, 1));
        editTextM2End.setText(endM.substring(1, 2));
        editTextDateEndCheckOut.setText(DateUtils.formatDateTime(context,
                dateAndTimeEnd.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR));
    }

    /**
     * Runs on the first asynchronous load and on every later basket change: it updates the list,
     * then the basket icon, and when the basket becomes empty leaves for the union fragment; the
     * context cast assumes a RentalActivity host.
     */
    private RealmChangeListener<RealmResults<RealmBasket>> realmChangeListener = results -> {
        refreshData(results);
        ((RentalActivity)context).changeBasketIcon();
        if (results.size() == 0) ((RentalActivity) getActivity()).openUnionFragmentFromMenu();

    };


    private final BasketListAdapter.OnItemClickListener clickListener = new BasketListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmBasket basket) {
            if (context != null){
                if (basket == null){}
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RentalShopFragmentListener) listener = (RentalShopFragmentListener) context;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The bundle stays empty; the context is held in a field and is missing after a system
     * recreation, which onCreateView covers with getContext.
     */
    public static BasketRentalFragment getInstance(Context context) {
        final Bundle bundle = new Bundle();
        final BasketRentalFragment fragment = new BasketRentalFragment();
        fragment.setArguments(bundle);
        fragment.setContext(context);
        return fragment;
    }


    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to a detached host.
        listener = null;
        super.onDetach();
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Needs an adapter, results and an attached activity; the progress bar is hidden only when all
     * three are present and the data is applied.
     */
    public void refreshData(RealmResults<RealmBasket> datainit) {
        if (adapter != null && datainit != null && getActivity() != null){
            ((RentalActivity) getActivity()).setVisibilityProgressBar(View.GONE);
            adapter.setData(datainit);
            adapter.notifyDataSetChanged();
        }
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public RealmModelStructureRentalPoint getRentalShop() {
        return rentalShop;
    }

    public void setRentalShop(RealmModelStructureRentalPoint rentalShop) {
        this.rentalShop = rentalShop;
    }

    public String getIdPoint() {
        return idPoint;
    }

    public void setIdPoint(String idPoint) {
        this.idPoint = idPoint;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops Realm from calling back into this fragment after it is destroyed; data is null
        // when onCreateView returned early.
        if (data != null) data.removeAllChangeListeners();

    }

}
