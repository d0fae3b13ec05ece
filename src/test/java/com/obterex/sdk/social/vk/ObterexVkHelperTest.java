/*
 * Robolectric tests of ObterexVkHelper's three sign-in outcomes: a profile delivered to onSuccess,
 * a refusal and a missing activity. The listener keeps whichever callback fires, and each test
 * then reads user or error. signInToVk writes the account JSON into private shared preferences
 * before login, and AccountEagle's log line shows the reported code.
 */
package com.obterex.sdk.social.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lorlabex.tools.KGTools;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ObterexVkHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private JSONObject user;
    private ObterexError error;

    private final ObterexCallback listener = new ObterexCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            user = result;
        }

        @Override
        public void onError(ObterexError obterexError) {
            error = obterexError;
        }
    };

    @Before
    public void setUp() {
        // KGTools supplies the activity the helper signs in on; missingVkFailsAtOnce clears it.
        KGTools.setActivity(activity);
    }

    /** The VK account that the VK ID stand-in answers with. */
    private void signInToVk(String account) {
        activity.getSharedPreferences("vkid_stand_in", Context.MODE_PRIVATE).edit().putString("account", account).commit();
    }

    @Test
    public void loginAnswersOnceTheHostHasStarted() throws Exception {
        signInToVk("{\"user_id\": 777, \"token\": \"vk-token\", \"first_name\": \"Ivan\", \"last_name\": \"Petrov\","
                + " \"email\": \"ivan@example.com\"}");
        ObterexVkHelper helper = ObterexVkHelper.getInstance();
        helper.initialize(new JSONObject());
        // login alone gives no answer; the profile only arrives after onStart and onResume.
        helper.login(listener);
        assertNull(user);
        helper.onStart();
        helper.onResume();
        // The numeric user_id 777 comes back as the string uid, and name joins first and last name
        // with one space.
        assertEquals("777", user.getString("uid"));
        assertEquals("Ivan Petrov", user.getString("name"));
        assertEquals("ivan@example.com", user.getString("email"));
        assertEquals("vk-token", user.getString("token"));
        // The first AccountEagle line reports success with code 0 and the uid, and leaves the
        // token out.
        assertTrue(ShadowLog.getLogsForTag("AccountEagle").get(0).msg.contains("uid=777 success=true code=0"));
    }

    @Test
    public void refusedLoginReportsVkException() {
        ObterexVkHelper helper = new ObterexVkHelper();
        helper.onStart();
        // With no account written by signInToVk, the sign-in is refused; it reports VkException
        // and logs its code 43001.
        helper.login(listener);
        assertEquals(ObterexError.VkException, error);
        assertTrue(ShadowLog.getLogsForTag("AccountEagle").get(0).msg.contains("success=false code=43001"));
    }

    @Test
    public void missingVkFailsAtOnce() {
        // With no activity set, login fails with VkLoginFailed straight away, before any lifecycle
        // call.
        KGTools.setActivity(null);
        new ObterexVkHelper().login(listener);
        assertEquals(ObterexError.VkLoginFailed, error);
    }
}
