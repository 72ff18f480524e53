/*
 * Supplies the guests screen to the MyFragment base class. getCallback requests people in the
 * current language, and onRightResponse accepts the reply only when it holds a "people" list. The
 * onGetExpandableObject overloads turn that list into expandable group and child rows, filtered by
 * a search query or not. The bind methods fill and colour each row from the shared Definitions
 * theme, and child rows open a detail view through ReadDetails when tapped.
 */
package zensator.com.fragments.guests;

import android.graphics.PorterDuff;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.model.AgendaItem;
import zensator.com.model.ExpandableData;
import zensator.com.model.PersonEvents;
import zensator.com.model.ReadDetails;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;

public class GuestsFragment extends MyFragment<PersonEvents, Map<String, List<PersonEvents>>> {
    
    @Override
    public Call<Map<String, List<PersonEvents>>> getCallback(ApiInterface api) {
        return api.people(getLang());
    }
    
    @Override
    public boolean onRightResponse(Map<String, List<PersonEvents>> result) {
        // Both checks are needed because a map can contain the key with a null value. An empty
        // list still passes, so an empty guest list is treated as a valid reply.
        return result.containsKey("people") && result.get("people") != null;
    }
    
    @Override
    public List<ExpandableData> onGetExpandableObject(Map<String, List<PersonEvents>> result, String query) {
        // Only this query overload stores the full, unfiltered list in AppSingleton, before
        // filtering it. The no-query overload below leaves the singleton unchanged.
        AppSingleton.getInstance().setPersonEventsList(result.get("people"));
        return ExpandableDataManager.getPersonEvents(result.get("people"), query);
    }
    
    @Override
    public List<ExpandableData> onGetExpandableObject(Map<String, List<PersonEvents>> result) {
        // Reads the same "people" key that onRightResponse checks, and passes the list without a
        // search filter.
        return ExpandableDataManager.getPersonEvents(result.get("people"));
    }
    
    @Override
    public FragmentData setFragmentData() {
        FragmentData data = new FragmentData(R.layout.fragment_background);
        // Marks the layout as expandable, so rows are shown as groups with child rows.
        data.setExpandableLayout(true);
        
        return data;
    }
    
    @Override
    public void onBindGroupPersonLayout(MyGroupViewHolder holder, PersonEvents person) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), person.getPhoto_url(), R.drawable.placeholder_person);
        // Joins first and last name with one space; String.format prints a null part as the word
        // "null".
        holder.text1.setText(String.format("%s %s", person.getFirstname(), person.getLastname()));
        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());
        holder.text2.setText(TestVariable.getNickString(person.getNick()));
        holder.text2.setTextColor(Definitions.getInstance().getContent_title_color());
        // A null post is replaced by an empty string, so the field is always overwritten with a
        // string.
        holder.text3.setText(person.getPost() != null ? person.getPost() : "");
        holder.text3.setTextColor(Definitions.getInstance().getContent_text_color());
    }
    
    @Override
    public void onBindChildPersonInfoLayout(MyChildViewHolder holder, PersonEvents person) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        holder.view1.setBackgroundColor(Definitions.getInstance().getContent_title_color());
        holder.view2.setBackgroundColor(Definitions.getInstance().getContent_title_color());
        holder.text1.setText(person.getShort_content());
        holder.text1.setTextColor(Definitions.getInstance().getContent_text_color());
        // The arrow is dimmed to 30% opacity when there is no content, but the click listener
        // below is still attached.
        holder.imageGo.setAlpha(person.isHas_content() ? 1f : 0.3f);
        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
        holder.mark_bcg.setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        holder.mark.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        // Passes this fragment along with the person, so the detail view gets both the activity
        // and its caller.
        holder.itemView.setOnClickListener(v -> ReadDetails.readFragment(getActivity(), person, this));
    }
  
    @Override
    public void onBindChildPersonEventInfoLayout(MyChildViewHolder holder, AgendaItem event) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), event.getIcon_url(), R.drawable.placeholder_place);
        holder.text1.setText(event.getName());
        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());
        // date
        holder.text2.setText(event.getDateTime("yyyy-MM-dd'T'HH:mm:ss", "EEEE, dd.MM.yyyy, HH:mm", event.getDatetime_start()));
        holder.text2.setTextColor(Definitions.getInstance().getContent_text_color());
        holder.imageGo.setAlpha(event.isHas_content() ? 1f : 0.3f);
        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
        holder.mark_bcg.setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        holder.mark.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        holder.itemView.setOnClickListener(v -> ReadDetails.readFragment(getActivity(), event, this));
    }
    
    @Override
    public boolean showSearchLayout() {
        // Returning true lets the base class show the search field, whose text reaches the query
        // overload above.
        return true;
    }
}
