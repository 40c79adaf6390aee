package ly.count.android.sdk;
public class Countly {
    private static final Countly I = new Countly();
    public static Countly sharedInstance() { return I; }
    public void onStart(android.app.Activity a) {}
    public void onStop() {}
}
