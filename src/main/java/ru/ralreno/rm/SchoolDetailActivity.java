/*
 * Shows one school's details, read from string extras of the launching Intent: title, description,
 * address, telephone, site and photo. onCreate sets the theme, inflates the layout, then builds
 * the toolbar and fills the views. Tapping the underlined phone number places a direct call. On
 * API 23 and up without CALL_PHONE, it asks for the permission first, and
 * onRequestPermissionsResult places the call using the telephone field saved during setup. Toolbar
 * navigation and the back button both start GeneralActivity with extras that select its schools
 * screen.
 */
package ru.ralreno.rm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class SchoolDetailActivity extends AppCompatActivity {

    private final static int LAYOUT_SCHOOL_DETAIL = R.layout.activity_school_detail;
    /**
     * Sent with the CALL_PHONE request and matched in onRequestPermissionsResult, so the answer is
     * tied to the phone tap.
     */
    private static final int REQUEST_CODE_CALL_PHONE_PERMISSIONS = 1;
    private RequestManager imageLoader;
    private Toolbar toolbar;

    /**
     * Set from the "telephone" extra in initUserData. The tap handler and
     * onRequestPermissionsResult both read it later to build the tel: URI.
     */
    private String telephone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window and views get this theme.
        setTheme(R.style.AppDefault);
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_SCHOOL_DETAIL);

        initToolbar();

        initUserData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE_PERMISSIONS: {
                // One denied entry is enough to show the toast and stop. An empty array, as from a
                // cancelled request, passes the loop, and the self-check below then decides.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, getString(R.string.text_permission_call), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // No permission was denied, place the call
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + telephone));
                    startActivity(callIntent);
                }
                break;
            }
        }
    }

    private void initUserData() {

        final String photo = getIntent().getStringExtra("photo");
        TextView textViewTitleDetail;
        TextView textViewDescriptionDetail;
        String title;
        String description;

        title = getIntent().getStringExtra("title");
        textViewTitleDetail = findViewById(R.id.textViewTitleDetail);
        textViewTitleDetail.setText(title);

        description = getIntent().getStringExtra("descriptionDetail");
        textViewDescriptionDetail = findViewById(R.id.textViewDescriptionDetail);
        textViewDescriptionDetail.setText(description);

        String address = getIntent().getStringExtra("address");
        TextView textViewAdres = findViewById(R.id.textViewAdres);
        textViewAdres.setText(address);

        TextView textViewTel;
        telephone = getIntent().getStringExtra("telephone");

        // The telephone extra must be present: telephone.length() is called to underline the whole
        // number.
        final SpannableString ssTelephone = new SpannableString(telephone);
        ssTelephone.setSpan(new UnderlineSpan(), 0, telephone.length(), 0);
        textViewTel = findViewById(R.id.textViewTel);
        textViewTel.setText(ssTelephone);
        textViewTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Below API 23 the permission is granted at install, so the call starts at once.
                // From API 23 the app checks at runtime; if the permission is missing, it asks,
                // and the answer arrives in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + telephone));
                        startActivity(callIntent);
                    } else {
                        ActivityCompat.requestPermissions(SchoolDetailActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE_PERMISSIONS);
                    }
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + telephone));
                    startActivity(callIntent);
                }
            }
        });

        TextView textViewSite;
        String site = getIntent().getStringExtra("site");
        // The site extra must be present, for the same reason as the phone. The raw string is
        // later parsed as the browser URI.
        final SpannableString ssSite = new SpannableString(site);
        ssSite.setSpan(new UnderlineSpan(), 0, site.length(), 0);
        textViewSite = findViewById(R.id.textViewSite);
        textViewSite.setText(ssSite);
        textViewSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
                startActivity(browserIntent);
            }
        });

        // The placeholder shows while the photo loads, and the fallback shows when the photo extra
        // is null. fitCenter scales the image to fit inside the view.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.home_assistant)
                .fallback(R.drawable.home_assistant)
                .fitCenter();
        // Glide.with(this) ties loads to this activity's lifecycle, and these defaults apply to
        // every load made through imageLoader.
        imageLoader = Glide.with(this).applyDefaultRequestOptions(options);

        ImageView imageView = findViewById(R.id.school_image_detail);
        imageLoader.load(photo).into(imageView);


    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbarGeneral);
        toolbar.setTitle(R.string.more_about_school);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        // Starts GeneralActivity without finishing this activity, unlike the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGeneralActivity();
            }
        });

    }

    private void showGeneralActivity() {
        // Open the general activity on the schools screen
        Intent i = new Intent(this, GeneralActivity.class);
        i.putExtra("showSchool", true);
        i.putExtra("openMainActivity", false);
        SchoolDetailActivity.this.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: GeneralActivity is opened on its schools screen
        // first, then this activity finishes.
        showGeneralActivity();
        super.finish();
    }
}
