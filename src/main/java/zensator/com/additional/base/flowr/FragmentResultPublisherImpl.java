package zensator.com.additional.base.flowr;

import com.fueled.flowr.FragmentsResultPublisher;
import com.fueled.flowr.ResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers Flowr's results to the AbstractFragment with the result's fragment id. Every AbstractFragment is
 * registered here from onCreate to onDestroy; a result for a fragment that is gone is dropped.
 */
public class FragmentResultPublisherImpl implements FragmentsResultPublisher {
    private static FragmentResultPublisherImpl instance;

    private final Map<String, AbstractFragment> fragments = new HashMap<>();

    public static FragmentResultPublisherImpl getInstance() {
        if (instance == null) {
            instance = new FragmentResultPublisherImpl();
        }
        return instance;
    }

    void register(AbstractFragment fragment) {
        fragments.put(fragment.getFragmentId(), fragment);
    }

    void unregister(AbstractFragment fragment) {
        // A re-created fragment registers under the same id; only this instance's entry is removed.
        if (fragments.get(fragment.getFragmentId()) == fragment) {
            fragments.remove(fragment.getFragmentId());
        }
    }

    @Override
    public void publishResult(ResultResponse resultResponse) {
        AbstractFragment fragment = fragments.get(resultResponse.fragmentId);
        if (fragment != null) {
            fragment.onFragmentResults(resultResponse.requestCode, resultResponse.resultCode, resultResponse.data);
        }
    }
}
