/*
 * Base fragment for list screens: it fetches a response of type S, or reuses data already held,
 * turns it into flat rows of T or ExpandableData groups, and shows an empty-state container when
 * there is nothing to show. onCreateView reads the subclass's FragmentData, binds views, wires the
 * optional search bar and builds either a CustomAdapter or an expandable adapter; it then either
 * enqueues a Retrofit call through connectToServer or converts the held data at once. An accepted
 * response body is stored in data, so a local search re-filters it through the two-argument hooks
 * without another request. Subclasses change behavior by overriding hooks whose defaults return
 * null, false or do nothing. onDestroyView cancels the newest request, hides the loading
 * indicators and detaches the recycler wiring.
 */
package zensator.com.additional.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import zensator.com.R;
import zensator.com.additional.adapters.CustomAdapter;
import zensator.com.additional.adapters.ExpandableAdapter;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.customViews.EditTextTint;
import zensator.com.additional.customViews.EndlessRecyclerViewScrollListener;
import zensator.com.additional.dialogs.MyProgressDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.interfaces.DataBinding;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.fragments.cars.CarsFragment;
import zensator.com.model.AgendaItem;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.Event;
import zensator.com.model.ExpandableData;
import zensator.com.model.MapPoint;
import zensator.com.model.Note;
import zensator.com.model.Person;
import zensator.com.model.PersonEvents;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.RetrofitCallback;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

/**
 * T is the row item type of the flat adapter; S is the response body type, stored in data and
 * passed to the onGetObject hooks. DataBinding is implemented with empty bodies so the expandable
 * adapter can call back into any subclass, which overrides only the bindings it needs.
 */
public abstract class MyFragment<T, S> extends AbstractFragment implements DataBinding, AppBarLayout.OnOffsetChangedListener
{

    @Nullable
    @BindView(R.id.clear)
    public ImageView clear;
    @Nullable
    @BindView(R.id.searchEditText)
    public EditText searchEditText;
    @Nullable
    @BindView(R.id.app_bar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.noitemsimage)
    public ImageView noitemsimage;
    @BindView(R.id.noitemstext1)
    public TextView noitemstext1;
    @BindView(R.id.noitemstext2)
    public TextView noitemstext2;
    @BindView(R.id.swipeRefreshLayout)
    public PullRefreshLayout pullRefreshLayout;
    /**
     * Its visibility is set by setData_, setExpandableData and checkEmptyContainerVisibility.
     */
    @BindView(R.id.no_items_container)
    public RelativeLayout noItemsContainer;

    /**
     * Each view gets only one of these two: adapter when FragmentData is flat, expandableAdapter
     * when it is expandable.
     */
    public CustomAdapter<T> adapter;
    public ExpandableAdapter expandableAdapter;

    /**
     * In expandable mode the recycler holds this wrapper, not expandableAdapter itself.
     */
    public RecyclerView.Adapter mWrappedAdapter;
    public RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set from a response only on the non-raw path with a successful, non-null body that
     * onRightResponse accepts; local loads and local searches read it back through getData.
     */
    public S data;
    /**
     * Bundle key used by onSaveInstanceState to store the expandable manager's state and by
     * setExpandableManager to read it back.
     */
    public String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    public MyProgressDialog progressDialog;

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Each connectToServer call overwrites this, so onDestroyView cancels only the newest request.
     */
    private Call<S> enqueuedCall;

    /**
     * Called again on every onCreateView and every onNewSearchString, so it must describe the same
     * layout each time; returning a fresh object per call is fine.
     */
    public abstract FragmentData setFragmentData();


    /**
     * Inner class, so subclasses create it with new FragmentData(...) from instance code. Fields
     * left unset keep Java defaults: row layout 0 and all flags false; expandable mode can only be
     * turned on with setExpandableLayout, as no constructor takes it.
     */
    public class FragmentData
    {
        int rowLayout;
        int contentLayout;
        boolean isGridLayout;
        boolean isExpandableLayout;
        /**
         * Passed as the third argument of the CustomAdapter constructor in getAdapter.
         */
        boolean on_select_data_disabled;

