/*
 * Bottom sheet of shortcuts for one listing, named by the "name" argument: gallery, social links,
 * offers, nearby map, shops, and a row that opens a video call screen. onCreateView reads the uid,
 * aid, offer and name arguments. It then loads the offer flag and social links from
 * SharedPreferences files named by a prefix plus that listing name. Each tapped row is tinted with
 * the layout_cat drawable before its activity starts, and onResume repaints all six rows white.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norrerio.beconnect.Nearby.AllShopDetails;
import com.norrerio.beconnect.Nearby.NearBy;
import com.norrerio.beconnect.Nearby.Near_by_Map;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    LinearLayout ll_near, ll_offer, ll_shop, ll_fame, ll_social, ll_gallery, ll_offer_row;
    String UID, MID, offer, List_Name;

    String website_link, fb_link, tw_link, linkedin_link, whstapp_link;
    /**
     * Keys inside each preference file; the *_SHAREDPREF values below are file-name prefixes. The
     * LinkedIn file uses the key "linked", not "linkedin".
     */
    final String website = "website";
    final String twitter = "twitter";
    final String fb = "fb";
    final String linked = "linked";
    final String whstapp = "whstapp";

    final String WebSite_SHAREDPREF = "website";
    final String FB_SHAREDPREF = "fb";
    final String Twitter_SHAREDPREF = "twitter";
    final String Linkedin_SHAREDPREF = "linkedin";
    final String Whatsapp_SHAREDPREF = "whatsapp";


    /**
     * File-name prefix for the offer flag, and the key that holds the flag text.
     */
    private final String Offer_LIST_SHAREDPREF = "offerlist";
    private final String OFFER_MENU = "offer";


    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment; data
     * arrives through arguments instead.
     */
    public BottomSheetFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        ll_near = (LinearLayout) view.findViewById(R.id.ll_nearby);
        ll_offer = (LinearLayout) view.findViewById(R.id.ll_offer);
        ll_offer_row = view.findViewById(R.id.ll_offer_row);
        ll_shop = (LinearLayout) view.findViewById(R.id.ll_shops);
        ll_fame = (LinearLayout) view.findViewById(R.id.ll_forum);
        ll_gallery = view.findViewById(R.id.ll_gallery);
        ll_social = view.findViewById(R.id.ll_social);

        // Arguments must be set before the sheet is shown; with none, getArguments returns null
        // and these reads throw.
        Bundle bundle = getArguments();
        UID = bundle.getString("uid");
        MID = bundle.getString("aid");
        offer = bundle.getString("offer");
        List_Name = bundle.getString("name");

        // For listing "Main" the file is "offerlistMain". With every '#' removed, the value must
        // be exactly "NO" or "No" to hide the offers row. "#NO#" hides it, while "no" or a missing
        // value (empty string) leaves it shown.
        String offerMenu = getContext().getSharedPreferences(Offer_LIST_SHAREDPREF + List_Name, Context.MODE_PRIVATE).getString(OFFER_MENU, "");
        if (offerMenu.replace("#", "").equals("NO") || offerMenu.replace("#", "").equals("No")){
            ll_offer_row.setVisibility(View.GONE);
        } else {
            ll_offer_row.setVisibility(View.VISIBLE);
        }

        // A missing file or key gives an empty link, which is still passed on to SocialPage.
        website_link = getContext().getSharedPreferences(WebSite_SHAREDPREF + List_Name, Context.MODE_PRIVATE).getString(website, "");
        fb_link = getContext().getSharedPreferences(FB_SHAREDPREF + List_Name, Context.MODE_PRIVATE).getString(fb, "");
        tw_link = getContext().getSharedPreferences(Twitter_SHAREDPREF + List_Name, Context.MODE_PRIVATE).getString(twitter, "");
        linkedin_link = getContext().getSharedPreferences(Linkedin_SHAREDPREF + List_Name, Context.MODE_PRIVATE).getString(linked, "");
        whstapp_link = getContext().getSharedPreferences(Whatsapp_SHAREDPREF + List_Name, Context.MODE_PRIVATE).getString(whstapp, "");

        // The aid argument is forwarded as "mid", along with uid and the listing name as dir_name.
        ll_gallery.setOnClickListener(v -> {

            ll_gallery.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
            Intent in = new Intent(getContext(), GalleryFolder.class);
            in.putExtra("uid", UID);
            in.putExtra("mid", MID);
            in.putExtra("dir_name", List_Name);
            startActivity(in);

        });
        ll_social.setOnClickListener(v -> {
            ll_social.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
            // The LinkedIn link travels under the "youtubelink" extra.
            Intent in = new Intent(getContext(), SocialPage.class);
            in.putExtra("twlink", tw_link);
            in.putExtra("fblink", fb_link);
            in.putExtra("weblink", website_link);
            in.putExtra("youtubelink", linkedin_link);
            startActivity(in);
        });

        ll_offer.setOnClickListener(v -> {
            ll_offer.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
            Intent intent = new Intent(getContext(), NearBy.class);
            intent.putExtra("from", "dir");
            intent.putExtra("dir_id", UID);
            startActivity(intent);
            // Also sets the shared Constants.Update flag to "true"; no other row in this sheet
            // touches it.
            Constants.Update = "true";
        });

        ll_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_near.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
                // Near_by_Map and AllShopDetails each receive only the uid.
                Intent in = new Intent(getContext(), Near_by_Map.class);
                in.putExtra("uid", UID);
                startActivity(in);
            }
        });

        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_shop.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
                Intent in = new Intent(getContext(), AllShopDetails.class);
                in.putExtra("uid", UID);
                startActivity(in);
            }
        });

        ll_fame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ll_forum row opens VideoCall and passes no extras.
                ll_fame.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
                Intent in = new Intent(getContext(), VideoCall.class);
                startActivity(in);
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears each row's tint every time the fragment resumes, such as on returning from a
        // launched screen, so no row stays highlighted.
        ll_fame.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_shop.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_gallery.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_near.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_offer.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_social.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }
}
