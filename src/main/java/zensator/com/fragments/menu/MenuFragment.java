/*
 * Builds the side menu as an expandable list from the API's menu items, colors every row from the
 * Definitions singleton, and sends taps to the attached MenuInterface. After each load,
 * setExpandableData opens the event and networking groups and restarts a Timer. The Timer
 * repeatedly asks the server for its last update date, and a date newer than the stored one shows
 * a Toast and reloads the menu. Login, logout and stats updates change the adapter's sections or
 * badge counts in place, then tell the expandable item manager to redraw the affected groups.
 * onDestroyView cancels the timer.
 */
package zensator.com.fragments.menu;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.customViews.EditTextTint;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.interfaces.MenuInterface;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.model.AgendaItem;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.ExpandableData;
import zensator.com.model.MenuItem;
import zensator.com.model.Stats;
import zensator.com.model.Task;
import zensator.com.model.Type;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

public class MenuFragment extends MyFragment<MenuItem, Map<String, List<MenuItem>>>
{
	/**
	 * Bound by MenuFragment_ViewBinding, and painted with the main color in onCreateView.
	 */
	@BindView(R.id.container) FrameLayout container;

	/**
	 * The running poll timer: null until the first tick, replaced by each tick, and cancelled in
	 * onDestroyView.
	 */
	Timer menuTimer;

	
	/**
	 * Receives every menu tap; each click handler checks it for null, so taps do nothing while it
	 * is unset.
	 */
	MenuInterface menuInterface;
	
	public MenuInterface getMenuInterface()
	{
		return menuInterface;
	}
	
	public void setMenuInterface(MenuInterface menuInterface)
	{
		this.menuInterface = menuInterface;
	}
	
	public MenuFragment()
	{
	}
	
	@Override
	public Call<Map<String, List<MenuItem>>> getCallback(ApiInterface ai)
	{
		return ai.menu(getLang());
	}
	
	@Override
	public boolean onRightResponse(Map<String, List<MenuItem>> response)
	{
		// Also guards a null response, which MediaListFragment's version of this check does not.
		return (response != null) && response.containsKey("menu_items") && (response.get("menu_items") != null);
	}
	
	@Override
	public List<ExpandableData> onGetExpandableObject(Map<String, List<MenuItem>> response)
	{
		// ExpandableDataManager turns the raw map into the groups and children the expandable
		// adapter shows.
		return ExpandableDataManager.getMenu(response);
	}
	
	@Override
	public void setExpandableData(List<ExpandableData> expandableData)
	{
		// super runs first so the adapter holds the new groups before expandGroupType looks up
		// their positions.
		super.setExpandableData(expandableData);
		
		expandGroupType(ExpandableDataManager.EVENT_DATA_GROUP);
		expandGroupType(ExpandableDataManager.NETWORKING_DATA_GROUP);
		
		tick();
	}

	/**
	 * Finds the adapter position of the group with this id. A result of -1 means the group is
	 * absent, and then nothing is expanded, so asking for a missing group is harmless.
	 */
	private void expandGroupType(int expandGroupType)
	{
		if (expandableAdapter.getSpecifiedGroupPosition(expandGroupType) != -1)
		{
			mRecyclerViewExpandableItemManager.
					expandGroup(expandableAdapter.getSpecifiedGroupPosition(expandGroupType));
		}
	}

