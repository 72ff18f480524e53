/*
 * Abstract base fragment for detail screens with a collapsing app bar header, a title label that
 * fades in and slides as the bar collapses, an HTML body in a WebView, attachment rows and action
 * buttons. onCreateView inflates and binds the shared layout, colors it from the Definitions
 * singleton and makes WebView links open in outside apps. It then calls the subclass hook
 * onInitCreateView before tinting buttons and section headers. The offset listener is registered
 * in onResume and removed in onPause. Subclasses fill the screen through setParalaxData and
 * setWebViewData.
 */
package zensator.com.additional.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import zensator.com.R;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.fragments.settings.SettingsFragment;
import zensator.com.model.Attachment;
import zensator.com.model.ReadItem;
import zensator.com.network.Definitions;

public abstract class AppBarFragment extends AbstractFragment implements AppBarLayout.OnOffsetChangedListener {
    @BindView(R.id.app_bar) public AppBarLayout appBarLayout;
    @BindView(R.id.image) public CircleImageView image1;
    @BindView(R.id.background) public ImageView backgroundImage;
    @BindView(R.id.image1label) public CircleImageView image1label;
    @BindView(R.id.text1) public TextView text1;
    @BindView(R.id.text1label) public TextView text1label;
    @BindView(R.id.text2) public TextView text2;
    @BindView(R.id.text2label) public TextView text2label;
    @BindView(R.id.text3) public TextView text3;
    @BindView(R.id.text3label) public TextView text3label;
    @BindView(R.id.webView) public WebView webView;
    @BindView(R.id.attachmentsList) public LinearLayout attachmentsList;
    @BindView(R.id.nestedScrollView) public NestedScrollView nestedScrollView;
    @BindView(R.id.label) public LinearLayout label;

    @BindView(R.id.shareButton) public ImageView shareButton;
    @BindView(R.id.favButton) public ImageView favButton;
    @BindView(R.id.voteButton) public ImageView voteButton;
    @BindView(R.id.calendarButton) public ImageView calendarButton;

    @BindView(R.id.shareTextView) public TextView shareTextView;
    @BindView(R.id.favTextView) public TextView favTextView;
    @BindView(R.id.voteTextView) public TextView voteTextView;
    @BindView(R.id.calendarTextView) public TextView calendarTextView;

    @BindView(R.id.buttonsContainer) public LinearLayout buttonsContainer;

    @BindView(R.id.shareContainer) public LinearLayout shareContainer;
    @BindView(R.id.calendarContainer) public LinearLayout calendarContainer;
    @BindView(R.id.favContainer) public LinearLayout favContainer;
    @BindView(R.id.voteContainer) public LinearLayout voteContainer;

    @BindView(R.id.eventList) public LinearLayout eventList;
    @BindView(R.id.peopleList) public LinearLayout peopleList;
    @BindView(R.id.placesList) public LinearLayout placesList;

    @BindView(R.id.people_header_view) public View people_header_view;
    @BindView(R.id.event_header_view) public View event_header_view;
    @BindView(R.id.attachments_header_view) public View attachments_header_view;
    @BindView(R.id.places_header_view) public View places_header_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's options-menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paralax,container,false);

        ButterKnife.bind(this, view);
        text1.setTextColor(Definitions.getInstance().getView_background_contrast_color());
        text2.setTextColor(Definitions.getInstance().getView_background_contrast_color());
        text3.setTextColor(Definitions.getInstance().getView_background_contrast_color());

