/*
 * Checks that a page request made with a token the server has already logged out ends the session.
 * A new patient's token is stored in the shared userInfo and then logged out on the server before
 * page 402 opens. The page's request is therefore the one the server refuses. The test expects
 * LoginActivity to start, the expiry toast to show, the token to be cleared and the page to
 * finish.
 */
package com.syrarel.chankepatient;

import com.syrarel.chankepatient.ui.LoginActivity;
import com.syrarel.chankepatient.ui.SecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syrarel.chankepatient.PatientConst.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A token the server no longer accepts ends the session and sends the user back to login. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    @Test
    public void pageRequestWithALoggedOutTokenGoesBackToLogin() {
        String token = AppHost.token(AppHost.newPatient());
        userInfo.setToken(token);
        // Logging out after setting the token, and before opening the page, keeps the app holding
        // a token the server no longer accepts.
        AppHost.post("usercenter/logout", "token", token);

        SecondActivity health = AppHost.openPage(402, "医疗健康信息", null);
        assertEquals(LoginActivity.class.getName(), AppHost.nextActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", AppHost.toast());
        assertNull(userInfo.getToken());
        assertTrue(health.isFinishing());
    }
}
