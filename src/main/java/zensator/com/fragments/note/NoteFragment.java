/*
 * Shows the current reading item from the app singleton, with a slide-up panel of editable notes
 * beside it. An Attachment is rendered as a PDF, either from a cached file or after downloading it
 * and writing it to disk; any other item is shown by a child ReadFragment. When the PDF renders,
 * the notes pager gets one page per PDF page, and each PDF page change moves the pager and the
 * header to match. A non-PDF item gets a single note page. Panel heights are measured after
 * layout, stored in two fields and used to resize the data container when the panel opens or
 * closes.
 */
package zensator.com.fragments.note;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.customViews.ExtendedViewPager;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.fragments.read.ReadFragment;
import zensator.com.model.Attachment;
import zensator.com.model.ReadData;
import zensator.com.model.ReadItem;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.ServiceGenerator;

public class NoteFragment extends AbstractFragment implements SlidingUpPanelLayout.PanelSlideListener {

    /**
     * The bound view fields are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.dragView)
    LinearLayout dragView;
    @BindView(R.id.view_pager)
    ExtendedViewPager mViewPager;
    @BindView(R.id.container)
    LinearLayout noteContainer;
    @BindView(R.id.dataContainer)
    RelativeLayout dataContainer;
    @BindView(R.id.header_text)
    TextView headerText;
    /**
     * Created only for Attachment items; for any other item it stays null.
     */
    PDFView pdfView;
    /**
     * Half the sliding layout's height minus 40dp, used as the note area height. It stays 0 until
     * the posted measurement runs, and it is never set when notes are off.
     */
    int containerHeight;
    /**
     * Full sliding layout height minus 40dp. For example, a 1600px layout at density 2 (40dp =
     * 80px) gives 1520 here and 720 in containerHeight, so the expanded data container is 1520 -
     * 720 = 800px.
     */
    int slidingUpPanelLayoutHeight;

    @Override
    public String getTitle() {
        // Title precedence: the string resource unless its id is -1, then the plain page title if
        // it is not empty, then the app name. The read data and its item must both be non-null
        // here.
        ReadItem item = AppSingleton.getInstance().getReadData().getReadItem();
        if(item.getPage_title_resource() != -1) return getString(item.getPage_title_resource());
        else if(!TextUtils.isEmpty(item.getPage_title())) return item.getPage_title();
        else return getString(R.string.event_app_name);
    }

