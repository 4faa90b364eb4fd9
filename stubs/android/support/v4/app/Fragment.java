// Stand-in for the old Android support library's Fragment, which Glide 3.7 names in its
// Glide.with overloads (Google's support library is not on Maven Central): the app never hands
// Glide such a fragment; the class only lets those overloads resolve and Glide's type checks run.
package android.support.v4.app;

public class Fragment {
}
