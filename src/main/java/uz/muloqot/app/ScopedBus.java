package uz.muloqot.app;

import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the app's Bus registrations while the app is in the background: its objects are
 * registered on the bus only between resumed() and paused().
 */
@Singleton
public class ScopedBus {

    private final Bus bus;
    private final Set<Object> objects = new HashSet<>();
    private boolean active;

    @Inject
    public ScopedBus(Bus bus) {
        this.bus = bus;
    }

    public void register(Object object) {
        objects.add(object);
        if (active) {
            bus.register(object);
        }
    }

    public void unregister(Object object) {
        objects.remove(object);
        if (active) {
            bus.unregister(object);
        }
    }

    /**
     * Called on every activity start, so a second call while active changes nothing.
     */
    public void resumed() {
        if (!active) {
            active = true;
            for (Object object : objects) {
                bus.register(object);
            }
        }
    }

    public void paused() {
        if (active) {
            active = false;
            for (Object object : objects) {
                bus.unregister(object);
            }
        }
    }
}
