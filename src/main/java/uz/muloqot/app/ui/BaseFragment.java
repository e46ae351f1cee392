package uz.muloqot.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Views;

import de.greenrobot.event.EventBus;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.R;

/**
 * Base for app fragments: injects fields from the app's graph, inflates getLayout() and binds its
 * views, and shows the common error toasts.
 */
public abstract class BaseFragment extends Fragment {

    private long lastToastTime;
    private boolean registeredToEventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected after super.onCreate, when the fragment is attached, so getActivity() is not
        // null here and injected fields are still null in onAttach.
        super.onCreate(savedInstanceState);
        ((Muloqot) getActivity().getApplication()).inject(this);
    }

    /**
     * Subclasses with their own onCreateView inflate their layout there instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayout() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayout(), container, false);
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a registration made through registerToEventBus is undone here.
        if (registeredToEventBus) {
            EventBus.getDefault().unregister(this);
            registeredToEventBus = false;
        }
    }

    /**
     * The layout that onCreateView inflates; 0 for none.
     */
    protected int getLayout() {
        return 0;
    }

    /**
     * Registers this fragment's onEvent methods on the EventBus until the fragment is destroyed. A
     * second call while registered does nothing.
     */
    protected void registerToEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            registeredToEventBus = true;
        }
    }

    protected boolean hasActivity() {
        return getActivity() != null;
    }

    /**
     * Show "no network" toast
     */
    protected void showNoNetworkError() {
        // At most one error toast per 2000 ms, shared with showRequestError.
        if (hasActivity() && System.currentTimeMillis() - lastToastTime > 2000) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show "request error" toast. The exception does not change the text.
     */
    protected void showRequestError(Exception e) {
        if (hasActivity() && System.currentTimeMillis() - lastToastTime > 2000) {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
        }
    }
}