        public void setContentLayout(int contentLayout)
        {
            this.contentLayout = contentLayout;
        }

        public void setExpandableLayout(boolean expandableLayout)
        {
            isExpandableLayout = expandableLayout;
        }

        public void setGridLayout(boolean gridLayout)
        {
            isGridLayout = gridLayout;
        }

        public void setOn_select_data_disabled(boolean on_select_data_disabled)
        {
            this.on_select_data_disabled = on_select_data_disabled;
        }

        public void setRowLayout(int rowLayout)
        {
            this.rowLayout = rowLayout;
        }

        public int getContentLayout()
        {
            return contentLayout;
        }

        public int getRowLayout()
        {
            return rowLayout;
        }

        public boolean isExpandableLayout()
        {
            return isExpandableLayout;
        }

        public boolean isGridLayout()
        {
            return isGridLayout;
        }

        public boolean isOn_select_data_disabled()
        {
            return on_select_data_disabled;
        }

        public FragmentData(int contentLayout)
        {
            this.contentLayout = contentLayout;
        }

        public FragmentData(int contentLayout, int rowLayout)
        {
            this.contentLayout = contentLayout;
            this.rowLayout = rowLayout;
        }

        public FragmentData(int contentLayout, int rowLayout, boolean isGridLayout)
        {
            this.contentLayout = contentLayout;
            this.rowLayout = rowLayout;
            this.isGridLayout = isGridLayout;
        }

        /**
         * The flag comes first, so this signature stays distinct from the grid constructor (int,
         * int, boolean).
         */
        public FragmentData(boolean on_select_data_disabled, int contentLayout, int rowLayout)
        {
            this.on_select_data_disabled = on_select_data_disabled;
            this.contentLayout = contentLayout;
            this.rowLayout = rowLayout;
        }
    }

    public S getData()
    {
        return data;
    }

    public void setData(S data)
    {
        this.data = data;
    }

    /**
     * Empty by default. It runs just before the scroll listener's own resetState, on every online
     * search and every pull-to-refresh, so a subclass can clear its own paging state before the
     * list is loaded again.
     */
    public void resetEndlessListenerState()
    {

    }

    /**
     * Delegates with clearAdapter true, which setData_ passes on to adapter.addElements.
     */
    public void connectToServer(final boolean isRefresh, final boolean expandableLayout, final String new_searchQuery)
    {
        connectToServer(isRefresh, expandableLayout, new_searchQuery, true);
    }

