/*
 * Shows one catalog object: a header with its picture, localized name and description, a list of
 * its property rows from Realm, and a button that puts the object into the basket or takes it out.
 * The object id is set through setIdModel before the view exists, or through refreshData
 * afterwards. onCreateView builds the list for that id, and fills the header and basket icon only
 * when the id is non-empty. The basket button and refreshData both read idModel, so header, list
 * and button always refer to the same object.
 */
package ru.ralreno.rm.fragments_rental;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import io.realm.RealmResults;

import java.util.Locale;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.CatalogPropertiesListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelPictureModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelPropertiesModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelUnion;

public class PropertiesRecyclerRentalFragment extends AbstractRentalFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_catalog_properties;

    private RealmController realmController;
    private RealmResults<RealmModelPropertiesModelsRentalPoint> data;
    private CatalogPropertiesListAdapter adapter;
    /**
     * An empty string means no object is chosen yet: onCreateView still queries properties with it
     * but skips the header and the basket icon.
     */
    private String idModel = "";
    private String parent_id = "";
    /**
     * The first configured locale, read in onCreateView; it picks Russian or English text in
     * setDataProperties and is also handed to the adapter.
     */
    private Locale locale;
    private TextView textViewPropertiesNameCatalogDetail;
    private TextView textViewPropertiesCatalogDetail;
    private ImageView fotoLink;
    /**
     * Both basket icons are loaded once per view; orange marks an object already in the basket,
     * grey one that is not.
     */
    private Drawable myDrawableBasketOrange;
    private Drawable myDrawableBasketGrey;
    /**
     * Passed to the adapter as its item click callback.
     */
    private final CatalogPropertiesListAdapter.OnItemClickListener clickListener = new CatalogPropertiesListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelPropertiesModelsRentalPoint item) {
            if (context != null) {
                if (item != null) {

                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LAYOUT, container, false);
        myDrawableBasketOrange = getResources().getDrawable(R.drawable.basket_fill_orange);
        myDrawableBasketGrey = getResources().getDrawable(R.drawable.basket_fill);

        // From API 24 the configuration holds a locale list whose first entry is the primary one;
        // older versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        RecyclerView recycler = view.findViewById(R.id.recycleCatalogProperties);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context);

        recycler.setLayoutManager(layoutManager);

        // The host must be RentalActivity; the fragment uses the activity's controller rather than
        // opening its own.
        realmController = ((RentalActivity) getActivity()).getRealmController();
        // With idModel still "" this runs with an empty id; refreshData later swaps in the results
        // for a real id.
        data = realmController.getPropertiesModels(idModel);

        adapter = new CatalogPropertiesListAdapter(data, getActivity(), clickListener, locale);
        recycler.setAdapter(adapter);

        ImageButton imageButtonBasketCatalogProperties = view.findViewById(R.id.imageButtonBasketCatalogProperties);

        // setDataProperties looks the union up by this id, so it only runs once an object is
        // chosen.
        if (!idModel.equals("")) {

            setDataProperties();//идентификатор объекта, а не раздела

            // A null basket entry means the object is not in the basket, so the icon starts grey;
            // any entry makes it orange.
            if (realmController.getBasketItemByRentalPoint(idModel) == null) {
                imageButtonBasketCatalogProperties.setImageDrawable(myDrawableBasketGrey);
            } else {
                imageButtonBasketCatalogProperties.setImageDrawable(myDrawableBasketOrange);
            }
        }

        imageButtonBasketCatalogProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click asks Realm again instead of trusting the icon, so the toggle follows
                // the stored basket. Adding stores quantity 1 under the activity's current point;
                // removing deletes by idModel. Either way the activity's basket icon is refreshed,
                // a toast is shown, and the button icon is swapped. The cast needs the context set
                // by getInstance to be a RentalActivity.
                if (realmController.getBasketItemByRentalPoint(idModel) == null) {
                    realmController.addBasket(((RentalActivity) getActivity()).getIdPoint(), idModel, 1);
                    ((RentalActivity) context).changeBasketIcon();
                    Toast.makeText(context, R.string.added_to_order, Toast.LENGTH_SHORT).show();

                    imageButtonBasketCatalogProperties.setImageDrawable(myDrawableBasketOrange);
                } else {
                    //удяляем из корзины
                    realmController.removeItemInBasketById(idModel);
                    ((RentalActivity) context).changeBasketIcon();

                    Toast.makeText(context, R.string.delete_to_order, Toast.LENGTH_SHORT).show();

                    imageButtonBasketCatalogProperties.setImageDrawable(myDrawableBasketGrey);
                }

            }
        });

        return view;
    }

    /**
     * Fills the header from the union record for idModel. It finds its views through the inflated
     * view field, so it must run after onCreateView has set view; both callers ensure that.
     */
    private void setDataProperties() {
        fotoLink = view.findViewById(R.id.imageViewPropertiesCatalogDetail);

        RealmModelUnion nameAndDesc = realmController.getOneRentalmodelUnion(idModel);

        // The placeholder shows while loading; the fallback shows when the loaded model is null,
        // which is the case when url_foto is set to null below.
        RequestOptions ro = new RequestOptions()
                .placeholder(R.drawable.progress_download)
                .fallback(R.drawable.image_off)
                .centerInside();

        RequestManager manager = Glide.with(getActivity())
                .applyDefaultRequestOptions(ro);

        // The union lookup result is dereferenced directly, so idModel must name an existing
        // union.
        String url_foto = nameAndDesc.getPicture();

        // When the stored picture equals Constans.URL.HOST_FOTO exactly, the first entry of the
        // union's picture list is used instead. An empty list gives null, and Glide then shows the
        // fallback image.
        if (url_foto.equals(Constans.URL.HOST_FOTO)) { //запрос фоток для UNION
            RealmResults<RealmModelPictureModelsRentalPoint> fotos = realmController.getRentalUnionPictures(nameAndDesc.getId());
            if (fotos.size() == 0) {
                url_foto = null;
            } else {
                url_foto = fotos.get(0).getAdresPicture();
            }
        }

        manager.load(url_foto)
                .into(fotoLink);

        String name, description;
        // Russian locales use the Russian texts as they are. Any other language prefers English
        // and falls back to Russian per field when the English text is "". Example: locale "de",
        // name_en "" and description_en "Bike" gives the Russian name with the English
        // description.
        if (locale.getLanguage().equals("ru")) {
            name = nameAndDesc.getName_ru(); //заполняем имя изделия и описание
            description = nameAndDesc.getDescription_ru();
        } else {
            if (!nameAndDesc.getName_en().equals("")) { //если установлен английский
                name = nameAndDesc.getName_en(); //заполняем имя изделия и описание
            } else {
                name = nameAndDesc.getName_ru(); //заполняем имя изделия и описание
            }
            if (!nameAndDesc.getDescription_en().equals("")) {
                description = nameAndDesc.getDescription_en();
            } else {
                description = nameAndDesc.getDescription_ru();
            }

        }

        textViewPropertiesCatalogDetail = view.findViewById(R.id.textViewPropertiesCatalogDetail);
        textViewPropertiesCatalogDetail.setText(description);

        textViewPropertiesNameCatalogDetail = view.findViewById(R.id.textViewPropertiesNameCatalogDetail);
        textViewPropertiesNameCatalogDetail.setText(name);

    }

    /**
     * Factory with an empty arguments bundle; the context is kept in a field, not in the bundle.
     */
    public static PropertiesRecyclerRentalFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        PropertiesRecyclerRentalFragment contentFragment = new PropertiesRecyclerRentalFragment();
        contentFragment.setArguments(bundle);
        contentFragment.setContext(context);

        return contentFragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Does nothing until the view is created, because adapter and data stay null before then. The
     * idModel argument becomes the shown object: list, header and basket button follow it.
     */
    public void refreshData(String idModel) {
        if (adapter != null) {
            if (data != null) {
                // idModel only changes here once the view exists; before that, setIdModel has to
                // be used.
                this.idModel = idModel;

                // A new query replaces the adapter's data, and notifyDataSetChanged redraws the
                // whole list.
                data = realmController.getPropertiesModels(idModel);

                adapter.setData(data);
                adapter.notifyDataSetChanged();

                // Runs without the empty-id check of onCreateView, so idModel must name an
                // existing union here.
                setDataProperties();
                ((ImageButton) view.findViewById(R.id.imageButtonBasketCatalogProperties)).setImageDrawable(
                        realmController.getBasketItemByRentalPoint(idModel) == null ? myDrawableBasketGrey : myDrawableBasketOrange);
            }
        }
    }

    public String getIdModel() {
        return idModel;
    }

    public void setIdModel(String idModel) {
        this.idModel = idModel;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