	public void tick()
	{
		// The timer runs on its own thread, so the check is posted to the UI thread, where it may
		// show a Toast. With a delay of 0 the first check runs at once. The period converts
		// seconds to ms: update_time 30 gives 30000. java.util.Timer rejects a period of 0 or
		// less. Each reload calls this again, so the timer of the previous one stops first.
		if (menuTimer != null) menuTimer.cancel();
		menuTimer = new Timer();
		menuTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// The timer thread can fire after the fragment has left its activity; that run is
				// skipped.
				if (getActivity() != null)
				{
					getActivity().runOnUiThread(new TimerTask()
					{
						@Override
						public void run()
						{
							checkLastUpdateTime();
						}
					});
				}
			}
		}, 0, Definitions.getInstance().getUpdate_time() * 1000);
	}
	
	/**
	 * Fetches the server's last update date and compares it with the one stored in MenuManager.
	 */
	private void checkLastUpdateTime()
	{
		ServiceGenerator.createService(ApiInterface.class, getContext()).update(getLang()).enqueue(new MyCallback<Map<String, String>>()
		{
			@Override
			public void onResponse(Map<String, String> response)
			{
				// The reply can arrive after the activity is gone or finishing; it is then
				// ignored.
				if (getActivity() != null && !getActivity().isFinishing())
				{
					if (response.containsKey("last_update_date") && !TextUtils.isEmpty(response.get("last_update_date")))
					{
						long pLastUpdateData = AgendaItem.getDateTimeMillis(response.get("last_update_date"));

						// A reload needs a stored date above 0, so the first reply after nothing
						// is stored only records the date. Example: stored 1000 and server 2000
						// gives a toast and a reload, and 2000 is saved. The next reply of 2000 is
						// not greater, so nothing happens.
						if (pLastUpdateData > MenuManager.INSTANCE.getLastUpdateData()
								&& MenuManager.INSTANCE.getLastUpdateData() > 0)
						{
							Toast.makeText(getContext(), getResources().getString(R.string.update_toast_content), Toast.LENGTH_LONG).show();
							connectToServer(true, true, null);
						}

						// Saved whether or not a reload ran, so the same date never triggers
						// twice.
						MenuManager.INSTANCE.saveLastUpdateData(pLastUpdateData);
					}
				}
			}
		});
	}

	@Override
	public FragmentData setFragmentData()
	{
		FragmentData fragmentData = new FragmentData(R.layout.fragment_menu);
		// Makes the base fragment use the expandable list for fragment_menu.
		fragmentData.setExpandableLayout(true);
		return fragmentData;
	}
	
	@Override
	public boolean isFlowrFragment()
	{
		return false;
	}
	
	/**
	 * Swaps the logged-in section for the login form. The networking section is removed only when
	 * cars voting is off, matching the login handler, which adds it only in that case.
	 */
	public void logout()
	{
		if (expandableAdapter != null)
		{
			expandableAdapter.removeLoggedSection();
			
			if (!Definitions.getInstance().isCars_voting_on())
			{
				expandableAdapter.removeNetworkingSection();
			}
			
			expandableAdapter.addLoginSection();
		}
	}
	
	/**
	 * Redraws only the groups that carry a logged user, so the name and photo refresh without
	 * rebinding the whole menu.
	 */
	public void updateLoginData()
	{
		if (expandableAdapter != null)
		{
			if (expandableAdapter.getExpandableData() != null && expandableAdapter.getExpandableData().size() > 0)
			{
				for (int i = 0; i < expandableAdapter.getExpandableData().size(); i++)
				{
					if (expandableAdapter.getExpandableData().get(i).getLoggedUser() != null)
					{
						mRecyclerViewExpandableItemManager.notifyGroupItemChanged(i);
					}
				}
			}
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// The bound container is used after super.onCreateView, which inflates the layout.
		this.container.setBackgroundColor(Definitions.getInstance().getMain_color());
		
		return v;
	}
	
	@Override
	public void onBindMenuGroupHeader(MyGroupViewHolder holder, ExpandableData.MenuItemsData grouData)
	{
		// An empty title hides the header text instead of showing a blank line.
		String title = grouData.getTitile(getContext());
		
		// The main contrast color at 0.6 alpha.
		holder.container.setBackgroundColor(TestVariable.adjustAlpha(Definitions.getInstance().getMain_contrast_color(), 0.6f));
		if (!TextUtils.isEmpty(title))
		{
			holder.text1.setVisibility(View.VISIBLE);
			holder.text1.setText(grouData.getTitile(getContext()));
			holder.text1.setTextColor(Definitions.getInstance().getMain_color());
		}
		else
		{
			holder.text1.setVisibility(View.GONE);
		}
		
		if (grouData.getId() == ExpandableDataManager.EVENT_DATA_GROUP)
		{
			// The event group gets a 5 dp minimum height when networking is on, and 0 otherwise.
			holder.container.setMinimumHeight(Definitions.getInstance().isNetworking_on() ?
			                                  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
			                                                                  getResources().getDisplayMetrics()) : 0);
		}
		
		// set group expanding indicator
		
		final int expandStateFlags = holder.getExpandStateFlags();
		
		// The indicator is touched only when the holder reports an update. It animates only when
		// the expanded state itself changed.
		if ((expandStateFlags & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0)
		{
			final boolean animate = (expandStateFlags & ExpandableItemConstants.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0;
			final boolean isExpanded = (expandStateFlags & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0;
			
			holder.mIndicator.setExpandedState(isExpanded, animate);
			// The event group never shows an expand indicator.
			holder.mIndicator.setVisibility(grouData.getId() == ExpandableDataManager.EVENT_DATA_GROUP ?
			                                View.GONE : View.VISIBLE);
		}
	}
	
	/**
	 * A child row holds one or two items side by side. The second slot is shown only for exactly
	 * two items; any other count hides it and binds the first alone. A null or empty list binds
	 * nothing.
	 */
	@Override
	public void onBindMenuChild(MyChildViewHolder holder, List<CustomMenuItem> menuItems)
	{
		holder.view1.setBackgroundColor(Definitions.getInstance().getMain_contrast_color());
		holder.view2.setBackgroundColor(Definitions.getInstance().getMain_contrast_color());
		
		if(menuItems != null && menuItems.size() > 0)
		{
			if(menuItems.size() == 2)
			{
				holder.mSecondContainer.setVisibility(View.VISIBLE);
				// The lambda captures menuItems, so a tap always reports the item bound in this
				// pass.
				holder.mSecondContainer.setOnClickListener(v -> {
					if(getMenuInterface() != null) getMenuInterface().onClick(menuItems.get(1));
				});
				onBindChildSingleData(menuItems.get(1),	holder.text2, holder.image2, holder.text4);
			}
			else
			{
				holder.mSecondContainer.setVisibility(View.GONE);
			}
			
			holder.mFirstContainer.setOnClickListener(v -> {
				if(getMenuInterface() != null) getMenuInterface().onClick(menuItems.get(0));
			});
			onBindChildSingleData(menuItems.get(0),	holder.text1, holder.image1, holder.text3);
		}
	}
	
	@Override
	public void onBindMenuGroupTop(MyGroupViewHolder holder)
	{
		ImageUtil.setImageWithoutPlaceHolder(holder.image1, holder.image1.getContext(), Definitions.getInstance().getEvent_logo());
	}
	
	@Override
	public void onBindMenuGroupBottom(MyGroupViewHolder holder)
	{
		holder.image1.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
		holder.image1.setOnClickListener(v -> {
			if(getMenuInterface() != null) getMenuInterface().onClick(new CustomMenuItem(Type.ABOUT));
		});
		
		holder.image2.setVisibility(Definitions.getInstance().isHide_visent_logo() ? View.INVISIBLE : View.VISIBLE);
		holder.image2.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
		holder.image2.setOnClickListener(v -> {
			CustomMenuItem customMenuItem = new CustomMenuItem(Type.CUSTOM_LINK_BROWSER);
			customMenuItem.setCustom_url(Definitions.getInstance().getSeller_url());
			if(getMenuInterface() != null) getMenuInterface().onClick(customMenuItem);
		});
		
		holder.image3.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
		holder.image3.setOnClickListener(v -> {
			if(getMenuInterface() != null) getMenuInterface().onClick(new CustomMenuItem(Type.SETTINGS));
		});
	}
	
	/**
	 * Fills one menu slot with its badge, label, font and tinted icon.
	 */
	@SuppressLint("DefaultLocale")
	private void onBindChildSingleData(CustomMenuItem menuItem, TextView text, ImageView image, TextView textWhiteCircle)
	{
		// The badge shows the count and is hidden when the count is 0 or below.
		textWhiteCircle.setText(String.format("%d", menuItem.getBadgeCount()));
		textWhiteCircle.setVisibility(menuItem.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
		textWhiteCircle.setTextColor(Definitions.getInstance().getSecond_contrast_color());
		ViewCompat.setBackgroundTintList(textWhiteCircle, ColorStateList.valueOf(Definitions.getInstance().getSecond_color()));

		// Items flagged with a custom font use the light weight; others use the regular weight.
		Typeface typeface = ResourcesCompat.getFont(text.getContext(), menuItem.isCustomFont() ? R.font.oswald_light : R.font.oswald_regular);

		text.setTypeface(typeface);
		text.setText(menuItem.getVisibleName(text.getResources()));
		text.setTextColor(Definitions.getInstance().getMain_contrast_color());
		
		image.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
		
		// This must come after the default tint above, so CARS items end up in the highlight
		// color.
		if (menuItem.getType() == Type.CARS)
		{
			text.setTextColor(Definitions.getInstance().getMain_contrast_highlight_color());
			image.setColorFilter(Definitions.getInstance().getMain_contrast_highlight_color(), PorterDuff.Mode.SRC_IN);
		}
		
		// The icon is looked up by its drawable name in this app's package.
		int drawableId = image.getResources().getIdentifier(menuItem.getVisibleIcon(), "drawable", image.getContext().getPackageName());
		if (menuItem.getBadgeCount() > 0)
		{
			image.setImageResource(drawableId);
		}
		else
		{
			image.setImageResource(drawableId);
		}
	}
	
	@Override
	public void onBindLogin(MyGroupViewHolder holder)
	{
		holder.text1.setTextColor(Definitions.getInstance().getMain_contrast_color());
		
		holder.editText1.setTextColor(Definitions.getInstance().getMain_contrast_color());
		holder.editText1.getBackground().setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
		holder.editText2.setTextColor(Definitions.getInstance().getMain_contrast_color());
		holder.editText2.getBackground().setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);

		holder.image1.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
		
		// If applyColor throws, the error is only printed, so the rest of the login row still
		// binds.
		try
		{
			EditTextTint.applyColor(holder.editText1, Definitions.getInstance().getMain_contrast_color());
			EditTextTint.applyColor(holder.editText2, Definitions.getInstance().getMain_contrast_color());
		}
		catch (EditTextTint.EditTextTintError editTextTintError)
		{
			editTextTintError.printStackTrace();
		}
		
		// The email is checked first. When it is empty the password is not checked, so at most one
		// field shows an error and takes focus.
		holder.frameLayout.setOnClickListener(v -> {
			
			// Reset errors.
			holder.editText1.setError(null);
			holder.editText2.setError(null);
			
			String email = holder.editText1.getText().toString();
			String password = holder.editText2.getText().toString();
			
			boolean cancel = false;
			View focusView = null;
			
			// Check if the login was entered
			if (TextUtils.isEmpty(email))
			{
				holder.editText1.setError(getString(R.string.this_field_cannot_be_blank));
				focusView = holder.editText1;
				cancel = true;
			}
			
			// Check if the password was entered
			else if (TextUtils.isEmpty(password))
			{
				holder.editText2.setError(getString(R.string.this_field_cannot_be_blank));
				focusView = holder.editText2;
				cancel = true;
			}
			
			if (cancel)
			{
				focusView.requestFocus();
			}
			else
			{
				// The credentials go in a map under the keys "email" and "password".
				Map<String, String> data = new HashMap<>();
				data.put("email", email);
				data.put("password", password);
				
				ServiceGenerator.createService(ApiInterface.class, getContext()).login(
						getLang(),
						data).enqueue(new MyCallback<HashMap<String, String>>()
				{
					@Override
					public void onResponse(HashMap<String, String> response)
					{
						/* Firebase notifications */
						ServiceGenerator.createService(ApiInterface.class, getContext())
						                .register(getLang(), getLang(), "register", new Task(MenuManager.INSTANCE.getFcmToken()))
						                .enqueue(new MyCallback<String>()
						                {
						                });
						
						MenuManager.INSTANCE.saveLoginToken(response);
						MenuManager.INSTANCE.saveLoginData(response);
						
						// With cars voting on, a login opens CARS. Otherwise a first login opens
						// the networking account, and later logins open the participants list.
						if (Definitions.getInstance().isCars_voting_on())
						{
							if(getMenuInterface() != null) getMenuInterface().onClick(new CustomMenuItem(Type.CARS));
						}
						else
						{
							if(getMenuInterface() != null) getMenuInterface().onClick(new CustomMenuItem(MenuManager.INSTANCE.isFirstLogin() ?
							                                                                            Type.NETWORKING_ACCOUNT
							                                                                            : Type.NETWORKING_PARTICIPANTS));
						}
						
						// Mirrors logout: the login form is replaced by the logged-in section, and
						// networking is added only when cars voting is off.
						expandableAdapter.removeLoginSection();
						expandableAdapter.addLoggedSection();
						
						if (!Definitions.getInstance().isCars_voting_on())
						{
							expandableAdapter.addNetworkingSection();
						}
						
						// Opens the networking group just added; with cars voting on it is absent,
						// and expandGroupType skips it.
						expandGroupType(ExpandableDataManager.NETWORKING_DATA_GROUP);
						
						// Assumes the host activity is a MenuActivity with a drawerLayout.
						if(getActivity() != null)
						{
							((MenuActivity)getActivity()).drawerLayout.closeDrawer(GravityCompat.START);
						}
					}
					
					// Failures other than 403 show their error message.
					@Override
					public void onFailure(Throwable t)
					{
						RetrofitException.showErrorMessage(getActivity(), t, null);
					}
					
					@Override
					public void on403Failure()
					{
						// A 403 reply is reported as a bad login or password.
						new MyAlertDialog(getContext(),
						                  Definitions.getInstance().getWarning_color(), R.drawable.icon_alert_info,
						                  Arrays.asList(getString(R.string.bad_login_or_password_title),
						                                getString(R.string.bad_login_or_password_content)))
								.show();
					}
				});
			}
		});
	}
	
	@Override
	public void onBindLoggedUser(MyGroupViewHolder holder)
	{
		// Without stored login data, only colors and the click handler are applied.
		HashMap<String, String> loginData = MenuManager.INSTANCE.getLoginData();
		
		if (loginData != null)
		{
			ImageUtil.setImage(holder.image1, holder.image1.getContext(), loginData.get("photo_url"), R.drawable.placeholder_person);
			
			holder.text1.setText("Zalogowany jako");
			
			// When both the first and last name are empty, a prompt to complete the profile is
			// shown instead of a name.
			if (TextUtils.isEmpty(loginData.get("firstname")) && TextUtils.isEmpty(loginData.get("lastname")))
			{
				holder.text2.setText("Uzupełnij dane");
			}
			else
			{
				holder.text2.setText(TextUtils.concat(loginData.get("firstname"), " ", loginData.get("lastname")));
			}
		}
		
		holder.text1.setTextColor(Definitions.getInstance().getMain_contrast_color());
		holder.text2.setTextColor(Definitions.getInstance().getMain_contrast_color());
		
		holder.image2.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
		
		holder.linearLayout.setOnClickListener(view -> {
			if(getMenuInterface() != null)
			{
				getMenuInterface().onClick(new CustomMenuItem(Type.NETWORKING_ACCOUNT));
			}
		});
	}
	
	@Override
	public void onDestroyView()
	{
		// The poll timer stops before the view is torn down, so no further checks are posted.
		if(menuTimer!= null) menuTimer.cancel();
		super.onDestroyView();
	}
	
	/**
	 * Copies received and sent invitation counts, and the contacts' unread channels, from the
	 * stored stats into the matching badges (as ExpandableDataManager.getNetworkingData sets them),
	 * then redraws each menu group.
	 */
	public void updateStats()
	{
		Stats stats = MenuManager.INSTANCE.getStats();
		
		if (stats != null)
		{
			if (expandableAdapter != null)
			{
				if (expandableAdapter.getExpandableData() != null && expandableAdapter.getExpandableData().size() > 0)
				{
					// Only groups with menu item data are visited; other groups keep their badges.
					for (int i = 0; i < expandableAdapter.getExpandableData().size(); i++)
					{
						if(expandableAdapter.getExpandableData().get(i).getMenuItemsData() != null)
						{
							List<ExpandableData.ChildData> childDataList =
									expandableAdapter.getExpandableData().get(i).getChildData();
							if(childDataList != null && childDataList.size() > 0)
							{
								for(ExpandableData.ChildData childData : childDataList)
								{
									if(childData.getCustomMenuItems() != null && childData.getCustomMenuItems().size() > 0)
									{
										for(CustomMenuItem customMenuItem : childData.getCustomMenuItems())
										{
											if(customMenuItem.getType() == Type.NETWORKING_RECEIVED_INVITATION)
											{
												customMenuItem.setBadgeCount(stats.getInvitations_received());
											}
											if(customMenuItem.getType() == Type.NETWORKING_SEND_INVITATION)
											{
												customMenuItem.setBadgeCount(stats.getInvitations_sent());
											}
											if(customMenuItem.getType() == Type.NETWORKING_MY_CONTACTS)
											{
												// The contacts badge counts unread channels; a null
												// list counts as 0.
												customMenuItem.setBadgeCount(stats.getChannels_with_unread_messages() != null ? stats.getChannels_with_unread_messages().size() : 0);
											}
											mRecyclerViewExpandableItemManager.notifyGroupAndChildrenItemsChanged(i);
										}
									}
								}
							}
							// Each visited group is redrawn even when it has no children.
							mRecyclerViewExpandableItemManager.notifyGroupItemChanged(i);
						}
					}
				}
			}
		}
	}
}
