package com.dormelor.paya.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayaApplicationTest {

    @Test
    public void startTakesTheUrlsFromNativeLibSettings() {
        PayaApplication app = (PayaApplication) RuntimeEnvironment.getApplication();
        assertEquals(System.getenv("PAYA_API_URL"), PayaApplication.API_MAIN_URL);
        assertEquals(System.getenv("PAYA_API_URL"), PayaConstants.API_BASE_URL);
        assertEquals(System.getenv("PAYA_IMAGES_URL"), PayaConstants.APP_IMAGE_BASE_URL);
        assertEquals(System.getenv("PAYA_ADMIN_URL"), PayaApplication.ADMIN_MAIN_URL);
        assertEquals(System.getenv("PAYA_CDN_URL"), PayaApplication.CDN_URL);
        assertEquals(System.getenv("PAYA_SOCKET_URL"), PayaApplication.socket_URL);
        assertTrue(app.getSnappydb() != null && PayaApplication.getSnappyDb() != null);
    }

    @Test
    public void tripOtpIsAlwaysFourDigits() {
        for (int i = 0; i < 200; i++) {
            assertTrue(PayaApplication.getRandomOtp().matches("\\d{4}"));
        }
    }
}
