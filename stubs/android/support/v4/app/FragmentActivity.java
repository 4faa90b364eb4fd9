// Stand-in for the old Android support library's FragmentActivity, which Glide 3.7 names in its
// Glide.with overloads and type checks (Google's support library is not on Maven Central): no
// activity of the app is one, so Glide takes its plain-Activity path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
