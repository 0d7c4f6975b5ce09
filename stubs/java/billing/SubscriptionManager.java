// Stand-in for the app's Play Billing wrapper (billing.SubscriptionManager), which is not available here.
// It keeps the product ids it is given, connects to nothing, and reports every product as not purchased.
package billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {
    private static SubscriptionManager instance;

    private final List<String> inAppSkus = new ArrayList<>();
    private final List<String> subsSkus = new ArrayList<>();

    private SubscriptionManager() {
    }

    public static synchronized SubscriptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    public static SubscriptionManager with(Context context) {
        return getInstance(context);
    }

    public SubscriptionManager getManager() {
        return this;
    }

    public SubscriptionManager inApp(List<String> skus) {
        inAppSkus.clear();
        inAppSkus.addAll(skus);
        return this;
    }

    public SubscriptionManager subs(List<String> skus) {
        subsSkus.clear();
        subsSkus.addAll(skus);
        return this;
    }

    public void start() {
    }

    public boolean hasPurchased(String sku) {
        return false;
    }
}
