/*
 * Shows a WorldMapView with the visited countries taken from the flag items passed in, and shares
 * a screenshot of it. newInstance wraps the list with Parceler into the arguments. onCreate
 * unwraps it and collects ISO3 codes, then onCreateView binds the views, hands those codes to the
 * map and turns map taps into shares. onResume shows the portrait-only banners and the dismissible
 * share suggestion, and a share writes the map to a PNG in the cache directory before opening a
 * chooser. While attached to a Navigation host, the fragment turns the back button on, and it
 * turns it off on detach.
 */
package com.rennerex.rennerex.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.f2prateek.rx.preferences.Preference;
import com.rennerex.rennerex.Navigation;
import com.rennerex.rennerex.R;
import com.rennerex.rennerex.list.BaseFragment;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.model.CountryKnowledge;
import com.rennerex.rennerex.model.FlagItem;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import rx.functions.Action1;

public class WorldMapFragment extends BaseFragment {


    private static final String PARAM_SELECTED = "PARAM_SELECTED";
    @BindView(R.id.map) WorldView map;
    @BindView(R.id.best_in_horizontal) LinearLayout bestInHorizontal;
    @BindView(R.id.dont_forget_to_share_map) LinearLayout dontForgetToShareMap;
    @BindView(R.id.close_suggestion) ImageView closeSuggestion;
    private Navigation navigation;
    private Unbinder bind;
    private ArrayList<FlagItem> flagItems;
    private ArrayList<String> visitedCodes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // visitedCodes is filled here, before onCreateView reads it; with no arguments it stays
        // null.
        if (getArguments() != null) {
            Parcelable extra = getArguments().getParcelable(PARAM_SELECTED);
            flagItems = Parcels.unwrap(extra);
            visitedCodes = new ArrayList<>();
            for (FlagItem item : flagItems) {
                // Items whose continent index is zero or below, that have no knowledge, or that
                // have an empty ISO3 code are left off the map.
                if (item.getContinent().getIndex() <= 0) continue;
                CountryKnowledge knowledge = item.getKnowledge();
                if (knowledge == null) continue;
                String iso3 = knowledge.getIso3();
                if (TextUtils.isEmpty(iso3)) continue;
                visitedCodes.add(iso3);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Landscape hides both banners. Portrait shows them, and setupShareSuggestionLayout may
        // hide the suggestion again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            bestInHorizontal.setVisibility(View.GONE);
            dontForgetToShareMap.setVisibility(View.GONE);
        }
        else {
            bestInHorizontal.setVisibility(View.VISIBLE);
            dontForgetToShareMap.setVisibility(View.VISIBLE);
            setupShareSuggestionLayout();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Navigation) {
            this.navigation = (Navigation) context;
            navigation.setBackVisible(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The back button is switched off only if attach found a Navigation host.
        if (null != navigation) {
            navigation.setBackVisible(false);
        }
        navigation = null;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Both cases still fall through to the super call below.
                getActivity().onBackPressed();
                break;
            case R.id.share_map:
                shareMap();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void shareMap() {
        sendFeedbackScreenshot(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_map, container, false);

        bind = ButterKnife.bind(this, v);

        map.setVisited(visitedCodes);
        map.postInvalidate();

        // throttleFirst passes the first tap and ignores any others within the next second, so a
        // double tap shares only once.
        RxView.clicks(map)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        shareMap();
                    }
                });


        return v;
    }

    private void setupShareSuggestionLayout() {
        // Once the user closes the suggestion the preference is set, and every later resume keeps
        // it hidden.
        final Preference<Boolean> mapShareSuggClosed = UserPreferences.getRxPreferences().getBoolean("USER_CLOSED_MAP_SHARE_SUGGESTION");
        if (!mapShareSuggClosed.isSet()) {
            dontForgetToShareMap.setVisibility(View.VISIBLE);
            RxView.clicks(dontForgetToShareMap)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            shareMap();
                        }
                    });

            closeSuggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mapShareSuggClosed.set(true);
                    dontForgetToShareMap.setVisibility(View.GONE);
                }
            });
        } else {
            dontForgetToShareMap.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran; unbinding clears the view fields.
        if (null != bind) bind.unbind();
    }

    /**
     * Parceler wraps the list so it survives in the arguments Bundle, and onCreate unwraps it
     * again.
     */
    public static WorldMapFragment newInstance(ArrayList<FlagItem> flagItems) {
        WorldMapFragment worldMapFragment = new WorldMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_SELECTED, Parcels.wrap(flagItems));
        worldMapFragment.setArguments(args);
        return worldMapFragment;
    }


    /**
     * Any failure while capturing, writing or sharing ends in a short Toast showing the exception
     * text instead of a crash.
     */
    public void sendFeedbackScreenshot(Activity activity) {
        try {
            map.setDrawingCacheEnabled(true);
            Bitmap bitmap = map.getDrawingCache();
            // The same file name is used every time, so each share overwrites the previous image.
            String filePath = getActivity().getCacheDir() + "/" + "rennerex_map.png";
            File imageFile = new File(filePath);

            if (!imageFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                imageFile.createNewFile();
            }

            try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }
            // The cache is switched off only after the bitmap has been written out.
            map.setDrawingCacheEnabled(false);

            // The receiving app gets the image through this content URI, not through the file
            // path.
            Uri fileLoc = Uri.parse("content://" + "com.rennerex.rennerex" + "/rennerex_map.png");
            startEmailActivity(activity, fileLoc);

        } catch (Exception e) {
            Toast.makeText(getContext(), "Error : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // lets the user pick an app to share the map image with
    public static void startEmailActivity(Context context, Uri fileLoc) {

        // The message/rfc822 type limits the chooser to apps that handle email.
        Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
        sendEmailIntent.setType("message/rfc822");

        // set subject
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT,"My World Map via Rennerex.com");

        // attach the map image
        sendEmailIntent.putExtra(Intent.EXTRA_STREAM, fileLoc);

        // the user can select from the list of
        // available email clients to send the email
        context.startActivity(Intent.createChooser(sendEmailIntent,"Share with\u2026"));

    }
}
