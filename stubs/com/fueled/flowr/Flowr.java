// Stand-in for the Flowr library's navigator (com.fueled.flowr, not served by any registry): only the members this
// app calls, written from its callers.
package com.fueled.flowr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment navigation in one container of the screen. A fragment opened over the current one is added above it
 * (the one below is hidden and keeps its view); replaceCurrentFragment swaps the current one out. Each open goes on
 * the back stack unless skipBackStack is set, and back closes the top one.
 */
public class Flowr {
    private static final String KEY_REQUEST_FRAGMENT_ID = "com.fueled.flowr.REQUEST_FRAGMENT_ID";
    private static final String KEY_REQUEST_CODE = "com.fueled.flowr.REQUEST_CODE";

    private final int mainContainerId;
    private final FlowrScreen screen;
    private final ToolbarHandler toolbarHandler;
    private final FragmentsResultPublisher resultPublisher;

    /**
     * drawerHandler may be null; Flowr calls nothing on it.
     */
    public Flowr(int mainContainerId, FlowrScreen screen, ToolbarHandler toolbarHandler,
                 DrawerHandler drawerHandler, FragmentsResultPublisher resultPublisher) {
        this.mainContainerId = mainContainerId;
        this.screen = screen;
        this.toolbarHandler = toolbarHandler;
        this.resultPublisher = resultPublisher;
        // After every push and pop the toolbar shows the fragment now on top.
        screen.getScreenFragmentManager().addOnBackStackChangedListener(this::syncToolbarState);
    }

    public Builder open(Class<? extends Fragment> fragmentClass) {
        return new Builder(fragmentClass);
    }

    public Fragment getCurrentFragment() {
        return screen.getScreenFragmentManager().findFragmentById(mainContainerId);
    }

    /**
     * True when nothing is on the back stack, i.e. back would leave the screen.
     */
    public boolean isHomeFragment() {
        return screen.getScreenFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * The current fragment gets the back press first; otherwise the top entry of the back stack is closed. Returns
     * false when there was nothing to close, so the screen handles the back press itself.
     */
    public boolean onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof AbstractFlowrFragment && ((AbstractFlowrFragment) current).onBackPressed()) {
            return true;
        }
        FragmentManager fragmentManager = screen.getScreenFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    /**
     * Closes every fragment down to and including the back stack entry backStackIdentifier (the number that
     * displayFragment returned), then publishes the result, if any, to the fragment that asked for it.
     */
    public void closeUptoWithResults(ResultResponse resultResponse, int backStackIdentifier) {
        screen.getScreenFragmentManager().popBackStackImmediate(backStackIdentifier, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (resultResponse != null && resultPublisher != null) {
            resultPublisher.publishResult(resultResponse);
        }
    }

    /**
     * The result for the fragment that opened the one with these arguments through displayFragmentForResults, or
     * null when it was not opened for a result.
     */
    public static ResultResponse getResultsResponse(Bundle arguments, int resultCode, Bundle data) {
        if (arguments == null || !arguments.containsKey(KEY_REQUEST_FRAGMENT_ID)) {
            return null;
        }
        ResultResponse resultResponse = new ResultResponse();
        resultResponse.fragmentId = arguments.getString(KEY_REQUEST_FRAGMENT_ID);
        resultResponse.requestCode = arguments.getInt(KEY_REQUEST_CODE);
        resultResponse.resultCode = resultCode;
        resultResponse.data = data;
        return resultResponse;
    }

    private void syncToolbarState() {
        Fragment current = getCurrentFragment();
        if (toolbarHandler != null && current instanceof AbstractFlowrFragment) {
            toolbarHandler.setToolbarTitle(((AbstractFlowrFragment) current).getTitle());
            toolbarHandler.setNavigationIcon(isHomeFragment() ? NavigationIconType.HAMBURGER : NavigationIconType.BACK);
        }
    }

    public class Builder {
        private final Class<? extends Fragment> fragmentClass;
        private Bundle data;
        private boolean skipBackStack;
        private boolean clearBackStack;
        private boolean replaceCurrentFragment;
        private int[] animations;

        Builder(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        /**
         * The new fragment's arguments.
         */
        public Builder setData(Bundle data) {
            this.data = data;
            return this;
        }

        public Builder skipBackStack(boolean skipBackStack) {
            this.skipBackStack = skipBackStack;
            return this;
        }

        /**
         * Closes everything on the back stack before the new fragment is shown.
         */
        public Builder clearBackStack(boolean clearBackStack) {
            this.clearBackStack = clearBackStack;
            return this;
        }

        public Builder replaceCurrentFragment(boolean replaceCurrentFragment) {
            this.replaceCurrentFragment = replaceCurrentFragment;
            return this;
        }

        public Builder setCustomTransactionAnimation(int enter, int exit, int popEnter, int popExit) {
            animations = new int[]{enter, exit, popEnter, popExit};
            return this;
        }

        /**
         * Shows the fragment; returns its back stack entry's identifier, or a negative number with skipBackStack.
         */
        public int displayFragment() {
            Fragment fragment;
            try {
                fragment = fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + fragmentClass.getName(), e);
            }
            fragment.setArguments(data);

            FragmentManager fragmentManager = screen.getScreenFragmentManager();
            if (clearBackStack) {
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Fragment current = getCurrentFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (animations != null) {
                transaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
            }
            if (current == null || replaceCurrentFragment) {
                transaction.replace(mainContainerId, fragment);
            } else {
                transaction.hide(current).add(mainContainerId, fragment);
            }
            if (!skipBackStack) {
                transaction.addToBackStack(fragmentClass.getName());
            }
            return transaction.commit();
        }

        /**
         * Shows the fragment; the result it gives back (see getResultsResponse) goes to the fragment with the id
         * fragmentId under requestCode.
         */
        public int displayFragmentForResults(String fragmentId, int requestCode) {
            data = data == null ? new Bundle() : new Bundle(data);
            data.putString(KEY_REQUEST_FRAGMENT_ID, fragmentId);
            data.putInt(KEY_REQUEST_CODE, requestCode);
            return displayFragment();
        }
    }
}