    /**
     * isRefresh or refresh() becomes the reset flag for getApiInterface; for example, a
     * pull-to-refresh passes isRefresh true, so the service is built with reset true and the reply
     * stops the pull spinner instead of closing the dialog. One of the two getCallback overloads
     * must return a call, because callback is enqueued with no null check.
     */
    public void connectToServer(final boolean isRefresh, final boolean expandableLayout, final String new_searchQuery, boolean clearAdapter)
    {
        Call<S> callback;

        // the search-aware call takes precedence when a subclass provides one
        if (getCallback(getApiInterface(isRefresh || refresh()), new_searchQuery) != null)
        {
            callback = getCallback(getApiInterface(isRefresh || refresh()), new_searchQuery);
        } else
        {
            callback = getCallback(getApiInterface(isRefresh || refresh()));
        }

        // Kept so onDestroyView can cancel it.
        enqueuedCall = callback;
        callback.enqueue(new RetrofitCallback<S>()
        {
            @Override
            public void onResponse(Response<S> response)
            {
                // A reply can arrive after the fragment is detached or its activity is finishing;
                // it is then dropped before any view is touched.
                if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                {
                    return;
                }
                // Hides the same indicator the request started with: the pull spinner when
                // isRefresh, otherwise the progress dialog.
                showCancelWaitDialog(false, isRefresh);
                // In raw mode the whole Response goes to onResponse, with no success check, no
                // setData and no empty-state update.
                if (isRawResponse())
                {
                    MyFragment.this.onResponse(response);
                } else if (response.isSuccessful() && response.body() != null && onRightResponse(response.body()))
                {
                    // Reached only with a 2xx status, a non-null body and onRightResponse
                    // returning true. That hook returns false by default, so a subclass using this
                    // path must override it, or every reply goes to onFailureResponse.
                    setData(response.body());

                    // The flag comes from the caller, not from FragmentData, so it must match the
                    // adapter onCreateView built; setData_ uses adapter and setExpandableData uses
                    // expandableAdapter.
                    if (expandableLayout)
                    {
                        setExpandableData(onGetExpandableObject(response.body()));
                    } else
                    {
                        setData_(onGetObject(response.body()), clearAdapter);
                    }

                } else
                {
                    // A non-2xx status, an empty body or a body rejected by onRightResponse ends
                    // here with a null throwable.
                    onFailureResponse(response, null);
                }
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                {
                    return;
                }
                showCancelWaitDialog(false, isRefresh);
                MyFragment.this.onFailureResponse(null, throwable);
            }
        });
    }

    /**
     * If the throwable is set and ServiceGenerator reports the device offline, a RetrofitException
     * built with 0 is shown instead of the throwable; a rejected response passes a null throwable.
     * The empty state is then judged from the adapter's current contents, so rows loaded earlier
     * stay shown.
     */
    public void onFailureResponse(Response<S> response, Throwable throwable)
    {
        if (throwable != null && !ServiceGenerator.isOnline(getContext()))
        {
            RetrofitException.showErrorMessage(getActivity(), new RetrofitException(0), null);
        } else
        {
            RetrofitException.showErrorMessage(getActivity(), throwable, null);
        }
        checkEmptyContainerVisibility();
    }

    /**
     * Hint text of the search field; override to change it.
     */
    public String getSearchHintString()
    {
        return getString(R.string.search);
    }

