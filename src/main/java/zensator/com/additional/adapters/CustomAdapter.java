/*
 * Generic RecyclerView adapter base that inflates one row layout into GlobalRowHolder rows and
 * keeps its items in an in-memory list. Subclasses fill each row in onBindData and react to taps
 * in onSelectData. The add, insert, clear and remove helpers change the list and then call the
 * matching notify method so the RecyclerView redraws.
 */
package zensator.com.additional.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import zensator.com.additional.viewholder.GlobalRowHolder;

public abstract class CustomAdapter <T> extends RecyclerView.Adapter<GlobalRowHolder>{

    /**
     * Layout resource inflated for every row; all rows share it.
     */
    int row_layout;
    List<T> data = new ArrayList<>();
    Activity activity;
    /**
     * When true, no click listener is attached, so onSelectData is never called from a row tap.
     */
    boolean on_select_data_disabled;


    public CustomAdapter(Activity activity,int row_layout,boolean on_select_data_disabled){
        this.activity=activity;
        this.row_layout = row_layout;
        this.on_select_data_disabled = on_select_data_disabled;
    }

    public abstract void onBindData(GlobalRowHolder holder, T item);

    public abstract void onSelectData(T item);

    /**
     * Optional hook called right after the one-argument onSelectData with the row's position at
     * tap time; the default does nothing.
     */
    public void onSelectData(T item, int position){

    }

    @Override
    public GlobalRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater li = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot must be false, because RecyclerView adds the row itself; passing the parent
        // still applies its layout params.
        return new GlobalRowHolder(li.inflate(row_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final GlobalRowHolder holder, int position) {

        final T item = data.get(position);

        if(!on_select_data_disabled)
            holder.mainCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAdapter.this.onSelectData(item);
                    // The position is read when the tap happens, not captured at bind time, so it
                    // follows inserts and removals. It can be RecyclerView.NO_POSITION (-1) if the
                    // row is being removed.
                    CustomAdapter.this.onSelectData(item,holder.getAdapterPosition());
                }
            });

        onBindData(holder,item);
    }

    @Override
    public int getItemCount() {
        return data!=null ? data.size() : 0;
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the notify calls, so the
     * view is not refreshed.
     */
    public List<T> getData(){
        return data;
    }

    public void addElements(List<T> list){
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * isFirstTime true replaces the contents, for example a first page; false appends, for example
     * the next page.
     */
    public void addElements(List<T> list,boolean isFirstTime){
        if(isFirstTime)data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void insertElement(T element){
        data.add(0,element);
        // Only this helper uses a targeted notify, so a new first row is animated in rather than
        // redrawing the whole list.
        notifyItemInserted(0);
    }

    public void addElement(T element){
        data.add(element);
        notifyDataSetChanged();
    }

    public void clearElements(){
        data.clear();
        notifyDataSetChanged();
    }

    public void removeElement(int position) {
        // Out-of-range positions, including -1, are ignored rather than throwing.
        if (data != null && data.size() > 0 && position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }
}
