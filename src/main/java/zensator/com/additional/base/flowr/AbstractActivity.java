package zensator.com.additional.base.flowr;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.fueled.flowr.Flowr;
import com.fueled.flowr.FlowrScreen;

/**
 * An activity whose content fragments Flowr shows. Back goes to Flowr first; only when it has nothing left to close
 * does the activity handle it (and finish).
 */
public abstract class AbstractActivity extends AppCompatActivity implements FlowrScreen {

    public abstract Flowr getFlowr();

    @Override
    public FragmentManager getScreenFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        if (!getFlowr().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
