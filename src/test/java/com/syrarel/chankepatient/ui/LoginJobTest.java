package com.syrarel.chankepatient.ui;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Test
    public void newPatientLogsInWithTheInitialPasswordFromTheSms() {
        MainActivity main = AppHost.loggedIn();
        assertNotNull(main);
        assertFalse(PatientConst.userInfo.getToken().isEmpty());
    }
}