    /**
     * Online mode resets paging, swaps the pull-to-refresh listener so later pulls repeat this
     * query, and fetches with clearAdapter true. Local mode re-filters the held data through the
     * two-argument hooks and does not change the refresh listener; a cleared field arrives here as
     * null.
     */
    public void onNewSearchString(final String new_searchQuery)
    {
        FragmentData fragmentData = setFragmentData();

        if (onSearchInInternet())
        {
            resetEndlessListenerState();
            resetEndlessRecyclerViewScrollListener();

            // Replaces the unfiltered listener set in onCreateView, so the query stays in effect
            // for every later pull.
            pullRefreshLayout.setOnRefreshListener(() ->
            {
                resetEndlessListenerState();
                resetEndlessRecyclerViewScrollListener();
                connectToServer(true, fragmentData.isExpandableLayout(), new_searchQuery);
            });

            // The request below passes isRefresh false, so the dialog is used and that reply
            // closes it.
            showCancelWaitDialog(true, false);
            connectToServer(false, fragmentData.isExpandableLayout(), new_searchQuery);
        } else
        {
            if (fragmentData.isExpandableLayout())
            {
                setExpandableData(onGetExpandableObject(getData(), new_searchQuery));
            } else
            {
                // The single-argument setData_ always clears before adding.
                setData_(onGetObject(getData(), new_searchQuery));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        FragmentData fragmentData = setFragmentData();

        // attachToRoot is false; the fragment framework attaches the returned view to the
        // container.
        View view = inflater.inflate(fragmentData.getContentLayout(), container, false);
        ButterKnife.bind(this, view);

        // The empty-state icon and texts all take the contrast color from Definitions.
        noitemsimage.setColorFilter(Definitions.getInstance().getView_background_contrast_color(), PorterDuff.Mode.SRC_IN);
        noitemstext1.setTextColor(Definitions.getInstance().getView_background_contrast_color());
        noitemstext2.setTextColor(Definitions.getInstance().getView_background_contrast_color());

        // The search bar is set up only when all three optional views exist and showSearchLayout
        // returns true.
        if (appBarLayout != null && searchEditText != null && clear != null && showSearchLayout())
        {
            appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT));
            appBarLayout.setVisibility(View.VISIBLE);
            searchEditText.setHint(getSearchHintString());

            searchEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable searchQuery)
                {
                    // The clear button shows only while the field holds text.
                    clear.setVisibility(searchQuery.toString().length() > 0 ? View.VISIBLE : View.GONE);

                    // With continuousSearch true, the default, every edit searches. With false,
                    // only an emptied field searches at once, and other text waits for the
                    // keyboard search action; e.g. typing "car" does nothing until search is
                    // pressed, and deleting it all calls onNewSearchString(null).
                    if (continuousSearch() || searchQuery.toString().length() == 0)
                    {
                        onNewSearchString(searchQuery.toString().length() > 0 ? searchQuery.toString() : null);
                    }
                }
            });

            // Consumes only the search action; returning false for other actions leaves them to
            // the default handling.
            searchEditText.setOnEditorActionListener((v, actionId, event) ->
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    onNewSearchString(searchEditText.getText().toString().length() > 0 ? searchEditText.getText().toString() : null);
                    return true;
                }
                return false;
            });

            try
            {
                // If tinting fails the error is only printed and the search bar still works
                // untinted.
                EditTextTint.applyColor(searchEditText, Color.BLACK, 3);
            } catch (EditTextTint.EditTextTintError editTextTintError)
            {
                editTextTintError.printStackTrace();
            }

            clear.setOnClickListener(v ->
            {
                // The emptied text fires afterTextChanged, which searches with null whatever
                // continuousSearch returns.
                searchEditText.setText("");
            });
        } else if (appBarLayout != null && !showSearchLayout())
        {
            // Without a search bar the app bar keeps its place in the layout but is one pixel
            // high.
            appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, 1));
        }

        // The background icon is optional; layouts without it skip the image load.
        ImageView backgroundIcon = view.findViewById(R.id.background_icon);
        if (backgroundIcon != null)
        {
            ImageUtil.setImageWithoutPlaceHolder(backgroundIcon, backgroundIcon.getContext(), Definitions.getInstance().getBackground_icon());
        }


        if (fragmentData.isExpandableLayout())
        {
            setExpandableManager(savedInstanceState);
        } else
        {
            // Grid mode uses three columns; either way the adapter comes from getAdapter, so the
            // fragment's hooks receive row events.
            mRecyclerView.setLayoutManager(fragmentData.isGridLayout() ? new GridLayoutManager(getActivity(), 3) : new LinearLayoutManager(getActivity()));
            adapter = getAdapter(fragmentData);
            mRecyclerView.setAdapter(adapter);
        }

        // Pull-to-refresh is off for local data; onOffsetChanged later enables it only while the
        // app bar is fully open.
        pullRefreshLayout.setEnabled(dataFromInternet());

        // The first load shows the progress dialog; a pull resets paging and shows the spinner.
        // Both load with no query and clear the adapter.
        if (dataFromInternet())
        {
            pullRefreshLayout.setOnRefreshListener(() ->
            {
                resetEndlessListenerState();
                resetEndlessRecyclerViewScrollListener();
                connectToServer(true, fragmentData.isExpandableLayout(), null);
            });

            showCancelWaitDialog(true, false);
            connectToServer(false, fragmentData.isExpandableLayout(), null);
        } else
        {
            // Local mode converts data at once; the hooks get whatever setData stored before the
            // view was made, or null if nothing was.
            if (fragmentData.isExpandableLayout())
            {
                setExpandableData(onGetExpandableObject(getData()));
            } else
            {
                setData_(onGetObject(getData()));
            }
        }

        // Grid, linear and expandable modes all use a LinearLayoutManager or its GridLayoutManager
        // subclass, so the cast in getEndlessRecyclerViewScrollListener holds in each.
        if (infiniteScroll())
        {
            mRecyclerView.addOnScrollListener(getEndlessRecyclerViewScrollListener());
        }

        // Runs after the first load has started or local data was converted, as the last step
        // before the view is returned.
        onEndCreateView();

        return view;
    }

    /**
     * Does nothing until infinite scroll has created the listener.
     */
    private void resetEndlessRecyclerViewScrollListener()
    {
        if (endlessRecyclerViewScrollListener != null)
        {
            endlessRecyclerViewScrollListener.resetState();
        }
    }

    private EndlessRecyclerViewScrollListener getEndlessRecyclerViewScrollListener()
    {
        // The listener is created once per view and reused, so resetState reaches the instance
        // that is attached; onDestroyView drops it with the view's layout manager.
        if (endlessRecyclerViewScrollListener == null)
        {
            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager())
            {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view)
                {
                    // Only the total item count is forwarded; the page number is dropped.
                    MyFragment.this.onLoadMore(totalItemsCount);
                }
            };
        }
        return endlessRecyclerViewScrollListener;
    }

    /**
     * Empty by default; a subclass can fetch the next page here, for instance with connectToServer
     * and clearAdapter false.
     */
    public void onLoadMore(int totalItemsCount)
    {
    }

    /**
     * When true, onCreateView attaches the scroll listener that calls onLoadMore.
     */
    public boolean infiniteScroll()
    {
        return false;
    }

    /**
     * Used only when the search overload returns null.
     */
    public Call<S> getCallback(ApiInterface apiInterface)
    {
        return null;
    }

    public Call<S> getCallback(ApiInterface apiInterface, String new_searchQuery)
    {
        return null;
    }

    /**
     * A null result from any of the onGetObject or onGetExpandableObject hooks shows the
     * empty-state container and leaves the adapter untouched.
     */
    public List<T> onGetObject(S data)
    {
        return null;
    }

    public List<T> onGetObject(S data, String new_searchQuery)
    {
        return null;
    }

    public List<ExpandableData> onGetExpandableObject(S data)
    {
        return null;
    }

    public List<ExpandableData> onGetExpandableObject(S data, String new_searchQuery)
    {
        return null;
    }

    /**
     * @return If false, search is in local mode, not in Internet.
     */
    public boolean onSearchInInternet()
    {
        return false;
    }

    /**
     * Called only when isRawResponse returns true.
     */
    public void onResponse(Response<S> response)
    {
    }

    public boolean isRawResponse()
    {
        return false;
    }

    /**
     * Gate for storing and showing a successful body; see connectToServer.
     */
    public boolean onRightResponse(S body)
    {
        return false;
    }

    public void onSelectData_(T data)
    {

    }

    public void onSelectData_(T data, int position)
    {

    }

    /**
     * The anonymous adapter forwards selection and binding to onSelectData_ and onBindData_, so
     * subclasses override those rather than subclass CustomAdapter.
     */
    public CustomAdapter<T> getAdapter(FragmentData fragmentData)
    {
        return new CustomAdapter<T>(getActivity(), fragmentData.getRowLayout(), fragmentData.isOn_select_data_disabled())
        {
            @Override
            public void onSelectData(T data)
            {
                onSelectData_(data);
            }

            @Override
            public void onSelectData(T data, int position)
            {
                onSelectData_(data, position);
            }

            @Override
            public void onBindData(GlobalRowHolder holder, T data)
            {
                onBindData_(holder, data);
            }
        };
    }

    public void setData_(List<T> items)
    {
        setData_(items, true);
    }

    /**
     * Needs the flat adapter, which is null in expandable mode. A non-null list, even an empty
     * one, goes to addElements; the container is shown for an empty list, hidden otherwise. Null
     * shows the container without touching the adapter.
     */
    public void setData_(List<T> items, boolean clearAdapter)
    {
        if (items != null)
        {
            adapter.addElements(items, clearAdapter);
            noItemsContainer.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        } else
        {
            noItemsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the flat adapter first, then the expandable one; if neither exists the container is
     * shown. Either adapter counts as empty when its data is null or has size 0.
     */
    public void checkEmptyContainerVisibility()
    {
        if (adapter != null)
        {
            if (adapter.getData() != null && adapter.getData().size() > 0)
            {
                noItemsContainer.setVisibility(View.GONE);
            } else
            {
                noItemsContainer.setVisibility(View.VISIBLE);
            }
        } else if (expandableAdapter != null)
        {
            if (expandableAdapter.getExpandableData() != null && expandableAdapter.getExpandableData().size() > 0)
            {
                noItemsContainer.setVisibility(View.GONE);
            } else
            {
                noItemsContainer.setVisibility(View.VISIBLE);
            }
        } else
        {
            noItemsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default binds nothing; subclasses fill each flat row here.
     */
    public void onBindData_(GlobalRowHolder holder, T data)
    {

    }

    /**
     * These DataBinding methods are empty so each subclass overrides only the group and child
     * bindings its expandable data uses.
     */
    @Override
    public void onBindCar(MyGroupViewHolder holder, CarsFragment.Car car)
    {
    }

    @Override
    public void onBindChildContactInfoLayout(MyChildViewHolder holder, Person person)
    {
    }

    @Override
    public void onBindChildEventInfoLayout(MyChildViewHolder holder, Event event)
    {
    }

    @Override
    public void onBindChildEventPersonInfoLayout(MyChildViewHolder holder, Person person)
    {
    }

    @Override
    public void onBindChildEventPlaceInfoLayout(MyChildViewHolder holder, Event event)
    {
    }

    @Override
    public void onBindChildPersonEventInfoLayout(MyChildViewHolder holder, AgendaItem item)
    {
    }

    @Override
    public void onBindChildPersonInfoLayout(MyChildViewHolder holder, PersonEvents events)
    {
    }

    @Override
    public void onBindEmptyEventContainer(MyGroupViewHolder holder)
    {
    }

    @Override
    public void onBindGroupContactBottomLayout(MyGroupViewHolder holder, Person person)
    {
    }

    @Override
    public void onBindGroupContactTopLayout(MyGroupViewHolder holder, Person person)
    {
    }

    @Override
    public void onBindGroupEventBottomLayout(MyGroupViewHolder holder, Event event)
    {
    }

    @Override
    public void onBindGroupEventTopLayout(MyGroupViewHolder holder, Event event)
    {
    }

    @Override
    public void onBindGroupPersonLayout(MyGroupViewHolder holder, PersonEvents events)
    {
    }

    @Override
    public void onBindLoggedUser(MyGroupViewHolder holder)
    {
    }

    @Override
    public void onBindLogin(MyGroupViewHolder holder)
    {
    }

    @Override
    public void onBindMapPoint(MyGroupViewHolder holder, MapPoint point)
    {
    }

    @Override
    public void onBindMenuChild(MyChildViewHolder holder, List<CustomMenuItem> list)
    {
    }

    @Override
    public void onBindMenuGroupBottom(MyGroupViewHolder holder)
    {
    }

    @Override
    public void onBindMenuGroupHeader(MyGroupViewHolder holder, ExpandableData.MenuItemsData data)
    {
    }

    @Override
    public void onBindMenuGroupTop(MyGroupViewHolder holder)
    {
    }

    @Override
    public void onBindNote(MyGroupViewHolder holder, Note note)
    {
    }

    /**
     * Needs the expandable adapter. Unlike setData_ there is no clear flag; the list goes to
     * addData as given. Null or empty shows the empty-state container.
     */
    public void setExpandableData(List<ExpandableData> items)
    {
        if (items != null)
        {
            expandableAdapter.addData(items);
            noItemsContainer.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        } else
        {
            noItemsContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showCancelWaitDialog(boolean show, boolean forceRefresh)
    {
        // forceRefresh picks the pull spinner over the dialog for both showing and hiding. Each
        // show makes a new dialog and closes the one before, so only the last one is kept.
        if (forceRefresh)
        {
            pullRefreshLayout.setRefreshing(show);
        } else if (show)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            progressDialog = new MyProgressDialog(getActivity());
            progressDialog.show();
        } else
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds the expandable stack in order: manager restored from the saved expansion state,
     * adapter bound to this fragment, wrapper created, recycler given the layout manager, wrapper
     * and animator, and the manager attached last.
     */
    private void setExpandableManager(Bundle savedInstanceState)
    {
        mLayoutManager = new LinearLayoutManager(getContext());

        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);

        //noinspection ConstantConditions
        expandableAdapter = new ExpandableAdapter(mRecyclerViewExpandableItemManager);
        expandableAdapter.setDataBinding(this);

        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(expandableAdapter);       // wrap for expanding

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        // Change animations are off; other item animations keep the animator's defaults.
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);

        mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
    }

    /**
     * Only expandable mode saves state; setExpandableManager reads it back under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mRecyclerViewExpandableItemManager != null)
        {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, mRecyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public void onDestroyView()
    {
        // enqueuedCall is only set once a load has started; it is the last request sent.
        if (enqueuedCall != null)
        {
            enqueuedCall.cancel();
        }
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (pullRefreshLayout != null)
        {
            pullRefreshLayout.setRefreshing(false);
        }

        // The manager is released and nulled so the next onCreateView builds a new one.
        if (mRecyclerViewExpandableItemManager != null)
        {
            mRecyclerViewExpandableItemManager.release();
            mRecyclerViewExpandableItemManager = null;
        }

        // The adapter is detached from the recycler before the wrapper chain is released below,
        // and the field is nulled, so later code that checks mRecyclerView skips it once the view
        // is gone.
        if (mRecyclerView != null)
        {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        endlessRecyclerViewScrollListener = null;

        if (mWrappedAdapter != null)
        {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        super.onDestroyView();
    }

    /**
     * When true and the layout has the search views, onCreateView shows and wires the search bar.
     */
    public boolean showSearchLayout()
    {
        return false;
    }

    /**
     * When false, typing alone only searches once the field is emptied; see afterTextChanged.
     */
    public boolean continuousSearch()
    {
        return true;
    }

    /**
     * Chooses between a network load with pull-to-refresh and converting the held data locally.
     */
    public boolean dataFromInternet()
    {
        return true;
    }

    /**
     * When true, every request asks getApiInterface for a reset instance, not just
     * pull-to-refresh.
     */
    public boolean refresh()
    {
        return false;
    }

    /**
     * Each call builds the service through ServiceGenerator, passing the reset flag.
     */
    public ApiInterface getApiInterface(boolean resetInstance)
    {
        return ServiceGenerator.createService(ApiInterface.class, getActivity(), resetInstance);
    }

    /**
     * Registered only between onResume and onPause, so the bar's offset toggles pull-to-refresh
     * only while the fragment is resumed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appbarLayout, int verticalOffset)
    {
        // Pull to refresh works only for network data and while the app bar is fully expanded
        // (offset 0), so a downward drag opens the bar first.
        if (verticalOffset == 0 && dataFromInternet())
        {
            pullRefreshLayout.setEnabled(true);
        } else
        {
            pullRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (appBarLayout != null)
        {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (appBarLayout != null)
        {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    /**
     * Empty hook run at the end of onCreateView, after the load and scroll listener are set up.
     */
    public void onEndCreateView()
    {
    }

}
