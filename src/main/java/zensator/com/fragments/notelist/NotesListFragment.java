/*
 * Shows the notes held by MenuManager as an expandable list and adds a share bar under it. The
 * MyFragment base class drives the list: getData supplies the notes, onGetExpandableObject turns
 * them into ExpandableData through ExpandableDataManager, setFragmentData names the layout, and
 * onBindNote fills each note row. onCreateView colours the share bar from the Definitions
 * singleton. A tap on the bar sends MenuManager's share text through the system chooser.
 */
package zensator.com.fragments.notelist;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.model.ExpandableData;
import zensator.com.model.Note;
import zensator.com.model.ReadDetails;
import zensator.com.network.Definitions;

public class NotesListFragment extends MyFragment<Note, List<Note>> {

    @BindView(R.id.share_image)
    public ImageView share_image;
    @BindView(R.id.share_text)
    public TextView share_text;
    @BindView(R.id.share_container)
    public RelativeLayout shareContainer;

    @Override
    public boolean dataFromInternet() {
        return false;
    }

    @Override
    public List<Note> getData() {
        return MenuManager.INSTANCE.getNotes();
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(List<Note> data) {
        return ExpandableDataManager.getNotes(data, getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call has to run first, because it returns the inflated layout and the three
        // share fields are read right after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        shareContainer.setBackgroundColor(Definitions.getInstance().getMain_color());
        share_text.setTextColor(Definitions.getInstance().getMain_contrast_color());
        share_image.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
        // The share text is built when the bar is tapped, so it reflects MenuManager's notes at
        // that moment and not when the view was created.
        shareContainer.setOnClickListener(view1 -> {
            String shareBody = MenuManager.INSTANCE.getShareText(getResources());
            // A plain-text ACTION_SEND carries the notes title as subject and the share text as
            // body, and the chooser lets the user pick the receiving app.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.notes));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.save)));
        });
        return view;
    }

    @Override
    public boolean showSearchLayout() {
        return false;
    }

    @Override
    public FragmentData setFragmentData() {
        // The expandable flag is set on the FragmentData that the base class receives together
        // with the layout that holds the share bar.
        FragmentData fragmentData = new FragmentData(R.layout.fragment_background_notes_list);
        fragmentData.setExpandableLayout(true);
        return fragmentData;
    }

    @Override
    public void onBindNote(MyGroupViewHolder holder, Note item) {
        // Row colours are read from Definitions on every bind, so the rows follow the current
        // theme values.
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), item.getReadItem().getImage(), item.getReadItem().getPlace_holder_image());
        holder.text1.setText(item.getReadItem().getName());
        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());
        // A note row shows only the item's name, so the second text line is hidden.
        holder.text2.setVisibility(View.GONE);

        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
        // A tap passes the note and this fragment to ReadDetails.readFragment, which opens the
        // detail view.
        holder.itemView.setOnClickListener(view -> ReadDetails.readFragment(getActivity(), item, NotesListFragment.this));
    }
}