        label.setBackgroundColor(Definitions.getInstance().getSecond_color());
        text1label.setTextColor(Definitions.getInstance().getSecond_contrast_color());
        text2label.setTextColor(Definitions.getInstance().getSecond_contrast_color());
        text3label.setTextColor(Definitions.getInstance().getSecond_contrast_color());
        nestedScrollView.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        ImageView backgroundIcon = view.findViewById(R.id.background_icon);
        // The view is optional and is skipped when the inflated layout has no view with that id.
        if(backgroundIcon != null)
        ImageUtil.setImageWithoutPlaceHolder(backgroundIcon,backgroundIcon.getContext(),Definitions.getInstance().getBackground_icon());


        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(it);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link; the page stays as it is.
                    e.printStackTrace();
                }

                // Returning true stops the WebView from navigating itself, so the body page stays
                // loaded whether or not an app opened the link.
                return true;
            }
        });

        // Runs after binding and coloring, so subclasses see bound views; the tints and headers
        // below are applied after the subclass hook has run.
        onInitCreateView(view);

        tintButton(calendarButton, calendarTextView);
        tintButton(favButton, favTextView);
        tintButton(shareButton, shareTextView);
        tintButton(voteButton, voteTextView);

        SettingsFragment.setHeaderData(attachments_header_view, R.string.attachments, R.drawable.a_attachment_icon);
        SettingsFragment.setHeaderData(people_header_view, R.string.people, R.drawable.icon_header_people);
        SettingsFragment.setHeaderData(event_header_view, R.string.event, R.drawable.icon_header_events);
        SettingsFragment.setHeaderData(places_header_view, R.string.place, R.drawable.icon_header_places);

        return view;
    }

    public abstract void onInitCreateView(View rootView);

    /**
     * false uses GONE, not INVISIBLE, so hidden views also give up their layout space.
     */
    public void changeVisibility(boolean b, View ... views) {
        for(View view: views)
            view.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void tintButton(ImageView imageView, TextView textView) {
        textView.setTextColor(Definitions.getInstance().getContent_title_color());
        // SRC_IN keeps the icon's shape and replaces its colors with the title color.
        imageView.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause removes it, so a paused fragment gets no offset
        // callbacks.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        changeLabelPosition(getResources(), appBarLayout, verticalOffset, label, false);
    }

    /**
     * Fades the label in as the bar collapses and keeps it 54dp above the bar's visible bottom
     * edge until it reaches the top. For example, with density 2 minOffset is 108 px. With height
     * 600 and offset -300, alpha is 0.5 and the top margin is 600-300-108 = 192. At offset -550
     * only 50 px remain, so post_margin is 50 and the margin is 0. forceDefault pins alpha at 1
     * but still moves the label.
     */
    public static void changeLabelPosition(
            Resources resources,
            AppBarLayout appBarLayout,
            int verticalOffset,
            LinearLayout label,
            boolean forceDefault){

        float minOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, resources.getDisplayMetrics());

        label.setAlpha(forceDefault ? 1f : (float)((double)Math.abs(verticalOffset) / appBarLayout.getHeight()));

        // The cast requires the label's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) label.getLayoutParams();

        if(appBarLayout.getHeight() + verticalOffset > minOffset)
            params.setMargins(0, appBarLayout.getHeight() + verticalOffset - (int)minOffset, 0, 0);
        else{

            // While part of the bar is still visible this cancels the visible height, so the
            // margin becomes 0. Once |offset| reaches the height, the margin is height+offset,
            // which is zero or below.
            int post_margin =  appBarLayout.getHeight() > Math.abs(verticalOffset) ? (appBarLayout.getHeight() + verticalOffset) : 0;
            params.setMargins(0, appBarLayout.getHeight() + verticalOffset - post_margin, 0, 0);
        }

        label.setLayoutParams(params);
    }

    /**
     * Called for each tapped attachment row; the default does nothing, so subclasses override it
     * to open the file.
     */
    public void onAttachmentClick(Attachment attachment){

    }

    public void setWebViewData(String content){
        setWebViewData(content,null);
    }

    /**
     * content must not be null, because removeTags calls replaceAll on it. Attachment rows are
     * appended to the existing ones; an empty or null list hides the container.
     */
    public void setWebViewData(String content, List<Attachment> attachments){
        if(attachments!=null && attachments.size() > 0){
            attachmentsList.setVisibility(View.VISIBLE);

            for(final Attachment attachment : attachments){

                // Inflated with no parent, so the row's root layout params are dropped and addView
                // applies default ones.
                View v = getLayoutInflater().inflate(R.layout.attachments, null);

                ImageView icon = v.findViewById(R.id.image1);
                icon.setImageResource(R.drawable.placeholder_attachment);

                TextView name = v.findViewById(R.id.text1);
                // The label is guessed from the URL; for example, a URL ending in /docs/report.pdf
                // shows report.pdf.
                name.setText(URLUtil.guessFileName(attachment.getUrl(),null,null));
                name.setTextColor(Definitions.getInstance().getContent_title_color());

                v.findViewById(R.id.text2).setVisibility(View.GONE);

                ImageView go = v.findViewById(R.id.imageGo);
                go.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

                v.setOnClickListener(view -> onAttachmentClick(attachment));

                attachmentsList.addView(v);
            }
        }else{
            attachmentsList.setVisibility(View.GONE);
        }


        // Wraps the body between two HTML fragments from resources, with the @font-size and
        // @background-color placeholders filled in. Because the base URL is the assets folder,
        // relative links in the HTML resolve to bundled files. about:blank is the history URL.
        webView.loadDataWithBaseURL("file:///android_asset/",
                getString(R.string.html_content_part1).replaceAll("@font-size", "18px").replaceAll("@background-color", Definitions.getInstance().getRawContent_main_background_color()) +
                        removeTags(content, "span", "h5") +
                        getString(R.string.html_content_part2), "text/html","utf-8","about:blank");
    }

    /**
     * Applies removeTagFromHtml once per tag in the given order and returns the result.
     */
    public String removeTags(String content, String... tags){
        for(String tag : tags)
            content = removeTagFromHtml(content, tag);

       return content;
    }

    public String removeTagFromHtml(String html, String tag) {
        // Deletes opening and closing tags but keeps their inner text; for example, <span
        // class="a">Hi</span> becomes Hi. The tag is used unescaped as a regex prefix, so tags
        // that merely start with it are also removed.
        return html.replaceAll("[<](/)?"+tag+"[^>]*[>]", "");
    }

    /**
     * Fills the title and optional subtitle from the item and loads its image into both header
     * image views. text2 is left untouched.
     */
    public void setParalaxData(ReadItem item){
        text1.setText(item.getName());
        text1label.setText(item.getName());

        if(!TextUtils.isEmpty(item.getSubtitle())){
            text3.setText(item.getSubtitle());
            text3label.setText(item.getSubtitle());
        }else {
            // Views hidden here are not made visible again by this method, so reusing the fragment
            // for another item keeps them hidden.
            text3.setVisibility(View.GONE);
            text3label.setVisibility(View.GONE);
        }

        ImageUtil.setImage(image1, image1.getContext(),item.getImage(),item.getPlace_holder_image());
        ImageUtil.setImage(image1label, image1.getContext(),item.getImage(),item.getPlace_holder_image());
    }

    /**
     * eventType chooses the placeholder image: 1, 2 and 3 each map to their own drawable, and any
     * other value keeps the event placeholder. text3 is always hidden. text2 is hidden when empty.
     */
    public void setParalaxData(String text1, String text2, String text3, String imageUrl, int eventType, String backgroundUrl){
        if(!TextUtils.isEmpty(text2)){
            this.text2.setText(text2);
            text2label.setText(text2);
        }else {
            this.text2.setVisibility(View.GONE);
            text2label.setVisibility(View.GONE);
        }

        this.text1.setText(text1);
        text1label.setText(text1);

        this.text3.setVisibility(View.GONE);
        text3label.setVisibility(View.GONE);


        int placeHolder = R.drawable.placeholder_event;

        switch (eventType){
            case 1: placeHolder= R.drawable.placeholder_place; break;
            case 2: placeHolder= R.drawable.placeholder_news; break;
            case 3: placeHolder= R.drawable.placeholder_person; break;
        }

        ImageUtil.setImage(image1, image1.getContext(),imageUrl, placeHolder);
        ImageUtil.setImage(image1label, image1.getContext(),imageUrl, placeHolder);

        if(!TextUtils.isEmpty(backgroundUrl)){
            ImageUtil.setImageWithoutPlaceHolder(backgroundImage,backgroundImage.getContext(),backgroundUrl);
            // The white shadow is added only when a background image is loaded.
            this.text1.setShadowLayer(2, 2, 2, Color.WHITE);
        }
    }

    @Override
    public String getLang() {
        // getContext returns null if the fragment is not attached, and that null is passed
        // straight to Definitions.
        return Definitions.getInstance().getLang(getContext());
    }
}
