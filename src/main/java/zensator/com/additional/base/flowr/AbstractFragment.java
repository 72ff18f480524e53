package zensator.com.additional.base.flowr;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;

import com.fueled.flowr.AbstractFlowrFragment;
import com.fueled.flowr.Flowr;
import com.fueled.flowr.ResultResponse;
import com.fueled.flowr.ToolbarHandler;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.network.Definitions;

/**
 * Base of every screen. A screen Flowr shows puts its title on the toolbar; by default that is the "title" argument
 * every screen opened from the menu gets. Results: a screen opened with startFragmentWithResult (or the map's
 * displayFragmentForResults) gives its setResult data to the screen that opened it; one pushed with
 * MenuActivity.addChild gives it to the screen below it. Either way the receiver gets onResult.
 */
public abstract class AbstractFragment extends AbstractFlowrFragment {

    /**
     * The request code of the screens opened for a result.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * The back stack entry of the point list the map opened for a result; the list closes down to it.
     */
    protected static int backStackIdentifier = -1;
    /**
     * The fragment id the map's point list sends its result to.
     */
    protected String targetFragmentId;

    private final SparseArray<Runnable> permissionActions = new SparseArray<>();
    private final SparseArray<List<Integer>> permissionMessages = new SparseArray<>();

    public String getLang() {
        return Definitions.getInstance().getLang(getContext());
    }

    @Override
    public String getTitle() {
        return getArguments() != null ? getArguments().getString("title") : null;
    }

    /**
     * False for fragments that are not a screen of MenuActivity's Flowr (the drawer, gallery pages, a screen's child
     * fragment): they leave the toolbar title alone.
     */
    public boolean isFlowrFragment() {
        return true;
    }

    /**
     * True when the opener waits for this screen's result: back then calls onCustomBackPressed, which sets it.
     */
    public boolean waitForResult() {
        return false;
    }

    public void onCustomBackPressed() {
    }

    /**
     * Data a screen opened from this one gave back with setResult.
     */
    public void onResult(Bundle data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentResultPublisherImpl.getInstance().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Flowr shows the title of a screen it returns to; a screen just shown (or re-created) shows its own here.
        if (isFlowrFragment() && !isHidden() && getActivity() instanceof ToolbarHandler) {
            ((ToolbarHandler) getActivity()).setToolbarTitle(getTitle());
        }
    }

    @Override
    public void onDestroy() {
        FragmentResultPublisherImpl.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        if (waitForResult()) {
            onCustomBackPressed();
        }
        // Flowr closes the screen in every case.
        return false;
    }

    @Override
    protected void onFragmentResults(int requestCode, int resultCode, Bundle data) {
        onResult(data);
    }

    protected void setResult(Bundle data) {
        ResultResponse resultResponse = Flowr.getResultsResponse(getArguments(), Activity.RESULT_OK, data);
        if (resultResponse != null) {
            FragmentResultPublisherImpl.getInstance().publishResult(resultResponse);
        } else if (getFragmentManager() != null) {
            // Opened without a request: the screen below this one in the same container is the one shown again.
            List<Fragment> fragments = getFragmentManager().getFragments();
            for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
                Fragment below = fragments.get(i);
                if (below instanceof AbstractFragment && below.getId() == getId()) {
                    ((AbstractFragment) below).onResult(data);
                    return;
                }
            }
        }
    }

    /**
     * Opens a screen over this one, with the back arrow, like MenuActivity.addChild; its setResult data comes back
     * to this fragment's onResult.
     */
    protected void startFragmentWithResult(Class<? extends AbstractFragment> fragmentClass) {
        MenuActivity activity = (MenuActivity) getActivity();
        activity.showBackButton(true);
        activity.getFlowr().open(fragmentClass)
                .setCustomTransactionAnimation(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .displayFragmentForResults(getFragmentId(), REQUEST_CODE);
    }

    /**
     * Runs action at once when every permission is granted; otherwise asks for them and runs it once they are
     * granted, or shows messages (a title and a content string resource) when one is refused.
     */
    protected void checkPerm(Runnable action, int requestCode, List<Integer> messages, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionActions.put(requestCode, action);
                permissionMessages.put(requestCode, messages);
                requestPermissions(permissions, requestCode);
                return;
            }
        }
        action.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable action = permissionActions.get(requestCode);
        List<Integer> messages = permissionMessages.get(requestCode);
        if (action == null) {
            return;
        }
        permissionActions.remove(requestCode);
        permissionMessages.remove(requestCode);

        // An empty result means the request was interrupted, which counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            action.run();
        } else if (getActivity() != null) {
            new MyAlertDialog(getActivity(), messages, Definitions.getInstance().getWarning_color(), R.drawable.icon_alert_info).show();
        }
    }

    protected void hideKeyboardIfVisible() {
        if (getActivity() != null && KeyboardVisibilityEvent.isKeyboardVisible(getActivity())) {
            UIUtil.hideKeyboard(getActivity());
        }
    }

    protected int getBundleIntValue(String key, int def) {
        return getArguments() == null ? def : getArguments().getInt(key, def);
    }
}
