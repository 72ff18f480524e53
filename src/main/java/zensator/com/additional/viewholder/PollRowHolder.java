/*
 * Holds the views of one poll question row: title, required marker, divider line, rating bar and
 * text input. Unlike the other holders, its fields are not marked @Nullable. ButterKnife.bind
 * therefore treats every id as required and fails at construction if the layout lacks any of them.
 */
package zensator.com.additional.viewholder;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import zensator.com.R;

public class PollRowHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.required)
    public TextView required;

    @BindView(R.id.line)
    public View line;

    @BindView(R.id.ratingBar)
    public MaterialRatingBar ratingBar;

    @BindView(R.id.editText)
    public AppCompatEditText editText;

    public PollRowHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
