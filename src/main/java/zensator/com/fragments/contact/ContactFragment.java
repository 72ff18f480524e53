/*
 * Shows a contact screen: a map with an address above an expandable list of people, each with
 * photo, name, nick, post, phone, e-mail and contact details. The data comes from the Retrofit
 * call built in getCallback for the current language. It is accepted only when it carries a people
 * list, and onGetExpandableObject turns it into list items and also places the address on the map.
 * The bind methods fill the group and child rows, and tapping a phone or e-mail row hands off to
 * the dialer or a mail app. Pull-to-refresh follows the app bar, through an offset listener added
 * in onResume and removed in onPause.
 */
package zensator.com.fragments.contact;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.Arrays;
import java.util.List;

import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.model.AddressContact;
import zensator.com.model.ExpandableData;
import zensator.com.model.Person;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;

public class ContactFragment extends MyFragment<Person, AddressContact> implements AppBarLayout.OnOffsetChangedListener {
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.app_bar_contact)
    AppBarLayout app_bar_contact;


    @Override
    public Call<AddressContact> getCallback(ApiInterface apiInterface) {
        return apiInterface.contact(getLang());
    }

    @Override
    public boolean onRightResponse(AddressContact body) {
        // A null people list rejects the response; an empty list or a missing address still passes
        // this check.
        return body.getPeople() != null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The osmdroid configuration is loaded from the default shared preferences before
        // super.onCreateView runs, so it is in place before the map view in the layout is created.
        Configuration.getInstance().load(inflater.getContext(), PreferenceManager.getDefaultSharedPreferences(inflater.getContext()));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(AddressContact data) {

        // Placing the address on the map is a side effect of building the list, so mapView must
        // already be bound when this runs.
        TestVariable.setMap(mapView, data.getAddress());
        return ExpandableDataManager.getContacts(data.getPeople());
    }

    @Override
    public MyFragment<Person, AddressContact>.FragmentData setFragmentData() {
        // The layout must contain both R.id.mapView and R.id.app_bar_contact, because the binding
        // class requires both views.
        FragmentData fragmentData = new FragmentData(R.layout.fragment_contact);

        fragmentData.setExpandableLayout(true);

        return fragmentData;
    }

    @Override
    public void onBindGroupContactTopLayout(MyGroupViewHolder holder, Person element) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), element.getPhoto_url(), R.drawable.placeholder_person);

        // String.format prints a null argument as "null", so Ann and Lee give "Ann Lee", but a
        // missing last name gives "Ann null".
        holder.text1.setText(String.format("%s %s", element.getFirstname(), element.getLastname()));
        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());

        holder.text2.setText(TestVariable.getNickString(element.getNick()));
        holder.text2.setTextColor(Definitions.getInstance().getContent_title_color());

        // A null post is written as an empty string.
        holder.text3.setText(element.getPost() != null ? element.getPost() : "");
        holder.text3.setTextColor(Definitions.getInstance().getContent_text_color());
    }


    @Override
    public void onBindGroupContactBottomLayout(MyGroupViewHolder holder, Person element) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        holder.image1.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

        holder.text1.setText(element.getPhone());
        holder.text1.setTextColor(Definitions.getInstance().getContent_text_color());

        // Tapping does nothing when the phone is null or empty. Otherwise the call intent is built
        // inside the callback passed to checkPerm, along with request code 112, the two dialog
        // string ids and the CALL_PHONE permission that ACTION_CALL needs to dial directly.
        holder.linearLayout.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(element.getPhone())) {
                checkPerm(() -> {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + element.getPhone()));
                    startActivity(intent);
                }, 112, Arrays.asList(R.string.no_required_permission_title, R.string.no_required_permission_content), Manifest.permission.CALL_PHONE);
            }
        });


        holder.image2.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

        holder.text2.setText(element.getEmail());
        holder.text2.setTextColor(Definitions.getInstance().getContent_text_color());

        holder.linearLayout2.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(element.getEmail())) {
                // ACTION_SENDTO with a mailto URI targets mail apps only; as with the phone row,
                // an empty address makes the tap a no-op.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                mailIntent.setData(Uri.parse("mailto:" + element.getEmail()));
                startActivity(mailIntent);
            }
        });
    }

    @Override
    public void onBindChildContactInfoLayout(MyChildViewHolder holder, Person element) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        holder.text1.setText(element.getContact_details());
        holder.text1.setTextColor(Definitions.getInstance().getContent_text_color());

        // Child rows show only the free-text contact details, while the mark and the two divider
        // views take the second theme colour.
        holder.mark_bcg.setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        holder.mark.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        holder.view1.setBackgroundColor(Definitions.getInstance().getSecond_color());
        holder.view2.setBackgroundColor(Definitions.getInstance().getSecond_color());
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 only while the app bar is fully expanded and negative while it
        // collapses, so pull-to-refresh works only at the top; for example, an offset of -40
        // disables it.
        pullRefreshLayout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed in onPause, so each resume adds it once and
        // no offset callbacks arrive while the fragment is paused.
        app_bar_contact.addOnOffsetChangedListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        app_bar_contact.removeOnOffsetChangedListener(this);
    }
}
