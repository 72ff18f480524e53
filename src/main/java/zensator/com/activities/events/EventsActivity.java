/*
 * Decides which event the app opens, then hands off to the splash screen. If a string resource
 * named default_event holds JSON, that event is used at once and this screen closes. Otherwise
 * each JSON string in R.array.events becomes an EventObject row in a RecyclerView, and tapping a
 * row picks it. Picking stores the event in MenuManager and the Definitions singleton, registers
 * with the server, and starts SplashActivity. Any extras this activity was started with are passed
 * on unchanged.
 */
package zensator.com.activities.events;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import zensator.com.R;
import zensator.com.activities.splash.SplashActivity;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.MenuManager;
import zensator.com.fcm.MyFirebaseInstanceIdService;
import zensator.com.network.Definitions;
import zensator.com.network.EventObject;

public class EventsActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    EventListAdapter eventListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_list);
        ButterKnife.bind(this);
        // getIdentifier returns 0 when the build has no default_event string, and that maps to
        // null here, so only builds that define it skip the list.
        int defaultEventId = getResources().getIdentifier("default_event", "string", getPackageName());
        String defaultEvent = defaultEventId != 0 ? getString(defaultEventId) : null;

        if (!TextUtils.isEmpty(defaultEvent)) {
            // With true, this screen finishes after launching the splash, so Back does not return
            // to a picker the user never saw.
            startActivity(new Gson().fromJson(defaultEvent, EventObject.class), true);
        } else {
            LinearLayoutManager linearLayoutManager;
            recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
            // Reverse layout places position 0 at the bottom and stacks later array entries above
            // it, so the last entry of R.array.events is drawn at the top.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            eventListAdapter = new EventListAdapter(getEventList());
            recyclerView.setAdapter(eventListAdapter);
        }
    }

    /**
     * The order matters: the event is saved and loaded into Definitions before the registration
     * call and before SplashActivity starts, so both read the chosen event. The extras are copied
     * so data this activity received, such as a push payload, reaches the next screen.
     */
    private void startActivity(EventObject eventObject, boolean finishAfter) {

        MenuManager.INSTANCE.saveDefinitions(eventObject);
        Definitions.getInstance().update(eventObject);
        MyFirebaseInstanceIdService.sendRegistrationToServer(getApplicationContext());

        Intent intent = new Intent(this, SplashActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Rows pass false, which keeps the list on the back stack and lets the user return and
        // choose another event.
        if (finishAfter) finish();
    }


    /**
     * Each array entry is parsed as one JSON object, in array order. An empty array gives an empty
     * list, and an entry that is not valid JSON makes Gson throw.
     */
    List<EventObject> getEventList() {
        List<EventObject> eventObjects = new ArrayList<>();
        String[] eventsList = getResources().getStringArray(R.array.events);
        for (String event : eventsList) {
            eventObjects.add(new Gson().fromJson(event, EventObject.class));
        }
        return eventObjects;
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.text)
        TextView text;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class EventListAdapter extends RecyclerView.Adapter<EventViewHolder> {

        /**
         * The constructor copies the given entries into this list, so later changes to the
         * caller's list do not reach the adapter.
         */
        List<EventObject> eventObjects = new ArrayList<>();

        public EventListAdapter(List<EventObject> eventObjects) {
            this.eventObjects.addAll(eventObjects);
        }

        @Override
        public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new EventViewHolder(layoutInflater.inflate(R.layout.event, parent, false));
        }

        @Override
        public void onBindViewHolder(EventViewHolder holder, int bindPosition) {
            // The position is taken from the holder and captured as final by the click lambda, so
            // a tap opens the event this row was bound to.
            final int position = holder.getAdapterPosition();

            // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException
            // for an empty or unparseable main_color.
            holder.container.setBackgroundColor(Color.parseColor(eventObjects.get(position).getMain_color()));
            holder.container.setOnClickListener(view -> startActivity(eventObjects.get(position), false));

            String event_logo = eventObjects.get(position).getEvent_logo();

            // Both branches reset the view the other branch fills, because holders are recycled.
            // Without that, a reused row could show an earlier event's logo under a new name, or
            // the reverse.
            if (!TextUtils.isEmpty(event_logo)) {
                ImageUtil.setImageWithoutPlaceHolder(holder.image, holder.image.getContext(), event_logo);
                holder.text.setText("");
            } else {
                holder.image.setImageDrawable(null);
                holder.text.setText(eventObjects.get(position).getEvent_name());
                holder.text.setTextColor(Color.parseColor(eventObjects.get(position).getMain_contrast_color()));
            }
        }


        @Override
        public int getItemCount() {
            return eventObjects.size();
        }
    }

}