    public NoteFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Without this flag, onCreateOptionsMenu is not called and the download item never
        // appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The download item is added only when the arguments mark the item as a PDF and carry a
        // non-empty link; otherwise the menu is left as it is.
        if(getActivity() != null && getArguments() != null && getArguments().getBoolean("pdf",false) && !TextUtils.isEmpty(getArguments().getString("link",null))) {
            Drawable drawable = AppCompatResources.getDrawable(getActivity(),R.drawable.a_download);
            // Tints the icon with the theme contrast colour. If the drawable is null, the item
            // simply has no icon.
            if (drawable != null) drawable.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
            MenuItem imageMenuItem = menu.add(0, 0, 0, "Download");
            imageMenuItem.setIcon(drawable);
            imageMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            imageMenuItem.setOnMenuItemClickListener(item -> {
                // Opens the link with ACTION_VIEW, so the system chooses which app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getArguments().getString("link"))));
                return true;
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        ButterKnife.bind(this, view);

        // 5dp converted to pixels. The eight radii come as x/y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners, so only the top two corners are rounded. The
        // stroke is radius/5, which is 1dp; at density 3 that is 15px radius and a 3px stroke.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setShape(GradientDrawable.RECTANGLE);
        colorDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0,0,0,0});
        colorDrawable.setColor(Definitions.getInstance().getMain_color());
        colorDrawable.setStroke((int) (radius / 5), Definitions.getInstance().getMain_contrast_color());
        dragView.setBackground(colorDrawable);

        // With notes off, a panel height of 0 hides the handle and no slide listener is added, so
        // the two height fields stay 0.
        if(!Definitions.getInstance().isNotes_on()) {
            slidingUpPanelLayout.setPanelHeight(0);
        } else {
            headerText.setTextColor(Definitions.getInstance().getMain_contrast_color());
            slidingUpPanelLayout.addPanelSlideListener(this);
            // Posting defers the measurement until after layout, when getHeight() returns the real
            // size instead of 0. Note that h/2 is integer division before the float padding is
            // subtracted.
            slidingUpPanelLayout.post(() -> {
                float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                containerHeight = (int) ((slidingUpPanelLayout.getHeight() / 2) - padding);
                setDataContainerHeight(noteContainer, containerHeight);
                slidingUpPanelLayoutHeight = (int) ((slidingUpPanelLayout.getHeight()) - padding);
                setDataContainerHeight(dataContainer, slidingUpPanelLayoutHeight);
            });
        }

        // If there is no read data or item, the view is returned with no content and the header
        // text is left as inflated.
        ReadData readData = AppSingleton.getInstance().getReadData();
        if(readData != null && readData.getReadItem() != null) {
            headerText.setText(getString(R.string.notes));

            if(readData.getReadItem() instanceof Attachment) {
                pdfView = new PDFView(getContext(), null);
                pdfView.setBackgroundColor(Color.parseColor("#66000000"));
                pdfView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                dataContainer.addView(pdfView);

                // The cache path comes from the item's name and image; the image value is also the
                // download URL used below.
                File pdfFile = new File(TestVariable.getPath(getContext(),readData.getReadItem().getName(),readData.getReadItem().getImage()));
                if(pdfFile.exists()) {
                    // onRender supplies the page count that sizes the notes pager, and
                    // onPageChange keeps the pager in step with the visible PDF page.
                    pdfView.fromFile(pdfFile).onRender((nbPages) -> setNotesSwitcher(nbPages, true, readData))
                            .onPageChange(this::onPageChange).spacing(5).pageFitPolicy(FitPolicy.BOTH).load();
                } else {
                String downloadUrl = readData.getReadItem().getImage();
                ApiInterface service = ServiceGenerator.createService(ApiInterface.class, getActivity());

                Call<ResponseBody> call = service.downloadFileWithDynamicUrlSync(downloadUrl);

                call.enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody response) {
                        // A screen left before the download ended has no context to write with.
                        if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                            return;
                        // The body is written first and the path is checked again. The PDF loads
                        // only if the write succeeded and the file exists; otherwise nothing is
                        // shown in the data container.
                        boolean writtenToDisk = TestVariable.writeResponseBodyToDisk(NoteFragment.this.getContext(),response,readData.getReadItem().getName(),readData.getReadItem().getImage());
                        File pdfFile = new File(TestVariable.getPath(NoteFragment.this.getContext(),readData.getReadItem().getName(),readData.getReadItem().getImage()));
                        if (writtenToDisk && pdfFile.exists()) {
                            pdfView.fromFile(pdfFile).onRender((nbPages) -> setNotesSwitcher(nbPages, true, readData))
                                    .onPageChange(NoteFragment.this::onPageChange).spacing(5).pageFitPolicy(FitPolicy.BOTH).load();
                        }
                    }
                });
        }
            } else {
                // Non-attachment items are placed into dataContainer as a child fragment, with a
                // single note page.
                ReadFragment readFragment = new ReadFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.dataContainer, readFragment).commit();
                setNotesSwitcher(1, false, readData);
            }
        }
        return view;
    }

    @SuppressLint("DefaultLocale")
    private void onPageChange(int page, int pageCount) {
        // Moves the notes pager to the zero-based PDF page. The header shows that page as
        // one-based, so page 0 of 12 appears as 1 and 12.
        mViewPager.setCurrentItem(page, true);
        headerText.setText(String.format("%s - %s %d %s %d", getString(R.string.notes), getString(R.string.page), (page + 1), getString(R.string.of), pageCount));
    }

    private void setNotesSwitcher(int counter, boolean isPdf, ReadData readData) {
        // Replaces the adapter on every call, so the note views are rebuilt with counter pages.
        mViewPager.setAdapter(new CustomPagerAdapter(getContext(), counter, readData));
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // On collapse, the data container regains full height and the keyboard is hidden. On
        // expand, it shrinks by containerHeight so the open notes area does not cover it. Any
        // other panel state leaves the height unchanged.
        if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            setDataContainerHeight(dataContainer, slidingUpPanelLayoutHeight);
            if(getActivity() != null)
                UIUtil.hideKeyboard(getActivity());
        } else if(newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            setDataContainerHeight(dataContainer, slidingUpPanelLayoutHeight - containerHeight);
        }
    }

    /**
     * Edits the view's existing layout params, so the view must already have them, as inflated
     * views do.
     */
    private void setDataContainerHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Supplies one page per note position; each page is an editor whose text is loaded from and
     * saved to MenuManager under that position and the read data.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        Context context;
        int counter;
        ReadData data;

        CustomPagerAdapter(Context context, int cnt, ReadData data) {
            this.context = context;
            this.counter = cnt;
            this.data = data;
        }

        @Override
        public int getCount() {
            return counter;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // This works because instantiateItem returns the page view itself, and
            // isViewFromObject compares the two by identity.
            container.removeView((View) object);
        }

        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.single_note, container, false);
            ((EditText) view.findViewById(R.id.text)).setTextColor(Definitions.getInstance().getMain_contrast_color());
            ((EditText) view.findViewById(R.id.text)).setHintTextColor(Definitions.getInstance().getMain_contrast_color());
            ((EditText) view.findViewById(R.id.text)).setText(MenuManager.INSTANCE.getNote(position, data));
            ((EditText) view.findViewById(R.id.text)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    updateNote(s.toString(), position);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateNote(s.toString(), position);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateNote(s.toString(), position);
                }
            });
            container.addView(view);
            return view;
        }

        void updateNote(String text, int position) {
            MenuManager.INSTANCE.updateNote(text, position, data);
        }

        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;// this method must be implemented.
        }
    }
}
