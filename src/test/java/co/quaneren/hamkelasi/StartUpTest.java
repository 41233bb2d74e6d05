/*
 * Checks the app's start-up and HomeeActivity's launch counter. The first test finds the first
 * TextView in the launcher activity's window and expects the bundled IRANSansMobile typeface on
 * it. It then asks the server for a verification code and compares it with the code the server
 * recorded. The second test stores 19 under "rate" and opens Home twice: the counter reads 20 with
 * the rate dialog shown, then 21 with none.
 */
package co.quaneren.hamkelasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.VerificationModel;
import co.quaneren.hamkelasi.util.SharedPreferencesHelper;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.chat.ChatTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/** The app's start-up and the launch counter (seen marks: ChatActivityTest). */
public class StartUpTest extends ChatTestBase {

    @Test
    public void theAppStartsWithItsFontAndItsServer() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity first = show(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        TextView text = firstText(first.getWindow().getDecorView());
        // assertSame holds because TypefaceUtils.load hands back its cached Typeface for a path it
        // has already loaded.
        assertSame(TypefaceUtils.load(first.getAssets(), "fonts/IRANSansMobile.ttf"), text.getTypeface());
        VerificationModel sent = await(cb -> new ApiService().getMobileVerificationCode("09120000001", cb::accept));
        assertEquals(server.lastCode("09120000001"), sent.getCode());
    }

    @Test
    public void theTwentiethLaunchAsksForARating() {
        signUp("مریم", "کریمی", "F", true);
        // With 19 stored, the next start raises the counter to 20 and prompts, and the start after
        // it raises it to 21 and does not. get's default of 1 applies only when nothing is stored.
        new SharedPreferencesHelper().put("rate", 19);
        HomeeActivity home = show(HomeeActivity.class, null);
        assertEquals(20, new SharedPreferencesHelper().get("rate", 1));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("rate"));
        home = show(HomeeActivity.class, null);
        assertEquals(21, new SharedPreferencesHelper().get("rate", 1));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("rate"));
    }

    /**
     * Depth-first, pre-order search with no visibility check, so a hidden TextView can be
     * returned. Returns null when the tree holds no TextView, and the typeface check then throws.
     */
    private static TextView firstText(android.view.View v) {
        if (v instanceof TextView) return (TextView) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
